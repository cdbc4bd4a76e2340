/*
 * Runs the DownloadCacheManager singleton against a local API server. preload fetches the videos
 * after the current one into files, clear removes tasks and files, and a failed fetch leaves no
 * task, so the same key can be added again. Because the manager is shared, setUp and tearDown both
 * clear it, and tearDown cancels running tasks before stopping the server. await polls getTaskMap
 * until a file appears, the task disappears, or 10 s pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localapi.LocalApiServer;

/**
 * The short-video pager's cache of the videos ahead, loaded from the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheManagerTest {
    private LocalApiServer server;
    private final DownloadCacheManager cache = DownloadCacheManager.getInstance();

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        server = LocalApiServer.start(null);
        cache.clear();
    }

    @After
    public void tearDown() {
        cache.cancelAll();
        cache.clear();
        server.stop();
    }

    private ChannelItemBean video(String path) {
        Extension link = new Extension();
        // Only the link's mp4 address is set; the tests look tasks up by the cache key of that
        // address.
        link.mp4 = server.baseUrl() + path;
        ChannelItemBean item = new ChannelItemBean();
        item.setLink(link);
        return item;
    }

    /** Waits until the video of the key is loaded or its task is gone. */
    private DownloadInfo await(String key) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        DownloadInfo info = cache.getTaskMap().get(key);
        // A null info means the task is gone, which the failure test expects; an info with a file
        // means the video has loaded.
        while (info != null && info.getFile() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            info = cache.getTaskMap().get(key);
        }
        return info;
    }

    @Test
    public void theNextVideosAreCachedAndPlayableFromTheirFiles() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Each stub body is the text "video i", so a file's contents show which address it
            // came from.
            server.put("/v/" + i + ".mp4", "", "video " + i);
        }
        List<ChannelItemBean> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            items.add(video("/v/" + i + ".mp4"));
        }

        // From index 0 with a count of 2, the window is indices 1 and 2, so the current item 0 and
        // item 3 are skipped.
        cache.preload(0, items, 2);

        for (int i = 1; i <= 2; i++) {
            DownloadInfo info = await(cache.getCacheKey(server.baseUrl() + "/v/" + i + ".mp4"));
            assertNotNull(info);
            assertEquals("video " + i, new String(Files.readAllBytes(info.getFile().toPath()), StandardCharsets.UTF_8));
        }
        // Neither the current video nor the one past the window is asked for.
        assertFalse(cache.getTaskMap().containsKey(cache.getCacheKey(server.baseUrl() + "/v/0.mp4")));
        assertFalse(cache.getTaskMap().containsKey(cache.getCacheKey(server.baseUrl() + "/v/3.mp4")));

        File file = await(cache.getCacheKey(server.baseUrl() + "/v/1.mp4")).getFile();
        // clear empties the task map and deletes the files it had written.
        cache.clear();
        assertTrue(cache.getTaskMap().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void aVideoThatDoesNotLoadIsAskedForAgainLater() throws Exception {
        String url = server.baseUrl() + "/v/missing.mp4";
        String key = cache.getCacheKey(url);
        cache.addTask(key);
        // No stub exists yet, so the fetch fails: await returns null once the task is removed, and
        // the cache directory stays empty.
        assertNull(await(key));
        assertEquals(0, cache.getCacheDir().list().length);

        server.put("/v/missing.mp4", "", "late video");
        // Once the stub exists, adding the same key again starts a new fetch that now succeeds.
        cache.addTask(key);
        assertEquals("late video", new String(Files.readAllBytes(await(key).getFile().toPath()), StandardCharsets.UTF_8));
    }
}
