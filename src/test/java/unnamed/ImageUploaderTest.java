/*
 * Uploads picture files written into a TemporaryFolder with ImageUploader.upload, with Config's
 * host pointed at a LocalApiServer, and waits on an Answer callback until it holds either a URL or
 * an error message. The server keeps uploaded bytes in its files map under the name that follows
 * /files/, so the test can match the returned address to the exact bytes of the first picture.
 * Stopping the server before the upload turns the same call into a failure report.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import localapi.LocalApiServer;

/**
 * Pictures (an avatar, a comment's photos) go up to the picture upload address of the local API
 * server, and the callback hears the address they are served at.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalApiServer server;

    /**
     * The fields are volatile so callback writes from another thread are seen by await; onFail
     * keeps only the message and drops the code.
     */
    static class Answer implements ImageUploader.ImageUploadCallback {
        volatile String url;
        volatile String error;

        @Override
        public void onSuccess(String imageUrl) {
            url = imageUrl;
        }

        @Override
        public void onFail(int code, String errorMsg) {
            error = errorMsg;
        }

        Answer await() throws InterruptedException {
            Await.until(() -> url != null || error != null);
            return this;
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

    /**
     * Writes the given bytes as they are, so the server's stored copy can be compared byte for
     * byte.
     */
    private File picture(String name, byte[] bytes) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void picturesGoUpAndTheFirstOnesAddressComesBack() throws Exception {
        byte[] avatar = {(byte) 0xff, (byte) 0xd8, 0, 1, 2, (byte) 0xff, (byte) 0xd9};
        File first = picture("avatar.jpg", avatar);
        File second = picture("photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        Answer answer = new Answer();
        // The paths are given in order, and the address that comes back must belong to the first
        // one.
        ImageUploader.upload(RuntimeEnvironment.getApplication(), List.of(first.getPath(), second.getPath()), answer);

        assertNotNull(answer.await().url);
        assertNull(answer.error);
        assertTrue(answer.url.startsWith(server.baseUrl() + "/files/"));
        // Cutting the base URL plus "/files/" off the address leaves the key under which the
        // server stored the bytes.
        assertArrayEquals(avatar, server.files.get(answer.url.substring((server.baseUrl() + "/files/").length())));
        // Each picture is posted separately, so two files give two posts.
        assertEquals(2, server.posted("/upload/image").size());
    }

    @Test
    public void theCallbackHearsTheFailureWhenTheServerIsGone() throws Exception {
        File file = picture("avatar.jpg", new byte[]{1, 2, 3});
        // The server is stopped before the upload, so the request cannot reach it.
        server.stop();

        Answer answer = new Answer();
        ImageUploader.upload(RuntimeEnvironment.getApplication(), List.of(file.getPath()), answer);

        assertNotNull(answer.await().error);
        assertNull(answer.url);
    }
}
