/*
 * Drives the main activity through Robolectric against a local API rule: setUp registers a
 * one-item list for the live tab's path, the test builds the activity, clicks the live tab and
 * waits for that item's title to be shown. tearDown pauses, stops and destroys the activity only
 * when a test built one.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertTrue;

import com.ifext.newvideo.R;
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

/** The one-channel tab job: the live tab of the main screen shows its channel's news. */
@RunWith(RobolectricTestRunner.class)
public class TabChannelFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<IfengTabMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The empty second argument registers the response with no query; the body is a single
        // page (currentPage and totalPage both 1) holding one doc item, whose title is the text
        // the test waits for.
        server.put("/live_tab", "", "[{\"type\":\"list\",\"currentPage\":1,\"totalPage\":1,\"item\":[{\"documentId\":\"lv1\","
                + "\"id\":\"lv1\",\"title\":\"今晚的直播预告\",\"type\":\"doc\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"lv1\"}}]}]");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theLiveTabShowsItsChannelsNews() throws Exception {
        controller = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        IfengTabMainActivity main = controller.get();
        main.findViewById(R.id.start_tab_live).performClick();

        List<String> shown = ShownTexts.await(main, "今晚的直播预告", Duration.ofMillis(50));
        // The message is the list of shown texts, so a failure reports what the screen did show
        // instead of the title.
        assertTrue(shown.toString(), shown.contains("今晚的直播预告"));
    }
}
