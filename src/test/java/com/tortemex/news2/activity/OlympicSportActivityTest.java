/*
 * Serves page 1 of the Olympic list and a medal table with one country, then routes the aoyun link
 * to the Olympic page. The list answer holds a second nav unit, a list unit with one row, and one
 * comment. The test checks that the row shows in the list, the comment shows in the scrolling
 * banner, and the medal row sets the country and the gold count side by side. Config points at the
 * local server during each test and is reset in tearDown.
 */
package com.tortemex.news2.activity;

import static com.tortemex.news2.ShownTexts.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import localapi.LocalApiServer;
import unnamed.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Olympic page: it loads page 1 of the Olympic list address and lists the rows of its "list"
 * unit, with the comments scrolling over the header.
 */
@RunWith(RobolectricTestRunner.class)
public class OlympicSportActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        // Only the list unit's items should appear as rows; the secondnav unit is served beside
        // it.
        server.put("/olympics/list", "page=1", "{\"data\":{\"showRank\":\"1\",\"list\":["
                + "{\"type\":\"secondnav\",\"item\":[{\"id\":\"n1\",\"title\":\"赛程\"}]},"
                + "{\"type\":\"list\",\"totalPage\":1,\"currentPage\":1,\"item\":[{\"documentId\":\"o1\",\"id\":\"o1\","
                + "\"title\":\"中国队再添一金\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"}}]}],"
                + "\"comments\":[{\"comment_contents\":\"加油中国队\"}]}}");
        server.put("/olympic_brand", "", "{\"data\":{\"updateTime\":\"2026-02-20 20:30:00\",\"content\":[{\"country\":\"挪威\","
                + "\"gold\":\"16\",\"silver\":\"8\",\"copper\":\"13\",\"sum\":\"37\"}]}}");
        // The app's requests go to the local server while this host is set.
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void listsTheRowsAndCommentsOfTheFirstPage() throws Exception {
        // A feed item's link to the Olympic page.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("aoyun", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OlympicSportActivity activity = Robolectric.buildActivity(OlympicSportActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.sport_recycle_view);
        View banner = activity.findViewById(R.id.auto_scroll_recyclerview);
        // The list and the comments load separately, so the wait needs both. The asserts then
        // repeat each check so that a failure names which one is missing.
        Await.until(() -> shows(list, "中国队再添一金") && shows(banner, "加油中国队"));
        assertTrue("the list unit's row is listed", shows(list, "中国队再添一金"));
        assertTrue("the comments scroll over the header", shows(banner, "加油中国队"));
        // the medal table lists a country on one line with its medals
        View table = activity.findViewById(R.id.brand_recyclerview);
        // The wait is for the country to show anywhere before the table's rows are searched.
        assertTrue(Await.until(() -> ShownTexts.of(activity.getWindow().getDecorView()).contains("挪威")));
        View row = null;
        // Scans the laid-out rows and keeps the last one showing the country; the table holds just
        // that country.
        for (int i = 0; i < ((ViewGroup) table).getChildCount(); i++) {
            if (shows(((ViewGroup) table).getChildAt(i), "挪威")) {
                row = ((ViewGroup) table).getChildAt(i);
            }
        }
        int[] country = new int[2];
        int[] gold = new int[2];
        // Both positions are read in window coordinates, so they can be compared directly.
        row.findViewById(R.id.country_txt).getLocationInWindow(country);
        row.findViewById(R.id.gold_txt).getLocationInWindow(gold);
        // The same top and a country left of the gold count means both sit on one line.
        assertTrue(country[1] == gold[1] && country[0] < gold[0]);
    }
}
