/*
 * Checks that StatisticUtil posts its queued records to the local API server. setUp first waits,
 * for about five seconds at most, until the app start's daily active record has been stored, so
 * that record does not land in a test's counts. It then starts a fresh server, points Config at
 * it, and clears staticsPostUrl and the queue. awaitPosts polls the server for up to ten seconds
 * until a path has the wanted number of posts, and returns whatever has arrived by then.
 */
package com.tortemex.news2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import localapi.LocalApiServer;
import unnamed.DailyActiveReporter;
import unnamed.SharedPrefs;

/**
 * Statistic records go to the statistic address of the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticUtilTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        // The app's start queues its daily "active" record on a pool thread: let it land first.
        for (int i = 0; i < 500 && SharedPrefs.getStringPref(RuntimeEnvironment.getApplication(),
                DailyActiveReporter.KEY_REPORT_DAY, "").isEmpty(); i++) {
            Thread.sleep(10);
        }
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        // With staticsPostUrl null, records go to /statistic on Config's host, as the first test
        // expects.
        StatisticUtil.staticsPostUrl = null;
        StatisticUtil.pendingRecords.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Map<String, String>> awaitPosts(String path, int count) throws InterruptedException {
        // The deadline is wall-clock time; a late post makes the size assertion fail with the real
        // count instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (server.posted(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return server.posted(path);
    }

    @Test
    public void recordsArePostedTogetherToTheStatisticAddress() throws Exception {
        StatisticUtil.record(StatisticUtil.StatisticRecordAction.btnsub, "id=ch1");
        StatisticUtil.recordPageView("ch1", StatisticUtil.StatisticPageType.ch.toString());
        // flush sends both queued records in one post, one per line in the order they were queued.
        StatisticUtil.flush();

        List<Map<String, String>> posts = awaitPosts("/statistic", 1);
        assertEquals(1, posts.size());
        String[] lines = posts.get(0).get("records").split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("btnsub#id=ch1#"));
        assertTrue(lines[1].startsWith("page#id=ch1$type=ch$"));
        // Recording the page view also makes ch1 the current page id.
        assertEquals("ch1", StatisticUtil.currentPageId);
    }

    @Test
    public void aFullQueueIsPostedToTheConfiguredAddressWithoutFlush() throws Exception {
        // With staticsPostUrl set, records go to this address and not to /statistic.
        StatisticUtil.staticsPostUrl = server.baseUrl() + "/statics_post";
        // Filling the queue to MAX_PENDING_RECORDS triggers a post without flush; i / 100f only
        // gives each record a different value.
        for (int i = 0; i < StatisticUtil.MAX_PENDING_RECORDS; i++) {
            StatisticUtil.recordBrightness(i / 100f);
        }

        List<Map<String, String>> posts = awaitPosts("/statics_post", 1);
        assertEquals(StatisticUtil.MAX_PENDING_RECORDS, posts.get(0).get("records").split("\n").length);
        assertTrue(server.posted("/statistic").isEmpty());
        // The queue is emptied once its records have been handed to the post.
        assertTrue(StatisticUtil.pendingRecords.isEmpty());
    }
}
