/*
 * Hosts a SettingFragment, created with newInstance(true), inside this fragment's R.id.container,
 * and sizes a top_bar view to the status bar height. It sends a page statistic each time the
 * fragment goes from hidden to shown. The remaining lifecycle overrides add timing and tracking
 * calls around the framework's own.
 */
package com.tortemex.news2.antiaddiction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SettingFragment;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.DeviceUtil;
import unnamed.ScreenUtil;

@NBSInstrumented
public class AntiAddictionMineFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_anti_addiction_mine, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // replace swaps out any fragment already in the container, such as one restored by the
        // child fragment manager after recreation, instead of stacking a second one.
        SettingFragment settingFragment = SettingFragment.newInstance(true);
        getChildFragmentManager().beginTransaction().replace(R.id.container, settingFragment).commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden-to-shown change sends a page view; hiding sends nothing. The first
        // display after the fragment is added does not pass through this method.
        if (!hidden){
            sendPageStatistic();
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    public final void sendPageStatistic() {
        String pageType = null;
        // The ref stays null when the fragment is detached or its host is not an
        // IfengTabMainActivity. The statistic is then still sent, with a null ref, rather than
        // skipped.
        if (getActivity() != null && isAdded() && getActivity() instanceof IfengTabMainActivity) {
            pageType = ((IfengTabMainActivity) getActivity()).getPageType();
        }
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        // The id comes from StatisticPageType.ys and the type from StatisticPageType.set; start()
        // sends the single bean.
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.ys.toString());
        pageStatisticBean.setRef(pageType);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // statusHeight stays 0 when the device lacks translucent status bar support, so top_bar
        // then gets zero height. Otherwise it matches the status bar height and pushes the content
        // below the bar.
        int statusHeight = 0;
        if (DeviceUtil.supportsTranslucentStatusBar(getActivity())) {
            statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
        }
        View topBarView = view.findViewById(R.id.top_bar);
        ViewGroup.LayoutParams layoutParams = topBarView.getLayoutParams();
        layoutParams.height = statusHeight;
        // Setting the params again is what triggers a new layout with the changed height.
        topBarView.setLayoutParams(layoutParams);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
