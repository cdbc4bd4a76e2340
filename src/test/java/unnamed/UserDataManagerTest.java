/*
 * Adds and removes a collected article through UserDataManager while Config's host points at a
 * local API server that receives the reports. Callbacks write into a one-element array that await
 * polls, so the test thread waits for each asynchronous result. The first test logs a user in
 * before collecting. The second runs with the user cleared in setUp, so no one is logged in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import localapi.LocalApiServer;

/**
 * The user's collection of articles: kept per user, and reported to the server for a logged-in
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {
    private LocalApiServer server;
    /**
     * An array so anonymous callbacks can write into it through a final reference; null means no
     * callback has run yet.
     */
    private final String[] outcome = new String[1];

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // Clears any user left by another test.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await() throws InterruptedException {
        Await.until(() -> outcome[0] != null);
    }

    private static FlutterItemBean item(String docId) {
        FlutterItemBean item = new FlutterItemBean();
        item.setDocid(docId);
        item.setTitle("title " + docId);
        item.setType("doc");
        return item;
    }

    @Test
    public void aCollectedArticleIsTheLoggedInUsersUntilCancelled() throws Exception {
        UserLoginInfo info = new UserLoginInfo();
        info.setGuid("g1");
        info.setToken("t1");
        // Logs the user in, so the article is collected under guid g1 and reported to the server.
        UserDeviceInfoProvider.saveUserInfo(info, true);
        UserDataManager manager = UserDataManager.getInstance();

        manager.addFavorite(RuntimeEnvironment.getApplication(), item("d1"), null, new UserDataManager.FavoriteCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "added";
            }

            @Override
            public void onFailed() {
                outcome[0] = "failed";
            }
        });
        await();
        assertEquals("added", outcome[0]);
        assertTrue(manager.isCollected("d1", "g1"));
        // Collections are kept per user, so an empty uid does not see g1's entry.
        assertFalse(manager.isCollected("d1", ""));

        // The report can reach the server after the local callback, so the test polls up to ten
        // seconds for the post.
        long end = System.currentTimeMillis() + 10000;
        while (server.posted("/sync_add_collection").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        List<Map<String, String>> posts = server.posted("/sync_add_collection");
        // The first post carries the article's id as doc_id and the user's guid.
        assertEquals("d1", posts.get(0).get("doc_id"));
        assertEquals("g1", posts.get(0).get("guid"));

        // Reset so await waits for the delete callback instead of returning at once on "added".
        outcome[0] = null;
        manager.deleteCollection("d1", new UserDataManager.DeleteCallback() {
            @Override
            public void onSuccess(DeleteCollectionResultBean result) {
                outcome[0] = "removed";
            }

            @Override
            public void onFailure(DeleteCollectionResultBean result) {
                outcome[0] = "failed";
            }
        });
        await();
        assertEquals("removed", outcome[0]);
        // After the delete the article is no longer collected for g1.
        assertFalse(manager.hasCollected("d1", "g1"));
    }

    @Test
    public void cancellingWhatIsNotCollectedFails() throws Exception {
        // "none" was never collected, so cancelling it must fail.
        UserDataManager.getInstance().cancel("none", new UserDataManager.DeleteCallback() {
            @Override
            public void onSuccess(DeleteCollectionResultBean result) {
                outcome[0] = "removed";
            }

            @Override
            public void onFail(DeleteCollectionResultBean result) {
                outcome[0] = "failed";
            }
        });
        await();
        assertEquals("failed", outcome[0]);
        // A failed cancel sends nothing to the server.
        assertTrue(server.posted("/sync_del_collection_by_doc_id").isEmpty());
    }
}
