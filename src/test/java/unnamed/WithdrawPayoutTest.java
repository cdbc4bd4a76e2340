/*
 * Sends each request through the shared HttpClient with the response callback under test. It then
 * waits on a Result, which implements all three listener interfaces. Answers not registered with
 * server.put come from the rule's default data. server.put keys a canned JSON answer on a path
 * plus a query fragment, so a later request carrying that fragment gets it. Each test first checks
 * the default answer and then a registered one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean;
import com.tortemex.news2.reward_task.bean.WithdrawHomeBean;
import com.tortemex.news2.reward_task.bean.WithdrawResultBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


/**
 * Withdrawing gold to WeChat against the local API server and its data folder: a withdrawal is
 * paid only when the server's record says so, and the home and history answers are read as the
 * withdrawal pages read them.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPayoutTest {
    /**
     * Sent URL-encoded as the bizData query value. The put for /reward/withdraw matches on the
     * same encoded text, so the two uses must stay identical.
     */
    private static final String BIZ_DATA = "{\"openid\":\"wx-openid\",\"type\":\"only_one\",\"pay_amount\":10,\"amount\":\"0.1\"}";

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /**
     * The latch counts from 1, so each await returns after the first callback of any kind. bean
     * holds whichever bean that callback received, and each test casts it to the type it expects.
     */
    static class Result implements WithdrawListener, WithdrawHomeListener, WithdrawHistoryListener {
        final CountDownLatch done = new CountDownLatch(1);
        Object bean;
        boolean failed;

        @Override
        public void onSuccess(WithdrawResultBean bean) {
            this.bean = bean;
            done.countDown();
        }

        @Override
        public void onSuccess(WithdrawHomeBean bean) {
            this.bean = bean;
            done.countDown();
        }

        @Override
        public void onSuccess(WithdrawHistoryBean bean) {
            this.bean = bean;
            done.countDown();
        }

        @Override
        public void onFail() {
            failed = true;
            done.countDown();
        }
    }

    private String withdrawUrl() {
        // bizType=2 and the encoded bizData form the query that the registered answer is matched
        // against.
        return Config.REWARD_WITHDRAW + "?bizType=2&bizData=" + URLEncoder.encode(BIZ_DATA, StandardCharsets.UTF_8);
    }

    @Test
    public void aWithdrawalIsRefusedUnlessTheServerRecordSaysItWasPaid() throws Exception {
        Result refused = new Result();
        HttpClient.getInstance().get(withdrawUrl(), new WithdrawResponseCallback(refused));
        // Waits at most 10 seconds, and fails the test if no callback has fired by then.
        assertTrue(refused.done.await(10, TimeUnit.SECONDS));
        // Parsed answers reach onSuccess whatever their code; the result page reads the code.
        assertFalse(refused.failed);
        // The default answer carries a code other than 200001, the code that the later paid answer
        // uses.
        assertNotEquals(200001, ((WithdrawResultBean) refused.bean).getCode());

        server.put("/reward/withdraw", "bizData=" + URLEncoder.encode(BIZ_DATA, StandardCharsets.UTF_8),
                "{\"code\":200001,\"data\":{\"title\":\"提现成功\"}}");
        Result paid = new Result();
        HttpClient.getInstance().get(withdrawUrl(), new WithdrawResponseCallback(paid));
        assertTrue(paid.done.await(10, TimeUnit.SECONDS));
        WithdrawResultBean bean = (WithdrawResultBean) paid.bean;
        // The paid answer's code and title reach the bean unchanged.
        assertEquals(200001, bean.getCode());
        assertEquals("提现成功", bean.getData().getTitle());
    }

    @Test
    public void theHomeListsTheAmountsAndAnEmptyHistoryCountsAsAFailure() throws Exception {
        Result home = new Result();
        HttpClient.getInstance().get(Config.REWARD_WITHDRAW_HOME, new WithdrawHomeResponseCallback(home));
        assertTrue(home.done.await(10, TimeUnit.SECONDS));
        WithdrawHomeBean homeBean = (WithdrawHomeBean) home.bean;
        // The gold amount arrives as the string "1260", not as a number.
        assertEquals("1260", homeBean.getData().getReward_info().getGold_amount());
        // The default home data offers two WeChat withdrawal amounts.
        assertEquals(2, homeBean.getData().getWithdraw_info().getWithdraw_amount_info().getWeixin().size());

        Result history = new Result();
        HttpClient.getInstance().get(Config.REWARD_WITHDRAW_HISTORY, new WithdrawHistoryResponseCallback(history));
        assertTrue(history.done.await(10, TimeUnit.SECONDS));
        // The default history holds two records.
        assertEquals(2, ((WithdrawHistoryBean) history.bean).getData().size());

        // The code is the success code and only the list is empty, so the failure below comes from
        // the empty data alone.
        server.put("/reward/withdraw_history", "page=empty", "{\"code\":200001,\"data\":[]}");
        Result empty = new Result();
        HttpClient.getInstance().get(Config.REWARD_WITHDRAW_HISTORY + "?page=empty", new WithdrawHistoryResponseCallback(empty));
        assertTrue(empty.done.await(10, TimeUnit.SECONDS));
        // The history callback calls onFail for an empty list, not onSuccess with zero records.
        assertTrue(empty.failed);
    }
}
