/*
 * Routes a hottheme link through IntentRouter, as a feed item would, builds the started
 * HotThemeListActivity, and waits until the served banner and rows show. It then clicks the second
 * row's item view and checks that the started intent targets DocDetailActivity with that row's
 * document id.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import unnamed.IntentRouter;

/** The hot topics job: the page shows its ranked themes, and a tapped theme opens its article. */
@RunWith(RobolectricTestRunner.class)
public class HotThemeListActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<HotThemeListActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Two list items whose doc links carry the ids t1 and t2; the last assertion expects t2
        // from the second row.
        server.put("/hot_theme", "", "{\"data\":{\"aggregateStaticId\":\"hot1\",\"banner\":{\"title\":\"热议榜\"},"
                + "\"list\":[{\"title\":\"第一热议\",\"link\":{\"type\":\"doc\",\"url\":\"t1\"}},"
                + "{\"title\":\"第二热议\",\"link\":{\"type\":\"doc\",\"url\":\"t2\"}}]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the page through pause, stop and destroy so it doesn't remain active into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theRankedThemesShowAndATappedOneOpensItsArticle() throws Exception {
        // A feed item's link to the hot themes, opened with its channel as the feed opens it.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("hottheme", server.baseUrl() + "/hot_theme"),
                new Channel("热议", server.baseUrl() + "/hot_theme", "hot"), 1);
        // The route started the activity from the application context, so the intent is read from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(HotThemeListActivity.class, intent).setup();
        HotThemeListActivity page = controller.get();
        // The list is drawn once its answer is bound (the banner title comes with it).
        for (int i = 0; i < 500 && ShownTexts.findAmongAll(page.getWindow().getDecorView(), "热议榜") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<String> shown = ShownTexts.await(page, "第二热议");
        // Besides the titles, a "2" must be shown, the second row's rank.
        assertTrue(shown.toString(), shown.contains("热议榜") && shown.contains("第一热议") && shown.contains("2"));

        View row = ShownTexts.findAmongAll(page.getWindow().getDecorView(), "第二热议");
        // Climbs from the text to the direct child of the list, the row's item view, before
        // clicking.
        while (!((View) row.getParent()).getClass().getSimpleName().contains("RecyclerView")) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t2", opened.getStringExtra(IntentRouter.EXTRA_ID));
    }
}
