package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

/**
 * Hands the audio player's local broadcasts on to the screen that registered it:
 * "android.intent.action.UPDATE_PLAYING_BEAN" (the playing item changed, paused or completed; the
 * item is the extra "android.intent.action.UPDATE_PLAYING_ITEM") and
 * "android.intent.action.UPDATE_PLAYING_SPEED_ACTION" (the saved playback speed changed).
 * Each screen sets the one listener kind it uses; a later set replaces an earlier one.
 */
public class AudioPlayingReceiver extends BroadcastReceiver {

    public static final String ACTION_UPDATE_PLAYING_BEAN = "android.intent.action.UPDATE_PLAYING_BEAN";
    public static final String ACTION_UPDATE_PLAYING_SPEED = "android.intent.action.UPDATE_PLAYING_SPEED_ACTION";
    public static final String EXTRA_PLAYING_ITEM = "android.intent.action.UPDATE_PLAYING_ITEM";

    /**
     * The player service's listener: the speed to apply changed.
     */
    public interface PlayingListener {
        void onSpeedAction();

        default void onPlayingBean(AudioPlayInfoBean bean) {
        }
    }

    /**
     * A list's listener: the playing item or the speed changed.
     */
    public interface OnPlayingListener {
        void onSpeedChanged();

        void onPlayingBeanChanged(AudioPlayInfoBean audio);
    }

    /**
     * The audio tab's listener: an item is playing (or paused) now, or none is.
     */
    public interface Callback {
        void onPlayInfoChanged(AudioPlayInfoBean playingInfo);

        void onPlayStop();
    }

    private PlayingListener playingListener;
    private OnPlayingListener onPlayingListener;
    private Callback callback;

    public void setListener(PlayingListener listener) {
        playingListener = listener;
    }

    public void setListener(OnPlayingListener listener) {
        onPlayingListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_UPDATE_PLAYING_BEAN.equals(action)) {
            AudioPlayInfoBean bean = (AudioPlayInfoBean) intent.getSerializableExtra(EXTRA_PLAYING_ITEM);
            if (playingListener != null) {
                playingListener.onPlayingBean(bean);
            }
            if (onPlayingListener != null) {
                onPlayingListener.onPlayingBeanChanged(bean);
            }
            if (callback != null) {
                if (bean != null) {
                    callback.onPlayInfoChanged(bean);
                } else {
                    callback.onPlayStop();
                }
            }
        } else if (ACTION_UPDATE_PLAYING_SPEED.equals(action)) {
            if (playingListener != null) {
                playingListener.onSpeedAction();
            }
            if (onPlayingListener != null) {
                onPlayingListener.onSpeedChanged();
            }
        }
    }
}
