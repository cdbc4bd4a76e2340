/*
 * Routes a small-video link to the immersive feed, serves the feed from LocalApiRule, and checks
 * three things. The first item's title must show, its player must reach the playing state with the
 * served media URL, and the feed request must carry action=default. ShadowMediaPlayer is given
 * media info for any source, so the player can prepare. tearDown takes the activity through pause,
 * stop and destroy after each test.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.NewSmallVideoFragment;
import com.tortemex.news2.ivideo.IPlayerState;
import com.ifext.newvideo.R;

import unnamed.IntentRouter;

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

import java.time.Duration;
import java.util.List;

/**
 * The immersive small-video feed: the page asks the server for the feed, shows its videos and
 * plays the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShortVideoDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<NewShortVideoDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Every source reports an 11000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(11000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy run in the order a real screen would pass through.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theFeedShowsItsVideosAndPlaysTheFirst() throws Exception {
        // A feed item's link to the small videos, with the small video list's address.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("miniVideo", Config.SMALL_VIDEO_LIST_URL));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewShortVideoDetailActivity.class, intent).setup();
        NewShortVideoDetailActivity page = controller.get();

        List<String> shown = ShownTexts.await(page, "小视频 1", Duration.ofMillis(100));
        assertTrue(shown.toString(), shown.contains("小视频 1"));
        NewSmallVideoFragment feed = (NewSmallVideoFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        // The first row's player starts (the clock stands still, so it does not play to its end).
        assertTrue(Await.until(() -> feed.getHolderAt(0) != null
                && feed.getHolderAt(0).videoTarget.getMediaPlayerState() == IPlayerState.STATE_PLAYING));
        // The playing URL is the server's base followed by the media path, so the feed's media
        // comes from the served host.
        assertEquals(server.baseUrl() + "/media/sv001.mp4",
                feed.getHolderAt(0).videoTarget.getPlayingVideoInfo().getUrl());
        // The request list is the failure message, which shows what was asked for.
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.contains("/small_video_list") && r.contains("action=default")));
    }
}
