/*
 * Checks, under Robolectric, that the audio screens reached through IntentRouter links build and
 * fill from the LocalApiRule server. Each test routes an Extension through open(), which hands
 * back the Intent the application last started, builds the matching activity from that Intent, and
 * checks the texts ShownTexts.await returns. One test compares window positions through top() and
 * bottom() to check the vertical order of three views. Another puts an empty category reply on the
 * server before the screen opens, so the retry prompt can be seen.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.ui.AudioAlbumDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.IntentRouter;

/**
 * The audio screens opened through the router by their links, filled from the local API server
 * (stubs/localapi/data: audio_hot_rank*.json, audio_album.json, audio_category_*.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    /**
     * The rule's baseUrl() builds the album link below, and its put() replaces a route's reply for
     * one query within a test.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /** What a link of the audio tab (or one of its rows) opens. */
    private static Intent open(Extension link) {
        // Routing only asks the application to start an activity; Robolectric records that Intent
        // instead of launching it, so getNextStartedActivity returns it for the test to build the
        // screen itself.
        IntentRouter.route(RuntimeEnvironment.getApplication(), link);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theHotRankOpensOnItsFirstRankWithItsAlbums() throws Exception {
        // This link carries no URL, unlike the album link below, which points at the server.
        Activity page = Robolectric.buildActivity(AudioHotRankActivity.class, open(new Extension("audiohotrank", null))).setup().get();

        // Waits on the second album title so both albums can be in the snapshot that the check
        // reads.
        List<String> shown = ShownTexts.await(page, "史记选读");
        assertTrue(shown.toString(), shown.contains("城南旧事") && shown.contains("史记选读"));
        // the back button, the rank tabs and the albums lie one under the other
        assertTrue(bottom(page, R.id.image_back) <= top(page, R.id.tab_layout)
                && bottom(page, R.id.tab_layout) <= top(page, R.id.viewpager));
    }

    /**
     * getLocationInWindow fills [x, y] in window pixels, so index 1 is the view's top.
     */
    private static int top(Activity page, int id) {
        int[] at = new int[2];
        page.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    /**
     * Adds the laid-out height: a view at y 40 with height 56 has its bottom at 96; the <= checks
     * allow neighbours to touch.
     */
    private static int bottom(Activity page, int id) {
        return top(page, id) + page.findViewById(id).getHeight();
    }

    @Test
    public void anAlbumShowsItsTitleAndEpisodeCount() throws Exception {
        // The album id goes in the link's query, aid=alb001, so the server answers with that
        // album's data.
        Extension link = new Extension("audioalbum", server.baseUrl() + "/audio_album?aid=alb001");
        Activity page = Robolectric.buildActivity(AudioAlbumDetailActivity.class, open(link)).setup().get();

        // Waits on the episode-count text 共3集, then checks the title from the same snapshot.
        List<String> shown = ShownTexts.await(page, "共3集");
        assertTrue(shown.toString(), shown.contains("城南旧事") && shown.contains("共3集"));
    }

    @Test
    public void aCategoryWithoutAlbumsOffersARetry() throws Exception {
        // Replaces the cid=novel reply with pageSum 1 and an empty data array before the screen is
        // built, so its first request already gets no albums.
        server.put("/audio/category_data", "cid=novel", "{\"pageSum\":1,\"data\":[]}");
        Activity page = Robolectric.buildActivity(AudioCategoryActivity.class,
                open(new Extension("audiocategory", Config.AUDIO_CATEGORY_LIST))).setup().get();

        // First waits for the category name so the screen is up, then for the retry prompt.
        ShownTexts.await(page, "有声小说");
        List<String> shown = ShownTexts.await(page, "点击重试");
        assertTrue(shown.toString(), shown.contains("点击重试"));
    }

    @Test
    public void aCategoryOpensWithItsAlbums() throws Exception {
        // Same link as the empty case but with the server's stock reply, so album 夜行人 should
        // appear.
        Activity page = Robolectric.buildActivity(AudioCategoryActivity.class,
                open(new Extension("audiocategory", Config.AUDIO_CATEGORY_LIST))).setup().get();

        ShownTexts.await(page, "有声小说");
        List<String> shown = ShownTexts.await(page, "夜行人");
        assertTrue(shown.toString(), shown.contains("有声小说") && shown.contains("夜行人"));
    }
}
