/*
 * Moves a playing video view into a floating bar at the bottom of the screen and animates that bar
 * in and out by changing its bottom margin. showFloatVideo takes the MediaPlayerFrameLayout out of
 * its current parent and puts it in the bar's player frame with a new controller. It wires the
 * play/pause, close and title clicks to VideoPlayerPresenter, then calls slideIn. slideIn and
 * slideOut both write the container's RelativeLayout params and report every frame through
 * FloatListener, and scheduleHide queues a delayed slideOut on the handler. release clears pending
 * hide messages and drops both listeners.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;

/**
 * A controller for float video, manages float video show/hide status, interact with {@link VideoPlayerPresenter},
 * and provides operations for float video.
 */
public class FloatVideoController {

    /**
     * The bar whose bottomMargin is animated; its parent must be a RelativeLayout, since every
     * slide step casts its layout params to RelativeLayout.LayoutParams.
     */
    public LinearLayout container;
    public FloatCloseListener closeListener;
    /**
     * Stays null until showFloatVideo looks it up, so the icon methods do nothing before the bar
     * has been shown once.
     */
    public ImageView playPauseButton;

    // 通过 showPlayIcon 切换为播放图标后为 true，showPauseIcon 恢复暂停图标后为 false
    public boolean playIconShown = false;
    /**
     * Holds only the slide-out animation, so slideOut can ignore a call while one is still
     * running; slideIn builds its own local animator.
     */
    public ValueAnimator slideAnimator;
    public FloatListener listener;
    /**
     * Set to true when slideIn starts and back to false when the margin reaches 0, so a second
     * slideIn during that window does nothing.
     */
    public boolean hiding = false;

    /**
     * Message 1000 is the delayed hide posted by scheduleHide; the handler runs on the looper of
     * the thread that builds this controller.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    slideOut();
                    break;
                }

                default:
                    break;
            }
            return false;
        }
    });

    public FloatVideoController(LinearLayout container, FloatCloseListener closeListener) {
        this.container = container;
        this.closeListener = closeListener;
    }

    public final void slideIn() {
        if (isInvalid()) {
            return;
        }

        // The INVISIBLE state lets the bar be laid out and measured without being drawn, and the
        // post waits for that layout so getHeight is no longer 0.
        if (container.getVisibility() != View.VISIBLE && !hiding) {
            hiding = true;
            container.setVisibility(View.INVISIBLE);
            container.post(new Runnable() {
                @Override
                public void run() {
                    final int offset = container.getHeight();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    final int startMargin = -offset;
                    layoutParams.bottomMargin = startMargin;
                    container.setLayoutParams(layoutParams);

                    container.setVisibility(View.VISIBLE);
                    // Example: a bar 180 px tall starts at bottomMargin -180, fully below its
                    // parent's bottom edge, and rises to 0 over 250 ms.
                    ValueAnimator animator = ValueAnimator.ofInt(startMargin, 0);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(250);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int progress = ((int) animation.getAnimatedValue());

                            if (progress == 0) {
                                hiding = false;
                            }

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
                                    .getLayoutParams();
                            layoutParams.bottomMargin = progress;
                            container.setLayoutParams(layoutParams);
                            if (listener != null) {
                                // The last argument is true only on the frame that reaches margin
                                // 0, which is also when hiding is cleared.
                                listener.onSlideProgress(offset, progress, progress == 0);
                            }
                        }
                    });
                    animator.start();
                }
            });
        }
    }

    public void scheduleHide() {
        if (isInvalid()) {
            return;
        }
        // Each call queues another message, so two calls give two slideOut attempts, and the
        // running-animator check in slideOut drops the second.
        handler.sendEmptyMessageDelayed(1000, 2000);
    }

    public void release() {
        // A null token removes every pending message, so no slideOut fires after release.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        closeListener = null;
    }

    public final void recordAction(StatisticUtil.StatisticRecordAction action) {
        ActionStatistic.newActionStatistic()
                .addType(action)
                .start();
    }

    public void slideOut() {
        if (isInvalid()) {
            return;
        }
        if (container.getVisibility() != View.VISIBLE) {
            return;
        }

        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }

        // The height is read inside the post so it is measured after any layout still pending.
        container.post(() -> {
            final int offset = container.getHeight();
            slideAnimator = ValueAnimator.ofInt(0, -offset);
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            slideAnimator.setDuration(250);
            slideAnimator.addUpdateListener(animation -> {
                int progress = ((int) animation.getAnimatedValue());

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
                        .getLayoutParams();
                layoutParams.bottomMargin = progress;
                container.setLayoutParams(layoutParams);

                // Example: with height 180 the margin runs 0 to -180, and only at -180 is the bar
                // set to GONE and onSlide told the area is invisible.
                if (progress == -offset) {
                    container.setVisibility(View.GONE);
                }

                if (listener != null) {
                    listener.onSlide(offset, progress, progress == -offset);
                }
            });
            slideAnimator.start();
        });
    }

    public final boolean isInvalid() {
        if (container == null) {
            return true;
        }
        Context context = container.getContext();
        // Treats a missing context or a destroyed Activity as invalid, so no view or animation
        // work is done for a screen that has gone.
        return context == null || (context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context));
    }

    public void showPlayIcon() {
        if (isInvalid()) {
            return;
        }

        if (container.getVisibility() != View.VISIBLE) {
            return;
        }

        if (playPauseButton != null) {
            playIconShown = true;
            playPauseButton.setImageResource(R.drawable.detail_float_video_play);
        }
    }

    public void showPauseIcon() {
        // The flag is checked before the view checks, so the pause icon is only restored after
        // showPlayIcon has switched it.
        if (!playIconShown) {
            return;
        }

        if (isInvalid()) {
            return;
        }

        if (container.getVisibility() != View.VISIBLE) {
            return;
        }

        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.detail_float_video_pause);
            playIconShown = false;
        }
    }

    public void setListener(FloatListener listener) {
        this.listener = listener;
    }

    /**
     * Show float video, show {@link #playPauseButton}
     * and {@link #container}
     *
     * @param videoPlayerPresenter 视频播放器 presenter
     * @param playerFrameLayout    视频容器
     * @param relativeBottom       大于 0 时点击悬浮窗会传给 {@link FloatListener#onTitleClick(int)}
     */
    public void showFloatVideo(VideoPlayerPresenter videoPlayerPresenter, MediaPlayerFrameLayout playerFrameLayout,
                               int relativeBottom) {

        if (isInvalid()) {
            return;
        }

        // Does nothing while the bar is visible, so the player is not moved again into a bar it
        // already sits in.
        if (videoPlayerPresenter == null || playerFrameLayout == null || container.getVisibility() == View.VISIBLE) {
            return;
        }

        VideoInfo videoInfo = playerFrameLayout.getPlayingVideoInfo();
        if (videoInfo == null) {
            return;
        }

        Logger.d("DocVideoFloat", String.format("showVideoFloatRootLayout %s", ""));

        FrameLayout floatVideoPlayerContainer = (FrameLayout) container
                .findViewById(R.id.layout_video_float_player_container);
        playPauseButton = (ImageView) container.findViewById(R.id.float_video_play_or_pause_btn);
        ImageView closeBtn = (ImageView) container.findViewById(R.id.float_video_close_btn);
        TextView floatTitle = (TextView) container.findViewById(R.id.float_video_title);
        floatTitle.setText(videoInfo.getTitle());
        int playState = videoPlayerPresenter.getPlayState();
        // Presenter state 2 shows the play icon and state 1 shows the pause icon; any other state
        // leaves the icon as it was.
        if (playState == 2) {
            playPauseButton.setImageResource(R.drawable.detail_float_video_play);
        } else if (playState == 1) {
            playPauseButton.setImageResource(R.drawable.detail_float_video_pause);
        }
        playPauseButton.setOnClickListener(v -> {
            int playState1 = videoPlayerPresenter.getPlayState();
            // Tapping in state 2 calls resetToIdle and switches to the pause icon; tapping in
            // state 1 calls resetPlayer and switches to the play icon.
            if (playState1 == 2) {
                videoPlayerPresenter.resetToIdle();
                playPauseButton.setImageResource(R.drawable.detail_float_video_pause);
                recordAction(StatisticUtil.StatisticRecordAction.upvideo_start);
            } else if (playState1 == 1) {
                videoPlayerPresenter.resetPlayer();
                playPauseButton.setImageResource(R.drawable.detail_float_video_play);
                recordAction(StatisticUtil.StatisticRecordAction.upvideo_stop);
            }
        });

        closeBtn.setOnClickListener(v -> {
            // Closing slides the bar out, stops the player, puts play mode back to 0
            // (showFloatVideo sets 1), tells the close listener, and only then calls
            // restoreStandby.
            slideOut();
            videoPlayerPresenter.resetPlayer();
            videoPlayerPresenter.setPlayMode(0); // 更新播放模式
            if (closeListener != null) {
                closeListener.onClose();
            }

            videoPlayerPresenter.restoreStandby();
            recordAction(StatisticUtil.StatisticRecordAction.upvideo_off);
        });

        container.setOnClickListener(v -> {
            // The title callback fires only for a positive relativeBottom, but the title statistic
            // is recorded on every click.
            if (relativeBottom > 0) {
                if (listener != null) {
                    listener.onTitleClick(relativeBottom);
                }
            }
            recordAction(StatisticUtil.StatisticRecordAction.upvideo_title);
        });

        // 将播放器视图从原父 view 中移除
        ViewGroup playerFrameParentView = (ViewGroup) playerFrameLayout.getParent();
        // A view can have only one parent, so it must be removed from the old one before addView,
        // which would otherwise throw.
        if (playerFrameParentView != null) {
            playerFrameParentView.removeView(playerFrameLayout);
        }
        floatVideoPlayerContainer.addView(playerFrameLayout);

        // Read after addView, when the new parent has given the player layout params; both sizes
        // are then made to fill the float frame.
        ViewGroup.LayoutParams layoutParams = playerFrameLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerFrameLayout.setLayoutParams(layoutParams);

        // 重置播放控制器
        videoInfo.setVideoType("video_doc_h5_float");
        // The video type is set first because the new controller is built from this videoInfo,
        // with the same type string given again as the controller tag.
        playerFrameLayout.resetCurrentController(
                VideoPlayerFactory.createController(floatVideoPlayerContainer.getContext(), videoInfo, true),
                "video_doc_h5_float", false);

        videoPlayerPresenter.setPlayMode(1);

        // 播放器视图处理完成后显示悬浮视频区域
        slideIn();
    }

    /**
     * onSlideProgress is called on each slide-in frame and onSlide on each slide-out frame, both
     * with the bar height and the current bottom margin; onTitleClick gets relativeBottom.
     */
    public interface FloatListener {
        void onSlide(int offset, int progress, boolean isFloatAreaInvisible);

        void onSlideProgress(int offset, int progress, boolean isFloatAreaVisible);

        void onTitleClick(int y);
    }

}
