/*
 * Shows one channel's content under a top bar with a button that adds the channel to, or removes
 * it from, the channel manager. readPageStatistic reads title, id, page type and URL from the
 * extras and resolves channel through channelManager, falling back to a new Channel built from
 * those extras. initViews, sendPageStatistic and attachContentFragment all dereference channel, so
 * this must have happened before onCreate reaches them. onCreate then attaches the content
 * fragment, sets its loading state through the handler and reports the visit. The page type
 * shortlist changes the fragment chosen, the statistic type and the loading state.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.loader.LoadableFragment;

import unnamed.AdRequestManager;
import unnamed.ChannelManager;
import unnamed.ChannelOperateListener;
import unnamed.ChannelUtil;
import unnamed.DayNightModeHelper;
import unnamed.ToastManager;

@NBSInstrumented
public class ChannelListDetailActivity extends BaseFragmentActivity {
    @NonNull
    public Channel channel;
    public IfengTop topBar;
    public ImageView rightButton;
    public String channelId;
    public String channelTitle;
    public String channelUrl;
    /**
     * True only when channelManager already knew the channel id; it gates showing the right
     * button.
     */
    public boolean subscribed;
    /**
     * Set from the extras; shortlist is the only value tested, and the tests call equals on the
     * literal, so a null from the extras compares false.
     */
    public String pageType = "";
    /**
     * Created in onCreate before super.onCreate; initChannel and initViews use it without a null
     * check.
     */
    public ChannelManager channelManager = null;
    /**
     * Result of attachContentFragment; it is null when no fragment could be created.
     */
    public Fragment contentFragment;
    //消息队列，用于通过主线程更新UI
    public Handler handler = new Handler();

    @Override
    public void readPageStatistic() {
        // Inherited reading runs first, then the extras; an absent id becomes an empty string,
        // while title, page type and URL may stay null.
        super.readPageStatistic();
        channelTitle = (String) getExtra("extra.com.ifeng.news.title");
        String cid = (String) getExtra("extra.com.ifeng.news.id");
        channelId = TextUtils.isEmpty(cid) ? "" : cid;
        pageType = (String) getExtra("extra.com.ifeng.news.pagetype");
        channelUrl = (String) getExtra("extra.com.ifeng.news2.url");
        initChannel();
    }

    /**
     * shortlist pages turn the fragment's loading off, other loadable channels turn it on
     */
    public final void updateLoadingState() {
        // Loading is turned on only for channels that are neither fixed nor special and whose
        // fragment is a LoadableFragment; shortlist pages always turn it off, and any other case
        // leaves the fragment untouched.
        boolean load = channel != null
                && !ChannelUtil.isFixedChannel(channel)
                && !ChannelUtil.isSpecialChannel(channel);
        if ("shortlist".equals(pageType)) {
            setFragmentLoading(false);
        } else if (load && contentFragment instanceof LoadableFragment) {
            setFragmentLoading(true);
        }
    }

    /**
     * initialize channel: take it from the channel manager by id, otherwise build a new Channel
     * from channelTitle, channelUrl and channelId
     */
    public final void initChannel() {
        // A known id yields the managed channel and marks it subscribed; an unknown or empty id
        // builds a standalone Channel whose id is channelId.
        channel = channelManager.getChannelById(channelId);
        if (channel != null) {
            subscribed = true;
        } else {
            channel = new Channel(channelTitle, channelUrl, channelId);
        }
    }

    /**
     * Add specific content fragment
     */
    public final Fragment attachContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment already in the container, such as one restored by the FragmentManager after
        // recreation, is reused instead of adding a second one.
        Fragment fragment = fm.findFragmentById(R.id.top_left_content);
        if (fragment == null) {
            // Channels without an id and shortlist pages both get a NormalChannelFragment with the
            // channel in its arguments; all others get whatever ChannelUtil builds for the
            // channel.
            if (TextUtils.isEmpty(channel.getId())) {
                Bundle args = new Bundle();
                args.putParcelable("extra.com.ifeng.news2.channel", channel);
                fragment = Fragment.instantiate(this, NormalChannelFragment.class
                        .getName(), args);
            } else if (TextUtils.equals("shortlist", pageType)) {
                Bundle args = new Bundle();
                args.putParcelable("extra.com.ifeng.news2.channel", channel);
                fragment = Fragment.instantiate(this, NormalChannelFragment.class
                    .getName(), args);
            } else {
                fragment = ChannelUtil.createChannelFragment(this, channel);
            }
            // A null fragment adds nothing and is returned as is; commit schedules the transaction
            // rather than running it immediately.
            if (fragment != null) {
                FragmentTransaction fts = fm.beginTransaction();
                fts.add(R.id.top_left_content, fragment);
                fts.commit();
            }
        }
        return fragment;
    }

    /**
     * initialise the top bar and its add/remove channel button
     */
    public final void initViews() {
        topBar = (IfengTop) findViewById(com.networkbench.R.id.top);
        rightButton = (ImageView) findViewById(com.networkbench.R.id.right);
        rightButton.setOnClickListener(rightClickListener);
        
        // The title always comes from the channel; the right button is shown only for channels
        // found in channelManager, with the remove icon when already added and the add icon
        // otherwise.
        topBar.setTextContent(channel.getName());
        if (channel != null && subscribed) {
            rightButton.setVisibility(View.VISIBLE);
            if (channelManager.isChannelAdded(channel)) {
                rightButton.setImageResource(R.drawable.move_channel_selector);
            } else {
                rightButton.setImageResource(R.drawable.add_channel_selector);
            }
        }
    }

    public View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The early return also calls the exit hook, so every enter is matched.
            NBSActionInstrumentation.onClickEventEnter(v);
            if (channel == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // toggleChannel decides whether to add or remove; its callbacks update the icon, show
            // a toast and record statistics.
            channelManager.toggleChannel(channel, new ChannelOperateListener() {
                @Override
                public void onAddFailed() {
                    showMessage(R.string.subscribe_add_fail);
                }

                @Override
                public void onOperateFailed() {
                    showMessage(R.string.subscribe_os_fail);
                }

                @Override
                public void onChannelAdded(Channel channel) {


                    // After adding, the icon switches to the remove drawable, the same in night
                    // and day mode.
                    if (DayNightModeHelper.isNightMode()) {
                        rightButton.setImageResource(R.drawable.move_channel_selector);
                    } else {
                        rightButton.setImageResource(R.drawable.move_channel_selector);
                    }
                    ToastManager.getInstance(ChannelListDetailActivity.this).showToast(R
                            .drawable.search_page_channels_toast, R.string.search_channel_added);

                    // Sends a btnrecmd action with the channel id, the UTF-8 encoded incoming ref
                    // as sw (empty when none) and the encoded channel name as src.
                    ActionStatistic.newActionStatistic().addType(StatisticUtil
                            .StatisticRecordAction.btnrecmd).addId(channel
                            .getId()).addSw(StringUtil.encodeGetParamsByUTF_8(TextUtils
                            .isEmpty(intentStatisticBean.getRef()) ? "" : intentStatisticBean.getRef()))
                            .addSrc(StringUtil.encodeGetParamsByUTF_8(channel.getName())).start();


                }

                @Override
                public void onChannelRemoved(Channel channel) {
                    if (DayNightModeHelper.isNightMode()) {
                        rightButton.setImageResource(R.drawable.add_channel_selector);
                    } else {
                        rightButton.setImageResource(R.drawable.add_channel_selector);
                    }

                    ToastManager.getInstance(ChannelListDetailActivity.this).showToast(R.drawable
                            .delete_toast, R.string.search_remove_toast);
                    // The fixed-channel test result is passed in the isAdd position of the chsub
                    // record, together with the channel name and other.
                    boolean isAdd = ChannelUtil.isFixedChannel(channel);
                     StatisticUtil.recordChannelAction(StatisticUtil
                            .StatisticRecordAction.chsub, channel.getName(), isAdd, "other");
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * send page statistics
     */
    public final void sendPageStatistic() {
        // Shortlist pages report as shortlist and everything else as ch; the inherited
        // pageStatisticBean is filled with the channel id and sent.
        StatisticUtil.StatisticPageType type = "shortlist".equals(pageType) ?
                StatisticUtil.StatisticPageType.shortlist : StatisticUtil.StatisticPageType.ch;
        pageStatisticBean.setId(channel.getId());
        pageStatisticBean.setType(type.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();

    }

    public boolean isShortList() {
        return "shortlist".equals(pageType);
    }

    /**
     * Record channel id for visit statistics
     *
     * @param id
     */
    public void recordChannelVisit(String id) {
        // The same id, possibly empty, goes to the app report manager and the ad request manager.
        IfengNewsApp.requireInstance().getReportManager().reportChannel(id);
        AdRequestManager.getInstance().recordChannel(id);
    }

    /**
     * 通过主线程的Handler调用Fragment方法更新loading页ui
     *
     * @param isLoading isLoading标志
     */
    public void setFragmentLoading(final Boolean isLoading) {
        // Posting defers the call to a later message on the handler's looper, the main thread
        // where the activity was created, instead of calling the fragment during onCreate.
        handler.post(() -> ((LoadableFragment) contentFragment).setLoading(isLoading));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Built before super.onCreate and before any method here that calls into it.
        channelManager = new ChannelManager();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_left_activity_layout);
        initViews();
        sendPageStatistic();
        // The fragment is attached after the views and the page statistic, and updateLoadingState
        // must follow because it reads contentFragment.
        contentFragment = attachContentFragment();
        updateLoadingState();
        //channel visit log
        recordChannelVisit(channelId);


        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void onDestroy() {
        // Drops any pending setLoading posts, so none runs against the fragment after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch and key events go to the instrumentation agent before normal handling; the
        // lifecycle overrides below wrap their super calls with matching begin and end hooks.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
