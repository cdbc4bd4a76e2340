/*
 * Drives the withdrawal page's history link under Robolectric and checks the history page it opens
 * against the local API rule's answers. The home activity is set up first and its history link
 * clicked. The started intent is checked by class name and then reused to build the history
 * activity, so the page gets whatever extras the link put there. The test waits for one entry's
 * time to appear, then checks the other listed texts and that a withdraw_history request reached
 * the server.
 */
package com.tortemex.news2.reward_task.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.ClickGuard;

/**
 * The withdrawal history (the history link of the withdrawal page): the past cash-outs of the
 * server's history are listed with their status.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawHistoryActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<WithdrawHomeActivity> home;
    private ActivityController<WithdrawHistoryActivity> page;

    @Before
    public void setUp() throws Exception {
        // The clock starts again with every test, but the last accepted tap is kept in a static.
        ClickGuard.lastClickTime = 0;
    }

    /**
     * Destroys the history page before the home page. Either may still be null when a test fails
     * before building it.
     */
    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
        if (home != null) {
            home.destroy();
        }
    }

    @Test
    public void thePastCashOutsOfTheServerAreListed() throws Exception {
        home = Robolectric.buildActivity(WithdrawHomeActivity.class).setup();
        home.get().findViewById(R.id.withdraw_home_top_history_tv).performClick();
        // getNextStartedActivity takes the intent the click asked for. If the click started
        // nothing it is null, and the next line throws.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WithdrawHistoryActivity.class.getName(), next.getComponent().getClassName());

        page = Robolectric.buildActivity(WithdrawHistoryActivity.class, next).setup();
        List<String> shown = ShownTexts.await(page.get(), "2024-05-31 09:00:00");
        shadowOf(Looper.getMainLooper()).idle();
        // Both status texts must appear, so the server's history has to hold at least one
        // succeeded and one failed cash-out; -5000金币 is one entry's gold amount.
        assertTrue(shown.toString(), shown.contains("2024-05-30 10:00:00") && shown.contains("提现成功")
                && shown.contains("-5000金币") && shown.contains("提现失败"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/reward/withdraw_history")));
    }
}
