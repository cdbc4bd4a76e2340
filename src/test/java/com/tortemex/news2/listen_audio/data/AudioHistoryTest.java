/*
 * Exercises the audio play history through its shared helper and, for deletes, a directly built
 * DAO, on the database that setUp initialises before each test. The private played helper saves
 * one record per call and then pauses, so each record has a distinct save time to be ordered by.
 * The tests check the order, lookups, replacement and deletion the store answers with. Of the four
 * records saved in the first test, the full list returns all of them, while the all-history list
 * returns only three and the last-played lookup skips the video_audio_play one.
 */
package com.tortemex.news2.listen_audio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.channel.entity.Extension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import unnamed.AudioHistoryDao;
import unnamed.DatabaseManager;

/**
 * The audio play history (table audio_history) that the audio tab, "my audio" and the player read.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioHistoryTest {
    /**
     * Taken from the shared singleton, so every test in the class uses the same helper; the
     * database behind its calls is initialised in setUp.
     */
    private final AudioHistoryDBHelper history = AudioHistoryDBHelper.Companion.getInstance();

    @Before
    public void setUp() {
        // The size assertions below rely on each test starting with an empty history, not one left
        // by the test before.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The album id is stored as the doc id, and positionMs is the resume position that findHistory
     * later returns; the save must succeed or the test stops here.
     */
    private AudioPlayInfoBean played(String audioId, String albumId, String linkType, int positionMs) throws InterruptedException {
        AudioPlayInfoBean bean = new AudioPlayInfoBean();
        bean.setAudioId(audioId);
        bean.setDocId(albumId);
        bean.setAudioTitle("title " + audioId);
        Extension link = new Extension();
        link.setType(linkType);
        bean.setLink(link);
        bean.setCurPositionInMs(positionMs);
        assertTrue(history.insertHistory(bean));
        // Rows are ordered by the time of their save.
        Thread.sleep(5);
        return bean;
    }

    @Test
    public void playedAudiosAreListedByAlbumAndLastPlayedFirst() throws Exception {
        played("a1", "albumA", "audioplay", 1000);
        played("b1", "albumB", "audioplay", 2000);
        played("a2", "albumA", "audioplay", 3000);
        played("v1", "video", "video_audio_play", 4000);

        // Saved as a1, b1, a2, v1 and returned reversed, so the list is ordered by save time,
        // newest first, regardless of album or position.
        List<AudioPlayInfoBean> all = history.getHistoryList();
        assertEquals(Arrays.asList("v1", "a2", "b1", "a1"), ids(all));
        // Only three of the four saved records come back from this list.
        assertEquals(3, history.getAllHistory().size());
        // Album A's two records also come newest first: a2, saved third, before a1, saved first.
        assertEquals(Arrays.asList("a2", "a1"), ids(history.queryByAlbum("albumA")));
        assertEquals(3000, history.findHistory("a2").getCurPositionInMs());
        // The last audio the player played: a played video's sound is not one.
        assertEquals("a2", history.getLastPlayed().getAudioId());
        assertEquals("audioplay", history.getLastPlayed().getLink().getType());
    }

    @Test
    public void playingAgainReplacesTheRecordAndItemsWithoutIdAreNotKept() throws Exception {
        played("a1", "albumA", "audioplay", 1000);
        played("a1", "albumA", "audioplay", 9000);

        // One row remains after the second save of a1, so a save with an existing audio id
        // replaces the row, and the position becomes the later 9000.
        assertEquals(1, history.getHistoryList().size());
        assertEquals(9000, history.findHistory("a1").getCurPositionInMs());
        // A bean with no audio id is refused, and insertHistory reports false.
        assertFalse(history.insertHistory(new AudioPlayInfoBean()));
        assertNull(history.findHistory(""));
        // A null album gives null, not an empty list.
        assertNull(history.queryByAlbum(null));
    }

    @Test
    public void deletingByIdsRemovesOnlyThoseRecords() throws Exception {
        // The id holds a quote character, so the delete has to match an id containing one.
        played("it's", "albumA", "audioplay", 1000);
        played("kept", "albumA", "audioplay", 1000);

        AudioHistoryDao dao = new AudioHistoryDao();
        assertTrue(dao.delete(Arrays.asList("it's")));
        assertEquals(Arrays.asList("kept"), ids(history.getHistoryList()));
        // Deleting an id that has no record reports false.
        assertFalse(dao.delete(Arrays.asList("missing")));
    }

    /**
     * Maps beans to audio ids in list order so a whole ordering can be compared in one
     * assertEquals.
     */
    private static List<String> ids(List<AudioPlayInfoBean> list) {
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getAudioId();
        }
        return Arrays.asList(ids);
    }
}
