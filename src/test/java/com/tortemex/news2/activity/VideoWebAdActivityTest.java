/*
 * Routes an ad link that carries both a video address and a web page address, and checks that the
 * started activity plays the video and loads the page beneath it. setUp gives every media source a
 * 15-second duration and reports an active, connected Wi-Fi network. The test then waits for the
 * player to reach the playing state and for the web view to load the ad page's address.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.ifext.newvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import unnamed.IntentRouter;

/**
 * The video ad over a web page: an ad's link opens its video playing above the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWebAdActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<VideoWebAdActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Every data source reports a 15000 ms duration and no preparation delay, so preparing the
        // shadow player completes without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow reports connected Wi-Fi as the active network, so the activity
        // sees a connected network when it starts the video.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theAdVideoPlaysOverItsPage() throws Exception {
        // The Extension's type selects the video ad route, and its second argument is the video
        // address the player is expected to play.
        Extension link = new Extension("videoWebAd", server.baseUrl() + "/media/ad1.mp4");
        link.setVid("ad1");
        // weburl carries the page shown below the video, separately from the video address.
        link.setWeburl(server.baseUrl() + "/ad/page");
        IntentRouter.route(RuntimeEnvironment.getApplication(), link);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoWebAdActivity.class, intent).setup();
        VideoWebAdActivity page = controller.get();
        MediaPlayerFrameLayout player = page.findViewById(R.id.video_target);

        // The player is prepared asynchronously, so the test polls for STATE_PLAYING and then
        // checks that the playing address is exactly the one routed.
        assertTrue(Await.until(() -> player.getMediaPlayerState() == IPlayerState.STATE_PLAYING));
        assertEquals(server.baseUrl() + "/media/ad1.mp4", player.getPlayingVideoInfo().getUrl());
        // The ad's page shows below the video.
        WebView web = page.findViewById(R.id.web_content).findViewById(R.id.web_view);
        // startsWith accepts the page address with anything appended after it.
        assertTrue(Await.until(Duration.ofMillis(100), () -> web.getUrl() != null && web.getUrl().startsWith(server.baseUrl() + "/ad/page")));
    }
}
