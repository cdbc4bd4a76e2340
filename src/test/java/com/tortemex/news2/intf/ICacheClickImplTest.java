/*
 * Starts a LocalApiServer for each test and points Config's host at it. tapCache registers a
 * one-episode TV list, routes a videoSeries link through IntentRouter, builds the detail activity
 * from the started intent, waits for the player to hold its video info, and then taps cache in the
 * share dialog. Results are read back through MyCacheActivity.queryVideos and the success tip on
 * the page. The VIP test taps the same episode twice and swaps the auth response from code 402 to
 * code 200 between the taps.
 */
package com.tortemex.news2.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.activity.IfengTvDetailActivity;
import com.tortemex.news2.activity.MyCacheActivity;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import localapi.LocalApiServer;
import unnamed.ClickGuard;
import unnamed.IntentRouter;

/**
 * "Cache" in a TV video's share sheet hands the video to the offline cache; a video that needs
 * VIP for offline viewing (its phvideo's offlineDownloadAuth) is cached only once the VIP server
 * (at its offlineDownloadAuthUrl) grants it.
 */
@RunWith(RobolectricTestRunner.class)
public class ICacheClickImplTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        // Zeroing the click guard's last click time makes the previous click look long past, so
        // the first tap of each test is not dropped.
        ClickGuard.lastClickTime = 0;
        // Every data source gets a 60000 ms media info, so an episode's mp4 address needs no
        // registration of its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the TV programme of one episode (with the given phvideo) through its link, and taps
     * "cache" in the sheet of its share button.
     */
    private IfengTvDetailActivity tapCache(String id, String phvideo) throws Exception {
        // The list is keyed by the series id s_<id> and page 1. The mp4 link keeps a {host}
        // placeholder, and the free test expects it to become the server's base URL: free1 gives
        // baseUrl + /files/free1.mp4.
        server.put("/tv/list", "id=s_" + id + "&page=1", "{\"code\":200,\"data\":{\"list\":[{\"documentId\":\"" + id
                + "\",\"id\":\"" + id + "\",\"title\":\"video " + id + "\",\"style\":{\"view\":\"phtvsolenewslist\"},"
                + "\"phvideo\":" + phvideo + ",\"link\":{\"type\":\"phvideo\",\"vid\":\"" + id
                + "\",\"mp4\":\"{host}/files/" + id + ".mp4\"}}]}}");
        Application app = RuntimeEnvironment.getApplication();
        // A true result means the router handled the link. Robolectric records the started intent
        // instead of launching it, so the next line builds the page from that intent.
        assertTrue(IntentRouter.startActivity(app, new Extension("videoSeries", "s_" + id), 1, null));
        IfengTvDetailActivity page = Robolectric.buildActivity(IfengTvDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The share button is tapped only once the video target exists and carries its origin
        // video info.
        assertTrue(Await.until(() -> page.findViewById(R.id.video_target) != null
                && ((MediaPlayerFrameLayout) page.findViewById(R.id.video_target)).getOriginVideoInfo() != null));
        // The guard is zeroed again right before the share tap, so the tap is not taken for a
        // double click.
        ClickGuard.lastClickTime = 0;
        page.findViewById(R.id.bottom_share).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.share_cache).performClick();
        return page;
    }

    /** The page shows the "cached" tip (posted from the cache's thread, so waited for before the test ends). */
    private static boolean tipShown(IfengTvDetailActivity page) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.cache_tip_success),
                View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // success string.
        return !found.isEmpty();
    }

    private static List<String> cachedIds() {
        return MyCacheActivity.queryVideos().stream().map(DownloadCoreBean::getId).collect(Collectors.toList());
    }

    @Test
    public void aFreeVideoGoesToTheOfflineCache() throws Exception {
        IfengTvDetailActivity page = tapCache("free1", "{}");

        // The result of this wait is not asserted. The next line reads the first cached entry,
        // which is free1's entry when it is the only video cached.
        Await.until(() -> cachedIds().contains("free1") && tipShown(page));
        assertEquals(server.baseUrl() + "/files/free1.mp4", MyCacheActivity.queryVideos().get(0).getUrl());
    }

    @Test
    public void aVipVideoIsCachedOnlyWhenTheVipServerGrantsIt() throws Exception {
        String vip = "{\"offlineDownloadAuth\":\"1\",\"offlineDownloadAuthUrl\":\"{host}/vip/auth\"}";
        server.put("/vip/auth", "", "{\"code\":402}");
        tapCache("vip1", vip);
        // The first tap must reach the auth URL; with code 402 the video is expected to stay out
        // of the cache.
        assertTrue(Await.until(() -> server.requests.stream().anyMatch(r -> r.contains("/vip/auth"))));
        // The sleep and the looper idle give the 402 response time to be handled, so a late cache
        // write would still show up in the empty check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cachedIds().isEmpty());

        server.put("/vip/auth", "", "{\"code\":200}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The same episode id is tapped again, now answered with code 200, so vip1 must reach the
        // cache and the tip must appear on the new page.
        IfengTvDetailActivity page = tapCache("vip1", vip);
        Await.until(() -> cachedIds().contains("vip1") && tipShown(page));
        assertTrue(cachedIds().contains("vip1"));
    }
}
