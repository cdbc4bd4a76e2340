/*
 * Hosts a two-channel pager and keeps the selected channel, page statistics and stay-time reports
 * in step with it. onViewCreated builds the fixed channel list, wires the views and the page
 * listener, and then sets up the pager, so the channels exist before the adapter reads them. Page
 * swipes, hiding and showing, and the host tab activity all lead into reportDuration and
 * recordPageStatistic, which share currentPosition, currentChannel and statisticRnum. The inner
 * adapter creates each page fragment and tags it with the channel name in a transaction, and
 * getCurrentFragment looks pages up by that same tag to refresh them or to set their visibility.
 */
package com.tortemex.news2.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.BaseChannelFragmentPagerAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import java.util.ArrayList;

import unnamed.ChannelUtil;
import unnamed.DensityUtil;
import unnamed.DeviceUtil;
import unnamed.EventReporter;
import unnamed.ExposureTimeTracker;
import unnamed.AdRequestManager;
import unnamed.Logger;
import unnamed.PageVisibilityListener;
import unnamed.ScreenUtil;

@NBSInstrumented
public final class SquareFragment extends BaseFragment
        implements IfengTabMainActivity.TabChangeListener, PageVisibilityListener {

    public static final Object TAG = "SquareFragment";

    public ViewGroup rootView;
    public View statusPlaceBg;

    public ChannelTabLayout channelTabLayout;
    public UniversalViewPager channelPager;

    public SquareFragmentAdapter pagerAdapter;
    /**
     * The adapter holds this same list object, so position N in the pager is always
     * channels.get(N), and clearing or refilling it changes what the adapter serves.
     */
    public ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Pager index of the selected channel; starts at 0, changes on page selection, and is used
     * both to restore the pager item and to pick the fallback channel id in reportDuration.
     */
    public int currentPosition;

    /**
     * Stays null until setupPager picks the first channel, and it is null again only if the
     * fragment is re-created.
     */
    public Channel currentChannel = null;

    // 统计字段
    public String statisticRnum;

    /**
     * 当前页为视频页时上报最后一次停留时长
     */
    @Override
    public void reportLastDuration() {
        // Only when the host is the tab activity and its current tab is the video fragment;
        // isReportLast true sends the time already accumulated without adding the interval since
        // the start mark.
        if (getActivity() instanceof IfengTabMainActivity) {
            if (((IfengTabMainActivity) getActivity()).getCurrentFragment() instanceof HomeVideoFragment) {
                reportDuration(null, true);
            }
        }
    }

    /**
     * 是否含有频道数据
     */
    public final boolean hasChannelItems() {
        return channels != null && channels.size() > 0;
    }

    /**
     * 执行下拉刷新
     */
    public final void dispatchPullDownRefresh(boolean ignoreExpired) {
        // Only pages that are LoadableFragment can refresh; for any other page, or when no page is
        // found, nothing is refreshed and no event is posted.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof LoadableFragment) {
            Logger.debug(TAG, "dispatch pullDownRefresh.ignoreExpired=" + ignoreExpired);
            ((LoadableFragment) fragment).pullDownRefresh(ignoreExpired);
            if (currentChannel != null) {
                String channelId = currentChannel.getId();
                // The event key is "channel_" plus the id, for example channel_square_rcmd for the
                // first channel.
                EventReporter.post(new EventTempBean("channel_" + channelId, "channelDown"));
            }
        }
    }

    /**
     * The return type is inferred from the caller's assignment, so no cast is written at the call
     * site; a wrong id or type fails at that assignment.
     */
    public final <T extends View> T findChildView(View parent, @IdRes int childId) {
        return parent.findViewById(childId);
    }

    public Channel getSelectedChannel() {
        return currentChannel;
    }

    public Fragment getCurrentFragment() {
        // pagerAdapter is null before setupPager runs, so any caller that comes earlier gets null.
        if (pagerAdapter != null) {
            // The lookup is by channel name, so it finds a page only after getItem has tagged a
            // fragment with that name.
            return pagerAdapter.findFragmentForChannel(currentChannel);
        }
        return null;
    }

    public final void initChannels() {
        // 推荐
        Channel defaultChannel = new Channel();
        // Each built-in channel uses the same string for its id and its type; the id is what
        // reports, ads and statistics receive.
        defaultChannel.setId("square_rcmd");
        defaultChannel.setName("推荐");
        defaultChannel.setApi(Config.SQUARE_RCMD_URL);
        defaultChannel.setType("square_rcmd");
        // Only the recommend channel sets this flag; the original channel leaves it unset.
        defaultChannel.setIsUpDown("1");

        // 原创频道
        Channel originalChannel = new Channel();
        originalChannel.setId("square_original");
        originalChannel.setName("原创说");
        originalChannel.setApi(Config.SQUARE_ORIGINAL_URL);
        originalChannel.setType("square_original");

        // Clearing first keeps the list at exactly two entries, recommend at 0 and original at 1,
        // even when the view is created again.
        channels.clear();
        channels.add(defaultChannel);
        channels.add(originalChannel);
    }

    public final void resetStatistics() {
        StatisticUtil.resetStartTime();
    }

    public final void initViews() {
        // statusPlaceBg must be found before updateStatusBarPlaceholder runs, because that method
        // reads its layout params.
        statusPlaceBg = findChildView(rootView, R.id.view_video_status_place_bg);
        updateStatusBarPlaceholder();

        channelTabLayout = findChildView(rootView, R.id.home_video_navigator);
        // The 36 dp gap between tabs is converted to pixels for the current screen density.
        channelTabLayout.setTabBetweenMarginWidthPx(DensityUtil.dp2px(36f));
        channelPager = findChildView(rootView, R.id.home_video_viewpager);
        channelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "onPageSelected." + ("position = " + position));
                currentPosition = position;
                // The old channel is kept before currentChannel is replaced, so the duration
                // report and the page statistic can both refer to where the user came from.
                Channel preChannel = currentChannel;
                // The old id is passed explicitly because currentPosition already points to the
                // new page, and reportDuration's fallback would otherwise name the new channel.
                reportChannelSwitch(preChannel.getId());
                if (hasChannelItems()) {
                    currentChannel = channels.get(position);
                    selectChannel(currentChannel);
                }

                // Swiping from 0 to 1, for example, records id square_original with ref
                // square_rcmd.
                recordPageStatistic(
                        preChannel,
                        currentChannel);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registering here lets the host activity call back into this fragment on tab events.
        if (getActivity() instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) getActivity()).addTabListener(this);
        }
    }

    /**
     * In the tab activity the result follows isNetworkReady; in any other activity it follows
     * whether the status bar is immersive; it is false when detached.
     */
    public final boolean isSquareVisible() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).isNetworkReady();
        } else if (getActivity() != null) {
            return DeviceUtil.isStatusBarImmersive(getActivity());
        }
        return false;
    }

    @Override
    public void onTabShow() {

    }

    @Override
    public void setRnum(String rnum) {
        // The rnum is held until the next recordPageStatistic, which sends it once and then clears
        // it.
        this.statisticRnum = rnum;
    }

    @Override
    public void setRef(String ref) {

    }

    @Override
    public void onTabChanged(String tag) {
        // The instrumentation enter and exit calls wrap no work of their own.
        NBSActionInstrumentation.onTabChangedEnter(tag);
        NBSActionInstrumentation.onTabChangedExit();
    }

    /**
     * 上报当前频道的页面统计
     */
    public final void reportCurrentChannel() {
        // channelId stays null when the fragment is detached or the host is another activity, and
        // the statistic then carries a null ref.
        String channelId = null;
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && isAdded()) {
            if (fragmentActivity instanceof IfengTabMainActivity) {
                channelId = ((IfengTabMainActivity) fragmentActivity).getPageType();
            }
        }
        // The bare Channel carries only the host's page type as its id, so that
        // recordPageStatistic can use it as the referrer.
        Channel initChannel = new Channel();
        initChannel.setId(channelId);
        recordPageStatistic(
                initChannel,
                currentChannel);
    }

    /**
     * 同步当前选中的频道
     */
    public final void selectChannel(Channel channel) {
        if (channel == null) {
            return;
        }
        // The report manager and the ad request manager both receive the same channel id, so later
        // reports and ad requests carry it.
        IfengNewsApp.requireInstance().getReportManager().setCurrentChannelId(channel.getId());
        AdRequestManager.getInstance().setChannelId(channel.getId());
    }

    /**
     * 页面统计
     */
    public final void recordPageStatistic(Channel fromChannel, Channel toChannel) {
        // Nothing is recorded when there is no destination channel, and statisticRnum is then kept
        // for the next record.
        if (toChannel != null) {
            String channelId = toChannel.getId();
            // A missing source channel gives an empty ref instead of null.
            String rchannelId = fromChannel != null ? fromChannel.getId() : "";
            PageStatisticBean bean = new PageStatisticBean();
            bean.setId(channelId);
            bean.setRef(rchannelId);
            bean.setRnum(statisticRnum);
            bean.setType(StatisticUtil.StatisticPageType.square.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
            // Clearing the value after the send means each rnum goes out with one page statistic
            // only.
            statisticRnum = "";
        }
    }

    /**
     * 频道切换时上报停留时长
     */
    public void reportChannelSwitch(String destChannelId) {
        reportDuration(destChannelId, false);
    }

    /**
     * 上报停留时长
     */
    public void reportDuration(String destChannelId, boolean isReportLast) {
        // With no channels there is nothing to attribute the time to, so the accumulated duration
        // is left untouched.
        if (!hasChannelItems()) {
            return;
        }
        if (currentPosition >= 0 && currentPosition < channels.size()) {
            // When reporting the last stay, time since the start mark is not added; only the
            // already accumulated duration is reported. Otherwise the start mark moves to now.
            if (!isReportLast) {
                StatisticUtil.addElapsedToDuration();
            }
            // Convert the accumulated milliseconds to seconds, so 4500 ms gives 4.5. Under 3
            // seconds nothing is recorded, and the accumulated duration is kept.
            float duration = StatisticUtil.getDuration() / 100f / 10f;
            if (duration < 3.0f) {
                return;
            }

            StringBuilder param = new StringBuilder();
            // A null or empty destination falls back to the channel at currentPosition;
            // onHiddenChanged and reportLastDuration pass null.
            String id = TextUtils.isEmpty(destChannelId) ? channels.get(currentPosition).getId() : destChannelId;
            // For example, id square_rcmd with 4.5 seconds yields type=ch$id=square_rcmd$sec=4.5.
            param.append("type=").append("ch")
                    .append("$id=").append(id)
                    .append("$sec=").append(duration);

            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, param.toString());
            // After a send, the start mark moves to now and the total goes back to zero, so the
            // next report counts only new time.
            StatisticUtil.resetStartTime();
            StatisticUtil.setDuration(0L);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Channels must come first, and the views before setupPager, because setupPager needs the
        // list, channelPager and channelTabLayout.
        initChannels();
        initViews();
        setupPager();
    }

    public final void setupPager() {
        // The adapter gets the child fragment manager, so page fragments are owned by this
        // fragment.
        pagerAdapter = new SquareFragmentAdapter(getActivity(), getChildFragmentManager(), channels);
        // With channels present, the first channel becomes current and is reported before the
        // pager shows it.
        if (hasChannelItems()) {
            // 默认选第一个
            currentChannel = channels.get(0);
            // 同步默认频道
            IfengNewsApp.requireInstance().getReportManager().setCurrentChannelId(channels.get(0).getId());
        }
        if (channelPager != null) {
            channelPager.setAdapter(pagerAdapter);
            // This restores the saved index, which is 0 on first creation.
            channelPager.setCurrentItem(currentPosition);
        }
        channelTabLayout.setViewPager(channelPager);
        // The timer is reset so the first stay starts now, and entry to the first channel is then
        // recorded with the host page type as ref.
        resetStatistics();
        reportCurrentChannel();
    }

    @Override
    public void refreshCurrentChannel() {
        // A refresh happens only while visible, and ignoreExpired true is passed down to the page.
        if (!isHidden()) {
            dispatchPullDownRefresh(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_news_square_old, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, currentChannel == null ? "" : currentChannel.getName() + "onHiddenChanged:hidden=" + currentChannel);
        // Only once pages exist; the current page is marked visible when this fragment shows and
        // invisible when it hides.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // 同步当前子页面的可见状态
            Fragment childFragment = getCurrentFragment();
            if (childFragment != null) {
                childFragment.setUserVisibleHint(!hidden);
            }
        }
        // Hiding sends the stay time for the channel at currentPosition; showing records page
        // entry again with the host page type as ref.
        if (hidden) {
            reportChannelSwitch(null);
        } else {
            reportCurrentChannel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
            // The back-navigation report is handled only while this fragment is the host's active
            // tab.
            if (activity != null && isAdded() && activity.getCurrentFragment() instanceof SquareFragment) {
                // The isBack flag is consumed once: the id and type are set, the report is sent
                // only if both are non-empty, and the flag is then cleared.
                if (StatisticUtil.isBack) {
                    StatisticUtil.backPageId = currentChannel == null ? "" : currentChannel.getId();
                    StatisticUtil.backPageType = StatisticUtil.StatisticPageType.square.toString();
                    if (!TextUtils.isEmpty(StatisticUtil.backPageId) && !TextUtils.isEmpty(StatisticUtil.backPageType)) {
                        IfengNewsFragment.reportPageBack(StatisticUtil.backPageId, StatisticUtil.backPageType);
                    }
                    StatisticUtil.isBack = false;
                }
            }
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * When visible, the placeholder height is set to the status bar height so the content starts
     * below the status bar.
     */
    public final void updateStatusBarPlaceholder() {
        if (isSquareVisible()) {
            statusPlaceBg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = statusPlaceBg.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusPlaceBg.setLayoutParams(layoutParams);
        } else {
            statusPlaceBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public class SquareFragmentAdapter extends BaseChannelFragmentPagerAdapter {

        public Context context;
        public FragmentManager fragmentManager;
        /**
         * This is the same list object as the fragment's channels, so getCount always matches the
         * current list.
         */
        public ArrayList<Channel> channelList;

        public SquareFragmentAdapter(Context context, FragmentManager fragmentManager, ArrayList<Channel> channelList) {
            super(fragmentManager);
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.channelList = channelList;
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // An empty list, an index past the end or a null entry returns null instead of a
            // fragment.
            if (!channelList.isEmpty() && position < channelList.size() && channelList.get(position) != null) {
                Channel channel = channelList.get(position);
                fragment = createFragment(context, channel);
                // The channel name is the tag, matching the lookup in findFragmentForChannel; the
                // two built-in names differ, so their tags do not collide.
                fragmentManager.beginTransaction().add(fragment, channel.getName());
            } else {
                fragment = null;
            }
            return fragment;
        }

        public final Fragment createFragment(Context context, Channel c) {
            // The exposure tracker is reset each time a page fragment is created.
            ExposureTimeTracker.reset();
            return ChannelUtil.newChannelFragment(context, c);
        }

        public Fragment findFragmentForChannel(Channel channel) {
            // Returns null when either the manager or the channel is missing.
            return fragmentManager != null && channel != null ? fragmentManager.findFragmentByTag(channel.getName()) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelList.get(position).getName();
        }
    }
}
