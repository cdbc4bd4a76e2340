/*
 * Opens the VIP code exchange page the way the mine tab does and checks its three paths. The first
 * sends a typed code and shows the product the server names in a toast. The second follows the
 * records link to the list of exchanged codes, and the third follows the instructions link to the
 * server's rules text. Each test starts its own local server and points Config at it, registers or
 * loads the answers it needs, and then opens the page through the router.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import localapi.LocalApiServer;
import unnamed.IntentRouter;

/**
 * Redeeming a VIP code, opened from the mine tab through the router ("vip_code_exchange"): the
 * typed code reaches the server, and the server's answer names what was opened; the page's
 * records link lists the codes exchanged, and its instructions link opens the server's exchange
 * rules.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCodeExchangeTest {
    private LocalApiServer server;
    private ActivityController<VIPCodeExchangeActivity> page;

    @Before
    public void setUp() throws Exception {
        // Config.setHost points the app's requests at this server; the server is stopped in
        // tearDown.
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        if (page != null) {
            // Only destroy is called, after the activity has come through setup.
            page.destroy();
        }
        server.stop();
    }

    private void openFromTheMineTab() {
        // A bare Activity stands in as the caller's context, so the started intent is recorded on
        // its shadow.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Extension link = new Extension();
        link.setType("vip_code_exchange");
        link.getPageStatisticBean().setRef("mine");
        // The test fails unless openByType reports that it handled the "vip_code_exchange" type;
        // the ref "mine" set above travels in the link's statistics bean.
        assertTrue(IntentRouter.openByType(mine, link, 7));
        Intent next = shadowOf(mine).getNextStartedActivity();
        page = Robolectric.buildActivity(VIPCodeExchangeActivity.class, next).setup();
    }

    @Test
    public void theTypedCodeReachesTheServerAndItsProductIsShown() throws Exception {
        // The answer is keyed on code=VIP2026, so the page receives a product only if the typed
        // text is the code it sends.
        server.put("/vip/code_exchange", "code=VIP2026",
                "{\"code\":200,\"msg\":\"ok\",\"data\":{\"product_name\":\"月卡\"}}");
        openFromTheMineTab();

        ((EditText) page.get().findViewById(R.id.et_input_vip_code)).setText("VIP2026");
        page.get().findViewById(R.id.btn_exchange_vip_code).performClick();
        // The result of the wait is ignored, so the assertion that follows is what fails if the
        // toast never shows the composed message.
        Await.until(Duration.ofMillis(10), () -> "兑换成功，已开通月卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换成功，已开通月卡", ShadowToast.getTextOfLatestToast());
        // The first body posted to the exchange path must carry the typed code in its code field.
        Map<String, String> post = server.posted("/vip/code_exchange").get(0);
        assertEquals("VIP2026", post.get("code"));
    }

    @Test
    public void theRecordsLinkListsTheUsersExchangedCodes() throws Exception {
        // pageSum 1 makes this page of one record the whole list, so only page 1 is registered.
        server.put("/vip/code_exchange_list", "page=1", "{\"pageSum\":1,\"data\":[{\"title\":\"月卡\","
                + "\"code\":\"VIP2026\",\"time\":\"2026-01-02\"}]}");
        openFromTheMineTab();
        page.get().findViewById(R.id.tv_vip_exchange_view_list).performClick();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        VIPCodeExchangeListActivity records = Robolectric.buildActivity(VIPCodeExchangeListActivity.class, next).setup().get();

        List<String> shown = ShownTexts.await(records, "VIP2026");
        assertTrue(shown.toString(), shown.containsAll(List.of("月卡", "VIP2026", "2026-01-02")));
    }

    @Test
    public void theInstructionsLinkShowsTheServersExchangeRules() throws Exception {
        // The rules text comes from the data directory loaded here, not from an answer put in the
        // test.
        server.load(new File("stubs/localapi/data"));
        openFromTheMineTab();
        page.get().findViewById(R.id.ll_vip_exchange_instruction).performClick();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        VIPRuleInstructionActivity rules = Robolectric.buildActivity(VIPRuleInstructionActivity.class, next).setup().get();

        TextView text = rules.findViewById(R.id.tv_vip_exchange_instruction_text);
        // The rules load asynchronously, so the test waits for a later sentence and then checks
        // how the text begins and what the title bar reads.
        Await.until(Duration.ofMillis(10), () -> text.getText().toString().contains("每个兑换码只能兑换一次"));
        assertTrue(text.getText().toString().startsWith("兑换码仅限登录账号使用"));
        assertEquals("兑换说明", ((TextView) rules.findViewById(R.id.toptitle)).getText().toString());
    }
}
