/*
 * Sends VipAuthRequest to a LocalApiServer that is started fresh for each test. Config is pointed
 * at that server, so the request reaches it and not another host. Heard records which of the two
 * callbacks fired, and request() blocks until one of them has. Canned answers are registered with
 * server.put before a request is sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.vip.VipAuthResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localapi.LocalApiServer;

/**
 * A VIP feature (offline caching, HD casting) is granted only by the VIP server's success code.
 */
@RunWith(RobolectricTestRunner.class)
public class VipAuthRequestTest {
    private LocalApiServer server;

    /** What a page heard, under the names the cache list uses. */
    static class Heard extends VipAuthCallback {
        /**
         * Stays null unless onAuthSucceeded runs, so together with refused it tells which callback
         * arrived.
         */
        VipAuthResultBean granted;
        boolean refused;

        Heard() {
            // VipAuthCallback is built with a Context, which the Robolectric application supplies.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onAuthSucceeded(VipAuthResultBean bean) {
            granted = bean;
        }

        @Override
        public void onAuthFailed() {
            refused = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Heard request() throws InterruptedException {
        Heard heard = new Heard();
        new VipAuthRequest().request(Config.VIP_REQUEST_KEY, heard);
        // The answer arrives asynchronously, so this waits until either field is set.
        Await.until(() -> heard.granted != null || heard.refused);
        return heard;
    }

    @Test
    public void withoutAnAnswerOrWithARefusalNothingIsGranted() throws Exception {
        // Nothing is registered for /vip/auth yet, so whatever the server answers by default ends
        // in onAuthFailed.
        Heard noAnswer = request();
        assertTrue(noAnswer.refused);
        assertNull(noAnswer.granted);

        server.put("/vip/auth", "", "{\"code\":402}");
        Heard notVip = request();
        assertTrue(notVip.refused);
        assertNull(notVip.granted);
    }

    @Test
    public void theServersSuccessCodeGrantsWhatItGives() throws Exception {
        server.put("/vip/auth", "", "{\"code\":200,\"data\":{\"playUrl\":\"http://v/1.m3u8\"}}");
        Heard heard = request();
        assertEquals("http://v/1.m3u8", heard.granted.data.playUrl);
        // Exactly one request reached /vip/auth, so a success is reported without a retry or a
        // second call.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/vip/auth")).count());
    }
}
