/*
 * Shows the feed of one channel for a search query, with a top bar whose right button toggles the
 * subscription to that channel. parseIntent reads the query, args, api, channel and subscribe flag
 * from the intent and builds pageId; onCreate creates the ChannelManager, reports the page, and
 * initViews either uses the channel handed in or finds or creates one from the query. showChannel
 * swaps a result fragment into fl_search_result and sets the subscribe icon, and
 * loadChannelFragment posts the fragment's first load. finish and onResume write static fields in
 * StatisticUtil that the page statistics read.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.loader.LoadableFragment;

import unnamed.ChannelManager;
import unnamed.ChannelUtil;
import unnamed.KeyEventInterceptor;
import unnamed.NightModeUtil;
import unnamed.SubscribeCallback;
import unnamed.ToastManager;

@NBSInstrumented public class SearchChannelActivity extends BaseFragmentActivity {

    /**
     * Channel to show: taken from the intent, or found or created from the query in initViews when
     * none was passed.
     */
    public Channel channel;
    public String query;
    /**
     * Statistic page id, the srhkey value joined by "_" to either the channel id, for guide
     * channels, or the query.
     */
    public String pageId;
    public ImageView subscribeButton;
    /**
     * Fragment currently placed in fl_search_result; the load posted by loadChannelFragment reads
     * it when it runs, not when it is posted.
     */
    public Fragment resultFragment;
    public ChannelManager channelManager;
    /**
     * Extra arguments from the intent; passed to ChannelUtil.createFragment and, when non-null,
     * makes initViews set up the channel as a guide channel.
     */
    public Args args;
    /**
     * URL from the intent; applied to the channel only when args is non-null and this string is
     * non-empty.
     */
    public String api;
    /**
     * Stays true when the intent has no show_channel_subscribe extra; it controls only whether the
     * subscribe button is visible.
     */
    public boolean showSubscribe = true;
    /**
     * Top bar listener: left goes back through onBackPressed, right toggles the subscription of
     * the current channel, and a title tap does nothing.
     */
    public IfengTop.OnTopClickListener topClickListener = new IfengTop.OnTopClickListener() {
        @Override
        public void onLeftClick() {
            SearchChannelActivity.this.onBackPressed();
        }

        @Override
        public void onRightClick() {
            // The callbacks update the icon, show a toast and log statistics for the new state;
            // the two failure callbacks only show a message.
            SearchChannelActivity.this.channelManager.toggleSubscribe(SearchChannelActivity.this.channel, new SubscribeCallback() {
                @Override
                public void onAdded(Channel channel) {
                    if (NightModeUtil.isNightMode()) {
                        SearchChannelActivity.this.subscribeButton.setImageResource(R.drawable.move_channel_selector);
                    } else {
                        SearchChannelActivity.this.subscribeButton.setImageResource(R.drawable.move_channel_selector);
                    }
                    ToastManager.getInstance(SearchChannelActivity.this)
                            .showToast(R.drawable.search_page_channels_toast, R.string.search_channel_added);
                    ActionStatistic.Builder builder = ActionStatistic.newActionStatistic();
                    // Subscribe event: type btnrecmd, id the raw query, sw the ref of the
                    // launching intent, src the query URL-encoded as UTF-8.
                    builder.addType(StatisticUtil.StatisticRecordAction.btnrecmd).addId(SearchChannelActivity.this.query)
                            .addSw(SearchChannelActivity.this.intentStatisticBean.getRef())
                            .addSrc(StringUtil.encodeGetParamsByUTF_8(SearchChannelActivity.this.query));
                    // pty is search when the intent tag is t10 and other otherwise; onRemoved
                    // makes the same choice for its page type.
                    if (TextUtils.equals(StatisticUtil.TagId.t10.toString(),
                            SearchChannelActivity.this.intentStatisticBean.getTag())) {
                        builder.addPty(StatisticUtil.StatisticPageType.search.toString());
                    } else {
                        builder.addPty(StatisticUtil.StatisticPageType.other.toString());
                    }
                    builder.start();
                }

                @Override
                public void onRemoved(Channel channel) {
                    if (NightModeUtil.isNightMode()) {
                        SearchChannelActivity.this.subscribeButton.setImageResource(R.drawable.add_channel_selector);
                    } else {
                        SearchChannelActivity.this.subscribeButton.setImageResource(R.drawable.add_channel_selector);
                    }
                    ToastManager.getInstance(SearchChannelActivity.this).showToast(R.drawable.delete_toast, R.string.search_remove_toast);
                    // Removal is logged through recordSubscribeAction with chsub, together with
                    // whether the channel is a custom one.
                    boolean isCustom = ChannelUtil.isCustomChannel(channel);
                    String pageType = TextUtils.equals(StatisticUtil.TagId.t10.toString(),
                            SearchChannelActivity.this.intentStatisticBean.getTag())
                            ? StatisticUtil.StatisticPageType.search.toString()
                            : StatisticUtil.StatisticPageType.other.toString();
                    StatisticUtil.recordSubscribeAction(StatisticUtil.StatisticRecordAction.chsub, SearchChannelActivity.this.query, isCustom, pageType);
                }

                @Override
                public void onAddFailed() {
                    SearchChannelActivity.this.showMessage(R.string.subscribe_add_fail);
                }

                @Override
                public void onOperationFailed() {
                    SearchChannelActivity.this.showMessage(R.string.subscribe_os_fail);
                }
            });
        }

        @Override
        public void onTitleClick() {}
    };

    @Override
    public void parseIntent() {
        super.parseIntent();
        // Set before the null check, so pageId holds the plain srhkey value even when there is no
        // intent.
        pageId = StatisticUtil.SpecialPageId.srhkey.toString();
        Intent intent = getIntent();
        if (intent != null) {
            query = intent.getStringExtra("extra.com.ifeng.news2.queryString");
            args = (Args) intent.getParcelableExtra("extra.com.ifeng.news.args");
            api = intent.getStringExtra("extra.com.ifeng.news2.url");
            channel = (Channel) intent.getParcelableExtra("extra.com.ifeng.news2.channel");
            showSubscribe = intent.getBooleanExtra("show_channel_subscribe", true);
            Channel current = channel;
            // Example: a guide channel with id 42 gives the srhkey value followed by "_42";
            // otherwise a query of NBA gives "_NBA" after it, and a null query gives "_null"
            // through string concatenation.
            if (current != null && "guide".equals(current.getFrom())) {
                pageId = StatisticUtil.SpecialPageId.srhkey.toString() + "_" + channel.getId();
            } else {
                pageId = StatisticUtil.SpecialPageId.srhkey.toString() + "_" + query;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Registered interceptors see each key event first; the first one that returns true
        // consumes it and nothing else runs.
        for (KeyEventInterceptor interceptor : keyEventInterceptors) {
            if (interceptor.dispatchKeyEvent(event)) {
                return true;
            }
        }
        // Back is handled on key down; the key up is not consumed here
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // Only the first down event triggers back; repeats from a held key are ignored.
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
            // Back down events return false without calling super, so onKeyDown and its
            // instrumentation hook never see them.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // These static flags tell the page being returned to where the user came from. Leaving
        // from guess clears guessPending and isBack. Any other origin only sets
        // isBack and leaves the guess flags as they were.
        if (StatisticUtil.StatisticPageType.guess.toString().equals(intentStatisticBean.getRef())) {
            StatisticUtil.backFromGuess = true;
            StatisticUtil.guessPending = false;
            StatisticUtil.isBack = false;
        } else {
            StatisticUtil.isBack = true;
        }
        super.finish();
        // Called after super.finish, so the left-in, right-out animation applies to this exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Visibility depends only on showSubscribe; the icon is still updated while the button is
     * hidden.
     */
    public final void updateSubscribeButton(String name) {
        if (showSubscribe) {
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            subscribeButton.setVisibility(View.GONE);
        }
        // Subscription is looked up by the given string. showChannel passes the channel's own
        // name, which a channel handed in without a query also has.
        if (channelManager.isSubscribed(name)) {
            // move_channel_selector marks a subscribed channel and add_channel_selector an
            // unsubscribed one, the same drawables the toggle callbacks set.
            subscribeButton.setImageResource(R.drawable.move_channel_selector);
        } else {
            subscribeButton.setImageResource(R.drawable.add_channel_selector);
        }
    }

    /**
     * The fragment is loaded before the button is updated; channel must be non-null because its
     * name is read.
     */
    public final void showChannel(Channel channel) {
        loadChannelFragment(channel);
        updateSubscribeButton(channel.getName());
    }

    /**
     * Uses channelManager, which onCreate creates before calling this. With no channel and an
     * empty query, no fragment is loaded and the button keeps its layout state.
     */
    public void initViews() {
        subscribeButton = (ImageView) findViewById(R.id.right);
        IfengTop top = (IfengTop) findViewById(R.id.top);
        top.setAllContentClickListener(topClickListener);
        top.setTextContent(query);
        Channel current = channel;
        if (current != null) {
            showChannel(current);
        } else if (!TextUtils.isEmpty(query)) {
            // Lookup and creation use the upper-cased query, so "nba" looks up "NBA", while the
            // top bar keeps the query as passed.
            if ((channel = channelManager.findChannel(query.toUpperCase())) == null) {
                channel = channelManager.createChannel(query.toUpperCase());
            }
            // With args present, the found or created channel becomes a guide channel with type
            // default, id sp and up-down "1", plus the api when given; loadChannelFragment and
            // onResume then treat it as guide, but pageId was already built from the query in
            // parseIntent.
            if (args != null) {
                if (!TextUtils.isEmpty(api)) {
                    channel.setApi(api);
                }
                channel.setType("default");
                channel.setFrom("guide");
                channel.setId(ChannelId.sp.toString());
                channel.setIsUpDown("1");
            }
            showChannel(channel);
        }
    }

    public final void loadChannelFragment(Channel channel) {
        // commitAllowingStateLoss lets the replace go ahead even after the activity state has been
        // saved, at the cost of not restoring it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_search_result, resultFragment = ChannelUtil.createFragment(this, channel, args));
        transaction.commitAllowingStateLoss();
        // Because && binds tighter than ||, the load is posted when the fragment is loadable and
        // the channel is neither custom nor a link channel, or whenever the channel comes from
        // guide.
        if (resultFragment instanceof LoadableFragment && !ChannelUtil.isCustomChannel(channel) && !ChannelUtil.isLinkChannel(channel) || "guide".equals(channel.getFrom())) {
            // Posting defers the load to a later turn of the main message queue, after the
            // transaction queued by the commit.
            new Handler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // Guide channels load with type "default"; all others use a plain load(true).
                    if ("guide".equals(channel.getFrom())) {
                        ((LoadableFragment) SearchChannelActivity.this.resultFragment).loadWithType("default", true);
                    } else {
                        ((LoadableFragment) SearchChannelActivity.this.resultFragment).load(true);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /**
     * Reports page type ch with pageId and the query as sw; onCreate calls it before initViews, so
     * the guide setup of a query-created channel does not change it.
     */
    public final void reportPageStatistic() {
        pageStatisticBean.setId(pageId);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.ch.toString());
        pageStatisticBean.setSw(query);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onBackPressed() {
        // When the ref is back_channel, the main tab activity is started before this one is left,
        // so back lands there.
        if ("back_channel".equals(intentStatisticBean.getRef())) {
            Intent intent = new Intent();
            intent.setClass(this, IfengTabMainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_channel_search_layout);
        channelManager = new ChannelManager();
        reportPageStatistic();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        Channel current = channel;
        // Guide channels publish their own id with type ch as the current page; all others publish
        // srhkey with type other. Both are set before super.onResume runs.
        if (current != null && !TextUtils.isEmpty(current.getFrom()) && "guide".equals(channel.getFrom())) {
            StatisticUtil.currentPageId = channel.getId();
            StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();
        } else {
            StatisticUtil.currentPageId = StatisticUtil.SpecialPageId.srhkey.toString();
            StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture hook sees every touch before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back down events never reach here, since dispatchKeyEvent returns before calling super
        // for them.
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
