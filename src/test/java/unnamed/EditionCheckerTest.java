/*
 * Drives EditionChecker.check against /upgrade answers set on a LocalApiServer, with Config's host
 * pointed at that server. The private check helper records callbacks into results and waits until
 * either a callback has fired or a dialog has appeared, returning null when only a dialog
 * appeared. UpdateDialog is also used directly, to show that an offer asks the server again.
 * results is shared by check and the UpdateDialog listener, so the order of calls in a test
 * decides which index holds which answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.upgrade.UpgradeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localapi.LocalApiServer;

/**
 * The upgrade check: the server's version is compared with this app's number by number; a newer
 * one is offered in a dialog, the same or an older one is "already newest", and an unreadable
 * answer is a failed check.
 */
@RunWith(RobolectricTestRunner.class)
public class EditionCheckerTest {
    private LocalApiServer server;
    private Activity activity;
    /**
     * Cleared at the start of each check, so index 0 always holds the first callback of the latest
     * check.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        // UpgradeConfig's fields are static and outlive a test, so they are reset here; the first
        // test later asserts that a check has set downloadUrl.
        UpgradeConfig.upgradeUrl = null;
        UpgradeConfig.downloadUrl = null;
        // This app's version is the manifest's (7.35.2).
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A newer version fires no callback until its dialog is answered, so the wait also ends when a
     * dialog shows, and the helper then returns null.
     */
    private String check() throws Exception {
        results.clear();
        new EditionChecker("setting").check(activity, new EditionCheckCallback() {
            @Override
            public void onAlreadyNewest() {
                results.add("newest");
            }

            @Override
            public void onCheckFinished() {
                results.add("finished");
            }

            @Override
            public void onCheckFailed() {
                results.add("failed");
            }
        });
        // ShadowDialog.getLatestDialog is Robolectric's record of the last dialog shown.
        Await.until(() -> !results.isEmpty() || ShadowDialog.getLatestDialog() != null);
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameOrOlderIsNot() throws Exception {
        server.put("/upgrade", "", "{\"code\":200,\"data\":{\"version\":\"7.35.2\",\"downloadUrl\":\"http://x/a.apk\"}}");
        assertEquals("newest", check());
        server.put("/upgrade", "", "{\"code\":200,\"data\":{\"version\":\"7.0.1\",\"downloadUrl\":\"http://x/a.apk\"}}");
        // 7.0.1 is older than 7.35.2 because 0 is less than 35 in the second place, so it is also
        // reported as newest and no dialog is shown.
        assertEquals("newest", check());
        assertNull(ShadowDialog.getLatestDialog());
        // The next offer asks the server again rather than offering the version found not newer.
        new UpdateDialog("setting").show(activity, new UpdateDialogListener() {
            @Override
            public void onFinish() {
                results.add("finished");
            }

            @Override
            public void onNetworkError() {
                results.add("failed");
            }

            @Override
            public void onCancel() {
                results.add("newest");
            }
        });
        Await.until(() -> results.size() > 1 || ShadowDialog.getLatestDialog() != null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("newest", results.get(1));

        // 7.36 has only two numbers, but its second, 36, is greater than 35, so it counts as newer
        // than 7.35.2.
        server.put("/upgrade", "", "{\"code\":200,\"data\":{\"version\":\"7.36\",\"downloadUrl\":\"http://x/a.apk\",\"desc\":\"修复问题\"}}");
        // null here means no callback fired before the offer dialog appeared.
        assertNull(check());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The check keeps the answer's downloadUrl in UpgradeConfig before the dialog is answered.
        assertEquals("http://x/a.apk", UpgradeConfig.downloadUrl);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the tasks posted to the main looper by the click, so the callback has fired before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finished", results.get(0));
    }

    @Test
    public void anUnreadableAnswerIsAFailedCheck() throws Exception {
        // An HTML body instead of JSON cannot be read as an upgrade answer.
        server.put("/upgrade", "", "<html>busy</html>");
        assertEquals("failed", check());
    }
}
