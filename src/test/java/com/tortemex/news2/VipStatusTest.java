/*
 * Runs the VIP flow against a LocalApiServer started from stubs/localapi/data, with Config's host
 * pointed at it before each test. The test registers a receiver on CheckNowVIPStatusBroadcast and
 * asks VIPCheckNowManager for the status. It waits until a UserCenterAdBean arrives whose
 * membership is at VIP level 0. It then buys a product through VipPayHelper and expects the
 * failure callback.
 */
package com.tortemex.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tortemex.news2.bean.VIPSquareBean;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.util.CheckNowVIPStatusBroadcast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localapi.LocalApiServer;
import unnamed.ActivityStack;
import unnamed.VipPayHelper;

/**
 * VIP: a fresh status reaches the pages that listen for it, and buying stays unpaid unless the
 * server says otherwise. (Pending: VIPCheckNowManager and VipPayHelper reach IfengNewsApp, which
 * enters the build with the cycle.)
 */
@RunWith(RobolectricTestRunner.class)
public class VipStatusTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new java.io.File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStatusIsBroadcastAndAnOrderStaysUnpaid() throws Exception {
        final List<UserCenterAdBean> received = new ArrayList<>();
        CheckNowVIPStatusBroadcast.getInstance().register(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add((UserCenterAdBean) intent.getSerializableExtra("check_now_result"));
            }
        });
        VIPCheckNowManager.Companion.getInstance().requestVipStatus();
        // The status request and its answer arrive asynchronously, so the test polls until the
        // receiver has run; reading received at once could find it empty.
        Await.until(() -> !received.isEmpty());
        assertNotNull(received.get(0).getData().getMembership());
        assertEquals(0, received.get(0).getData().getMembership().getVip_level());

        final List<String> result = new ArrayList<>();
        // Gson builds a product with only product_id "p1" set; every other field keeps its
        // default.
        VIPSquareBean.DataBean.CardListBean.ProductListBean product = new Gson().fromJson("{\"product_id\":\"p1\"}",
                VIPSquareBean.DataBean.CardListBean.ProductListBean.class);
        new VipPayHelper(null).buyProduct(product, new VipPayHelper.PayResultListener() {
            @Override
            public void onSuccess(String msg) {
                result.add("paid");
            }

            @Override
            public void onFailure(String msg) {
                result.add("unpaid");
            }
        });
        // Each round moves the main thread's clock on by 1100 ms (as ShownTexts describes
        // Await.until's step), so work the pay flow posts with a delay gets to run.
        Await.until(java.time.Duration.ofMillis(1100), () -> !result.isEmpty());
        assertEquals("unpaid", result.get(0));
    }
}
