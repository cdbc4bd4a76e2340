package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The audio tab job: the tab shows its channel's sections and, under them, what the user played last. */
@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {
    private LocalApiServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        server.put("/audio_channel", "page=1", "{\"audioData\":{\"nav\":{\"type\":\"secondnav\",\"listTypeStyle\":\"1\",\"item\":["
                + "{\"id\":\"nv1\",\"title\":\"有声小说\",\"link\":{\"type\":\"audiocategory\",\"url\":\"" + server.baseUrl() + "/audio/category_list\"}}]}}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void theTabShowsItsSectionsAndTheLastPlayed() throws Exception {
        AudioPlayInfoBean played = new AudioPlayInfoBean();
        played.setAudioId("au1");
        played.setDocId("alb001");
        played.setAudioTitle("城南旧事 第一集");
        played.setLink(new Extension("audioplay", server.baseUrl() + "/audio_album?aid=alb001"));
        AudioHistoryDBHelper.Companion.getInstance().insertHistory(played);

        // A tab the server adds to the main screen holds the fragment with its channel.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        AudioFragment audio = new AudioFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra.com.ifeng.news2.channel", new Channel("听书", server.baseUrl() + "/audio_channel", "audio"));
        audio.setArguments(args);
        // As on a device, the last play is read from the history before the channel's answer arrives.
        CountDownLatch read = new CountDownLatch(1);
        server.server.createContext("/audio_channel", exchange -> {
            try {
                read.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server.handle(exchange);
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, audio).commitNow();
        Field playInfo = AudioFragment.class.getDeclaredField("playInfo");
        playInfo.setAccessible(true);
        Await.until(() -> {
            try {
                return playInfo.get(audio) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        read.countDown();

        List<String> shown = ShownTexts.await(host, "城南旧事 第一集", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("有声小说") && shown.contains("城南旧事 第一集"));
    }
}
