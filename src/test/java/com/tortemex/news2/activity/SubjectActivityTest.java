/*
 * Drives SubjectActivity under Robolectric against a local API server. Each test routes a
 * subject_detail link through IntentRouter, builds the activity from the captured intent, then
 * works the reply panel. A signed-in user is written into UserManager before each test and cleared
 * after, so the reply script can carry the stored uid and nickname. The reply test polls the web
 * view for a javascript: URL. The two upload tests hand a result back to the activity and wait
 * until the server's posted list for /upload/image is non-empty.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * The web subject job: a subject link opens its page, a signed-in user's reply goes to the page's
 * script, and a picture picked from the album for it is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {
    /**
     * Gives the album test a real file on disk whose file: URI points at readable bytes; JUnit
     * deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Its baseUrl becomes the subject page URL, and its posted records are what the upload tests
     * wait on.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    /**
     * Set only by openSubject, so it stays null in a test that fails before the activity is built.
     */
    private ActivityController<SubjectActivity> controller;

    @Before
    public void setUp() throws Exception {
        // UserManager is a shared instance, so it is cleared first; the uid and nickname stored
        // here must reappear as the first two arguments of the subject_callback script.
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    @After
    public void tearDown() {
        // Null when the test failed before openSubject built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The shared instance is cleared again so no signed-in user leaks into later tests.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /**
     * Goes through the router as a link would: openWithBundle must return true and start
     * SubjectActivity with the URL and subjectType extras. setup() then runs that activity to
     * resumed, and the controller is kept for tearDown.
     */
    private SubjectActivity openSubject() {
        Extension link = new Extension();
        link.setType("subject_detail");
        Bundle extras = new Bundle();
        extras.putString("URL", server.baseUrl() + "/subject/s1.html");
        extras.putString("subjectType", "subject_detail");
        assertTrue(IntentRouter.openWithBundle(RuntimeEnvironment.getApplication(), link, extras, 1));
        // Pops the intent the router started on the application; a null here would fail at
        // getComponent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(SubjectActivity.class, next).setup();
        return controller.get();
    }

    @Test
    public void aSubjectLinkLoadsItsPageAndAReplyIsHandedToThePageScript() throws Exception {
        SubjectActivity page = openSubject();

        // startsWith rather than equals, so extra text after the page URL is still accepted.
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/subject/s1.html"));
        assertEquals("回复", page.replyButton.getText().toString());
        // under the page the reply button lies on the screen; its panel offers to send
        ShownTexts.of(page.getWindow().getDecorView());
        // at[1] receives the button's top in window coordinates; the check needs a positive height
        // and top plus height no more than 1920, e.g. a top of 1800 with a height of 96 ends at
        // 1896 and passes.
        int[] at = new int[2];
        page.replyButton.getLocationInWindow(at);
        assertTrue(page.replyButton.getHeight() > 0 && at[1] + page.replyButton.getHeight() <= 1920);

        // The panel must be visible and show the send label before text is typed into it.
        page.replyButton.performClick();
        assertEquals(View.VISIBLE, page.commentPanel.getVisibility());
        assertTrue(ShownTexts.of(page.getWindow().getDecorView()).contains("发送"));
        page.commentEditText.setText("支持这个话题");
        page.submitCommentButton.performClick();
        // The reply reaches the web view asynchronously. The loop idles the main looper and
        // rereads the last loaded URL up to 200 times with 20 ms sleeps, about four seconds, and
        // stops at the first javascript: URL. If none comes, script still holds the page URL, and
        // the assertion message shows it.
        String script = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(page.webView).getLastLoadedUrl();
            if (script.startsWith("javascript:")) {
                break;
            }
            Thread.sleep(20);
        }
        // The call must start with the stored uid and nickname and carry the typed reply as a
        // quoted argument.
        assertTrue(script, script.contains("subject_callback('g9','Zhao'") && script.contains("'支持这个话题'"));
    }

    @Test
    public void takingAPhotoFirstAsksForTheCameraThroughTheGuide() throws Exception {
        SubjectActivity page = openSubject();
        page.replyButton.performClick();
        page.takePhotoButton.performClick();

        // the guide says why, and its buttons say what they do; agreeing asks the system
        Dialog guide = ShadowDialog.getLatestDialog();
        // The latest dialog after tapping take photo is the permission guide; its two buttons are
        // found by id.
        TextView ok = guide.findViewById(R.id.permission_ok);
        assertEquals("确定", ok.getText().toString());
        assertEquals("取消", ((TextView) guide.findViewById(R.id.permission_cancel)).getText().toString());
        ok.performClick();
        // Only the request is checked: no system answer is delivered, so the flow stops at the
        // requestPermissions call, which must list CAMERA.
        assertTrue(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }

    @Test
    public void aPicturePickedFromTheAlbumIsUploaded() throws Exception {
        // The fixed Base64 payload is written to a real file, so the picked URI resolves to
        // readable content.
        File picture = folder.newFile("photo.png");
        Files.write(picture.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT));
        SubjectActivity page = openSubject();
        page.replyButton.performClick();
        page.albumButton.performClick();
        // The pick request is kept so receiveResult below answers that same request.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The file URI comes back as the result data, as a gallery returns it; the upload runs off
        // the main thread, hence Await.until.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Await.until(() -> !server.posted("/upload/image").isEmpty()));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploaded() throws Exception {
        SubjectActivity page = openSubject();
        page.replyButton.performClick();
        // as Android 7 and later do at the start of an app that targets them: a file address
        // handed to another app throws
        StrictMode.enableDeathOnFileUriExposure();
        // Death on file URI exposure is on only around the capture tap, and the finally turns it
        // off for later tests; the tap therefore throws if the capture intent hands out a file:
        // URI.
        ShadowActivity.IntentForResult shot;
        try {
            page.findViewById(R.id.capture_seleced_btn).performClick();
            shot = shadowOf(page).getNextStartedActivityForResult();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // the camera writes its picture through the address it was given
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (through the descriptor's own stream: closing a ParcelFileDescriptor under this JVM
        // needs java.io opened to Robolectric)
        ParcelFileDescriptor written = page.getContentResolver().openFileDescriptor(output, "w");
        // The output URI is opened through the activity's own content resolver, as the camera
        // would open it, and the bytes go through a stream on the raw descriptor.
        try (OutputStream out = new FileOutputStream(written.getFileDescriptor())) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT));
        }
        // The result intent is empty, so the uploaded picture can only come from the file written
        // at the output URI.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        assertTrue(Await.until(() -> !server.posted("/upload/image").isEmpty()));
    }
}
