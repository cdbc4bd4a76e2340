/*
 * Opens the task tab's pages the way their callers do and checks what they show from the local
 * server's answers; user g1 with token t1 is saved before each test and cleared after it. The ten
 * red packets and market forecast tests build the activity from a started intent and wait for a
 * text view to get its server data. The two web task tests reach the bottom web view's TaskPage
 * script interface by reflection and call it as a panel script would. openUrl loads a page into
 * the upper web view, and setRetainUserTxt supplies the words of the leave dialog. The market test
 * then signs a bet with a freshly generated RSA key and waits for the server to receive it.
 */
package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.MarketForecast;
import com.tortemex.news2.bean.UserLoginInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity;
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

import java.lang.reflect.Method;
import java.security.KeyPairGenerator;
import java.time.Duration;

import unnamed.AdvertDialogUtils;
import unnamed.ClickGuard;
import unnamed.IntentRouter;
import unnamed.UserDeviceInfoProvider;

/**
 * The task tab's own pages, opened as the tab opens them for a signed-in user: the ten red
 * packets page shows the day's progress and reward from the server's list, and the web task page
 * (a "browse hot articles" task) loads its task panel, whose script opens the task's page above it;
 * the market forecast, opened by its link, shows the
 * index, its score and the gold balance from the server's market info.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPagesTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserLoginInfo user = new UserLoginInfo();
        user.setGuid("g1");
        user.setToken("t1");
        // Saved as signed in so the pages send their user requests.
        UserDeviceInfoProvider.saveUserInfo(user, true);
    }

    @After
    public void tearDown() {
        UserDeviceInfoProvider.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tenRedPacketsShowsTheDaysProgressAndReward() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches from the given activity, so the next intent is read from that activity's
        // shadow.
        TenRedPacketsActivity.Companion.start(tab);
        Intent next = shadowOf(tab).getNextStartedActivity();
        TenRedPacketsActivity page = Robolectric.buildActivity(TenRedPacketsActivity.class, next).setup().get();

        TextView times = page.findViewById(R.id.task_ten_red_packets_times_tv);
        // Waits until the progress reads 3/10 before the reward is read, so both come from the
        // same answer.
        assertTrue(Await.until(Duration.ofMillis(10), () -> "3/10".contentEquals(times.getText())));
        assertEquals("3角", ((TextView) page.findViewById(R.id.task_ten_red_packets_cash_tv)).getText().toString());
    }

    @Test
    public void aWebTaskLoadsItsPanelAndThePanelOpensThePage() throws Exception {
        // A "browse hot articles" task row opens its task's address.
        AdvertDialogUtils.INSTANCE.openHotArticle(RuntimeEnvironment.getApplication(), server.baseUrl() + "/task/panel.html", "gift");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebTaskActivity page = Robolectric.buildActivity(WebTaskActivity.class, open).setup().get();
        WebView panel = page.findViewById(R.id.bottomWebView);
        // The panel web view loads the task address it was opened with.
        assertEquals(server.baseUrl() + "/task/panel.html", shadowOf(panel).getLastLoadedUrl());

        // The panel's script calls TaskPage.openUrl, as a task page does.
        Object taskPage = shadowOf(panel).getJavascriptInterface("TaskPage");
        // Looked up by name and a single String parameter, the way a script calls it.
        Method openUrl = taskPage.getClass().getMethod("openUrl", String.class);
        openUrl.invoke(taskPage, server.baseUrl() + "/task/read.html");
        // Idled so work the call posted to the main thread has run before the page view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        WebView shown = page.findViewById(R.id.pageWebView);
        assertEquals(server.baseUrl() + "/task/read.html", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void leavingAWebTaskAsksWithThePanelsWordsFirst() throws Exception {
        AdvertDialogUtils.INSTANCE.openHotArticle(RuntimeEnvironment.getApplication(), server.baseUrl() + "/task/panel.html", "gift");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebTaskActivity page = Robolectric.buildActivity(WebTaskActivity.class, open).setup().get();
        Object taskPage = shadowOf((WebView) page.findViewById(R.id.bottomWebView)).getJavascriptInterface("TaskPage");
        taskPage.getClass().getMethod("setRetainUserTxt", String.class).invoke(taskPage, "再读30秒就能领金币");
        // Idled so the leave words are in place before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // back asks first, with the panel's words; going on keeps the page, "仍要退出" leaves it
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ShownTexts.of(ask.getWindow().getDecorView()).containsAll(
                java.util.List.of("再读30秒就能领金币", "继续", "仍要退出", "关闭")));
        // Reset so the click guard does not drop this tap as too soon after an earlier one.
        ClickGuard.lastClickTime = 0;
        ask.findViewById(R.id.still_exit_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theMarketForecastShowsTheServersIndexAndGold() throws Exception {
        // The bet list gives the user 500 credit and no bets so far.
        server.put("/market_bet_list", "", "{\"data\":{\"user\":{\"credit\":\"500\"},\"list\":[]}}");
        server.put("/market_bet", "", "{\"code\":\"200\",\"msg\":\"ok\"}");
        // A null address: the market forecast link opens its page without one.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("marketForecast", null));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MarketForecast page = Robolectric.buildActivity(MarketForecast.class, open).setup().get();
        TextView name = page.findViewById(R.id.market_name);
        assertTrue(Await.until(Duration.ofMillis(10), () -> "上证指数".contentEquals(name.getText())));
        // The index name and score come from the server's market info, not from the two answers
        // put in this test.
        assertEquals("3312.46", ((TextView) page.findViewById(R.id.market_score)).getText().toString());
        StringBuilder gold = new StringBuilder();
        // Seven digit views show the gold balance zero-padded, read left to right.
        for (int id : new int[]{R.id.coin_num1, R.id.coin_num2, R.id.coin_num3, R.id.coin_num4,
                R.id.coin_num5, R.id.coin_num6, R.id.coin_num7}) {
            gold.append(((TextView) page.findViewById(id)).getText());
        }
        // 1260 padded to seven digits.
        assertEquals("0001260", gold.toString());

        // a signed-in user with 500 points bets 100 of them on a rise (the bet is signed with the packets' key)
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key pair; only its public half goes into the property, Base64 without line
        // breaks.
        generator.initialize(1024);
        System.setProperty("secure.packet.publicKey", Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        // The cached cipher is cleared so the next signing builds one from the new key; finally
        // clears both again so later tests do not inherit this key.
        UserSecureParam.redPacketCipher = null;
        try {
            // Waits for the 500 credit from the bet list before betting.
            assertTrue(Await.until(() -> "500".equals(page.credit)));
            page.findViewById(R.id.market_up).performClick();
            Dialog bet = ShadowDialog.getLatestDialog();
            // The 100 amount is found by its text among all the dialog's views.
            ShownTexts.findAmongAll(bet.getWindow().getDecorView(), "100").performClick();
            bet.findViewById(R.id.game_btn).performClick();
            // Passes once the bet request has reached the server.
            assertTrue(Await.until(() -> !server.posted("/market_bet").isEmpty()));
        } finally {
            System.clearProperty("secure.packet.publicKey");
            UserSecureParam.redPacketCipher = null;
        }
    }
}
