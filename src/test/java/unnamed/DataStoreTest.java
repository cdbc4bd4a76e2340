/*
 * Sends cache-first DataRequests for the client base config through the app's network client to a
 * LocalApiRule server, and uses getType to check whether each answer came from the network or the
 * cache. The single test runs three loads in order: a first load, a second after 300 ms with a 200
 * ms expiry, and a third after the server is stopped. All three are built from the same address,
 * so they meet the same cached entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.bean.ClientBaseConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The cache-first loads of the app's data store: the first one asks the server, one past its
 * expiry asks it again, one within it is answered from the cache, so it works with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private DataStore store;

    @Before
    public void setUp() throws Exception {
        NetworkMonitor.get(RuntimeEnvironment.getApplication());
        store = IfengNewsApp.requireInstance().getDataStore();
    }

    @After
    public void tearDown() {
        store.close();
    }

    /**
     * Each call builds a new LOAD_CACHE_FIRST request for the same config address; the outcome
     * object receives the result.
     */
    private DataRequest<String, RequestQueueTest.Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> cacheFirst(
            RequestQueueTest.Outcome<ClientBaseConfigBean> outcome) {
        return new DataRequest<>(UrlUtil.buildUrl(Config.clientBaseConfigUrl), outcome, ClientBaseConfigBean.class,
                BeanParsers.clientBaseConfigBeanParser(), DataRequest.LOAD_CACHE_FIRST);
    }

    @Test
    public void aCacheFirstLoadIsAnsweredFromTheCacheWithinItsExpiryAndAsksTheServerAfter() throws Exception {
        RequestQueueTest.Outcome<ClientBaseConfigBean> first = new RequestQueueTest.Outcome<>();
        DataRequest<String, RequestQueueTest.Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> request = cacheFirst(first);
        IfengNewsApp.getNetworkClient().add(request);
        // await blocks until the outcome finishes, and completed holds the parsed bean.
        assertNotNull(first.await().completed);
        assertEquals(DataRequest.FROM_NETWORK, request.getType());

        String key = request.cacheKey();
        // The cache write may land after the outcome, so the test polls isCached for up to 5 s
        // before going on.
        long end = System.currentTimeMillis() + 5000;
        while (!IfengNewsApp.getNetworkClient().getCache().isCached(key) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Past the load's own expiry the cached answer no longer counts: the server is asked again.
        Thread.sleep(300);
        RequestQueueTest.Outcome<ClientBaseConfigBean> late = new RequestQueueTest.Outcome<>();
        DataRequest<String, RequestQueueTest.Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> expired = cacheFirst(late);
        // 300 ms have passed since caching and this request allows 200 ms, so the cached entry is
        // too old for it.
        expired.setExpireTime(200);
        IfengNewsApp.getNetworkClient().add(expired);
        assertNotNull(late.await().completed);
        assertEquals(DataRequest.FROM_NETWORK, expired.getType());
        // With the server stopped, only the cache can answer the last load, which is built without
        // setExpireTime.
        server.stop();

        RequestQueueTest.Outcome<ClientBaseConfigBean> second = new RequestQueueTest.Outcome<>();
        DataRequest<String, RequestQueueTest.Outcome<ClientBaseConfigBean>, ClientBaseConfigBean> again = cacheFirst(second);
        IfengNewsApp.getNetworkClient().add(again);
        assertNotNull(second.await().completed);
        assertEquals(DataRequest.FROM_CACHE, again.getType());
        // The crash count of 3 is the value the stub served.
        assertEquals(3, again.getResult().getCrashNum());
    }
}
