/*
 * Drives AccountBindActivity the way the settings screen opens it, with LocalApiRule answering
 * /account_bind, /wechat_bind and /wechat_unbind. setUp signs in user g9 with token t9. It also
 * publishes a fresh RSA public key in a system property and clears UserSecureParam's cached
 * cipher; tearDown undoes both. Each test opens SettingActivity, taps its account-bind row and
 * builds the screen from the intent that tap started. It then checks the shown texts, the latest
 * toast or the requests the server received.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.utils.UserSecureParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.List;

import unnamed.ThirdPartyAuthPrefs;
import unnamed.UserManager;

/**
 * The account binding screen of a signed-in user, opened from the settings: the phone and the
 * platforms the server has bound to the account are shown, and the sign-in account that the
 * server refuses to unbind stays bound with words that say so.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {
    /**
     * System property that holds this run's public key; it is set in setUp and cleared in tearDown
     * so no other test sees it.
     */
    private static final String KEY_SETTING = "secure.packet.publicKey";

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // The key that signed account requests (an unbind) are sent with.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // Only the public half is published, X.509-encoded and in Base64 with no line wraps.
        System.setProperty(KEY_SETTING, Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        // Clearing the cached cipher means one made by an earlier test is not reused alongside
        // this run's key.
        UserSecureParam.redPacketCipher = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(KEY_SETTING);
        UserSecureParam.redPacketCipher = null;
    }

    private AccountBindActivity openFromSettings() throws Exception {
        return openFromSettings("{\"code\":200,\"data\":{\"mobile\":\"13800138000\","
                + "\"sns\":[{\"name\":\"weixin\",\"nickname\":\"微信小赵\"}]}}");
    }

    /** The screen as the settings open it, the server answering its bind state with answer. */
    private AccountBindActivity openFromSettings(String answer) throws Exception {
        server.put("/account_bind", "", answer);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling the main looper runs the settings screen's posted work before the row is clicked,
        // and again afterwards so the click's startActivity has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_account_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent comes from the application's record of started activities, so the bind screen
        // gets the same extras the settings screen gave it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AccountBindActivity.class, intent).setup().get();
    }

    @Test
    public void theBoundPhoneAndPlatformsAreShown() throws Exception {
        AccountBindActivity page = openFromSettings();
        List<String> shown = ShownTexts.await(page, "微信小赵");
        // The phone 13800138000 is shown masked as 138****8000: the first three and last four
        // digits are kept and the middle four are starred.
        assertTrue(shown.toString(), shown.contains("微信小赵") && shown.contains("138****8000"));
        // The rows the server names no account for say so.
        assertTrue(shown.toString(), shown.containsAll(List.of("微信", "QQ", "微博", "未绑定")));
    }

    @Test
    public void aUserWithNoPhoneBoundIsSentFromThePhoneRowToBindOne() throws Exception {
        // The answer has no mobile field, so the phone row shows 未绑定 and clicking it must start
        // BindActivity.
        AccountBindActivity page = openFromSettings("{\"code\":200,\"data\":{"
                + "\"sns\":[{\"name\":\"weixin\",\"nickname\":\"微信小赵\"}]}}");
        ShownTexts.await(page, "微信小赵");
        View phoneRow = page.findViewById(R.id.phone_num_btn);
        assertTrue(ShownTexts.of(phoneRow).toString(), ShownTexts.of(phoneRow).contains("未绑定"));
        phoneRow.performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPlatformTheServerBindsWithoutANicknameIsShownBound() throws Exception {
        // The bind state names a phone but no platform, so the WeChat row starts unbound and its
        // click binds rather than unbinds.
        AccountBindActivity page = openFromSettings("{\"code\":200,\"data\":{\"mobile\":\"13800138000\",\"sns\":[]}}");
        ShownTexts.await(page, "138****8000");
        // WeChat's answer page has left its code; the server answers the bind with a plain 200.
        ThirdPartyAuthPrefs.saveWechatAnchorCode(page, "wxchat", "code9");
        page.findViewById(R.id.wxchat_bind_btn).performClick();

        assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Exactly one POST to /wechat_bind shows the click sent a single bind request.
        assertEquals(1, server.posted("/wechat_bind").size());
    }

    @Test
    public void theSignInAccountRefusedToUnbindSaysSoAndStaysBound() throws Exception {
        // Registered before the screen opens. The unbind answer's code is the string
        // NotAllowToUnbindOauth, not 200.
        server.put("/wechat_unbind", "", "{\"code\":\"NotAllowToUnbindOauth\"}");
        AccountBindActivity page = openFromSettings();
        ShownTexts.await(page, "微信小赵");
        page.findViewById(R.id.wxchat_bind_btn).performClick();
        // WeChat is bound here, so the click opens a confirmation dialog; its ok button sends the
        // unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        assertTrue(Await.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("正在使用微信登录，无法解除绑定", ShadowToast.getTextOfLatestToast());
        // The nickname is still shown, so the refused unbind has left the row bound.
        assertTrue(ShownTexts.of(page.getWindow().getDecorView()).contains("微信小赵"));
    }
}
