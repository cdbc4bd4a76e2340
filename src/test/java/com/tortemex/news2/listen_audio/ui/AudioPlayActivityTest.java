package com.tortemex.news2.listen_audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import unnamed.ClickGuard;
import unnamed.IntentRouter;

/**
 * The audio player, opened by tapping an episode of an album (one of whose episodes has no address
 * yet): the player service plays the episode, the screen shows it, and a pause keeps it in the
 * listening history.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // Any address the player is given plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The clock starts again with every test, but the last accepted tap is kept in a static.
        ClickGuard.lastClickTime = 0;
    }

    @Test
    public void aTappedEpisodePlaysAndAPauseKeepsItInTheHistory() throws Exception {
        String track = "{\"id\":\"t00%1$s\",\"documentId\":\"t00%1$s\",\"title\":\"%2$s\",\"style\":{\"view\":\"audiorecom\"},"
                + "\"link\":{\"type\":\"audioplay\",\"aid\":\"alb001\",\"tid\":\"t00%1$s\",\"mp4\":\"" + server.baseUrl() + "/media/t00%1$s.mp3\"}}";
        // The third episode has no address yet.
        server.put("/audio/album_programs", "aid=alb001&tid=t002", "{\"list\":{\"info\":{\"aid\":\"alb001\",\"title\":\"城南旧事\"},"
                + "\"current_page\":1,\"total_page\":1,\"total_count\":3,\"list\":[" + String.format(track, 1, "第一章 惠安馆") + ","
                + String.format(track, 2, "第二章 我们看海去") + ",{\"id\":\"t003\",\"documentId\":\"t003\",\"title\":\"第三章 兰姨娘\","
                + "\"style\":{\"view\":\"audiorecom\"},\"link\":{\"type\":\"audioplay\",\"aid\":\"alb001\",\"tid\":\"t003\"}}]}}");
        Extension link = new Extension("audioalbum", server.baseUrl() + "/audio_album?aid=alb001");
        IntentRouter.route(RuntimeEnvironment.getApplication(), link);
        Activity album = Robolectric.buildActivity(AudioAlbumDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        List<String> shown = ShownTexts.await(album, "第二章 我们看海去");
        View row = ShownTexts.findAmongAll(album.getWindow().getDecorView(), "第二章 我们看海去");
        assertNotNull(shown.toString(), row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertNotNull(intent);

        // The platform hands the bound service's binder to the screen.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        AudioService.AudioBinder binder = (AudioService.AudioBinder) service.onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), binder);
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();

        shown = ShownTexts.await(player, "第二章 我们看海去");
        assertTrue(shown.toString(), shown.contains("第二章 我们看海去"));
        assertTrue(binder.isPlaying());
        assertEquals("t002", AudioService.currentPlayInfo.getAudioId());

        player.findViewById(R.id.audio_play_or_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binder.isPlaying());
        // The history is written on a worker thread.
        AudioPlayInfoBean[] saved = new AudioPlayInfoBean[1];
        Await.until(() -> (saved[0] = AudioHistoryDBHelper.Companion.getInstance().findHistory("t002")) != null);
        assertEquals("alb001", saved[0].getDocId());
    }
}
