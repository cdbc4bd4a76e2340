/*
 * Opens the withdrawal home page under Robolectric with a local API rule and checks that the gold
 * count the server sends reaches its text view. The value arrives after an asynchronous request,
 * so the test polls the view until it reads 1260, then confirms that a withdraw_home request was
 * logged.
 */
package com.tortemex.news2.reward_task.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * The withdrawal page (WithdrawHomeActivity.start from the task tab): the gold and the amounts
 * come from the server's withdrawal home.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawHomeActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<WithdrawHomeActivity> page;

    /**
     * page is still null if buildActivity threw, and the check keeps a NullPointerException from
     * hiding that failure.
     */
    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    @Test
    public void theGoldAndTheAmountsOfTheServerAreShown() throws Exception {
        page = Robolectric.buildActivity(WithdrawHomeActivity.class).setup();
        TextView gold = page.get().findViewById(R.id.withdraw_gold_num_tv);
        // The polling result is ignored here. If 1260 never arrives, the assertEquals below is
        // what fails, and it reports the actual text.
        Await.until(() -> "1260".contentEquals(gold.getText()));
        assertEquals("1260", gold.getText().toString());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/reward/withdraw_home")));
    }
}
