/*
 * Calls WXEntryActivity.onResp directly with a successful SendAuth response, then checks that the
 * code is stored under the app id given to ShareManager and that the activity finishes.
 */
package com.tortemex.news2.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ShareManager;
import unnamed.ThirdPartyAuthPrefs;

/**
 * WeChat's answer to a sign-in, handed to the entry screen where the WeChat SDK hands it (the
 * package's wxapi.WXEntryActivity): the code WeChat gives is kept for the login, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        // ShareManager is a singleton, so it is released after each test to keep this init out of
        // other tests.
        ShareManager.getInstance().release();
    }

    @Test
    public void anAgreedSignInKeepsWeChatsCode() {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // "wxchat" is also the key under which the stored code is read back below.
        ShareManager.getInstance().init("wxchat", login);
        Intent answer = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        // targetActivity is set only for an activity-alias, so this checks that the package-level
        // name is an alias pointing at this class.
        assertEquals(WXEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c1";

        // onResp is called by hand, skipping the SDK's intent handling.
        entry.onResp(resp);

        assertEquals("c1", ThirdPartyAuthPrefs.getWechatAnchorCode(login, "wxchat"));
        assertTrue(entry.isFinishing());
    }
}
