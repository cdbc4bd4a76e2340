/*
 * Walks the author's comment manager from the mine tab. setUp stores a signed-in user with a
 * we-media role and id in UserManager. It stubs that author's main page, with one nav tab pointing
 * at /we_media_list, and that list's first page with one article. The test passes through three
 * activities, each time popping the started intent and building the next one from it: the mine
 * tab's entry opens UserCommentManagerActivity, whose article row opens
 * UserCommentManagerDetailActivity. clickable finds the view that handles taps on a given text, so
 * rows are tapped by what they show.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.UserManager;

/**
 * The author's comment manager job: an author opens it from the mine tab, sees the tab of their
 * articles, and an article opens the comments it got.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCommentManagerActivityTest {
    /**
     * Serves the data files and the two stubs set up below.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // Cleared first because the instance is shared; the role and wemedia id stored here are
        // what the mine tab and the author pages read.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("user_wemedia_role", "special");
        user.putString("user_wemedia_id", "w5");
        // Both stubs are keyed on followid=weMedia_w5, which matches the stored wemedia id w5; the
        // nav entry's url sends the article tab to the list stub.
        server.put("/we_media_main_page", "followid=weMedia_w5", "{\"data\":{\"userinfo\":{\"id\":\"w5\",\"name\":\"老王说事\"},"
                + "\"nav\":[{\"name\":\"文章\",\"tag\":\"article\",\"url\":\"" + server.baseUrl() + "/we_media_list\"}]}}");
        // The article's comments are those the data file holds for doc001.
        server.put("/we_media_list", "followid=weMedia_w5&page=1", "{\"data\":{\"feeds\":{\"total\":1,\"list\":[{"
                + "\"documentId\":\"d1\",\"id\":\"d1\",\"title\":\"我的一篇文章\",\"commentsUrl\":\"doc001\","
                + "\"style\":{\"view\":\"titleimg\"},\"link\":{\"type\":\"doc\",\"url\":\"d1\"}}]}}}");
    }

    @After
    public void tearDown() {
        // Leaves no signed-in author for later tests.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /**
     * Searches depth-first in child order for a TextView whose text equals text exactly. From a
     * match it walks up the parents to the first view with a click listener and returns it. A
     * match with no such ancestor yields null, and the search then goes on with later siblings;
     * null means nothing matched.
     */
    private static View clickable(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anArticleOpensItsComments() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        // The comment manager entry appears only on the mine tab, so the tab is opened first and
        // its label awaited.
        main.findViewById(R.id.start_tab_mine).performClick();
        ShownTexts.await(main, "评论管理");
        View entry = clickable(main.getWindow().getDecorView(), "评论管理");
        // On failure the message lists every shown text.
        assertNotNull(ShownTexts.of(main.getWindow().getDecorView()).toString(), entry);
        entry.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCommentManagerActivity.class.getName(), intent.getComponent().getClassName());

        Activity manager = Robolectric.buildActivity(UserCommentManagerActivity.class, intent).setup().get();
        // The article tab's name and the article title must both be shown.
        List<String> shown = ShownTexts.await(manager, "我的一篇文章", Duration.ofMillis(100));
        assertTrue(shown.toString(), shown.contains("文章") && shown.contains("我的一篇文章"));
        // The article row must start the detail activity; its comments come from the data file's
        // entry for the article's commentsUrl doc001.
        clickable(manager.getWindow().getDecorView(), "我的一篇文章").performClick();
        Intent detail = shadowOf(manager).getNextStartedActivity();
        assertEquals(UserCommentManagerDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity comments = Robolectric.buildActivity(UserCommentManagerDetailActivity.class, detail).setup().get();
        // Waits for one comment text, then checks that another is shown as well.
        shown = ShownTexts.await(comments, "同意");
        assertTrue(shown.toString(), shown.contains("写得好") && shown.contains("同意"));
    }
}
