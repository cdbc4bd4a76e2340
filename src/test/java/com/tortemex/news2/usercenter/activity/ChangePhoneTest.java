/*
 * Walks a signed-in user's phone change across three screens. AccountBindActivity shows the masked
 * old phone, ChangePhoneStep1Activity sends and checks a code for it, and ChangePhoneStep2Activity
 * binds the new phone with the auth token step 1 got. Each screen is built from the intent the
 * previous one started, fetched with next. As in the login test, a new RSA public key is set as a
 * system property, so opened can decrypt the fields posted to check_sms_code and bind_phone_auth.
 * setUp signs in uid g9 with token t9 and scripts the three server answers.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.AccountBindActivity;
import com.tortemex.news2.usercenter.utils.UserSecureParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;

import javax.crypto.Cipher;

import unnamed.ClickGuard;
import unnamed.DesCipher;
import unnamed.UserManager;

/**
 * Changing the bound phone of a signed-in user, from the account binding screen: a code sent to
 * the old phone is checked with the server, whose auth token then binds the new phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private static final String OLD_PHONE = "13800138000";
    private static final String NEW_PHONE = "13900139000";

    private static final String KEY_SETTING = "secure.packet.publicKey";

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        // Stores uid and token directly so the screens act for a signed-in user. t9 reappears in
        // the decrypted fields.
        user.putString("uid", "g9");
        user.putString("token", "t9");
        ClickGuard.lastClickTime = 0;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        System.setProperty(KEY_SETTING, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        UserSecureParam.redPacketCipher = null;
        // The bound phone is shown masked to its first three and last four digits: 13800138000
        // becomes 138****8000.
        server.put("/account_bind", "", "{\"code\":200,\"data\":{\"mobile\":\"" + OLD_PHONE + "\"}}");
        // Auth token a7 must reach step 2 as the rebind_phone_auth_token extra and come back at
        // the start of the bind_phone_auth fields.
        server.put("/check_sms_code", "", "{\"code\":200,\"data\":{\"authtoken\":\"a7\"}}");
        server.put("/bind_phone_auth", "", "{\"code\":200,\"msg\":\"ok\"}");
    }

    @After
    public void tearDown() {
        System.clearProperty(KEY_SETTING);
        UserSecureParam.redPacketCipher = null;
    }

    /** The signed fields of a post, read back as the server would with its private key. */
    private String opened(Map<String, String> post) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String desKey = new String(rsa.doFinal(Base64.decode(post.get("encrypt_key"), Base64.NO_WRAP)), "UTF-8");
        return DesCipher.create(desKey, desKey).decrypt(post.get("secure_params"));
    }

    private Intent next(android.app.Activity page) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls until the screen starts another activity. Once found, the array keeps it and the
        // short-circuit stops further polls from consuming more intents.
        Await.until(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        // The polling result is not used, so a timeout is reported here as no next screen.
        assertNotNull("no next screen", next[0]);
        return next[0];
    }

    @Test
    public void theOldPhonesCodeLeadsToBindingTheNewPhone() throws Exception {
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        assertTrue(ShownTexts.await(bind, "138****8000").contains("138****8000"));
        bind.findViewById(R.id.phone_num_btn).performClick();

        ChangePhoneStep1Activity step1 = Robolectric.buildActivity(ChangePhoneStep1Activity.class, next(bind)).setup().get();
        assertTrue(((TextView) step1.findViewById(R.id.tv_user_phone_tip)).getText().toString().endsWith("138****8000"));
        step1.findViewById(R.id.tv_getSmscode).performClick();
        // A running countdown marks that the code request was answered.
        assertTrue("the code was not sent", Await.until(() -> step1.countdownSeconds > 0));
        // containsValue passes whichever posted field carries the phone.
        assertTrue(server.posted("/send_sms").stream().anyMatch(p -> p.containsValue(OLD_PHONE)));
        ((EditText) step1.findViewById(R.id.edit_login_nopasswd_smscode)).setText("123456");
        step1.findViewById(R.id.btn_next_step).performClick();

        Intent toStep2 = next(step1);
        assertEquals("a7", toStep2.getStringExtra("rebind_phone_auth_token"));
        // guid is a plain field. mobile, sms, token and sign are readable only inside the
        // encrypted params.
        Map<String, String> check = server.posted("/check_sms_code").get(0);
        assertEquals("g9", check.get("guid"));
        // The & on both sides makes each value a whole field, so a longer number containing the
        // phone would not match. sms, token and sign must come in that order.
        assertTrue(opened(check), opened(check).contains("&mobile=" + OLD_PHONE + "&")
                && opened(check).contains("&sms=123456&token=t9&sign="));

        ChangePhoneStep2Activity step2 = Robolectric.buildActivity(ChangePhoneStep2Activity.class, toStep2).setup().get();
        ((EditText) step2.findViewById(R.id.edt_login_nopasswd_phone)).setText(NEW_PHONE);
        step2.findViewById(R.id.tv_getSmscode).performClick();
        // Same check as step 1: a started countdown marks that the code for the new phone was
        // sent.
        assertTrue("the code was not sent", Await.until(() -> step2.countdown > 0));
        assertTrue(server.posted("/send_sms").stream().anyMatch(p -> p.containsValue(NEW_PHONE)));
        ((EditText) step2.findViewById(R.id.edit_login_nopasswd_smscode)).setText("654321");
        step2.findViewById(R.id.btn_commit).performClick();

        Intent back = next(step2);
        String rebind = opened(server.posted("/bind_phone_auth").get(0));
        // authtoken must lead the fields, tying this rebind to the check made in step 1.
        assertTrue(rebind, rebind.startsWith("authtoken=a7&") && rebind.contains("&mobile=" + NEW_PHONE + "&")
                && rebind.contains("&sms=654321&token=t9&sign="));
        assertEquals(AccountBindActivity.class.getName(), back.getComponent().getClassName());
        // Binding returns to the account binding screen and stores the new phone under
        // user_bind_phone_num.
        assertEquals(NEW_PHONE, UserManager.getInstance().getValue("user_bind_phone_num"));
    }
}
