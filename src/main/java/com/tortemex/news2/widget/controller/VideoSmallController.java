/*
 * A compact video controller that replaces click handling with a gesture detector. A single tap
 * toggles play/pause after a 200 ms wait, and a double tap cancels that wait, plays a heart
 * animation at the touch point and, when the animation ends, asks the listener for the next video.
 * It has no top or bottom bar, shows a start button when paused and shows an error text that tints
 * the video id. While attached it listens for network changes: it shows a data-usage toast, whose
 * text is built in setVideoInfo, when mobile data connects and hides it on Wi-Fi. One shared
 * handler carries the delayed tap, the end of the double-tap window and the toast hide.
 */
package com.tortemex.news2.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.video.VideoInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Random;

import unnamed.FlowToastUtil;
import unnamed.Logger;
import unnamed.NetworkStateListener;
import unnamed.NetworkStateManager;
import unnamed.VideoTypeUtil;

@NBSInstrumented
public class VideoSmallController extends BaseMediaController implements View.OnClickListener, NetworkStateListener {
    public TextView errorText;
    public View errorRetryView;
    public ImageView startButton;
    public TextView flowToastText;

    public GestureDetector gestureDetector;
    /**
     * True for 600 ms after a double tap; a single tap in that window is swallowed instead of
     * toggling playback.
     */
    public boolean doubleTapping = false;
    /**
     * The last single-tap action that was posted, kept so onDoubleTap can cancel just that post.
     */
    private Runnable pendingSingleTap;

    public VideoSmallController(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public VideoSmallController(Context context, boolean isLive) {
        this(context, null, isLive);
    }

    public VideoSmallController(Context context, AttributeSet attrs, boolean isLive) {
        super(context, attrs, isLive, false, false, Gravity.BOTTOM);
        // Always starts unmuted, whatever the stored preferences say.
        muted = false;
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        errorText = (TextView) findViewById(com.ifext.newvideo.R.id.error_text);
        errorRetryView = findViewById(com.ifext.newvideo.R.id.error_retry);
        startButton = (ImageView) findViewById(com.networkbench.R.id.start);
        flowToastText = (TextView) findViewById(com.ifext.newvideo.R.id.flow_toast);

        // Starts on the loading view until playback state replaces it.
        showLoadingView();
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        // Clears this view's own click listener so taps reach only the touch listener set in
        // initGestures; the retry and start buttons keep their listeners.
        setOnClickListener(null);
        initGestures();
        errorRetryView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    public void initGestures() {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap waits 200 ms so that a second tap forming a double tap can cancel it in
                // onDoubleTap. While preparing, the tap seeks to position 0 instead of toggling.
                if (!doubleTapping) {
                    handler.postDelayed(pendingSingleTap = new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (preparing) {
                                seekTo(0L);
                            } else {
                                togglePlayPause();
                                updatePlayButton(startButton);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 200);

                } else {
                    // Inside the double-tap window this removes every pending post on handler,
                    // including the 600 ms reset and any toast hide, so the flag is cleared here
                    // directly.
                    handler.removeCallbacksAndMessages(null);
                    doubleTapping = false;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showDoubleTapAnimation(e.getX(), e.getY());
                // This clears only the delayed single tap, so other pending posts such as the
                // flow-toast hide from markRotationHintShown still run.
                handler.removeCallbacks(pendingSingleTap);
                doubleTapping = true;
                // Ends the window 600 ms after the second touch of the double tap.
                handler.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        doubleTapping = false;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 600);
                return super.onDoubleTap(e);
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result becomes the touch listener's result, so the view consumes
                // the events the detector handles.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public final void showDoubleTapAnimation(float x, float y) {
        Logger.debug(tag, "x = " + x + ", y = " + y);
        // The heart is added hidden; the first stage of createHeartAnimator makes it visible.
        final ImageView heart = new ImageView(context);
        heart.setClickable(false);
        heart.setVisibility(View.GONE);
        Drawable heartDrawable = getResources().getDrawable(com.ifext.newvideo.R.drawable.short_video_double_click_heart);
        heart.setImageDrawable(heartDrawable);

        int w = heartDrawable.getIntrinsicWidth();
        int h = heartDrawable.getIntrinsicHeight();
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w, h);
        // Puts the drawable's bottom centre at the touch point: a 100x80 drawable touched at (300,
        // 500) gets margins 250 and 420.
        param.leftMargin = (int) x - w / 2;
        param.topMargin = (int) y - h;

        // Rotation and scaling pivot on that bottom centre, so the heart grows upward from the
        // finger.
        heart.setPivotX(w / 2);
        heart.setPivotY(h);

        addView(heart, param);

        AnimatorSet animatorSet = createHeartAnimator(heart);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The heart removes itself, and the listener gets onNextVideo only after the whole
                // sequence, about 1.6 s after the double tap.
                removeView(heart);
                if (controllerListener != null) {
                    controllerListener.onNextVideo();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Runs three stages in order. First a 1 ms jump to a random tilt of -30 to 29 degrees
     * (nextInt(60) gives 0 to 59), which reveals the heart when done. Then a 200 ms pop from 0.8
     * to 1.0 scale. Last, after an 800 ms hold, a 600 ms decelerating grow to 1.8 scale while
     * fading to transparent, for about 1 + 200 + 800 + 600 = 1601 ms in all.
     */
    public final AnimatorSet createHeartAnimator(final View heart) {
        AnimatorSet animatorSet0 = new AnimatorSet();
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();

        ObjectAnimator animator0 = ObjectAnimator.ofFloat(heart, "rotation", new float[]{0, new Random().nextInt(60) - 30}).setDuration(1);
        animator0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator animatorX0 = ObjectAnimator.ofFloat(heart, "scaleX", new float[]{0.8f, 1.0f});
        ObjectAnimator animatorY0 = ObjectAnimator.ofFloat(heart, "scaleY", new float[]{0.8f, 1.0f});
        animatorSet1.setDuration(200).playTogether(animatorX0, animatorY0);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(heart, "scaleX", new float[]{1.0f, 1.8f});
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(heart, "scaleY", new float[]{1.0f, 1.8f});
        ObjectAnimator alpha0 = ObjectAnimator.ofFloat(heart, "alpha", new float[]{1.0f, 0.0f});
        animatorSet2.setDuration(600).playTogether(animatorX1, animatorY1, alpha0);
        animatorSet2.setStartDelay(800);
        animatorSet2.setInterpolator(new DecelerateInterpolator());

        animatorSet0.playSequentially(animator0, animatorSet1, animatorSet2);
        return animatorSet0;
    }

    /**
     * Shows the pause icon while playing and the start icon otherwise, so it must run after
     * togglePlayPause to show the new state.
     */
    public void updatePlayButton(ImageView button) {
        if (button != null) {
            button.setImageResource(player.isPlaying() ? com.ifext.newvideo.R.drawable.ivideo_pause : com.ifext.newvideo.R.drawable.ivideo_start);
        }
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(com.ifext.newvideo.R.layout.controller_small_video_error_layout, null);
    }

    @Override
    public View getLoadingLayout() {
        return layoutInflater.inflate(com.ifext.newvideo.R.layout.controller_small_video_loading_layout, null);
    }

    @Override
    public View getBottomLayout() {
        // This controller has no bottom or top bar, so both of these return null.
        return null;
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(com.ifext.newvideo.R.layout.controller_small_video_normal_layout, null);
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // Each new play starts from position 0.
        seekTo(0L);
    }

    @Override
    public void onPlayError(String error) {
        super.onPlayError(error);
        setErrorText(error);
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void pauseAndShow(boolean showLargePauseButton) {
        super.pauseAndShow(showLargePauseButton);
        // Unlike pausePlayback, this path hides the small start button after the base class has
        // run.
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void markRotationHintShown() {
        super.markRotationHintShown();
        startButton.setVisibility(View.GONE);
        // Shows the flow toast and hides the start button. The hide runs after
        // Config.flowToastDuration, and calling this again while the toast is shown posts a second
        // hide; the first one to run hides the toast.
        flowToastText.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                startButton.setVisibility(View.GONE);
                flowToastText.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, Config.flowToastDuration);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the manager holds this controller
        // only while it is attached.
        NetworkStateManager.getInstance(IfengNewsApp.requireInstance()).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkStateManager.getInstance(IfengNewsApp.requireInstance()).unregister(this);
    }

    @Override
    public void onWifiConnected(NetworkInfo info) {
        Logger.debug(tag, "onWifiConnected");
        // Hides the toast at once; a hide already posted by markRotationHintShown still runs later
        // and changes nothing.
        flowToastText.setVisibility(View.GONE);
    }

    @Override
    public void onMobileConnected(NetworkInfo info) {
        Logger.debug(tag, "onMobileConnected");
        // With the toast disabled in Config, switching to mobile data changes nothing.
        if (Config.flowToastDisabled) {
            return;
        }
        markRotationHintShown();
    }

    @Override
    public void onNetworkDisconnected(NetworkInfo info) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            // Retry switches to the loading view and signals the listener; this handler does not
            // restart playback itself.
            case com.ifext.newvideo.R.id.error_retry:
                showLoadingView();
                if (controllerListener != null) {
                    controllerListener.onControllerShown();
                }
                break;
            case com.networkbench.R.id.start:
                togglePlayPause();
                updatePlayButton(startButton);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Showing the button also resets it to the start icon, whatever the player state.
     */
    public void setStartBtnVisible(boolean visible) {
        if (startButton != null) {
            startButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                startButton.setImageResource(com.ifext.newvideo.R.drawable.ivideo_start);
            }
        }
    }

    private void setErrorText(String error) {
        String videoId = videoInfo != null ? videoInfo.getId() : "";
        SpannableString spannableString = new SpannableString(context.getString(com.ifext.newvideo.R.string.video_error_reason_error_code, error, videoId));
        int color = context.getResources().getColor(com.ifext.newvideo.R.color.video_error_text);
        // Tints the last videoId.length() characters, which assumes the formatted message ends
        // with the id: with the id abc in a 20-character message the span covers 17 to 20. Without
        // videoInfo the id is empty and the span has zero length.
        spannableString.setSpan(new ForegroundColorSpan(color), spannableString.length() - videoId.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorText.setText(spannableString);
    }

    private void setFlowToast(String fileSize) {
        flowToastText.setText(FlowToastUtil.getFlowToastText(fileSize));
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (thumbView != null) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setImageUrl(videoInfo.getThumbnail());
        }
        // videoInfo must be non-null here even though thumbView is guarded; the toast text is set
        // now, so markRotationHintShown only has to show it.
        setFlowToast(VideoTypeUtil.formatFileSize(videoInfo.getFileSize()));
    }
}
