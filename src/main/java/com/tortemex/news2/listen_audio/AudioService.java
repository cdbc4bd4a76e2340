/*
 * Plays a queue of audio items through one reused MediaPlayer inside a started and bound Android
 * service. It reports playback events to registered callbacks, to a notification and to local
 * broadcasts. Clients bind to get the AudioBinder, which drives start, pause, resume, stop, seek
 * and next or previous. onStartCommand maps integer commands carried in intents onto the same
 * binder calls. Static fields hold the queue, the current item and the playing, paused and
 * prepared flags, which other classes read through static helpers. AudioHandler drives a
 * one-second progress loop and a sleep timer. More queue items are paged in from an album API as
 * playback nears either end of the loaded list.
 */
package com.tortemex.news2.listen_audio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.VBean;
import com.tortemex.news2.bean.statistics.VStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.listen_audio.data.AudioAlbumBean;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.listen_audio.data.ConvertUtils;
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity;
import com.tortemex.news2.receiver.AudioPlayingReceiver;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NetworkUtil;
import unnamed.WorkThreadHelper;
import unnamed.PlayerCallback;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.CompatUtil;
import unnamed.ArgChecker;
import unnamed.DateFormats;
import unnamed.SharedPrefs;
import unnamed.DeviceUtil2;
import unnamed.ToastHelper;
import unnamed.TimeUtil;
import unnamed.VideoSource;
import unnamed.EmptyUtils;
import unnamed.IntentRouter;
import unnamed.UrlResolver;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.PlaybackNotifier;

public class AudioService extends Service {

    public static final String TAG = "AudioService";

    /**
     * Command codes are read from the REQUEST_COMMAND extra in onStartCommand; an intent without
     * the extra yields -1 and falls to the default branch.
     */
    public static final int ACTION_RESUME = 42;
    public static final int ACTION_PAUSE = 43;

    public static final int ACTION_STOP = 45;

    public static final int ACTION_START_FOREGROUND = 46;

    public static final int ACTION_DETAIL = 44;

    public static final String REQUEST_COMMAND = "ifeng.audio_service.REQUEST_COMMAND";

    /**
     * Message codes handled by AudioHandler: the sleep timer firing, its one-second countdown
     * tick, and the one-second progress loop.
     */
    public static final int MSG_CLOSE_TIMING = 1000;
    public static final int MSG_TIMING_TICK = 1001;
    public static final int MSG_PROGRESS_TICKER = 1002;

    /**
     * Created in onCreate and reused for every item through reset; it is released and nulled only
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it runs its messages
     * on the looper of the thread that constructs the service.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;
    /**
     * Static queue shared with other classes. Navigation finds the current item with indexOf, and
     * paging appends items to the end or inserts them at the front.
     */
    public static CopyOnWriteArrayList<AudioPlayInfoBean> playList = new CopyOnWriteArrayList<>();
    /**
     * The item being played. The paging callbacks compare it by identity to tell whether the user
     * moved on while a page was loading.
     */
    public static AudioPlayInfoBean currentPlayInfo;
    /**
     * Set only when a focus loss paused an item that was playing, so that a later focus gain
     * resumes only that playback and not one the user paused.
     */
    private boolean focusPaused = false;
    public static boolean playing = false;
    private static boolean paused = false;
    /**
     * True only between onPrepared and completion, error or stopPlay; resumePlay uses it to choose
     * between a plain start and a full startPlay.
     */
    private static boolean prepared = false;
    /**
     * Set on every onStartCommand and cleared in onDestroy; isServiceRunning returns it when the
     * running-services query is not used.
     */
    public static boolean serviceStarted = false;
    public static int retryCount = 0;
    /**
     * Length in seconds of the active sleep timer, 0 when none; it is cleared by cancelTimerClose
     * or when the timer fires.
     */
    public static int closeTimerSeconds = 0;
    /**
     * Seconds left on the sleep timer, decremented by each MSG_TIMING_TICK and passed to listeners
     * as the countdown.
     */
    private int timerRemaining = 0;
    /**
     * Created in onCreate and nulled in onDestroy. It is only reached through getListeners, which
     * hands out this live list.
     */
    private List<PlayerCallback> listeners;
    private AudioManager audioManager;
    /**
     * Created once and stored, so requestAudioFocus and abandonAudioFocus pass the same instance,
     * which lets the abandon match the request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private AudioPlayingReceiver playingReceiver;
    /**
     * Playback start offset in ms set by seekToHistory, and the wall-clock time of onPrepared;
     * both are only read by the statistics reports.
     */
    private static int startPosition = 0;
    private static long playStartTime = 0;
    public static int bufferCount = 0;
    /**
     * One binder instance, returned to every client that binds.
     */
    private final AudioBinder binder = new AudioBinder();
    private PlaybackNotifier playbackNotifier;

    public AudioService() {
        super();
        // The handler exists from construction on, so it is available before onCreate runs.
        handler = new AudioHandler(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(TAG, "onUnbind");
        // Returns the superclass result, which by default is false, so onRebind is not requested.
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");

        playbackNotifier = new PlaybackNotifier(this);

        createMediaPlayer();

        listeners = new LinkedList<>();

        registerPlayingReceiver();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        serviceStarted = false;
        super.onDestroy();

        currentPlayInfo = null;
        if (playList != null) {
            playList.clear();
            playList = null;
        }

        stopProgressTicker();
        abandonAudioFocus();


        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        playbackNotifier.release();


        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (playingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playingReceiver);
            playingReceiver = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        serviceStarted = true;

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        final int action = intent.getIntExtra(REQUEST_COMMAND, -1);
        Logger.info(TAG, String.format("onStartCommand %s", action));
        switch (action) {
            case ACTION_PAUSE:
                reportActionStatistic(StatisticUtil.StatisticRecordAction.audiostop);
                binder.pausePlay();
                break;
            case ACTION_RESUME:
                // Resume is attempted only with a network connection; otherwise a toast is shown
                // and nothing else changes.
                if (NetworkUtil.isConnected()) {
                    reportActionStatistic(StatisticUtil.StatisticRecordAction.audiostart);
                    binder.resumePlay();

                } else {
                    ToastHelper.showResourceIn(this, R.string.network_err_message);
                }
                break;
            case ACTION_DETAIL:
                // Opens the current item's link with an empty extras bundle; nothing happens when
                // no item is current.
                Bundle bundle = new Bundle();
                if (currentPlayInfo != null) {
                    IntentRouter.open(this, currentPlayInfo.getLink(), 0, null, bundle);
                }
                break;
            case ACTION_STOP:
                stopPlayback();
                break;
            case ACTION_START_FOREGROUND:
                // Uses notification id 125, the same id startPlay and resumePlay use, so all three
                // post to one foreground notification.
                startForeground(125, playbackNotifier.buildNotification());
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Full stop: releases focus, stops the player, clears both flags, reports the listen
     * statistic, tells listeners the service is shutting down and removes the foreground
     * notification. The service itself is not stopped here.
     */
    private void stopPlayback() {
        abandonAudioFocus();
        binder.stopPlay();
        playing = false;
        paused = false;
        reportVideoStatistic();
        notifyShutDown();
        stopForeground(true);
    }

    /**
     * Idempotent: the player and the AudioManager are only fetched when no player exists yet.
     */
    private void createMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            Logger.info(TAG, "createMediaPlayer");
        }
    }

    /**
     * Any kind of focus gain resumes only if focusPaused is set. Any loss, including the can-duck
     * kind, pauses if playing and sets focusPaused. Example: the user pauses, another app takes
     * focus and then releases it; focusPaused stays false, so playback stays paused.
     */
    private AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {

        if (audioFocusListener == null) {
            audioFocusListener = focusChange -> {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        if (focusPaused) {
                            binder.resumePlay();
                            focusPaused = false;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (binder.isPlaying()) {
                            binder.pausePlay();
                            focusPaused = true;
                        }
                        break;
                    default:
                }
            };
        }

        return audioFocusListener;
    }

    /**
     * Requests transient focus on the music stream; the request result is not checked, and nothing
     * happens without an AudioManager.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        audioFocusListener = getAudioFocusListener();
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Returns -1 when no speed was saved. setPlaybackSpeed ignores values of 0 or less, so an
     * unsaved speed leaves the player's speed unchanged.
     */
    public float readAudioSpeed() {
        return SharedPrefs.getFloatPref(this, "audio_speed", -1.0F);
    }

    private void notifyBufferingUpdate(int percent) {
        // The notify methods walk the live listener list from getListeners and skip null entries.
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onSecondaryProgress(percent);
            }
        }
    }

    private void notifyBufferingStart() {
        Logger.debug(TAG, "callbackBufferingStart");
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onLoadingStart();
            }
        }
    }

    private void notifyBufferingEnd() {
        Logger.debug(TAG, "callbackBufferingEnd");
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onLoadingEnd();
            }
        }
    }

    private void notifyError(int what, int extra) {
        Logger.debug(TAG, String.format("callbackError %s", what));
        // Shows the failure toast through reportPlayFailure with the player error code, then
        // informs listeners, flips the notification to not playing and saves history.
        reportPlayFailure(what, String.valueOf(extra));

        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onError();
            }
        }

        playbackNotifier.setPlaying(false);
        saveHistoryIfPlaying();
    }

    public void notifyPause() {
        Logger.debug(TAG, "callbackPause");
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onPause();
            }
        }

        playbackNotifier.setPlaying(false);

        saveHistoryIfPlaying();

        // Broadcasts the current item locally so other screens can refresh its state; the item
        // travels as an intent extra.
        Intent intent1 = new Intent("android.intent.action.UPDATE_PLAYING_BEAN");
        intent1.putExtra("android.intent.action.UPDATE_PLAYING_ITEM", currentPlayInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
    }

    private void notifyResume() {
        Logger.debug(TAG, "callbackResume");
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onResume();
            }
        }

        playbackNotifier.setPlaying(true);
    }

    private void notifyComplete() {
        Logger.info(TAG, "callbackComplete");
        if (currentPlayInfo != null) {
            // Marks the item as fully played by setting its position to the declared duration; for
            // example, a duration of 200 seconds gives 200000 ms. History and the broadcast then
            // show it as finished.
            currentPlayInfo.setCurPositionInMs((int) (TimeUtil.toSeconds(currentPlayInfo.getDuration()) * 1000));
        }
        // 更新播放详情
        Intent intent1 = new Intent("android.intent.action.UPDATE_PLAYING_BEAN");
        intent1.putExtra("android.intent.action.UPDATE_PLAYING_ITEM", currentPlayInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
        List<PlayerCallback> tmpList = getListeners();
        // Auto-play is on when there are no listeners, or when any listener is not the play page's
        // listener. Example: only the play page's listener registered gives false, so nothing
        // continues.
        boolean autoPlay = tmpList.isEmpty();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onCompletion();
            }
            if (!(listener instanceof AudioPlayActivity.PlaybackListener)) {
                autoPlay = true;
            }
        }
        // 播放页未打开时自动连播
        if (autoPlay && !AudioPlayActivity.Companion.getPageOpen()) {
            requestNextPage();
            // 若还有下一个则播放下一个
            if (isAudioPlaying()) {
                binder.playNext();
            }
        }

        playbackNotifier.setPlaying(false);
        saveHistoryIfPlaying();
    }

    private void notifyProgress(int progress, int max) {
        List<PlayerCallback> tmpList = getListeners();

        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onProgress(progress, max);
            }
        }

        // Storing the position on the item lets history saving and the statistics read the latest
        // value in ms.
        if (currentPlayInfo != null) {
            currentPlayInfo.setCurPositionInMs(progress);
        }
    }

    private void notifyPrepared(AudioPlayInfoBean playInfoBean) {
        Logger.debug(TAG, "callbackPrepared");
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onPrepared(playInfoBean);
            }
        }

        // Called from startPlay before setDataSource, so listeners and the notification show the
        // new item while it is still loading.
        playbackNotifier.updateInfo(playInfoBean);
    }

    private void notifyShutDown() {
        Logger.debug(TAG, "callbackShutDown");
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            if (listener != null) {
                listener.onServiceShutDown();
            }
        }

        saveHistoryIfPlaying();
    }

    private void notifyStart(AudioPlayInfoBean playInfoBean) {
        Logger.debug(TAG, String.format("callbackStart %s", playInfoBean));
        // Called from onPrepared and also after every setPlaybackSpeed, so a speed change repeats
        // the start callbacks, the auto-play statistic, the history save and the broadcast.
        playing = true;
        paused = false;
        startProgressTicker();
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            listener.onPlayStart(playInfoBean);
        }

        playbackNotifier.show(currentPlayInfo);

        reportAutoPlayStatistic();

        saveHistoryIfPlaying();

        Intent intent = new Intent("android.intent.action.UPDATE_PLAYING_BEAN");
        intent.putExtra("android.intent.action.UPDATE_PLAYING_ITEM", currentPlayInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Passes the sleep timer's remaining seconds to listeners.
     */
    private void notifyTicker(int duration) {
        Logger.debug(TAG, String.format("callbackTicker %s", duration));
        List<PlayerCallback> tmpList = getListeners();
        for (PlayerCallback listener : tmpList) {
            listener.onCountdown(duration);
        }
    }

    /**
     * Returns the live list, not a copy; it is null after onDestroy.
     */
    private List<PlayerCallback> getListeners() {
        DeviceUtil2.checkInit();
        return listeners;
    }

    /**
     * Posts one immediate tick. updateProgress re-posts every second only while the player is
     * playing, so the loop ends by itself once playback stops.
     */
    private void startProgressTicker() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PROGRESS_TICKER);
        }
    }

    private void stopProgressTicker() {
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS_TICKER);
        }
    }

    /**
     * Progress loop body, run on the handler thread. If the player is missing, not playing or no
     * item is current, it returns without re-posting, which ends the loop until
     * startProgressTicker runs again.
     */
    void updateProgress() {
        try {
            if (mediaPlayer == null || currentPlayInfo == null || !mediaPlayer.isPlaying()) {
                return;
            }

            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // Stops the loop once the position passes the item's declared length. Example: with a
            // declared 120 seconds, position 121500 ms gives 121 > 120, so it returns without
            // re-posting. This applies only while the item is an audio link type.
            if (position / 1000 > TimeUtil.toSeconds(currentPlayInfo.getDuration()) && isAudioPlaying()) {
                return;
            }

            // A duration of 0 or less skips the listener update but keeps ticking.
            if (duration > 0) {
                notifyProgress(position, duration);
            }

            handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICKER, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            // Passes the stored listener, which is null if focus was never requested.
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * The client-facing control surface. As an inner class it reads and writes the service's
     * fields directly, and its methods run on the caller's thread.
     */
    public class AudioBinder extends Binder {

        public void setPlaybackSpeed(float speed) {
            // PlaybackParams needs API 23, so older devices keep normal speed. A value of 0 or
            // less, such as the -1 from readAudioSpeed, is ignored. Exceptions from
            // setPlaybackParams are caught and printed.
            if (speed <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            try {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);

                notifyStart(currentPlayInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void startPlay(AudioPlayInfoBean playInfoBean) {
            Logger.debug(TAG, String.format("startPlay %s", playInfoBean));
            // Failure codes: -1000 no network, -1001 null item, -1002 URL not http or https, -1003
            // exception while setting up the player. On the first three the previous item stays
            // current.
            if (!NetworkUtil.isConnected()) {
                reportPlayFailure(-1000, "network unavailable");
                return;
            }

            if (playInfoBean == null) {
                reportPlayFailure(-1001,
                        "startPlay playInfoBean = null");
                return;
            }

            try {
                String url = buildPlayUrl(playInfoBean);
                if (!URLUtil.isNetworkUrl(url)) {
                    reportPlayFailure(-1002, "url is invalid , " + url);
                    return;
                }

                currentPlayInfo = playInfoBean;

                // 弹通知
                startForeground(125, playbackNotifier.buildNotification());

                createMediaPlayer();

                // reset returns the reused player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                notifyPrepared(currentPlayInfo);
                mediaPlayer.setDataSource(url);
                mediaPlayer.setLooping(false);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // After prepare: records the start time, starts the history lookup (its seek
                // arrives later, after start), takes focus, starts playback, applies the saved
                // speed, stores the real length and sets prepared before notifying the start.
                mediaPlayer.setOnPreparedListener(mp -> {
                    playStartTime = System.currentTimeMillis();
                    // 拉取上次播放记录
                    seekToHistory();
                    requestAudioFocus();
                    // 播放
                    mediaPlayer.start();
                    setPlaybackSpeed(readAudioSpeed());
                    if (currentPlayInfo != null) {
                        currentPlayInfo.setLengthInMs(mediaPlayer.getDuration());
                    }
                    prepared = true;
                    notifyStart(currentPlayInfo);
                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    prepared = false;
                    playing = false;
                    // Forces the position to the full duration so the history saved in
                    // notifyComplete records the item as finished.
                    currentPlayInfo.setCurPositionInMs((int) (TimeUtil.toSeconds(currentPlayInfo.getDuration()) * 1000));
                    notifyComplete();
                });
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    prepared = false;
                    playing = false;
                    notifyError(what, extra);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                });
                mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyBufferingUpdate(percent));
                // Only buffering start and end are forwarded; returning false leaves the info
                // unhandled.
                mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            notifyBufferingStart();
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            notifyBufferingEnd();
                            break;
                        default:
                    }
                    return false;
                });

                mediaPlayer.prepareAsync();

                // The tick posted here finds the player not yet playing and ends at once; the loop
                // that lasts is started again by notifyStart.
                startProgressTicker();
            } catch (Exception e) {
                // currentPlayInfo has already been replaced here, so a -1003 failure leaves the
                // new item current but not prepared.
                e.printStackTrace();
                reportPlayFailure(-1003, e.getMessage());
            }
        }

        /**
         * 调用本方法 会取消之前设置的定时关闭
         */
        public void startTimerClose(int delayInSeconds) {
            // Cancelling first and removing pending ticks leaves one timer. Example: 600 seconds
            // posts the close message for 600000 ms later and the first tick 1000 ms later, which
            // counts down from 599.
            cancelTimerClose();

            closeTimerSeconds = delayInSeconds;
            timerRemaining = delayInSeconds;
            if (handler != null) {
                handler.removeMessages(MSG_TIMING_TICK);
                handler.sendEmptyMessageDelayed(MSG_CLOSE_TIMING, delayInSeconds * 1000);
                handler.sendEmptyMessageDelayed(MSG_TIMING_TICK, 1_000);
                Logger.debug(TAG, String.format("startTimeClose %s", timerRemaining));
            }
        }

        public void cancelTimerClose() {
            if (handler != null) {
                handler.removeMessages(MSG_CLOSE_TIMING);
                // Zeroes both counters but leaves MSG_TIMING_TICK queued. The next tick sees 0, so
                // listeners get -1 once and ticking then stops.
                timerRemaining = 0;
                closeTimerSeconds = 0;
                Logger.debug(TAG, String.format("cancelTimeClose %s", timerRemaining));
            }
        }

        public AudioPlayInfoBean getNextPlayInfo() {
            if (EmptyUtils.isEmpty(playList) || EmptyUtils.isEmpty(currentPlayInfo)) {
                return null;
            }
            // indexOf uses the item's equals. The result is null when the current item is not in
            // the list or is the last; for example, a size of 3 with the current item at index 2
            // gives index 3, so null.
            int curIndex = playList.indexOf(currentPlayInfo);
            if (curIndex < 0) {
                return null;
            }

            int index = curIndex + 1;

            if (index >= playList.size()) {
                return null;
            }

            return playList.get(index);
        }

        public AudioPlayInfoBean getPrevPlayInfo() {
            if (EmptyUtils.isEmpty(playList) || EmptyUtils.isEmpty(currentPlayInfo)) {
                return null;
            }
            int curIndex = playList.indexOf(currentPlayInfo);
            // Index 0 or not found gives null, since nothing precedes it in the loaded list.
            if (curIndex <= 0) {
                return null;
            }

            int index = curIndex - 1;

            if (index >= playList.size()) {
                return null;
            }

            return playList.get(index);
        }

        public AudioPlayInfoBean getCurrentPlayInfo() {
            return currentPlayInfo;
        }

        /**
         * Returns the shared list itself, so changes by the caller affect the queue.
         */
        public CopyOnWriteArrayList<AudioPlayInfoBean> getPlayList() {
            return playList;
        }

        public void setPlayList(CopyOnWriteArrayList<AudioPlayInfoBean> list) {
            // Replaces the static queue reference; currentPlayInfo is not changed, so later
            // navigation needs the current item to be in the new list.
            playList = list;
        }

        private String buildPlayUrl(AudioPlayInfoBean playInfoBean) {
            VideoSource videoSource = new VideoSource();
            // The item's duration is formatted and put on a VideoSource that UrlResolver uses to
            // build the final play URL.
            videoSource.setDuration(String.valueOf(DateFormats.formatDuration(playInfoBean.getDuration())));
            return UrlResolver.resolve(playInfoBean.getAudioUrl(), videoSource);
        }

        public boolean hasNext() {
            if (currentPlayInfo == null) {
                return false;
            }

            // 专题播放
            if (currentPlayInfo.getOrderNum() > 0 && currentPlayInfo.getTotalCount() > 0) {
                // Album position wins when both numbers are set. Example: item 5 of 12 gives true
                // even if item 6 is not loaded yet, which is the case playNext handles by
                // requesting a page.
                return currentPlayInfo.getOrderNum() < currentPlayInfo.getTotalCount();
            }

            return getNextPlayInfo() != null;
        }

        public boolean hasPrev() {
            if (currentPlayInfo == null) {
                return false;
            }

            // Album order 1 means first and order above 1 means one exists; otherwise the loaded
            // list decides.
            if (currentPlayInfo.getOrderNum() == 1) {
                return false;
            } else if (currentPlayInfo.getOrderNum() > 1) {
                return true;
            }

            return getPrevPlayInfo() != null;
        }

        public boolean isPaused() {
            return paused;
        }

        public boolean isPlaying() {
            // True if either the flag or the player says so; the player check also covers playback
            // that is running while the flag is false.
            return playing || (mediaPlayer != null && mediaPlayer.isPlaying());
        }

        public void pausePlay() {
            if (mediaPlayer != null) {
                // pause is called only while the playing flag is set, which keeps it off a player
                // that is still preparing, where MediaPlayer does not allow it. The paused state
                // and the pause callbacks are applied either way.
                if (playing) {
                    mediaPlayer.pause();
                }
                playing = false;
                paused = true;
                notifyPause();
            }
        }

        /**
         * 播放或继续播放
         */
        public void resumePlay() {
            if (mediaPlayer != null) {
                requestAudioFocus();
                startForeground(125, playbackNotifier.buildNotification());
                startProgressTicker();

                // A prepared player just restarts. Otherwise the current item is loaded again
                // through startPlay, which reports -1001 if no item is current. The flags and
                // resume callbacks follow in both branches.
                if (prepared) {
                    mediaPlayer.start();
                } else {
                    startPlay(currentPlayInfo);
                }
                playing = true;
                paused = false;
                notifyResume();
            }
        }

        /**
         * 完全停止播放 重置播放状态变量
         */
        public void stopPlay() {
            abandonAudioFocus();
            if (mediaPlayer != null) {
                // stop leaves the player in the stopped state. Clearing prepared makes the next
                // resumePlay go through startPlay, which resets and prepares again. paused is not
                // changed here.
                mediaPlayer.stop();
                playing = false;
                prepared = false;

                stopProgressTicker();
            }
        }

        public void stopPlaybackAndService() {
            stopPlayback();
        }

        public void playNext() {
            // History is saved first, while the outgoing item is still current. The statistic is
            // reported before the network check, so it is also sent when the move then fails.
            saveHistoryIfPlaying();
            if (!hasNext()) {
                return;
            }

            reportVideoStatistic();

            if (!NetworkUtil.isConnected()) {
                reportPlayFailure(-1000, "network unavailable");
                return;
            }

            // A next item not loaded yet comes with the next page, which plays it.
            if (requestNextPage()) {
                return;
            }

            AudioPlayInfoBean nextPlayInfo = getNextPlayInfo();
            startPlay(nextPlayInfo);
            Logger.debug(TAG, String.format("playNext %s", nextPlayInfo));
        }

        public void playPrev() {
            // Mirrors playNext toward the start of the list, with requestPrevPage handling the
            // first loaded item.
            saveHistoryIfPlaying();
            if (!hasPrev()) {
                return;
            }

            reportVideoStatistic();

            if (!NetworkUtil.isConnected()) {
                reportPlayFailure(-1000, "network unavailable");
                return;
            }

            // A previous item not loaded yet comes with the previous page, which plays it.
            if (requestPrevPage()) {
                return;
            }

            AudioPlayInfoBean prevPlayInfo = getPrevPlayInfo();
            startPlay(prevPlayInfo);
            Logger.debug(TAG, String.format("playPre %s", prevPlayInfo));
        }

        public void removeListener(PlayerCallback listener) {
            if (listener == null) {
                return;
            }
            List<PlayerCallback> tmpList = getListeners();
            // Removes from the live list, so the listener gets no further callbacks.
            tmpList.remove(listener);
        }

        /**
         * 根据百分比播放特定的时间
         *
         * @param percent 0, 1
         */
        public void seekToPercent(float percent) {
            if (mediaPlayer == null) {
                return;
            }

            // Percent is a fraction of the duration. Example: 200000 ms times 0.25 gives 50000 ms.
            int position = (int) (mediaPlayer.getDuration() * percent);

            seekToPosition(position);
            Logger.debug(TAG, String.format("seekToTime percent=%s, ms=%s", percent, position));
        }

        /**
         * 特定的播放位置
         */
        public void seekToPosition(int position) {
            if (mediaPlayer == null) {
                return;
            }
            // Position is in milliseconds.
            mediaPlayer.seekTo(position);
            Logger.debug(TAG, String.format("seekToTime position=%s", position));
        }

        public void reportStatistic() {
            reportVideoStatistic();
        }

        public void addListener(PlayerCallback listener) {
            if (listener == null) {
                return;
            }
            List<PlayerCallback> tmpList = getListeners();
            // The contains check keeps each callback registered once, so each receives every event
            // a single time.
            if (!tmpList.contains(listener)) {
                tmpList.add(listener);
            }
        }
    }

    /**
     * 用Handler实现一个定时器，每隔一秒向界面发送一次当前播放时间。
     */
    private static class AudioHandler extends Handler {

        private final AudioService audioService;

        public AudioHandler(AudioService audioService) {
            super();
            this.audioService = audioService;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLOSE_TIMING:
                    // The sleep timer pauses rather than stops, so playback can be resumed later.
                    audioService.binder.pausePlay();
                    closeTimerSeconds = 0;
                    break;
                case MSG_TIMING_TICK:
                    // Decrements, re-posts and notifies while the value was 0 or more. Example:
                    // starting at 2 the notified values are 1, 0, -1, then ticking stops.
                    if (audioService.timerRemaining >= 0) {
                        audioService.timerRemaining--;
                        audioService.handler.sendEmptyMessageDelayed(MSG_TIMING_TICK, 1000);
                        audioService.notifyTicker(audioService.timerRemaining);
                    }
                    break;
                case MSG_PROGRESS_TICKER:
                    audioService.updateProgress();
                    break;
                default:
                    break;
            }
        }
    }


    private void reportPlayFailure(int errCode, String errMsg) {
        Logger.error(TAG, String.format("playFailed errCode=%s, errMsg=%s", errCode, errMsg));

        // Code -38 is only logged. Every other code shows the same audio_play_error toast.
        if (-38 == errCode) {
            return;
        }

        if (-1000 == errCode) {
            ToastHelper.showResourceIn(IfengNewsApp.requireInstance(), R.string.audio_play_error);
        } else {
            ToastHelper.showResourceIn(IfengNewsApp.requireInstance(), R.string.audio_play_error);
        }
    }

    /**
     * Tells whether the current item is the last loaded one, whose next item the requested page
     * plays when it arrives.
     */
    private boolean requestNextPage() {
        if (currentPlayInfo == null || currentPlayInfo.isLinkTypeVideoAudioPlay()
                || EmptyUtils.isEmpty(playList)) {
            return false;
        }
        int curIndex = playList.indexOf(currentPlayInfo);

        // 未播放到最后5个时不请求下一页
        if (curIndex < playList.size() - 5) {
            return false;
        }
        // The current item is captured so the callback can check by identity whether it is still
        // playing when the page arrives.
        boolean last = curIndex == playList.size() - 1;
        AudioPlayInfoBean waiting = currentPlayInfo;

        StringBuilder url = new StringBuilder(UrlUtil.buildUrl(Config.AUDIO_ALBUM_API));
        url.append("&aid=");
        url.append(currentPlayInfo.getDocId());
        url.append("&tid=");
        url.append(currentPlayInfo.getAudioId());
        // The page parameter comes from the current item's page number, which parseAlbumPage
        // stamps on every item it converts.
        int page = currentPlayInfo.getCurPage() + 1;
        if (page > 0) {
            url.append("&page=");
            url.append(page);
        }
        Logger.debug(TAG, String.format("requestNextPage %s", page));
        DataRequest request = new DataRequest<>(url.toString(), new LoadCallback<AudioAlbumBean>() {
            @Override
            public void loadFail(DataRequest<?, ?, AudioAlbumBean> request) {

            }

            @Override
            public void loadComplete(DataRequest<?, ?, AudioAlbumBean> request) {
                List<AudioPlayInfoBean> list = parseAlbumPage(request);
                if (list == null || list.isEmpty()) {
                    return;
                }

                // Already-present items were filtered out. The next item starts only if the
                // request was made from the last item and that item is still current.
                playList.addAll(list);
                if (last && waiting == currentPlayInfo) {
                    binder.startPlay(binder.getNextPlayInfo());
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, AudioAlbumBean> request) {

            }
        }, String.class, BeanParsers.audioAlbumBeanParser(), DataRequest.LOAD_NETWORK_FIRST);

        // Caching is disabled so each page is fetched from the network; the request is queued to
        // run asynchronously.
        request.setCacheEnabled(false);
        request.setAsync(true);
        IfengNewsApp.getNetworkClient().enqueue(request);
        return last;
    }

    /**
     * Tells whether the current item is the first loaded one, whose previous item the requested
     * page plays when it arrives.
     */
    private boolean requestPrevPage() {
        if (currentPlayInfo == null || currentPlayInfo.isLinkTypeVideoAudioPlay()
                || EmptyUtils.isEmpty(playList)) {
            return false;
        }
        int curIndex = playList.indexOf(currentPlayInfo);

        // 当前位置在第5个之后时不请求上一页
        if (curIndex > 5) {
            return false;
        }
        AudioPlayInfoBean waiting = currentPlayInfo;

        StringBuilder url = new StringBuilder(UrlUtil.buildUrl(Config.AUDIO_ALBUM_API));
        url.append("&aid=");
        url.append(currentPlayInfo.getDocId());
        url.append("&tid=");
        url.append(currentPlayInfo.getAudioId());
        // Example: on page 3 this asks for page 2. On page 1 the result is 0, so no page parameter
        // is sent.
        int page = currentPlayInfo.getCurPage() - 1;
        if (page > 0) {
            url.append("&page=");
            url.append(page);
        }
        Logger.debug(TAG, String.format("requestPrePage %s", page));

        DataRequest request = new DataRequest<>(url.toString(), new LoadCallback<AudioAlbumBean>() {
            @Override
            public void loadFail(DataRequest<?, ?, AudioAlbumBean> request) {

            }

            @Override
            public void loadComplete(DataRequest<?, ?, AudioAlbumBean> request) {
                List<AudioPlayInfoBean> list = parseAlbumPage(request);
                if (list == null || list.isEmpty()) {
                    return;
                }

                // Inserting at the front shifts every index. getPrevPlayInfo, run after the
                // insert, then finds the item just before the current one.
                playList.addAll(0, list);
                if (curIndex == 0 && waiting == currentPlayInfo) {
                    binder.startPlay(binder.getPrevPlayInfo());
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, AudioAlbumBean> request) {

            }
        }, String.class, BeanParsers.audioAlbumBeanParser(), DataRequest.LOAD_NETWORK_FIRST);

        request.setCacheEnabled(false);
        request.setAsync(true);
        IfengNewsApp.getNetworkClient().enqueue(request);
        return curIndex == 0;
    }

    @Nullable
    private List<AudioPlayInfoBean> parseAlbumPage(DataRequest<?, ?, AudioAlbumBean> request) {
        AudioAlbumBean result = request.getResult();
        if (playList == null || result == null || result.getList() == null) {
            return null;
        }
        AudioAlbumBean.DataBean wrapper = result.getList();
        AudioAlbumBean.DataBean.InfoBean baseInfoBean = wrapper.getInfo();
        List<ChannelItemBean> propList = wrapper.getList();
        int curPage = wrapper.getCurrent_page();
        int totalPage = wrapper.getTotal_page();
        int totalCount = wrapper.getTotal_count();
        List<AudioPlayInfoBean> resultList = new ArrayList<>();
        for (ChannelItemBean prop : propList) {
            AudioPlayInfoBean infoBean = ConvertUtils.Companion.getInstance().convert(prop, baseInfoBean);
            if (infoBean == null || playList.contains(infoBean)) {
                continue;
            }
            infoBean.setCurPage(curPage);
            infoBean.setTotalPage(totalPage);
            infoBean.setTotalCount(totalCount);
            infoBean.setAudioDesc(wrapper.getInfo().getIntro());
            resultList.add(infoBean);
        }
        Logger.info(TAG, String.format("loadComplete page=%s, resultList=%s", curPage, resultList));
        return resultList;
    }

    public void reportActionStatistic(StatisticUtil.StatisticRecordAction action) {
        // Sent to two statistic channels; the id is empty when no item is current.
        String id = currentPlayInfo != null ? currentPlayInfo.getAudioStaticId() : "";
        ActionStatistic.newActionStatistic().addType(action)
                .addId(id).start();

        ActionBean actionBean = new ActionBean();
        actionBean.setType(action.toString());
        actionBean.setId(id);
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean);
    }

    /**
     * Listens locally for the speed-change action only. The saved speed, 1.0 when unset, is
     * applied through the binder when isServiceRunning reports true.
     */
    private void registerPlayingReceiver() {
        playingReceiver = new AudioPlayingReceiver();
        AudioPlayingReceiver.PlayingListener playingListenerAdapter = new AudioPlayingReceiver.PlayingListener() {
            @Override
            public void onSpeedAction() {
                float speed = SharedPrefs.getFloatPref(AudioService.this, "audio_speed", 1.0f);

                if (!AudioService.isServiceRunning(AudioService.this) || binder == null) {
                    return;
                }
                binder.setPlaybackSpeed(speed);
            }
            @Override
            public void onPlayingBean(AudioPlayInfoBean bean) {
                AudioPlayingReceiver.PlayingListener.super.onPlayingBean(bean);
            }
        };
        playingReceiver.setListener(playingListenerAdapter);
        IntentFilter playingFilter = new IntentFilter();
        playingFilter.addAction("android.intent.action.UPDATE_PLAYING_SPEED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(playingReceiver, playingFilter);
    }

    public void reportAutoPlayStatistic() {
        // Nothing is sent unless the current item has an audio link type; this also guarantees
        // currentPlayInfo is non-null below.
        if (isAudioIdle()) {
            return;
        }

        VBean vBean = new VBean();
        vBean.setStaid(currentPlayInfo.getAudioStaticId());
        vBean.setRef(currentPlayInfo.getDocStaticId());
        vBean.setPgid(currentPlayInfo.getDocStaticId());
        vBean.setVdur(currentPlayInfo.getDuration());
        vBean.setYn("yes");
        vBean.setStartat(playStartTime + "");
        vBean.setStartpos(startPosition + "");
        vBean.setPdur(StatisticUtil.formatPlayDuration(currentPlayInfo.getCurPositionInMs()));
        vBean.setAtype("auto");
        vBean.setVtype("audio");
        vBean.setPtype("order");
        BackendStatistic.sendObject(BackendStatistic.StatisticType.V, vBean);
    }

    public static boolean isAudioIdle() {
        return !isAudioPlaying();
    }

    /**
     * True whenever the current item has an audio or video-audio link type, whether or not the
     * player is running.
     */
    public static boolean isAudioPlaying() {
        if (currentPlayInfo == null) {
            return false;
        }
        return currentPlayInfo.isLinkTypeAudioPlay() || currentPlayInfo.isLinkTypeVideoAudioPlay();
    }

    public static boolean isServiceRunning(@NonNull Context context) {
        ArgChecker.checkNotNull(context);
        Context newCtx = context.getApplicationContext();

        // When CompatUtil reports unsupported, the static flag answers. Otherwise the first 100
        // running services are searched by class name, and any exception yields false.
        if (!CompatUtil.isSupported()) {
            return serviceStarted;
        }

        boolean isRunning = false;
        try {
            ActivityManager manager = (ActivityManager) newCtx.getSystemService(ACTIVITY_SERVICE);
            ArrayList<ActivityManager.RunningServiceInfo> runningServiceInfos = (ArrayList)
                    manager.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                if (runningServiceInfo.service.getClassName().equals(AudioService.class.getName())) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return isRunning;
    }

    /**
     * The intent carries the command code that onStartCommand reads.
     */
    public static Intent buildCommandIntent(@NonNull Context context, int command) {
        ArgChecker.checkNotNull(context);
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra(AudioService.REQUEST_COMMAND, command);
        return intent;
    }

    /**
     * Starts the service with the start-foreground command. It always returns true, whatever
     * startService does.
     */
    public static boolean startService(@NonNull Context context) {
        ArgChecker.checkNotNull(context);
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra(AudioService.REQUEST_COMMAND, ACTION_START_FOREGROUND);
        context.startService(intent);
        return true;
    }

    public static boolean stopService(@NonNull Context context) {
        ArgChecker.checkNotNull(context);
        Intent intent = new Intent(context, AudioService.class);
        context.stopService(intent);
        return true;
    }

    /**
     * The result of bindService is not checked; true is always returned.
     */
    public static boolean bindAudioService(Context context, ServiceConnection serviceConnection, int flag) {
        Intent intentAudioService = new Intent(context, AudioService.class);
        context.bindService(intentAudioService, serviceConnection, flag);
        return true;
    }

    public static boolean unbindAudioService(Context context, ServiceConnection serviceConnection) {
        ArgChecker.checkNotNull(context);
        ArgChecker.checkNotNull(serviceConnection);
        context.unbindService(serviceConnection);
        return true;
    }

    /**
     * Saving is skipped when the item is not an audio link type or its position is negative. The
     * background insert receives the clone made on the calling thread.
     */
    public static void saveHistoryIfPlaying() {
        boolean skip = false;
        if (!isAudioPlaying() || currentPlayInfo == null || currentPlayInfo.getCurPositionInMs() < 0) {
            skip = true;
        }
        if (!skip) {
            AudioPlayInfoBean clone = currentPlayInfo.clone();
            WorkThreadHelper.INSTANCE.runInBackground((callback, job) -> AudioHistoryDBHelper.Companion.getInstance().insertHistory(clone));
        }
    }

    /**
     * Always sends through VStatistic; the backend copy is sent only when the item has a non-empty
     * static id.
     */
    public static void reportVideoStatistic() {
        if (currentPlayInfo == null) {
            return;
        }
        VStatistic.newVStatistic().addVid(currentPlayInfo.getAudioStaticId())
                .addPdur(StatisticUtil.formatPlayDuration(currentPlayInfo.getCurPositionInMs()))
                .addVdur(currentPlayInfo.getDuration())
                .addYn("yes")
                .addRef(currentPlayInfo.getDocStaticId())
                .addPgid(currentPlayInfo.getDocStaticId())
                .addVtype(StatisticUtil.StatisticVType.audio.toString())
                .addStartat(playStartTime + "")
                .addStartpos(startPosition + "")
                .start();

        if (!TextUtils.isEmpty(currentPlayInfo.getAudioStaticId())) {
            VBean vBean = new VBean();
            vBean.setStaid(currentPlayInfo.getAudioStaticId());
            vBean.setPdur(StatisticUtil.formatPlayDuration(currentPlayInfo.getCurPositionInMs()));
            vBean.setVdur(currentPlayInfo.getDuration());
            vBean.setYn("yes");
            vBean.setRef(currentPlayInfo.getDocStaticId());
            vBean.setPgid(currentPlayInfo.getDocStaticId());
            vBean.setVtype("audio");
            vBean.setStartat(playStartTime + "");
            vBean.setStartpos(startPosition + "");
            BackendStatistic.sendObject(BackendStatistic.StatisticType.V, vBean);
        }
    }

    /**
     * Looks up saved history in the background and seeks to the larger of the stored and in-memory
     * positions. Example: stored 90000 and in-memory 30000 with a 200-second duration seeks to
     * 90000. Stored 200000 gives 200 >= 200, so it restarts at 0. The result sets startPosition
     * and seeks only when above 0.
     */
    public final void seekToHistory() {
        if (currentPlayInfo == null || TextUtils.isEmpty(currentPlayInfo.getAudioId())) {
            return;
        }
        WorkThreadHelper.INSTANCE.runInBackgroundWithCallback((callback, job1) -> {
            AudioPlayInfoBean findHistory = AudioHistoryDBHelper.Companion.getInstance()
                .findHistory(currentPlayInfo.getAudioId());
            int curPositionInMs = findHistory != null ? findHistory.getCurPositionInMs() : 0;
            int currentPositionInMs = currentPlayInfo.getCurPositionInMs();
            int max = Math.max(curPositionInMs, currentPositionInMs);
            Logger.debug(TAG, String.format("seekToHistory position=%s, history=%s, cur=%s, %s", max, curPositionInMs,
                    currentPositionInMs, findHistory));
            if (max / 1000 >= TimeUtil.toSeconds(currentPlayInfo.getDuration())) {
                Logger.debug(TAG, String.format("seekToHistory 已播完的重头播%s", ""));
                max = 0;
            }
            callback.onResult(max);
        }, (Integer d) -> {
            startPosition = d;
            if (d > 0) {
                binder.seekToPosition(d);
            }
        });
    }
}
