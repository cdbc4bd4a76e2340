/*
 * Starts a LocalApiServer for each test, points Config at it, and serves a hot list nav answer
 * whose page URLs carry a {host} marker. Each test routes a feed item's link through IntentRouter,
 * builds NewHotListActivity from the recorded intent, and waits for the pager's adapter. The first
 * test checks the tab count, the default selection and the banner title. The second serves five
 * lists, each with one article and one advert, and pages through them checking the texts each
 * style draws. tearDown stops the server and resets the host, so later tests do not call a stopped
 * server.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ifext.newvideo.R;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.IntentRouter;

/**
 * The hot lists screen: it loads its header from the hot list nav address and builds a tab and a
 * page per nav, the one marked default selected, under the banner's title.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHotListActivityTest {
    /**
     * A new server per test, so answers and recorded requests never carry over.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        // The second nav sets isDefault, so pager index 1 is expected to be selected.
        server.put("/hot_list_nav", "", "{\"data\":{\"nav\":["
                + "{\"id\":\"hotspotlist\",\"name\":\"热点榜\",\"url\":\"{host}/hot_rank?id=1\",\"staticId\":\"s1\"},"
                + "{\"id\":\"commentlist\",\"name\":\"评论榜\",\"url\":\"{host}/hot_rank?id=2\",\"staticId\":\"s2\",\"isDefault\":true}],"
                + "\"banner\":{\"title\":\"今日热榜\"}}}");
        // The app's requests go to the local server while this host is set.
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void buildsATabPerNavFromTheHeader() throws Exception {
        // A feed item's link to the hot lists, with the hot list nav address.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("hotspotlist", Config.HOT_LIST_NAV_URL));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewHotListActivity activity = Robolectric.buildActivity(NewHotListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The adapter is set only after the header answer arrives, so its presence marks the load
        // as done.
        Await.until(() -> pager.getAdapter() != null);
        // Recorded requests start with the method and path, so the header request begins with "GET
        // /hot_list_nav".
        assertTrue("the header was asked for", server.requests.stream().anyMatch(r -> r.startsWith("GET /hot_list_nav")));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("the default nav is selected", 1, pager.getCurrentItem());
        TextView title = activity.findViewById(R.id.txt_title);
        assertEquals("今日热榜", title.getText().toString());
    }

    /** Each ranking list draws its rows in its own style, from its items' fields, and its adverts as large adverts. */
    @Test
    public void eachRankingListDrawsItsRowsInItsStyle() throws Exception {
        // Each entry is a nav id with its display name. Index i is both its pager position and its
        // id query value.
        String[][] lists = {{"hotspotlist", "热点榜"}, {"localhotspotlist", "本地榜"}, {"mustseelist", "必看榜"},
                {"themelist", "话题榜"}, {"commentlist", "评论榜"}};
        StringBuilder nav = new StringBuilder("{\"data\":{\"nav\":[");
        for (int i = 0; i < lists.length; i++) {
            // Every entry except the first gets a leading comma. With i = 0 this gives the id
            // hotspotlist, the url {host}/hot_rank?id=0 and the staticId s0.
            nav.append(i == 0 ? "" : ",").append("{\"id\":\"").append(lists[i][0]).append("\",\"name\":\"")
                    .append(lists[i][1]).append("\",\"url\":\"{host}/hot_rank?id=").append(i).append("\",\"staticId\":\"s")
                    .append(i).append("\"}");
            // Each list's page 1 holds one article and one advert. Their texts contain i, so they
            // differ per list; for i = 2 the comment count is "32".
            server.put("/hot_rank", "id=" + i + "&page=1", "{\"pageSum\":1,\"data\":[{\"documentId\":\"d" + i
                    + "\",\"title\":\"" + lists[i][1] + "第一\",\"intro\":\"" + lists[i][1] + "导语\",\"source\":\"来源"
                    + i + "\",\"commentsall\":\"3" + i + "\",\"hotLabel\":{\"desp\":\"热度" + i + "\"},"
                    + "\"link\":{\"type\":\"doc\",\"url\":\"d" + i + "\"}},{\"documentId\":\"a" + i + "\",\"type\":\"advert\","
                    + "\"icon\":\"推广" + i + "\",\"thumbnail\":\"{host}/files/a.png\",\"link\":{\"type\":\"doc\",\"url\":\"a" + i + "\"}}]}");
        }
        // This closes the nav array, adds the banner, and replaces the answer registered in setUp.
        server.put("/hot_list_nav", "", nav + "],\"banner\":{\"title\":\"今日热榜\"}}}");
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("hotspotlist", Config.HOT_LIST_NAV_URL));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewHotListActivity activity = Robolectric.buildActivity(NewHotListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Await.until(() -> pager.getAdapter() != null);
        // each list's advert shows as a large advert with its label
        String[][] fields = {{"热度0", "来源0", "30", "推广0"}, {"推广1"}, {"热度2", "来源2", "32", "推广2"}, {"话题榜导语", "推广3"},
                {"评论榜导语", "推广4"}};
        for (int i = 0; i < lists.length; i++) {
            // Selecting a page makes its list load, so the wait is for that list's first title.
            pager.setCurrentItem(i);
            List<String> shown = ShownTexts.await(activity, lists[i][1] + "第一");
            assertTrue(i + ": " + shown, shown.contains(lists[i][1] + "第一") && shown.containsAll(List.of(fields[i])));
        }
    }
}
