/*
 * Writes network log files into LogPaths.netLogDir, opens NetLogActivity through the settings
 * debug panel, and checks its listing, row titles, opening and bulk delete. writeLogs empties and
 * recreates the directory before every test, then writes two logs with fixed modification times
 * 100 seconds apart. listOf waits for the adapter, then lays the list out at 1080 by 1920; every
 * test needs that layout before asking for view holders by position.
 */
package com.tortemex.news2.reward_task.debu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.FileUtils;
import unnamed.LogPaths;

/**
 * The debug helper's network log list (the "Log viewers" job): the logs of LogPaths.netLogDir are
 * listed newest first, a request log ("millis_path.json") titled by its path; a tap opens the log's
 * text, and a long press, once confirmed, deletes every network log.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLogActivityTest {

    private File older;
    private File newer;

    @Before
    public void writeLogs() throws IOException {
        File dir = new File(LogPaths.netLogDir);
        // Removing the directory first drops logs left by an earlier test; mkdirs must then
        // succeed or the setup stops here.
        FileUtils.delete(dir);
        assertTrue(dir.mkdirs());
        older = write(dir, "1700000000000_news@list.json", 1_700_000_000_000L);
        newer = write(dir, "1700000100000_user@info.json", 1_700_000_100_000L);
    }

    private static File write(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"url\":\"" + name + "\"}");
        }
        // Fixed times keep the files 100000 ms apart, in the same order as their name prefixes; a
        // false return fails the setup.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static RecyclerView listOf(NetLogActivity activity) throws InterruptedException {
        // The files are listed on a worker thread, which then posts the adapter to the main thread.
        Await.until(() -> activity.adapter != null);
        assertNotNull(activity.adapter);
        RecyclerView list = activity.recyclerView;
        // Without a measure and layout pass RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsNewestFirstAndOpensTheTappedLog() throws Exception {
        NetLogActivity activity = Robolectric.buildActivity(NetLogActivity.class,
                DebugHelperActivityTest.openFromDebugPanel("netLog")).setup().get();
        RecyclerView list = listOf(activity);

        assertEquals(2, activity.adapter.getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("user/info", ((TextView) first.itemView.findViewById(R.id.tv_log_time)).getText().toString());
        assertEquals("news/list", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_log_time)).getText().toString());

        first.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped row hands its file's full path to LogDetailActivity in the filePath extra.
        assertEquals(newer.getPath(), opened.getStringExtra("filePath"));
    }

    @Test
    public void aRequestPathWithUnderscoresIsTitledWhole() throws Exception {
        // Written 100 seconds after the newer log, so this file is listed first.
        write(new File(LogPaths.netLogDir), "1700000200000_@client_base_config.json", 1_700_000_200_000L);
        NetLogActivity activity = Robolectric.buildActivity(NetLogActivity.class,
                DebugHelperActivityTest.openFromDebugPanel("netLog")).setup().get();
        RecyclerView list = listOf(activity);

        // Only the underscore after the millisecond prefix splits the name, so the underscores
        // inside "client_base_config" stay, and the leading "@" becomes the leading "/".
        assertEquals("/client_base_config", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_log_time)).getText().toString());
    }

    @Test
    public void longPressAsksThenDeletesEveryNetworkLog() throws Exception {
        NetLogActivity activity = Robolectric.buildActivity(NetLogActivity.class,
                DebugHelperActivityTest.openFromDebugPanel("netLog")).setup().get();
        RecyclerView list = listOf(activity);

        // The press only asks; both files still exist until the dialog's positive button is
        // tapped.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(older.exists());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper is drained the list is already empty, while the files are removed
        // later, off the main thread.
        assertEquals(0, activity.adapter.getItemCount());
        // Polls up to 100 times at 50 ms each, about five seconds, for the directory itself to
        // disappear before the files are checked.
        for (int i = 0; i < 100 && new File(LogPaths.netLogDir).exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(older.exists());
        assertFalse(newer.exists());
    }
}
