/*
 * Drives the SMS login sheet against a fresh local API server for each test, with Config pointed
 * at it and the stored user cleared. Canned replies cover sending the code, checking it and the
 * follow-up login. requestCode types the phone, taps OK and waits until the server has a send
 * request for that phone and the countdown is visible. Each test then types a code, ticks the
 * protocol box and taps OK again. The server gives the success reply to /phone_cert only for this
 * phone with 123456, so 654321 gets the failure body.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import localapi.LocalApiServer;
import unnamed.ClickGuard;
import unnamed.UserManager;

/**
 * The login sheet's SMS login against the local API server: the code is sent to the phone, and the
 * code the server holds for it signs the user in; any other code does not.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogActivityTest {
    private static final String PHONE = "13800138000";

    private LocalApiServer server;
    private LoginDialogActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        // Set before the activity is built below, so the sheet's requests go to this server.
        Config.setHost(server.baseUrl());
        // Starting signed out means the isLogin assertion in the success test can only pass if
        // this login set it.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        // The clock starts again with every test, but the last accepted tap is kept in a static.
        ClickGuard.lastClickTime = 0;
        server.put("/send_sms", "", "{\"code\":1,\"data\":{\"ccl\":\"6\"}}");
        // The failure reply is what the wrong-code tests receive for 654321; the entry on the next
        // line is tied to this phone and 123456 only.
        server.put("/phone_cert", "", "{\"code\":0,\"message\":\"验证码错误\"}");
        server.put("/phone_cert", "mobile=" + PHONE + "&cert=123456",
                "{\"code\":1,\"data\":{\"guid\":\"g9\",\"token\":\"t9\",\"nickname\":\"Zhao\",\"mobile\":\"" + PHONE + "\"}}");
        // Answers a login request carrying the guid g9 and token t9 from the successful code
        // check; its userinfo is what the success test reads back from UserManager.
        server.put("/login", "guid=g9&token=t9",
                "{\"userinfo\":{\"guid\":\"g9\",\"token\":\"t9\",\"nickname\":\"Zhao\",\"phone\":\"" + PHONE + "\"},\"accountPhoneBinded\":true}");
        // setup() runs create, start and resume; the mode flags are set afterwards so the OK
        // button takes the SMS code path.
        ActivityController<LoginDialogActivity> controller = Robolectric.buildActivity(LoginDialogActivity.class).setup();
        activity = controller.get();
        activity.isSmsLoginMode = true;
        activity.isOtherLoginMode = false;
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so this one is stopped here.
        server.stop();
    }

    /**
     * Sends the code request and leaves the sheet in its code-entry state, ready for a second tap
     * on the same OK button.
     */
    private void requestCode() throws InterruptedException {
        activity.inputEdit.setText(PHONE);
        activity.findViewById(R.id.login_dialog_ok).performClick();
        // Another screen's late request may reach this server too: the code is asked for this phone.
        Await.until(() -> server.posted("/send_sms").stream().anyMatch(p -> PHONE.equals(p.get("mobile")))
                && activity.countDownLayout.getVisibility() == View.VISIBLE);
        // Repeats the first half of the wait, so that on a timeout the failure message lists every
        // body posted to /send_sms.
        assertTrue(server.posted("/send_sms").toString(),
                server.posted("/send_sms").stream().anyMatch(p -> PHONE.equals(p.get("mobile"))));
        // The user takes a while to type the code that arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void theCodeTheServerHoldsSignsTheUserIn() throws Exception {
        requestCode();
        activity.inputEdit.setText("123456");
        activity.nopwdProtocolCheckBox.setChecked(true);
        activity.findViewById(R.id.login_dialog_ok).performClick();
        // The sheet finishing marks the end of the login flow; only then are the stored user and
        // the result code read.
        Await.until(activity::isFinishing);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("g9", UserManager.getInstance().getValue("uid"));
        assertEquals("Zhao", UserManager.getInstance().getString("nickname"));
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCodeIsCheckedWithThePhoneNumber() throws Exception {
        requestCode();
        activity.inputEdit.setText("654321");
        activity.nopwdProtocolCheckBox.setChecked(true);
        activity.findViewById(R.id.login_dialog_ok).performClick();
        // Only the body of the check request is asserted, so the wait ends as soon as one has
        // arrived, not when its reply is handled.
        Await.until(() -> !server.posted("/phone_cert").isEmpty());

        assertEquals(PHONE, server.posted("/phone_cert").get(0).get("mobile"));
    }

    @Test
    public void aWrongCodeSignsNobodyIn() throws Exception {
        requestCode();
        activity.inputEdit.setText("654321");
        activity.nopwdProtocolCheckBox.setChecked(true);
        activity.findViewById(R.id.login_dialog_ok).performClick();
        // The tip becoming visible shows the failure reply was handled; the sheet must then stay
        // open with nobody signed in.
        Await.until(() -> activity.tipText.getVisibility() == View.VISIBLE);

        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
        // The tip text is exactly the message field of the failure reply put in setUp.
        assertEquals("验证码错误", activity.tipText.getText().toString());
    }
}
