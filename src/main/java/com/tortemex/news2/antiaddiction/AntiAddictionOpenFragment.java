/*
 * Shows the anti-addiction home page for when the mode is already on. The view is inflated in
 * onCreateView. In onActivityCreated, the two buttons are wired to open the close-mode and
 * change-password activities, and day or night colours are applied to every themed view. The
 * remaining lifecycle overrides call super and report the event to the NBS fragment tracking
 * helpers, either bracketing super with begin/end calls or notifying after it.
 */
package com.tortemex.news2.antiaddiction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import unnamed.ThemeUtil;

/**
 * 防沉迷首页：已开启
 */
@NBSInstrumented
public class AntiAddictionOpenFragment extends Fragment {

    public static AntiAddictionOpenFragment newInstance() {
        return new AntiAddictionOpenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin/end calls surround the inflate so the performance agent can time view
        // creation. attachToRoot is false because the fragment manager attaches the returned view
        // itself.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_anti_addiction_open, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated view. A layout without this id would throw when setting the
        // listener.
        getView().findViewById(R.id.closeAntiAddictionTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // The close statistic is recorded before the activity starts, so it is logged on
                // every tap, even if the user then backs out of the close screen.
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.teen_model_close).builder().runStatistics();
                // The click comes from this fragment's own view, so the fragment is attached and
                // getContext() can serve as the Intent source.
                Intent intent = new Intent(getContext(), AntiAddictionCloseActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        getView().findViewById(R.id.updatePwdTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                Intent intent = new Intent(getContext(), AntiAddictionUpdatePwdActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Night mode is read once, when the view is set up. A theme switch while the page is
        // showing is not reflected until the view is created again.
        if (ThemeUtil.isNightMode()) {
            getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.night_17171A));
            ((ImageView) getView().findViewById(R.id.logoIv)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_shield_night));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.contentTv1)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.contentTv2)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            ((TextView) getView().findViewById(R.id.contentTv3)).setTextColor(ContextCompat.getColor(getContext(), R.color.night_CFCFD1));
            // Only the close button gets a themed background. The change-password text keeps
            // whatever styling the layout gives it.
            getView().findViewById(R.id.closeAntiAddictionTv).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_btn_bg_night));
        } else {
            getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_FFFFFF));
            ((ImageView) getView().findViewById(R.id.logoIv)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_shield));
            ((TextView) getView().findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.contentTv1)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.contentTv2)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            ((TextView) getView().findViewById(R.id.contentTv3)).setTextColor(ContextCompat.getColor(getContext(), R.color.day_212223));
            getView().findViewById(R.id.closeAntiAddictionTv).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.anti_addiction_btn_bg));
        }
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // super runs first so the tracker sees the fragment's updated hidden state.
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
        // Bracketing super lets the agent measure the time spent inside Fragment.onResume.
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
        // The tracker is told after super so it receives the fully created view and the saved
        // state.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is forwarded after super has stored it, for fragments shown in
        // pagers.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
