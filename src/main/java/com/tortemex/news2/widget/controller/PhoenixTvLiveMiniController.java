/*
 * Floating mini-window controller for a live stream, with no top or bottom bar. It starts in the
 * loading state and shows a play button once the controller is ready. It adds a close button in
 * the top-right corner that clears the player and reports a statistic. Taps on the window, the
 * error layout or the loading layout clear the current player and open the detail page with the
 * current videoInfo.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ScreenUtil;
import unnamed.IntentRouter;
import unnamed.VideoLauncher;

/**
 * 凤凰卫视直播Mini模式控制器
 */
@NBSInstrumented
public class PhoenixTvLiveMiniController extends BaseMediaController implements View.OnClickListener {

    /**
     * Shown by onControllerReady and hidden by onPlaybackReset and by its own click.
     */
    public ImageView livePlayButton;
    public FrameLayout loadingLayout;
    public FrameLayout errorLayout;
    public FrameLayout miniParentLayout;

    public PhoenixTvLiveMiniController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public PhoenixTvLiveMiniController(Context context, boolean shouldRestore, boolean isInList) {
        this(context, null, false, false);
    }

    public PhoenixTvLiveMiniController(Context context, AttributeSet attrs, boolean shouldRestore, boolean isInList) {
        super(context, attrs, shouldRestore, isInList);
    }

    public void hideLivePlayButton() {
        // Changes the button only when it is currently VISIBLE.
        if (livePlayButton != null && livePlayButton.getVisibility() == VISIBLE) {
            livePlayButton.setVisibility(GONE);
        }
    }

    @Override
    public void initLayouts() {
        super.initLayouts();

        miniParentLayout = (FrameLayout) findViewById(R.id.mini_parent_layout);
        miniParentLayout.setOnClickListener(this);

        livePlayButton = (ImageView) findViewById(R.id.live_play_button);
        livePlayButton.setOnClickListener(this);

        errorLayout = (FrameLayout) findViewById(R.id.error_layout);
        errorLayout.setOnClickListener(this);

        loadingLayout = (FrameLayout) findViewById(R.id.rl_video_loading);
        loadingLayout.setOnClickListener(this);

        // 凤凰卫视 小窗播放关闭此按钮
        ImageView closeIfengTvMini = new ImageView(context);
        closeIfengTvMini.setImageResource(R.drawable.video_float_mini_close);
        closeIfengTvMini.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Clears the player before the statistic is sent; videoInfo must still be non-null for
            // the statistic ID.
            new VideoLauncher().clearPlayer();
            ActionStatistic.newActionStatistic()
                    .addId(videoInfo.getStatisticID())
                    .addType(StatisticUtil.StatisticRecordAction.livepopoff)
                    .start();
            NBSActionInstrumentation.onClickEventExit();
        });
        // 24 dp converted to pixels and used for both width and height.
        int closeSize = ScreenUtil.dp2px(context, 24.0F);
        FrameLayout.LayoutParams closeIfengTvLp = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeIfengTvMini.setLayoutParams(closeIfengTvLp);
        // addView uses these params, top-right gravity included, in place of the ones set by
        // setLayoutParams above.
        FrameLayout.LayoutParams closeparent = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeparent.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(closeIfengTvMini, closeparent);
        // The mini window opens in the loading state until the controller is ready.
        showLoadingView();
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_phoenix_tv_float_mini_layout, null);
    }

    @Override
    public View getBottomLayout() {
        // Returns null because the mini window has no bottom bar; getTopLayout does the same for
        // the top bar.
        return null;
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return layoutInflater.inflate(R.layout.mini_controller_loading_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(R.layout.mini_controller_error_layout, null);
    }

    @Override
    public void showControllerDefault() {
        super.showControllerDefault();
    }

    @Override
    public void onControllerReady() {
        super.onControllerReady();
        // Shows the play button only when it is GONE, so an INVISIBLE button stays as it is.
        if (livePlayButton != null && livePlayButton.getVisibility() == GONE) {
            livePlayButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPlaybackReset() {
        super.onPlaybackReset();
        hideLivePlayButton();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()){
            case R.id.live_play_button:
                // Calls pauseAndShow with false, then hides the play button.
                pauseAndShow(false);
                livePlayButton.setVisibility(GONE);
                break;
            // The window, the error view and the loading view all lead to the detail page.
            case R.id.mini_parent_layout:
            case R.id.error_layout:
            case R.id.rl_video_loading:
                openDetailPage(videoInfo);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 打开详情页
     *
     * @param info 视频信息
     */
    public final void openDetailPage(VideoInfo info) {
        // The current player is cleared before the detail page opens.
        new VideoLauncher().clearPlayer();
        Extension extension = new Extension();
        extension.setType("phoenixTvdetail");
        PageStatisticBean statisticBean = new PageStatisticBean();
        Bundle bundle = new Bundle();
        statisticBean.setShowtype("");
        statisticBean.setReftype("");
        // info must be non-null; the sim id and payload come from it and the other fields are
        // empty strings.
        statisticBean.setSimid(info.getSimId());
        statisticBean.setRecomToken("");
        statisticBean.setPayload(info.getPayload());
        statisticBean.setTag("");
        IntentRouter.openPage(context, extension, 1, null, bundle);
    }
}
