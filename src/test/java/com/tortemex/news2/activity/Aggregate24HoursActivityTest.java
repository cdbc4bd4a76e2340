/*
 * Opens Aggregate24HoursActivity through IntentRouter, with a 24hours link and channel pointing at
 * a path on the local server, and checks what the page shows. DIGEST is one list page holding two
 * titleimg items built by item(). setUp serves it at /hours24 page 1; the other tests serve it, or
 * a two-page copy, at their own paths. The controller kept by open is paused, stopped and
 * destroyed after each test.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.LoadableViewWrapper;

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

import unnamed.IntentRouter;

/** The 24-hour digest job: the page loads its list from the address it is given and shows its news. */
@RunWith(RobolectricTestRunner.class)
public class Aggregate24HoursActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<Aggregate24HoursActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.put("/hours24", "page=1", DIGEST);
    }

    /**
     * currentPage 1 of totalPage 1 marks this page as the last one; the second test changes
     * totalPage to 2 so a further page is asked for.
     */
    private static final String DIGEST = "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":["
            + item("h1", "早间要闻一则") + "," + item("h2", "午间快讯两条") + "]}]";

    private static String item(String id, String title) {
        // Each item's intro is its title plus 的导语 and its source is its id plus 社. Every item has
        // 12 comments and an updateTime whose clock part, 08:00, is what a row shows.
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"intro\":\"" + title + "的导语\",\"source\":\"" + id + "社\",\"commentsall\":\"12\","
                + "\"updateTime\":\"2026/12/16 08:00:00\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"" + id + "\"}}";
    }

    @After
    public void tearDown() {
        // A test that fails before open runs leaves the controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A feed item's link to the 24-hour digest at path, opened with its channel as the feed opens it. */
    private void open(String path) {
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("24hours", server.baseUrl() + path),
                new Channel("24小时", server.baseUrl() + path, "24h"), 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(Aggregate24HoursActivity.class, intent).setup();
    }

    @Test
    public void aFailedDigestOffersARetryThatLoadsIt() throws Exception {
        // /hours24_later has no answer yet, so the first load fails and the retry view shows 点击重试.
        open("/hours24_later");

        assertTrue(ShownTexts.await(controller.get(), "点击重试").contains("点击重试"));
        // The answer is put only after the failure is shown, so only the retry's request can
        // receive it.
        server.put("/hours24_later", "page=1", DIGEST);
        ((LoadableViewWrapper) controller.get().findViewById(R.id.load_state_view)).getRetryView().performClick();
        List<String> shown = ShownTexts.await(controller.get(), "午间快讯两条");
        assertTrue(shown.toString(), shown.contains("午间快讯两条") && !shown.contains("点击重试"));
    }

    @Test
    public void aNextPageThatFailsKeepsTheNewsShown() throws Exception {
        // totalPage 2 makes reaching the list's end request page 2, which is never stubbed, so
        // that load fails.
        server.put("/hours24_two", "page=1", DIGEST.replace("\"totalPage\":1", "\"totalPage\":2"));
        open("/hours24_two");
        ShownTexts.await(controller.get(), "午间快讯两条");

        // the user scrolls to the end of the list; its next page does not come
        View list = controller.get().findViewById(R.id.page_recycler_view);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View root = controller.get().getWindow().getDecorView();
        // (the list runs on under the screen's edge until the header above it has folded away)
        float x = at[0] + list.getWidth() / 2f, y = Math.min(at[1] + list.getHeight(), root.getHeight()) - 10;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 75 moves of 20 px each drag the finger 1500 px up over 1.5 s; the up event at 1600 ms
        // ends the gesture.
        for (int step = 20; step <= 1500; step += 20) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x, y - step, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, x, y - 1500, 0));
        // Waits until page 2 was requested and loading more has finished, so the failure has been
        // handled before the texts are read.
        assertTrue(Await.until(() -> server.requests.toString().contains("/hours24_two?page=2")
                && !controller.get().getPageManager().isLoadingMore()));
        List<String> shown = ShownTexts.of(root);
        assertTrue(shown.toString(), shown.contains("午间快讯两条") && !shown.contains("点击重试"));
    }

    @Test
    public void theDigestShowsTheNewsOfItsList() throws Exception {
        open("/hours24");

        // each row is a 24-hour row: its time, title, introduction, source and comment count
        List<String> shown = ShownTexts.await(controller.get(), "午间快讯两条");
        assertTrue(shown.toString(), shown.contains("早间要闻一则") && shown.contains("午间快讯两条")
                && shown.contains("08:00") && shown.contains("午间快讯两条的导语") && shown.contains("h2社")
                && shown.contains("12"));
        // over the digest's picture, the back arrow closes the page
        ImageView back = controller.get().findViewById(R.id.image_back);
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        assertTrue(controller.get().isFinishing());
    }
}
