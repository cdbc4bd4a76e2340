package com.tortemex.news2.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CompatUtil;
import unnamed.SharedPrefs;

/**
 * The app's receivers as the system reaches them: the main screen's screen on/off pair adds the
 * time between them to the usage total, the manifest's configuration receiver flags a system font
 * change, and the shortcut receiver marks the shortcut as installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnThenOffAddsTheSessionToTheUsageTime() throws Exception {
        CompatUtil.agreePrivacy();
        ActivityController<IfengTabMainActivity> main = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long before = prefs.getLong("DURATION_TIME", 0);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(60);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        long added = prefs.getLong("DURATION_TIME", 0) - before;
        assertTrue("added " + added, added >= 60 && added < 60000);
        main.destroy();
    }

    @Test
    public void aConfigurationChangeFlagsTheSystemFont() {
        SharedPrefs.putBooleanPref(app, "system_font_change", false);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefs.getBooleanPref(app, "system_font_change", false));
    }

    @Test
    public void theShortcutBroadcastMarksTheShortcutInstalled() {
        app.sendBroadcast(new Intent(app, MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isShortCutInstalled", false));
    }
}
