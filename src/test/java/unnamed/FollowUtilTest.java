/*
 * Exercises FollowUtil's follow, unfollow and list sync against addresses on a LocalApiServer,
 * which setUp writes into Config's follow URLs. setUp also makes /follow/cancel answer code 500
 * and clears FollowUtil's cache, so each test starts with no followed ids. Listeners registered
 * with FollowStateChangedHelper under an author id count how often rows for that author are told
 * of a change. AtomicIntegers let the test wait on callbacks that arrive asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.channel.FollowStateChangedHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import localapi.LocalApiServer;

/**
 * Following an author: the server is asked, the state is kept only when it agrees, and the rows
 * that show the author are told.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUtilTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        // The server's address differs between runs, so these Config URLs are pointed at it again
        // before each test.
        Config.addFollowUrl = server.baseUrl() + "/follow/add";
        Config.cancelFollowUrl = server.baseUrl() + "/follow/cancel";
        server.put("/follow/cancel", (String) null, "{\"code\":500}");
        // The followed state lives in FollowUtil's cache, which would otherwise carry ids over
        // from an earlier test.
        FollowUtil.clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followIsKeptAndToldToTheRows() throws Exception {
        AtomicInteger told = new AtomicInteger();
        // The method reference counts each change reported for the registered author.
        FollowStateChangedHelper.OnFollowStateChangedListener row = told::incrementAndGet;
        FollowStateChangedHelper.register("a1", row, null);
        AtomicInteger succeeded = new AtomicInteger();

        SubParamsBean params = new SubParamsBean();
        params.setFollowId("a1");
        params.setType("weMedia");
        params.setCallback(new FollowUtil.SubscribeCallback() {
            @Override
            public void onSuccess() {
                succeeded.incrementAndGet();
            }
        });
        // follow posts to Config.addFollowUrl; only after the server answers does onSuccess fire,
        // which the wait below depends on.
        FollowUtil.follow(params);
        Await.until(() -> succeeded.get() == 1);

        assertTrue(FollowUtil.isFollowed("a1"));
        assertEquals(1, told.get());
        // posted returns the form fields of each request to the path; the author id travels in the
        // "followid" field.
        assertEquals("a1", server.posted("/follow/add").get(0).get("followid"));
    }

    @Test
    public void aSyncedListWithoutAFollowedAuthorTellsItsRows() throws Exception {
        // The synced list holds only "a1", while "d4" is marked followed locally.
        Config.myFollowListUrl = server.baseUrl() + "/my_follow_list";
        server.put("/my_follow_list", (String) null, "{\"code\":200,\"data\":[\"a1\"]}");
        // setFollowed changes only the local state, without asking the server.
        FollowUtil.setFollowed("d4", true);
        AtomicInteger told = new AtomicInteger();
        FollowStateChangedHelper.OnFollowStateChangedListener row = told::incrementAndGet;
        FollowStateChangedHelper.register("d4", row, null);
        AtomicInteger synced = new AtomicInteger();

        FollowUtil.syncFollowState(null, new FollowUtil.SubscribeCallback() {
            @Override
            public void onSuccess() {
                synced.incrementAndGet();
            }
        });
        Await.until(() -> synced.get() == 1);

        // "d4" is missing from the server's list, so the sync drops it and tells its row once.
        assertFalse(FollowUtil.isFollowed("d4"));
        assertEquals(1, told.get());
    }

    @Test
    public void refusedUnfollowKeepsTheFollow() throws Exception {
        FollowUtil.setFollowed("b2", true);
        AtomicInteger failed = new AtomicInteger();
        // The server answers this unfollow with code 500, so onFail fires and the local follow is
        // kept.
        FollowUtil.unfollow("b2", new FollowUtil.SubscribeCallback() {
            @Override
            public void onFail() {
                failed.incrementAndGet();
            }
        }, false);
        Await.until(() -> failed.get() == 1);
        assertEquals(1, failed.get());
        assertTrue(FollowUtil.isFollowed("b2"));
        // An id that was never set reads as not followed.
        assertFalse(FollowUtil.isFollowed("c3"));
    }
}
