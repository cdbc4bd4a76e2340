/*
 * Opens the exclusive columns page through IntentRouter.route with a link to the local server's
 * /solo_columns path, then checks that both section titles and their columns show. The server's
 * handler for that path is wrapped so that it holds its answer until the test has read the first
 * drawn screen. This forces the page to take its data after it has already been drawn, and the
 * test ends by awaiting the last column's title.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.IntentRouter;

/** The exclusive columns job: the page shows the recommended columns, then all columns, each under its section title. */
@RunWith(RobolectricTestRunner.class)
public class SoloColumnListActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<SoloColumnListActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Two units: a recommendlist with one column and a list with one column whose currentPage
        // equals totalPage at 1, so no further page is due.
        server.put("/solo_columns", "", "[{\"type\":\"recommendlist\",\"listConfig\":{\"title\":\"推荐栏目\"},\"item\":["
                + column("c1", "深度观察") + "]},{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,"
                + "\"listConfig\":{\"title\":\"全部栏目\"},\"item\":[" + column("c2", "财经连线") + "]}]");
    }

    private static String column(String id, String title) {
        // The id is used for both documentId and the doc link's url, with a titleimg view; only
        // the id and title vary.
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"doc\",\"url\":\"" + id + "\"}}";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theColumnsShowUnderTheirSections() throws Exception {
        // A feed item's link to the exclusive columns, opened with its channel as the feed opens it.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("exclusive_list", server.baseUrl() + "/solo_columns"),
                new Channel("独家栏目", server.baseUrl() + "/solo_columns", "solo"), 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // As on a device, the page is drawn before the server's answer arrives.
        CountDownLatch drawn = new CountDownLatch(1);
        // The wrapped handler waits on the latch for up to 20 s, then passes the exchange to the
        // rule's usual handling, so the answer is still the one put in setUp.
        server.server.createContext("/solo_columns", exchange -> {
            try {
                drawn.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the answer is still sent after an interrupt.
                Thread.currentThread().interrupt();
            }
            server.handle(exchange);
        });
        controller = Robolectric.buildActivity(SoloColumnListActivity.class, intent).setup();
        // Reading the decor view's texts after setup stands in for the first draw; only after that
        // is the held answer released.
        ShownTexts.of(controller.get().getWindow().getDecorView());
        drawn.countDown();

        List<String> shown = ShownTexts.await(controller.get(), "财经连线");
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐栏目", "深度观察", "全部栏目", "财经连线")));
    }
}
