/*
 * Sends system and app broadcasts through the Robolectric application and checks their stored
 * effects, idling the main looper after each send so the registered receivers have run before the
 * assertions. The usage test keeps the main activity alive, since the screen on/off pair belongs
 * to it, and measures only the change in DURATION_TIME, so an earlier total does not matter. The
 * follow-count test starts its own server with stub data, signs a user in and opens the mine tab.
 * It then swaps the server's answer before sending the local broadcast, so only a fresh request
 * can show the new count.
 */
package com.tortemex.news2.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import localapi.LocalApiServer;
import unnamed.CompatUtil;
import unnamed.SharedPrefs;
import unnamed.UserManager;

/**
 * The app's receivers as the system reaches them: the main screen's screen on/off pair adds the
 * time between them to the usage total, the manifest's configuration receiver flags a system font
 * change, the shortcut receiver marks the shortcut as installed, and a follow made elsewhere
 * (UPDATE_FOLLOWNUM) has the mine tab ask for the user's counts again.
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
        // At least 60 ms pass between on and off, so the added time must be at least 60; the 60000
        // upper bound keeps a value far larger than the session, such as a whole timestamp, from
        // passing.
        Thread.sleep(60);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        long added = prefs.getLong("DURATION_TIME", 0) - before;
        assertTrue("added " + added, added >= 60 && added < 60000);
        main.destroy();
    }

    @Test
    public void aConfigurationChangeFlagsTheSystemFont() {
        // Cleared first so the assertion shows that the broadcast set the flag.
        SharedPrefs.putBooleanPref(app, "system_font_change", false);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefs.getBooleanPref(app, "system_font_change", false));
    }

    @Test
    public void theShortcutBroadcastMarksTheShortcutInstalled() {
        // An explicit intent reaches the receiver by its class, with no action needed.
        app.sendBroadcast(new Intent(app, MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isShortCutInstalled", false));
    }

    @Test
    public void aFollowMadeElsewhereRefreshesTheMineTabsFollowCount() throws Exception {
        LocalApiServer server = LocalApiServer.start(new File("stubs/localapi/data"));
        try {
            Config.setHost(server.baseUrl());
            UserManager user = UserManager.getInstance(app);
            // Cleared so nothing stored earlier changes the request; the uid g7 put below is the
            // guid the stubbed answer is keyed on.
            user.clear();
            user.putString("uid", "g7");
            user.putString("token", "t7");
            server.put("/user/realtime_info", "guid=g7", "{\"followNum\":\"5\",\"fansNum\":\"8\"}");
            ActivityController<IfengTabMainActivity> main = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
            main.get().findViewById(R.id.start_tab_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Waits for the first count, 5, before the answer changes.
            ShownTexts.await(main.get(), "5");

            // The new answer differs only in followNum, so seeing 6 with no 5 left proves the tab
            // fetched its counts again.
            server.put("/user/realtime_info", "guid=g7", "{\"followNum\":\"6\",\"fansNum\":\"8\"}");
            LocalBroadcastManager.getInstance(main.get()).sendBroadcast(new Intent("android.intent.action.UPDATE_FOLLOWNUM"));
            List<String> shown = ShownTexts.await(main.get(), "6");
            assertTrue(shown.toString(), shown.contains("6") && !shown.contains("5"));
            main.destroy();
        } finally {
            // In finally so the server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
