/*
 * Checks the column catalogue screen opened by AddSubscriptionActivityTest.openFromAddButton with
 * type column. The categories and the first category's columns must show, tapping a column's check
 * box must post a follow, and switching to a category with no columns must clear them. setUp puts
 * three replies: the category list, cat1 with one column, and cat2 with an empty list. controller
 * keeps the built activity so tearDown can destroy it.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The column catalogue job, opened by the add button of my subscriptions' columns: the categories show, the first one's columns beside them, and a column is subscribed; a category with no columns empties the columns. */
@RunWith(RobolectricTestRunner.class)
public class ColumSubscriptionsListActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<ColumSubscriptionsListActivity> controller;

    @Before
    public void setUp() throws Exception {
        // One page (total_page 1) holding two categories, cat1 and cat2.
        server.put("/column/list", "type=column&page=1", "{\"data\":{\"total_page\":1,\"list\":["
                + "{\"id\":\"cat1\",\"name\":\"财经栏目\"},{\"id\":\"cat2\",\"name\":\"文化栏目\"}]}}");
        // cat1's only column; its followid f_col1 is the value the subscribe click must post.
        server.put("/column/subscriptions", "sbType=column&pid=cat1&page=1", "{\"data\":{\"total_page\":1,\"list\":["
                + "{\"id\":\"col1\",\"name\":\"深度观察\",\"desc\":\"每周一期\",\"type\":\"column\",\"followid\":\"f_col1\","
                + "\"link\":{\"type\":\"doc\",\"url\":\"col1\"}}]}}");
        // No total_page and an empty list: the reply the category switch at the end of the test
        // loads.
        server.put("/column/subscriptions", "sbType=column&pid=cat2&page=1", "{\"data\":{\"list\":[]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theFirstCategorysColumnsShowAndOneIsSubscribed() throws Exception {
        controller = Robolectric.buildActivity(ColumSubscriptionsListActivity.class,
                AddSubscriptionActivityTest.openFromAddButton(server, "column")).setup();
        ColumSubscriptionsListActivity page = controller.get();

        List<String> shown = ShownTexts.await(page, "深度观察");
        assertTrue(shown.toString(), shown.containsAll(List.of("财经栏目", "文化栏目", "深度观察", "每周一期")));

        // list2 holds the columns and list1 the categories.
        ListView columns = page.findViewById(R.id.list2);
        // getChildAt counts header views, so the first column row sits at index
        // getHeaderViewsCount(); with one header it is child 1.
        View row = columns.getChildAt(columns.getHeaderViewsCount());
        row.findViewById(R.id.check_box_content).performClick();
        // Passes once any POST to /add_follow carries followid f_col1; on failure the message
        // lists the requests the server received.
        assertTrue(server.requests.toString(), Await.until(() -> server.posted("/add_follow").stream()
                .anyMatch(p -> "f_col1".equals(p.get("followid")))));

        ListView categories = page.findViewById(R.id.list1);
        // Child 1 at position 1 is the second category, cat2, whose empty reply must remove 深度观察
        // from the screen.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        assertTrue(Await.until(() -> !ShownTexts.of(page.getWindow().getDecorView()).contains("深度观察")));
    }
}
