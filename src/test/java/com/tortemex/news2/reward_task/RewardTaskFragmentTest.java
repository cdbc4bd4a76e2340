/*
 * Drives RewardTaskFragment, hosted in a bare FragmentActivity, against the local API that
 * LocalApiRule serves, and checks what the tasks tab draws and what it posts. setUp resumes the
 * host and adds the fragment synchronously, so each test can read fragment.binding at once.
 * tearDown destroys the host and clears UserManager, so a login stored by one test does not reach
 * the next. Each test calls requestTaskHome and then polls with Await.until, because the reply and
 * the views it fills arrive after the call returns.
 */
package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.reward_task.bean.Sign;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.ClickGuard;
import unnamed.CompatUtil;
import unnamed.UserManager;

/**
 * The tasks tab (bottomNavTask): the task home comes from the server (stubs/localapi/data
 * reward_task_home.json) and is drawn in the order it gives; the daily sign-in is sent to the
 * server and answered with the success dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<FragmentActivity> host;
    private RewardTaskFragment fragment;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        // The tab is reached after the splash's privacy agreement.
        CompatUtil.agreePrivacy();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new RewardTaskFragment();
        // commitNow runs the transaction before returning, unlike commit, so the fragment's view
        // and binding exist when a test starts.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        host.destroy();
        // Clears the uid and token that the flip-card test stores, so later tests start logged
        // out.
        UserManager.getInstance().clear();
    }

    @Test
    public void theTaskHomeIsLoadedAndDrawnInTheServersOrder() throws Exception {
        fragment.requestTaskHome();
        TextView gold = fragment.binding.rewardHomeWithdrawLayout.goldNumText;
        // Await.until returns false if the text never becomes "1260" within its wait, which fails
        // the assertion instead of hanging.
        assertTrue(Await.until(() -> "1260".contentEquals(gold.getText())));
        // Read without waiting, on the expectation that the same reply filled it along with the
        // gold text.
        assertEquals("0.12元", fragment.binding.rewardHomeWithdrawLayout.rmbNumText.getText().toString());

        // "sign" adds the newbie and the daily sign cards, then the newbie and the daily tasks.
        assertEquals(4, fragment.binding.containerLl.getChildCount());
        View root = fragment.binding.containerLl;
        TextView days = root.findViewById(R.id.continuous_day_text);
        assertEquals("2天", days.getText().toString());
        RecyclerView newbieTasks = root.findViewById(R.id.newbie_task_rv);
        assertEquals(1, newbieTasks.getAdapter().getItemCount());
        // The rows add the "+" to the server's reward themselves.
        List<String> shown = ShownTexts.of(root);
        assertTrue(shown.toString(), shown.contains("+200") && shown.contains("+50") && !shown.contains("++200"));

        // The rule asked for in onViewCreated makes the rule entry show.
        assertTrue(Await.until(() -> fragment.binding.taskRuleTv.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theDailySignInIsSentAndItsRewardShown() throws Exception {
        fragment.requestTaskHome();
        // getTaskHomeData stays null until the reply is parsed, so the Sign passed on below is the
        // one the server sent.
        assertTrue(Await.until(() -> fragment.getTaskHomeData() != null));
        Sign sign = fragment.getTaskHomeData().getSign();

        fragment.requestDailySignTask(sign);
        assertTrue(Await.until(() -> !server.posted("/reward/member_signed").isEmpty()));
        List<Map<String, String>> posts = server.posted("/reward/member_signed");
        // The form's bizData field carries the sign task's key, sign_seven_days, inside its text.
        assertTrue(posts.get(0).get("bizData").contains("sign_seven_days"));
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFlipCardRowDrawsItsCardsAndATapFlipsTheNextOne() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // Zeroes the stored time of the last click, so no earlier click in this process counts
        // against the tap on the card below.
        ClickGuard.lastClickTime = 0;
        // Replaces the home reply. Only the task list is shown, holding a plain read task and a
        // flip-card task. Its single-digit card is turned up with the value 5, while the tens,
        // hundreds and double cards are still face down; doubleCardFieldValue names the field that
        // holds the cards.
        server.put("/reward/task_home", "", "{\"code\":200001,\"data\":{\"showOrder\":[\"taskList\"],\"taskList\":["
                + "{\"taskKey\":\"read_news\",\"isIndexShow\":true,\"taskName\":\"阅读资讯\",\"showReward\":\"50\",\"listButtonText\":\"去阅读\"},"
                + "{\"taskKey\":\"flip_card_earn\",\"isIndexShow\":true,\"taskName\":\"翻卡赚金币\",\"dataInfo\":{\"doubleCardFieldValue\":\"unfinishedField\","
                + "\"unfinishedField\":{\"singleDigitCard\":{\"status\":1,\"value\":\"5\"},\"tensDigitCard\":{\"status\":0},"
                + "\"hundredDigitCard\":{\"status\":0},\"doubleCard\":{\"status\":0,\"value\":\"2\"}}}}]}}");
        fragment.requestTaskHome();
        RecyclerView[] list = new RecyclerView[1];
        // The daily list is built only after the replaced reply is drawn, so the test waits until
        // it exists and holds both tasks.
        assertTrue(Await.until(() -> (list[0] = fragment.binding.containerLl.findViewById(R.id.daily_task_recycler)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 2));
        RecyclerView tasks = list[0];

        List<String> shown = ShownTexts.of(host.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("去阅读", "翻多少赚多少", "5", "十位", "百位")));
        View tens = tasks.findViewById(R.id.card_iv_3);
        // The face-down tens card is laid out taller than it is wide and with a real width, so the
        // card row is not collapsed.
        assertTrue(tens.getHeight() > tens.getWidth() && tens.getWidth() > 0);
        View plainRow = tasks.getChildAt(0);
        assertTrue(plainRow.getHeight() < tens.getHeight());

        tens.performClick();
        assertTrue(Await.until(() -> !server.posted("/reward/flip_card_click").isEmpty()));
        // The tap on the tens card is sent with cardPosition 2.
        assertEquals("2", server.posted("/reward/flip_card_click").get(0).get("cardPosition"));
    }
}
