/*
 * Stores search words for the news, video and audio pages through the SearchHistoryDBManagerKt
 * singleton and reads them back one page at a time. The checks cover newest-first order,
 * de-duplication, blank words, trimming and per-page clearing, using the class's several add and
 * trim entry points side by side.
 */
package com.tortemex.news2.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.bean.SearchKeyWord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseManager;

/**
 * The search histories of the news, video and audio search pages in the main database. The rows
 * are ordered by their update time, which has whole seconds, hence the pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDBManagerKtTest {
    private final SearchHistoryDBManagerKt history = SearchHistoryDBManagerKt.getInstance();

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    private static List<String> words(List<SearchKeyWord> list) {
        List<String> words = new ArrayList<>();
        for (SearchKeyWord word : list) {
            words.add(word.getKeyWord());
        }
        return words;
    }

    private static void nextSecond() throws InterruptedException {
        // 1100 ms is more than a second, so consecutive writes get different whole-second update
        // times.
        Thread.sleep(1100);
    }

    @Test
    public void eachSearchPageKeepsItsOwnWordsNewestFirst() throws Exception {
        history.saveHistory("old news", null, "news");
        history.insertHistory("clip", "wm1", "video");
        history.addSearchHistory("song", null, "audio");
        nextSecond();
        history.saveHistory("other news", null, "news");
        nextSecond();
        // Saving "old news" again moves it ahead of "other news" and adds no second copy; the
        // empty word adds nothing, so exactly two words remain.
        history.saveHistory("old news", null, "news");
        history.saveHistory("", null, "news");

        assertEquals(List.of("old news", "other news"), words(history.queryHistory(10, "news")));
        List<SearchKeyWord> video = history.queryHistory(10, "video");
        assertEquals(List.of("clip"), words(video));
        // The weMedia id passed with the video word is stored with it.
        assertEquals("wm1", video.get(0).getWeMediaId());
        assertEquals(List.of("song"), words(history.queryHistory(10, "audio")));
    }

    @Test
    public void trimKeepsTheNewestWordsAndClearingEmptiesOnlyThatPage() throws Exception {
        history.saveHistory("news word", null, "news");
        for (String word : new String[]{"first", "second", "third"}) {
            history.insertHistory(word, null, "video");
            history.addSearchHistory(word, null, "audio");
            nextSecond();
        }

        history.deleteOldHistory(2, "video");
        history.trimSearchHistory(1, "audio");
        // Trimming video to 2 drops the oldest word, "first"; audio trimmed to 1 keeps only
        // "third".
        assertEquals(List.of("third", "second"), words(history.queryHistory(10, "video")));
        // A query limit of 0 still returns the remaining audio word.
        assertEquals(List.of("third"), words(history.queryHistory(0, "audio")));

        history.clearHistory("video");
        assertTrue(history.queryHistory(10, "video").isEmpty());
        // Clearing video leaves the news word in place.
        assertEquals(List.of("news word"), words(history.queryHistory(10, "news")));
    }
}
