/*
 * Page with a logo, a title, three lines of text and a button. Tapping the button records a
 * teen_model_open action statistic and opens AntiAddictionPwdSettingActivity. onCreateView
 * inflates the layout. onActivityCreated then reaches the views through getView(), sets the click
 * handler and applies day or night colors and drawables. The remaining lifecycle overrides only
 * add tracking calls around or after the framework's own.
 */
package com.tortemex.news2.antiaddiction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.DayNightModeHelper;

@NBSInstrumented
public class AntiAddictionCloseFragment extends Fragment {

    /**
     * Takes no arguments and sets no Bundle, so the fragment carries no state of its own across
     * recreation.
     */
    public static AntiAddictionCloseFragment newInstance() {

        return new AntiAddictionCloseFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout. Every lookup in this method relies on that order.
        getView().findViewById(R.id.openAntiAddictionTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // The statistic is built and sent before the activity starts, so each tap is
                // counted whether or not the launch succeeds.
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.teen_model_open)
                        .builder()
                        .runStatistics();
                // The intent carries no extras or flags; the password-setting screen gets no data
                // from this page.
                Intent intent = new Intent(getContext(), AntiAddictionPwdSettingActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The look is chosen once per view creation, so a later day/night switch shows only after
        // the view is rebuilt. Background, logo, title, the three content lines and the button
        // background switch together, and a new themed view needs an entry in both branches.
        if (DayNightModeHelper.isNightMode()){
            getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.night_17171A));
            ((ImageView) getView().findViewById(R.id.logoIv)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_shield_night));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.contentTv1)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.contentTv2)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.contentTv3)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            getView().findViewById(R.id.openAntiAddictionTv).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_btn_bg_night));
        }else {
            getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_FFFFFF));
            ((ImageView) getView().findViewById(R.id.logoIv)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_shield));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.contentTv1)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.contentTv2)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.contentTv3)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            getView().findViewById(R.id.openAntiAddictionTv).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_btn_bg));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_anti_addiction_close, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracking calls come after super in this and the following overrides, so they observe the
        // fragment's already-updated state.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        // Resume and start are bracketed with begin and end calls, so their timing covers the
        // framework's own work.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
