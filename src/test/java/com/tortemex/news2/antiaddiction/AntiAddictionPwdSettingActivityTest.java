/*
 * Checks that a signed-in user's teen-mode password goes to the server before the mode turns on.
 * openPasswordPage walks from the settings page to the password page, types 2468 and presses next;
 * the tests then read what the local server received on /anti_addiction_bind, or set what it
 * answers. setUp signs in user g9 and turns the mode off, and tearDown clears both, so each test
 * starts signed in with the mode off.
 */
package com.tortemex.news2.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.antiaddiction.widget.VerifyEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import unnamed.AntiAddictionManager;
import unnamed.UserManager;

/**
 * A signed-in user turning teen mode on: the password set on the password page is bound to the
 * account by the server, and teen mode is on only once the server has agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionPwdSettingActivityTest {
    /**
     * Records posted forms, so the bind request can be read back with posted(path).
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        AntiAddictionManager.getInstance().setEnabled(false);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clear();
        AntiAddictionManager.getInstance().setEnabled(false);
    }

    private AntiAddictionPwdSettingActivity openPasswordPage() {
        AntiAddictionSettingActivity settings = Robolectric.buildActivity(AntiAddictionSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.openAntiAddictionTv).performClick();
        // The password page is built from the intent the settings click started, so any extras
        // that click added reach it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        AntiAddictionPwdSettingActivity page = Robolectric.buildActivity(AntiAddictionPwdSettingActivity.class, next).setup().get();
        ((VerifyEditText) page.findViewById(R.id.pwdEt)).setText("2468");
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.nextTv).performClick();
        return page;
    }

    @Test
    public void thePasswordIsBoundToTheAccount() throws Exception {
        AntiAddictionPwdSettingActivity page = openPasswordPage();

        // Polled because the bind is answered off the main thread; the mode turns on only after
        // the server's reply.
        assertTrue("teen mode did not turn on", Await.until(() -> AntiAddictionManager.getInstance().isEnabled()));
        Map<String, String> bind = server.posted("/anti_addiction_bind").get(0);
        assertEquals("g9", bind.get("userID"));
        // The password sent is neither the typed 2468 nor empty, so it goes out in some other
        // form, while the local copy checked next keeps 2468 as typed.
        assertFalse(bind.toString(), "2468".equals(bind.get("password")) || bind.get("password").isEmpty());
        assertEquals("2468", AntiAddictionManager.getInstance().getLocalPassword());
        // On success the page finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusalLeavesTeenModeOffAndSaysWhy() throws Exception {
        // The server answers the bind with code "0" and a message; the asserts below show that
        // this code counts as a refusal.
        server.put("/anti_addiction_bind", "", "{\"code\":\"0\",\"msg\":\"绑定失败\"}");
        AntiAddictionPwdSettingActivity page = openPasswordPage();

        // Polled until the toast shows the server's msg text unchanged.
        assertTrue(Await.until(() -> "绑定失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(AntiAddictionManager.getInstance().isEnabled());
        // On refusal the page stays open.
        assertFalse(page.isFinishing());
    }
}
