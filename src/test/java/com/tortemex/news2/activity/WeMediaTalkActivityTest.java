/*
 * Routes a talk link and checks that the talk page shows the title and host from the talk's
 * detail, then the comments for the document the detail names and their count, with the comment
 * bar placed below the list. setUp registers the detail answer. The test routes the link, waits
 * for a comment text, and inspects both the shown texts and the server's request log.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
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

/** The author talk job: a talk shows its title and host, then its comments and their count. */
@RunWith(RobolectricTestRunner.class)
public class WeMediaTalkActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<WeMediaTalkActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Its comments are those the data file holds for doc001.
        server.put("/talk_detail", "", "{\"data\":{\"documentId\":\"t1\",\"staticId\":\"s1\",\"title\":\"今天聊聊早餐\","
                + "\"type\":\"talk\",\"commentsUrl\":\"doc001\",\"subscribe\":{\"cateid\":\"m1\",\"catename\":\"美食家\"}}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theTalkShowsWithItsComments() throws Exception {
        // The feed's talk card opens its link (the talk's address).
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("talk", server.baseUrl() + "/talk_detail"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(WeMediaTalkActivity.class, intent).setup();

        // Waiting for a comment text ensures both the detail and the comment list have arrived.
        List<String> shown = ShownTexts.await(controller.get(), "同意");
        assertTrue(shown.toString(), shown.containsAll(List.of("今天聊聊早餐", "美食家", "写得好", "同意", "5")));
        // The comment list must be fetched by POST with docUrl set to the detail's commentsUrl and
        // type=hot; the request log is printed if no request matches.
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.startsWith("POST /get_comments?") && r.contains("docUrl=doc001") && r.contains("type=hot")));
        // the comment bar stays under the list
        int[] bar = new int[2];
        int[] list = new int[2];
        controller.get().findViewById(R.id.talk_bottom_bar).getLocationInWindow(bar);
        controller.get().findViewById(R.id.talk_detail_list).getLocationInWindow(list);
        // Index 1 of each location is the y coordinate in the window, so the bar's top must lie
        // lower than the list's top.
        assertTrue(bar[1] > list[1]);
    }
}
