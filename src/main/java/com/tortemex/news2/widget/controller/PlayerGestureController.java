/*
 * Turns touches on a video player into player actions. A horizontal drag seeks, a vertical drag
 * changes music-stream volume on the right half or window brightness on the left half, a single
 * tap shows or hides the controller panel, a double tap toggles play/pause, and a long press plays
 * at 2x until the finger lifts. onTouch fixes the drag kind once per touch, after the finger moves
 * more than FLING_THRESHOLD from the down point, then updates that value on every move and commits
 * it and hides the indicators on up or cancel. Gestures depend on setPlayer, because the media
 * controller and audio manager both come from the player, and which gestures are allowed depends
 * on the controller type and on full screen.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.widget.PhoenixTvDetailReviewController;
import com.ifext.newvideo.R;

import unnamed.BrightnessHelper;
import unnamed.Logger;
import unnamed.MotionEventUtil;
import unnamed.SharedPrefs;
import unnamed.CustomMediaPlayer;
import unnamed.ScreenUtil;
import unnamed.VideoTypeUtil;

public class PlayerGestureController extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = "PlayerGestureController";

    /**
     * Pixel distance from the down point a finger must pass before a drag is classified; for
     * example, a 150 px sideways move picks seeking.
     */
    private static final int FLING_THRESHOLD = 100;

    public Context context;

    /**
     * Set from the player in setPlayer; while it is null the brightness and volume drags are off.
     */
    public BaseMediaController mediaController = null;

    public CustomMediaPlayer player = null;

    /**
     * Copied from the media controller in setPlayer; the volume drag calls setStreamVolume on it
     * directly.
     */
    public AudioManager audioManager = null;

    /**
     * Created lazily on the first brightness drag, from the activity found through the context.
     */
    public BrightnessHelper brightnessManager;

    public GestureDetector gestureDetector;

    /** 是否开启了滑动改变进度 */
    public boolean positionChanging;
    /** 是否开启了滑动改变音量 */
    public boolean volumeChanging;
    /** 是否开启了滑动改变亮度 */
    public boolean brightnessChanging;
    /** 是否开启了长按加速 */
    public boolean speedChanging;
    /** 当前音量 */
    public int startVolume;
    /** 手指down时的亮度 */
    public float startBrightness = -1;
    /** 没有调整前的播放速度 */
    public float savedSpeed = 1.0f;
    /** 当前进度 */
    public int seekStartPosition;
    /** 移动以后的进度 */
    public int seekPosition;

    /** 标识手指down的坐标 */
    public float touchDownX, touchDownY;

    public TextView progressText;

    public View speedLayout;

    public ImageView brightIcon;

    public View speedGuide;

    public View brightLayout;

    public ProgressBar brightProgress;

    public ImageView volumeIcon;

    public View volumeLayout;

    public ProgressBar volumeProgress;

    /**
     * Screen width and height are read again on every touch event and scale the drag distances
     * into seek, volume and brightness changes.
     */
    public int screenWidth;

    public int screenHeight;

    /** 是否触碰了屏右侧 */
    public boolean touchOnRightSide;

    public PlayerGestureController(@NonNull Context context) {
        this(context, null);
    }

    public PlayerGestureController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the indicator layout into this view and caches its parts; the GestureDetector
     * receives each event at the end of onTouch.
     */
    public final void init(@NonNull Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.controller_gesture_layout, this);
        setContentDescription(TAG);
        setClickable(true);

        progressText = findViewById(R.id.gesture_progress);
        speedLayout = findViewById(R.id.gesture_speed);
        LottieAnimationView speedImage = findViewById(R.id.gesture_speed_img);
        speedGuide = findViewById(R.id.gesture_speed_guide);
        brightLayout = findViewById(R.id.gesture_bright);
        brightProgress = findViewById(R.id.pb_bright);
        brightIcon = findViewById(R.id.img_bright);
        volumeLayout = findViewById(R.id.gesture_volume);
        volumeProgress = findViewById(R.id.pb_volume);
        volumeIcon = findViewById(R.id.img_volume);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        setOnTouchListener(this);
    }

    /**
     * Takes the media controller and audio manager from the player, then offers the one-time
     * fast-forward hint, which must come last because the hint checks the controller type.
     */
    public void setPlayer(CustomMediaPlayer player) {
        this.player = player;
        if (player != null) {
            this.mediaController = player.getController();
        }
        if (mediaController != null) {
            audioManager = mediaController.audioManager;
        }

        showFastForwardGuide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
		//隐藏所有的手势提示
        fadeOutView(progressText);
        fadeOutView(volumeLayout);
        fadeOutView(brightLayout);
        fadeOutView(speedLayout);
    }

    /**
     * Forwards the detector's tap, double-tap and long-press callbacks to the static dispatch
     * methods.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.d(TAG, "onTouch --> onSingleTapConfirmed");
            dispatchSingleTap(PlayerGestureController.this);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.d(TAG, "onTouch --> onDoubleTap");
            dispatchDoubleTap(PlayerGestureController.this);
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            Logger.d(TAG, "onTouch --> onLongPress");
            dispatchLongPress(PlayerGestureController.this);
        }
    }

    /**
     * The dispatch methods route detector callbacks to the instance actions: tap toggles the
     * panel, double tap toggles play, and long press starts 2x speed.
     */
    public static void dispatchSingleTap(PlayerGestureController controller) {
        controller.togglePlayPause();
    }

    public static void dispatchDoubleTap(PlayerGestureController controller) {
        controller.handleDoubleTapAction();
    }

    public static void dispatchLongPress(PlayerGestureController controller) {
        controller.startFastForward();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
         //需要根据不同的组件来判断是否可以改变进度、调节播放速度
        boolean canChangePosition = canChangePosition();
        boolean mediaPlaying = isMediaPlaying();
        boolean flag = canChangeBrightness();
        boolean canChangeSpeed = canChangeSpeed();
         //标识手指的坐标
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
				//手指按下的时候初始化各种变量
                touchDownX = x;
                touchDownY = y;
                volumeChanging = false;
                brightnessChanging = false;
                positionChanging = false;
                speedChanging = false;
                // A portrait video or a non-full-screen view splits left and right at half the
                // screen width; otherwise the split uses half the screen height, so with width
                // 1080 and height 2340 a touch counts as right side only when x > 1170.
                boolean verticalVideo = mediaController != null && mediaController.portraitVideo;
                //1.video为竖屏；2.没有全屏
                verticalVideo = verticalVideo || mediaController != null && !mediaController.isFullScreen();
                //判断按下去的位置是否在屏幕的右半边
                touchOnRightSide = x > (verticalVideo ? screenWidth : screenHeight) / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                //手指滑动的距离
                float deltaX = x - touchDownX;
                float deltaY = y - touchDownY;

                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                //滑动的距离大于阈值时，确定本次手势要调整的内容
                if ((flag || canChangePosition || mediaPlaying || canChangeSpeed)
                        && !(positionChanging || volumeChanging || brightnessChanging || speedChanging)
                        && (absDeltaX > FLING_THRESHOLD || absDeltaY > FLING_THRESHOLD)) {
					//隐藏中间的开始按钮
                    hideControlBar();
                    if (absDeltaX >= FLING_THRESHOLD) {

                        if (canChangePosition) {
                            positionChanging = true;
                            if (player != null) {
                                // The seek starts from the position at classification time, not at
                                // the down event.
                                seekStartPosition = (int) getCurPosition();
                            }
                        }
                    } else {
                        if (touchOnRightSide) {
                            if (mediaPlaying) {
                                volumeChanging = true;
								//当前系统声音
                                startVolume = getStreamVolume();
                            }
                        } else {
                            if (flag) {
                                brightnessChanging = true;
								//获取屏幕亮度
                                if (brightnessManager == null) {
                                    brightnessManager = new BrightnessHelper(VideoTypeUtil.getActivity(context));
                                }
                                if (brightnessManager.getWindow() != null) {
                                    // A window brightness of -1 falls back to the system
                                    // brightness divided by ScreenUtil.getMaxBrightness() to get a
                                    // 0..1 value, for example 100 / 200 = 0.5. If there is no
                                    // window, the earlier startBrightness stays.
                                    startBrightness = brightnessManager.getWindowBrightness();
                                    if (startBrightness == -1) {
                                        startBrightness = (float) brightnessManager.getSystemBrightness()
                                                / ScreenUtil.getMaxBrightness();
                                    }
                                }
                            }
                        }
                    }
                }

                if (positionChanging) {
                    // Slide-back is switched off while seeking and switched on again at up or
                    // cancel unless the view is full screen.
                    ChannelItemRenderUtil.setSlideBackEnabled(false, context);
                    int durationSeconds = (int) getDuration();
                    // A drag across the whole screen width covers the whole duration; for example,
                    // with start 100, duration 600, width 1080 and deltaX 270, the result is 100 +
                    // 270*600/1080 = 250, clamped to 0..duration.
                    seekPosition = (int) (seekStartPosition + deltaX * durationSeconds / screenWidth);
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    } else if (seekPosition > durationSeconds) {
                        seekPosition = durationSeconds;
                    }
					//展示进度界面
                    if (durationSeconds > 0) {
                        showSeekProgress(seekPosition, durationSeconds);
                    }
                }

                if (volumeChanging) {
                    // Upward drags are positive and tripled, so a third of the screen height spans
                    // the full range. With height 2340, max 15, start 5 and deltaY -390, percent
                    // is 1170, vol is 7, the stream is set to 12, and the indicator gets 33 + 50 =
                    // 83.
                    float percent = -deltaY * 3;
                    int maxSound = getStreamMaxVolume();
                    int vol = (int) (percent * maxSound / screenHeight);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + vol, 0);
                    adjustVolumeIndicator((int) (startVolume * 100 / maxSound + (percent * 100 / screenHeight)));
                }

                if (brightnessChanging) {
                    // Uses the same tripled upward scale; drags past a third of the height give a
                    // value beyond ±1, which adjustBrightness ignores, so the last applied
                    // brightness stays.
                    adjustBrightness(-deltaY * 3 / screenHeight);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // The seek is committed only through VideoListController.onSeekEnd. Then the
            // indicators are hidden, any long-press speed is restored, and all modes are cleared
            // for the next touch.
            case MotionEvent.ACTION_UP:
                //隐藏所有的指示特效
                fadeOutView(progressText);
				//更新播放的进度
                if (positionChanging && canChangePosition()) {
                    if (mediaController instanceof VideoListController) {
                        VideoListController sc = (VideoListController) mediaController;
                        sc.onSeekEnd(seekPosition);
                    }
                }
                fadeOutView(volumeLayout);
                fadeOutView(brightLayout);
                fadeOutView(speedLayout);
                restoreSpeed();
                volumeChanging = false;
                brightnessChanging = false;
                positionChanging = false;
                speedChanging = false;
                ChannelItemRenderUtil.setSlideBackEnabled(mediaController == null || !mediaController.isFullScreen(), context);
                break;
        }

        // The detector sees every event after the drag logic, including up, so taps, double taps
        // and long presses are still recognised. The event counts as handled while any drag mode
        // is active or the detector consumed it.
        boolean isGestureHandled = gestureDetector != null && gestureDetector.onTouchEvent(event);
        boolean isHandled = positionChanging || brightnessChanging || volumeChanging || isGestureHandled;

        logTouchState(event.getAction(), isGestureHandled, isHandled);
        return isHandled;
    }

    /**
     * Brightness may change only in full screen.
     */
    public final boolean canChangeBrightness() {
        return mediaController != null && mediaController.isFullScreen();
    }

    /**
     * Despite the name, this returns the same full-screen test as canChangeBrightness and serves
     * as the permission for the volume drag.
     */
    public final boolean isMediaPlaying() {
        if (mediaController == null) {
            return false;
        }
        return mediaController.isFullScreen();
    }

    /**
     * Seeking is refused after completion and for the live controller. The review controller is
     * tested before PhoenixTvDetailController, so it gets true first. Any other controller,
     * including null, may seek.
     */
    public final boolean canChangePosition() {
        if (isPlaybackCompleted()) {
            return false;
        }
        if (mediaController instanceof IfengTvLiveController) {
            return false;
        }
        if (mediaController instanceof PhoenixTvDetailReviewController) {
            return true;
        } else if (mediaController instanceof PhoenixTvDetailController) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both Phoenix detail controllers are excluded from speed changes; any other controller needs
     * a player that is currently playing.
     */
    public final boolean canChangeSpeed() {
        if (mediaController instanceof PhoenixTvDetailReviewController) {
            return false;
        } else if (mediaController instanceof PhoenixTvDetailController) {
            return false;
        } else {
            return isPlayerReady();
        }
    }

    public final boolean isPlayerReady() {
        return player != null && player.isPlaying();
    }

    /**
     * Saves the current speed so restoreSpeed can put it back, then forces a fixed 2x.
     */
    public final void startFastForward() {
        if (!canChangeSpeed()) {
            return;
        }
        speedChanging = true;
        savedSpeed = player.getSpeed();
        player.setPlaybackSpeed(2.0f);

        showSpeedIndicator();
		Logger.d(TAG, String.format("onTouch --> changeSpeed %s, lastSpeed=%s", 2f, savedSpeed));
    }

    /**
     * Acts only after a long press set speedChanging; the flag is cleared even when there is no
     * player to restore.
     */
    public final void restoreSpeed() {
        if (speedChanging) {
            if (player != null) {
                player.setPlaybackSpeed(savedSpeed);
				Logger.d(TAG, String.format("onTouch --> restoreSpeed %s", savedSpeed));
            }
            speedChanging = false;
        }
    }

    public final void hideControlBar() {
        if (mediaController instanceof VideoListController) {
            VideoListController videoController = (VideoListController) mediaController;
			//隐藏中间的开始按钮
            videoController.startButton.setVisibility(View.GONE);
        }
    }

    public final boolean isPlaybackCompleted() {
        return player != null && player.getPlayerState() == IPlayerState.STATE_COMPLETED;
    }

    /**
     * Both stream helpers return 0 when there is no audio manager.
     */
    private int getStreamMaxVolume() {
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    private int getStreamVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * The offset is added to startBrightness, captured when the drag was classified, and clamped
     * to 0..1; for example, 0.4 + 0.3 = 0.7 gives progress 70 and the sun icon, while 0.5 or less
     * shows the moon.
     */
    public final void adjustBrightness(float percent) {
        if (brightLayout == null) {
            return;
        }
        if (percent > 1 || percent < -1) {
            //忽略偶现的percent超出[-1, 1]的情况
            return;
        }
        fadeInView(brightLayout);
        float currentBrightness = startBrightness + percent;
        currentBrightness = currentBrightness > 1 ? 1 : currentBrightness;
        currentBrightness = currentBrightness < 0 ? 0 : currentBrightness;
		if (brightnessManager != null) {
			brightnessManager.setBrightness(currentBrightness);
			brightProgress.setProgress((int) (currentBrightness * 100));
			Drawable drawable;
			if (currentBrightness <= 0.5) {
				drawable = ContextCompat.getDrawable(context, R.drawable.icon_moon);
			} else {
				drawable = ContextCompat.getDrawable(context, R.drawable.icon_sun);
			}
			brightIcon.setImageDrawable(drawable);
		}
    }

    /**
     * Despite the name, this shows or hides the controller panel; it does not change playback.
     */
    public final void togglePlayPause() {
        if (mediaController == null) {
            return;
        }
		//有盘面展示，就隐藏，没有就展示
        if (mediaController.isControllerShowing()) {
            mediaController.hideController();
        } else {
            mediaController.showControllerDefault();
        }
    }

	/**
	 * 显示滑动的快进快退界面
	 */
    public final void showSeekProgress(int seekPosition, int durationSeconds) {
        if (progressText == null) {
            return;
        }
        fadeInView(progressText);
		String s = VideoTypeUtil.formatTime(this.seekPosition) + '/' + VideoTypeUtil.formatTime(durationSeconds);
        progressText.setText(s);
        if (mediaController instanceof VideoListController) {
            VideoListController sc = (VideoListController) mediaController;
            sc.onSeekStart();
            sc.setCurrentTime(seekPosition);
            if (player != null && sc.seekBar != null) {
                sc.seekBar.setProgress((seekPosition * 100 / durationSeconds));
				//获取当前播放位置对应的缓存百分比
                int bufferPercent = player.getBufferPercent();
                sc.seekBar.setSecondaryProgress(bufferPercent);
            }
        }
    }

    /**
     * Toggles playback through the controller, then refreshes the start/pause button state.
     */
    public final void handleDoubleTapAction() {
        if (!canTogglePlay()) {
            return;
        }
        if (mediaController == null) {
            return;
        }
        mediaController.togglePlayPause();
        refreshVideoControls();
    }

    /**
     * Play toggling is refused after completion, for both Phoenix detail controllers, and when
     * there is no player.
     */
    public final boolean canTogglePlay() {
        if (isPlaybackCompleted()) {
            return false;
        } else if (mediaController instanceof PhoenixTvDetailReviewController) {
            return false;
        } else if (mediaController instanceof PhoenixTvDetailController) {
            return false;
        } else {
            return player != null;
        }
    }

    /**
     * Shown at most once, because the preference flag is stored when the hint appears. Only a
     * VideoDetailController shows it, and it fades out after 3000 ms.
     */
    public final void showFastForwardGuide() {
        if (SharedPrefs.getBooleanPref(context, "hasShowedFastForwardGuide", false)) {
            return;
        }
        if (mediaController instanceof VideoDetailController) {
            fadeInView(speedGuide);
            SharedPrefs.putBooleanPref(context, "hasShowedFastForwardGuide", true);
            speedGuide.postDelayed(() -> fadeOutView(speedGuide), 3000);
        }
    }

    /**
     * The one-time hint is hidden first, so it does not overlap the speed indicator.
     */
    public final void showSpeedIndicator() {
        fadeOutView(speedGuide);
        if (speedLayout == null) {
            return;
        }
        if (!isPlayerReady()) {
            return;
        }
        if (mediaController != null) {
			//为了防止出现中间的暂停键， 先隐藏
            mediaController.hideController();
        }
        fadeInView(speedLayout);
    }

    /**
     * Icon bands are: 0 or less shows muted, 2 to 50 shows mid, above 50 shows high, and exactly 1
     * keeps the mid default. The raw percent also goes to the progress bar.
     */
    public final void adjustVolumeIndicator(int percent) {
        if (volumeLayout == null) {
            return;
        }
        fadeInView(volumeLayout);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_mid_sound);
        if (percent <= 0) {
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_no_sound);
        } else if (percent > 1 && percent <= 50) {
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_mid_sound);
        } else if (percent > 50) {
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_high_sound);
        }
        volumeIcon.setImageDrawable(drawable);
        volumeProgress.setProgress(percent);
    }

	/**
	 * 淡入的效果
	 */
    public final void fadeInView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        }
    }

    /**
     * 不需要展示以后，淡出的动画。
     */
    public final void fadeOutView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            view.setVisibility(View.GONE);
        }
    }

    public final void refreshVideoControls() {
        if (mediaController instanceof VideoListController) {
            VideoListController sc = (VideoListController) mediaController;
            sc.updateStartPauseState();
        }
    }

    /**
     * Prefers the list controller's position, then the player's, then 0.
     */
    private long getCurPosition() {
        if (mediaController instanceof VideoListController) {
            return ((VideoListController) mediaController).getCurPosition();
        } else if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 when neither source exists, and then onTouch shows no seek progress because it
     * needs a duration above zero.
     */
    private long getDuration() {
        if (mediaController instanceof VideoListController) {
            return ((VideoListController) mediaController).getVideoDuration();
        } else if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handled events are logged at debug level and the rest at verbose level, so the common
     * unhandled case stays quiet.
     */
    public final void logTouchState(int actionEvent, boolean isGestureHandled, boolean isHandled) {
        String text = String.format("onTouch --> action=%s, mChangePosition=%s, mChangeLight=%s, mChangeVolume=%s, mChangeSpeed=%s, isGestureHandled=%s",
                MotionEventUtil.getActionName(actionEvent), positionChanging, brightnessChanging, volumeChanging, speedChanging, isGestureHandled);
        if (isHandled) {
            Logger.d(TAG, text);
        } else {
            Logger.verbose(TAG, text);
        }
    }
}
