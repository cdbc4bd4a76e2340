package com.tortemex.news2.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * WeChat Pay's answer, handed to the pay entry screen as the WeChat SDK hands it: the web
 * recharge pages hear "cancel" when the user cancelled, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aCancelledPaymentIsBroadcastAsCancel() {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat hands its answer to the package's wxapi.WXPayEntryActivity.
        Intent answer = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
        ResolveInfo entryInfo = app.getPackageManager().resolveActivity(answer, 0);
        assertEquals(WXPayEntryActivity.class.getName(), entryInfo.activityInfo.targetActivity);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        entry.onResp(resp);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.stream().filter(i -> "com.tortemex.news2.ACTION_IFENG_RECHARGE".equals(i.getAction()))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("cancel", result.getStringExtra("pay_result"));
        assertTrue(entry.isFinishing());
    }
}
