/*
 * Stubs the first channel's list through the LocalApiRule server before each test, then starts the
 * main tab activity. The test waits for the last stubbed text to be drawn and checks that every
 * row kind put its words on screen. The activity controller is kept in a field so that tearDown
 * can take the activity down after each test.
 */
package com.tortemex.news2.channel;

import static org.junit.Assert.assertTrue;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;


/**
 * The news tab's first channel draws a hot spot (style "hotspot": its name, its related news and
 * "check more"), a time line (an item of type "timeline") and a horizontal list of short videos
 * (style "videoshortlist": its title and its videos) and the topics a user follows (style
 * "focustopiclist": its title, each topic's title and count, and "check more") among its news.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRowsTest {
    /**
     * JUnit only applies rules held in public fields.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * Stays null if a test fails before building the activity, which tearDown checks for.
     */
    private ActivityController<IfengTabMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // One page holds a plain doc and a followed-topic list whose topic carries its count as
        // intro. It also holds a timeline item with no style, a hotspot with two related docs, and
        // a short video list with two videos in marqueeList.
        server.put("/channel_list", "id=sy", "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":["
                + "{\"documentId\":\"n1\",\"id\":\"n1\",\"title\":\"早间新闻\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"n1\"}},"
                + "{\"id\":\"f0\",\"title\":\"我关注的话题\",\"style\":{\"view\":\"focustopiclist\"},\"topicList\":["
                + "{\"documentId\":\"k1\",\"id\":\"k1\",\"title\":\"城市骑行\",\"intro\":\"12条动态\",\"link\":{\"type\":\"topic\",\"url\":\"k1\"}}]},"
                + "{\"id\":\"t1\",\"title\":\"以下是你看过的新闻\",\"type\":\"timeline\"},"
                + "{\"documentId\":\"h1\",\"id\":\"h1\",\"title\":\"台风登陆\",\"type\":\"hotspot\",\"style\":{\"view\":\"hotspot\"},"
                + "\"link\":{\"type\":\"hotspot\",\"url\":\"h1\"},\"relation\":["
                + "{\"documentId\":\"r1\",\"id\":\"r1\",\"title\":\"沿海停航\",\"link\":{\"type\":\"doc\",\"url\":\"r1\"}},"
                + "{\"documentId\":\"r2\",\"id\":\"r2\",\"title\":\"学校停课\",\"link\":{\"type\":\"doc\",\"url\":\"r2\"}}]},"
                + "{\"id\":\"v0\",\"title\":\"小视频精选\",\"type\":\"list\",\"style\":{\"view\":\"videoshortlist\"},\"marqueeList\":["
                + "{\"documentId\":\"v1\",\"id\":\"v1\",\"title\":\"海边日落\",\"type\":\"phvideo\",\"link\":{\"type\":\"phvideo\",\"url\":\"v1\"}},"
                + "{\"documentId\":\"v2\",\"id\":\"v2\",\"title\":\"山间云海\",\"type\":\"phvideo\",\"link\":{\"type\":\"phvideo\",\"url\":\"v2\"}}]}]}]");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Follows the lifecycle order pause, stop, destroy, so the activity is released before
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void hotSpotsTimeLinesShortVideoListsAndFollowedTopicsDrawAmongTheNews() throws Exception {
        controller = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        // Waits for the second short video's title, the stub's last text.
        List<String> shown = ShownTexts.await(controller.get(), "山间云海", Duration.ofMillis(50));
        // "查看更多" appears nowhere in the stub, so a row draws it on its own.
        assertTrue(shown.toString(), shown.contains("早间新闻") && shown.contains("以下是你看过的新闻")
                && shown.contains("台风登陆") && shown.contains("沿海停航") && shown.contains("学校停课")
                && shown.contains("查看更多") && shown.contains("小视频精选") && shown.contains("海边日落")
                && shown.contains("我关注的话题") && shown.contains("城市骑行") && shown.contains("12条动态"));
    }
}
