/*
 * Plays a cached video ad, muted, in a full-screen dialog that zooms out from the window rectangle
 * of the view that opened it. newInstance packs the video bean and that rectangle into the
 * arguments, and onCreate reads them back. onCreateView binds the views, builds the ZoomAnimator
 * and calls startVideoAd, which shows a frame as the thumbnail, starts the expand animation and
 * prepares the player asynchronously. The close button, the back key, playback completion, errors
 * and ZoomAnimator callbacks all go through dismiss, which either animates shut or, with
 * dismissNow set, removes the dialog at once. onDestroy releases the player and fires the
 * ReleaseCallback once.
 */
package com.tortemex.news2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.view.CenterCropVideoView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import unnamed.LogTags;
import unnamed.AdUtil;
import unnamed.Logger;
import unnamed.ViewUtils;
import unnamed.ThemeUtil;
import unnamed.ScreenUtil;
import unnamed.DeviceUtil2;
import unnamed.ZoomAnimator;

@NBSInstrumented
public class BigImgAnimVideoAdFragment extends DialogFragment implements ZoomAnimator.Callback {

    /**
     * The stored rectangle excludes padding. Left and top are shifted by the left and top padding,
     * and width and height lose both paddings. For example, a view at window (100, 400) with 10px
     * padding on every side and a measured size of 300x200 gives x=110, y=410, w=280, h=180. The
     * view must already be measured, or the size is 0. With a null targetView no rectangle keys
     * are written, so readArguments later reads 0 for each.
     */
    public static BigImgAnimVideoAdFragment newInstance(View targetView,
                                                        VideoInfo videoInfo,
                                                        ReleaseCallback releaseCallback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VIDEO_AD_BEAN, videoInfo);
        if (targetView != null) {
            // 来源View的坐标，坐标为窗口内的坐标，标注View大小时，需减去padding
            int[] pos = new int[2];
            targetView.getLocationInWindow(pos);
            int left = pos[0] + targetView.getPaddingLeft();
            int top = pos[1] + targetView.getPaddingTop();
            int width = targetView.getMeasuredWidth();
            int hor_padding = targetView.getPaddingLeft() + targetView.getPaddingRight();
            width -= hor_padding;

            int height = targetView.getMeasuredHeight();
            int ver_padding = targetView.getPaddingTop() + targetView.getPaddingBottom();
            height -= ver_padding;

            bundle.putInt(PARAM_TARGET_VIEW_X, left);
            bundle.putInt(PARAM_TARGET_VIEW_Y, top);
            bundle.putInt(PARAM_TARGET_VIEW_WIDTH, width);
            bundle.putInt(PARAM_TARGET_VIEW_HEIGHT, height);
        }

        BigImgAnimVideoAdFragment f = new BigImgAnimVideoAdFragment();
        f.setArguments(bundle);
        // The callback lives only in the field, not in the bundle, so an instance rebuilt from its
        // arguments alone has no callback.
        f.setReleaseCallback(releaseCallback);
        return f;
    }

    /**
     * 提取视频第一帧图片
     */
    public final Bitmap extractFirstFrame(@NonNull File file) {
        // Returns null in three cases: the file is missing, the retriever throws, or no frame is
        // produced (width and height then stay 0 and fail the size check below). The retriever is
        // released in finally on every path, and a failure to release is only printed.
        if (!file.exists()) {
            return null;

        }

        Bitmap bitmap = null;
        int wVideo = 0;
        int hVideo = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            bitmap = retriever.getFrameAtTime();  // get first frame
            if (bitmap != null) {
                wVideo = bitmap.getWidth();
                hVideo = bitmap.getHeight();
                Logger.log(LogTags.TAG, "wVideo:" + wVideo + ",hVideo:" + hVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 视频宽或高无效时返回 null
        if (wVideo <= 0 || hVideo <= 0) {
            Logger.log(LogTags.TAG, "get video/window  size fail");
            return null;
        }

        return bitmap;
    }

    /**
     * 初始化视图并尝试开始播放
     */
    public final void initViews(View view) {
        // Must run after readArguments, because ZoomAnimator takes the target rectangle from the
        // fields. startVideoAd needs videoView, thumbnailView and zoomAnimator bound first, so the
        // call order here matters.
        videoContainer = view.findViewById(R.id.video_container);
        thumbnailView = (ImageView) view.findViewById(R.id.video_thumbnail);
        videoView = (CenterCropVideoView) view.findViewById(R.id.videoView);
        closeView = view.findViewById(R.id.closeImg);
        // Records touch coordinates on the video surface through the shared clickRecorder created
        // in onCreate.
        clickRecorder.recordTouchXY(videoView);

        // Passing this as the Callback routes onFallback and onCloseStateChanged back into this
        // fragment.
        zoomAnimator = new ZoomAnimator(getActivity(), targetViewX, targetViewY, targetViewWidth, targetViewHeight, this);
        startVideoAd();

        // The close button calls dismiss rather than closing the dialog directly, so the collapse
        // animation still runs.
        closeView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * 如果数据不全 / 播放路径不存在，认为不能播放
     */
    public final boolean isVideoUnavailable() {
        // Besides answering, this call assigns videoPath from the ad cache. startVideoAd relies on
        // that assignment when it builds the File. It returns true for a null bean, an empty URL,
        // or no cached path.
        if (videoInfo == null) {
            return true;
        }
        String url = videoInfo.getFullvideourl();
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // 播放路径
        videoPath = AdUtil.getCachedPath(url);
        return TextUtils.isEmpty(videoPath);
    }

    /**
     * 播放过程中出现异常，也要 关闭
     */
    public final void onLoadFail() {
        // dismissNow is set before dismiss so the collapse animation is skipped and the dialog
        // goes at once. This path is also taken from onCreate, before any view exists.
        dismissNow = true;
        dismiss();
        Logger.log(LogTags.TAG, "loadFail");
    }

    /**
     * 播放结束后，直接关闭
     */
    public final void onPlayComplete() {
        // dismissNow is left as it is, so a normal end plays the collapse animation through
        // zoomAnimator.hide.
        dismiss();
        Logger.log(LogTags.TAG, "playComplete");
    }

    /**
     * 初始化播放器
     */
    public final void preparePlayer(@NonNull File videoFile) {
        // reset comes first so the same view can be prepared again, as onResume does below Android
        // N. Any exception thrown while setting up ends in onLoadFail.
        try {
            videoView.reset();
            videoView.setDataSource(videoFile.getAbsolutePath());
            videoView.setVolume(0, 0);
            videoView.setOnCompletionListener(mp -> onPlayComplete());
            videoView.setOnErrorListener((mp, what, extra) -> {
                onLoadFail();
                return false;
            });
            // Playback starts only once preparation is done, then jumps to the position saved in
            // onPause if one exists. Clearing firstPlay lets onResume restart playback from then
            // on.
            videoView.setOnPreparedListener(mp -> {
                videoView.start();
                if (resumePosition > 0) {
                    videoView.seekTo(resumePosition);
                }
                firstPlay = false;
            });

            videoView.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFail();
        }
    }

    /**
     * 读取传入的参数，主要是 VideoBean
     */
    public final void readArguments(Bundle argument) {
        // Missing int keys read as 0, so a fragment created without a target view animates from
        // (0, 0) with size 0x0.
        if (argument != null) {
            videoInfo = (VideoInfo) argument.getSerializable(KEY_VIDEO_AD_BEAN);
            targetViewX = argument.getInt(PARAM_TARGET_VIEW_X);
            targetViewY = argument.getInt(PARAM_TARGET_VIEW_Y);
            targetViewWidth = argument.getInt(PARAM_TARGET_VIEW_WIDTH);
            targetViewHeight = argument.getInt(PARAM_TARGET_VIEW_HEIGHT);
        }
    }

    /**
     * 释放播放器
     */
    public final void releasePlayer() {
        // Stops the player, releases it and detaches it from its parent. The callback is cleared
        // after firing, so repeated calls notify the caller only once.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
            ViewUtils.removeFromParent(videoView);
        }
        if (releaseCallback != null) {
            releaseCallback.onRelease();
            releaseCallback = null;
        }
    }

    /**
     * 传入释放播放器的回调
     */
    public void setReleaseCallback(ReleaseCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    /**
     * 尝试开始播放
     */
    public final void startVideoAd() {
        // Closes immediately when the fragment is no longer usable, the player view is missing, or
        // the ad has no cached file.
        if (ViewUtils.isFragmentInvalid(this) || videoView == null || isVideoUnavailable()) {
            onLoadFail();
            return;
        }

        // 提取缩略图
        File videoFile = new File(videoPath);
        Bitmap firstFrame = extractFirstFrame(videoFile);
        if (firstFrame == null) {
            Logger.log(LogTags.TAG, "get video first frame fail");
            onLoadFail();
            return;
        }
        // The thumbnail covers the container while the player prepares. It is hidden in
        // onCloseStateChanged(false) when the close button appears.
        thumbnailView.setImageBitmap(firstFrame);
        zoomAnimator.show(videoContainer);
        preparePlayer(videoFile);
    }

    @Override
    public void onFallback() {
        // An animator fallback is handled like a load failure: an immediate close with no
        // animation.
        onLoadFail();
    }

    @Override
    public void onCloseStateChanged(boolean show) {
        // A true value closes at once with no second animation. A false value reveals the close
        // button and hides the thumbnail so the video shows through.
        if (show) {
            dismissNow = true;
            dismiss();
        } else {
            ViewUtils.setVisibilitySafely(closeView, View.VISIBLE);
            ViewUtils.setVisibilitySafely(thumbnailView, View.GONE);
        }
    }

    /**
     * Invoked at most once, from releasePlayer during onDestroy.
     */
    public interface ReleaseCallback {
        /**
         * 释放Fragment对应的播放器时的回调
         */
        void onRelease();
    }

    /**
     * 关闭前先执行收起动画，dismissNow 为 true 时直接关闭
     */
    @Override
    public void dismiss() {
        // When DeviceUtil2.isSupported() returns false, every close path through this method does
        // nothing, including onLoadFail and the back key.
        if (!DeviceUtil2.isSupported()) {
            return;
        }

        // 关闭按钮必定隐藏
        ViewUtils.setVisibilitySafely(closeView, View.GONE);

        // Without dismissNow this call only starts the collapse animation. The dialog stays until
        // a later call with dismissNow set, such as onCloseStateChanged(true) makes.
        if (dismissNow) {
            dismissAllowingStateLoss();
        } else {
            zoomAnimator.hide(videoContainer);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes at once. The stored source rectangle was taken in the
        // old layout.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that initViews, which runs later in onCreateView, can use it.
        clickRecorder = new AdClickPositionRecorder();

        // 读取传参
        Bundle argument = getArguments();
        readArguments(argument);
        // Fails early, before any view is inflated, when the arguments carry no playable cached
        // video.
        if (isVideoUnavailable()) {
            onLoadFail();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        Dialog dialog = new Dialog(context, R.style.MyDialogActivityTheme);
        ScreenUtil.applyDialogTheme(context, dialog);

        // 处理back按键
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        View view = inflater.inflate(R.layout.fragment_video_ad_layout, container, false);
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only while playing, so a pause before preparation finishes keeps
        // resumePosition at 0.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            resumePosition = videoView.getLastPlayPosition();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // 全屏，并设置背景暗度
        Dialog d = getDialog();
        // Every resume makes the window full width, sized to the screen height, and dims it at 0.4
        // at night or 0.3 by day.
        Window dialogWindow = d.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.getScreenHeight(IfengNewsApp.requireInstance());
        if (ThemeUtil.isNightMode()) {
            params.dimAmount = NIGHT_DIM;
        } else {
            params.dimAmount = DAY_DIM;
        }
        dialogWindow.setAttributes(params);
        // 播放视频
        if (videoView != null && !videoView.isPlaying() && !firstPlay) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                preparePlayer(new File(videoPath));
            } else {
                videoView.start();
            }
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // An instance that is already added is dismissed first, then shown again. Exceptions
            // from the show are only printed, such as the IllegalStateException a commit throws
            // after state has been saved.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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

    private static final String KEY_VIDEO_AD_BEAN = "extra_video_ad_bean";
    private static final String PARAM_TARGET_VIEW_X = "param_target_view_x";
    private static final String PARAM_TARGET_VIEW_Y = "param_target_view_y";
    private static final String PARAM_TARGET_VIEW_WIDTH = "param_target_view_width";
    private static final String PARAM_TARGET_VIEW_HEIGHT = "param_target_view_height";

    /**
     * Dim amounts for the dialog window, applied in onResume by theme.
     */
    private static final float NIGHT_DIM = 0.4f;
    private static final float DAY_DIM = 0.3f;

    /**
     * Source view rectangle in window coordinates, padding excluded. Each is 0 when no target view
     * was given.
     */
    public int targetViewX;
    public int targetViewY;
    public int targetViewWidth;
    public int targetViewHeight;

    public VideoInfo videoInfo;
    public View videoContainer;
    public CenterCropVideoView videoView;
    public View closeView;
    public ImageView thumbnailView;

    // 展开/收起动画
    public ZoomAnimator zoomAnimator;

    public AdClickPositionRecorder clickRecorder;
    // 暂停时的播放位置
    public int resumePosition;
    /**
     * Filled by isVideoUnavailable from the ad cache. It stays null until that check passes a
     * non-empty URL.
     */
    public String videoPath;
    public ReleaseCallback releaseCallback;

    // 是否立刻关闭，不执行收起动画
    public boolean dismissNow = false;
    // 是否尚未开始首次播放
    public boolean firstPlay = true;

}
