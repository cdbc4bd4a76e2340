/*
 * Drives the video tab and its rows through the main activity against a LocalApiRule server, whose
 * data files supply the channels. videoTabWith puts a one-item list for the first channel,
 * vch_sele, and opens the tab. openVideoRow builds a video row on top of it and waits for the
 * title; playInList then taps the picture and waits until the in-list player plays.
 * openImmersionRow does the same for an immersive row that has an author. Tests that play give
 * ShadowMediaPlayer a 60-second media info first, and each test resets ClickGuard's static last
 * tap.
 */
package com.tortemex.news2.video_module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity;
import com.tortemex.news2.listen_audio.ui.VideoAudioFragment;
import com.tortemex.news2.util.StatisticUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.FollowUtil;

/**
 * The video tab against the local API server (stubs/localapi/data: channel_online_info.json,
 * video_channel_list.json); the video rows' jobs with the first channel's list put by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        // Reset so that a tap accepted in the previous test cannot hold back this test's first
        // tap.
        ClickGuard.lastClickTime = 0;
    }

    @Test
    public void theVideoTabShowsTheServersVideoChannels() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();
        // Runs the posted tab switch before the channel names are awaited.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits for one of the server's channel names, then checks that both are shown.
        List<String> shown = ShownTexts.await(main, "娱乐");
        assertTrue(shown.toString(), shown.contains("精选") && shown.contains("娱乐"));
    }

    @Test
    public void theVideoTabsFirstChannelLoadsItsList() throws Exception {
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();

        List<String> shown = ShownTexts.await(main, "视频 vsel001", Duration.ofMillis(50)); // the page's delayed refresh
        assertTrue(shown.toString(), shown.contains("视频 vsel001"));
        // The channel menu keeps to its bar; the list pager below it gets the rest of the screen.
        View menu = main.findViewById(R.id.channel_menu);
        View pager = main.findViewById(R.id.home_video_viewpager);
        // The menu must have a height, and the pager must be more than four times taller, so the
        // list area is not squeezed by the bar.
        assertTrue(menu.getHeight() + " / " + pager.getHeight(), menu.getHeight() > 0 && pager.getHeight() > 4 * menu.getHeight());
    }

    /** The main screen on the video tab, whose first channel's list holds the one item. */
    private IfengTabMainActivity videoTabWith(String item) {
        // Matches the list request for id vch_sele and returns a single page holding only the
        // given item.
        server.put("/channel_list", "id=vch_sele", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":[" + item + "]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_video).performClick();
        return main;
    }

    /** The video tab on its first channel, whose list holds one video row with the given phvideo. */
    private IfengTabMainActivity openVideoRow(String phvideo) throws Exception {
        // Every source gets 60 000 ms of media with no preparation delay, so playback starts
        // without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // {host} is replaced by the server's base URL, as the URL assertion on the played video
        // shows.
        IfengTabMainActivity main = videoTabWith("{\"documentId\":\"v1\",\"id\":\"v1\",\"staticId\":\"ucms_v1\",\"title\":\"江河入海\",\"thumbnail\":\"{host}/img/v1.png\","
                + "\"style\":{\"view\":\"video\"},\"phvideo\":" + phvideo + ","
                + "\"link\":{\"type\":\"phvideo\",\"vid\":\"v1\",\"mp4\":\"{host}/media/v1.mp4\"}}");
        List<String> shown = ShownTexts.await(main, "江河入海", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("江河入海"));
        return main;
    }

    /** Taps the row's picture and waits until its video plays in the list. */
    private MediaPlayerFrameLayout playInList(IfengTabMainActivity main) throws Exception {
        // The click handler may sit on an ancestor of the thumb, so the loop climbs to the first
        // clickable view.
        View picture = main.findViewById(R.id.thumb);
        while (!picture.isClickable()) {
            picture = (View) picture.getParent();
        }
        picture.performClick();
        MediaPlayerFrameLayout player = main.findViewById(R.id.video_target);
        assertTrue(Await.until(Duration.ofMillis(50), () -> player.getMediaPlayerState() == IPlayerState.STATE_PLAYING));
        return player;
    }

    @Test
    public void aTappedVideoPlaysInTheListAndCountsAsAPageOfItsType() throws Exception {
        // Cleared first, so the assertion shows that starting playback set the current page id.
        StatisticUtil.currentPageId = null;
        MediaPlayerFrameLayout player = playInList(openVideoRow("{\"length\":\"00:01:00\"}"));

        // The player plays the link's mp4 with {host} replaced by the server's base URL.
        assertEquals(server.baseUrl() + "/media/v1.mp4", player.getPlayingVideoInfo().getUrl());
        assertEquals("ucms_v1", StatisticUtil.currentPageId);
        // The row's staticId and its link type become the current page id and type.
        assertEquals("phvideo", StatisticUtil.currentPageType);
    }

    @Test
    public void aVideoThatFailsShowsWhyAndItsRetryPlaysItAgain() throws Exception {
        IfengTabMainActivity main = openVideoRow("{\"length\":\"00:01:00\"}");
        // Set after the row is built, so only the play started below gets an error, scheduled 1000
        // ms into the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
            failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return failing;
        });
        MediaPlayerFrameLayout player = playInList(main);
        // The expected text carries the two codes scheduled above: MEDIA_ERROR_UNKNOWN is 1 and
        // MEDIA_ERROR_IO is -1004. The message reports the player state if the wait times out.
        assertTrue("state " + player.getMediaPlayerState(), Await.until(Duration.ofMillis(50),
                () -> ShownTexts.find(player.getMediaController(), "视频加载失败[1,-1004]") != null));
        View controller = player.getMediaController();

        // The working provider is restored before the retry, so the player prepares again without
        // an error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShownTexts.find(controller, "点击重试").performClick();
        assertTrue(Await.until(Duration.ofMillis(50), () -> player.getMediaPlayerState() == IPlayerState.STATE_PLAYING));
    }

    @Test
    public void aPlayingVideosPlayButtonPausesItAndPlaysItAgain() throws Exception {
        MediaPlayerFrameLayout player = playInList(openVideoRow("{\"length\":\"00:01:00\"}"));
        // On a mobile network the data note covers the button for its first seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.mobileDataToastDuration));
        View controller = player.getMediaController();
        // Tapping the controller shows its buttons. The play button is then found by its content
        // description, must be the only match, and must be shown.
        controller.performClick();
        ArrayList<View> found = new ArrayList<>();
        controller.findViewsWithText(found, "播放或暂停", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        View start = found.get(0);
        assertTrue(start.isShown());

        // The same button toggles the state: the first tap pauses and the second plays again.
        start.performClick();
        assertTrue(Await.until(Duration.ofMillis(50), () -> player.getMediaPlayerState() == IPlayerState.STATE_PAUSED));
        start.performClick();
        assertTrue(Await.until(Duration.ofMillis(50), () -> player.getMediaPlayerState() == IPlayerState.STATE_PLAYING));
    }

    @Test
    public void aLongPressPlaysFastUntilTheListTakesTheTouchOver() throws Exception {
        MediaPlayerFrameLayout player = playInList(openVideoRow("{\"length\":\"00:01:00\"}"));
        // The speed before the press, to be compared after the cancel.
        float speed = player.player.getSpeed();
        View gestures = player.getMediaController().gestureController;
        long down = SystemClock.uptimeMillis();
        // A down event with no up: after one second of idle time the press counts as long, and
        // playback runs at 2x.
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2f, player.player.getSpeed(), 0f);

        // A drag the list takes over ends the press with a cancel, not a lift.
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 100, 100, 0));
        // The cancel restores the speed the player had before the press.
        assertEquals(speed, player.player.getSpeed(), 0f);
    }

    @Test
    public void aVideoWithASoundAddressOffersTheAudioPlayer() throws Exception {
        openAudioPlayList();
    }

    @Test
    public void theAudioPlayersListComesBackWhenTheScreenIsMadeAnew() throws Exception {
        ActivityController<AudioPlayActivity> screen = openAudioPlayList();
        // A rotation, or a return after the process was ended, makes the screen and its list anew.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The play list fragment comes back in the recreated screen's container without the menu
        // being tapped again.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.audio_play_list) instanceof VideoAudioFragment);
    }

    /** Plays the sound of a video row on the audio player and opens its play list. */
    private ActivityController<AudioPlayActivity> openAudioPlayList() throws Exception {
        // The row carries audioPlayUrl, and the audio button is expected to be visible for it.
        IfengTabMainActivity main = openVideoRow("{\"length\":\"00:01:00\",\"audioPlayUrl\":\"{host}/media/v1.mp3\"}");
        MediaPlayerFrameLayout player = playInList(main);
        View controller = player.getMediaController();
        controller.performClick();
        View audio = controller.findViewById(R.id.iv_right_audio);
        assertEquals(View.VISIBLE, audio.getVisibility());

        audio.performClick();
        // The audio button starts AudioPlayActivity from the main activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), next.getComponent().getClassName());

        // The platform hands the bound service's binder to the player screen.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        AudioService.AudioBinder binder = (AudioService.AudioBinder) service.onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), binder);
        ActivityController<AudioPlayActivity> screen = Robolectric.buildActivity(AudioPlayActivity.class, next).setup();
        AudioPlayActivity page = screen.get();
        List<String> shown = ShownTexts.await(page, "看视频");
        assertTrue(shown.toString(), shown.contains("看视频") && shown.contains("江河入海"));
        // The screen started playback through the binder, on the mp3 address with {host} replaced.
        assertTrue(binder.isPlaying());
        assertEquals(server.baseUrl() + "/media/v1.mp3", AudioService.currentPlayInfo.audioUrl);
        // The menu button adds the play list fragment, committed when the looper runs.
        page.findViewById(R.id.audio_play_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.audio_play_list) instanceof VideoAudioFragment);
        return screen;
    }

    @Test
    public void aTappedVideoRowOpensItsVideoPage() throws Exception {
        IfengTabMainActivity main = openVideoRow("{\"length\":\"00:01:00\"}");
        // rowOf climbs from the mask layer to its row; tapping the row, not the picture, opens the
        // video page.
        ShownTexts.rowOf(main.findViewById(R.id.video_mask_layer)).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), next.getComponent().getClassName());

        ShortVideoDetailActivity page = Robolectric.buildActivity(ShortVideoDetailActivity.class, next).setup().get();
        List<String> shown = ShownTexts.await(page, "江河入海");
        assertTrue(shown.toString(), shown.contains("江河入海") && shown.containsAll(List.of("赞", "评论", "分享")));
        // The page opens on the tapped item, index 0 of its list, which carries the row's staticId
        // and mp4.
        assertEquals(0, page.currentIndex);
        assertEquals("ucms_v1", page.itemList.get(0).getStaticId());
        assertEquals(server.baseUrl() + "/media/v1.mp4", page.itemList.get(0).getLink().getMp4());

        // the video's comment button opens its comments; the page's close button is on the screen and leaves it
        View comment = ShownTexts.find(page.getWindow().getDecorView(), "评论");
        comment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The comment button adds a fragment tagged comment once the looper has run.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("comment") instanceof CommentListFragment);
        View close = page.findViewById(R.id.small_video_detail_close);
        // getGlobalVisibleRect returns true only when some part of the close button lies on the
        // screen.
        assertTrue(close.getGlobalVisibleRect(new Rect()));
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTappedTitleImageVideoRowOpensItsVideoPage() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A titleimg row with its own link title is expected to open the same detail page as a
        // video row.
        IfengTabMainActivity main = videoTabWith("{\"documentId\":\"v2\",\"id\":\"v2\",\"title\":\"图文视频\",\"style\":{\"view\":\"titleimg\"},"
                + "\"phvideo\":{\"length\":\"00:01:00\"},\"link\":{\"type\":\"phvideo\",\"vid\":\"v2\",\"title\":\"图文视频\",\"mp4\":\"{host}/media/v2.mp4\"}}");
        ShownTexts.await(main, "图文视频", Duration.ofMillis(50));
        ShownTexts.rowOf(ShownTexts.find(main.getWindow().getDecorView(), "图文视频")).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ShortVideoDetailActivity page = Robolectric.buildActivity(ShortVideoDetailActivity.class, next).setup().get();
        List<String> shown = ShownTexts.await(page, "图文视频");
        assertTrue(shown.toString(), shown.contains("图文视频") && shown.contains("评论"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp-w600dp-h3200dp")
    public void afterTheLargeScreenTurnsTheListShowsThePlayingVideo() throws Exception {
        // Three video rows, v1 to v3, each titled with its number, joined into one JSON array.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            rows.append(i > 1 ? "," : "").append("{\"documentId\":\"v").append(i).append("\",\"id\":\"v").append(i)
                    .append("\",\"title\":\"视频").append(i).append("\",\"style\":{\"view\":\"video\"},\"phvideo\":{\"length\":\"00:01:00\"},")
                    .append("\"link\":{\"type\":\"phvideo\",\"vid\":\"v").append(i).append("\",\"mp4\":\"{host}/media/v").append(i).append(".mp4\"}}");
        }
        // Put under id ent, the channel whose tab the test finds and taps below.
        server.put("/channel_list", "id=ent", "[{\"totalPage\":1,\"currentPage\":1,\"type\":\"list\",\"item\":[" + rows + "]}]");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<IfengTabMainActivity> controller = Robolectric.buildActivity(IfengTabMainActivity.class).setup();
        IfengTabMainActivity main = controller.get();
        // video rows in a news channel: the news tab's second channel
        View[] named = new View[1];
        // The array lets the lambda hand out the tab it finds in the news channel menu.
        assertTrue(Await.until(() -> (named[0] = ShownTexts.find(main.findViewById(R.id.start_news_channel_menu), "娱乐")) != null));
        View tab = named[0];
        // Climbs from the name text to the clickable tab view.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        RecyclerView[] list = new RecyclerView[1];
        int[] second = new int[1];
        // Each poll lays the window out at 600x3200 and finds the row of 视频1 and the list holding
        // it. It succeeds once the next adapter position, the second row, is laid out too.
        assertTrue(Await.until(Duration.ofMillis(50), () -> {
            layOut(main, 600, 3200);
            View row = ShownTexts.find(main.getWindow().getDecorView(), "视频1");
            row = row == null ? null : ShownTexts.rowOf(row);
            list[0] = row == null ? null : (RecyclerView) row.getParent();
            second[0] = row == null ? -1 : list[0].getChildAdapterPosition(row) + 1;
            return row != null && list[0].getLayoutManager().findViewByPosition(second[0]) != null;
        }));

        // the user plays the second row, then turns the screen
        View row = list[0].getLayoutManager().findViewByPosition(second[0]);
        // The player inside the second row, which is kept to check its state after the turn.
        MediaPlayerFrameLayout player = row.findViewById(R.id.video_target);
        row.findViewById(R.id.video_mask_layer).performClick();
        assertTrue(Await.until(Duration.ofMillis(50), () -> player.getMediaPlayerState() == IPlayerState.STATE_PLAYING));
        // Adds land to the qualifiers and delivers the configuration change; the window is then
        // laid out again at 3200x600.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(main, 3200, 600);

        // the rows are bound again for the new width, the playing player's row among them: that row is in view
        View playing = player;
        // Climbs from the player to the list's direct child that holds it.
        while (playing.getParent() != list[0]) {
            playing = (View) playing.getParent();
        }
        assertEquals(IPlayerState.STATE_PLAYING, player.getMediaPlayerState());
        // The row must overlap the list's visible height after the rows are bound again.
        assertTrue(playing.getTop() < list[0].getHeight() && playing.getBottom() > 0);
    }

    /**
     * Forces a measure and layout of the whole window at exactly the given size, so the lists
     * create and place their rows.
     */
    private static void layOut(IfengTabMainActivity main, int width, int height) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    @Test
    public void anImmersionRowWithoutSourceOrPreviewLengthShowsItsTitle() throws Exception {
        // The row has no thumbnail, no subscribe block and no preview length.
        IfengTabMainActivity main = videoTabWith("{"
                + "\"documentId\":\"vimm2\",\"id\":\"vimm2\",\"title\":\"无源沉浸视频\",\"type\":\"phvideo\","
                + "\"style\":{\"view\":\"videoimmersion\"},\"phvideo\":{\"length\":\"00:01:11\"},"
                + "\"link\":{\"type\":\"phvideo\",\"vid\":\"vimm2\",\"mp4\":\"{host}/media/vimm2.mp4\"}}");

        List<String> shown = ShownTexts.await(main, "无源沉浸视频", Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idle();
        // Besides the title, the row must show neither the text nulls nor the follow label, since
        // it has no author.
        assertTrue(shown.toString(), shown.contains("无源沉浸视频") && !shown.contains("nulls") && !shown.contains("关注"));
    }

    @Test
    public void anImmersionRowShowsItsCommentCountAndItsCommentButtonOpensTheVideo() throws Exception {
        String host = server.baseUrl();
        IfengTabMainActivity main = videoTabWith("{"
                + "\"documentId\":\"vimm1\",\"id\":\"vimm1\",\"staticId\":\"ucms_vimm1\",\"title\":\"沉浸视频\","
                + "\"type\":\"phvideo\",\"commentsall\":\"321\",\"thumbnail\":\"" + host + "/img/vimm1.png\","
                + "\"style\":{\"view\":\"videoimmersion\"},\"subscribe\":{\"catename\":\"视频号\",\"cateid\":\"c1\"},\"phvideo\":{\"length\":\"00:01:11\"},"
                + "\"link\":{\"type\":\"phvideo\",\"vid\":\"vimm1\",\"documentId\":\"vimm1\","
                + "\"mp4\":\"" + host + "/media/vimm1.mp4\",\"url\":\"" + host + "/short_video_list?ch=vimm\"}}");

        List<String> shown = ShownTexts.await(main, "321", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("沉浸视频") && shown.contains("321"));
        // The comment area starts the video page, and the started intent carries the row's vid as
        // the video id extra.
        View comment = main.findViewById(R.id.video_item_comment_layout);
        comment.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertNotNull(video);
        assertEquals("vimm1", video.getStringExtra("extra.com.ifeng.news2.video.id"));
    }

    /** The video tab on its first channel, whose list holds one immersive row by the author 视频号 (followId vf1). */
    private IfengTabMainActivity openImmersionRow() throws Exception {
        IfengTabMainActivity main = videoTabWith("{"
                + "\"documentId\":\"vimm3\",\"id\":\"vimm3\",\"staticId\":\"ucms_vimm3\",\"title\":\"沉浸视频三\",\"type\":\"phvideo\","
                + "\"style\":{\"view\":\"videoimmersion\"},\"phvideo\":{\"length\":\"00:01:11\"},"
                + "\"subscribe\":{\"catename\":\"视频号\",\"cateid\":\"c3\",\"type\":\"source\",\"followId\":\"vf1\"},"
                + "\"link\":{\"type\":\"phvideo\",\"vid\":\"vimm3\",\"weburl\":\"https://news-portal.example/v/vimm3\","
                + "\"mp4\":\"{host}/media/vimm3.mp4\"}}");
        List<String> shown = ShownTexts.await(main, "沉浸视频三", Duration.ofMillis(50));
        assertTrue(shown.toString(), shown.contains("沉浸视频三") && shown.contains("视频号"));
        return main;
    }

    @Test
    public void anImmersionRowsFollowButtonFollowsItsAuthorAndUnfollowsThem() throws Exception {
        // The follow cache is cleared so the button starts from its unfollowed text whatever an
        // earlier test followed.
        FollowUtil.clearCache();
        IfengTabMainActivity main = openImmersionRow();
        TextView follow = main.findViewById(R.id.btn_video_sub);
        assertTrue(follow.isShown() && follow.getWidth() > 0 && "关注".contentEquals(follow.getText()));

        // Each tap posts to add_follow or cancel_follow with followid vf1 from the row's subscribe
        // block, and the text changes once the reply is handled.
        follow.performClick();
        assertTrue(Await.until(() -> "已关注".contentEquals(follow.getText())));
        assertEquals("vf1", server.posted("/add_follow").get(0).get("followid"));
        follow.performClick();
        assertTrue(Await.until(() -> "关注".contentEquals(follow.getText())));
        assertEquals("vf1", server.posted("/cancel_follow").get(0).get("followid"));
    }

    @Test
    public void anImmersionRowsShareButtonOpensTheSheetWhoseCopyTakesTheVideosLink() throws Exception {
        IfengTabMainActivity main = openImmersionRow();
        View share = main.findViewById(R.id.img_share);
        // The share button must be on screen with a width, so the row lays it out and does not
        // hide it.
        assertTrue(share.isShown() && share.getWidth() > 0);

        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> shown = ShownTexts.of(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("微信", "朋友圈", "复制链接", "取消")));
        // The copy link entry puts the link's weburl on the clipboard.
        sheet.getWindow().findViewById(R.id.copy_link_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news-portal.example/v/vimm3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
