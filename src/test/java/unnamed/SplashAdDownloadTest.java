/*
 * Runs SplashAdDownloadTask synchronously on the test thread against a local API server that
 * serves two materials. The test then checks the files it left under a temporary folder and the ad
 * ids in SplashAdDBManager. Each DownloadAdInfo names its ad, the file name to save under and a
 * URL on that server. Files land in a subfolder named after the ad.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.bean.download.DownloadAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localapi.LocalApiServer;

/**
 * The splash ad's materials are downloaded ahead of time into a folder per ad, and the ad is
 * recorded as ready only when all of them arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalApiServer server;
    /**
     * Shared by both tests and emptied in tearDown, so ids recorded by one test are not seen by
     * the next.
     */
    private final SplashAdDBManager store = new SplashAdDBManager();

    @Before
    public void setUp() throws Exception {
        NetworkMonitor.get(RuntimeEnvironment.getApplication());
        // Initialised in setUp, before any test reads or writes the store.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        server = LocalApiServer.start(null);
        // Only these two paths have answers; any other path, such as the video in the second test,
        // has none.
        server.put("/splash/detail.jpg", "", "the detail image");
        server.put("/splash/icon.png", "", "the corner icon");
    }

    @After
    public void tearDown() {
        store.deleteAll();
        server.stop();
    }

    private DownloadAdInfo info(String adId, String fileName, String path) {
        DownloadAdInfo info = new DownloadAdInfo();
        info.setAdId(adId);
        info.setFileName(fileName);
        info.setDownloadUrl(server.baseUrl() + path);
        return info;
    }

    private List<DownloadAdInfo> infos(DownloadAdInfo... infos) {
        // A resizable copy, since Arrays.asList alone returns a fixed-size list backed by the
        // array.
        return new ArrayList<>(Arrays.asList(infos));
    }

    @Test
    public void allMaterialsDownloadedMarkTheAdReady() throws Exception {
        File dir = folder.newFolder("splash");
        // run() is called directly, so the downloads and the store update are finished when it
        // returns.
        new SplashAdDownloadTask(infos(info("ad7", "detailImage.jpg", "/splash/detail.jpg"),
                info("ad7", "rightDownIcon.png", "/splash/icon.png")), dir.getPath(), "ad7", null, store).run();

        assertEquals("the detail image",
                new String(Files.readAllBytes(new File(dir, "ad7/detailImage.jpg").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "ad7/rightDownIcon.png").isFile());
        // Both files arrived, so the ad id is recorded exactly once.
        assertEquals(Arrays.asList("ad7"), store.getAllSplashAdIds());

        // Deleting by id empties the list again.
        store.delete("ad7");
        assertTrue(store.getAllSplashAdIds().isEmpty());
    }

    @Test
    public void aMissingMaterialLeavesTheAdUnrecorded() throws Exception {
        File dir = folder.newFolder("splash");
        new SplashAdDownloadTask(infos(info("ad8", "detailImage.jpg", "/splash/detail.jpg"),
                info("ad8", "videoUrl.mp4", "/splash/missing.mp4")), dir.getPath(), "ad8", null, store).run();

        // The material that could be fetched is still saved; only the missing file and the ad's
        // record are absent.
        assertTrue(new File(dir, "ad8/detailImage.jpg").isFile());
        assertFalse(new File(dir, "ad8/videoUrl.mp4").exists());
        assertTrue(store.getAllSplashAdIds().isEmpty());
    }
}
