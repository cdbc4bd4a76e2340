/*
 * Checks ad tracking against a local API server: AdClickTracker's exposure report and page-time
 * monitor queue, and AdClickPositionRecorder's filling of touch placeholders in ad links. setUp
 * points Config's host at the server and empties StatisticUtil.pendingRecords, so only this test's
 * records are seen. Requests are read from server.requests by polling, because they are sent off
 * the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.Config;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import localapi.LocalApiServer;

/**
 * An ad's exposure reaches the statistics and its own monitor addresses, and a click carries the
 * place the ad was touched into the addresses it opens and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTrackingTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        StatisticUtil.pendingRecords.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean awaitRequest(String prefix) throws InterruptedException {
        // Polls server.requests every 10 ms for up to 10 s and returns whether any request line
        // starts with the prefix, such as "GET /pv?ad=a1".
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String r : server.requests) {
                if (r.startsWith(prefix)) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void exposureIsRecordedAndItsPvAddressesRequested() throws Exception {
        // A malformed entry sits next to the real address; the test expects the real one to be
        // requested anyway.
        ArrayList<String> pv = new ArrayList<>(Arrays.asList(server.baseUrl() + "/pv?ad=a1", "not-an-address"));
        AdClickTracker.reportExposure("a1", "10000112", pv, "");

        assertTrue(awaitRequest("GET /pv?ad=a1"));
        // The record is built from the ad id and the second argument:
        // adexpo#id=a1$pos=10000112$showtype=ad.
        assertTrue(StatisticUtil.pendingRecords.toString(), StatisticUtil.pendingRecords.stream()
                .anyMatch(record -> record.startsWith("adexpo#id=a1$pos=10000112$showtype=ad")));
    }

    @Test
    public void pageMonitorAddressesWaitForFlushAndClearDropsThem() throws Exception {
        // This address is dropped by clear before any flush, so it must never be requested.
        AdClickTracker.recordPageTime(server.baseUrl() + "/monitor?step=dropped", 10L);
        AdClickTracker.clear();
        AdClickTracker.recordPageTime(server.baseUrl() + "/monitor?step=open", 1500L);
        // Before flush nothing has reached /monitor: recorded addresses are held, not sent at
        // once.
        assertEquals(0, server.requests.stream().filter(r -> r.contains("/monitor")).count());

        AdClickTracker.flush();
        // The recorded time is appended after the address's own query: step=open plus 1500 gives
        // step=open&duration=1500.
        assertTrue(awaitRequest("GET /monitor?step=open&duration=1500"));
        for (String r : server.requests) {
            assertTrue(r, !r.contains("dropped"));
        }
    }

    @Test
    public void clickPositionFillsTheLinkAndItsClickReports() {
        View adView = new View(RuntimeEnvironment.getApplication());
        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        // The recorder hooks the view's touches; the down at (12,34) and the up at (15,36) fill
        // the DOWN and UP placeholders.
        recorder.recordTouchXY(adView);
        long t = SystemClock.uptimeMillis();
        adView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        adView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 15f, 36f, 0));

        Extension link = new Extension("web", "http://ad.example/land?dx=__DOWN_X__&dy=__DOWN_Y__");
        link.setAsync_click(new ArrayList<>(Arrays.asList("http://ad.example/click?ux=__UP_X__&uy=__UP_Y__")));
        // With the recorder attached, getUrl fills in the down coordinates and getAsync_click
        // fills in the up coordinates.
        link.setAdClickPositionRecorder(recorder);

        assertEquals("http://ad.example/land?dx=12&dy=34", link.getUrl());
        assertEquals("http://ad.example/click?ux=15&uy=36", link.getAsync_click().get(0));
        // A link opened before any touch says so with -999.
        assertEquals("x=-999", new AdClickPositionRecorder().parseAdUrl("x=__UP_X__"));
    }
}
