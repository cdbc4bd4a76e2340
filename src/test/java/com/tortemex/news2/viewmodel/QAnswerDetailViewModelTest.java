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

    private static String page(int pageSum, String... replies) {
        StringBuilder items = new StringBuilder();
        for (String reply : replies) {
            if (items.length() > 0) {
                items.append(',');
            }
            items.append("{\"replyId\":\"").append(reply).append("\",\"reply\":\"").append(reply).append("\"}");
        }
        return "{\"data\":{\"pageSum\":" + pageSum + ",\"info\":{\"staticId\":\"qa_7\",\"title\":\"Q\"},"
                + "\"list\":{\"item\":[" + items + "]}}}";
    }

    private static QAnswerDetailBean await(LiveData<QAnswerDetailBean> data, int set) throws InterruptedException {
        int[] count = {0};
        QAnswerDetailBean[] value = {null};
        data.observeForever(bean -> {
            count[0]++;
            value[0] = bean;
        });
        // observeForever delivers a value already set at once.
        Await.until(() -> count[0] >= set);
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

        model.s(null);
        QAnswerDetailBean first = await(model.n(), 1);
        assertEquals(2, model.C(first.data.list.item).size());
        assertEquals(2, model.r());
        assertEquals("qa_7", model.q());
        assertFalse(model.v(first));
        assertFalse(model.w());

        model.A();
        QAnswerDetailBean second = await(model.o(), 1);
        assertEquals("r3", second.data.list.item.get(0).getReplyId());
        assertTrue(model.v(second));

        model.s(true);
        QAnswerDetailBean byTime = await(model.p(), 1);
        assertTrue(model.y());
        assertEquals("r9", byTime.data.list.item.get(0).getReplyId());
    }

    @Test
    public void aPageThatFailsComesAsNothingAndIsNotCounted() throws Exception {
        QAnswerDetailViewModel model = new QAnswerDetailViewModel();
        model.setUrl(server.baseUrl() + "/missing");

        model.s(null);
        assertNull(await(model.n(), 1));
        assertTrue(model.u(null));

        // The failed first page is asked for again, not skipped.
        server.put("/missing", "page=1", page(1, "r1"));
        model.A();
        QAnswerDetailBean again = await(model.o(), 1);
        assertNotNull(again);
        assertTrue(model.v(again));
    }
}
