/*
 * Checks QAnswerDetailViewModel against a LocalApiServer started for each test, whose base address
 * is set as the Config host. Replies are set per path and query as JSON built by page(), and
 * await() reads back what each load posts to its LiveData. One test walks heat-order pages 1 and 2
 * and then reloads page 1 in time order; the other shows a failed page posting null and then being
 * asked for again.
 */
package com.tortemex.news2.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localapi.LocalApiServer;

/**
 * The Q&A detail job: the answers of a question load page by page from the page's address, in heat
 * order or time order, and the list knows its last page.
 */
@RunWith(RobolectricTestRunner.class)
public class QAnswerDetailViewModelTest {
    /**
     * Started in setUp and stopped in tearDown, so no reply set in one test is seen by the next.
     */
    private LocalApiServer server;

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
     * Builds one page body: pageSum is the page count, and each reply string becomes both the
     * replyId and the reply text. For example, page(2, "r1", "r2") gives two items in a list that
     * reports 2 pages.
     */
    private static String page(int pageSum, String... replies) {
        StringBuilder items = new StringBuilder();
        for (String reply : replies) {
            // A comma is added only before the second and later items, so the JSON array has no
            // leading or trailing comma.
            if (items.length() > 0) {
                items.append(',');
            }
            items.append("{\"replyId\":\"").append(reply).append("\",\"reply\":\"").append(reply).append("\"}");
        }
        return "{\"data\":{\"pageSum\":" + pageSum + ",\"info\":{\"staticId\":\"qa_7\",\"title\":\"Q\"},"
                + "\"list\":{\"item\":[" + items + "]}}}";
    }

    /**
     * Waits until the LiveData has delivered set values and returns the last one. The arrays hold
     * the count and value because the observer lambda can only capture effectively final locals.
     * The observer is never removed.
     */
    private static QAnswerDetailBean await(LiveData<QAnswerDetailBean> data, int set) throws InterruptedException {
        int[] count = {0};
        QAnswerDetailBean[] value = {null};
        data.observeForever(bean -> {
            count[0]++;
            value[0] = bean;
        });
        // observeForever delivers a value already set at once.
        Await.until(() -> count[0] >= set);
        // Fails if more values than expected arrived before the wait ended, not only if too few
        // came.
        assertEquals(set, count[0]);
        return value[0];
    }

    @Test
    public void answersLoadPageByPageUntilTheLastAndAgainInTimeOrder() throws Exception {
        server.put("/qa", "page=1&sort=hot", page(2, "r1", "r2"));
        server.put("/qa", "page=2&sort=hot", page(2, "r3"));
        server.put("/qa", "page=1&sort=time", page(2, "r9"));
        QAnswerDetailViewModel model = new QAnswerDetailViewModel();
        model.setUrl(server.baseUrl() + "/qa");

        // A null sort is expected to request the heat order, since only the sort=hot replies are
        // set for pages 1 and 2.
        model.loadFirstPage(null);
        QAnswerDetailBean first = await(model.firstPageData(), 1);
        assertEquals(2, model.toItemDataList(first.data.list.item).size());
        assertEquals(2, model.getPageSum());
        assertEquals("qa_7", model.getStaticId());
        // Page 1 of pageSum 2 is not the last page, and the load is expected to be finished once
        // its value is posted.
        assertFalse(model.isLastPage(first));
        assertFalse(model.isLoading());

        model.loadNextPage();
        QAnswerDetailBean second = await(model.nextPageData(), 1);
        assertEquals("r3", second.data.list.item.get(0).getReplyId());
        // Page 2 of pageSum 2 is the last, so paging stops here.
        assertTrue(model.isLastPage(second));

        // Passing true switches to time order, and the result arrives on sortedPageData rather
        // than firstPageData.
        model.loadFirstPage(true);
        QAnswerDetailBean byTime = await(model.sortedPageData(), 1);
        assertTrue(model.isSortByTime());
        assertEquals("r9", byTime.data.list.item.get(0).getReplyId());
    }

    @Test
    public void aPageThatFailsComesAsNothingAndIsNotCounted() throws Exception {
        QAnswerDetailViewModel model = new QAnswerDetailViewModel();
        // Nothing is set for /missing yet, so this first request gets no usable reply.
        model.setUrl(server.baseUrl() + "/missing");

        model.loadFirstPage(null);
        assertNull(await(model.firstPageData(), 1));
        assertTrue(model.isEmptyPage(null));

        // The failed first page is asked for again, not skipped.
        server.put("/missing", "page=1", page(1, "r1"));
        // The reply set above is for page=1, so it only answers if loadNextPage asks for page 1
        // again; pageSum 1 then makes that page the last.
        model.loadNextPage();
        QAnswerDetailBean again = await(model.nextPageData(), 1);
        assertNotNull(again);
        assertTrue(model.isLastPage(again));
    }
}
