/*
 * Tests TopicDetailActivity against LocalApiRule stubs registered with server.put(path, query,
 * body). setUp stubs topic tp1 with one column holding one module and one news item, and each test
 * adds what it needs. The first test reaches the topic from the main screen's headline row, waits
 * for the news text, polls the recorded requests for the comments call and checks the back button.
 * The second routes a topic2 link directly and checks the banner advert under a stubbed comment.
 * Each topic activity built is kept in controller so tearDown can pause, stop and destroy it.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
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

/** The topic page job, opened from a feed row: a special topic shows the news of its sections and asks for its comments. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    /**
     * Serves the stubs put below and records every request, which the comment check scans.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * Null when a test fails before the topic activity is built.
     */
    private ActivityController<TopicDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // meta.commentsUrl tp1 is the docUrl the first test expects in the comments request. The
        // body has one column with a single module of showNum 5 that holds one doc item, whose
        // title is the text awaited below.
        server.put("/topic", "id=tp1", "{\"code\":0,\"topicUnit\":{\"meta\":{\"documentId\":\"tp1\",\"staticId\":\"tp1\","
                + "\"title\":\"冬季出行专题\",\"introduction\":\"路况与天气\",\"online\":\"1\",\"commentsUrl\":\"tp1\"},\"body\":[{\"type\":\"column\","
                + "\"title\":\"出行\",\"data\":[{\"title\":\"最新路况\",\"showNum\":5,\"items\":["
                + "{\"documentId\":\"n1\",\"id\":\"n1\",\"title\":\"高速封闭路段一览\",\"style\":{\"view\":\"titleimg\"},"
                + "\"link\":{\"type\":\"doc\",\"url\":\"n1\"}}]}]}]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theTopicShowsItsNewsAndAsksForItsComments() throws Exception {
        // The headline channel's row whose link (with its documentId, as the feed gives it) opens the topic.
        server.put("/channel_list", "id=sy", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"tp1\",\"title\":\"冬季出行专题\","
                + "\"type\":\"doc\",\"link\":{\"type\":\"topic2\",\"url\":\"" + server.baseUrl() + "/topic?id=tp1\",\"documentId\":\"tp1\"}}]}]");
        // The main screen loads the /channel_list stub above. The topic row is found by its title
        // and clicked, and the intent it starts opens the topic as the feed routes it.
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        ShownTexts.await(main, "冬季出行专题");
        ShownTexts.rowOf(ShownTexts.find(main.getWindow().getDecorView(), "冬季出行专题")).performClick();
        // Popping the main activity's next started intent ties the topic page to the row's topic2
        // link.
        controller = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        // await returns the texts shown once the given one appears; the introduction and module
        // title must be there too.
        List<String> shown = ShownTexts.await(controller.get(), "高速封闭路段一览");
        // Under the topic's title row with its introduction, each module's title heads its news.
        assertTrue(shown.toString(), shown.containsAll(List.of("路况与天气", "最新路况", "高速封闭路段一览")));
        // The topic's comments are asked for once the topic is shown.
        boolean asked = false;
        // The comments request is sent asynchronously. The loop idles the main looper and scans
        // the recorded requests up to 250 times with 20 ms sleeps, about five seconds. A request
        // matches only if it holds both /get_comments and docUrl=tp1.
        for (int i = 0; i < 250 && !asked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            asked = server.requests.stream().anyMatch(r -> r.contains("/get_comments") && r.contains("docUrl=tp1"));
            Thread.sleep(20);
        }
        assertTrue(server.requests.toString(), asked);
        // its top bar's back button lies on the screen above the list and closes the page
        View back = controller.get().findViewById(R.id.topic_back);
        ShownTexts.of(controller.get().getWindow().getDecorView());
        // The same on-screen check as the reply button's: positive height and a bottom edge at or
        // above 1920.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue(back.getHeight() > 0 && at[1] + back.getHeight() <= 1920);
        // A tap on back must leave the activity finishing.
        back.performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theTopicsBannerAdvertShowsUnderItsComments() throws Exception {
        // tp2 carries a bottomBannerAd under meta.adData, with a thumbnail given through a {host}
        // placeholder, and its body has only a comment module.
        server.put("/topic", "id=tp2", "{\"code\":0,\"topicUnit\":{\"meta\":{\"documentId\":\"tp2\",\"staticId\":\"tp2\","
                + "\"title\":\"春运专题\",\"online\":\"1\",\"commentsUrl\":\"tp2\",\"adData\":{\"bottomBannerAd\":{"
                + "\"documentId\":\"ad1\",\"title\":\"春运车票\",\"type\":\"advert\",\"thumbnail\":\"{host}/files/ad1.png\","
                + "\"style\":{},\"link\":{\"type\":\"doc\",\"url\":\"ad1\"}}}},\"body\":[{\"type\":\"comment\",\"title\":\"评论\"}]}}");
        // Answers only the first page, p=1, for the topic's commentsUrl tp2; the single comment
        // text is what the test waits for.
        server.put("/get_comments", "docUrl=tp2&p=1", "{\"count\":1,\"join_count\":1,\"comments\":[{\"comment_id\":\"c1\","
                + "\"main_id\":\"c1\",\"user_id\":\"u1\",\"uname\":\"读者甲\",\"comment_contents\":\"回家过年\",\"create_time\":\"1765872000\"}]}");
        // Routing the Extension straight through IntentRouter skips the main screen; the started
        // intent is popped from the application's shadow.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("topic2", server.baseUrl() + "/topic?id=tp2"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();

        // under the first comments the topic's banner advert shows its picture; a tap opens the advert
        ShownTexts.await(controller.get(), "回家过年");
        // The banner can be added after the comments show, so its view is awaited on its own.
        assertTrue(Await.until(() -> controller.get().findViewById(R.id.topic_ad) != null));
        View banner = controller.get().findViewById(R.id.topic_ad);
        ((View) banner.getParent()).performClick();
        // The click on the banner's parent must start DocDetailActivity for the advert's doc link.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
