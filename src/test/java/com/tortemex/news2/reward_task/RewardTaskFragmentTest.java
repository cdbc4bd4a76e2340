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
import com.tortemex.news2.Config;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.reward_task.bean.Sign;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import localapi.LocalApiServer;
import unnamed.ActivityStack;
import unnamed.CompatUtil;

/**
 * The tasks tab (bottomNavTask): the task home comes from the server (stubs/localapi/data
 * reward_task_home.json) and is drawn in the order it gives; the daily sign-in is sent to the
 * server and answered with the success dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskFragmentTest {
    private LocalApiServer server;
    private ActivityController<FragmentActivity> host;
    private RewardTaskFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        // The tab is reached after the splash's privacy agreement.
        CompatUtil.agreePrivacy();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new RewardTaskFragment();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        host.destroy();
        server.stop();
    }

    @Test
    public void theTaskHomeIsLoadedAndDrawnInTheServersOrder() throws Exception {
        fragment.requestTaskHome();
        TextView gold = fragment.binding.rewardHomeWithdrawLayout.goldNumText;
        assertTrue(Await.until(() -> "1260".contentEquals(gold.getText())));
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
        assertTrue(Await.until(() -> fragment.getTaskHomeData() != null));
        Sign sign = fragment.getTaskHomeData().getSign();

        fragment.requestDailySignTask(sign);
        assertTrue(Await.until(() -> !server.posted("/reward/member_signed").isEmpty()));
        List<Map<String, String>> posts = server.posted("/reward/member_signed");
        assertTrue(posts.get(0).get("bizData").contains("sign_seven_days"));
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
