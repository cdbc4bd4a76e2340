/*
 * Opens the VIP purchase history through the router and checks that every purchase the server
 * returns is listed. setUp signs a user in and registers a one-page purchase list for page 1. The
 * test routes an Extension of type "vipbuyhistory", checks which activity the started intent
 * names, builds that activity from the intent, and waits until both titles are shown. tearDown
 * tears the activity down and clears the stored user.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.IntentRouter;
import unnamed.UserManager;

/** The VIP buy history job: the member's purchases, as the server keeps them, are listed with their prices. */
@RunWith(RobolectricTestRunner.class)
public class VIPBuyHistroryActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<VIPBuyHistroryActivity> controller;

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // is_end is "1", so this single page of two purchases is the whole history and page 1 is
        // the only query registered.
        server.put("/vip/buy_history", "page=1", "{\"data\":{\"is_end\":\"1\",\"list\":["
                + "{\"title\":\"月度会员\",\"price\":\"30\",\"time\":\"2026-11-01\"},"
                + "{\"title\":\"年度会员\",\"price\":\"288\",\"time\":\"2026-12-01\"}]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is taken down through pause, stop and destroy so it does not outlive
            // the test that built it.
            controller.pause().stop().destroy();
        }
        // The signed-in uid and token live in the shared UserManager, so they are cleared here so
        // that later tests start signed out.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void thePurchasesAreListed() throws Exception {
        Extension link = new Extension();
        link.setType("vipbuyhistory");
        // startActivity returns true only when the router handled the type, and it starts the
        // activity on the application context, which is why the next intent is read from the
        // application's shadow.
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), link));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VIPBuyHistroryActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(VIPBuyHistroryActivity.class, next).setup();

        // The wait is for the second title, so by then both rows of the list have been bound.
        List<String> shown = ShownTexts.await(controller.get(), "年度会员");
        assertTrue(shown.toString(), shown.contains("月度会员") && shown.contains("年度会员"));
    }
}
