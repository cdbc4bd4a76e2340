/*
 * Opens a screen that lists the items of one topic subject. start stores the channel in a static
 * field and puts the subject into the intent. readPageStatistic reads the subject back out into
 * podItems and title. onCreate then shows the title in the top bar and gives podItems to a
 * vertical list adapter tagged with the channel id. The other overrides only wrap the platform
 * callbacks in instrumentation calls.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

@NBSInstrumented
public class TopicSecondaryActivity extends BaseFragmentActivity{

    public TopicSubject subject;

    public ArrayList<ChannelItemBean> podItems;

    /**
     * Set by start instead of travelling in the intent, so it holds whichever channel the last
     * start call passed and is shared by every instance; onCreate accepts null.
     */
    public static Channel channel;

    public ChannelRecyclerAdapter adapter;

    public String title;

    public RecyclerView recyclerView;

    /**
     * The static channel is assigned before the intent is sent because onCreate reads it from that
     * field, not from the extras.
     */
    public static void start(Context context, Channel channel,TopicSubject bean) {
        TopicSecondaryActivity.channel = channel;
        Intent it = new Intent(context, TopicSecondaryActivity.class);
        it.putExtra("topic_subject_bean",bean);
        context.startActivity(it);
    }
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        // The key must match the one used in start. When the extra is missing, subject stays null
        // and podItems and title keep their null defaults, which onCreate passes unchanged to the
        // top bar and the adapter.
        subject = (TopicSubject)getExtra("topic_subject_bean");
        if(subject != null){
            podItems = subject.getPodItems();
            title = subject.getTitle();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The begin and end instrumentation calls bracket the whole creation, so layout inflation
        // and adapter setup fall between them.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        setContentView(R.layout.topic_secondary_activity_layout);

        IfengTop top = findViewById(R.id.top);
        top.setTextContent(title);

        recyclerView = findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, changes to list items are applied at once, without the default
        // add, remove and change animations.
        recyclerView.setItemAnimator(null);

        adapter = new ChannelRecyclerAdapter(this,getLifecycle());
        adapter.setItems(podItems);
        // Without a channel, the adapter is never given a channel id at all, rather than being
        // given a null one.
        if (channel != null) {
            adapter.setChannelId(channel.getId());
        }
        recyclerView.setAdapter(adapter);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i,keyEvent);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
