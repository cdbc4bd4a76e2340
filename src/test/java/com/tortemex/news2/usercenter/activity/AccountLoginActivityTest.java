/*
 * Tests the password login reached from the settings screen's account row, against the local API
 * rule with a new RSA key pair in every test. setUp publishes the public key through a system
 * property and clears the cached cipher, so the app encrypts with this key and opened can decrypt
 * what was posted with the private key. The first test scripts a token, user info and a login
 * answer, then checks the signed-in user, the result code, the decrypted fields and a later
 * creative_config request. The second stops the server and checks the failure toast. tearDown
 * undoes the property and the cache.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.SettingActivity;
import com.tortemex.news2.usercenter.utils.UserSecureParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import localapi.LocalApiServer;

import unnamed.DesCipher;
import unnamed.UserManager;

/**
 * The login page as a signed-out user reaches it (the settings page's account row routes "login"):
 * the password login sends the account and password, signed, and the account the server answers
 * for is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    /**
     * System property holding the Base64 public key whose private half opened uses to read posted
     * fields.
     */
    private static final String KEY_SETTING = "secure.packet.publicKey";

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        // Starts signed out, because the settings row must route to login and isLogin is asserted
        // later.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A new pair in every test, so posted fields can only be read with this test's private
        // key.
        keys = generator.generateKeyPair();
        System.setProperty(KEY_SETTING, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        // Drops any cipher left from an earlier test, so the next one is built from the key just
        // set.
        UserSecureParam.redPacketCipher = null;
    }

    @After
    public void tearDown() {
        // Clears what setUp set, so the key and cipher do not carry into other tests in the same
        // JVM.
        System.clearProperty(KEY_SETTING);
        UserSecureParam.redPacketCipher = null;
    }

    @Test
    public void aPasswordLoginFromTheSettingsSignsTheUserIn() throws Exception {
        // The answers chain the login: the first /login answer gives token t9, /user/info for t9
        // gives guid g9, and /login with guid and token gives the user record.
        server.put("/login", "", "{\"code\":\"200\",\"data\":{\"token\":\"t9\"}}");
        server.put("/user/info", "token=t9", "{\"code\":\"200\",\"data\":{\"guid\":\"g9\",\"nickname\":\"Zhao\"}}");
        server.put("/login", "guid=g9&token=t9",
                "{\"userinfo\":{\"guid\":\"g9\",\"token\":\"t9\",\"nickname\":\"Zhao\"},\"accountPhoneBinded\":true}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets the settings page finish its posted startup work before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_account_bind).performClick();
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class, toLogin).setup().get();
        // Switches the page to password mode. The next check confirms that mode's texts are on
        // screen.
        page.findViewById(R.id.account_pw_login).performClick();
        List<String> shown = ShownTexts.of(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("登录", "忘记密码", "手机验证码登录", "显示密码")));
        ((EditText) page.findViewById(R.id.ul_input_user_account)).setText("13800138000");
        ((EditText) page.findViewById(R.id.ul_input_user_password)).setText("secret1");
        ((CheckBox) page.findViewById(R.id.cb_login_default)).setChecked(true);
        page.findViewById(R.id.ul_button_login).performClick();
        // Login runs asynchronously, and the page finishing marks it done, so the state checks
        // after it can run.
        Await.until(page::isFinishing);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("g9", UserManager.getInstance().getValue("uid"));
        // 101 is the result code the login page sets on success, checked here as a bare number.
        assertEquals(101, shadowOf(page).getResultCode());
        // The first POST to /login is the password login. Its account and password can only be
        // read after opened decrypts them.
        String sent = opened(server.posted("/login").get(0));
        assertTrue(sent, sent.contains("account=13800138000") && sent.contains("password=secret1"));
        // The signed-in user's reward search settings are asked for by the user's id and the time.
        assertTrue(Await.until(() -> server.requests.stream().anyMatch(r -> r.contains("/reward/creative_config"))));
        String config = server.requests.stream().filter(r -> r.contains("/reward/creative_config")).findFirst().get();
        // The query after '?' is parsed so userId and time are checked separately. time must be
        // all digits: "123" passes, while "" or "12a" fails.
        Map<String, String> params = LocalApiServer.parseQuery(config.substring(config.indexOf('?') + 1));
        assertEquals(config, "g9", params.get("userId"));
        assertTrue(config, params.get("time").matches("\\d+"));
    }

    @Test
    public void aPasswordLoginTheServerCannotAnswerSaysItFailed() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_account_bind).performClick();
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class, toLogin).setup().get();
        page.findViewById(R.id.account_pw_login).performClick();
        ((EditText) page.findViewById(R.id.ul_input_user_account)).setText("13800138000");
        ((EditText) page.findViewById(R.id.ul_input_user_password)).setText("secret1");
        ((CheckBox) page.findViewById(R.id.cb_login_default)).setChecked(true);
        server.stop(); // the server is out of reach: the login request fails with no answer
        page.findViewById(R.id.ul_button_login).performClick();

        // Failure shows only as a toast. Waiting for it also ensures the request has ended before
        // the two state checks run.
        assertTrue(Await.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(page.isFinishing());
    }

    /** The signed fields of a post, read back as the server would with its private key. */
    private String opened(Map<String, String> post) throws Exception {
        // encrypt_key carries the DES key encrypted with the published RSA public key, so only
        // this test's private key can recover it.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String desKey = new String(rsa.doFinal(Base64.decode(post.get("encrypt_key"), Base64.NO_WRAP)), "UTF-8");
        // The recovered DES key is passed as both arguments to DesCipher.create, and the result
        // decrypts secure_params into the query-style string checked above.
        return DesCipher.create(desKey, desKey).decrypt(post.get("secure_params"));
    }
}
