/*
 * Hosts the paid-channel screen: a channel tab bar bound to a ViewPager whose pages come from
 * HomeVideoFragmentAdapter. onCreate builds the channel list from the intent's "headLeftMenu"
 * extra, or from ChannelUtil.getPayChannels when that is absent, and computes equal tab widths.
 * onCreateView then wires the views, listeners and the initial channel, in that order. Tab clicks
 * and page changes update the static current/previous channel and position, which other code reads
 * through the static getters. They also record page, swipe and duration statistics through
 * StatisticUtil, and queue a channel-switch message that ChannelStatisticHandler reports after 3
 * seconds.
 */
package com.tortemex.news2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.PayChannelActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.ChannelListAdsUtils;
import com.tortemex.news2.video_module.adapter.HomeVideoFragmentAdapter;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.AdRequestManager;
import unnamed.ChannelUtil;
import unnamed.IntentRouter;
import unnamed.ScreenUtil;
import unnamed.UserManager;

/**
 * 付费频道容器，包含顶部的频道bar和中部的viewPager
 */
@NBSInstrumented
public class PayChannelFragment extends BaseFragment {
    /**
     * Static, so this value and the two below outlive any single instance and are shared with
     * whatever calls the static getters and setters.
     */
    private static Channel previousChannel;//前一个频道
    private static Channel currentChannel;//当前频道
    private static int currentPosition;//当前频道的位置

    /**
     * Set to false by a tab click and reset to true by the next onPageSelected, or at once when the
     * clicked tab is already shown, so a page change caused by a tab click does not record a left
     * or right swipe.
     */
    private boolean initialPageSwitch = true;
    /**
     * Pixel width of each tab and of the left and right toolbar areas; stays 0 unless there are 1
     * to 4 channels.
     */
    private int tabWidth;
    /**
     * Set when a tab is selected and compared with lastResumeTime to decide whether the 3 second
     * dwell window has passed.
     */
    private long lastSelectTime = 0;
    private long lastResumeTime = 0;
    /**
     * Ids of channels whose page has already been through the first-load check in
     * loadFragmentData.
     */
    private Set<String> loadedChannelIds = new HashSet<String>();
    private ChannelTabLayout tabLayout;
    private UniversalViewPager viewPager;
    private ArrayList<Channel> channels = null;
    private Fragment currentFragment = null;
    /**
     * When true, the next tab selection records no page statistic; every onPageSelected resets it
     * to false, so it covers one switch.
     */
    public static boolean suppressChannelStatistic;
    /**
     * Channel id from the intent to show first; only read when the channel list came from
     * "headLeftMenu".
     */
    private String selectedChannelId;
    private ChannelStatisticHandler channelHandler = null;
    /**
     * When true on resume, a "list/origin" deep link moves the pager to the "exclusive" channel.
     */
    private boolean pendingOriginJump = false;
    /**
     * Main-thread handler used to delay the jump to the "exclusive" channel.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;

    @NBSInstrumented
    private class ChannelStatisticHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final WeakReference<PayChannelActivity> mActivityReference;

        public ChannelStatisticHandler(PayChannelActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every exit path calls sufRunMethod after this preRunMethod, including the early
            // return below.
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            final PayChannelActivity activity = mActivityReference.get();
            // A message can arrive up to 3 seconds after it was sent, after the screen has closed;
            // in that case nothing is reported.
            if (activity == null || activity.isFinishing()) {
                // activity已被回收,直接返回即可;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            switch (msg.what) {
                case 100:
                    try {
                        Bundle dataBundle = msg.getData();
                        Channel sourceChannel = (Channel) dataBundle
                                .getParcelable("source_channel");
                        Channel destinationChannel = (Channel) dataBundle
                                .getParcelable("destination_channel");
                        // A message sent with no destination falls back to the first channel, so a
                        // switch into a list with no selection still names a channel.
                        if (destinationChannel == null && !getChannels().isEmpty()) {
                            destinationChannel = getChannels().get(0);
                        }
                        handleChannelStatistic(sourceChannel, destinationChannel);
                        // 列表广告
                        ChannelListAdsUtils.onChannelChanged(destinationChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        /**
         * 频道切换统计
         */
        public void handleChannelStatistic(@NonNull Channel sourceChannel, @NonNull Channel destinationChannel) {
            StatisticUtil.recordChannelSwitch(sourceChannel, destinationChannel, "");
        }
    }

    /**
     * Starts a page statistic of the given type for a channel id and restarts the 3 second window
     * by resetting lastResumeTime. It does nothing when the fragment has no activity or is not
     * added.
     */
    private void recordPageStatistic(String id, StatisticUtil.StatisticPageType ch) {
        if (!isFragmentAttached()) {
            return;
        }
        PageStatistic ps = PageStatistic.newPageStatistic();
        PageStatisticBean psb = new PageStatisticBean();
        psb.setId(id);
        psb.setType(ch.toString());
        ps.addPageStatisticBean(psb).start();
        lastResumeTime = System.currentTimeMillis();
    }

    private boolean isFragmentAttached() {
        return getActivity() != null && isAdded();
    }

    private void recordActionStatistic(StatisticUtil.StatisticRecordAction statisticRecordAction) {
        ActionStatistic actionStatistic = ActionStatistic.newActionStatistic();
        actionStatistic.addType(statisticRecordAction).start();
    }

    /**
     * 给切换加载的Fragment做处理
     *
     */
    public void loadFragment(Fragment TempFragment, int position, boolean loadData) {
        // item一点击就加载数据
        loadFragmentData(TempFragment, position, loadData, true);
    }

    /**
     * 加载数据
     *
     * @param loadAdapter 加载数据
     * @param isShow      是否可见
     */
    public void loadFragmentData(@Nullable Fragment TempFragment, int position, boolean loadAdapter,
                                 boolean isShow) {
        // Only LoadableFragment pages get flags. The first time a channel id is seen here, a
        // non-lazy channel is forced to load. For example, position 2 with unseen id "x",
        // non-lazy, and loadAdapter false leads to setLoadData(true). Later visits, lazy channels
        // and out-of-range positions keep the caller's flag.
        if (TempFragment == null) return;
        if (TempFragment instanceof LoadableFragment) {
            LoadableFragment fragment = (LoadableFragment) TempFragment;
            if (!channels.isEmpty() && position < channels.size()) {
                Channel channel = channels.get(position);
                if (channel != null && !loadedChannelIds.contains(channel.getId())) {
                    // The id is marked even for lazy channels, so the forced load is offered only
                    // on the first visit.
                    loadedChannelIds.add(channel.getId());
                    if (!ChannelUtil.isLazyLoadChannel(channel)) {
                        loadAdapter = true;
                    }
                }
            }
            fragment.setLoadData(loadAdapter);
            fragment.setShowing(isShow);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        ArrayList<ConfigurationInfo.HeadLeftMenu> headLeftMenus = (ArrayList<ConfigurationInfo.HeadLeftMenu>) intent.getSerializableExtra("headLeftMenu");
        // Each menu entry becomes a Channel, mapping its channel id, title, type and url onto id,
        // name, type and api.
        if (headLeftMenus != null && headLeftMenus.size() > 0) {
            channels = new ArrayList<>();
            for (ConfigurationInfo.HeadLeftMenu headLeftMenu : headLeftMenus) {
                Channel channel = new Channel();
                channel.setId(headLeftMenu.getChId());
                channel.setName(headLeftMenu.getTitle());
                channel.setType(headLeftMenu.getType());
                channel.setApi(headLeftMenu.getUrl());
                channels.add(channel);
            }
            selectedChannelId = intent.getStringExtra("selectedChannelID");
        } else {
            channels = ChannelUtil.getPayChannels(getActivity());
        }
        // currentChannel is static and only filled when empty, so a channel kept from an earlier
        // instance is left as it is here.
        if (currentChannel == null && !channels.isEmpty()) {
            currentChannel = channels.get(0);
        }
        int channelsSize = channels != null && channels.size() > 0 ? channels.size() : 0;
        // Two extra slots are reserved for the left and right toolbar areas, so every tab and both
        // areas share the width equally. For example, 3 channels on a 1080 px screen gives 1080 /
        // 5 = 216 px. With 5 or more channels, tabWidth stays 0.
        if (channelsSize > 0 && channelsSize < 5) {
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            channelsSize += 2; //增加两个导航，保证每一项内容长度相同
            tabWidth = screenWidth / channelsSize;
        }

        flushStatistic();
    }

    /**
     * 刷新数据统计
     */
    private void flushStatistic() {
        StatisticUtil.flush();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        //findAllViews
        rootView = inflater.inflate(R.layout.fragment_pay_channel, null);
        // The order matters: initViews sets the adapter and starting item, setupListeners creates
        // channelHandler, and selectInitialChannel then sends through that handler.
        initViews(rootView);
        setupListeners();
        selectInitialChannel();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * 延迟发送从传入频道切换到当前选中频道的消息
     */
    private void selectInitialChannel() {
        // The intent's "channel" extra is the source of the first switch. When it is absent, the
        // bundle carries only the destination.
        Intent intent = getActivity().getIntent();
        Channel initialSelectedChannel = intent.getParcelableExtra("channel");
        if (channels != null && !channels.isEmpty()) {
            // The destination is whichever item initViews selected, and it overwrites the shared
            // current channel and position.
            int position = viewPager.getCurrentItem();
            Channel destination = channels.get(position);
            currentChannel = destination;
            currentPosition = position;
            sendChannelSwitchDelayed(initialSelectedChannel, destination);
        }
    }

    private void initViews(View rootView) {
        tabLayout = (ChannelTabLayout) rootView.findViewById(R.id.slidingTabLayout);
        RelativeLayout viewPagerWrapper = (RelativeLayout) rootView.findViewById(R.id.viewpager_wrapper);
        viewPager = (UniversalViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        int currentItem = 0;
        // Starts on the page whose id equals selectedChannelId, or page 0 when the id is empty or
        // unmatched. For example, ids [a, b, c] with "c" selected give item 2.
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (!TextUtils.isEmpty(selectedChannelId) && selectedChannelId.equals(channels.get(i).getId())) {
                    currentItem = i;
                    break;
                }
            }
        }
        HomeVideoFragmentAdapter homeFragmentAdapter = new HomeVideoFragmentAdapter(
                this.getActivity(), this.getChildFragmentManager(), channels);
        viewPager.setAdapter(homeFragmentAdapter);
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();

        if (!isFragmentAttached()) {
            NBSFragmentSession.fragmentResumeEnd(this);
            return;
        }
        // Sends a page statistic with ref "back" for the current channel once per return, then
        // clears the flag. If there is no channel id, it is skipped.
        if (StatisticUtil.isBack) {//从其他页面返回时补发页面统计
            if (currentChannel == null && !channels.isEmpty()) {
                currentChannel = channels.get(0);
            }
            StatisticUtil.pageId = currentChannel == null ? "" : currentChannel.getId();
            StatisticUtil.pageType = StatisticUtil.StatisticPageType.ch.toString();
            if (!TextUtils.isEmpty(StatisticUtil.pageId) && !TextUtils.isEmpty(StatisticUtil.pageType)) {
                PageStatistic pageStatistic = PageStatistic.newPageStatistic();
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setId(StatisticUtil.pageId);
                pageStatisticBean.setRef("back");
                pageStatisticBean.setType(StatisticUtil.pageType);
                pageStatistic.addPageStatisticBean(pageStatisticBean).start();
            }
            StatisticUtil.isBack = false;
        }
        if (pendingOriginJump) {//链接为list/origin时选中exclusive频道
            pendingOriginJump = false;
            Uri data = getActivity().getIntent().getData();
            // The jump only happens when no current channel is set. The pager then scrolls
            // smoothly to the first channel with id "exclusive" 500 ms later.
            if ("list".equals(data.getHost()) && "origin".equals(data.getLastPathSegment())) {
                if (currentChannel == null && channels != null && !channels.isEmpty()) {
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        if (channel != null && "exclusive".equals(channel.getId())) {
                            currentChannel = channel;
                            final int position = i;
                            mainHandler.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(position, true);
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 500);
                            break;
                        }
                    }
                }
            }
        }
        // Resetting here means a tab selection within 3 seconds of resuming records no page
        // statistic.
        lastResumeTime = System.currentTimeMillis();
        if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())) {
            AdRequestManager.getInstance().setChannelId(currentChannel.getId());
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with a logged-in user opens the "mysubscribe" page, whose statistic ref
        // is the current channel id, or "" when there is none.
        if (UserManager.getInstance().isLogin() && requestCode == 101) {
            if (currentChannel == null && !channels.isEmpty()) {
                currentChannel = channels.get(0);
            }
            Extension extension = new Extension();
            extension.setType("mysubscribe");
            extension.getPageStatisticBean().setRef(currentChannel == null ? "" : currentChannel.getId());
            IntentRouter.open(getActivity(), extension, 1);
        }
    }

    /**
     * True only when the current page is a SaleFragment whose web content can go back.
     */
    public boolean isSaleFragmentActive() {
        if (currentFragment instanceof SaleFragment) {
            return ((SaleFragment) currentFragment).webCanGoBack();
        }
        return false;
    }

    private void setupListeners() {
        View toolbarLeftLayout = rootView.findViewById(R.id.pay_channel_top_left);
        // Applies the equal width from onCreate to the tabs and to both toolbar areas; when
        // tabWidth is 0, the layout keeps its own widths.
        if (tabWidth > 0) {
            tabLayout.setTabWidthPx(tabWidth);
            View toolbarRightLayout = rootView.findViewById(R.id.pay_channel_top_right);
            toolbarLeftLayout.getLayoutParams().width = tabWidth;
            toolbarRightLayout.getLayoutParams().width = tabWidth;
            toolbarLeftLayout.requestLayout();
            toolbarRightLayout.requestLayout();
        }

        toolbarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tabLayout.setOnItemSelectedListener(new ChannelTabLayout.OnItemSelectedListener() {
            @Override
            public void onItemReselected(int position) {
            }

            @Override
            public void onItemSelected(int position) {
                // Cleared before the pager moves so the onPageSelected that follows does not count
                // a swipe.
                initialPageSwitch = false;
                int prePosition = viewPager.getCurrentItem();
                // Tapping the tab already shown reloads that page, found by its channel name as
                // the fragment tag. The flag is restored at once because no onPageSelected will
                // follow.
                if (viewPager != null && position == prePosition && !getChannels().isEmpty() && position < getChannels().size()) {
                    String tag = getChannels().get(position).getName();
                    Fragment tempFragment = getChildFragmentManager().findFragmentByTag(tag);
                    //点击当前item重新刷数据
                    loadFragment(tempFragment, position, true);
                    initialPageSwitch = true;
                    return;
                } else if (!getChannels().isEmpty() && viewPager.getCurrentItem() < getChannels().size()) {
                    currentChannel = getChannels().get(viewPager.getCurrentItem());
                    currentPosition = viewPager.getCurrentItem();
                }
                //频道切换时间间隔大于3s 统计一次
                lastSelectTime = System.currentTimeMillis();
                // A page statistic is recorded only after at least 3 s since the last resume,
                // switch or statistic. For example, with lastResumeTime 10000, a selection at
                // 12500 is skipped but one at 13000 is recorded.
                if (lastSelectTime - lastResumeTime >= 3000) {
                    if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId()) && !suppressChannelStatistic) {
                        recordPageStatistic(currentChannel.getId(), StatisticUtil.StatisticPageType.ch);
                    }
                }
                lastResumeTime = System.currentTimeMillis();
            }
        });
        if (isFragmentAttached()) {
            // channelHandler exists only when attached, and the cast requires the host activity to
            // be a PayChannelActivity; sendChannelSwitchDelayed relies on it.
            channelHandler = new ChannelStatisticHandler((PayChannelActivity) getActivity());
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        IfengNewsApp.getInstance().getCachedDisplayMetrics().widthPixels = dm.widthPixels;
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 点击tab引起的切换不记录左右滑动
                if (!initialPageSwitch) {
                    initialPageSwitch = true;
                } else if (position > currentPosition) {
                    recordActionStatistic(StatisticUtil.StatisticRecordAction.right);
                } else if (position < currentPosition) {
                    recordActionStatistic(StatisticUtil.StatisticRecordAction.left);
                }
                // The channel shown until now becomes previous, before the current channel and
                // position move to the new page.
                previousChannel = currentChannel;
                currentPosition = position;
                if (!getChannels().isEmpty() && currentPosition < getChannels().size()) {
                    currentChannel = getChannels().get(position);
                    // The page being left is looked up by the previous channel's name as its
                    // fragment tag and told it is hidden.
                    String tag = previousChannel == null ? null : previousChannel.getName();
                    Fragment tempFragment = getChildFragmentManager()
                            .findFragmentByTag(tag);
                    // viewPager当前可见页隐藏
                    if (tempFragment != null)
                        tempFragment.onHiddenChanged(true);
                    // The order matters: the exit must close the previous channel's duration
                    // before the enter starts timing the new one.
                    recordChannelExit();
                    recordChannelEnter();
                    sendChannelSwitchDelayed(previousChannel, currentChannel);
                }

                if (currentChannel == null && !getChannels().isEmpty()) {
                    currentChannel = getChannels().get(0);
                }
                // Publishes the new channel id to the app's channel info and to the ad request
                // manager.
                if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())) {
                    IfengNewsApp.getApp().getChannelInfo().setCurrentChannelId(currentChannel.getId());
                    AdRequestManager.getInstance().setChannelId(currentChannel.getId());
                }
                lastResumeTime = System.currentTimeMillis();
                suppressChannelStatistic = false;
            }

        });
    }

    /**
     * 频道切换停留超过3秒才统计，故延迟发送频道切换的message
     */
    public void sendChannelSwitchDelayed(Channel sourceChannel, Channel destinationChannel) {
        // Only the latest switch inside 3 seconds is reported. For example, a to b and then b to c
        // within 3 s drops the first message and reports only b to c. Null channels are left out
        // of the bundle.
        channelHandler.removeMessages(100);
        Message message = channelHandler.obtainMessage();
        Bundle dataBundle = message.getData();
        if (sourceChannel != null) {
            dataBundle.putParcelable("source_channel", sourceChannel);
        }
        if (destinationChannel != null) {
            dataBundle.putParcelable("destination_channel", destinationChannel);
        }
        message.what = 100;
        channelHandler.sendMessageDelayed(message, 3000);
    }

    public void recordChannelEnter() {
        // Starts the duration timer in StatisticUtil for the current channel.
        StatisticUtil.startChannelRecord(currentChannel);
    }

    // 频道的离开
    public void recordChannelExit() {
        recordChannelExit(previousChannel);
    }

    private void recordChannelExit(Channel channel) {
        long startTime = StatisticUtil.getStartTime();
        // Reported time is the stored duration plus the time since the timer started. For example,
        // stored 2000 ms, start 10000 and now 15000 give 7000 ms. The stored duration is reset to
        // 0 after flushing.
        long duration = StatisticUtil.getDuration() + (System.currentTimeMillis() - startTime);
        StatisticUtil.setDuration(duration);
        StatisticUtil.recordChannelDuration(channel, null, StatisticUtil.getDuration(), null, null);
        StatisticUtil.flush();
        StatisticUtil.setDuration(0);
    }

    /**
     * 隐藏离开切换的时候开始隐藏,需要统计
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Falls back to the first channel; with no channel at all, hiding and showing record
        // nothing.
        if (currentChannel == null && !channels.isEmpty()) {
            currentChannel = channels.get(0);
        }
        if (currentChannel == null) return;
        if (hidden) {
            // Hiding reports the duration under currentChannel; showing again records a page
            // statistic for currentChannel.
            recordChannelExit(currentChannel);
        } else {
            recordPageStatistic(currentChannel.getId(), StatisticUtil.StatisticPageType.ch);
        }
    }

    //////////////////////////////////getter/setter///////////////////////////////////////
    public static Channel getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Like setPreviousChannel and setCurrentPosition below, this writes the shared static and
     * returns the value just assigned.
     */
    public static Channel setCurrentChannel(Channel currentChannel) {
        return PayChannelFragment.currentChannel = currentChannel;
    }

    public static Channel getPreviousChannel() {
        return previousChannel;
    }

    public static Channel setPreviousChannel(Channel previousChannel) {
        return PayChannelFragment.previousChannel = previousChannel;
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    public static int setCurrentPosition(int currentPosition) {
        return PayChannelFragment.currentPosition = currentPosition;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }
}
