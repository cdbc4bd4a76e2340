/*
 * Hosts one channel tab. onCreate reads the Channel from the arguments. onViewCreated creates that
 * channel's content fragment via ChannelUtil, places it in R.id.layout_frame, may start its first
 * refresh, registers for tab changes and reports a page view. Hidden-state changes are forwarded
 * to the child; hiding records viewing time and showing reports a page view again. Viewing time
 * lives in static StatisticUtil fields (start time, accumulated duration, back flags) shared with
 * other pages, so resetStartTime, setDuration and record must run in the order used here.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.LoadableFragment;

import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.PageVisibilityListener;
import unnamed.ScreenUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class TabChannelFragment extends BaseFragment implements IfengTabMainActivity.TabChangeListener, PageVisibilityListener {

    /**
     * May stay null when arguments are missing. reportPageStatistic dereferences it, so every
     * caller checks it first: onViewCreated returns early and onHiddenChanged tests it.
     */
    public Channel channel;
    public Fragment contentFragment;
    /**
     * Given the status bar's height in tablet layout and set to GONE otherwise.
     */
    public View placeholderView;// 用来占位
    /**
     * Consumed by the next reportPageStatistic and then cleared to "", so it is sent with one page
     * report only.
     */
    public String rnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_generic_layout_content, container, false);
        initPlaceholder(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without a channel, or with a destroyed activity, no child is created; contentFragment
        // stays null and the later null and instanceof checks make forwarding a no-op.
        if (channel == null || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        IfengNewsApp.requireInstance().getReportManager().setCurrentChannelId(channel.getId());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        contentFragment = ChannelUtil.createFragment(activity, channel);
        transaction.replace(R.id.layout_frame, contentFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved; that replace may then be missing after a restore.
        transaction.commitAllowingStateLoss();

        // Auto-refresh only for loadable children whose channel is not self-loading, lazy-load or
        // manual-refresh; those channels start loading some other way.
        if (contentFragment instanceof LoadableFragment && !ChannelUtil.isSelfLoadingChannel(channel) && !ChannelUtil.isLazyLoadChannel(channel) && !ChannelUtil.isManualRefreshChannel(channel)) {
            // Deferred to a later main-thread message instead of being called while the child
            // transaction is still pending.
            getView().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    ((LoadableFragment)contentFragment).startRefresh(true);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addTabListener(this);
        }
        // Resets the shared start time so viewing time is counted from this view's creation.
        flushStatistics();
        reportPageStatistic();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child is hosted by the child fragment manager, and its hidden state is passed on
        // explicitly here.
        if (contentFragment != null) {
            contentFragment.onHiddenChanged(hidden);
        }
        if (hidden) {
            // Hiding adds the time since the start time to the accumulated duration and may record
            // it; see recordDuration.
            recordDuration(false);
        } else if (channel != null) {
            reportPageStatistic();
        }
    }

    @Override
    public void onPageSelected() {
        // Refreshes only when this tab is visible.
        if(!this.isHidden()){
            refreshContent();
        }
    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onPageShown() {
        // Records the already accumulated duration without adding the current interval, and only
        // while the activity's current fragment is HomeVideoFragment.
        if (getActivity() instanceof IfengTabMainActivity && ((IfengTabMainActivity) getActivity()).getCurrentFragment() instanceof HomeVideoFragment) {
            recordDuration(true);
        }
    }

    @Override
    public void onPageTitleChanged(String title) {

    }

    @Override
    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getChannelId() {
        // Returns "" rather than null when no channel was given.
        return channel == null ? "" : channel.getId();
    }

    public final void flushStatistics() {
        StatisticUtil.resetStartTime();
    }

    public final void updatePlaceholderHeight() {
        if (isTabletLayout()) {
            placeholderView.setVisibility(View.VISIBLE);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            placeholderView.setLayoutParams(layoutParams);
        } else {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public final void initPlaceholder(View view) {
        placeholderView = view.findViewById(R.id.view_generic_status_place_bg);
        updatePlaceholderHeight();
    }

    public boolean isTabletLayout() {
        FragmentActivity activity = getActivity();
        boolean isTabletLayout = false;
        if (activity instanceof IfengTabMainActivity) {
            isTabletLayout = ((IfengTabMainActivity) activity).isNetworkReady();
        } else {
            if (activity != null) {
                isTabletLayout = DeviceUtil.isTablet(activity);
            }
        }
        return isTabletLayout;
    }

    public void refreshContent() {
        if (contentFragment instanceof LoadableFragment) {
            ((LoadableFragment) contentFragment).startRefresh(true);
        }
    }

    /**
     * Duration is in milliseconds; dividing by 100 then 10 gives seconds. Example with isRecordAll
     * false: start time 10000, now 14500, prior duration 0 gives duration 4500 and time 4.5, which
     * is recorded as "type=<ch>$id=<id>$sec=4.5", after which start time and duration are reset.
     * With 2500 ms, time is 2.5, below 3, so nothing is recorded and the 2500 stays to be added to
     * the next interval.
     */
    public void recordDuration(boolean isRecordAll) {
        if (null == this.channel) {
            return;
        }
        if (!isRecordAll) { /* 记录一份 */
            final long pageStoppedTime = System.currentTimeMillis();
            StatisticUtil.setDuration(StatisticUtil.getDuration() + (pageStoppedTime - StatisticUtil.getStartTime()));
        }
        float time = StatisticUtil.getDuration() / 100.0f / 10.0f;   // time为秒
        if (time < 3.0f) {
            return;
        }
        final String id = this.channel.getId();
        final String type = StatisticUtil.StatisticPageType.ch.toString();
        StatisticUtil.record(StatisticUtil.StatisticRecordAction.duration, "type=" + type + "$id=" + id + "$sec=" + time);
        // Both resets follow the record so the next measurement starts from zero at the current
        // time.
        StatisticUtil.resetStartTime();
        StatisticUtil.setDuration(0L);
    }

    @Override
    public void onTabChanged(String tag) {
        NBSActionInstrumentation.onTabChangedEnter(tag);
        NBSActionInstrumentation.onTabChangedExit();
    }

    public void reportPageStatistic() {
        FragmentActivity activity = getActivity();
        // ref comes from the activity's page type only when attached to an IfengTabMainActivity;
        // otherwise it is null.
        String ref = activity != null && isAdded() && activity instanceof IfengTabMainActivity
                ? ((IfengTabMainActivity) activity).getPageType()
                : null;
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(channel.getId());
        pageStatisticBean.setRef(ref);
        // For the "bottomNavLive" channel, the channel's type is used when it names a
        // StatisticPageType constant. valueOf throws for an unknown or null name, and the catch
        // falls back to ch. All other channels are typed ch and tagged t40.
        if (TextUtils.equals("bottomNavLive", channel.getId())) {
            try {
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.valueOf(channel.getType()).toString());
            } catch (Exception e) {
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.ch.toString());
            }
        } else {
            pageStatisticBean.setType(StatisticUtil.StatisticPageType.ch.toString());
            pageStatisticBean.setTag(StatisticUtil.TagId.t40.toString());
        }
        pageStatisticBean.setRnum(rnum);
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start();
        rnum = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent are not forwarded to the child.
        if (null == data) {
            return;
        }
        if (null != contentFragment) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            IfengTabMainActivity tabMainActivity = (IfengTabMainActivity) activity;
            // Runs the back report only while a TabChannelFragment is the activity's current page
            // and the shared isBack flag is set. Clearing the flag afterwards makes it report once
            // per return.
            if (tabMainActivity != null && isAdded() && tabMainActivity.getCurrentFragment() instanceof TabChannelFragment) {
                // 由其他页面返回
                if (StatisticUtil.isBack) {
                    // With no channel the id falls back to "channel"; an empty channel id makes
                    // the check below skip the report.
                    StatisticUtil.backPageId = channel == null ? "channel" : channel.getId();
                    StatisticUtil.backPageType = StatisticUtil.StatisticPageType.ch.toString();
                    if (!TextUtils.isEmpty(StatisticUtil.backPageId) && !TextUtils.isEmpty(StatisticUtil.backPageType)) {
                        IfengNewsFragment.reportPageBack(StatisticUtil.backPageId, StatisticUtil.backPageType);
                    }
                    StatisticUtil.isBack = false;
                }
            }
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
