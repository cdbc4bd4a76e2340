package com.tortemex.news2.doc_detail.docAudio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.widget.IfengWebView;

import unnamed.Logger;

/**
 * The audio bar an article body asks for (DetailJsInterface.initAudioLayout): a bar laid over
 * the body at the place the page names, showing the audio's title; a tap plays the audio or
 * pauses it. The page pauses it while the comment writer listens to speech.
 */
public class DocAudioHelper {
    public static final String TAG = "DocAudioHelper";

    public final IfengWebView webView;
    public TextView audioBar;
    public AudioPlayInfoBean playInfo;
    public MediaPlayer player;
    public boolean prepared;
    /** Set when pause() stopped the audio, so resume() plays it again. */
    public boolean pausedByPage;

    public DocAudioHelper(IfengWebView webView) {
        this.webView = webView;
    }

    /** Places the bar at (margin, top), width x height pixels, for the audio in playInfo. */
    @SuppressWarnings("deprecation")
    public void initAudioLayout(AudioPlayInfoBean playInfo, int top, int margin, int width, int height) {
        if (playInfo == null || TextUtils.isEmpty(playInfo.audioUrl)) {
            return;
        }
        this.playInfo = playInfo;
        Context context = webView.getContext();
        if (audioBar == null) {
            audioBar = new TextView(context);
            audioBar.setGravity(Gravity.CENTER_VERTICAL);
            audioBar.setOnClickListener(v -> toggle());
            webView.addView(audioBar, new AbsoluteLayout.LayoutParams(width, height, margin, top));
        } else {
            audioBar.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, margin, top));
        }
        releasePlayer();
        updateBar();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Plays the audio, or pauses it while it plays. */
    public void toggle() {
        if (playInfo == null) {
            return;
        }
        if (isPlaying()) {
            player.pause();
        } else if (player != null && prepared) {
            player.start();
        } else {
            startPlayer();
        }
        pausedByPage = false;
        updateBar();
    }

    public void startPlayer() {
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            updateBar();
        });
        player.setOnCompletionListener(mp -> updateBar());
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.log(TAG, "audio error " + what);
            releasePlayer();
            updateBar();
            return true;
        });
        try {
            player.setDataSource(playInfo.audioUrl);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.log(TAG, "audio not playable: " + e.getMessage());
            releasePlayer();
        }
    }

    public void updateBar() {
        if (audioBar != null && playInfo != null) {
            audioBar.setText((isPlaying() ? "❚❚ " : "▶ ") + (playInfo.audioTitle == null ? "" : playInfo.audioTitle));
            audioBar.setVisibility(View.VISIBLE);
        }
    }

    /** Pauses a playing audio until resume(). */
    public void pause() {
        if (isPlaying()) {
            player.pause();
            pausedByPage = true;
            updateBar();
        }
    }

    /** Plays again what pause() stopped. */
    public void resume() {
        if (pausedByPage && player != null && prepared) {
            player.start();
            updateBar();
        }
        pausedByPage = false;
    }

    public void pauseSpeech() {
        pause();
    }

    public void startSpeech() {
        resume();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void destroy() {
        releasePlayer();
        if (audioBar != null) {
            webView.removeView(audioBar);
            audioBar = null;
        }
    }
}
