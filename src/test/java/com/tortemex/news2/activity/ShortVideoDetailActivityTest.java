/*
 * Opens the vertical small-video player the way a feed row does, passing a two-item list parsed
 * from JSON with the second item as the tapped one. The intent that ShortVideoDetailActivity.start
 * launches is read from the feed activity's shadow and used to build the player. The test then
 * checks that the player starts on the tapped item and appends the server's next page after a
 * swipe. tearDown destroys the player if it was built.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The small-video player job: a tapped small video opens the vertical player on it, and swiping
 * towards the end of the list fetches the next page from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<ShortVideoDetailActivity> controller;

    @After
    public void tearDown() {
        // The controller is set only once the intent has been checked, so a test that fails
        // earlier skips the teardown.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds one small-video item whose id also serves as its documentId and video id, with a
     * fixed length and a 9:16 aspect ratio; only the id and title vary between items.
     */
    private static String item(String id, String title) {
        return "{\"id\":\"" + id + "\",\"documentId\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"style\":{\"view\":\"smallvideo\"},\"link\":{\"type\":\"videoshortimg\",\"vid\":\"" + id + "\"},"
                + "\"phvideo\":{\"length\":\"00:00:11\",\"aspect\":\"0.5625\"},"
                + "\"subscribe\":{\"catename\":\"作者1\"}}";
    }

    @Test
    public void theTappedVideoPlaysFirstAndSwipingOnLoadsTheNextPage() throws Exception {
        ArrayList<ChannelItemBean> list = new Gson().fromJson(
                "[" + item("sv001", "小视频 1") + "," + item("sv002", "小视频 2") + "]",
                new TypeToken<ArrayList<ChannelItemBean>>() { }.getType());
        // The feed's page starts it from the tapped row.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new View(feed);
        feed.setContentView(row);
        // Passing sv002 as the tapped id is what places the player at index 1 of the two-item
        // list, as asserted below.
        ShortVideoDetailActivity.start(feed, row, new PageStatisticBean(), "sv002",
                1, 1, Config.SHORT_VIDEO_LIST_URL, new Channel("视频", Config.SHORT_VIDEO_LIST_URL, "SV"), list);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ShortVideoDetailActivity.class, next).setup();
        ShortVideoDetailActivity page = controller.get();

        List<String> shown = ShownTexts.await(page, "小视频 2");
        assertTrue(shown.toString(), shown.contains("小视频 2"));
        assertEquals(1, page.currentIndex);

        // Scrolling by a full 1920 px screen moves the pager toward the end of the two items,
        // which is what makes the player ask for more.
        page.videoPager.scrollBy(0, 1920);
        // Polls for up to 10 s, idling the main looper between 20 ms sleeps so that the network
        // callback posted to it can run, until the list holds 4 items: the 2 given and the 2 the
        // server's page adds at indexes 2 and 3.
        long end = System.currentTimeMillis() + 10000;
        while (page.itemList.size() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("小视频 4", page.itemList.get(2).getTitle());
        assertEquals("小视频 5", page.itemList.get(3).getTitle());
    }
}
