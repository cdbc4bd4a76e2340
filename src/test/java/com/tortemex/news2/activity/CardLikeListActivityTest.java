/*
 * Checks that a signed-in user who reaches the liked-cards screen from the main screen's card tab
 * sees the cards the LocalApiRule server returns. setUp signs in a user through UserManager and
 * puts two replies on /newscard/likes: one for an empty favoid holding two cards built by card(),
 * and an empty one for favoid k2, the last card's id. The test sets Config.clientConfig so the
 * main screen has the card tab, clicks through to capture the started Intent, and builds
 * CardLikeListActivity from it under controller. tearDown destroys that activity and clears both
 * the user and the client config.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.ClientBaseConfigBean;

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

import unnamed.UserManager;

/** The flash cards' liked list job: a signed-in user's liked cards list shows the cards the server keeps for them. */
@RunWith(RobolectricTestRunner.class)
public class CardLikeListActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * Kept so tearDown can pause, stop and destroy the built activity; stays null if the test
     * fails before building it.
     */
    private ActivityController<CardLikeListActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Clears any stored user first, so only this uid and token are present when the screens
        // read the user.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // favoid with no value is the query of the first request; the second put answers
        // favoid=k2, the last card's id, with an empty data list, so asking for cards after k2
        // returns none.
        server.put("/newscard/likes", "favoid=", "{\"code\":\"0\",\"data\":["
                + card("k1", "喜欢的卡片一", "titleimg") + "," + card("k2", "喜欢的卡片二", "cardvideoimg") + "]}");
        server.put("/newscard/likes", "favoid=k2", "{\"code\":\"0\",\"data\":[]}");
    }

    /**
     * Builds one card's JSON with documentId, id and favoid all set to id. For k1 and 喜欢的卡片一 that
     * gives source k1号, intro 喜欢的卡片一简介 and praisecount 8. view sets the card's style, titleimg for
     * a news card and cardvideoimg for a video card.
     */
    private static String card(String id, String title, String view) {
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"favoid\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"source\":\"" + id + "号\",\"intro\":\"" + title + "简介\",\"style\":{\"view\":\"" + view + "\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"" + id + "\",\"praisecount\":\"8\"}}";
    }

    @After
    public void tearDown() {
        // Guards against a test that failed before controller was set.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        // Config.clientConfig is static, so resetting it keeps the card tab from leaking into
        // other tests.
        Config.clientConfig = null;
    }

    @Test
    public void theLikedCardsShow() throws Exception {
        // The main screen's card tab (named by the client config) opens it from its liked button.
        Config.clientConfig = new Gson().fromJson("{\"tabs\":[\"bottomNavCard\"]}", ClientBaseConfigBean.class);
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        // Tapping start_tab_card shows the card tab, and its right_likeview starts the next
        // activity, which Robolectric records instead of launching.
        main.findViewById(R.id.start_tab_card).performClick();
        main.findViewById(R.id.right_likeview).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirms the tap led to the liked list before the screen is built from that same Intent.
        assertEquals(CardLikeListActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(CardLikeListActivity.class, next).setup();

        // Waits on the second card's title. In the checks below, each card's praisecount shows as
        // its own 8, so exactly two texts equal 8, and only the video card shows its intro.
        List<String> shown = ShownTexts.await(controller.get(), "喜欢的卡片二");
        // a news card and a video card, each with its source and like count; the video card with its introduction
        assertTrue(shown.toString(), shown.contains("喜欢的卡片一") && shown.contains("喜欢的卡片二") && shown.contains("k1号")
                && shown.contains("k2号") && shown.contains("喜欢的卡片二简介") && !shown.contains("喜欢的卡片一简介")
                && shown.stream().filter("8"::equals).count() == 2);
        // the top bar with its back button heads the list
        int[] back = new int[2];
        int[] list = new int[2];
        controller.get().findViewById(R.id.back).getLocationInWindow(back);
        controller.get().findViewById(R.id.card_list_recyclerview).getLocationInWindow(list);
        // Compares window y values; the strict < requires the back button to sit above the list's
        // top.
        assertTrue(back[1] < list[1]);
    }
}
