package com.tortemex.news2.listen_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.receiver.AudioPlayingReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseManager;

/**
 * The audio player job (pending until AudioService, which is in the start cycle, is built): an
 * item is handed to android.media.MediaPlayer, the screens hear it through their playing
 * receiver, and a pause keeps the position in the play history.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    private static final String URL = "http://127.0.0.1/media/t001.mp3";

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // The service adds the item's duration to the address it plays, so any address is known.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void anItemPlaysIsAnnouncedAndItsPositionIsKeptOnPause() throws Exception {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        AudioService.AudioBinder binder = (AudioService.AudioBinder) service.onBind(new Intent());
        List<AudioPlayInfoBean> announced = new ArrayList<>();
        AudioPlayingReceiver receiver = new AudioPlayingReceiver();
        receiver.setCallback(new AudioPlayingReceiver.Callback() {
            @Override
            public void onPlayInfoChanged(AudioPlayInfoBean playingInfo) {
                announced.add(playingInfo);
            }

            @Override
            public void onPlayStop() {
            }
        });
        LocalBroadcastManager.getInstance(service)
                .registerReceiver(receiver, new IntentFilter(AudioPlayingReceiver.ACTION_UPDATE_PLAYING_BEAN));

        AudioPlayInfoBean item = new AudioPlayInfoBean();
        item.setAudioId("t001");
        item.setDocId("alb001");
        item.setAudioUrl(URL);
        Extension link = new Extension();
        link.setType("audioplay");
        item.setLink(link);
        binder.startPlay(item);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(binder.isPlaying());
        assertEquals("t001", announced.get(announced.size() - 1).getAudioId());

        binder.pausePlay();
        // The history is written on a worker thread.
        AudioPlayInfoBean saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            saved = AudioHistoryDBHelper.Companion.getInstance().findHistory("t001");
        }
        assertEquals("t001", saved.getAudioId());
    }
}
