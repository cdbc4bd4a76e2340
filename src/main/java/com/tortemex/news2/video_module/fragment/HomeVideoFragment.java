/*
 * Runs the video tab as a pager of channels. It reads the video channel list from a channel
 * manager and builds a pager adapter with one child fragment per channel. It binds a channel menu
 * to that pager. The shown channel lives in currentChannel and pageIndex, which change on page
 * selection, on channel edits and through static pending fields. Each channel switch reports watch
 * duration and page statistics and tells the report and ad managers about the channel. onCreate
 * must create the manager before onViewCreated runs initViews and then setupChannels, and the
 * update listener set in onResume is cleared in onPause.
 */
package com.tortemex.news2.video_module.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.fragment.SubscriptionVideoChannelFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.adapter.HomeVideoFragmentAdapter;
import com.tortemex.news2.widget.ChannelMenu;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;
import com.jaltavia.loader.Request;

import java.util.ArrayList;

import unnamed.ChannelManager;
import unnamed.ChannelManager2;
import unnamed.ChannelUpdateListener;
import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.AdRequestManager;
import unnamed.Logger;
import unnamed.ViewUtils;
import unnamed.NetworkUtil;
import unnamed.ExposureTimeTracker;
import unnamed.PageVisibilityListener;
import unnamed.EventBus;
import unnamed.ScreenUtil;
import unnamed.DataRequest;
import unnamed.SearchRouter;

@NBSInstrumented
public class HomeVideoFragment extends BaseFragment implements IfengTabMainActivity.TabChangeListener, PageVisibilityListener, ChannelTabLayout.OnItemSelectedListener {

    public static final String TAG = HomeVideoFragment.class.getSimpleName();

    /**
     * Position of the shown page in channels. It is saved under "page_index" and restored in
     * onCreate. After the list changes it can fall outside the list, so reportDurationStatistic
     * range-checks it.
     */
    public int pageIndex;
    /**
     * Set through setRnum and attached to the next page statistic only; reportPageStatistic resets
     * it to empty after one report.
     */
    public String pageRnum;

    public ViewGroup rootView;

    public ChannelMenu channelMenu;
    public RelativeLayout settingAddLayout;

    public View statusPlaceBgView;
    public View searchView;

    /**
     * Replaced as a whole by setupChannels and onChannelListChanged. It stays null until the first
     * setup, which is why hasChannels checks for null.
     */
    public ArrayList<Channel> channels;
    /**
     * Null while no channel has been chosen, so callers substitute an empty id for it.
     */
    public Channel currentChannel = null;
    public UniversalViewPager viewPager;
    public HomeVideoFragmentAdapter adapter;
    public ChannelManager channelDataManager = null;
    /**
     * Static, so one value is shared by every instance. setupChannels reads it but never clears
     * it, so it steers each rebuild until it is set again.
     */
    public static String pendingChannelId;
    /**
     * Applied once through the channel menu at the end of setupChannels and then set back to null.
     */
    public static String pendingSelectId;

    public Channel getCurrentChannel() {
        return this.currentChannel;
    }

    /**
     * 判断当前Fragment布局是否有效/或者是add过
     */
    public final boolean isFragmentActive() {
        return isAdded() && !ViewUtils.isFragmentInvalid(this);
    }

    /**
     * 通知当前频道的子Fragment下拉刷新
     */
    public final void pullDownRefresh(boolean ignoreExpired) {
        Fragment currentFragment = getCurrentFragment();
        // Only loadable children can refresh; any other child type, or no adapter yet, makes this
        // a no-op with no event posted.
        if (currentFragment != null && currentFragment instanceof LoadableFragment) {
            // Channels outside expiry control always refresh, whatever the caller passed.
            if (!ChannelUtil.isExpiryControlled(currentChannel)) {
                ignoreExpired = true;
            }
            Logger.debug(TAG, "dispatch pullDownRefresh.ignoreExpired=" + ignoreExpired);
            ((LoadableFragment) currentFragment).pullDownRefresh(ignoreExpired);
            if (currentChannel != null) {
                String id = currentChannel.getId();
                // The event tag is "channel_" plus the id, for example "channel_abc" for id "abc".
                EventBus.post(new EventTempBean("channel_" + id, "channelDown"));
            }
        }
    }

    public static void setPendingChannelId(String id) {
        pendingChannelId = id;
    }

    public static void setPendingSelectId(String id) {
        pendingSelectId = id;
    }

    /**
     * One-shot referrer for the next page statistic; reportPageStatistic uses it in place of the
     * previous channel id and then clears it.
     */
    public static String pendingRef;

    public static String getPendingRef() {
        return pendingRef;
    }

    public static void setPendingRef(String pendingRef) {
        HomeVideoFragment.pendingRef = pendingRef;
    }

    /**
     * The return type is inferred at the call site, so asking for the wrong view type fails with a
     * ClassCastException there.
     */
    public final <T extends View> T findView(View root, @IdRes int id) {
        return root.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.video_module_fragment_home_video, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because setupChannels uses channelMenu and viewPager, which
        // initViews looks up.
        initViews();
        setupChannels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated, because setupChannels reads channels from it.
        channelDataManager = new ChannelManager();
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("page_index", 0);
        }
    }

    /**
     * Only resets the statistic start time. It is called after a duration report and after channel
     * setup, so the next duration starts counting from then.
     */
    public final void reportStatistics() {
        StatisticUtil.resetStartTime();
    }

    public final void updateStatusBarPlaceholder() {
        // In immersive mode the placeholder takes the status bar's height, so the header sits
        // below the bar; otherwise the view is removed from layout.
        if (isImmersiveStatusBar()) {
            statusPlaceBgView.setVisibility(View.VISIBLE);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams params = statusPlaceBgView.getLayoutParams();
            params.height = statusBarHeight;
            statusPlaceBgView.setLayoutParams(params);
        } else {
            statusPlaceBgView.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        channelMenu = findView(rootView, R.id.channel_menu);
        statusPlaceBgView = findView(rootView, R.id.view_video_status_place_bg);
        updateStatusBarPlaceholder();

        settingAddLayout = (RelativeLayout) findView(rootView, R.id.rl_setting_add);
        settingAddLayout.setOnClickListener(new View.OnClickListener() {
            // Per-listener timestamp of the last accepted click. A click within 1000 ms of it is
            // rapid and does not move the mark. For example, with an accepted click at 0 ms, a
            // click at 800 ms is ignored and one at 1200 ms is accepted.
            private long lastClickTime = 0;
            private boolean isRapidClick() {
                boolean isRapidClick = false;
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 1000) {
                    isRapidClick = true;
                } else {
                    lastClickTime = now;
                    isRapidClick = false;
                }
                return isRapidClick;
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);

                // 点击过快时忽略
                if (!isFragmentActive() || isRapidClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.vch_add)
                        .builder()
                        .runStatistics();
                Fragment fragment = new SubscriptionVideoChannelFragment();
                Bundle bundle = new Bundle();
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                // The referrer is the current channel id, or empty when there is none.
                pageStatisticBean.setRef(currentChannel == null ? "" : currentChannel.getId());
                bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
                fragment.setArguments(bundle);

                // Adds the subscription screen over the activity's layout_content with a
                // back-stack entry, so Back removes it. commitAllowingStateLoss lets the commit go
                // through even after state has been saved.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.in_from_bottom,
                        R.anim.out_to_bottom,
                        R.anim.in_from_bottom,
                        R.anim.out_to_bottom
                );
                transaction.add(R.id.layout_content, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchView = findView(rootView,R.id.home_video_search);
        searchView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            FragmentActivity activity = getActivity();
            SearchRouter.startSearch(activity,
                    "", currentChannel == null ? "" : currentChannel.getId(), -1, "video_search");
            NBSActionInstrumentation.onClickEventExit();
        });

        viewPager = (UniversalViewPager) findView(rootView, R.id.home_video_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "onPageSelected.position = " + position);
                pageIndex = position;
                // The previous channel is kept so the page statistic can use its id as the
                // referrer.
                Channel oldChannel = currentChannel;
                reportDuration();
                // With an empty list, currentChannel keeps its old value.
                if (hasChannels()) {
                    currentChannel = channels.get(position);
                    markChannelRead(currentChannel);
                }
                reportPageStatistic(oldChannel, currentChannel);
                // Channels outside expiry control refresh on every selection.
                if (!ChannelUtil.isExpiryControlled(currentChannel)) {
                    pullDownRefresh(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab callbacks are registered only when the host is the tab main activity.
        if (getActivity() instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) getActivity()).addTabListener(this);
        }
    }

    public boolean isImmersiveStatusBar() {
        // Under the tab main activity the answer comes from its isNetworkReady. Otherwise it
        // depends on device support, and it is false when the fragment is detached.
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).isNetworkReady();
        } else if (getActivity() != null) {
            return DeviceUtil.supportsImmersiveStatusBar(getActivity());
        }
        return false;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public Fragment getCurrentFragment() {
        // Null until setupChannels creates the adapter. The child is looked up by channel, not by
        // pager position.
        return adapter != null ? adapter.getFragment(currentChannel) : null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, currentChannel == null ? "" : currentChannel.getName() + "onHiddenChanged:hidden=" + currentChannel);
        // Visibility is passed down to the current child. Hiding closes the duration segment;
        // showing records a new page view.
        if (adapter != null && adapter.getCount() > 0) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(!hidden);
            }
        }
        if (hidden) {
            reportDuration();
        } else {
            recordCurrentPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the listener set in onResume, so channel updates do not rebuild the list while
        // the fragment is paused.
        ChannelManager2.setUpdateListener(null);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
            // A page view is reported on resume only when this fragment is the activity's current
            // tab and StatisticUtil.isBack is set. The flag is then reset, so the report happens
            // once per return.
            if (activity != null && isAdded() && activity.getCurrentFragment() instanceof HomeVideoFragment
                    && StatisticUtil.isBack) {
                StatisticUtil.pageId = currentChannel == null ? "" : currentChannel.getId();
                StatisticUtil.pageType = StatisticUtil.StatisticPageType.ch.toString();
                // The page type always comes from the enum, so in practice this check skips the
                // report only when there is no current channel id.
                if (!TextUtils.isEmpty(StatisticUtil.pageId) && !TextUtils.isEmpty(StatisticUtil.pageType)) {
                    IfengNewsFragment.reportPageView(StatisticUtil.pageId, StatisticUtil.pageType);
                }
                StatisticUtil.isBack = false;
            }
        }
        // 频道数据更新后重新加载频道列表
        ChannelManager2.setUpdateListener(new ChannelUpdateListener() {
            @Override
            public void onUpdate(boolean changed) {
                Logger.debug(TAG, "onUpdate");
                // setupChannels rebuilds the adapter and reapplies the pending ids whatever the
                // changed flag says.
                setupChannels();
            }
        });
        if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())) {
            // Tells the ad manager the resumed channel again, since it may have been told about
            // another channel while this fragment was paused.
            AdRequestManager.getInstance().onChannelSelected(currentChannel.getId());
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onTabChanged(String tabTag) {
        NBSActionInstrumentation.onTabChangedEnter(tabTag);
        NBSActionInstrumentation.onTabChangedExit();
    }

    @Override
    public void onReportDuration() {
        // Reports with stopTimer true, so the stored total is used as it is; this only happens
        // while this fragment is the current tab.
        if (getActivity() instanceof IfengTabMainActivity && ((IfengTabMainActivity) getActivity()).getCurrentFragment() instanceof HomeVideoFragment) {
            reportDurationStatistic(true);
        }
    }

    public final boolean hasChannels() {
        return channels != null && channels.size() > 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_index", pageIndex);
    }

    @Override
    public void onItemReselected(int postion) {
    }

    @Override
    public void onItemSelected(int position) {
        // Positions past the end of the list are ignored.
        if (position < channels.size()) {
            markChannelNotNew(channels.get(position));
        }
    }

    @Override
    public void onRnumChanged(String rnum) {
    }

    @Override
    public void setRnum(String rnum) {
       pageRnum = rnum;
    }

    @Override
    public void onTabReselected() {
    }

    public void onChannelListChanged(Channel channel) {
        // Returns early when detached and also when the manager returns an empty list; in that
        // case the menu and pager keep the old channels.
        if (!isFragmentActive()) {
            return;
        }
        markChannelNotNew(channel);
        ArrayList<Channel> changedChannels = channelDataManager.getVideoChannels();
        if (changedChannels.isEmpty()) {
            return;
        }
        // The menu is rebound even when the list turns out to be unchanged.
        channelMenu.bindChannelArrayList(viewPager, changedChannels);
        boolean channelsDataChanged = ChannelUtil.isChannelListChanged(changedChannels, channels);
        Logger.debug(TAG, "notifyChannelChange channelsDataChanged：" + channelsDataChanged);
        if (channelsDataChanged) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.vch_editch).builder().runStatistics();
            channels = changedChannels;
            viewPager.getAdapter().notifyDataSetChanged();
            // Keeps the view on the same channel after a reorder; contains and indexOf depend on
            // Channel's equals. For example, with current B and the new list [C, B, A], pageIndex
            // becomes 1. If B was removed, the old pageIndex is kept.
            if (currentChannel != null && channels.contains(currentChannel)) {
                pageIndex = channels.indexOf(currentChannel);
            }
            // selectChannel ends by calling setupChannels, which builds a fresh adapter from the
            // manager.
            selectChannel(pageIndex);
            ChannelManager2.notifyChanged("phoenixTv");
        }
        // A channel passed in by the caller takes priority over the position computed above when
        // it is in the list.
        if (channel != null && channels.contains(channel)) {
            pageIndex = channels.indexOf(channel);
        }
        channelMenu.setCurrentItem(pageIndex);
    }

    public void recordCurrentPage() {
        String id = null;
        // The activity's page type is used as the referrer id. Outside the tab main activity it is
        // null, so the ref is null unless a pending ref is set.
        if (getActivity() != null && isAdded() && getActivity() instanceof IfengTabMainActivity) {
            id = ((IfengTabMainActivity) getActivity()).getPageType();
        }
        Channel tab = new Channel();
        tab.setId(id);
        reportPageStatistic(tab, currentChannel);
    }

    public final void selectChannel(int position) {
        // Out-of-range or null entries leave the selection unchanged and report nothing.
        if (!isFragmentActive() || position < 0) {
            return;
        }
        if (channels == null || channels.isEmpty() || position >= channels.size() || channels.get(position) == null) {
            return;
        }
        Channel oldChannelChannel = currentChannel;
        currentChannel = channels.get(position);
        int oldIndex = pageIndex;
        pageIndex = position;
        // The swipe direction is recorded as right or left by comparing indexes; reselecting the
        // same index records no action.
        if(position > oldIndex) {
            startActionStatistic(StatisticUtil.StatisticRecordAction.right);
        } else if(position < oldIndex) {
            startActionStatistic(StatisticUtil.StatisticRecordAction.left);
        }
        FragmentManager fm = getChildFragmentManager();
        if (oldChannelChannel != null) {
            // Children are found by using the channel name as their tag. The previous child drops
            // to normal request priority, and its data-store entry is released only while the
            // network is available.
            Fragment fragment = fm.findFragmentByTag(oldChannelChannel.getName());
            if (fragment != null) {
                if (NetworkUtil.isNetworkAvailable()) {
                    IfengNewsApp.requireInstance().getDataStore().release(fragment);
                }
                if(fragment instanceof LoadableFragment) {
                    ((LoadableFragment) fragment).priority = Request.Priority.NORMAL;
                }
            }
        }
        reportDuration();
        markChannelRead(currentChannel);
        reportPageStatistic(oldChannelChannel, currentChannel);
        // Exposure timing restarts for the newly selected channel.
        ExposureTimeTracker.reset();
        Fragment f = fm.findFragmentByTag(currentChannel.getName());
        // The new child's requests get foreground priority.
        if(f != null && f instanceof LoadableFragment){
            ((LoadableFragment) f).priority = DataRequest.FOREGROUND_PRIORITY;
        }
        // Rebuilds the adapter and sets the pager to pageIndex, so the pager moves to the chosen
        // position.
        setupChannels();
    }

    public final void markChannelRead(Channel channel) {
        // A null channel leaves both the report manager and the ad manager unchanged.
        if (channel == null) {
            return;
        }
        IfengNewsApp.requireInstance().getReportManager().setCurrentChannel(channel.getId());
        AdRequestManager.getInstance().onChannelSelected(channel.getId());
    }

    public final void startActionStatistic(StatisticUtil.StatisticRecordAction recordAction) {
        ActionStatistic.newActionStatistic().addType(recordAction).start();
    }

    /**
     * 页面统计
     */
    public void reportPageStatistic(Channel tab, Channel newChannel) {
        // A null channel reports nothing and leaves pendingRef and pageRnum untouched.
        if (newChannel != null) {
            String id = newChannel.getId();
            String ref = tab != null ? tab.getId() : "";
            Enum type = StatisticUtil.StatisticPageType.vch;
            // A pending ref overrides the previous channel id. For example, with tab id "a" and
            // pendingRef "push", the ref is "push" and pendingRef becomes null.
            if (!TextUtils.isEmpty(getPendingRef())) {
                ref = getPendingRef();
                setPendingRef(null);
            }

            PageStatisticBean pageStaBean = new PageStatisticBean();
            pageStaBean.setId(id);
            pageStaBean.setRef(ref);
            pageStaBean.setType(type.toString());
            pageStaBean.setRnum(pageRnum);

            PageStatistic.newPageStatistic()
                    .addPageStatisticBean(pageStaBean)
                    .start();
            pageRnum = "";
        }
    }

    /**
     * 统计子频道视频播放时长
     */
    public void reportDuration() {
        reportDurationStatistic(false);
    }

    public void reportDurationStatistic(boolean stopTimer) {
        if (!hasChannels()) {
            return;
        }
        // Guards pageIndex, which can be stale after the list shrinks.
        if (pageIndex < 0 || pageIndex >= channels.size()) {
            return;
        }

        if (!stopTimer) {
            // With stopTimer false, the time since the last start mark is added to the running
            // total and the mark moves to now. With true, the stored total is reported as it is,
            // with no elapsed time added.
            StatisticUtil.addElapsedToDuration();
        }
        // Divides the stored duration by 1000 in total. For example, 2500 gives 2.5, which is
        // below 3, so nothing is reported and the total is kept to add up with later time. 4200
        // gives 4.2, which is reported and reset.
        float sec = StatisticUtil.getDuration() / 100f / 10f;
        if (sec < 3f) {
            return;
        }

        String subChId = channels.get(pageIndex).getId();

        // The payload has the form "type=chvideo$id=abc$sec=4.2".
        StatisticUtil.record(StatisticUtil.StatisticRecordAction.duration, "type=chvideo$id=" + subChId + "$sec=" + sec);
        reportStatistics();
        // Cleared only after a report, so stays under three seconds keep adding up.
        StatisticUtil.setDuration(0L);
    }

    public final void setupChannels() {
        channels = channelDataManager.getVideoChannels();
        // A new adapter is built on every call, so child fragments are looked up again through it.
        adapter = new HomeVideoFragmentAdapter(getActivity(),
                getChildFragmentManager(), channels);

        if (hasChannels()) {
            boolean hasInit = false;
            int firstNewChannelIndex = 0;
            // Without a pending id, the first channel becomes current while pageIndex keeps its
            // value, which may have been restored from saved state.
            if (TextUtils.isEmpty(pendingChannelId)) {
                currentChannel = channels.get(0);
                IfengNewsApp.requireInstance().getReportManager().setCurrentChannel(channels.get(0).getId());
            } else {
                // The loop stops at the first id equal to the pending id. If none matches, it runs
                // through the whole list, so pageIndex ends on the last "vch_sele" seen or on 0,
                // and currentChannel stays unchanged.
                for (Channel channel : channels) {
                    if ("vch_sele".equals(channel.getId())) {
                        firstNewChannelIndex = channels.indexOf(channel);
                    }
                    if (pendingChannelId.equals(channel.getId())) {
                        hasInit = true;
                        pageIndex = channels.indexOf(channel);
                        currentChannel = channel;
                        IfengNewsApp.requireInstance().getReportManager().setCurrentChannel(pendingChannelId);
                        break;
                    }
                }

                if (!hasInit) {
                    pageIndex = firstNewChannelIndex;
                }
            }
        }


        // The pager is set to pageIndex only after the new adapter is in place.
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(pageIndex);
            markChannelNotNew(currentChannel);
        }
        channelMenu.bindChannels(viewPager, channels);
        channelMenu.setOnItemSelectedListener(this);
        reportStatistics();
        recordCurrentPage();
        // A pending select id is applied after binding, through the menu, and then cleared so it
        // takes effect once.
        if (!TextUtils.isEmpty(pendingSelectId)) {
            selectChannelById(pendingSelectId);
            pendingSelectId = null;
        }
        // Tells the report and ad managers the final current channel, even when it did not change.
        markChannelRead(currentChannel);
    }


    public void selectChannelById(String pendingSelectId) {
        int pendingIndex = -1;
        // The loop has no break, so the last matching index wins; with no match the menu is left
        // where it is.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(pendingSelectId)) {
                pendingIndex = i;
            }
        }
        if (pendingIndex >= 0 && pendingIndex < channels.size()) {
            channelMenu.setCurrentItem(pendingIndex);
        }
    }

    @Override
    public void onRefresh() {
        // A hidden tab ignores refresh requests; a visible one always refreshes, ignoring expiry.
        if (!isHidden()) {
            pullDownRefresh(true);
        }
    }

    public final void markChannelNotNew(Channel channel) {
        // Only channels flagged 1 are written. The update goes through the manager as is_new 0,
        // and the in-memory Channel object is not changed here.
        if (channel != null && channel.getIsNew() == 1) {
            ContentValues values = new ContentValues();
            values.put("is_new", 0);
            channelDataManager.updateChannel(channel.getId(), values);
        }
    }


}
