/*
 * Robolectric test that starts its own local server, points the app's host at it, and stops it
 * after the test. It routes a Q&A link to the page and checks that the answers from the hot-sorted
 * first page are shown. It then registers a time-sorted page and taps the newest button to show
 * that one.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ifext.newvideo.R;

import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localapi.LocalApiServer;
import unnamed.IntentRouter;

/**
 * The Q&A detail page: opened with the address of a question's answers, it shows the question and
 * draws its answers in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class QAnswerDetailActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        // This test runs its own server instead of the rule, so it sets the app's host itself
        // below and stops the server in tearDown.
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theQuestionsAnswersAreShown() throws Exception {
        // The page's first request is for page 1 sorted by hot; both replies answer the same
        // question.
        server.put("/qa", "page=1&sort=hot", "{\"data\":{\"pageSum\":1,"
                + "\"info\":{\"staticId\":\"qa_7\",\"title\":\"Why is the sky blue?\"},\"list\":{\"item\":["
                + "{\"replyId\":\"r1\",\"question\":\"Why is the sky blue?\",\"reply\":\"Light scatters.\"},"
                + "{\"replyId\":\"r2\",\"question\":\"Why is the sky blue?\",\"reply\":\"Blue scatters most.\"}]}}}");
        // A question's link opens its answers.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("qa_detail", server.baseUrl() + "/qa"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        QAnswerDetailActivity page = Robolectric.buildActivity(QAnswerDetailActivity.class, intent).setup().get();
        List<String> shown = ShownTexts.await(page, "Blue scatters most.");
        assertTrue(shown.toString(), shown.contains("Light scatters.") && shown.contains("Blue scatters most."));

        // Tapping "newest" asks for the answers in time order and shows them.
        server.put("/qa", "page=1&sort=time", "{\"data\":{\"pageSum\":1,\"info\":{\"staticId\":\"qa_7\"},"
                + "\"list\":{\"item\":[{\"replyId\":\"r3\",\"question\":\"Why is the sky blue?\",\"reply\":\"Newest answer.\"}]}}}");
        page.findViewById(R.id.get_new_button).performClick();
        shown = ShownTexts.await(page, "Newest answer.");
        assertTrue(shown.toString(), shown.contains("Newest answer."));
    }
}
