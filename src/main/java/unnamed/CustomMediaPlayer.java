/*
 * Wraps one IMediaPlayer, either the platform player or the Ijk player depending on Config, and
 * shows its video in a TextureView inside a black FrameLayout container; it also drives the wake
 * lock, keep-screen-on flags, audio focus and the move between the inline parent and the
 * full-screen content view. init builds the container and the texture view and creates the player.
 * prepare then resolves the url and starts an asynchronous prepare. Every player event comes back
 * to this object and goes through a handle* method, which updates playerState and then notifies
 * the controller, playerListener and prepareListener. The player is created with autoplay off, so
 * playback begins only when startPlayback is called after prepare. The mediaPlayer, surface, state
 * and screen fields are shared by all of these paths, and any of them can see mediaPlayer as null
 * after a release.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.ivideo.CustomTextureView;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Registers itself for every player and texture callback, so each event is handled by the instance
 * that owns the player and the view; onDnsDone comes in through DnsRetryPrepare.
 */
public class CustomMediaPlayer
        implements TextureView.SurfaceTextureListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener,
        DnsRetryPrepare {

    private static final String TAG = "CustomMediaPlayer";
    /**
     * 控制视频缩放类型参数
     */
    public int rotationType = 0;

    /**
     * Its users name the prepared and paused events in several ways, so each default hands on to
     * the next name of its group; a user overrides any one of them.
     */
    public interface PlayerCallback {
        /**
         * startPlayback calls this after the state is set to STATE_PLAYING and before the native
         * start.
         */
        void onVideoStart();

        default void onPlayerPrepared() {
            onPrepared();
        }

        default void onPrepared() {
            onVideoPrepared();
        }

        default void onVideoPrepared() {
        }

        default void onPlayerPaused() {
            onPaused();
        }

        default void onPaused() {
        }

        /**
         * handleComplete calls this after the state becomes STATE_COMPLETED and the controller has
         * been reset.
         */
        void onCompletion();

        /**
         * The message is either "what,extra" from handleError or a fixed text from prepare when
         * setDataSource throws an IOException.
         */
        void onError(String msg);
    }

    /**
     * A PlayerCallback that keeps the play statistics of a list's videos (BaseVideoPlayHelper).
     */
    public interface StatisticListener extends PlayerCallback {
    }

    public interface PlayerListener extends PlayerCallback {
        /**
         * Called on MEDIA_INFO_BUFFERING_START, after playerState is set to STATE_BUFFERING_START.
         */
        void onBufferingStart();

        void onBufferingEnd();

        /**
         * Called only for MEDIA_INFO_VIDEO_RENDERING_START, after the state changes to
         * STATE_VIDEO_RENDER_START.
         */
        void onVideoRenderingStart();

        void onVideoSeekRenderingStart();

        /**
         * handleInfo calls this for every info event, before the event-specific callbacks.
         */
        void onInfo(int what, int extra);
    }

    public Context context;

    /**
     * Becomes null in stopAndReleasePlayer and gets a value again in recreatePlayer, so most
     * methods check it for null before use.
     */
    public IMediaPlayer mediaPlayer;
    public CustomTextureView textureView;
    /**
     * Kept after onSurfaceTextureDestroyed, so that a newly attached texture view can take over
     * the same texture instead of creating a new one.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture, and the player draws into it; releaseSurface releases and clears both.
     */
    public Surface surface;
    public FrameLayout containerView;
    public ViewGroup parentView;
    public BaseMediaController controller;
    /**
     * The view's keep-screen-on flag is set only when both this flag and keepScreenOn are true;
     * the window flag depends on keepScreenOn alone.
     */
    public boolean screenOnWhilePlaying;
    public boolean keepScreenOn;
    public PlayerListener playerListener;
    public PrepareListener prepareListener;
    /**
     * Read only in createPlayer as the Ijk "mediacodec" option, so a change affects only players
     * created after it.
     */
    public int mediaCodecMode = 1;
    /**
     * Holds the url after replaceHostWithIp; the retry paths reuse it.
     */
    public String url = "";
    public PowerManager.WakeLock mWakeLock = null;
    /**
     * Changed only through setPlayerState, which also logs each change.
     */
    public IPlayerState playerState = IPlayerState.STATE_DEFAULT;
    /**
     * Reset to 0 in each createPlayer call and updated by onBufferingUpdate.
     */
    public int bufferPercent;
    /**
     * The url actually passed to setDataSource, after UrlResolver has run.
     */
    public String playingUrl;
    /**
     * Stored as passed in, even when the url is a local file and the resolver is given null in its
     * place.
     */
    public VideoSource videoSource;
    /**
     * 当前播放速度,默认-1
     */
    public float speed = -1;
    // 10: normal mode, 11: full screen mode
    public int screenMode = 10;
    /**
     * On API 26 and above, requestAudioFocus rebuilds this on each call, and abandonAudioFocus
     * uses the most recent one.
     */
    public AudioFocusRequest audioFocusRequest;
    public AudioManager mAudioManager;
    /**
     * Created once and then reused by getAudioFocusListener, so the request call and the abandon
     * call on older APIs pass the same object.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public CustomMediaPlayer(Context context, ViewGroup parentView) {
        init(context, parentView);
    }

    /**
     * The container has to exist before createTextureView runs, because the texture view is added
     * into it. When parentView is null the container is not attached anywhere and the parentView
     * field keeps its previous value.
     */
    public final void init(Context context, ViewGroup parentView) {
        this.context = context;
        containerView = new FrameLayout(this.context);
        // This content description is the tag that findPlayerContainerViews looks for in the
        // activity's content view.
        containerView.setContentDescription("player_container_layout");
        containerView.setBackgroundColor(Color.BLACK);
        createTextureView();
        if (parentView != null) {
            this.parentView = parentView;
            // Inserting at index 0 places the container behind the parent's existing children.
            this.parentView.addView(containerView, 0);
        }
        mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Created last, after the audio manager, so that the player exists by the time a surface
        // becomes available.
        mediaPlayer = createPlayer();
    }

    /**
     * Each call creates a new view with this object as its surface listener. Inserting it at index
     * 0 keeps it under a controller that was added to the container earlier.
     */
    public final void createTextureView() {
        textureView = new CustomTextureView(context);
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        containerView.addView(textureView, 0, layoutParams);
    }

    public boolean isFullScreen() {
        return screenMode == 11;
    }

    /**
     * Evaluates as (player exists and reports playing) or (state is STATE_PLAYING). This means the
     * state flag alone returns true even when mediaPlayer is null, for example straight after
     * startPlayback sets the state.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying() || playerState == IPlayerState.STATE_PLAYING;
    }

    /**
     * Builds and configures a player but does not assign it; the callers store the result in
     * mediaPlayer. A Config type of "1" selects the platform player, and any other value selects
     * Ijk.
     */
    public final IMediaPlayer createPlayer() {
        IMediaPlayer player;
        if (TextUtils.equals(Config.VIDEO_PLAYER_TYPE, "1")) {
            player = new AndroidMediaPlayer();
        } else {
            // The options below are fixed when the player is created. start-on-prepared 0 means
            // the Ijk player waits for an explicit start call after preparing.
            player = new IjkMediaPlayer();
            // Debug-level native logging is used when either the app config or the build is
            // debuggable; otherwise the level is info.
            if (Config.debugEnabled || IfengNewsApp.requireInstance().isDebuggable()) {
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            } else {
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_INFO);
            }
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodecMode);
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec-handle-resolution-change", 1);
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                    IjkMediaPlayer.SDL_FCC_RV32);
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter",
                    48);// 一定程度加速mediacodec解码，比如解码延迟
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);// 是否在视频准备好后，自动播放
            ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1); // 启用断点重试
        }
        // Every listener points back to this object, so all events from a new player go through
        // the handle* methods below.
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnTimedTextListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        bufferPercent = 0;
        if (Config.debugEnabled) {
            new ToastHelper(context).showLongText("createPlayer: " + "ijk");
        }
        return player;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setRotationType(int rotationType) {
        this.rotationType = rotationType;
    }

    public int getRotationType() {
        return rotationType;
    }

    public int getMediaCodecMode() {
        return mediaCodecMode;
    }

    /**
     * The same value is applied to the left and right channels.
     */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Returns -1 when there is no player and 0 when the native call throws, so callers can tell a
     * missing player apart from a failed read.
     */
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            return -1;
        }
        long position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * Uses the same convention as getCurrentPosition: -1 when there is no player, 0 when the call
     * throws.
     */
    public long getDuration() {
        if (mediaPlayer == null) {
            return -1;
        }
        long duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Does not release the old player itself; within this class, handleError, retryPrepare and the
     * url retry methods release it first. Clearing the surface before the new texture view is
     * created makes onSurfaceTextureAvailable build a new Surface and attach it to the new player.
     */
    public void recreatePlayer(String finalUrl, VideoSource videoSource) {
        Logger.debug(TAG, String.format("recreatePlayer url=%s", finalUrl));

        mediaPlayer = createPlayer();
        containerView.removeView(textureView);
        releaseSurface();
        createTextureView();
        prepare(finalUrl, videoSource);
    }

    /**
     * Exceptions from seekTo are swallowed, so a failed seek leaves the position and the flags as
     * they were.
     */
    public void seekToTime(long moveTime) {
        try {
            Logger.debug(TAG, String.format("seekToTime %s ms, total=%s ms", moveTime, getDuration()));
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(moveTime);
                // A seek during playback keeps the wake lock and the screen on. A seek while
                // paused leaves them as they are.
                if (isPlaying()) {
                    setPlayingState(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the context does not resolve to an Activity.
     */
    public void rotateActivity(int requestedOrientation) {
        Logger.debug(TAG, String.format("rotateActivity  requestedOrientation=%s", requestedOrientation));
        Activity activity = VideoTypeUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    /**
     * Only records the flag. It takes effect the next time setPlayingState runs
     * updateKeepScreenOn.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (screenOnWhilePlaying != screenOn) {
            if (screenOn && textureView == null) {
                Logger.warn(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            screenOnWhilePlaying = screenOn;
        }
    }

    /**
     * The wake lock is used only if mWakeLock has been set. The isHeld checks keep acquire and
     * release from being called twice in a row. The screen flags are updated on every call, even
     * when nothing changed.
     */
    public final void setPlayingState(boolean playing) {
        if (mWakeLock != null) {
            if (playing && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!playing && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        keepScreenOn = playing;
        updateScreenFlags();
        updateKeepScreenOn();
    }

    /**
     * The state and the onVideoStart callback come before mediaPlayer.start, and audio focus is
     * requested just before the start. Any exception is swallowed after the state has already been
     * set.
     */
    public void startPlayback() {
        try {
            if (mediaPlayer != null) {
                setPlayerState(IPlayerState.STATE_PLAYING);
                if (playerListener != null) {
                    playerListener.onVideoStart();
                }
                setPlayingState(true);
                requestAudioFocus();
                mediaPlayer.start();
                notifyControllerStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The wake lock and screen flags are released before the native pause. handlePause then gives
     * up audio focus, sets STATE_PAUSED and notifies the controller and the listener.
     */
    public void pause() {
        try {
            if (mediaPlayer != null) {
                setPlayingState(false);
                mediaPlayer.pause();
                handlePause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player but keeps it, and leaves playerState unchanged.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            setPlayingState(false);
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is cleared before the release is queued, so methods that run next already see no
     * player. The release itself runs on AsyncTask's thread pool, not on the calling thread.
     */
    public void stopAndReleasePlayer() {
        Logger.debug(TAG, String.format("stopAndReleasePlayer %s", ""));

        if (mediaPlayer != null) {
            setPlayingState(false);
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A local copy lets the background task release the old player after the field has
            // been cleared.
            IMediaPlayer preMediaPlayer = mediaPlayer;
            mediaPlayer = null;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                preMediaPlayer.release();
            });
        }
    }

    /**
     * The listeners are cleared after the player has been stopped, so later events no longer reach
     * them. The surfaces are released last, after the views have been removed.
     */
    public void releaseAll() {
        Logger.debug(TAG, "releaseAll.");
        setPlayingState(false);
        abandonAudioFocus();
        if (mediaPlayer != null) {
            stopAndReleasePlayer();
        }
        if (parentView != null) {
            parentView.removeView(containerView);
        }
        if (containerView != null) {
            containerView.removeAllViews();
        }
        playerListener = null;
        prepareListener = null;
        releaseSurface();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        Logger.info(TAG, "onBufferingUpdate " + percent);
        bufferPercent = percent;
        if (percent <= 0) {
            handleBufferEmpty();
        } else if (percent >= 99) {
            handleBufferFull();
        }
    }

    public final void handleBufferEmpty() {
        Logger.info(TAG, "onBufferEmpty");
        if (controller != null) {
            controller.showNetworkError();
        }
    }

    public final void handleBufferFull() {
        Logger.info(TAG, "onBufferFull");
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        handleComplete();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The Message only carries what and extra (extra is boxed into obj) to handleError; it is
        // never sent to a Handler.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = extra;
        handleError(msg);
        // Returning true marks the error as handled, so the player does not follow it with an
        // onCompletion call.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        handleInfo(what, extra);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        handlePrepared();
    }


    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        handleSeekComplete();
    }

    /**
     * If a texture was kept from a destroyed view, it is handed to the new view, and the existing
     * Surface stays attached to the player. Otherwise a new Surface is built, and it is attached
     * only if a player exists at that moment.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info(TAG, String.format("onSurfaceTextureAvailable w=%s, h=%s", width, height));

        if (surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        } else {
            releaseSurface();
            surfaceTexture = surface;
            this.surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(this.surface);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info(TAG, "onSurfaceTextureDestroyed");
        surfaceTexture = surface;
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.info(TAG, String.format("onSurfaceTextureSizeChanged w=%s, h=%s", width, height));
    }

    /**
     * Called for each new frame; no work is done here.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
        // Only logs the timed text; nothing is displayed.
        Logger.debug(TAG, String.format("onTimedText %s , %s", ijkTimedText.getText(), ijkTimedText.getBounds()));
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer imp, int width, int height, int sarNum, int sarDen) {
        Logger.debug(TAG,
                String.format("onVideoSizeChanged w=%s , h=%s, sn=%s, sd=%s", width, height, sarNum, sarDen));
    }

    /**
     * Does not start playback. It sets the scaling and video size, sets STATE_PREPARED, and then
     * notifies the controller, playerListener and prepareListener in that order.
     */
    public final void handlePrepared() {
        Logger.info(TAG, "onPrepared");
        if (mediaPlayer == null) {
            return;
        }
        requestAudioFocus();
        if (textureView != null) {
            // Resetting to type 0 first means a nonzero type from an earlier video does not carry
            // over when rotationType is 0.
            textureView.setRatioType(0);
            int type = rotationType;
            if (type != 0) {
                textureView.setRatioType(type);
            }
            // Passes the size the player reports, so the view can apply the chosen ratio type.
            textureView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
        setPlayerState(IPlayerState.STATE_PREPARED);
        if (controller != null) {
            controller.syncPlayerState();
        }
        if (playerListener != null) {
            playerListener.onPlayerPrepared();
        }
        if (prepareListener != null) {
            prepareListener.onPrepare();
        }
    }

    public final void handleSeekComplete() {
        Logger.debug(TAG, "onSeekComplete currentPosition=" + getCurrentPosition());
    }

    /**
     * Audio focus is dropped and the state set before the callbacks. The wake lock and screen
     * flags are released last.
     */
    public final void handleComplete() {
        Logger.debug(TAG, "onComplete currentPosition=" + getCurrentPosition());
        abandonAudioFocus();
        setPlayerState(IPlayerState.STATE_COMPLETED);
        if (controller != null) {
            controller.resetForPlay();
        }
        if (playerListener != null) {
            playerListener.onCompletion();
        }
        setPlayingState(false);
    }

    public final void handleError(Message msg) {
        // The switch only logs a name for known codes; the handling after it is the same for every
        // code.
        switch (msg.what) {
            case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.error(TAG, "onError MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.error(TAG, "onError MEDIA_ERROR_SERVER_DIED");
                break;
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.error(TAG, "onError MEDIA_ERROR_UNKNOWN");
                break;
            case IMediaPlayer.MEDIA_ERROR_IO:
                Logger.error(TAG, "onError MEDIA_ERROR_IO");
                break;
            case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.error(TAG, "onError MEDIA_ERROR_MALFORMED");
                break;
            case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.error(TAG, "onError MEDIA_ERROR_TIMED_OUT");
                break;
            case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.error(TAG, "onError MEDIA_ERROR_UNSUPPORTED");
                break;
            default:
                break;
        }
        // For example, what = 1 and extra = -1004 produce the text "1,-1004", which is logged and
        // passed to the controller and listener.
        String msgStr = msg.what + "," + msg.obj;
        Logger.error(TAG, "onError : " + msgStr);
        // The player is always released first, whether the error is retried or reported.
        stopAndReleasePlayer();
        // A what of -110 takes the retry path: a new player is prepared on the stored url and
        // videoSource, the state is not set to STATE_ERROR, and no listener is told about the
        // error.
        boolean isDnsErr = msg.what == -110;
        if (isDnsErr) {
            Logger.warn(TAG, String.format("onError retry %s", url));
            recreatePlayer(url, videoSource);
        } else {
            // 播放错误
            setPlayerState(IPlayerState.STATE_ERROR);
            if (controller != null) {
                controller.onPlayError(msgStr);
            }
            if (playerListener != null) {
                playerListener.onError(msgStr);
            }
            // The wake lock and screen flags are cleared only after the controller and listener
            // have been notified.
            setPlayingState(false);

        }

    }

    /**
     * Only the rendering-start and buffering start/end events change playerState. All other cases
     * just log at a level chosen per event.
     */
    public final void handleInfo(int what, int extra) {
        if (playerListener != null) {
            playerListener.onInfo(what, extra);
        }
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 视频画面开始显示
                Logger.debug(TAG, "onInfo MEDIA_INFO_VIDEO_RENDERING_START");
                setPlayerState(IPlayerState.STATE_VIDEO_RENDER_START);
                if (playerListener != null) {
                    playerListener.onVideoRenderingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:
                Logger.info(TAG, "onInfo MEDIA_INFO_VIDEO_SEEK_RENDERING_START");
                if (playerListener != null) {
                    playerListener.onVideoSeekRenderingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_SEEK_RENDERING_START:
                Logger.info(TAG, "onInfo MEDIA_INFO_AUDIO_SEEK_RENDERING_START");
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                Logger.info(TAG, "onInfo MEDIA_INFO_AUDIO_RENDERING_START");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: // MEDIA_INFO_BUFFERING_START
                Logger.debug(TAG, "onInfo MEDIA_INFO_BUFFERING_START");
                setPlayerState(IPlayerState.STATE_BUFFERING_START);
                if (playerListener != null) {
                    playerListener.onBufferingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: // MEDIA_INFO_BUFFERING_END
                Logger.debug(TAG, "onInfo MEDIA_INFO_BUFFERING_END");
                setPlayerState(IPlayerState.STATE_BUFFERING_END);
                if (playerListener != null) {
                    playerListener.onBufferingEnd();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                Logger.info(TAG, "onInfo MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.warn(TAG, "onInfo MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.warn(TAG, "onInfo MEDIA_INFO_NOT_SEEKABLE");
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.info(TAG, "onInfo MEDIA_INFO_METADATA_UPDATE");
                break;
            case IMediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                Logger.warn(TAG, "onInfo MEDIA_INFO_TIMED_TEXT_ERROR");
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.info(TAG, "onInfo MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.info(TAG, "onInfo MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                Logger.info(TAG, "onInfo MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                Logger.info(TAG, "onInfo MEDIA_INFO_AUDIO_DECODED_START");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                Logger.info(TAG, "onInfo MEDIA_INFO_VIDEO_DECODED_START");
                break;
            case IMediaPlayer.MEDIA_INFO_OPEN_INPUT:
                Logger.info(TAG, "onInfo MEDIA_INFO_OPEN_INPUT");
                break;
            case IMediaPlayer.MEDIA_INFO_FIND_STREAM_INFO:
                Logger.info(TAG, "onInfo MEDIA_INFO_FIND_STREAM_INFO");
                break;
            case IMediaPlayer.MEDIA_INFO_COMPONENT_OPEN:
                Logger.info(TAG, "onInfo MEDIA_INFO_COMPONENT_OPEN");
                break;
            case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.info(TAG, "onInfo MEDIA_INFO_UNKNOWN");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.info(TAG, "onInfo MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                Logger.info(TAG, "onInfo MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE");
                break;
            case IMediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                Logger.info(TAG, "onInfo MEDIA_INFO_STARTED_AS_NEXT");
                break;
            default:
                Logger.info(TAG, String.format("onInfo what=%s, extra=%s", what, extra));
                break;
        }
    }

    /**
     * The position and duration are logged before focus is given up. The playerListener receives
     * onPlayerPaused, which by default leads on to onPaused.
     */
    public final void handlePause() {
        Logger.info(TAG, String.format("onPause cur=%s, duration=%s", getCurrentPosition(), getDuration()));
        abandonAudioFocus();
        setPlayerState(IPlayerState.STATE_PAUSED);
        if (controller != null) {
            controller.onControllerReady();
        }
        if (playerListener != null) {
            playerListener.onPlayerPaused();
        }
    }

    /**
     * -1 marks the speed as unset; the player's current speed is not changed.
     */
    public void resetSpeed() {
        speed = -1;
    }

    /**
     * Both fields are set to null after release, so the next onSurfaceTextureAvailable creates a
     * fresh texture and Surface.
     */
    public final void releaseSurface() {
        Logger.debug(TAG, String.format("releaseSurface %s", ""));

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public IPlayerState getPlayerState() {
        return playerState;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * The search always looks in the activity's content view, whatever parent is passed in. Each
     * match is then removed from that parent.
     */
    public final void removeContainerViews(ViewGroup parent) {
        List<View> views = findPlayerContainerViews();
        for (View view : views) {
            parent.removeView(view);
        }
    }

    /**
     * Done through runOnUiThread so the view flag is changed on the UI thread, whichever thread
     * calls setPlayingState. The value is read when the task runs.
     */
    public final void updateKeepScreenOn() {
        Activity activity = VideoTypeUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (textureView != null) {
                textureView.setKeepScreenOn(screenOnWhilePlaying && keepScreenOn);
            }
        });
    }

    /**
     * Sets or clears the window-wide keep-screen-on flag on the UI thread, based on keepScreenOn
     * alone.
     */
    public final void updateScreenFlags() {
        Activity activity = VideoTypeUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (keepScreenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * The outgoing controller releases its orientation before being replaced, and the new one is
     * attached as the main controller.
     */
    public void setController(BaseMediaController controller) {
        if (this.controller != null) {
            this.controller.releaseOrientation();
        }
        attachController(controller, true);
    }

    /**
     * The old controller is reset only when a main controller replaces it, and it is always
     * removed from the container. The new controller is added last, so it sits above the texture
     * view. Passing null only detaches the old one.
     */
    public void attachController(BaseMediaController controller, boolean isMainController) {
        if (this.controller != null) {

            if (isMainController) {
                this.controller.resetController();
            }
            containerView.removeView(this.controller);
        }
        this.controller = controller;
        if (this.controller != null) {
            this.controller.setPlayer(this);
            containerView.addView(this.controller);
            // A tagged container in the activity's content view means the player is currently full
            // screen, so the new controller receives its orientation straight away.
            List<View> playerContainerViews = findPlayerContainerViews();
            if (EmptyUtils.isNotEmpty(playerContainerViews)) {
                this.controller.onScreenChanged(this.controller.getOrientation());
            }
        }
    }

    public BaseMediaController getController() {
        return this.controller;
    }

    public void notifyControllerStart() {
        if (controller != null) {
            controller.onControllerDestroy();
        }
    }

    public void notifyControllerStop() {
        if (controller != null) {
            controller.onFullScreenEnter();
        }
    }

    /**
     * Reuses the stored url, which has already gone through replaceHostWithIp; prepare applies
     * that replacement again.
     */
    public void retryPrepare() {
        Logger.info(TAG, "retryPrepare");
        stopAndReleasePlayer();
        recreatePlayer(url, videoSource);
        startPlayback();
    }

    /**
     * Has the same sequence as retryPrepare, but with a new url; prepare also overwrites the
     * stored url with it.
     */
    public void restartWithUrl(String newUrl) {
        stopAndReleasePlayer();
        recreatePlayer(newUrl, videoSource);
        startPlayback();
    }

    public void retryPrepareWithUrl(String newUrl) {
        Logger.info(TAG, "retryPrepare");
        stopAndReleasePlayer();
        recreatePlayer(newUrl, videoSource);
        startPlayback();
    }

    /**
     * Playback starts first when it is not already running. A seek to 0 requests audio focus again
     * before the seek.
     */
    public void seekAndPlay(long moveTime) {
        if (!isPlaying()) {
            startPlayback();
        }
        if (moveTime == 0) {
            requestAudioFocus();
        }
        seekToTime(moveTime);
    }

    /**
     * Returns early without touching the player when the url is empty, or when it is neither an
     * existing file nor reachable because there is no network. In both cases the controller gets
     * an error text.
     */
    public void prepare(String url, VideoSource videoSource) {
        Logger.info(TAG, "prepare.video url: " + url);
        if (TextUtils.isEmpty(url)) {
            new ToastHelper(context).showText(context.getString(R.string.video_empty_error));
            if (controller != null) {
                controller.onPlayError(context.getString(R.string.video_error_no_url));
            }
            return;
        }
        String dnsUrl = replaceHostWithIp(url);
        this.url = dnsUrl;
        this.videoSource = videoSource;
        // The url is tested as a local path; for a file, the resolver and the debug dialog get a
        // null videoSource, while the field keeps the original.
        boolean fileExists = new File(dnsUrl).exists();
        videoSource = fileExists ? null : videoSource;
        if (!fileExists && !NetworkUtils.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(context).showNetworkErrorToast();
            if (controller != null) {
                controller.onPlayError(context.getString(R.string.video_error_no_net));
            }
            return;
        }
        if (Config.debugEnabled) {
            VideoDebugDialog.Builder builder = VideoDebugDialog.create(context);
            builder.setLayoutRes(R.layout.debug_video_dialog);
            builder.setUrl(dnsUrl);
            builder.setExtra(videoSource == null ? "null" : videoSource.toString());
            DialogUtils.showDialogSafely(builder.build());
        }
        // Only IOException is caught here. In that case the controller and listener receive a
        // fixed message and the player is left unprepared.
        try {
            playingUrl = UrlResolver.resolve(dnsUrl, videoSource);
            Logger.info(TAG, "setDataSource final url: " + playingUrl);
            mediaPlayer.setDataSource(playingUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (controller != null) {
                controller.onPlayError("\u64ad\u653e\u5730\u5740\u6709\u8bef");
            }
            if (playerListener != null) {
                playerListener.onError("\u64ad\u653e\u5730\u5740\u6709\u8bef");
            }
        }
    }

    public final String replaceHostWithIp(String url) {
        try {
            boolean replaceHostToIpv4 = Config.ipv4DnsEnabled && !EmptyUtils.isEmpty(Config.ipv4DnsHost)
                    && "video19.cdn.example".equals(new URL(url).getHost());
            if (replaceHostToIpv4) {
                Logger.debug("VideoErrorDns", "replaceHostToIpv4");
                String path = url.substring(url.indexOf("video19.cdn.example"));
                url = Config.ipv4DnsHost + path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Handles the DnsRetryPrepare callback by running the full release, rebuild and start through
     * retryPrepare.
     */
    @Override
    public void onDnsDone() {
        Logger.debug("VideoErrorDns", "dnsDone, retryPrepare");
        retryPrepare();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Ignored when the controller is locked, when the scale is outside 0.75 to 2, or when the
     * device does not allow speed changes. For example, 1.5 is applied and 0.5 is dropped. The
     * speed field changes only for the two player types handled here.
     */
    public void setPlaybackSpeed(float scale) {
        if (controller != null && controller.locked) {
            return;
        }
        if (scale < 0.75 || scale > 2) {
            return;
        }
        if (!VideoTypeUtil.isSpeedAdjustable()) {
            return;
        }
        if (mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mediaPlayer;
            ijkMediaPlayer.setSpeed(scale);
            speed = scale;
        } else if (mediaPlayer instanceof AndroidMediaPlayer) {
            AndroidMediaPlayer androidMediaPlayer = (AndroidMediaPlayer) mediaPlayer;
            MediaPlayer internalMediaPlayer = androidMediaPlayer.getInternalMediaPlayer();
            applyPlaybackSpeed(internalMediaPlayer, scale);
            speed = scale;
        }
    }

    /**
     * Speeds of 0 or less, and devices below API 23 (where PlaybackParams does not exist), are
     * ignored. Exceptions from setPlaybackParams are swallowed.
     */
    public static void applyPlaybackSpeed(MediaPlayer mp, float speed) {
        if (speed <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(speed);
            mp.setPlaybackParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without an audio manager or a controller. When the controller is muted, focus
     * is given up instead of requested, so a muted player never takes focus from other apps.
     */
    public void requestAudioFocus() {
        if (mAudioManager == null || controller == null) {
            return;
        }
        audioFocusListener = getAudioFocusListener();
        // On API 26 and above, a new focus request is built with media usage and music content on
        // each call; older APIs use the stream-based call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes mAudioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAudioAttributes(mAudioAttributes)
                    .build();
            if (controller.isMuted()) {
                mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                mAudioManager.requestAudioFocus(audioFocusRequest);
            }
        } else {
            if (controller.isMuted()) {
                mAudioManager.abandonAudioFocus(audioFocusListener);
            } else {
                mAudioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * The listener is created once and then reused. Only permanent and transient focus loss pause
     * playback, and only when isPlaying is true; ducking and focus gain are ignored.
     */
    public final AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (isPlaying()) {
                                pause();
                                if (playerListener != null) {
                                    playerListener.onPlayerPaused();
                                }
                                if (controller != null) {
                                    controller.onAudioFocusLoss();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return audioFocusListener;
    }

    /**
     * On API 26 and above, nothing happens until a request has been built. Older APIs pass the
     * stored listener.
     */
    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest != null) {
                    mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            } else {
                mAudioManager.abandonAudioFocus(audioFocusListener);
            }
        }
    }

    /**
     * Does nothing unless an activity is found and the mode is 11. The container goes back into
     * parentView at index 0 with match-parent size, the mode returns to 10, the lock is cleared
     * and the notch padding is removed.
     */
    public void exitFullScreen() {
        Logger.debug(TAG, String.format("exitFullScreen mCurrentMode=%s", screenMode));
        Activity activity = VideoTypeUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        if (screenMode != 11) {
            return;
        }
        VideoTypeUtil.restoreFromFullScreen(context);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every tagged container is removed from the content view, not only this one.
        removeContainerViews((ViewGroup) VideoTypeUtil.getActivity(context).findViewById(Window.ID_ANDROID_CONTENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parentView.addView(containerView, 0, lp);
        screenMode = 10;
        controller.setIsLocked(false);
        this.adaptNotchScreen(false, false);
    }

    /**
     * Does nothing when already full screen. The container leaves parentView, any tagged
     * containers are removed from the content view, and then this container is added at full size,
     * so only one player container remains there.
     */
    public void enterFullScreen(boolean isPortrait, int requestedOrientation) {
        Logger.debug(TAG, String.format("enterFullScreen portrait=%s, requestedOrientation=%s", isPortrait, requestedOrientation));
        Activity activity = VideoTypeUtil.getActivity(context);
        if (activity == null) {
            return;
        }
        if (screenMode == 11) {
            return;
        }

        VideoTypeUtil.prepareForFullScreen(context);

        activity.setRequestedOrientation(requestedOrientation);
        parentView.removeView(containerView);
        ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        removeContainerViews(contentView);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(containerView, layoutParams);
        screenMode = 11;
        this.adaptNotchScreen(true, isPortrait);
    }

    /**
     * Captured when entering full screen on a notch device, and written back when leaving.
     */
    public int savedSystemUiVisibility;

    /**
     * 全屏是避开刘海区域，退出时恢复原样
     */
    public final void adaptNotchScreen(boolean isFullScreen, boolean isPortrait) {
        // Has two separate steps. The UI visibility is switched only when the context is an
        // Activity with a notch. The controller padding is adjusted only when a controller exists
        // and notch handling is enabled. Exceptions in the second step are logged.
        if (context != null && context instanceof Activity) {
            boolean hasNotch = NotchUtils.hasNotch(IfengNewsApp.requireInstance());
            if (hasNotch) {
                if (isFullScreen) {
                    savedSystemUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
                    ((Activity) context).getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
                }
            }
        }
        if (controller == null) {
            return;
        }
        try {
            if (!NotchUtils.isNotchEnabled(context) || !NotchUtils.hasNotch(IfengNewsApp.requireInstance())) {
                return;
            }
            int notchHeight = NotchUtils.getNotchHeight(IfengNewsApp.requireInstance());
            adjustTopPadding(isFullScreen, isPortrait, notchHeight);
            adjustLockPadding(isFullScreen, notchHeight);
            adjustBottomPadding(isFullScreen, notchHeight);
        } catch (Exception e) {
            Logger.error(TAG, String.format("adaptNotchScreen isFullScreen=%s, isPortrait=%s, error=%s",
                    isFullScreen, isPortrait, e));
        }
    }

    /**
     * For a notchHeight of 80: full-screen landscape pads the top view (80, 0), full-screen
     * portrait pads it (0, 80), and leaving full screen resets it to (0, 0).
     */
    public void adjustTopPadding(boolean isFullScreen, boolean isPortrait, int notchHeight) {
        int left = 0, top = 0;
        if (isFullScreen) {
            if (!isPortrait) {
                left = notchHeight;
            } else {
                top = notchHeight;
            }
        }
        View topView = controller.getTopView();
        topView.setPadding(left, top, 0, 0);
    }

    /**
     * In full screen the lock button is shifted right by the notch height; outside it the left
     * padding returns to 0. Nothing happens if the view has no lock child.
     */
    public void adjustLockPadding(boolean isFullScreen, int notchHeight) {
        int left = isFullScreen ? notchHeight : 0;
        View lockView = controller.getNormalView().findViewById(R.id.lock);
        if (lockView != null) {
            lockView.setPadding(left, 0, 0, 0);
        }
    }

    /**
     * Uses the same rule as the lock padding, applied to the bottom layout inside the controller's
     * bottom view.
     */
    public void adjustBottomPadding(boolean isFullScreen, int notchHeight) {
        int left = isFullScreen ? notchHeight : 0;
        View bottomView = controller.getBottomView();
        View bottomInflaterView = bottomView.findViewById(R.id.bottom_layout);
        if (bottomInflaterView != null) {
            bottomInflaterView.setPadding(left, 0, 0, 0);
        }
    }

    /**
     * Checks only the direct children of the activity's content view. Returns an empty list when
     * no activity is found.
     */
    public final ArrayList<View> findPlayerContainerViews() {
        ArrayList<View> result = new ArrayList<>();
        Activity activity = VideoTypeUtil.getActivity(context);
        if (activity == null) {
            return result;
        }
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        int viewCount = contentView.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = contentView.getChildAt(i);
            if (view != null && TextUtils.equals("player_container_layout", view.getContentDescription())) {
                result.add(view);
            }
        }
        return result;
    }

    /**
     * Every state change goes through here, so the log shows the full sequence of states.
     */
    public final void setPlayerState(IPlayerState playerState) {
        this.playerState = playerState;
        Logger.debug(TAG, String.format("playerState=%s", playerState));
    }

}
