/*
 * Checks the static helpers of VideoTypeUtil in four groups. The first formats durations and sizes
 * as text, and the second sorts video-type strings into kinds. The third builds VideoInfo objects
 * from Gson-parsed channel rows and ad slots, and the fourth stores playback speed and position
 * per video id. Robolectric runs every test on the JVM. The last test reads a default before it
 * writes a value for the same id, so its steps must keep that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTypeUtilTest {

    @Test
    public void timesAndSizesAreWrittenForThePlayers() {
        // 65 seconds is 1 minute 5 seconds, giving "01:05". 3661 seconds is 1 hour, 1 minute and 1
        // second, and once there are hours the hour field is not zero-padded.
        assertEquals("01:05", VideoTypeUtil.formatDuration(65));
        assertEquals("1:01:01", VideoTypeUtil.formatDuration("3661"));
        // A null string gives an empty text, not an exception.
        assertEquals("", VideoTypeUtil.formatDuration((String) null));
        // formatTime takes milliseconds, and the extra 500 ms of 120500 is dropped rather than
        // rounded, so the result is 02:00.
        assertEquals("02:00", VideoTypeUtil.formatTime(120_500L));
        assertEquals("00:30/02:00", VideoTypeUtil.formatProgressTime(30_000, 120_000));
        // 13107200 / 1048576 = 12.5 gives "12.5M", and 512000 / 1024 = 500 gives "500K".
        // formatFileSizeKb reads its input as kilobytes, so 2048 / 1024 gives "2.0M".
        assertEquals("12.5M", VideoTypeUtil.formatSize("13107200"));
        assertEquals("500K", VideoTypeUtil.formatFileSize("512000"));
        assertEquals("2.0M", VideoTypeUtil.formatFileSizeKb("2048"));
        // Text that is not a number gives "" from the size formatters and 0 from parseInt.
        assertEquals("", VideoTypeUtil.formatSize("abc"));
        assertEquals(0, VideoTypeUtil.parseInt("x"));
    }

    @Test
    public void videoTypesTellAdsLivesAndPreviewsApart() {
        assertTrue(VideoTypeUtil.isAdType("video_pre_ad"));
        assertTrue(VideoTypeUtil.isAdVideo("video_ad_h5"));
        assertFalse(VideoTypeUtil.isAdType("video_list_body"));
        assertTrue(VideoTypeUtil.isMainVideo("video_list_body"));
        assertTrue(VideoTypeUtil.isLiveType("video_ifeng_tv_live"));
        assertFalse(VideoTypeUtil.isPlayableType("video_big_img_not_play"));
        // A null first argument means the video cannot resume, whatever its type.
        assertFalse(VideoTypeUtil.canResume(null, "video_after_ad"));
    }

    @Test
    public void aChannelRowAndAdSlotsBecomeVideosToPlay() {
        // The JSON fills only the fields that createVideoInfo reads: documentId, staticId,
        // link.mp4 and the phvideo lengths.
        ChannelItemBean item = new Gson().fromJson("{\"documentId\":\"d7\",\"staticId\":\"s7\",\"title\":\"t\","
                + "\"link\":{\"mp4\":\"http://v/7.mp4\"},\"phvideo\":{\"length\":\"90\",\"previewlength\":\"15\"}}", ChannelItemBean.class);
        VideoInfo info = VideoTypeUtil.createVideoInfo(item);
        assertEquals("d7", info.getId());
        assertEquals("http://v/7.mp4", info.getUrl());
        assertEquals("s7", info.getStatisticID());
        // The length stays the string "90", while previewlength is turned into the int 15.
        assertEquals("90", info.getLength());
        assertEquals(15, info.getPreviewlength());
        // Once the link has a vid, it is used as the id in place of documentId.
        item.getLink().setVid("v7");
        assertEquals("v7", VideoTypeUtil.createVideoInfo(item).getId());
        assertNull(VideoTypeUtil.fromChannelItem(null));

        // Slot a1 holds one ad with a video url and one without; slot a2 holds no ads. Only one
        // VideoInfo comes back, so ads without a url and slots without ads add nothing.
        List<AdPreBackBean> slots = new Gson().fromJson("[{\"adId\":\"a1\",\"ads\":[{\"data\":{\"url\":\"http://ad/1.mp4\",\"click\":\"c\"}},"
                + "{\"data\":{\"click\":\"no video\"}}]},{\"adId\":\"a2\"}]", new TypeToken<List<AdPreBackBean>>() {
        }.getType());
        LinkedList<VideoInfo> ads = VideoTypeUtil.parsePreAds(slots);
        assertEquals(1, ads.size());
        assertEquals("video_pre_ad", ads.get(0).getVideoType());
        // The id comes from the slot's adId, not from the ad inside it.
        assertEquals("a1", ads.get(0).getId());
        // A null list and malformed JSON both give an empty collection rather than null.
        assertTrue(VideoTypeUtil.parsePostAds(null).isEmpty());
        assertTrue(VideoTypeUtil.parseTagLinkInfos("{bad").isEmpty());
    }

    @Test
    public void playedPositionsAndSpeedsAreKeptPerVideo() {
        // An id with no saved speed reads as 1.0.
        assertEquals(1.0f, VideoTypeUtil.readSpeed("nv"), 0f);
        VideoTypeUtil.saveSpeed("nv", 1.5f);
        assertEquals(1.5f, VideoTypeUtil.getSpeed("nv"), 0f);
        VideoInfo info = new VideoInfo();
        info.setId("nv");
        info.setSeekTime(42_000);
        VideoTypeUtil.saveProgress(info);
        assertEquals(42_000, VideoTypeUtil.getSavedVideoInfo("nv").getSeekTime());
        // After markPlayed, the played record has seek time 0 and is complete, even though 42000
        // was saved just before.
        VideoTypeUtil.markPlayed(info);
        assertEquals(0, VideoTypeUtil.getPlayedVideoInfo("nv").getSeekTime());
        assertTrue(VideoTypeUtil.getPlayedVideoInfo("nv").isComplete());
    }
}
