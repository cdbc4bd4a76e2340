/*
 * Runs the phone binding that follows an SMS login of an account with no bound phone. The
 * LocalApiServer is started per test, with Config's host pointed at it. setUp scripts send_sms,
 * phone_cert and a login answer with accountPhoneBinded false, which leads the SMS login to the
 * bind screen. The helper drives the login dialog through sending and verifying a code, builds
 * BindDialogActivity from the started intent and submits NEW_PHONE. Each test scripts check_phone
 * first, then checks whether a code went to the new phone.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localapi.LocalApiServer;
import unnamed.ClickGuard;
import unnamed.UserManager;

/**
 * Phone binding: an account signed in by SMS without a bound phone is asked for one, and the phone
 * typed is checked with the server before any code is sent for it; a phone the server refuses gets
 * its message and no code.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDialogActivityTest {
    private static final String PHONE = "13800138000";
    private static final String NEW_PHONE = "13900139000";

    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        // Points the app's requests at this server, before any activity is built.
        Config.setHost(server.baseUrl());
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        // Reset so the login and bind taps that follow are not dropped as repeats of a tap from an
        // earlier test.
        ClickGuard.lastClickTime = 0;
        server.put("/send_sms", "", "{\"code\":1,\"data\":{\"ccl\":\"6\"}}");
        server.put("/phone_cert", "cert=123456", "{\"code\":1,\"data\":{\"guid\":\"g9\",\"token\":\"t9\",\"nickname\":\"Zhao\"}}");
        server.put("/login", "guid=g9&token=t9",
                "{\"userinfo\":{\"guid\":\"g9\",\"token\":\"t9\",\"nickname\":\"Zhao\"},\"accountPhoneBinded\":false}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in by SMS an account that has no phone, which opens the bind screen; types NEW_PHONE there. */
    private BindDialogActivity typeNewPhoneOnTheBindScreen() throws Exception {
        LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        // Sets the dialog's mode fields directly, putting it in SMS login mode without tapping any
        // mode switch.
        login.isSmsLoginMode = true;
        login.isOtherLoginMode = false;
        login.inputEdit.setText(PHONE);
        login.findViewById(R.id.login_dialog_ok).performClick();
        // The countdown showing means the code request was answered.
        Await.until(() -> login.countDownLayout.getVisibility() == View.VISIBLE);
        // Advances the main looper's clock five seconds, so work delayed after sending the code
        // runs before the code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        login.inputEdit.setText("123456");
        login.nopwdProtocolCheckBox.setChecked(true);
        login.findViewById(R.id.login_dialog_ok).performClick();
        Intent[] next = new Intent[1];
        // Polls until a started intent appears. The array keeps it across polls, and once it is
        // set the check short-circuits, so later polls consume no further intent.
        assertTrue("no bind screen", Await.until(() -> next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null));

        BindDialogActivity bind = Robolectric.buildActivity(BindDialogActivity.class, next[0]).setup().get();
        EditText input = bind.findViewById(R.id.login_dialog_input);
        input.setText(NEW_PHONE);
        bind.findViewById(R.id.bind_dialog_ok).performClick();
        return bind;
    }

    @Test
    public void anAccountWithoutPhoneIsAskedForOneWhichTheServerChecksBeforeTheCodeIsSent() throws Exception {
        // The answer treated as acceptance: code 200 for NEW_PHONE.
        server.put("/account/check_phone", "phone=" + NEW_PHONE, "{\"code\":\"200\",\"message\":\"ok\"}");
        typeNewPhoneOnTheBindScreen();

        assertTrue("the phone was not checked", Await.until(() -> server.requests.stream()
                .anyMatch(r -> r.startsWith("POST /account/check_phone?phone=" + NEW_PHONE))));
        assertTrue("no code was sent", Await.until(() -> server.posted("/send_sms").stream()
                .anyMatch(p -> NEW_PHONE.equals(p.get("mobile")))));
    }

    @Test
    public void aPhoneTheServerKnowsIsRefusedWithItsMessage() throws Exception {
        // A refusal code with a message. The bind screen must show the message, keep its button
        // enabled and send no code.
        server.put("/account/check_phone", "phone=" + NEW_PHONE, "{\"code\":\"PhoneExists\",\"message\":\"该手机号已注册\"}");
        BindDialogActivity bind = typeNewPhoneOnTheBindScreen();

        assertTrue(Await.until(() -> ShownTexts.shows(bind.getWindow().getDecorView(), "该手机号已注册")));
        assertTrue(bind.findViewById(R.id.bind_dialog_ok).isEnabled());
        // noneMatch only excludes NEW_PHONE. The login in the helper already posted a code for
        // PHONE.
        assertTrue(server.posted("/send_sms").stream().noneMatch(p -> NEW_PHONE.equals(p.get("mobile"))));
    }
}
