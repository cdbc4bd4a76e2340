/*
 * Opens the share sheet on a bare Robolectric activity and acts on it as a user would, clicking
 * buttons found by id in the sheet's window. The tests then check the clipboard, the platform
 * recorded by ShareManager and the latest toast. The third test points Config's host at a local
 * API server that answers the ad request with an empty list, then reads the statistics records the
 * sheet leaves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import localapi.LocalApiServer;

/**
 * The share sheet of an article: copying the link, sharing to WeChat, which needs the WeChat
 * client, and its top ad slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private ShareDialog2 open(Activity activity) {
        // A fixed link, title, summary and document id; the run of nulls and false leaves the
        // optional share settings unset.
        ShareDialog2 dialog = new ShareDialog2(activity, new ShareResultHandler(activity), "http://news/doc1", "Title",
                "Summary", new ArrayList<>(), "doc1", StatisticUtil.StatisticPageType.article, BaseShareUtil.ArticleType.other,
                null, null, null, null, null, null, false, null, "doc1", WeiboContentType.doc);
        // Shown on the activity, so its views exist before a test clicks them.
        dialog.show(activity);
        return dialog;
    }

    @Test
    public void copyLinkPutsTheArticlesLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog2 dialog = open(activity);
        // The sheet's Dialog is read from the field so its buttons can be found by id.
        Dialog sheet = dialog.dialog;

        sheet.getWindow().findViewById(R.id.copy_link_share).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://news/doc1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingToWeChatWithoutTheClientSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog2 dialog = open(activity);

        dialog.dialog.getWindow().findViewById(R.id.weixin_share).performClick();
        // Runs what the click posted to the main looper, such as the toast, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("wxchat", ShareManager.getInstance().getPlatform());
        // Nothing installs the chat client in the Robolectric environment, so the share ends with
        // the not-installed message.
        assertEquals(activity.getString(R.string.weixin_uninstall_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTopAdSlotIsNotCountedAsAClick() throws Exception {
        LocalApiServer server = LocalApiServer.start(null);
        try {
            Config.setHost(server.baseUrl());
            // An empty array leaves the top slot with no ad to show.
            server.put("/client_adv", "", "[]");
            // Records from earlier tests are cleared so only this sheet's records are checked.
            StatisticUtil.pendingRecords.clear();
            open(Robolectric.buildActivity(Activity.class).setup().get());
            // Waits until a record names the slot's position, so the click check below runs only
            // after the sheet has reported that slot.
            assertTrue(Await.until(() -> StatisticUtil.pendingRecords.stream().anyMatch(r -> r.contains("pos=10017713"))));

            assertFalse(StatisticUtil.pendingRecords.toString(),
                    StatisticUtil.pendingRecords.stream().anyMatch(r -> r.startsWith("adclick#")));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
