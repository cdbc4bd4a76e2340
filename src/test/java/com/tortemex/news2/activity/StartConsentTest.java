package com.tortemex.news2.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import localapi.LocalApiServer;
import unnamed.ActivityStack;
import unnamed.DailyActiveReporter;
import unnamed.LocationManager;
import unnamed.SharedPrefs;

/**
 * A fresh start asks for nothing that needs the privacy consent (the user's activity report, a
 * location fix) until the user has agreed, and does so once agreed. The app is pointed at the local
 * API server before it is created, since its start already sends requests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartConsentTest {
    private static LocalApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        // The location client outlives the application of an earlier test.
        LocationManager.getInstance().client = null;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static boolean asked(String path) {
        return server.requests.stream().anyMatch(r -> r.startsWith("POST " + path));
    }

    @Test
    public void theStartWaitsForTheConsentBeforeReportingAndLocating() throws Exception {
        ActivityStack.getInstance().activities.clear(); // an earlier test's main screen would skip the splash flow
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ifext.newvideo", SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The start's deferred work (on a pool thread) ends with the day's active record.
        assertTrue(Await.until(() -> !SharedPrefs.getStringPref(RuntimeEnvironment.getApplication(),
                DailyActiveReporter.KEY_REPORT_DAY, "").isEmpty()));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests.toString(), asked("/active_task"));
        assertFalse(LocationManager.getInstance().isStarted());

        for (int i = 0; i < 2; i++) { // the policy dialog, then its confirmation
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LocationManager.getInstance().isStarted());
        assertTrue(server.requests.toString(), Await.until(() -> asked("/active_task")));
    }
}
