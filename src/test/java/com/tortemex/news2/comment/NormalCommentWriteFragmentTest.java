/*
 * Drives NormalCommentWriteFragment under Robolectric against LocalApiRule's local server, with a
 * signed-in user set up before each test. One test opens the writer from DocDetailActivity and
 * checks the form posted to /send_comment. One opens it on the Olympic page and checks the length
 * counter. The last starts a camera-image copy that blocks until the writer is dismissed, and
 * checks that no thread reports an uncaught exception. Results that do not arrive synchronously
 * are polled with Await.until.
 */
package com.tortemex.news2.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.activity.OlympicSportActivity;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * The comment writer, opened from an article's comment button as the article screen opens it: a
 * signed-in user's text goes to the server's comment address.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalCommentWriteFragmentTest {
    /**
     * Serves the API for each test and records posted forms, which posted(path) returns.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // Clearing first drops any user data an earlier test stored; the uid and token then make
        // the signed-in user.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
    }

    @Test
    public void aWrittenCommentIsSentToTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.id", "doc001");
        DocDetailActivity article = Robolectric.buildActivity(DocDetailActivity.class, intent).setup().get();
        // Wait for docUnit so the writer opens on a loaded article.
        assertTrue(Await.until(() -> article.docUnit != null));

        article.openCommentWriter();
        // Idling the main looper commits the fragment transaction, so findFragmentByTag can see
        // the writer.
        ShadowLooper.idleMainLooper();
        NormalCommentWriteFragment writer = (NormalCommentWriteFragment) article.getSupportFragmentManager()
                .findFragmentByTag(NormalCommentWriteFragment.TAG);
        assertNotNull(writer);
        assertTrue(ShownTexts.of(writer.getDialog().getWindow().getDecorView()).contains("发布"));
        writer.contentEdit.setText("说得对");
        writer.submitButton.performClick();

        // Polls until a post carries the typed text; the next check accepts the article id under
        // either docUrl or docId.
        assertTrue(Await.until(() -> server.posted("/send_comment").stream().anyMatch(form -> "说得对".equals(form.get("content")))));
        assertTrue(server.posted("/send_comment").stream().anyMatch(form -> "doc001".equals(form.get("docUrl"))
                || "doc001".equals(form.get("docId"))));
    }

    @Test
    public void theLengthCounterShowsHowManyCharactersAreTyped() {
        OlympicSportActivity page = Robolectric.buildActivity(OlympicSportActivity.class, olympicLink()).setup().get();
        NormalCommentWriteFragment writer = openWriterOn(page);
        writer.contentEdit.setText("加油");
        // Two typed characters against a 20-character limit read "2/20".
        assertEquals("2/20", writer.lengthText.getText().toString());
    }

    @Test
    public void aCameraImageStillCopyingWhenTheWriterClosesCrashesNothing() throws Exception {
        OlympicSportActivity page = Robolectric.buildActivity(OlympicSportActivity.class, olympicLink()).setup().get();
        NormalCommentWriteFragment writer = openWriterOn(page);
        CountDownLatch closed = new CountDownLatch(1);
        Uri photo = Uri.parse("content://camera/photo1");
        // The registered stream's read waits on the latch, so the copy is still running when the
        // writer closes.
        shadowOf(page.getContentResolver()).registerInputStream(photo, new FilterInputStream(new ByteArrayInputStream(new byte[]{1, 2})) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return super.read(b, off, len);
            }
        });
        writer.cameraImageUri = photo;
        // The copy's destination file is in the page's cache directory.
        writer.setCameraImagePath(new File(page.getCacheDir(), "photo1.jpg").getAbsolutePath());
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Catches uncaught exceptions from any thread into crash[0]; the finally block restores
        // the old handler so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // handleImageSaved starts the copy, then dismiss and the idle close the writer while
            // the read is still blocked.
            writer.handleImageSaved();
            writer.dismiss();
            ShadowLooper.idleMainLooper();
            // The read is released only after the writer is gone.
            closed.countDown();
            // Joins the copy thread, named "dupCommentPic", for up to 5 seconds so that its
            // outcome is recorded before the assertion.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("dupCommentPic".equals(t.getName())) {
                    t.join(5000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Runs anything the copy posted back to the main thread, so a crash there is caught too.
        ShadowLooper.idleMainLooper();
        assertNull(crash[0]);
    }

    /** The Olympic page as a feed item's link opens it; its writer counts up to 20 characters. */
    private static Intent olympicLink() {
        // Routing an "aoyun" extension only records a start request; the intent is taken back from
        // the shadow application and passed to buildActivity.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("aoyun", null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static NormalCommentWriteFragment openWriterOn(OlympicSportActivity page) {
        // The floating button opens the writer under the tag "comment"; the idle commits it.
        page.findViewById(R.id.float_iv).performClick();
        ShadowLooper.idleMainLooper();
        return (NormalCommentWriteFragment) page.getSupportFragmentManager().findFragmentByTag("comment");
    }
}
