/*
 * Checks whether AppLifecycleHelper's releaseResources and shutdown leave VideoDownloadManager in
 * NetworkStateMonitor's listener list.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.IfengNewsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleHelperTest {

    @Test
    public void releasingStopsTheVideoDownloadsHearingTheNetwork() {
        VideoDownloadManager videos = VideoDownloadManager.getInstance();
        videos.registerNetworkReceiver();

        AppLifecycleHelper.releaseResources();

        assertFalse(NetworkStateMonitor.getInstance(IfengNewsApp.requireInstance()).listeners.contains(videos));
    }

    @Test
    public void shutdownRegistersTheVideoDownloadsWithTheNetworkLikeTheAppDownloads() {
        VideoDownloadManager videos = VideoDownloadManager.getInstance();

        AppLifecycleHelper.shutdown();

        assertTrue(NetworkStateMonitor.getInstance(IfengNewsApp.requireInstance()).listeners.contains(videos));
        // shutdown leaves the downloads registered, so releaseResources unregisters them before
        // the next test.
        AppLifecycleHelper.releaseResources();
    }
}
