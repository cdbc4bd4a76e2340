/*
 * Shows CommentListFragment on a bare AppCompatActivity with parameters built for doc001. It
 * checks that the adapter ends up holding two known comments, and that the local server received a
 * comment-list request for that article.
 */
package com.tortemex.news2.comment.new_comment;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.module_list.data.ItemData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


/**
 * The comment sheet, shown as the article screens show it (newInstance with the article's
 * comment key): its first page of comments comes from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /**
     * False until the adapter exists; null rows are skipped and the others are read as ItemData.
     */
    private static boolean hasComment(CommentListFragment sheet, String text) {
        if (sheet.adapter == null) {
            return false;
        }
        for (Object row : sheet.adapter.getItems()) {
            Object data = row == null ? null : ((ItemData<?>) row).getData();
            if (data instanceof CommentNewItemBean && text.equals(((CommentNewItemBean) data).getComment_contents())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSheetListsTheArticlesComments() throws Exception {
        AppCompatActivity article = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentParamBean param = CommentParamBean.newCommentParamBean().commentURL("doc001").title("示例")
                .articleId("doc001").articleType("").addShareUrl("").build();
        CommentListFragment sheet = CommentListFragment.newInstance(null, param, 1.0f, "");
        sheet.show(article.getSupportFragmentManager(), "comment");

        // The wait's result is ignored; the assertion below repeats the check, so a timeout shows
        // up as a failure there.
        Await.until(Duration.ofMillis(10), () -> hasComment(sheet, "写得好") && hasComment(sheet, "同意"));
        assertTrue(hasComment(sheet, "写得好") && hasComment(sheet, "同意"));
        // Requests are recorded as method-and-path strings, so the GET prefix and the docUrl
        // parameter are matched as text.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /get_comments?") && r.contains("docUrl=doc001")));
    }
}
