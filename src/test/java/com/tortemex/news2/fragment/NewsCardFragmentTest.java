/*
 * Checks that the card tab shows the news cards from the server. It registers one card under
 * data.list for the card path, configures only the card tab, opens the main screen and taps the
 * tab. It then waits until the card's title is among the shown texts. tearDown ends the activity
 * and resets the static client config.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.ShownTexts;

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

/** The flash cards job: the card tab shows the news cards the server gives. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<IfengTabMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The answer carries code "0" and a single card whose link is a doc with url c1.
        server.put("/news_card", "", "{\"code\":\"0\",\"data\":{\"list\":["
                + "{\"documentId\":\"c1\",\"id\":\"c1\",\"title\":\"今日第一张卡片\",\"link\":{\"type\":\"doc\",\"url\":\"c1\"}}]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // clientConfig is static, so without this reset the card-only tab list would leak into
        // later tests.
        Config.clientConfig = null;
    }

    @Test
    public void theCardsTheServerGivesAreShown() throws Exception {
        // The main screen shows the card tab when the client config names it.
        Config.clientConfig = new Gson().fromJson("{\"tabs\":[\"bottomNavCard\"]}", ClientBaseConfigBean.class);
        controller = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        IfengTabMainActivity host = controller.get();
        host.findViewById(R.id.start_tab_card).performClick();

        List<String> shown = ShownTexts.await(host, "今日第一张卡片", Duration.ofMillis(50));
        // Joining with "|" and searching the joined string also accepts the title inside a longer
        // text. For example, a shown entry "今日第一张卡片 12:00" passes, whereas a list contains would
        // need an exact entry.
        assertTrue(shown.toString(), String.join("|", shown).contains("今日第一张卡片"));
    }
}
