/*
 * Runs an interactive ad inside a muted video. When playback reaches the ad's trigger second, it
 * pauses and shows one of three prompts, chosen by the ad's show type: a long-press touch area, a
 * swipe path or a shake tip. Completing the prompt opens the full-screen ad fragment. If the user
 * does nothing, a 5-second message on animHandler tears the prompt down and calls
 * pauseAndShow(false). An AdPresenter, rebuilt in setVideoInfo, loads resources while isAdReady is
 * false and calls back onResourceReady. Attach and detach add and remove the network listener and
 * an app-wide activity callback that clears the prompt when any activity pauses.
 */
package com.tortemex.news2.widget.controller.advert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.fragment.BigImgAnimVideoAdFragment;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MovePathView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AdPresenter;
import unnamed.AdUtil;
import unnamed.AnimResourceListener;
import unnamed.BitmapPool;
import unnamed.ClickGuard;
import unnamed.CompatUtil;
import unnamed.DensityUtil;
import unnamed.ImageLoader2;
import unnamed.ImageRequestBuilder;
import unnamed.Logger;
import unnamed.NetworkMonitor;
import unnamed.NetworkStateListener;
import unnamed.ResourceUtil;
import unnamed.ShakeManager;
import unnamed.VideoAnimAdListener;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class VideoAnimAdController extends BaseMediaController implements View.OnClickListener,
        NetworkStateListener, AnimResourceListener {

    /**
     * Lower bound on each axis for a swipe on the gesture path: 15 dp, in pixels.
     */
    public final int touchSlop = DensityUtil.dp2px(15f);
    /**
     * Upper bound on each axis: 50 dp. A stroke counts as a move only when both its horizontal and
     * vertical distances fall between the two bounds.
     */
    public final int maxTouchSlop = DensityUtil.dp2px(50f);
    public GalleryListRecyclingImageView animImage;
    public MovePathView movePathView;
    public AdPresenter adPresenter;
    /**
     * Set by loadTouchGifUrl and cleared in setVideoInfo; a cached local path replaces the remote
     * one when AdUtil finds one.
     */
    public String touchGifUrl;
    public ShakeManager shakeManager;
    /**
     * True from the moment the full-screen fragment is shown until its dismiss callback runs;
     * canShowAd and isAdShowing read it.
     */
    public boolean fullScreenShowing = false;
    /**
     * Posts the 5-second hide timeouts: code 1 for the touch prompt, 2 for the gesture path, 3 for
     * the shake tip.
     */
    @SuppressLint("HandlerLeak")
    public Handler animHandler = new AnimHandler(this);
    public TextView errorReasonText;
    public TextView errorIdText;
    public View errorRetryView;
    public TextView flowToast;
    /**
     * Set when the trigger second is reached, so the prompt shows once per play; resetForPlay
     * clears it.
     */
    public boolean animTriggered = false;
    /**
     * 广告大图区域
     */
    public RelativeLayout middleLayout;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on middleLayout; a long press uses them to
     * centre its icon on the finger.
     */
    public int touchDownX = 0;
    public int touchDownY = 0;
    /**
     * Cleared on each ACTION_DOWN. If setTouchHandled sets it before ACTION_UP, the up event
     * neither clears the icon nor restarts the timeout.
     */
    public boolean touchHandled = false;

    /**
     * Registered on the Application in onAttachedToWindow and removed in onDetachedFromWindow, so
     * it hears the pause of every activity in the app, not only the host.
     */
    public Application.ActivityLifecycleCallbacks mCallback = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Stops any shake listener. The rest acts only while an overlay is up. It tears the
            // overlay down, calls pauseAndShow(false) and drops every pending timeout so none
            // fires later.
            stopShakeManager();
            if (animImage.getVisibility() == View.VISIBLE) {
                ViewUtils.setVisibilitySafely(animImage, View.GONE);
                ViewUtils.removeAllChildViews(middleLayout);
                ViewUtils.setVisibilitySafely(middleLayout, View.GONE);
                ViewUtils.setVisibilitySafely(movePathView, View.GONE);
                pauseAndShow(false);
                animHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public VideoAnimAdController(Context context, boolean fullScreen) {
        this(context, null, fullScreen);
    }

    public VideoAnimAdController(Context context, AttributeSet attrs, boolean fullScreen) {
        super(context, attrs, fullScreen, false);
        // The ad always starts muted; onVolumeChanged forces mute back on after any change.
        this.muted = true;
    }

    private void setErrorText(String reason) {
        // With no videoInfo, the id line stays empty while the reason still shows in brackets.
        String id = "";
        if (videoInfo != null) {
            id = videoInfo.getId();
        }
        errorReasonText.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + reason + "]");
        errorIdText.setText(id);
    }

    private void setFlowToast(String fileSize) {
        // A null or empty size picks the message without a size; otherwise the formatted size
        // fills the format string.
        if (TextUtils.isEmpty(fileSize)) {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow),
                    fileSize));
        }
    }

    /**
     * Shows the swipe prompt. Touch down cancels the pending hide and touch up restarts it at 5 s.
     * The listener returns false, so MovePathView still gets the events and reports each stroke to
     * the touch-up listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initGestureView() {
        movePathView.setVisibility(View.VISIBLE);
        movePathView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animHandler.removeMessages(2);
                    break;
                case MotionEvent.ACTION_UP:
                    animHandler.sendEmptyMessageDelayed(2, 5000);
                    break;
                default:
                    break;
            }
            return false;
        });
        movePathView.setOnTouchUpListener((startX, startY, endX, endY) -> {
            // Example at 3 px per dp, where the bounds are 45 and 150 px: a stroke 90 px across
            // and 60 px down is a move. Strokes 200 px across or 30 px down are not.
            boolean isMove = Math.abs(endY - startY) >= touchSlop && Math.abs(endX - startX) >= touchSlop;
            isMove = isMove && (Math.abs(endY - startY) <= maxTouchSlop);
            isMove = isMove && (Math.abs(endX - startX) <= maxTouchSlop);
            // When videoInfo.isClosed() is true, a move opens the ad; when it is false, only a
            // stroke that is not a move does. Either way the path and image hide and the pending
            // hide is removed, so it cannot fire over the full-screen view.
            if (videoInfo.isClosed() && isMove || !videoInfo.isClosed() && !isMove) {
                movePathView.setVisibility(View.GONE);
                animImage.setVisibility(View.GONE);
                animHandler.removeMessages(2);
                showFullScreenVideo();
            }
        });
        BitmapPool.with(animImage.getContext()).asGif().load(touchGifUrl).into(animImage);
        // First countdown: without any touch, the path hides after 5 s.
        animHandler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();
        // The controller itself is made non-clickable; only the retry view gets this listener.
        setClickable(false);
        errorRetryView.setOnClickListener(this);
    }

    /**
     * Returns without videoInfo. For every show type except "videoShake", a cached file path from
     * AdUtil replaces the remote URL when one exists.
     */
    public final void loadTouchGifUrl() {
        if (videoInfo == null) {
            return;
        }
        // The first non-empty value sticks, so later calls for the same videoInfo do not
        // re-resolve it.
        if (!TextUtils.isEmpty(touchGifUrl)) {
            return;
        }
        touchGifUrl = videoInfo.getTouchgifurl();
        if (!videoInfo.getShowType().equals("videoShake")) {
            String haveFile = AdUtil.getCachedPath(touchGifUrl);
            if (!TextUtils.isEmpty(haveFile)) {
                touchGifUrl = haveFile;
            }
            Logger.d(AdPresenter.TAG, "touchGifUrl : " + touchGifUrl);
        }
    }

    /**
     * True while playing or while the full-screen fragment is up; false otherwise.
     */
    public boolean canShowAd() {
        if (isPlaying()) {
            return true;
        } else if (fullScreenShowing) {
            return true;
        }
        return false;
    }

    /** Whether the full-screen ad fragment is up. */
    public boolean isAdShowing() {
        return fullScreenShowing;
    }

    /**
     * False until both videoInfo and the presenter exist; then AdUtil decides from the show type,
     * the full video URL and the gif URL.
     */
    public final boolean isAdReady() {
        if (videoInfo == null
                || adPresenter == null) {
            return false;
        }
        return AdUtil.isResourceReady(videoInfo.getShowType(), videoInfo.getFullvideourl(), videoInfo.getTouchgifurl());
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        if (VideoTypeUtil.isDarkMode(getContext())) {
            setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        } else {
            setPlaceDefaultDrawable(R.drawable.list_normal_video_default_drawable);
        }
        animImage = (GalleryListRecyclingImageView) findViewById(R.id.gitAnim);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        movePathView = (MovePathView) findViewById(R.id.pathView);
        errorReasonText = (TextView) findViewById(R.id.err_code);
        errorIdText = (TextView) findViewById(R.id.error_text);
        errorRetryView = findViewById(R.id.error_retry);
        flowToast = (TextView) findViewById(R.id.flow_toast);
        // Starts in the loading view; onResourceReady later switches to the normal view.
        showLoadingView();
    }

    /**
     * Compares whole seconds. currPos is in milliseconds and is truncated, so 12000 through 12999
     * ms all match a touch time of 12. A position that skips over that second does not match.
     */
    public final boolean isTouchTime(@NonNull VideoInfo videoInfo, long currPos) {
        long touchTime = videoInfo.getTouchtime();
        if ((currPos / 1000l) == touchTime) {
            return true;
        }
        return false;
    }

    @Override
    public void onMobileConnected(NetworkInfo networkInfo) {
        Logger.d(tag, "onMobileConnected");
        // With this Config flag set, a mobile connection does nothing at all, not even a preload.
        if (Config.skipMobileNetworkHint) {
            return;
        }
        // While playing, this shows the flow toast for Config.flowToastDuration.
        if (this.isPlaying()) {
            markRotationHintShown();
        }
        preloadAdResource();
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // Clearing the flag lets the prompt fire again the next time playback passes the trigger
        // second.
        animTriggered = false;
        seekTo(0);
    }

    @Override
    public void onNetworkDisconnected(NetworkInfo networkInfo) {

    }

    /**
     * Loads only when something is missing, so repeated network and attach events do not reload
     * ready resources.
     */
    public final void preloadAdResource() {
        if (adPresenter == null) {
            return;
        }
        if (!isAdReady()) {
            adPresenter.loadAd();
        }
    }

    @Override
    public void onPlayError(String errorMessage) {
        super.onPlayError(errorMessage);
        setErrorText(errorMessage);
    }

    /**
     * Shows the shake tip. With shake support it starts a new ShakeManager and lets a tap on the
     * tip restart the countdown; in every case a 5-second hide is posted at the end.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initShakeAnim() {
        // The tip becomes an 80 by 90 dp image centred in its parent, replacing animImage's
        // previous layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(80f),
                DensityUtil.dp2px(90f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        animImage.setLayoutParams(params);

        ImageRequestBuilder.Builder builder = new ImageRequestBuilder.Builder(animImage.getContext(),
                ResourceUtil.getDrawable(R.drawable.shake_to_launch_tip));
        builder.setImageView(animImage);
        builder.setCornerRadius(50);
        ImageLoader2.load(builder.build());

        // Without shake support, no detector runs and taps do nothing; the tip only goes away
        // through the timeout posted below.
        if(CompatUtil.isShakeSupported()) {
            // Stops the previous manager before replacing it, so two detectors never run at once.
            stopShakeManager();
            shakeManager = new ShakeManager(context);
            shakeManager.start();
            animImage.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Removing the message first restarts the countdown instead of stacking a second
                // message.
                animHandler.removeMessages(3);
                animHandler.sendEmptyMessageDelayed(3, 5000);
                NBSActionInstrumentation.onClickEventExit();
            });
            // On a shake, the full-screen ad opens, the tip hides, its timeout is dropped and
            // detection stops.
            shakeManager.setCallback(() -> {
                showFullScreenVideo();
                animImage.setVisibility(View.GONE);
                animHandler.removeMessages(3);
                shakeManager.stop();
            });
        }
        animHandler.sendEmptyMessageDelayed(3, 5000);
    }

    private void stopShakeManager() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    /**
     * Fires the prompt once per play. At the matching second it pauses, shows animImage, resolves
     * the gif URL and picks the prompt by show type; any type other than "videoTouch" or
     * "videoGesture" gets the shake tip. loadTouchGifUrl must run first, because the touch and
     * gesture setups load touchGifUrl into animImage.
     */
    public final void checkTriggerTime(long currPos) {
        if (!animTriggered && videoInfo != null) {
            if (!isTouchTime(videoInfo, currPos)) {
                return;
            }
            // Set before any view work, so a later call within the same second does nothing.
            animTriggered = true;
            pausePlayback();
            animImage.setVisibility(View.VISIBLE);
            loadTouchGifUrl();
            String showType = videoInfo.getShowType();
            if (showType.equals("videoTouch")) {
                initTouchAnim();
            } else if (showType.equals("videoGesture")) {
                initGestureView();
            } else {
                initShakeAnim();
            }
        }
    }

    /**
     * Opens BigImgAnimVideoAdFragment over the host activity. When ClickGuard reports a fast click
     * within 1500 ms, it does nothing. Without videoInfo or a context, it only calls
     * pauseAndShow(false).
     */
    public final void showFullScreenVideo() {
        Logger.d(AdPresenter.TAG, "toFullScreenVideo");
        if (ClickGuard.isFastClick(1500)) {
            return;
        }
        Context context = getContext();
        if (videoInfo == null || context == null) {
            pauseAndShow(false);
            return;
        }
        final BigImgAnimVideoAdFragment fragment = BigImgAnimVideoAdFragment.newInstance(VideoAnimAdController.this,
                videoInfo, () -> {
                    fullScreenShowing = false;
                    ViewUtils.setVisibilitySafely(animImage, View.GONE);
                    ViewUtils.setVisibilitySafely(middleLayout, View.GONE);
                    ViewUtils.setVisibilitySafely(movePathView, View.GONE);
                    pauseAndShow(false);
                });
        // If the context is not a FragmentActivity, no fragment is shown and fullScreenShowing
        // stays false.
        if (context instanceof FragmentActivity) {
            fullScreenShowing = true;
            fragment.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        }
    }

    /**
     * Marks the current press as handled, so the next ACTION_UP on middleLayout leaves the icon
     * and the timeout alone.
     */
    public static void setTouchHandled(VideoAnimAdController controller, boolean handled) {
        controller.touchHandled = handled;
    }

    /** The touch animation has played through: the ad's full-screen video opens. */
    public static void finishAnimAd(VideoAnimAdController controller) {
        controller.showFullScreenVideo();
    }

    /**
     * Shows the long-press prompt over middleLayout. Down records the raw point and cancels the
     * hide; an unhandled up clears any icon and restarts the 5-second hide. The touch listener
     * returns false, so the long-click listener still fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initTouchAnim() {
        middleLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchHandled = false;
                    touchDownX = (int) event.getRawX();
                    touchDownY = (int) event.getRawY();
                    animHandler.removeMessages(1);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!touchHandled) {
                        ViewUtils.removeAllChildViews(middleLayout); //触摸图标存在时，清空。
                        animHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });

        final int[] location = new int[2];
        // The layout's screen position is read once here, and every later long press reuses it to
        // turn raw coordinates into margins.
        middleLayout.getLocationOnScreen(location);
        ViewUtils.removeAllChildViews(middleLayout);
        middleLayout.setVisibility(View.VISIBLE);
        middleLayout.setOnLongClickListener(v -> {
            ImageView imageView = new ImageView(context);
            // Example at 3 px per dp: the icon is 444 px with a 222 px half. A press at raw (500,
            // 900) on a layout at (0, 300) puts the icon's top-left at (278, 378), centring it on
            // the finger.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(148f), DensityUtil.dp2px(148f));
            //减去长按View的偏移。
            params.leftMargin = touchDownX - location[0] - DensityUtil.dp2px(74f);
            params.topMargin = touchDownY - location[1] - DensityUtil.dp2px(74f);

            ImageRequestBuilder.Builder builder = new ImageRequestBuilder.Builder(imageView.getContext(),
                    ResourceUtil.getDrawable(R.drawable.touch_anim));
            builder.setImageView(imageView);
            // The listener is handed this controller, so its callbacks can act on it.
            builder.setListener(new VideoAnimAdListener(VideoAnimAdController.this));
            builder.setCornerRadius(1);
            ImageLoader2.load(builder.build());

            middleLayout.addView(imageView, params);

            // Returning false leaves the long press unconsumed.
            return false;
        });

        // touchGifUrl was resolved by loadTouchGifUrl just before checkTriggerTime called this
        // method.
        BitmapPool.with(animImage.getContext()).asGif().load(touchGifUrl).into(animImage);
        animHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Checks the trigger only once the player reports a positive position and duration, so
     * position 0 never triggers.
     */
    @Override
    public void onControllerStop() {
        super.onControllerStop();
        if (player != null) {
            final long currPos = player.getCurrentPosition();
            final long duration = player.getDuration();
            if (currPos > 0 && duration > 0) {
                checkTriggerTime(currPos);
            }
        }
    }

    @Override
    public void onVolumeChanged() {
        // Any volume change puts the ad back on mute.
        muted = true;
        applyVolumeMute();
    }

    /**
     * If resources are missing on reset, the thumbnail and loading view cover the player, playback
     * pauses and the presenter loads the ad; onResourceReady later reverses this.
     */
    @Override
    public void onPlaybackReset() {
        super.onPlaybackReset();
        if (!isAdReady()) {
            ViewUtils.setVisibilitySafely(thumbView, View.VISIBLE);
            pausePlayback();
            Logger.d(AdPresenter.TAG, "资源未就绪,准备资源");
            adPresenter.loadAd();
            showLoadingView();
        }
    }

    /**
     * Presenter callback once resources are ready: calls pauseAndShow(false), then shows the
     * normal view and removes the thumbnail.
     */
    @Override
    public void onResourceReady() {
        Logger.d(AdPresenter.TAG, "资源已就绪，自动播放");
        pauseAndShow(false);
        showNormalView();
        hideThumb();
    }

    /**
     * Null means this controller supplies no top bar; getBottomLayout does the same for the
     * bottom.
     */
    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getErrorLayout() {
        return layoutInflater.inflate(R.layout.controller_error_layout, null);
    }

    @Override
    public View getLoadingLayout() {
        return layoutInflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_normal_anim_layout, null);
    }

    @Override
    public void showController(int priority) {
        super.showController(priority);
    }

    /**
     * Left empty, so hideController calls here, including the one in markRotationHintShown, leave
     * the controls as they are.
     */
    @Override
    public void hideController() {
    }

    @Override
    public void markRotationHintShown() {
        super.markRotationHintShown();
        flowToast.setVisibility(View.VISIBLE);
        hideController();
        // Posted on the base handler, not animHandler, so clearing animHandler messages does not
        // cancel this hide.
        handler.postDelayed(() -> flowToast.setVisibility(View.GONE), Config.flowToastDuration);
    }

    @Override
    public void onWifiConnected(NetworkInfo networkInfo) {
        // On Wi-Fi, the mobile-data toast hides at once and resources preload.
        Logger.d(tag, "onWifiConnected");
        flowToast.setVisibility(View.GONE);
        showControllerDefault();
        preloadAdResource();
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        showController(0);
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with onDetachedFromWindow, which unregisters this listener and the lifecycle
        // callback and releases the presenter.
        NetworkMonitor.getInstance(IfengNewsApp.requireInstance()).register(this);
        preloadAdResource();
        IfengNewsApp.requireInstance().registerActivityLifecycleCallbacks(mCallback);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The retry button goes back to the loading view and notifies controllerListener through
        // onControllerShown.
        if (view.getId() == R.id.error_retry) { //视图加载失败按钮
            showLoadingView();
            if (controllerListener != null) {
                controllerListener.onControllerShown();
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetworkMonitor.getInstance(IfengNewsApp.requireInstance()).unregister(this);
        if (adPresenter != null) {
            adPresenter.release();
        }
        IfengNewsApp.requireInstance().unregisterActivityLifecycleCallbacks(mCallback);
        // Stops shake detection so it does not outlive the view.
        stopShakeManager();
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // videoInfo is dereferenced right after super, so it must not be null.
        String videoSize = videoInfo.getFileSize();
        String size = VideoTypeUtil.formatSize(videoSize);
        setFlowToast(size);
        // Cleared so loadTouchGifUrl resolves the new ad's URL instead of keeping the old one.
        touchGifUrl = null;
        adPresenter = new AdPresenter(videoInfo, this);
    }
}
