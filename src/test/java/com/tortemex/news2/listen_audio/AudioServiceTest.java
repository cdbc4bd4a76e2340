/*
 * Both tests build AudioService with Robolectric, take its AudioBinder from onBind and drive
 * playback only through that binder. The first test listens on LocalBroadcastManager for play-info
 * updates, starts one item, and checks that the binder plays it and that the last announcement
 * names it. It then pauses and polls the history database for the item. The second registers page
 * 1 of an album on the local server, gives the binder a play list holding only page 2, starts that
 * page's first item and calls playPrev, which must end up playing t002 from page 1.
 */
package com.tortemex.news2.listen_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.receiver.AudioPlayingReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DatabaseManager;

/**
 * The audio player job (pending until AudioService, which is in the start cycle, is built): an
 * item is handed to android.media.MediaPlayer, the screens hear it through their playing
 * receiver, and a pause keeps the position in the play history.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    private static final String URL = "http://127.0.0.1/media/t001.mp3";

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() {
        // The database manager is initialised before any service is built or any history is
        // queried.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // The service adds the item's duration to the address it plays, so any address is known.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void anItemPlaysIsAnnouncedAndItsPositionIsKeptOnPause() throws Exception {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // The binder returned by onBind is cast to AudioBinder; every playback call below goes
        // through it.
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
        // Only broadcasts with ACTION_UPDATE_PLAYING_BEAN reach the callback, and each one appends
        // to announced, so the last element is the newest announcement.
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
        // Idling the main looper lets preparation (zero delay in the media info) and the
        // announcement run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(binder.isPlaying());
        assertEquals("t001", announced.get(announced.size() - 1).getAudioId());

        binder.pausePlay();
        // The history is written on a worker thread.
        AudioPlayInfoBean saved = null;
        // The loop polls up to 100 times at 50 ms, about five seconds. If nothing is found, saved
        // stays null and the assertion below throws a NullPointerException.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            saved = AudioHistoryDBHelper.Companion.getInstance().findHistory("t001");
        }
        assertEquals("t001", saved.getAudioId());
    }

    @Test
    public void previousOnTheFirstItemOfALaterPagePlaysTheLastItemOfThePageBefore() throws Exception {
        // %1$s takes the episode number, so 1 gives id t001, tid t001 and the path /media/t001.mp3
        // on the local server.
        String track = "{\"id\":\"t00%1$s\",\"documentId\":\"t00%1$s\",\"title\":\"第%1$s集\",\"style\":{\"view\":\"audiorecom\"},"
                + "\"link\":{\"type\":\"audioplay\",\"aid\":\"alb009\",\"tid\":\"t00%1$s\",\"mp4\":\"" + server.baseUrl() + "/media/t00%1$s.mp3\"}}";
        // Page 1 of 2 (total_count 4) lists only episodes 1 and 2, so reaching t002 requires the
        // service to fetch this page.
        server.put("/audio_album", "aid=alb009&page=1", "{\"list\":{\"info\":{\"aid\":\"alb009\",\"title\":\"夜读\",\"intro\":\"\"},"
                + "\"current_page\":1,\"total_page\":2,\"total_count\":4,\"list\":[" + String.format(track, 1) + ","
                + String.format(track, 2) + "]}}");
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        AudioService.AudioBinder binder = (AudioService.AudioBinder) service.onBind(new Intent());
        // Only the second page (episodes 3 and 4) is loaded, and its first episode plays.
        CopyOnWriteArrayList<AudioPlayInfoBean> pageTwo = new CopyOnWriteArrayList<>();
        for (int n = 3; n <= 4; n++) {
            AudioPlayInfoBean item = new AudioPlayInfoBean();
            item.setAudioId("t00" + n);
            item.setDocId("alb009");
            item.setAudioUrl(server.baseUrl() + "/media/t00" + n + ".mp3");
            Extension link = new Extension();
            link.setType("audioplay");
            item.setLink(link);
            // curPage 2, orderNum n and totalCount 4 make each item episode n of 4 on page 2.
            // Going back from orderNum 3 therefore has to cross to page 1.
            item.setCurPage(2);
            item.setOrderNum(n);
            item.setTotalCount(4);
            pageTwo.add(item);
        }
        binder.setPlayList(pageTwo);
        binder.startPlay(pageTwo.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        binder.playPrev();
        // The result of this wait is not checked; the two assertions below repeat its condition
        // and fail if the wait ran out.
        Await.until(() -> "t002".equals(binder.getCurrentPlayInfo().getAudioId()) && binder.isPlaying());
        assertEquals("t002", binder.getCurrentPlayInfo().getAudioId());
        assertTrue(binder.isPlaying());
    }
}
