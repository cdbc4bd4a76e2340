/*
 * Each test builds a plain activity, sets a wifi network through the ConnectivityManager shadow,
 * and attaches a new MediaPlayerFrameLayout whose state and controller listeners append to one
 * events list. Shadow media infos give URL a 60000 ms duration and NEXT_URL a 20000 ms duration.
 * idle advances the main looper's clock, which moves the playback position and fires scheduled
 * errors and timed callbacks. setUp resets static Config, VolumePrefs, VideoTypeUtil,
 * HttpReportLogUtil and NetworkMonitor state because it outlives a single test.
 */
package com.tortemex.news2.ivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.VideoListController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.CustomMediaPlayer;
import unnamed.DelayedAction;
import unnamed.NetworkMonitor;
import unnamed.VideoTypeUtil;
import unnamed.VolumePrefs;

/**
 * The player of the video screens and lists: MediaPlayerFrameLayout plays its queue through
 * CustomMediaPlayer (the platform MediaPlayer, here Robolectric's ShadowMediaPlayer) and the
 * controller its video type calls for; play, pause, seek, completion and errors move the player's
 * state and the controller's views, and reach the page's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFrameLayoutTest {
    private static final String URL = "http://127.0.0.1/video/one.mp4";
    private static final String NEXT_URL = "http://127.0.0.1/video/two.mp4";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private MediaPlayerFrameLayout layout;
    private ShadowMediaPlayer.MediaInfo media;

    @Before
    public void setUp() {
        Config.VIDEO_PLAYER_TYPE = "1";
        Config.mobileNetworkHintShown = false;
        VolumePrefs.getInstance().saveMuted(false);
        VideoTypeUtil.playedVideos.clear();
        HttpReportLogUtil.INSTANCE.take();
        media = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The second MediaInfo argument is the preparation delay, here 0, so a source prepares
        // within a single idle(0).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), media);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(NEXT_URL), new ShadowMediaPlayer.MediaInfo(20000, 0));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nulling the singleton makes get build a monitor for this test's application instead of
        // reusing one from an earlier test.
        NetworkMonitor.instance = null;
        NetworkMonitor.get(activity.getApplication());
        // Wifi is the default network; only the mobile-data test switches to TYPE_MOBILE.
        setNetwork(ConnectivityManager.TYPE_WIFI);

        layout = new MediaPlayerFrameLayout(activity);
        // Callbacks append in the order they fire, so the assertions compare exact sequences such
        // as prepared followed by start.
        layout.setOnStateChangedListener(new CustomMediaPlayer.PlayerCallback() {
            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onPlayerPrepared() {
                events.add("prepared");
            }

            @Override
            public void onPlayerPaused() {
                events.add("pause");
            }

            @Override
            public void onCompletion() {
                events.add("complete");
            }

            @Override
            public void onError(String msg) {
                events.add("error:" + msg);
            }
        });
        layout.setOnControllerListener(new BaseMediaController.VideoControllerListener() {
            @Override
            public void onPlaybackPaused() {
                events.add("paused by controller");
            }

            @Override
            public void onSeek(long progress) {
                events.add("seek:" + progress);
            }
        });
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the CONNECTED detailed state, the given type, subtype 0, isAvailable
        // true and the CONNECTED state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private static VideoInfo video(String id, String url) {
        VideoInfo info = new VideoInfo();
        info.setId(id);
        info.setUrl(url);
        info.setTitle("title " + id);
        // Every test video uses this type, and controller() casts the layout's controller to
        // VideoListController on that basis.
        info.setVideoType("video_list_body");
        return info;
    }

    private static LinkedList<VideoInfo> queue(VideoInfo... videos) {
        LinkedList<VideoInfo> list = new LinkedList<>();
        for (VideoInfo info : videos) {
            list.add(info);
        }
        return list;
    }

    /**
     * This runs every task that falls due within the given millis of looper time; idle(0) runs
     * only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private VideoListController controller() {
        return (VideoListController) layout.getMediaController();
    }

    private boolean keepsScreenOn() {
        // The assertions expect FLAG_KEEP_SCREEN_ON on the activity window while playing, and
        // expect it cleared after a pause and after completion.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void aListVideoPlaysPausesSeeksEndsAndReplays() {
        layout.startPlayList(queue(video("v1", URL)));
        idle(0);
        assertEquals(IPlayerState.STATE_PLAYING, layout.getMediaPlayerState());
        assertEquals(List.of("prepared", "start"), events);
        assertTrue(keepsScreenOn());
        assertEquals(View.VISIBLE, controller().normalView.getVisibility());

        // The controller's progress follows playback once a second: 9000 of 60000 ms is 15%. Its
        // refresh was scheduled a frame before playback began, so it may read 8985 ms (14%).
        idle(9500);
        int percent = controller().seekBar.getProgress();
        assertTrue(percent == 15 || percent == 14);
        // The time text shows the whole seconds the refresh saw: 9000 ms at 15%, and 8000 ms at
        // 14%, since 8985 ms shows as 8 s.
        assertEquals(VideoTypeUtil.formatTime(percent == 15 ? 9000L : 8000L), controller().currentTimeView.getText().toString());

        events.clear();
        controller().togglePlayPause();
        assertEquals(IPlayerState.STATE_PAUSED, layout.getMediaPlayerState());
        assertEquals(List.of("pause", "paused by controller"), events);
        assertFalse(keepsScreenOn());
        // While paused, five seconds of looper time must leave the position unchanged.
        long pausedAt = layout.getCurrentPosition();
        idle(5000);
        assertEquals(pausedAt, layout.getCurrentPosition());

        events.clear();
        // A seek made while paused resumes play. The events are start and then the controller's
        // seek:30000, and the position lands exactly on 30000.
        controller().seekTo(30000);
        idle(0);
        assertEquals(IPlayerState.STATE_PLAYING, layout.getMediaPlayerState());
        assertEquals(List.of("start", "seek:30000"), events);
        assertEquals(30000, layout.getCurrentPosition());

        events.clear();
        // Running 31000 ms from 30000 passes the 60000 ms end, so the video completes and the
        // progress bar reads 100.
        idle(31000);
        assertEquals(IPlayerState.STATE_COMPLETED, layout.getMediaPlayerState());
        assertEquals(List.of("complete"), events);
        assertTrue(controller().isEndLayoutVisible());
        assertEquals(100, controller().seekBar.getProgress());
        assertFalse(keepsScreenOn());

        // Replay starts again from 0, so 2000 ms of idling leaves the position at exactly 2000.
        controller().replayButton.performClick();
        idle(2000);
        assertEquals(IPlayerState.STATE_PLAYING, layout.getMediaPlayerState());
        assertFalse(controller().isEndLayoutVisible());
        assertEquals(2000, layout.getCurrentPosition());
    }

    @Test
    public void anErrorShowsTheErrorViewAndGoesIntoTheLogReport() {
        // This schedules MEDIA_ERROR_UNKNOWN (1) with extra MEDIA_ERROR_IO (-1004) at 2000 ms. The
        // listener receives "1,-1004", and the error code text ends in "[1,-1004]".
        media.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        layout.startPlayList(queue(video("v1", URL)));
        idle(2500);
        assertTrue(events.contains("error:1,-1004"));
        assertEquals(View.VISIBLE, controller().errorView.getVisibility());
        assertTrue(controller().errorCodeView.getText().toString().endsWith("[1,-1004]"));
        // The newest report line must carry the VIDEO_PLAY_ERROR tag and the failing URL.
        String report = HttpReportLogUtil.INSTANCE.getLines().get(HttpReportLogUtil.INSTANCE.getLines().size() - 1);
        assertTrue(report.contains("VIDEO_PLAY_ERROR"));
        assertTrue(report.contains(URL));
    }

    @Test
    public void aDnsErrorRetriesTheVideoInsteadOfEndingIt() {
        // idle(2500) passes the error at 2000 ms, so the sequence below holds both the first start
        // and the restart, and no error or complete event is recorded.
        media.scheduleErrorAtOffset(2000, -110, 0);
        layout.startPlayList(queue(video("v1", URL)));
        idle(2500);
        // the player is rebuilt and starts again; the video does not end
        assertEquals(List.of("prepared", "start", "prepared", "start"), events);
        assertEquals(IPlayerState.STATE_PLAYING, layout.getMediaPlayerState());
    }

    @Test
    public void anOfflineVideoIsNotPlayed() {
        VideoInfo offline = video("v1", URL);
        // With status "0", six seconds of looper time produce no callback, the state stays DEFAULT
        // and no statistics manager is created.
        offline.status = "0";
        layout.startPlayList(queue(offline));
        idle(6000);
        assertTrue(layout.isVideoOffline());
        assertTrue(events.isEmpty());
        assertEquals(IPlayerState.STATE_DEFAULT, layout.getMediaPlayerState());
        assertNull(layout.getVideoStatisticManager());
    }

    @Test
    public void theNextVideoOfTheQueuePlaysWithItsOwnController() {
        layout.startPlayList(queue(video("v1", URL), video("v2", NEXT_URL)));
        idle(0);
        // The first controller is kept so the test can check that playNext installs a different
        // instance.
        BaseMediaController first = layout.getMediaController();
        assertTrue(layout.hasNextVideo());

        layout.playNext();
        idle(0);
        assertEquals("v2", layout.getPlayingVideoInfo().getId());
        assertFalse(layout.hasNextVideo());
        assertEquals(IPlayerState.STATE_PLAYING, layout.getMediaPlayerState());
        assertTrue(first != layout.getMediaController());
        // The 20000 ms duration comes from NEXT_URL's media info, which shows the second source
        // was loaded.
        assertEquals(20000, layout.getDuration());
    }

    @Test
    public void aProgressCallbackFiresOnceWhenHalfIsPlayed() {
        layout.startPlayList(queue(video("v1", URL)));
        idle(0);
        layout.addProgressCallback(new DelayedAction(1002, 0.5f, () -> events.add("half")));
        // Half of 60000 ms is 30000 ms. The callback has not fired by 29000 ms, and after 12000 ms
        // more exactly one "half" event must exist, so it does not repeat.
        idle(29000);
        assertFalse(events.contains("half"));
        idle(2000);
        idle(10000);
        assertEquals(1, events.stream().filter("half"::equals).count());
    }

    @Test
    public void onMobileDataTheTrafficTipShowsUnlessTheVideoResumes() {
        // The network is switched to mobile before playback, so the layout sees mobile data when
        // the video starts.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoInfo info = video("v1", URL);
        layout.setOriginVideoInfo(info);
        layout.startPlayList(queue(info));
        idle(0);
        assertEquals(View.VISIBLE, controller().flowToastView.getVisibility());
        // After Config.mobileDataToastDuration of looper time, the tip must be hidden again.
        idle(Config.mobileDataToastDuration);
        assertEquals(View.GONE, controller().flowToastView.getVisibility());

        // A video with a saved position resumes without the tip.
        layout.reset();
        // The saved copy is a separate VideoInfo that shares only the id v1 and the URL with info,
        // and it stores a 12000 ms position.
        VideoInfo saved = video("v1", URL);
        saved.setCanSaveProgress(true);
        saved.setSeekTime(12000);
        VideoTypeUtil.saveProgress(saved);
        // info must also allow saving progress for the stored position to apply; with it the video
        // resumes and the traffic tip stays gone.
        info.setCanSaveProgress(true);
        layout.startPlayList(queue(info));
        idle(0);
        assertEquals(View.GONE, controller().flowToastView.getVisibility());
    }
}
