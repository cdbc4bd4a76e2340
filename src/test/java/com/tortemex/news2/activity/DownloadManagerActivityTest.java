package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localapi.LocalApiServer;
import unnamed.DatabaseManager;
import unnamed.DownloadBeanDao;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.NetworkMonitor;

/**
 * The app downloads page: a finished app download is listed by its name, and deleting it (not
 * installed: the confirm dialog's delete) empties the list and forgets the download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalApiServer server;
    private ActivityController<DownloadManagerActivity> page;

    @Before
    public void setUp() throws Exception {
        NetworkMonitor.get(RuntimeEnvironment.getApplication());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        server = LocalApiServer.start(null);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
        DownloadManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void aFinishedAppIsListedAndDeletingItEmptiesThePage() throws Exception {
        server.put("/files/game.apk", "", "an app package");
        String[] done = new String[1];
        DownloadManager.getInstance().startDownload(1, "game-1", server.baseUrl() + "/files/game.apk", "game.apk", 0,
                folder.newFolder("apps").getPath(), new DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String id, String url, String fileName, String path, long totalSize) {
                        done[0] = path;
                    }

                    @Override
                    public void onError(String id, String url, String fileName) {
                        done[0] = "error";
                    }
                });
        assertTrue(Await.until(Duration.ofMillis(10), () -> done[0] != null));

        page = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.download_recyclerview);
        assertTrue(Await.until(Duration.ofMillis(10), () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        View row = list.getChildAt(0);
        assertEquals("game", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        row.findViewById(R.id.delete_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.emptyView).getVisibility());
        assertNull(new DownloadBeanDao().queryById("game-1"));
    }
}
