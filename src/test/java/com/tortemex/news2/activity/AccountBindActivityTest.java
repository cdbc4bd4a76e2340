package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import localapi.LocalApiServer;
import unnamed.UserManager;

/**
 * The account binding screen of a signed-in user, opened from the settings: the phone and the
 * platforms the server has bound to the account are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBoundPhoneAndPlatformsAreShown() throws Exception {
        server.put("/account_bind", "", "{\"code\":200,\"data\":{\"mobile\":\"13800138000\","
                + "\"sns\":[{\"name\":\"weixin\",\"nickname\":\"微信小赵\"}]}}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_account_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        AccountBindActivity page = Robolectric.buildActivity(AccountBindActivity.class, intent).setup().get();
        List<String> shown = ShownTexts.await(page, "微信小赵");
        assertTrue(shown.toString(), shown.contains("微信小赵") && shown.contains("138****8000"));
        // The rows the server names no account for say so.
        assertTrue(shown.toString(), shown.containsAll(List.of("微信", "QQ", "微博", "未绑定")));
    }
}
