/*
 * Drives JsBridge the way a web page would: reminder calls are checked through their boolean and
 * comma-joined string answers, and the share, mini-program, store-review and share-dialog calls
 * run on a separate thread so the test can check that their dialogs still appear once the main
 * looper has run. setUp attaches the application to ActivityStack and builds a fresh Activity,
 * WebView and bridge for each test. onBridgeThread is the shared helper: it runs one call off the
 * main thread, waits for it, then drains the main looper before the dialog checks.
 */
package com.tortemex.news2.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActivityStack;
import unnamed.MarketHelper;

/**
 * A web page sets a reminder for a live event, asks which of its events have one, and cancels it
 * (JsBridge setAlarmClock / isTiming / cancelAlarmClock, kept by TimingUtil). Pending: JsBridge
 * enters the build with the start cycle. The dialogs that a page asks for, on the bridge's own
 * thread, come up on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeReminderTest {
    private JsBridge bridge;

    @Before
    public void setUp() {
        // Attached first so that the stack already holds the application when the test's activity
        // is built.
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is null, so the bridge gets only the activity and a WebView made on
        // it.
        bridge = new JsBridge(activity, null, new WebView(activity));
    }

    @Test
    public void aReminderIsSetAskedForAndCancelled() {
        // The reminder is set one minute (60,000 ms) ahead of now for id 1201.
        assertTrue(bridge.setAlarmClock("1201", System.currentTimeMillis() + 60_000, "final", "text_live"));
        // isTiming takes a comma-joined id list and answers in the same order: 1201 was set and
        // 1202 never was, so the answer is "true,false".
        assertEquals("true,false", bridge.isTiming("1201,1202"));

        // After the cancel, the same id reads "false", so cancelling removes the stored reminder
        // and does not only report success.
        assertTrue(bridge.cancelAlarmClock("1201"));
        assertEquals("false", bridge.isTiming("1201"));
    }

    @Test
    public void anEmptyIdSetsNoReminder() {
        // An empty id is refused by set and by cancel, and isTiming on an empty list still answers
        // a single "false" rather than an empty string.
        assertFalse(bridge.setAlarmClock("", System.currentTimeMillis(), "final", "text_live"));
        assertFalse(bridge.cancelAlarmClock(""));
        assertEquals("false", bridge.isTiming(""));
    }

    @Test
    public void sharingAPictureToChatShowsItsProgressFromTheBridgeThread() throws Exception {
        // assertNull means the call threw nothing on the bridge thread; the dialog is read only
        // after onBridgeThread has drained the main looper.
        assertNull(onBridgeThread(() -> bridge.sharePictureToWeChat("{\"shareType\":1,\"text\":\"早安\"}", "cb")));
        // The latest dialog is a ProgressDialog, so the share reached the main thread to show its
        // progress.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void sharingAPictureShowsItsProgressFromTheBridgeThread() throws Exception {
        assertNull(onBridgeThread(() -> bridge.sharePicture("{\"text\":\"早安\"}", "cb")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void openingAMiniProgramAsksFirstFromTheBridgeThread() throws Exception {
        // The check is only that some dialog is showing: the bridge asks before it launches
        // anything.
        assertNull(onBridgeThread(() -> bridge.launchWXMiniProgram("gh_1", "pages/index", 0)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void askingForAStoreReviewShowsItsDialogFromTheBridgeThread() throws Exception {
        // A store app is registered as able to view this app's market page, so popAppStore finds a
        // target and shows its dialog.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        // The market page is MarketHelper.MARKET_URL followed by this app's package name; the
        // registered intent has to match the one the bridge builds for the shadow package manager
        // to resolve it.
        String appPage = MarketHelper.MARKET_URL + RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(appPage)), store);
        // popAppStore takes no arguments, so it can be passed as a method reference.
        assertNull(onBridgeThread(bridge::popAppStore));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShareWithoutAnAddressStillOpensTheShareDialog() throws Exception {
        // The address argument is null and several others are empty; the share dialog must still
        // show.
        assertNull(onBridgeThread(() -> bridge.openShare(null, "标题", "", "", "doc1", "")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Calls the bridge as a page does, on a thread of its own; gives what it threw, the main thread run after. */
    private static Throwable onBridgeThread(Runnable call) throws InterruptedException {
        // A one-slot array lets the lambda, which may capture only effectively final locals, hand
        // its exception back to this thread.
        Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        // join waits for the call to finish, so everything it posted to the main looper is queued
        // before the looper is drained.
        bridgeThread.join();
        // Runs the posted work, such as showing a dialog, on the main looper; without this the
        // latest dialog would not exist yet.
        ShadowLooper.idleMainLooper();
        // null when the call completed without throwing.
        return failure[0];
    }
}
