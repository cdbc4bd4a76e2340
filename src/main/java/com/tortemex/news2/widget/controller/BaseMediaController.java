/*
 * Abstract FrameLayout base for video controller overlays that sits on top of a CustomMediaPlayer
 * and turns taps, device rotation and volume changes into player calls and listener events. The
 * main constructor stacks the child layers in a fixed order, and subclasses supply the top,
 * bottom, loading, error and normal views through the abstract getters. A MessageHandler carries
 * the shared timing: message 1 hides the controller after a delay, and message 2 is a one-second
 * tick that re-posts itself while the player is playing. The orientation sensor listener and a
 * ContentObserver on the system auto-rotate switch turn device angles into full screen enter, exit
 * or flip calls on the player. Most player calls do nothing until setPlayer is called, and after
 * resetController the handler is gone, so no hide or tick can be scheduled again.
 */
package com.tortemex.news2.widget.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.controller.advert.VideoBrandAdController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.CommonImageConfig;
import unnamed.CompatUtil;
import unnamed.CustomMediaPlayer;
import unnamed.HeadImageRequests;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ToastHelper;
import unnamed.VolumePrefs;

public abstract class BaseMediaController extends FrameLayout {

    /**
     * Simple name of the runtime subclass, used as the log tag and as this view's content
     * description.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * Read only during construction, by addThumbView, to decide whether the cover image layer is
     * inflated.
     */
    public boolean thumbEnabled;
    /**
     * Read only during construction, by addMiniSeekBar, to decide whether the thin bottom progress
     * bar is added.
     */
    public boolean miniMode;
    /**
     * Kept in step with the player by syncPlayerState, onScreenChanged and toggleFullScreen, and
     * reported to the listener through notifyFullScreenChanged.
     */
    public boolean fullScreen;// mIsFullScreen
    /**
     * Set by resetForPlay and cleared by syncPlayerState and resetControllerState.
     */
    public boolean preparing;
    /**
     * Decides what a tap does: set by showController and showTopView, cleared by hideController
     * and hideAll.
     */
    public boolean controllerShowing;
    public boolean muted;
    /**
     * While set, showController keeps the top and bottom bars hidden and onScreenChanged does not
     * call exitFullScreen.
     */
    public boolean locked;
    public boolean videoList;

    /**
     * Null until setPlayer and again after resetController, so every use of it checks for null
     * first.
     */
    public CustomMediaPlayer player;
    public View bottomView;
    public View errorView;
    public View loadingView;
    public View normalView;
    public OrientationListener orientationListener;
    public VideoInfo videoInfo;
    public VideoControllerListener controllerListener;
    public VolumeReceiver volumeReceiver;
    public RotationObserver settingsObserver;
    public AudioManager audioManager;
    public PlayerGestureController gestureController;
    public View topView;
    public GalleryListRecyclingImageView thumbView;
    public SeekBar miniSeekBar;
    public LayoutInflater layoutInflater;

    /**
     * Starts as the list default drawable and can be replaced through setPlaceDefaultDrawable
     * before setVideoInfo runs.
     */
    public int placeholderDrawable;
    /**
     * Last music stream volume seen by updateVolume; it starts at 0, so the first positive reading
     * counts as a change out of silence.
     */
    public int volume;
    public boolean volumeSwitched;

    public final int timeoutMs = 5000;
    public boolean openRotation = false;
    /**
     * Taken from the video info in setVideoInfo; when set, sensor rotation is ignored and
     * toggleFullScreen enters full screen in portrait.
     */
    public boolean portraitVideo;// mPortraitVideo
    /**
     * Starts at -1, which equals ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so
     * computeOrientation treats the first reading as coming from portrait.
     */
    public int orientation = -1;// mOrientation
    /**
     * Placement of the thumb layer; Gravity.BOTTOM makes the thumb wrap its content and skips
     * setting its placeholder.
     */
    public int gravity = Gravity.CENTER;
    public int autoHideDelay = 4000;
    public Context context;
    /**
     * Holds the controller strongly through MessageHandler; resetController clears its queue and
     * sets it to null, which every scheduling method checks.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new MessageHandler(this);

    /**
     * Delegates with no thumb and no mini bar.
     */
    public BaseMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Delegates with no thumb, keeping the given mini mode.
     */
    public BaseMediaController(Context context, AttributeSet attrs, boolean miniMode) {
        this(context, attrs, false, miniMode);
    }

    /**
     * Delegates with rotation following off and the thumb centred.
     */
    public BaseMediaController(final Context context, AttributeSet attrs, boolean hasThumb, boolean miniMode) {
        this(context, attrs, hasThumb, miniMode, false, Gravity.CENTER);
    }

    /**
     * The flags are assigned before initLayouts and setupRotation because the add methods read
     * thumbEnabled, miniMode, gravity and layoutInflater, and setupRotation reads openRotation.
     */
    public BaseMediaController(final Context context, AttributeSet attrs, boolean hasThumb, boolean miniMode, boolean openRotation, int gravity) {
        super(context, attrs);
        this.context = context;
        this.thumbEnabled = hasThumb;
        this.miniMode = miniMode;
        placeholderDrawable = R.drawable.list_normal_video_default_drawable;
        this.layoutInflater = LayoutInflater.from(context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The mute state is taken from VolumePrefs at construction, so each new controller starts
        // with the current shared state.
        muted = VolumePrefs.getInstance().readMuted();
        // Read from the private "volume" preferences file; a missing key counts as false.
        SharedPreferences sp = this.context.getSharedPreferences("volume", Context.MODE_PRIVATE);
        volumeSwitched = sp.getBoolean("already_switched_mute_volume", false);
        this.openRotation = openRotation;
        this.gravity = gravity;
        // Layers first, then the tap handler, then rotation, so setupRotation works on a fully
        // built view.
        initLayouts();
        setupClickListener();
        setupRotation();
        setContentDescription(tag);
    }

    /**
     * Watches the system auto-rotate switch so the sensor listener is turned on or off whenever
     * the user changes it.
     */
    public class RotationObserver extends ContentObserver {

        public RotationObserver(Handler handler) {
            super(handler);
        }

        /**
         * notifyForDescendants is false, so only the auto-rotate setting's own URI triggers
         * onChange.
         */
        public void registerObserver() {
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregisterObserver(){
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Re-checks the switch: if it was turned off, enableOrientationListener disables the
            // sensor listener instead.
            enableOrientationListener();
        }
    }

    /**
     * Turns on the sensor listener only when rotation is supported and the system switch is on;
     * the listener is created once and reused, it is enabled only if the device can report
     * orientation, and any exception is printed and swallowed.
     */
    public final void enableOrientationListener() {
        if (CompatUtil.isRotationSupported() && isAutoRotationOn()) {
            try {
                if (orientationListener == null) {
                    orientationListener = new OrientationListener(context);
                }
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            disableOrientationListener();
        }
    }


    /**
     * Receives raw device angles from the sensor and drives full screen changes through
     * computeOrientation and onScreenChanged.
     */
    public class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            Logger.verbose(tag,String.format("FullScreen onOrientationChanged mOrientation=%s, mPortraitVideo=%s, mOpenRotation=%s, rotation=%s ", orientation, portraitVideo, openRotation, rotation));
            // Portrait videos and controllers with rotation following off ignore every reading.
            if (!portraitVideo && openRotation) {
                // The sensor reports ORIENTATION_UNKNOWN when the device lies flat, which must not
                // be taken as an angle.
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int orientationCompat = computeOrientation(rotation);
                // Only a change of orientation constant goes further, so a steady reading does not
                // rotate the player again and again.
                if (orientationCompat == orientation) {
                    return;
                }
                // Stored even when the system switch is off, so the next change is measured from
                // the latest reading.
                orientation = orientationCompat;
                // 需要打开自动旋转且，系统旋转开关打开的情况
                if (isAutoRotationOn()) {
                    onScreenChanged(orientation);
                }
            }
        }

    }

    /**
     * Maps a sensor angle to an orientation constant, moving away from the current one only when
     * the angle lands in a narrow window. For example, from PORTRAIT an angle of 90 gives
     * REVERSE_LANDSCAPE, from there 270 gives LANDSCAPE, and from LANDSCAPE 5 gives PORTRAIT. An
     * angle of 45 matches no window and keeps the current value, and any other current constant,
     * such as REVERSE_PORTRAIT, also comes back unchanged.
     */
    public final int computeOrientation(int rotation) {
        int result = orientation;
        if (rotation < 0) {
            return result;
        }

        // UNSPECIFIED shares the portrait case, which is what the initial value of -1 reaches.
        switch (result) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                if (isPortraitAngle(rotation)) {
                    result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                if (isLandscapeAngle(rotation)) {
                    result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                if (isPortraitAngle(rotation)) {
                    result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                if (isReverseLandscapeAngle(rotation)) {
                    result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (isLandscapeAngle(rotation)) {
                    result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                if (isReverseLandscapeAngle(rotation)) {
                    result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
        }

        return result;
    }

    // (0,10)U(350,360) 0-10度和350-360度，视为竖屏
    public final boolean isPortraitAngle(int rotation) {
        // Angles of 10 through 80, 100 through 260 and 280 through 350 match none of the three
        // window checks, which keeps the orientation unchanged in between.
        return rotation < 10 || rotation > 350;
    }

    // (80,100) 80-100度，视为横屏
    public final boolean isLandscapeAngle(int rotation) {
        return ((rotation > 80) && (rotation < 100));
    }

    // (260, 280) 260-280度，视为横屏
    public final boolean isReverseLandscapeAngle(int rotation) {
        return ((rotation > 260) && (rotation < 280));
    }

    /**
     * The setting is 1 when auto-rotate is on; if it cannot be read, the exception is printed and
     * the switch counts as off.
     */
    public final boolean isAutoRotationOn() {
        try {
            return 1 == Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * By default a ready controller shows its paused state through the onPlayPaused hook.
     */
    public void onControllerReady() {
        onPlayPaused();
    }

    /**
     * Playback has paused.
     */
    public void onPlayPaused() {
    }

    /**
     * Playback has started.
     */
    public void onControllerDestroy() {
    }

    /**
     * Another app took the sound, so playback paused.
     */
    public void onAudioFocusLoss() {
    }

    /**
     * FrameLayout draws later children on top, so this call order is the stacking order: the
     * gesture layer is lowest and the normal layer is uppermost.
     */
    public void initLayouts() {
        // 手势
        addGestureController();
        // 封面图片
        addThumbView();
        // 底部底部播放bar
        addMiniSeekBar();
        // 头内容部
        addTopLayout();
        // 底部内容
        addBottomLayout();
        // 耗时操作
        addLoadingLayout();
        // 播放错误
        addErrorLayout();
        addNormalLayout();
    }

    /**
     * The gesture layer exists only when isGestureEnabled allows it; setPlayer later passes the
     * player to it.
     */
    public final void addGestureController(){
        if (this.isGestureEnabled()) {
            gestureController = new PlayerGestureController(context);
            addView(gestureController);
        }
    }

    /**
     * The normal layer fills the controller; a null getter result simply means no layer, and the
     * show and hide methods accept null.
     */
    public final void addNormalLayout(){
        normalView = this.getNormalLayout();
        if (null != normalView) {
            FrameLayout.LayoutParams normalParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(normalView, normalParams);
        }
    }

    public final void addErrorLayout(){
        errorView = this.getErrorLayout();
        if (null != errorView) {
            FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(errorView, errorParams);
        }
    }

    public final void addLoadingLayout(){
        loadingView = this.getLoadingLayout();
        if (null != loadingView) {
            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(loadingView, loadingParams);
        }
    }

    /**
     * The bottom bar spans the width, wraps its height and is pinned to the bottom edge.
     */
    public final void addBottomLayout(){
        bottomView = this.getBottomLayout();
        if (null != bottomView) {
            FrameLayout.LayoutParams detailsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(bottomView, detailsParams);
        }
    }

    /**
     * The abstract getters are called from the base constructor through initLayouts, so a
     * subclass's own field initializers have not run yet when they execute.
     */
    public abstract View getErrorLayout();

    public abstract View getNormalLayout();

    public abstract View getLoadingLayout();

    public abstract View getTopLayout();

    public abstract View getBottomLayout();

    /**
     * The top bar spans the width, wraps its height and is pinned to the top edge.
     */
    public final void addTopLayout(){
        topView = this.getTopLayout();
        if (null != topView) {
            FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            addView(topView, topParams);
        }
    }

    /**
     * The observer exists only if openRotation was true at construction, hence the null check.
     */
    public void releaseOrientation(){
        disableOrientationListener();
        if (null != settingsObserver) {
            settingsObserver.unregisterObserver();
        }
    }

    /**
     * Runs once from the constructor; setOpenRotation later only changes the flag that
     * onOrientationChanged reads and registers no observer.
     */
    public final void setupRotation() {
        if (!CompatUtil.isRotationSupported()) {
            return;
        }
        if (openRotation) {
            enableOrientationListener();
            settingsObserver = new RotationObserver(null);
            settingsObserver.registerObserver();
        }
    }

    /**
     * A tap on the controller background toggles the bars according to controllerShowing.
     */
    public void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (controllerShowing) {
                    hideController();
                } else {
                    showControllerDefault();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Default tap display lasts 3000 ms before message 1 hides it.
     */
    public void showControllerDefault() {
        showController(3000);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addMiniSeekBar() {
        if (miniMode) {
            miniSeekBar = (SeekBar) layoutInflater.inflate(R.layout.controller_seek_bar_mini, null);
            miniSeekBar.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(miniSeekBar, seekBarParams);
        }
    }

    /**
     * Safe to call before any listener exists; exceptions from disable are printed and swallowed.
     */
    public void disableOrientationListener(){
        try {
            if (null != orientationListener) {
                orientationListener.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thumb fills the controller unless gravity is BOTTOM, in which case it wraps its height
     * and gets no placeholder.
     */
    public final void addThumbView() {
        if (thumbEnabled) {
            int thumbHeight = FrameLayout.LayoutParams.MATCH_PARENT;
            thumbView = (GalleryListRecyclingImageView) layoutInflater.inflate(R.layout.controller_thumb_layout, null);
            if (gravity == Gravity.BOTTOM) {
                thumbHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                thumbView.setPlaceholderResId(R.drawable.list_normal_video_default_drawable);
            }
            LayoutParams thumbParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight, gravity);
            addView(thumbView, thumbParams);
        }
    }

    public void hideView(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Only the error, loading and normal layers are hidden first; the thumb, top bar, bottom bar
     * and mini bar keep their visibility.
     */
    public void showOnlyView(View view) {
        hideAllViews();
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView() {
        showOnlyView(errorView);
    }

    public void showNormalView() {
        showOnlyView(normalView);
    }

    public void showLoadingView() {
        showOnlyView(loadingView);
    }


    public boolean isFullScreen() {
        return fullScreen;
    }


    public boolean isMuted() {
        return muted;
    }


    /**
     * Thirty percent of the music stream maximum, using integer division: a maximum of 15 gives 45
     * / 10 = 4. Without an AudioManager the value is 3.
     */
    public int getDefaultVolume() {
        if (null != audioManager) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 10;// 0.3 非静音时默认的音量是总音量的0.3
        } else {
            return 3;
        }
    }


    public boolean isPlaying() {
        if (null != player) {
            return player.isPlaying();
        }
        return false;
    }


    public boolean isControllerShowing() {
        return controllerShowing;
    }

    /**
     * Only VideoListController instances get gestures, and the two exclusions are checked first so
     * they win even for a subclass of VideoListController.
     */
    public final boolean isGestureEnabled() {
        // IfengTvLiveController 禁止手势操作
        if (this instanceof IfengTvLiveController) {
            return false;
        }

        // VideoBrandAdController 禁止手势操作
        if (this instanceof VideoBrandAdController) {
            return false;
        }

        // VideoListController 视频列表，添加手势控制
        if (this instanceof VideoListController) {
            return true;
        }

        return false;
    }

    /**
     * Shows the toast only when there is no connection; otherwise nothing happens.
     */
    public void showNetworkError() {
        if (!NetworkUtil.isConnected()) {
            new ToastHelper(context).showText(context.getString(R.string.network_not_connected));
        }
    }

    public void onFullScreenEnter() {

    }

    /**
     * Marks preparation and clears the loading layer and thumb so the video surface is uncovered.
     */
    public void resetForPlay() {
        preparing = true;
        hideLoadingView();
        hideThumb();
    }

    public void onPlayError(String msg) {
        showErrorView();
    }

    /**
     * Clears preparing, copies the player's full screen flag, reapplies mute, shows the normal
     * layer and starts the progress tick; nothing happens without a player.
     */
    public void syncPlayerState() {
        if (null == player) {
            return;
        }

        preparing = false;
        fullScreen = player.isFullScreen();
        applyVolumeMute();
        showNormalView();
        scheduleProgressUpdate();
    }

    /**
     * Reads the current music stream volume, stores it through VolumePrefs, then lets updateVolume
     * decide whether the listener hears of it.
     */
    public void onVolumeChanged() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        VolumePrefs.saveVolume(context, current);
        updateVolume(current);
    }

    /**
     * The listener is told only when the volume crosses zero: 0 to 5 sends onVolumeToggled(false),
     * 5 to 3 sends nothing, and 3 to 0 sends onVolumeToggled(true). The muted flag itself is not
     * changed here.
     */
    public void updateVolume(int volume) {
        if ((this.volume <= 0 && volume > 0) || (this.volume > 0 && volume <= 0)) {
            if (null != controllerListener) {
                controllerListener.onVolumeToggled(volume <= 0);// 通知静音状态更新
            }
        }
        this.volume = volume;
    }

    /**
     * Registered while the view is attached, and it forwards each system volume change to
     * onVolumeChanged.
     */
    public class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                onVolumeChanged();
            }
        }
    }

    /**
     * Reset and stop share the same state clean-up.
     */
    public void onPlaybackReset() {
        resetControllerState();
    }

    public void onPlaybackStopped() {
        resetControllerState();
    }

    /**
     * LANDSCAPE and REVERSE_LANDSCAPE set full screen, PORTRAIT and REVERSE_PORTRAIT clear it, and
     * other values keep the current flag. A flip between the two landscapes only rotates the
     * activity, going from portrait enters full screen in landscape layout, and going to portrait
     * exits full screen unless locked. The listener is told in every case once a player is set.
     */
    public void onScreenChanged(int requestedOrientation) {
        Logger.debug(tag, String.format("switchFullscreen mIsFullScreen=%s, mPortraitVideo=%s， requestedOrientation=%s", fullScreen, portraitVideo, requestedOrientation));
        if (null == player) {
            return;
        }

        boolean priFullscreen = fullScreen;
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                fullScreen = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                fullScreen = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                fullScreen = false;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                fullScreen = false;
                break;
        }
        // 横屏
        if (fullScreen) {
            // 横屏状态变化
            if (priFullscreen == fullScreen) {
                player.rotateActivity(requestedOrientation);
            } else {
                player.enterFullScreen(false, requestedOrientation);
            }
        } else {
            if (!locked) {// 锁屏时，不允许变为竖屏视频
                player.exitFullScreen();
            }
        }
        notifyFullScreenChanged();
    }

    /**
     * Sends the full screen flag first, then the pair of portrait-video and full screen flags.
     */
    public final void notifyFullScreenChanged() {
        if (null != controllerListener) {
            controllerListener.onFullScreenStateChanged(fullScreen);
            controllerListener.onScreenModeChanged(portraitVideo, fullScreen);
        }
    }

    /**
     * Flips the flag directly without the sensor; portrait videos enter full screen in portrait
     * and others in landscape.
     */
    public void toggleFullScreen() {
        if (null == player) {
            return;
        }
        fullScreen = !fullScreen;
        if (fullScreen) {
            int requestedOrientation = portraitVideo ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            player.enterFullScreen(portraitVideo, requestedOrientation);
        } else {
            player.exitFullScreen();
        }
        notifyFullScreenChanged();
    }

    /**
     * When not playing, the else branch calls pauseAndShow, which starts playback.
     */
    public void togglePlayPause() {
        if (isPlaying()) {// 正在播放点击暂停
            pausePlayback();
        } else {
            pauseAndShow(false);
        }
    }

    /**
     * Shows only the top bar, but still counts as showing the controller and schedules the hide.
     */
    public void showTopView(int timeout) {
        controllerShowing = true;
        if (null != topView) {
            topView.setVisibility(View.VISIBLE);
        }
        scheduleHide(timeout);
    }

    /**
     * Only a GONE thumb is shown, and hideThumb only hides a VISIBLE one, so an INVISIBLE thumb is
     * left alone by both.
     */
    public void showThumb() {
        if (thumbView != null && thumbView.getVisibility() == View.GONE) {
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    public void hideThumb() {
        if (thumbView != null && thumbView.getVisibility() == View.VISIBLE) {
            thumbView.setVisibility(View.GONE);
        }
    }

    /**
     * The normal layer replaces the loading layer only when loading is currently visible;
     * otherwise the layers keep their visibility.
     */
    public void resetControllerState() {
        preparing = false;
        hideThumb();
        if (null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
            showNormalView();
        }
    }

    /**
     * The player is paused before the listener hears of it.
     */
    public void pausePlayback() {

        if (null != player) {
            player.pause();
        }
        if (null != controllerListener) {
            controllerListener.onPlaybackPaused();
        }
    }

    /**
     * Starts playback, restarts the progress tick and tells the listener with the fromSeek flag;
     * on a mobile network the shared Config flag is also set through markRotationHintShown.
     */
    public void pauseAndShow(boolean fromSeek) {
        if (null != player) {
            player.startPlayback();
        }
        scheduleProgressUpdate();
        if (null != controllerListener) {
            controllerListener.onPauseChanged(fromSeek);
        }
        if(NetworkUtil.isMobileNetwork() &&!Config.mobileNetworkHintShown){
            markRotationHintShown();
        }
    }

    /**
     * Config.mobileNetworkHintShown is a static flag, so once set it holds for every controller in
     * the process.
     */
    public void markRotationHintShown() {
        Config.mobileNetworkHintShown = true;
    }

    public void hideAllViews() {
        hideView(errorView);
        hideView(loadingView);
        hideView(normalView);
    }

    public void onControllerStart() {

    }

    public void onControllerStop() {

    }


    public void releaseForFullScreen() {

    }

    /**
     * A new receiver is created on each registration, replacing the reference the previous one was
     * held by.
     */
    public void registerVolumeReceiver() {
        volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        // 系统音量改变
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, filter);
    }

    /**
     * Errors, such as unregistering a receiver that was never registered, are printed and
     * swallowed.
     */
    public void unregisterVolumeReceiver() {
        try {
            context.unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches every child, clears the thumb image and drops the player, listener and handler;
     * afterwards scheduleHide, cancelHide and scheduleProgressUpdate do nothing. The other view
     * fields keep their references even though the views are detached.
     */
    public void resetController() {
        Logger.debug(tag, "reset");
        removeAllViews();
        if (null != thumbView) {
            ImageLoader2.clear(getContext(), thumbView);
            thumbView = null;
        }
        player = null;
        controllerListener = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Shows the loading layer first, so it covers the video while the player seeks and resumes;
     * the listener is then told the position.
     */
    public void seekTo(long position) {
        showLoadingView();
        if (null != player) {
            player.seekAndPlay(position);
        }
        if (null != controllerListener) {
            controllerListener.onSeek(position);
        }
        scheduleProgressUpdate();
    }

    public void restartPlayer() {
        if (null == player) {
            return;
        }
        player.retryPrepare();
    }

    /**
     * Only the player volume follows; nothing is saved to VolumePrefs and no listener method is
     * called.
     */
    public void toggleMute() {
        muted = !muted;
        applyVolumeMute();
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIsVideoList(boolean videoList) {
        this.videoList = videoList;
    }

    public void setOnVideoControllerListener(VideoControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setOpenRotation(boolean openRotation) {
        this.openRotation = openRotation;
    }

    public void setPlaceDefaultDrawable(int placeDrawable) {
        this.placeholderDrawable = placeDrawable;
    }

    /**
     * The current mute state is applied at once, so a new player starts silent or loud to match
     * the controller.
     */
    public void setPlayer(CustomMediaPlayer player) {
        this.player = player;
        if (null != gestureController) {
            gestureController.setPlayer(player);
        }
        applyVolumeMute();
    }

    /**
     * A null video info leaves portraitVideo at its previous value; a thumbnail is requested only
     * for landscape videos when a thumb layer exists, bypassing the memory cache.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (null != videoInfo) {
            portraitVideo = videoInfo.isPortraitVideo();
        }
        if (null != videoInfo && !portraitVideo && null != thumbView) {
            HeadImageRequests.Builder imageRequest = new HeadImageRequests.Builder(context, videoInfo.getThumbnail());
            imageRequest.setWidth(placeholderDrawable);
            imageRequest.setHeight(placeholderDrawable);
            imageRequest.setSkipMemory(true);
            imageRequest.setConfig(CommonImageConfig.DEFAULT);
            imageRequest.setImageView(thumbView);
            ImageLoader2.load(imageRequest.build());
        }
    }

    public void onVideoInfoUpdated(VideoInfo videoInfo) {

    }

    public void onAdBack(AdPreBackBean event) {

    }

    /**
     * A positive timeout first removes any pending hide, so only the newest delay counts; zero or
     * a negative value schedules nothing and leaves an earlier pending hide in place.
     */
    public final void scheduleHide(int timeout) {
        if (null == handler) {
            return;
        }
        // 1: 隐藏控制栏
        Message msg = handler.obtainMessage(1);
        if (timeout > 0) {
            cancelHide();
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public final void cancelHide() {
        if (null == handler) {
            return;
        }
        handler.removeMessages(1);
    }

    /**
     * Removing pending ticks first keeps at most one queued, so repeated calls do not speed up the
     * one-second tick.
     */
    public void scheduleProgressUpdate() {
        if (null != handler) {
            // 2: 刷新进度
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * The bars go and the mini progress bar takes their place.
     */
    public void hideController() {
        // 移除控制隐藏
        cancelHide();

        controllerShowing = false;
        if (null != topView) {
            topView.setVisibility(View.GONE);
        }
        if (null != bottomView) {
            bottomView.setVisibility(View.GONE);
        }
        if (null != miniSeekBar) {
            miniSeekBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Like hideController, but the mini progress bar is hidden as well.
     */
    public void hideAll() {
        // 移除控制隐藏
        cancelHide();

        controllerShowing = false;
        if (null != topView) {
            topView.setVisibility(View.GONE);
        }
        if (null != bottomView) {
            bottomView.setVisibility(View.GONE);
        }
        if (null != miniSeekBar) {
            miniSeekBar.setVisibility(View.GONE);
        }
    }

    public void hideLoadingView() {
        hideView(loadingView);
    }

    /**
     * Volume is either full or silent; there is no in-between level.
     */
    public void applyVolumeMute() {
        if (null == player) {
            return;
        }
        player.setVolume(muted ? 0.0F : 1.0F);
    }

    /**
     * While locked, a tap shows only the mini bar; otherwise the bars appear and the mini bar is
     * hidden. Either way the hide and the progress tick are scheduled.
     */
    public void showController(int timeoutMs) {
        controllerShowing = true;

        if (locked) {
            if (null != topView) {
                topView.setVisibility(View.GONE);
            }
            if (null != bottomView) {
                bottomView.setVisibility(View.GONE);
            }
            if (null != miniSeekBar) {
                miniSeekBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != topView) {
                topView.setVisibility(View.VISIBLE);
            }
            if (null != bottomView) {
                bottomView.setVisibility(View.VISIBLE);
            }
            if (null != miniSeekBar) {
                miniSeekBar.setVisibility(View.GONE);
            }
        }

        scheduleHide(timeoutMs);
        scheduleProgressUpdate();
    }

    /**
     * The volume receiver lives only while the view is attached, which pairs its registration with
     * onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerVolumeReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterVolumeReceiver();
    }

    /**
     * A new stream is loading: the mini progress bar starts again from 0.
     */
    public void resetProgress() {
        if (null != miniSeekBar) {
            miniSeekBar.setProgress(0);
        }
    }

    public void showLoading() {
        showLoadingView();
    }

    /**
     * The end-of-play state, as the player shows it when a video completes (resetForPlay).
     */
    public void showComplete() {
        resetForPlay();
    }

    public void showPauseAd(AdPreBackBean ad) {
        onAdBack(ad);
    }

    public View getBottomView() {
        return bottomView;
    }

    public View getNormalView() {
        return normalView;
    }

    public View getTopView() {
        return topView;
    }

    public int getOrientation() {
        // The unset value -1 is reported as landscape.
        if (orientation >= 0) {
            return orientation;
        }
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Static, with an explicit controller reference, so the handler does not hold a hidden
     * outer-instance reference.
     */
    @NBSInstrumented
    public static class MessageHandler extends Handler{
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final BaseMediaController controller;
        public MessageHandler(BaseMediaController controller){
            this.controller = controller;
        }
        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            switch (msg.what) {
                case 1:// 隐藏控制栏
                    controller.hideController();
                    break;
                case 2:// 刷新进度
                    // The tick re-posts only while playing, so after a pause it stops until
                    // scheduleProgressUpdate is called again; each tick runs the onControllerStop
                    // hook, which is empty by default.
                    if (controller.isPlaying()) {
                        controller.onControllerStop();
                        controller.scheduleProgressUpdate();
                    }
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * The name some listeners use for VideoControllerListener.
     */
    public interface MediaControllerListener extends VideoControllerListener {
    }

    /**
     * Told by a controller what the user does with it. Each event has an empty default, so a
     * listener overrides only the ones it takes part in (PlayerActions holds the defaults for
     * listeners that name them).
     */
    public interface VideoControllerListener {

        /**
         * The target of onSeekBarTouch, so overriding either name receives seek bar presses.
         */
        default void onPlayStateChanged(boolean isPlaying, boolean needAdjust) {
        }

        /**
         * The seek bar is pressed or let go: the name some listeners use for onPlayStateChanged.
         */
        default void onSeekBarTouch(boolean isPlaying, boolean needAdjust) {
            onPlayStateChanged(isPlaying, needAdjust);
        }

        default void onControllerShown() {
        }

        /** Also the controllers' replay event (they tell it after rewinding to 0). */
        default void onControllerHidden() {
            onReplayClick();
        }

        /** Replay was tapped: the name some listeners use for onControllerHidden. */
        default void onReplayClick() {
        }

        /**
         * Called by seekTo after the player has been asked to seek.
         */
        default void onSeek(long progress) {
        }

        default void onVideoInfoChanged(VideoInfo videoInfo) {
        }

        default void onMuteChanged(boolean mute) {
        }

        default void onClose() {
        }

        default void onNextVideo() {
        }

        default void onTitleChanged(String name) {
        }

        default void onLockChanged(boolean isLocked) {
        }

        /**
         * Called by pauseAndShow with its fromSeek flag.
         */
        default void onPauseChanged(boolean needAdjust) {
        }

        /** The error layer's retry was tapped. */
        default void onRetry() {
        }

        /** Play or pause was toggled from the controller. */
        default void onPlayPause(boolean isPlaying) {
        }

        /**
         * Forwards to onPauseClick, so a listener that overrides only onPauseClick still receives
         * the event sent by pausePlayback.
         */
        default void onPlaybackPaused() {
            onPauseClick();
        }

        /** Pause was tapped: the name some listeners use for onPlaybackPaused. */
        default void onPauseClick() {
        }

        default void onScreenModeChanged(boolean portraitVideo, boolean fullScreen) {
        }

        default void onRequestedOrientation(int orientation) {
        }

        default void onBrightnessChanged(float brightness) {
        }

        /**
         * Called by updateVolume with true when the volume reaches zero and with false when it
         * rises above it.
         */
        default void onVolumeToggled(boolean mute) {
        }

        default void onBackClicked() {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onRotationChanged(boolean open) {
        }

        /**
         * notifyFullScreenChanged calls this before onScreenModeChanged.
         */
        default void onFullScreenStateChanged(boolean fullScreen) {
        }
    }
}
