/*
 * Starts downloads through the shared DownloadManager against a LocalApiServer made fresh in
 * setUp, and waits on a Heard callback until the download reports either a final path or an error
 * id. Each test then checks one download three ways: the file on disk, the status DownloadManager
 * reports for its id, and the DownloadCoreBean that DownloadBeanDao returns for that id. setUp
 * prepares NetworkMonitor and DatabaseManager before any download starts. tearDown releases every
 * download before it stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;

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

import localapi.LocalApiServer;

/**
 * App and video downloads from the local API server: the file, its stored record and the
 * callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Gives each test its own download directory, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalApiServer server;

    /** What a download's callback heard. */
    static class Heard implements DownloadCallback {
        /**
         * Volatile, so a value the download's callback writes from another thread is seen by the
         * polling loop in await.
         */
        volatile String finalPath;
        volatile String failedId;

        @Override
        public void onDownloadSuccess(String id, String url, String fileName, String path, long totalSize) {
            finalPath = path;
        }

        @Override
        public void onError(String id, String url, String fileName) {
            failedId = id;
        }

        /**
         * Returns once either field is set, so one await call covers both the success and the
         * error path.
         */
        Heard await() throws InterruptedException {
            Await.until(() -> finalPath != null || failedId != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Both are set up with the Robolectric application before DownloadManager is first used in
        // a test.
        NetworkMonitor.get(RuntimeEnvironment.getApplication());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        server = LocalApiServer.start(null);
    }

    @After
    public void tearDown() {
        // DownloadManager is reached through getInstance in every test, so its tasks are released
        // here before the server goes away.
        DownloadManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void fileIsDownloadedAndItsRecordKept() throws Exception {
        String content = "an app package, byte for byte";
        // Registers the body the server returns for this path; the test later compares the saved
        // file with it.
        server.put("/files/app.apk", "", content);
        File dir = folder.newFolder("apps");
        Heard heard = new Heard();

        // The returned state is checked at once, before the download has finished.
        int state = DownloadManager.getInstance().startDownload(1, "app-1", server.baseUrl() + "/files/app.apk",
                "app.apk", 0, dir.getPath(), heard);

        assertEquals(1, state);
        // The path comes from the success callback rather than being built from dir and the file
        // name, so the test checks where the manager actually wrote.
        File file = new File(heard.await().finalPath);
        assertEquals(content, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(DownloadStatus.DOWNLOAD_STATUS_COMPLETED, DownloadManager.getInstance().getDownloadStatus("app-1"));
        DownloadCoreBean stored = new DownloadBeanDao().queryById("app-1");
        assertEquals(100, stored.getFinishedPercent());
        // The content is plain ASCII, so its 29 characters are also its 29 bytes, which is the
        // size the record must hold.
        assertEquals(content.length(), stored.getTotalSize());
        assertEquals(file.getPath(), stored.getFinishedFilePath());
        // Once the file is deleted the download no longer counts as done.
        assertTrue(file.delete());
        // The status is derived again from the file, so after the delete it is no longer
        // DOWNLOAD_STATUS_COMPLETED.
        assertEquals(DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL, DownloadManager.getInstance().getDownloadStatus("app-1"));
    }

    @Test
    public void aMissingFileEndsInAnErrorAndCancelForgetsTheRecord() throws Exception {
        Heard heard = new Heard();
        // Nothing was registered for /files/none.mp4 with server.put, so this download has no file
        // to fetch.
        DownloadManager.getInstance().startDownload(3, "video-1", server.baseUrl() + "/files/none.mp4", "none.mp4", 0,
                folder.newFolder("videos").getPath(), heard);

        // The error callback reports the same id that was passed to startDownload.
        assertEquals("video-1", heard.await().failedId);
        assertEquals(DownloadStatus.DOWNLOAD_STATUS_ERROR, DownloadManager.getInstance().getDownloadStatus("video-1"));
        // A failed download still leaves its record in the database until it is cancelled.
        assertTrue(new DownloadBeanDao().queryById("video-1") != null);
        // cancelTask removes the stored record as well as the task, which the next line checks.
        DownloadManager.getInstance().cancelTask("video-1");
        assertNull(new DownloadBeanDao().queryById("video-1"));
    }
}
