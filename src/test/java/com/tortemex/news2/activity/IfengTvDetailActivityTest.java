/*
 * Robolectric tests for the TV series page, opened through IntentRouter with a videoSeries link
 * whose ext may name an episode to open on. setUp serves the tv001 episode list for the default
 * year and for 2025. Individual tests add answers for pre-roll ads, episode details and foot ads,
 * and give the shadow media player durations so it can prepare the served URLs. The controller
 * field is shared: openSeries sets it and tearDown takes it through pause, stop and destroy.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.controller.advert.VideoPreAdController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import unnamed.EasyFloatApi;
import unnamed.IntentRouter;

/**
 * The TV programme job: a series link shows the programme and its episodes, and a tapped year
 * reloads them; the ad server's pre-roll ad plays before the episode, and a linked episode's own
 * pre-roll ad gets its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class IfengTvDetailActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<IfengTvDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The config shared by both answers lists the years 2026 and 2025, with 2026 current, so
        // both year labels show.
        String config = "\"chConfig\":{\"chname\":\"大视野\",\"staticId\":\"tv001\",\"followid\":\"f1\",\"intro\":\"纪录片栏目\","
                + "\"schedule\":{\"year\":[\"2026\",\"2025\"],\"currentYear\":\"2026\"}}";
        server.put("/tv/list", "id=tv001&page=1", "{\"code\":200,\"data\":{" + config + ",\"list\":["
                + episode("e26", "长江之源") + "]}}");
        // The year=2025 answer holds a different episode, so a reload can be told apart from the
        // first load.
        server.put("/tv/list", "id=tv001&page=1&year=2025", "{\"code\":200,\"data\":{" + config + ",\"list\":["
                + episode("e25", "黄河入海") + "]}}");
    }

    private static String episode(String id, String title) {
        // Builds one episode item from its id: for "e26", updateTime is "e26期" and commentsall is
        // "26", by substring(1), so the id must have at least one character.
        return "{\"documentId\":\"" + id + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\","
                + "\"updateTime\":\"" + id + "期\",\"commentsall\":\"" + id.substring(1) + "\",\"commentsUrl\":\"doc001\","
                + "\"style\":{\"view\":\"phtvsolenewslist\"},\"link\":{\"type\":\"video\",\"vid\":\"" + id + "\"}}";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the text's characters, so a styled CharSequence with the same
        // text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first over the children; the first matching TextView wins, and null means none,
        // which callers that click at once would hit as a NullPointerException.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens a series' page through its link, as the lists' rows and the server's links do; linkExt
     * names a video of it to open on, or is null.
     */
    private IfengTvDetailActivity openSeries(String id, String linkExt) {
        Extension link = new Extension("videoSeries", id);
        // A null linkExt leaves the link without an episode, so the page starts from its list.
        link.ext = linkExt;
        // IntentRouter.startActivity must report that it started something before the started
        // intent is read from the application's shadow.
        assertTrue(IntentRouter.startActivity(RuntimeEnvironment.getApplication(), link, 1,
                new Channel("凤凰卫视", "http://localhost/tv", "TV1")));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IfengTvDetailActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(IfengTvDetailActivity.class, next).setup();
        return controller.get();
    }

    @Test
    public void aSeriesShowsItsEpisodesAndAnotherYearReloadsThem() throws Exception {
        IfengTvDetailActivity page = openSeries("tv001", null);

        List<String> shown = ShownTexts.await(page, "长江之源");
        // each episode row: its title, date and comment count
        assertTrue(shown.toString(), shown.contains("长江之源") && shown.contains("大视野") && shown.contains("2025")
                && shown.contains("e26期") && shown.contains("26"));

        // Clicking the 2025 label should trigger the year=2025 request served in setUp.
        findText(page.getWindow().getDecorView(), "2025").performClick();
        shown = ShownTexts.await(page, "黄河入海");
        assertTrue(shown.toString(), shown.contains("黄河入海"));
        // The 2026 episode must be gone, so the list is replaced and not appended.
        assertFalse(shown.toString(), shown.contains("长江之源"));
    }

    @Test
    public void theServersPreRollAdPlaysBeforeTheEpisodeAsAnAd() throws Exception {
        // Every data source gets a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare any URL in this test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        server.put("/tv/list", "id=tv002&page=1", "{\"code\":200,\"data\":{\"list\":[{\"documentId\":\"e1\",\"id\":\"e1\","
                + "\"title\":\"长江之源\",\"style\":{\"view\":\"phtvsolenewslist\"},\"phvideo\":{\"length\":\"60\"},"
                + "\"link\":{\"type\":\"phvideo\",\"vid\":\"e1\",\"mp4\":\"{host}/media/e1.mp4\"}}]}}");
        // Two ads, pos pre and pos after; only the pre one is expected to play first.
        server.put("/ad_video_pre_and_after", "", "[{\"adID\":\"ad1\",\"data\":{\"url\":\"{host}/media/ad1.mp4\","
                + "\"pos\":\"pre\",\"length\":\"5\"}},{\"adID\":\"ad2\",\"data\":{\"url\":\"{host}/media/ad2.mp4\",\"pos\":\"after\"}}]");
        IfengTvDetailActivity page = openSeries("tv002", null);

        // The player joins the page with the list's first episode.
        MediaPlayerFrameLayout[] player = new MediaPlayerFrameLayout[1];
        String ad = server.baseUrl() + "/media/ad1.mp4";
        // Waits until the player view exists and is playing the pre ad's URL; the array lets the
        // lambda keep the found view.
        assertTrue(Await.until(() -> (player[0] = page.findViewById(R.id.video_target)) != null
                && player[0].getPlayingVideoInfo() != null && ad.equals(player[0].getPlayingVideoInfo().getUrl())));
        assertEquals("video_pre_ad", player[0].getPlayingVideoInfo().getVideoType());
        // The controller's string form is the failure message when it is not a
        // VideoPreAdController.
        assertTrue(String.valueOf(player[0].getMediaController()), player[0].getMediaController() instanceof VideoPreAdController);
    }

    @Test
    public void anEpisodesPreRollAdGetsItsControlsAndItsSoundButtonMutesIt() throws Exception {
        // The series link names its episode e26, whose detail answer carries a pre-roll ad.
        String ad = server.baseUrl() + "/ad1.mp4";
        // Only this ad URL gets media info, 15000 ms long, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The detail answer for guid=e26 carries one head ad with that URL.
        server.put("/video/detail", "guid=e26", "{\"code\":200,\"data\":{\"singleVideoInfo\":[{\"id\":\"e26\",\"title\":\"长江之源\"}],"
                + "\"adData\":{\"head\":[{\"adId\":\"ad1\",\"ads\":[{\"data\":{\"url\":\"" + ad + "\"}}]}]}}}");
        // The ext JSON names e26 as the video to open on, which makes the page ask for its detail.
        IfengTvDetailActivity page = openSeries("tv001", "{\"videoId\":\"e26\",\"commentsall\":\"0\"}");

        // The result is ignored; the next assertion checks the skip button and its text.
        Await.until(() -> page.findViewById(R.id.skip_btn) != null);
        TextView skip = page.findViewById(R.id.skip_btn);
        assertTrue(String.valueOf(skip), skip != null && skip.getText().toString().startsWith("跳过广告"));
        assertEquals("查看详情", ((TextView) page.findViewById(R.id.check_detail_btn)).getText().toString());
        ImageView sound = page.findViewById(R.id.volume);
        // One tap toggles the sound; the drawable must then come from ad_sound_close.
        sound.performClick();
        assertEquals(R.drawable.ad_sound_close, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCommentSheetsSortButtonSwitchesToTheNewestComments() throws Exception {
        IfengTvDetailActivity page = openSeries("tv001", null);
        // The episode starts once its ads are asked for; the sheet shows that episode's comments.
        assertTrue(Await.until(() -> page.getPlayingVideo() != null));
        // Opens the comment sheet; the idle lets its fragment transaction run before the sheet is
        // looked up by its tag.
        page.findViewById(R.id.comment_num_wraper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("comment");
        View view = sheet.getDialog().getWindow().getDecorView();
        // Waits for a comment text in the sheet's window before reading its labels.
        Await.until(() -> ShownTexts.of(view).contains("写得好"));
        List<String> shown = ShownTexts.of(view);
        assertTrue(shown.toString(), shown.containsAll(List.of("热门评论", "按热度", "写得好")));

        // The sort label is clicked; its text and the header change at once, and the newest-first
        // request follows asynchronously.
        findText(view, "按热度").performClick();
        shown = ShownTexts.of(view);
        assertTrue(shown.toString(), shown.containsAll(List.of("最新评论", "按时间")));
        assertTrue(Await.until(() -> server.requests.stream().anyMatch(r -> r.contains("/get_comments?") && r.contains("type=time"))));
    }

    @Test
    public void theFootAdFloatsUnderTheVideoItsCloseButtonHidesItAndTheNextPageHasItsOwn() throws Exception {
        // A foot ad answer with a single image ad.
        server.put("/ad_video_foot", "", "{\"data\":[{\"adId\":\"f1\",\"ads\":[{\"data\":{\"simageURL\":\"http://img/f.jpg\"}}]}]}");
        openSeries("tv001", null);

        assertTrue(Await.until(() -> EasyFloatApi.Companion.isShowing("FOOT_AD_VIEW")));
        View close = EasyFloatApi.Companion.getLayoutView("FOOT_AD_VIEW").findViewById(R.id.close_ad_iv);
        // Closing must hide the float at once, with no wait.
        close.performClick();
        assertFalse(EasyFloatApi.Companion.isShowing("FOOT_AD_VIEW"));

        // The page closes; the float went with it, so a series opened next floats its own foot ad.
        controller.pause().stop().destroy();
        openSeries("tv001", null);
        assertTrue(Await.until(() -> EasyFloatApi.Companion.isShowing("FOOT_AD_VIEW")));
    }
}
