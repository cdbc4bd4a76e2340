/*
 * Seeds the download store with one video entry (type 3) and one app download (type 1). The test
 * then opens the cache screen and checks that only the video is listed, and that deleting the
 * selected video empties both the list and the stored query. The cache loads on a worker thread,
 * so each step waits with Await.until before it asserts.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.download.DownloadVideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityStack;
import unnamed.DownloadBeanDao;

/**
 * The offline cache lists the cached videos (not the app downloads); a long press lets videos be
 * chosen and deleted. Pending: the screen extends BaseFragmentActivity, which enters the build with
 * the start cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCacheActivityTest {

    @Before
    public void setUp() {
        // The activity stack is attached to the application before the store is written or any
        // page is built.
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        DownloadBeanDao dao = new DownloadBeanDao();
        dao.insert(video("v1", "first video"));
        DownloadCoreBean app = new DownloadCoreBean();
        app.setId("a1");
        // Type 1 marks an app download. The count of 1 asserted later proves the cache leaves it
        // out.
        app.setType(1);
        app.setUrl("http://127.0.0.1/a.apk");
        dao.insert(app);
    }

    private static DownloadCoreBean video(String id, String title) {
        DownloadVideoInfo info = new DownloadVideoInfo();
        info.setTitle(title);
        DownloadCoreBean bean = new DownloadCoreBean();
        bean.setId(id);
        bean.setType(3);
        bean.setUrl("http://127.0.0.1/" + id + ".mp4");
        bean.setDownloadVideoInfo(info);
        return bean;
    }

    @Test
    public void cachedVideosAreListedAndAChosenOneIsDeleted() throws Exception {
        MyCacheActivity activity = Robolectric.buildActivity(MyCacheActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_cache_list);
        // The cache is read on a worker thread, which then shows the list.
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        // Calling the long-click handler directly enters selection mode, which shows the delete
        // button.
        activity.onCacheItemLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_cache_delete).getVisibility());
        // Map keys are adapter positions and values are entry ids. Position 0 is the only row, v1.
        activity.adapter.getSelectedMap().put(0, "v1");
        activity.findViewById(R.id.my_cache_delete).performClick();
        View empty = activity.findViewById(R.id.my_cache_empty);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);

        // queryVideos reads the store itself, which confirms that the deletion was persisted and
        // not only removed from the view.
        assertTrue(MyCacheActivity.queryVideos().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
