/*
 * Tests the gallery screen against server answers that are put per test. setUp registers a
 * two-picture album for slide001 and its comment figures. Each test routes a slide link through
 * IntentRouter, builds SlideActivity from the intent that started, and waits for texts to show.
 * The helpers shown and tap find a visible text inside the tool bar and click its nearest
 * clickable ancestor. The failure test leaves slide404 without an answer until the retry image
 * appears, then registers the answer and taps retry.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import unnamed.IntentRouter;

/**
 * The photo gallery job: a "slide" row opens the album, which shows its pictures' texts page by page;
 * its tool bar's write box and comment count open the writer and the comments; an album that fails
 * to load shows a retry image.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<SlideActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The album is answered only for the url=slide001 query, and its images point at the local
        // server, so image loads stay local too.
        server.put("/slide", "url=slide001", "{\"meta\":{\"id\":\"slide001\"},\"body\":{\"documentId\":\"slide001\","
                + "\"title\":\"春天的花\",\"source\":\"图片社\",\"commentsUrl\":\"slide001\",\"slides\":["
                + "{\"title\":\"春天的花\",\"description\":\"第一张的说明\",\"image\":\"" + server.baseUrl() + "/img/1.png\"},"
                + "{\"title\":\"春天的花\",\"description\":\"第二张的说明\",\"image\":\"" + server.baseUrl() + "/img/2.png\"}]}}");
        // join_count 12 is the figure the tool bar is expected to show; count 3 is not asserted
        // anywhere.
        server.put("/get_comments", "docUrl=slide001&p=1", "{\"count\":3,\"join_count\":12,\"comments\":[]}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSlideRowOpensTheAlbumAndSwipingShowsTheNextPicture() throws Exception {
        Extension link = new Extension("slide", "slide001");
        // startActivity returns whether the route started a screen, and that result is asserted
        // before the intent is read.
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), link, 1,
                new Channel("pic", "http://localhost/list", "YL53")));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SlideActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(SlideActivity.class, next).setup();
        SlideActivity page = controller.get();

        List<String> shown = ShownTexts.await(page, "第一张的说明");
        // The "/2" text is the page indicator's total for this two-picture album.
        assertTrue(shown.toString(), shown.contains("春天的花") && shown.contains("/2") && shown.contains("图片社"));
        // The comment figure comes from a separate request, so it is awaited on its own after the
        // album shows.
        shown = ShownTexts.await(page, "12");
        assertTrue("the comment count: " + shown, shown.contains("12"));

        // setCurrentItem(1) moves to the second picture as a swipe would; its description must
        // replace the first one, and the indicator must show 2.
        page.viewPager.setCurrentItem(1);
        shown = ShownTexts.await(page, "第二张的说明");
        assertTrue(shown.toString(), shown.contains("第二张的说明") && shown.contains("2") && !shown.contains("第一张的说明"));
    }

    /** The shown view with text under view, or null. */
    private static View shown(View view, String text) {
        // Searches depth first and returns the first TextView that is shown and whose text equals
        // the given text exactly, visiting children in index order; it returns null when nothing
        // matches. isShown also requires every ancestor to be visible.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition tests instanceof as well, so a leaf view ends the search without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        // A text inside a tool bar item may not take clicks itself, so tap climbs the parents to
        // the first clickable one, clicks it, and idles so that any fragment transaction commits.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theToolBarsWriteBoxOpensTheWriterAndItsCountTheComments() throws Exception {
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), new Extension("slide", "slide001"), 1,
                new Channel("pic", "http://localhost/list", "YL53")));
        controller = Robolectric.buildActivity(SlideActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SlideActivity page = controller.get();
        ShownTexts.await(page, "12");

        // The write box is located by its visible hint text rather than an id, and the tool bar's
        // texts go into the failure message.
        View writeBox = shown(page.bottomToolbar, "写评论");
        assertNotNull(ShownTexts.of(page.bottomToolbar).toString(), writeBox);
        tap(writeBox);
        // The writer and the comment list are both looked up under the same "comment" tag, so each
        // check reads whichever fragment the last tap placed there.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("comment") instanceof NormalCommentWriteFragment);

        View count = shown(page.bottomToolbar, "12");
        assertNotNull(ShownTexts.of(page.bottomToolbar).toString(), count);
        tap(count);
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("comment") instanceof CommentListFragment);
    }

    @Test
    public void anAlbumThatFailsToLoadOffersARetryThatLoadsIt() throws Exception {
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), new Extension("slide", "slide404"), 1,
                new Channel("pic", "http://localhost/list", "YL53")));
        controller = Robolectric.buildActivity(SlideActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SlideActivity page = controller.get();
        ImageView retry = page.findViewById(R.id.loading);
        // Polls every 50 ms until the loading image has a click listener, which marks the retry
        // state reached after the slide404 request fails for lack of an answer.
        assertTrue(Await.until(Duration.ofMillis(50), () -> retry.hasOnClickListeners()));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNotNull(retry.getDrawable());

        // The answer is registered only now, so the request that the retry makes is the first one
        // to succeed.
        server.put("/slide", "url=slide404", "{\"meta\":{\"id\":\"slide404\"},\"body\":{\"documentId\":\"slide404\","
                + "\"title\":\"秋天的叶\",\"slides\":[{\"title\":\"秋天的叶\",\"description\":\"重试后的说明\","
                + "\"image\":\"" + server.baseUrl() + "/img/3.png\"}]}}");
        retry.performClick();
        List<String> shown = ShownTexts.await(page, "重试后的说明");
        assertTrue(shown.toString(), shown.contains("重试后的说明"));
    }
}
