/*
 * Each test signs a user in by writing uid, token and nickname into UserManager and registers
 * server responses keyed by path and query. openMessages then taps the mine tab's message entry on
 * the main activity and builds ConversationListActivity from the intent that tap started. The
 * tests check three things: the listed replies, the likes and notices tabs, and a tapped reply's
 * thread, where confirming the delete dialog posts the user's own comment id. Every registered
 * query carries guid=g9, the uid written in setUp.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.ConversationListActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.UserManager;

/**
 * The messages of a signed-in user, opened from the mine tab's message entry: the replies to the
 * user's comments come from the server and are listed, a tapped reply opens its thread (where the
 * user's own comment can be deleted), and the likes and notices tabs load their lists when chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessagesTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // The store is cleared before the three keys are written, so each test starts from just
        // these values.
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    private ConversationListActivity openMessages() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        // This waits until the message label is shown, so the search on the next line can find it.
        ShownTexts.await(main, main.getString(R.string.message));
        View entry = ShownTexts.findAmongAll(main.getWindow().getDecorView(), main.getString(R.string.message));
        // The view holding the label text may have no listener of its own. Walking up the parents
        // stops at the first ancestor that has one, which is the entry's tappable row.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Idling the main looper lets the work posted by the click run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // The intent recorded for the entry is reused as is, so the conversation list gets the
        // same extras the app gave it.
        return Robolectric.buildActivity(ConversationListActivity.class, intent).setup().get();
    }

    @Test
    public void theMessageEntryListsTheRepliesToTheUser() throws Exception {
        server.put("/user_comment_msg", "guid=g9&page=1", REPLIES);
        Activity page = openMessages();
        List<String> shown = ShownTexts.await(page, "Sun");
        // Both the replier's nickname and the reply content from REPLIES must be on screen.
        assertTrue(shown.toString(), shown.contains("Sun") && shown.contains("说得对"));
    }

    @Test
    public void theLikesAndNoticesTabsLoadWhenChosen() throws Exception {
        server.put("/user_msg_like", "guid=g9&page=1", "{\"code\":\"200\",\"data\":{\"pageSum\":1,\"list\":[{\"comment_id\":\"c2\","
                + "\"uname\":\"Qian\",\"comment_contents\":\"好文章\",\"ctime\":0}]}}");
        server.put("/user/system_messages", "guid=g9&page=1", "{\"code\":\"200\",\"pageSum\":1,\"data\":[{\"id\":\"s1\","
                + "\"nickname\":\"小助手\",\"content\":\"欢迎回来\",\"ctime\":1700000000}]}");
        Activity page = openMessages();

        // Each tab's list is fetched only once its tab is chosen, so each wait follows its click.
        // The likes response nests pageSum and list under data, while the notices response keeps
        // pageSum at the top level.
        ShownTexts.findAmongAll(page.getWindow().getDecorView(), "赞").performClick();
        List<String> likes = ShownTexts.await(page, "Qian");
        assertTrue(likes.toString(), likes.contains("Qian") && likes.contains("好文章"));
        ShownTexts.findAmongAll(page.getWindow().getDecorView(), "通知").performClick();
        List<String> notices = ShownTexts.await(page, "欢迎回来");
        assertTrue(notices.toString(), notices.contains("小助手") && notices.contains("欢迎回来"));
    }

    @Test
    public void aTappedReplyOpensItsThreadWhereTheUsersOwnCommentIsDeletedOnConfirm() throws Exception {
        server.put("/user_comment_msg", "guid=g9&page=1", REPLIES);
        server.put("/comment/root", "commentId=c1", "{\"datas\":{\"root\":{\"comment_id\":\"c0\",\"user_id\":\"g9\","
                + "\"uname\":\"Zhao\",\"comment_contents\":\"今天天气不错\"},\"current\":{\"comment_id\":\"c1\",\"user_id\":\"g7\","
                + "\"uname\":\"Sun\",\"comment_contents\":\"说得对\"},\"list\":{\"comments\":[]}}}");
        ConversationListActivity page = openMessages();
        ShownTexts.await(page, "说得对");

        // The user reads before tapping: the click guard's last click (the message entry) is long past.
        ClickGuard.lastClickTime = 0;
        ShownTexts.findAmongAll(page.getWindow().getDecorView(), "说得对").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The thread is looked up by the "comment" tag. instanceof is false on null, so this also
        // fails when no fragment was added.
        Fragment thread = page.getSupportFragmentManager().findFragmentByTag("comment");
        assertTrue(thread instanceof CommentDetailFragment);
        List<String> shown = new ArrayList<>();
        // Each pass clears the list before refilling it, so texts from an earlier pass are not
        // counted twice. A thread whose view is not yet created counts as showing nothing.
        Await.until(() -> {
            shown.clear();
            if (thread.getView() != null) {
                shown.addAll(ShownTexts.of(thread.getView()));
            }
            return shown.contains("今天天气不错") && shown.contains("说得对");
        });
        // the user's own comment heads the thread with its delete button, the reply under it offers a reply
        assertTrue(shown.toString(), shown.containsAll(List.of("今天天气不错", "说得对", "删除", "回复")));

        View delete = ShownTexts.findAmongAll(thread.getView(), "删除");
        // This is the same upward walk as in openMessages, here by clickability, because the
        // delete label may sit inside a clickable container.
        while (!delete.isClickable()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShownTexts.of(confirm.getWindow().getDecorView()).contains("确定删除这条评论吗？"));
        // Confirming the dialog is what sends the request; the wait then polls until at least one
        // post to the delete path is recorded.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Await.until(() -> !server.posted("/comment_delete").isEmpty()));
        // The deleted id is c0, the root comment whose user_id g9 matches the signed-in uid. It is
        // not c1, the reply from g7 that was tapped to open the thread.
        assertEquals("c0", server.posted("/comment_delete").get(0).get("comment_id"));
    }

    /**
     * This is one reply from user g7 (nickname Sun), whose comment_id c1 is the commentId the
     * thread test registers for /comment/root. The reply links to the doc sy001.
     */
    private static final String REPLIES = "{\"code\":\"200\",\"pageSum\":1,\"data\":[{\"id\":\"m1\","
            + "\"comment_id\":\"c1\",\"guid\":\"g7\",\"nickname\":\"Sun\",\"content\":\"说得对\",\"ctime\":1700000000,"
            + "\"parent_contents\":\"今天天气不错\",\"doc_id\":\"sy001\",\"doc_name\":\"国内多地迎来降温降雨天气\","
            + "\"link\":{\"type\":\"doc\",\"url\":\"sy001\"}}]}";
}
