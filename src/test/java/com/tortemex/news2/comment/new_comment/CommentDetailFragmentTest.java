/*
 * Opens DocDetailActivity on doc001 against the local API and sends the body-shown message, so
 * that the comment rows load. It then tests two actions: opening a comment's reply thread and
 * liking a comment. find matches adapter rows by comment text, so both tests rely on the comments
 * the local server returns for doc001.
 */
package com.tortemex.news2.comment.new_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.module_list.data.ItemData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.ClickGuard;
import unnamed.NormalDocRenderer;

/**
 * An article's comment, as its row opens it: the thread shows the comment's replies from the
 * server, and a like of the comment is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // The click guard's last click may come from an earlier test's clock.
        ClickGuard.lastClickTime = 0;
    }

    private static CommentNewItemBean find(List<ItemData> rows, String text) {
        for (ItemData row : rows) {
            // Adapter lists mix row types and may hold nulls, so only CommentNewItemBean data is
            // compared.
            if (row != null && row.getData() instanceof CommentNewItemBean
                    && text.equals(((CommentNewItemBean) row.getData()).getComment_contents())) {
                return (CommentNewItemBean) row.getData();
            }
        }
        // No match gives null, which the Await conditions treat as not yet loaded.
        return null;
    }

    private DocDetailActivity openArticle() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.id", "doc001");
        DocDetailActivity activity = Robolectric.buildActivity(DocDetailActivity.class, intent).setup().get();
        assertTrue(Await.until(() -> activity.docUnit != null));
        // After this message the test waits for the "写得好" row to appear in the article's adapter.
        activity.handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        assertTrue(Await.until(() -> find(activity.moduleAdapter.getItems(), "写得好") != null));
        return activity;
    }

    @Test
    public void theThreadShowsTheCommentsReplies() throws Exception {
        // The replies response is keyed by path and query: comment c1, page 1.
        server.put("/comment/replies", "commentId=c1&page=1", "{\"count\":1,\"comments\":[{\"comment_id\":\"r1\","
                + "\"main_id\":\"c1\",\"user_id\":\"u5\",\"uname\":\"读者戊\",\"comment_contents\":\"回复甲\"}]}");
        DocDetailActivity activity = openArticle();
        activity.showCommentDialog(find(activity.moduleAdapter.getItems(), "写得好"));
        ShadowLooper.idleMainLooper();
        // showCommentDialog adds the thread under the tag "comment"; the idle commits it.
        CommentDetailFragment thread = (CommentDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");

        // The adapter stays null until the thread has built its list, hence the null check inside
        // the wait.
        assertTrue(Await.until(() -> thread.adapter != null && find(thread.adapter.getItems(), "回复甲") != null));
    }

    @Test
    public void aLikeOfACommentIsSent() throws Exception {
        DocDetailActivity activity = openArticle();
        CommentNewItemBean comment = find(activity.moduleAdapter.getItems(), "同意");
        // The like is checked at once, with no wait, while the post to /support_comment is polled
        // for.
        activity.onCommentClick(comment);

        assertTrue(comment.isLike());
        assertTrue(Await.until(() -> !server.posted("/support_comment").isEmpty()));
        // The test expects the "同意" comment's id to be c2.
        assertEquals("c2", server.posted("/support_comment").get(0).get("comment_id"));
    }
}
