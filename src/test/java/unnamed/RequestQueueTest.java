/*
 * Sends requests through a fresh RequestQueue to the local API server and checks what each
 * request's target hears. Every test builds a DataRequest with an Outcome as its target, adds it
 * to the queue and waits on the Outcome until either callback fires. It then reads the request's
 * result or type, the queue's cache entry, or the requests the server logged. setUp gives each
 * queue its own temporary cache folder and a one-minute expiry, and tearDown stops the queue after
 * every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.bean.ClientBaseConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Loads through the app's request queue against the local API server: answers parsed into beans,
 * the disk cache and its expiry, and the target's failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private RequestQueue queue;

    /** Records what the target of a load hears. */
    static class Outcome<T> implements LoadCallback<T> {
        /**
         * Volatile so a value set by the queue's callback is seen by the condition await checks.
         */
        volatile DataRequest<?, ?, T> completed;
        volatile DataRequest<?, ?, T> failed;

        @Override
        public void loadComplete(DataRequest<?, ?, T> request) {
            completed = request;
        }

        @Override
        public void loadFail(DataRequest<?, ?, T> request) {
            failed = request;
        }

        /**
         * Left empty; the tests judge a load only by which of the other two callbacks ran.
         */
        @Override
        public void postExecut(DataRequest<?, ?, T> request) {
        }

        /** Runs the main looper, where answers are delivered, until one arrives. */
        Outcome<T> await() throws InterruptedException {
            Await.until(() -> completed != null || failed != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        NetworkMonitor.get(RuntimeEnvironment.getApplication());
        queue = RequestQueue.create();
        // A folder per test keeps one test's cached answers out of the next.
        queue.getConfig().setCacheDir(folder.newFolder("cache"));
        // One minute, well past the time a test takes; the expiry test lowers it to 500 ms.
        queue.getConfig().setCacheExpireTime(60000L);
    }

    @After
    public void tearDown() {
        queue.stop();
    }

    private DataRequest<String, Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> clientConfigRequest(
            Outcome<ClientBaseConfigBean> outcome) {
        // The address goes through UrlUtil.buildUrl, which the first test shows adds common
        // parameters such as proid; LOAD_NETWORK asks for the answer from the server.
        return new DataRequest<>(UrlUtil.buildUrl(Config.clientBaseConfigUrl), outcome, ClientBaseConfigBean.class,
                BeanParsers.clientBaseConfigBeanParser(), DataRequest.LOAD_NETWORK);
    }

    @Test
    public void clientConfigComesFromTheServerParsedIntoItsBean() throws Exception {
        Outcome<ClientBaseConfigBean> outcome = new Outcome<>();
        DataRequest<String, Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> request = clientConfigRequest(outcome);
        queue.add(request);

        assertNotNull(outcome.await().completed);
        ClientBaseConfigBean bean = request.getResult();
        assertEquals(3, bean.getCrashNum());
        assertEquals(60, bean.getCrashTimeSecs());
        assertEquals("web", bean.getBoot().getBootJumpType());
        // The type records where the answer came from; here it was fetched, not read from the
        // cache.
        assertEquals(DataRequest.FROM_NETWORK, request.getType());
        // The address carried the common parameters.
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.contains("/client_base_config") && r.contains("proid=" + UrlUtil.PRODUCT_ID)));
    }

    @Test
    public void answerIsKeptInTheCacheUntilItExpires() throws Exception {
        // Lowered so the entry can expire within the test: fresh right after the load, past its
        // limit 600 ms later.
        queue.getConfig().setCacheExpireTime(500L);
        Outcome<ClientBaseConfigBean> outcome = new Outcome<>();
        DataRequest<String, Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> request = clientConfigRequest(outcome);
        queue.add(request);
        assertNotNull(outcome.await().completed);

        String key = request.cacheKey();
        // The cache may be written after the target hears of the load, so the key is polled every
        // 10 ms for up to five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!queue.getCache().isCached(key) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ClientBaseConfigBean cached = (ClientBaseConfigBean) queue.getCache().get(key);
        assertEquals(3, cached.getCrashNum());
        assertTrue(queue.getCache().isFresh(key, 500L));

        Thread.sleep(600);
        // After 600 ms the 500 ms expiry has passed, so get returns null and the entry counts as
        // stale.
        assertNull(queue.getCache().get(key));
        assertTrue(queue.getCache().isStale(key, 500L));
    }

    @Test
    public void targetHearsTheFailureWhenTheServerIsDownOrAnswersGarbage() throws Exception {
        // Replaces the answer at the config path with a page the bean parser cannot read, so the
        // load fails and leaves no result.
        server.put(path(Config.clientBaseConfigUrl), "", "<html>busy</html>");
        Outcome<ClientBaseConfigBean> garbage = new Outcome<>();
        queue.add(clientConfigRequest(garbage));
        garbage.await();
        assertNotNull(garbage.failed);
        assertNull(garbage.completed);
        assertNull(garbage.failed.getResult());

        // With the server stopped the connection itself fails, and that must reach the same
        // failure callback.
        server.stop();
        Outcome<ClientBaseConfigBean> down = new Outcome<>();
        queue.add(clientConfigRequest(down));
        down.await();
        assertNotNull(down.failed);
        assertFalse(down.completed != null);
    }

    @Test
    public void aFailedLoadIsTriedAgainOnlyWhenItsTaskAllowsIt() throws Exception {
        for (boolean autoRetry : new boolean[] {true, false}) {
            Outcome<ClientBaseConfigBean> outcome = new Outcome<>();
            DataRequest<String, Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> request = new DataRequest<>(
                    server.baseUrl() + "/nowhere_" + autoRetry, outcome, ClientBaseConfigBean.class,
                    BeanParsers.clientBaseConfigBeanParser(), DataRequest.LOAD_NETWORK);
            request.setAutoRetry(autoRetry);
            queue.add(request);
            assertNotNull(outcome.await().failed);
            // With retry allowed the server sees the first try plus one more, so 2; without it
            // only 1.
            assertEquals(autoRetry ? 2 : 1, server.requests.stream().filter(r -> r.contains("/nowhere_" + autoRetry)).count());
        }
    }

    private static String path(String url) {
        // Android's Uri gives only the path part of the address, the form server.put is given
        // here.
        return android.net.Uri.parse(url).getPath();
    }
}
