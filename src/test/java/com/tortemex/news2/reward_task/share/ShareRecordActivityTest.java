/*
 * Routes a "shareRecord" extension link through IntentRouter, starts the resulting
 * ShareRecordActivity, and checks that the first page of records is laid out as day headers
 * followed by records. The reply is set for the query page=1&pageSize=10, which the page's first
 * request has to carry. The reply arrives asynchronously, so the adapter is polled.
 */
package com.tortemex.news2.reward_task.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.reward_task.bean.ShareDate;
import com.tortemex.news2.reward_task.bean.ShareRecordItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.IntentRouter;

/**
 * The "Share records" job: the page asks the server for the first page of the user's rewarded
 * shares and lists them under the day they were made.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Test
    public void firstPageOfSharesIsListedUnderItsDay() throws Exception {
        // Both records carry the same date, so a single header should cover them.
        server.put("/share_record", "page=1&pageSize=10", "{\"code\":\"0\",\"data\":{\"totalPage\":\"1\","
                + "\"prompt\":\"只显示最近7天的记录\",\"items\":["
                + "{\"id\":\"a1\",\"date\":\"12月16日\",\"title\":\"第一篇分享\",\"otherInfo\":{\"gold\":\"10\",\"readers\":\"3\"}},"
                + "{\"id\":\"a2\",\"date\":\"12月16日\",\"title\":\"第二篇分享\",\"otherInfo\":{\"gold\":\"5\",\"readers\":\"1\"}}]}}");
        // A link to the share records (a reward task page's).
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("shareRecord", null));
        // The route starts the page from the application context, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareRecordActivity page = Robolectric.buildActivity(ShareRecordActivity.class, intent).setup().get();

        assertTrue(Await.until(() -> page.getAdapter().getItemCount() > 0));
        List<ItemData> rows = page.getAdapter().getItems();
        // Two records give three rows: one ShareDate header for their shared date, then the two
        // ShareRecordItem rows in the reply's order.
        assertEquals(3, rows.size());
        assertEquals("12月16日", ((ShareDate) rows.get(0).getData()).getDate());
        assertEquals("第一篇分享", ((ShareRecordItem) rows.get(1).getData()).getTitle());
        assertEquals("第二篇分享", ((ShareRecordItem) rows.get(2).getData()).getTitle());
        // With rows present the list shows and the empty view is hidden.
        assertEquals(View.VISIBLE, page.getBinding().channelList.getVisibility());
        assertEquals(View.GONE, page.getBinding().emptyView.getVisibility());
    }
}
