/*
 * Robolectric test that signs a user in, routes a likes link for comment c77 and checks the page's
 * texts. The signed-in uid and the link's document id become the guid and commentId the canned
 * response is registered under. The counts in the response come back as the like line and the
 * guests line.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import unnamed.UserManager;

/** The comment likes job: a signed-in user's comment shows with who liked it and how many did. */
@RunWith(RobolectricTestRunner.class)
public class PraiseDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<PraiseDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Storing uid g9 and a token signs the user in; uid g9 is what the request sends as guid.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // total_likes 2 is shown as "2人点赞" and nonlogin_likes 3 as "还有3位未登录用户点赞"; the two voters
        // are shown by nickname.
        server.put("/comment/praise_detail", "guid=g9&commentId=c77&page=1", "{\"data\":{\"pageSum\":1,"
                + "\"uname\":\"老张\",\"comment_contents\":\"说得好\",\"create_time\":\"1700000000\",\"total_likes\":2,\"nonlogin_likes\":3,"
                + "\"voters\":[{\"guid\":\"v1\",\"nickname\":\"小李\"},{\"guid\":\"v2\",\"nickname\":\"小王\"}]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clearing the user again keeps the sign-in from reaching later tests.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void theCommentShowsWithItsLikers() throws Exception {
        // A link to the likes of the comment, by the comment's id.
        Extension link = new Extension("praise_detail", null);
        link.setDocumentId("c77");
        // Routed from the application context, so the intent is read from the application's
        // shadow.
        IntentRouter.route(RuntimeEnvironment.getApplication(), link);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PraiseDetailActivity.class, intent).setup();

        List<String> shown = ShownTexts.await(controller.get(), "小王");
        assertTrue(shown.toString(), shown.containsAll(List.of("老张", "说得好", "2人点赞", "小李", "小王")));
        // The likes from guests are counted under the list's end.
        assertTrue(shown.toString(), ShownTexts.await(controller.get(), "还有3位未登录用户点赞").contains("还有3位未登录用户点赞"));
    }
}
