/*
 * Calls LoginHelper's requestCaptcha, sendSms and sendVerifyRequest against a /send_sms route on a
 * LocalApiServer set as Config's host, and reads the outcome through a Heard listener.
 * Heard.success is a Boolean that stays null until onSmsSent fires, so the tests wait for it to
 * become non-null. The server's answer chooses the branch: code 1 is a sent code, code 0 with
 * msgcode 9005 is a refusal, and code 0 with msgcode 5013 shows the picture captcha dialog and
 * posts to /graph_code instead of reporting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import localapi.LocalApiServer;

/**
 * Requesting the SMS code of a phone login: the code is sent by the server of Config.SEND_SMS_URL,
 * which may ask for the picture captcha first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    private static final String PHONE = "13800138000";

    private LocalApiServer server;
    private Activity activity;

    /** What the screen heard. */
    static class Heard implements LoginHelper.LoginListener {
        /**
         * A Boolean rather than a boolean, so null can mean that no result has been heard.
         */
        Boolean success;
        String message;
        int codeLength;

        @Override
        public void onSmsSent(boolean success, String message, int codeLength) {
            this.success = success;
            this.message = message;
            this.codeLength = codeLength;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCodeGoesOutWithTheLengthTheServerGives() throws Exception {
        // data.ccl holds the code length as the string "4", which reaches the listener as the int
        // 4.
        server.put("/send_sms", "mobile=" + PHONE, "{\"code\":1,\"message\":\"sent\",\"data\":{\"ccl\":\"4\"}}");
        Heard heard = new Heard();

        new LoginHelper(activity, heard).requestCaptcha(PHONE);
        Await.until(() -> heard.success != null);

        assertEquals(Boolean.TRUE, heard.success);
        assertEquals(4, heard.codeLength);
        assertEquals("sent", heard.message);
        List<Map<String, String>> posts = server.posted("/send_sms");
        assertEquals(1, posts.size());
        assertEquals(PHONE, posts.get(0).get("mobile"));
        // Without a captcha request, the post carries no "captcha_id" field.
        assertNull(posts.get(0).get("captcha_id"));
    }

    @Test
    public void aRefusalReachesTheScreenWithTheServersMessage() throws Exception {
        server.put("/send_sms", "", "{\"code\":0,\"msgcode\":\"9005\",\"message\":\"too many\"}");
        Heard heard = new Heard();

        // sendSms goes to the same route directly; the refusal's message is passed on unchanged.
        new LoginHelper(activity, heard).sendSms(PHONE);
        Await.until(() -> heard.success != null);

        assertEquals(Boolean.FALSE, heard.success);
        assertEquals("too many", heard.message);
    }

    @Test
    public void whenTheServerAsksForTheCaptchaItIsShownInsteadOfAResult() throws Exception {
        server.put("/send_sms", "", "{\"code\":0,\"msgcode\":\"5013\",\"message\":\"captcha\"}");
        Heard heard = new Heard();
        LoginHelper helper = new LoginHelper(activity, heard);
        // The captcha is not enabled until the server asks for it.
        assertFalse(helper.isCaptchaEnabled());

        helper.sendVerifyRequest(PHONE);
        // The wait needs both the dialog and its request to /graph_code, since the two may not
        // happen at the same moment.
        Await.until(() -> helper.graphCodeDialog != null && !server.posted("/graph_code").isEmpty());

        assertTrue(helper.needsVerification());
        assertTrue(helper.graphCodeDialog.isShowing());
        // The dialog is tagged with the phone number it was opened for.
        assertEquals(PHONE, helper.graphCodeDialog.sourceTag);
        assertFalse(server.posted("/graph_code").isEmpty());
        // Showing the captcha replaces the result, so onSmsSent was never called.
        assertNull(heard.success);
    }
}
