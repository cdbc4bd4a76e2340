/*
 * Shows a small popup anchored to a tapped view that lets the user unfollow an item. newInstance
 * saves the anchor's window position and the subscription bean as arguments, and onCreate reads
 * them back. onCreateView inflates the layout, and updateArrowPosition places the content above or
 * below the anchor with the matching arrow. Tapping the content calls onCancelClick, which asks
 * FollowUtil to cancel the follow; on success it records a statistic and sends a local broadcast.
 * Tapping anywhere else, or a configuration change, dismisses the dialog.
 */
package com.tortemex.news2.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.DensityUtil;
import unnamed.FollowUtil;
import unnamed.ScreenUtil;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;

/**
 * 消除关注对话框
 */
@NBSInstrumented
public class CancelFollowDialogFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String PARAM_TARGET_VIEW_Y = "param_target_view_y";

    private static final String PARAM_TARGET_VIEW_X = "param_target_view_x";

    private static final String PARAM_TARGET_VIEW_HEIGHT = "param_target_view_height";

    private static final String PARAM_SUBSCRIBE_BEAN = "param_subscribe_bean";

    private static final String PARAM_IS_CANCEL_FOLLOW_WEMEDIA = "param_is_cancel_follow_wemedia";

    /**
     * Anchor's top in window pixels, read from the arguments; updateArrowPosition later overwrites
     * it with the content's final Y.
     */
    public int targetViewY;

    /**
     * Anchor height minus its vertical padding; it is used only when the content goes below the
     * anchor.
     */
    public int targetViewHeight;

    public AddSubscribeBean subscribeBean;

    public ViewGroup contentContainer;

    public View topArrowImg;

    public View bottomArrowImg;

    /**
     * Chooses which statistic action is recorded after a successful unfollow.
     */
    public boolean cancelFollowWemedia;

    /**
     * x and y are the view's window location shifted by its left and top padding, so the anchor is
     * the view's content area. Example: a view at window y 900 with top and bottom padding of 10
     * and measured height 100 stores y 910 and height 80. With a null view no position keys are
     * written, so onCreate reads 0 for both and the popup opens at the top with the top arrow.
     */
    public static CancelFollowDialogFragment newInstance(View view, AddSubscribeBean subscribeBean, boolean cancelFollowWemedia) {
        Bundle bundle = new Bundle();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int x = location[0] + view.getPaddingLeft();
            int y = location[1] + view.getPaddingTop();
            int height = view.getMeasuredHeight() - view.getPaddingTop() - view.getPaddingBottom();
            bundle.putInt(PARAM_TARGET_VIEW_X, x);
            bundle.putInt(PARAM_TARGET_VIEW_Y, y);
            bundle.putInt(PARAM_TARGET_VIEW_HEIGHT, height);
        }
        bundle.putSerializable(PARAM_SUBSCRIBE_BEAN, subscribeBean);
        bundle.putBoolean(PARAM_IS_CANCEL_FOLLOW_WEMEDIA, cancelFollowWemedia);
        CancelFollowDialogFragment dialog = new CancelFollowDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The stored coordinates describe the old layout, so the popup is closed rather than left
     * pointing at the wrong place; the state-loss variant avoids an exception if state was already
     * saved.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    /**
     * With no arguments every field keeps its default (null bean, zero position). newInstance
     * always stores the flag, so the true default only applies to arguments built some other way.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        subscribeBean = (AddSubscribeBean) bundle.getSerializable(PARAM_SUBSCRIBE_BEAN);
        targetViewY = bundle.getInt(PARAM_TARGET_VIEW_Y);
        targetViewHeight = bundle.getInt(PARAM_TARGET_VIEW_HEIGHT);
        cancelFollowWemedia = bundle.getBoolean(PARAM_IS_CANCEL_FOLLOW_WEMEDIA, true);
    }

    /**
     * Builds the dialog with the app's dialog theme; onResume sizes its window later.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        Dialog dialog = new Dialog(context, R.style.MyDialogActivityTheme);
        ScreenUtil.applyDialogStyle(context, dialog);
        return dialog;
    }

    /**
     * The root view fills the window, so a tap outside the content dismisses. The content
     * container consumes its own clicks, so a tap on it starts the unfollow instead of dismissing.
     * The arrow views must be looked up before updateArrowPosition runs, because it uses them at
     * once.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.cancel_follow_dialog_content_view, null);
        contentView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });
        contentContainer = contentView.findViewById(R.id.content_container);
        topArrowImg = contentView.findViewById(R.id.top_arrow_img);
        bottomArrowImg = contentView.findViewById(R.id.bottom_arrow_img);
        contentContainer.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            onCancelClick();
            NBSActionInstrumentation.onClickEventExit();
        });
        updateArrowPosition();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every resume, once the window exists: the window gets full width and the display's
     * height, with a darker dim at night (0.40) than by day (0.30). setCancelable(true) lets the
     * back key close it.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.getDisplayHeight(IfengNewsApp.requireInstance());
        params.dimAmount = ThemeUtil.isNightMode() ? 0.40f : 0.30f;
        window.setAttributes(params);
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * An instance that is already added is dismissed first, so the same fragment can be shown
     * again. Any exception from the transaction is printed and swallowed, and the dialog then
     * stays unshown.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the arrow side now, but places the content only after layout, because the content's
     * height is needed to put it above the anchor.
     */
    public final void updateArrowPosition() {
        int screenHeight = DensityUtil.getScreenHeight(IfengNewsApp.requireInstance().getApplicationContext());
        // 目标位于屏幕下半部时，内容显示在目标上方，并使用底部箭头
        boolean showBottomArrow = targetViewY > (screenHeight / 2);
        topArrowImg.setVisibility(showBottomArrow ? View.GONE : View.VISIBLE);
        bottomArrowImg.setVisibility(showBottomArrow ? View.VISIBLE : View.GONE);
        // Example with a 2000 px screen: an anchor at y 1200 is below the middle, so content 300
        // px tall goes to 900 and ends at the anchor's top. An anchor at y 400 with height 80 puts
        // the content at 480, just under it. targetViewY is changed in place, and the content
        // becomes visible only after it is placed.
        contentContainer.post(() -> {
            if (showBottomArrow) {
                targetViewY -= contentContainer.getHeight();
            } else {
                targetViewY += targetViewHeight;
            }
            contentContainer.setY(targetViewY);
            contentContainer.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Returns silently if ViewUtils reports the fragment invalid. With no bean or context there is
     * nothing to cancel, so it only dismisses. The statistic uses the bean's id, while the cancel
     * request uses its follow id. The context is captured here so the success path can still
     * broadcast after the dialog is gone.
     */
    public final void onCancelClick() {
        if (ViewUtils.isFragmentInvalid(this)) {
            return;
        }
        Context context = getContext();
        if (subscribeBean == null || context == null) {
            dismissAllowingStateLoss();
            return;
        }
        String followId = subscribeBean.getId();
        String cateName = subscribeBean.getCateName();
        FollowUtil.SubscribeCallback callback = new FollowUtil.SubscribeCallback() {
            @Override
            public void onFail() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onSuccess() {
                dismissAllowingStateLoss();
                new ActionStatistic.Builder()
                        .addId(followId)
                        .addType(isCancelFollowWemedia(CancelFollowDialogFragment.this)
                                ? StatisticUtil.StatisticRecordAction.btnunsub
                                : StatisticUtil.StatisticRecordAction.unbtnset)
                        .addPty(StatisticUtil.StatisticPageType.ch.toString())
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(cateName))
                        .builder()
                        .runStatistics();
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
        // The result arrives through the callback, and the popup stays open until one of its
        // branches dismisses it.
        FollowUtil.cancelFollow(subscribeBean.getFollowId(), callback, true);
    }

    /**
     * Static accessor the anonymous callback uses to read the flag.
     */
    public static boolean isCancelFollowWemedia(CancelFollowDialogFragment fragment) {
        return fragment.cancelFollowWemedia;
    }

    /**
     * This and the lifecycle overrides below only wrap the default behaviour with instrumentation
     * hooks.
     */
    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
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
