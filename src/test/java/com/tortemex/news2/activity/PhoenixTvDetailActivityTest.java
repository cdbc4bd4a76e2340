/*
 * Robolectric tests that follow a TV tab item to the live page and then through the cast flow,
 * each test against responses canned on the local API rule. The setup registers the whole path the
 * page walks: the TV list, the live base keyed by the channel's ext, the two tab lists and the
 * replay lookup. The openLivePage helper drives the main activity, taps the row and builds the
 * page from the captured intent, keeping its controller so that tearDown can close it. The cast
 * test also sets a system property and a Wi-Fi network, and clears the property in a finally
 * block.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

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
import java.util.List;

/**
 * The TV live job: an item of the TV tab (its link's ext names the channel) opens the live page,
 * which plays the channel and shows the live channels, the day's programmes and, in the next tab,
 * the past programmes; a tapped earlier programme plays its replay. Cast to a TV, the live
 * stream is asked for at the cast page's VIP server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoenixTvDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<PhoenixTvDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Gives every address the shadow player is handed a 60000 ms duration and no preparation
        // delay, so the live and replay streams can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The link's ext carries phtvType zx, and that value comes back as the query the live base
        // is registered under; "{host}" stands for the server's base address, as the later
        // assertions on server.baseUrl() show.
        server.put("/tv_news_list", "page=1", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"t1\",\"id\":\"t1\","
                + "\"title\":\"资讯台正在直播\",\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"phoenixTvdetail\","
                + "\"url\":\"{host}/detail_base\",\"ext\":\"{\\\"phtvType\\\":\\\"zx\\\"}\"}}]}]");
        // Both channels carry these same two tabs, so the tab labels are shown whichever channel
        // is picked.
        String tabs = "\"tab\":[{\"id\":\"phoenixtvprogramlist\",\"title\":\"节目单\",\"url\":\"{host}/phtv/programs\"},"
                + "{\"id\":\"past\",\"title\":\"往期节目\",\"url\":\"{host}/phtv/past\"}]";
        // Only zx has default "1", and the first test expects the zx stream to play rather than
        // zw, which is listed first.
        server.put("/detail_base", "phtvType=zx", "{\"data\":{\"item\":{\"rightId\":0,\"liveInfo\":["
                + "{\"id\":\"zw\",\"title\":\"中文台\",\"link\":{\"type\":\"live\",\"url\":\"{host}/live/zw.m3u8\"}," + tabs + "},"
                + "{\"id\":\"zx\",\"title\":\"资讯台\",\"default\":\"1\",\"link\":{\"type\":\"live\",\"url\":\"{host}/live/zx.m3u8\"}," + tabs + "}]}}}");
        server.put("/phtv/programs", "phtvType=zx", "{\"data\":{\"list\":{\"current\":{\"date\":\"2026-12-16\",\"index\":\"1\"},"
                + "\"datelist\":[{\"day\":\"2026-12-16\",\"name\":\"今天\",\"period\":[{\"time\":\"08:00\",\"title\":\"早班车\"},"
                + "{\"time\":\"09:00\",\"title\":\"新闻今日谈\"}]}]}}}");
        server.put("/phtv/past", "page=1&phtvType=zx", "{\"pageSum\":1,\"data\":[{\"documentId\":\"p1\",\"id\":\"p1\","
                + "\"title\":\"时事辩论会回顾\",\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"phvideo\",\"url\":\"p1\"}}]}");
        // The tapped 早班车 is the day's first period, so the replay is asked for with index 0 and
        // that day's date, while the schedule's current index is 1.
        server.put("/review", "phtvType=zx&index=0&day=2026-12-16", "{\"code\":200,\"data\":{\"m3u8\":\"{host}/replay/zx_0.m3u8\"}}");
    }

    @After
    public void tearDown() {
        // The controller stays null when openLivePage failed before building the page.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Searches the tree depth first and returns the first TextView whose text equals the given
     * one, or null; contentEquals also matches styled text.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TV tab's live row, tapped: the live page. */
    private PhoenixTvDetailActivity openLivePage() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_tv).performClick();
        // The text must show before the search below, which assumes it finds a view.
        ShownTexts.await(main, "资讯台正在直播", Duration.ofMillis(50));
        View row = findText(main.getWindow().getDecorView(), "资讯台正在直播");
        // The label has no listener of its own, so this climbs to the nearest ancestor that does,
        // which is the row the list made clickable.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The started intent is only recorded, so the live page is built from it by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(PhoenixTvDetailActivity.class, next).setup();
        return controller.get();
    }

    @Test
    public void aTvLinkPlaysTheChannelListsItsProgrammesAndPlaysAReplay() throws Exception {
        PhoenixTvDetailActivity page = openLivePage();

        // Waiting for the first programme title means the programme list has loaded; the returned
        // list holds every text shown at that point.
        List<String> shown = ShownTexts.await(page, "早班车");
        assertTrue(shown.toString(), shown.contains("中文台") && shown.contains("资讯台") && shown.contains("节目单")
                && shown.contains("往期节目") && shown.contains("新闻今日谈"));
        assertEquals(server.baseUrl() + "/live/zx.m3u8", page.binding.videoTarget.getPlayingVideoInfo().getUrl());

        ((View) findText(page.getWindow().getDecorView(), "早班车").getParent()).performClick();
        String replay = server.baseUrl() + "/replay/zx_0.m3u8";
        assertTrue(Await.until(() -> replay.equals(page.binding.videoTarget.getPlayingVideoInfo().getUrl())));

        // Index 1 is the 往期节目 tab, which loads the past list with page 1 and the channel's type.
        page.binding.viewPager.setCurrentItem(1);
        shown = ShownTexts.await(page, "时事辩论会回顾");
        assertTrue(shown.toString(), shown.contains("时事辩论会回顾"));
        // above the player, the back arrow closes the page
        assertNotNull(page.binding.back.getDrawable());
        page.binding.back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void castingTheLiveChannelAsksTheCastVipServerForItsStream() throws Exception {
        // The device list reads this name as its one found device; the finally block clears it so
        // later tests start without it.
        System.setProperty("cast.devices", "Living room TV");
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A connected Wi-Fi network is reported before the page opens.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            PhoenixTvDetailActivity page = openLivePage();
            String live = server.baseUrl() + "/live/zx.m3u8";
            MediaPlayerFrameLayout player = page.binding.videoTarget;
            // The null check is needed because playing info can be missing until playback has
            // begun.
            assertTrue(Await.until(() -> player.getPlayingVideoInfo() != null && live.equals(player.getPlayingVideoInfo().getUrl())));

            // Tapping the controller brings up its buttons, among them the cast button that is
            // checked next.
            player.getMediaController().performClick();
            View cast = player.getMediaController().findViewById(R.id.ifeng_live_dp);
            assertEquals(View.VISIBLE, cast.getVisibility());
            cast.performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(LBDeviceActivity.class.getName(), next.getComponent().getClassName());
            LBDeviceActivity devices = Robolectric.buildActivity(LBDeviceActivity.class, next).setup().get();
            ShownTexts.await(devices, "Living room TV");
            // the device list's top bar offers to search again
            assertTrue(ShownTexts.shows(devices.findViewById(R.id.top_refresh), "刷新"));
            RecyclerView list = devices.findViewById(R.id.recycler_view);
            list.getChildAt(0).findViewById(R.id.lb_device_layout_root).performClick();
            // Runs the work the row's tap posted to the main looper, so the player control
            // screen's intent has been started.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(devices).getNextStartedActivity();
            // Only building the control screen sends the cast request; the message lists every
            // request if none matches.
            Robolectric.buildActivity(LBPlayerControlActivity.class, next).setup();

            assertTrue(server.requests.toString(), Await.until(() -> server.requests.stream()
                    .anyMatch(r -> r.startsWith("GET /vip/cast_video") && r.contains("type=live"))));
        } finally {
            System.clearProperty("cast.devices");
        }
    }
}
