/*
 * Adds reading-history rows through the ReadingHistoryDBManagerKt singleton after
 * DatabaseManager.init, and checks the listing order, merging by article id and the age cut made
 * by cleanHistory.
 */
package com.tortemex.news2.db.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import unnamed.DatabaseManager;

/**
 * The reading history in the main database.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingHistoryDBManagerKtTest {
    /**
     * A singleton shared by both tests; setUp initialises the database before it is used.
     */
    private final ReadingHistoryDBManagerKt history = ReadingHistoryDBManagerKt.getInstance();

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    private void read(String id, String title, long time) {
        history.addHistory(id, "https://host/doc/" + id, title, "doc", new Date(time), "device", null, "", "", "", "0",
                "0", "");
    }

    @Test
    public void readItemsAreListedLatestFirstOnceEach() {
        long now = System.currentTimeMillis();
        read("a", "First", now - 3000);
        read("b", "Second", now - 2000);
        // Reading "a" again keeps one row for it with the later title, so three reads list two
        // records, newest first.
        read("a", "First again", now - 1000);

        List<ReadingHistoryDBManagerKt.Record> records = history.getReadingHistory();
        assertEquals(2, records.size());
        assertEquals("First again", records.get(0).getmTitle());
        assertEquals("b", records.get(1).getArticleId());
    }

    @Test
    public void cleaningDropsWhatWasReadLongAgo() {
        long now = System.currentTimeMillis();
        // KEEP_DAYS plus one day, in milliseconds; if KEEP_DAYS were 7 that is 8 × 86,400,000 =
        // 691,200,000. The int part overflows only for very large day counts before the long
        // factor applies.
        read("old", "Old", now - (ReadingHistoryDBManagerKt.KEEP_DAYS + 1) * 24 * 3600 * 1000L);
        read("new", "New", now);

        history.cleanHistory();

        List<ReadingHistoryDBManagerKt.Record> records = history.getReadingHistory();
        assertEquals(1, records.size());
        assertEquals("new", records.get(0).getArticleId());
    }
}
