package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean;
import com.tortemex.news2.bean.ad.AdDataBean;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdPreBackDataBean;
import com.tortemex.news2.bean.video.VideoDetailInfo;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoTagLinkInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveInfoBean;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.share.NewShareInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the players need to know about videos: the kinds of video (by their video type), building
 * a {@link VideoInfo} from the beans that carry one, the played position and speed of each video
 * in this process, and time and size texts.
 */
public final class VideoTypeUtil {
    public static final String TYPE_PRE_AD = "video_pre_ad";
    public static final String TYPE_AFTER_AD = "video_after_ad";
    public static final String TYPE_LIVE = "video_ifeng_tv_live";
    public static final String TYPE_PHOENIX_LIVE = "video_phoenix_tv_live_mini";
    public static final String TYPE_PHOENIX_DETAIL = "video_phoenix_tv_detail";
    public static final String TYPE_PHOENIX_REVIEW = "video_phoenix_tv_detail_review";
    public static final String TYPE_NOT_PLAY = "video_big_img_not_play";
    public static final String TYPE_PREVIEW = "video_preview_auto_play";

    /**
     * Videos played in this process by id: how far they got.
     */
    public static final Map<String, VideoInfo> playedVideos = new HashMap<>();
    /**
     * The speed chosen for a video, by id.
     */
    public static final Map<String, Float> speeds = new HashMap<>();
    public static VideoInfo resumeVideoInfo;

    // ---- kinds of video ----

    /**
     * Ads played before, after or instead of a video ("video_pre_ad", "video_small_ad",
     * "video_ad_h5", ...).
     */
    public static boolean isAdType(String videoType) {
        return videoType != null && (videoType.endsWith("_ad") || videoType.contains("_ad_"));
    }

    public static boolean isAdVideo(String videoType) {
        return isAdType(videoType);
    }

    public static boolean isMainVideo(String videoType) {
        return !isAdType(videoType);
    }

    public static boolean isLiveType(String videoType) {
        return TYPE_LIVE.equals(videoType) || TYPE_PHOENIX_LIVE.equals(videoType) || TYPE_PHOENIX_DETAIL.equals(videoType);
    }

    public static boolean isLiveVideo(Context context, String videoType) {
        return isLiveType(videoType);
    }

    public static boolean isPreviewType(String videoType) {
        return TYPE_PREVIEW.equals(videoType);
    }

    public static boolean hasPreviewRecord(String videoType) {
        return isPreviewType(videoType);
    }

    public static boolean isPlayableType(String videoType) {
        return !TextUtils.isEmpty(videoType) && !TYPE_NOT_PLAY.equals(videoType);
    }

    /**
     * Short videos play upright.
     */
    public static boolean isVerticalVideo(Context context, String videoType) {
        return "video_small".equals(videoType) || "video_small_ad".equals(videoType);
    }

    public static boolean isPhoenixTvVideo(VideoInfo info) {
        return info != null && info.getVideoType() != null && info.getVideoType().startsWith("video_phoenix_tv");
    }

    public static boolean isPhoenixReviewVideo(VideoInfo info) {
        return info != null && TYPE_PHOENIX_REVIEW.equals(info.getVideoType());
    }

    /**
     * An ad whose tap opens its click url.
     */
    public static boolean isClickThroughAd(VideoInfo info) {
        return info != null && isAdType(info.getVideoType()) && !TextUtils.isEmpty(info.getAdClick());
    }

    public static boolean hasTrackUrls(VideoInfo info) {
        return info != null && ((info.getVideoBegins() != null && !info.getVideoBegins().isEmpty())
                || (info.getVideoEnds() != null && !info.getVideoEnds().isEmpty()));
    }

    /**
     * Video rows that play by themselves in lists.
     */
    public static boolean isAutoPlayType(String videoType) {
        return "video_card".equals(videoType) || "video_list_body".equals(videoType) || isPreviewType(videoType);
    }

    public static boolean isSupportAutoPlay(String videoType) {
        return isAutoPlayType(videoType);
    }

    /**
     * Rows of an auto-play type that still do not play by themselves: live and vertical videos.
     */
    public static boolean shouldSkipAutoPlay(Context context, String videoType) {
        return isLiveVideo(context, videoType) || isVerticalVideo(context, videoType);
    }

    /**
     * Rows of the given view play by themselves while on Wi-Fi.
     */
    public static boolean isAutoPlayType(Context context, String viewType) {
        return isAutoPlayType(viewType) && isWifi(context);
    }

    /**
     * A player resumes where it stopped, except for ads.
     */
    public static boolean canResume(Context context, String videoType) {
        return !isAdType(videoType);
    }

    /**
     * Rows of the given view play by themselves in a channel while on Wi-Fi.
     */
    public static boolean canAutoPlay(Context context, Channel channel, String viewType) {
        return isAutoPlayType(context, viewType);
    }

    /**
     * The next video plays by itself only on Wi-Fi.
     */
    public static boolean isAutoPlayNext(Context context) {
        return isWifi(context);
    }

    /**
     * In a video channel the next video plays by itself when the last one ends.
     */
    public static boolean canPlayNext(Context context, Channel channel) {
        return isVideoListChannel(context, channel) && isAutoPlayNext(context);
    }

    public static boolean isVideoListChannel(Context context, Channel channel) {
        return channel != null && "video".equals(channel.getType());
    }

    /**
     * A video channel lets a playing video run on for a moment before pausing it.
     */
    public static boolean shouldDelayPause(Context context, Channel channel, String videoType) {
        return isVideoListChannel(context, channel);
    }

    public static boolean isPlayForbidden(Context context, String videoType) {
        return !isPlayableType(videoType);
    }

    /**
     * Off Wi-Fi only previews play by themselves.
     */
    public static boolean isPlayLimited(Context context, String videoType) {
        return !isWifi(context) && !isPreviewType(videoType);
    }

    /**
     * The video of a channel row, typed to play in a list ("video_new_ad_body" for ads,
     * "video_list_body" for the others).
     */
    public static VideoInfo getVideoType(ChannelItemBean item) {
        VideoInfo info = createVideoInfo(item);
        info.setVideoType(item != null && item.isAd() ? "video_new_ad_body" : "video_list_body");
        return info;
    }

    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- building VideoInfo ----

    /**
     * The video of a channel row: its link's video url, its texts and statistic values.
     */
    public static VideoInfo createVideoInfo(ChannelItemBean item) {
        VideoInfo info = new VideoInfo();
        if (item == null) {
            return info;
        }
        Extension link = item.getLink();
        info.setId(link != null && !TextUtils.isEmpty(link.getVid()) ? link.getVid() : item.getDocumentId());
        info.setUrl(link == null ? null : link.getMp4());
        info.shareUrl = link == null ? null : link.getWeburl();
        info.pageType = AdItemUtil.getPageType(link == null ? null : link.getType());
        info.setTitle(item.getTitle());
        info.setThumbnail(item.getThumbnail());
        info.setStatisticID(item.getStaticId());
        info.setSimId(item.getSimId());
        info.setrToken(item.getRecomToken());
        info.setRefType(item.getReftype());
        info.payload = item.getPayload();
        info.setTag(item.getStatisticTag());
        info.showType = item.getViewFromStyle();
        info.commentsUrl = item.getCommentsUrl();
        info.commentCount = item.getCommentsall();
        info.shareInfoBean = item.getShareInfo();
        info.videoFull = item.getVideofull();
        info.seriesTag = item.getSeriesTag();
        info.themeLabels = item.getThemeLabels();
        if (item.getPhvideo() != null) {
            info.setLength(item.getPhvideo().getLength());
            info.previewlength = parseInt(item.getPhvideo().getPreviewlength());
            info.praise = item.getPhvideo().getPraise();
            info.shareCount = item.getPhvideo().getShareCount();
            info.audioPlayUrl = item.getPhvideo().audioPlayUrl;
            info.offlineDownloadAuth = item.getPhvideo().offlineDownloadAuth;
            info.offlineDownloadAuthUrl = item.getPhvideo().offlineDownloadAuthUrl;
        }
        return info;
    }

    public static VideoInfo fromChannelItem(ChannelItemBean item) {
        return item == null ? null : createVideoInfo(item);
    }

    public static VideoInfo toVideoInfo(ChannelItemBean item) {
        return fromChannelItem(item);
    }

    /**
     * The live stream of a TV program.
     */
    public static VideoInfo createVideoInfo(LiveInfoBean live) {
        VideoInfo info = new VideoInfo();
        if (live == null) {
            return info;
        }
        Extension link = live.getLink();
        info.setId(live.id);
        info.setUrl(link == null ? null : (!TextUtils.isEmpty(link.getMp4()) ? link.getMp4() : link.getUrl()));
        info.pageType = AdItemUtil.getPageType(link == null ? null : link.getType());
        info.setTitle(live.getTitle());
        info.setThumbnail(live.thumbnail);
        info.setStatisticID(live.getStaticId());
        info.shareInfoBean = live.shareInfo;
        info.setVideoType(TYPE_LIVE);
        return info;
    }

    /**
     * What a TV channel's detail page plays: its pre-roll ad when the ad data has a video, then the
     * channel's live stream (typed for that page, with the channel's id).
     */
    public static List<VideoInfo> buildVideoInfoList(AdDataBean adData, LiveInfoBean live) {
        List<VideoInfo> list = new ArrayList<>();
        if (adData != null && !TextUtils.isEmpty(adData.getUrl())) {
            VideoInfo ad = new VideoInfo();
            ad.setUrl(adData.getUrl());
            ad.adClick = adData.getClick();
            ad.setVideoType(TYPE_PRE_AD);
            ad.adStart = adData.getEventlog() == null ? null : adData.getEventlog().getStart();
            list.add(ad);
        }
        if (live != null) {
            VideoInfo program = createVideoInfo(live);
            program.setVideoType(TYPE_PHOENIX_DETAIL);
            program.tvId = live.id;
            list.add(program);
        }
        return list;
    }

    /**
     * The video of a TV column's detail.
     */
    public static VideoInfo fromDetailInfo(VideoDetailInfo detail) {
        if (detail == null) {
            return null;
        }
        VideoInfo info = new VideoInfo();
        info.setId(detail.id);
        info.setTitle(detail.title);
        info.setThumbnail(detail.imageUrl);
        info.commentsUrl = detail.commentsUrl;
        return info;
    }

    /**
     * The ad videos of the given slots, of the given type, in order; slots without a video url
     * are left out.
     */
    public static LinkedList<VideoInfo> parseAds(List<AdPreBackBean> slots, String videoType) {
        LinkedList<VideoInfo> ads = new LinkedList<>();
        if (slots == null) {
            return ads;
        }
        for (AdPreBackBean slot : slots) {
            if (slot == null || slot.getAds() == null) {
                continue;
            }
            for (AdPreBackDataBean ad : slot.getAds()) {
                AdDataBean data = ad == null ? null : ad.getData();
                if (data == null || TextUtils.isEmpty(data.getUrl())) {
                    continue;
                }
                VideoInfo info = new VideoInfo();
                info.setId(slot.getAdId());
                info.pid = slot.getAdPositionId();
                info.setUrl(data.getUrl());
                info.adClick = data.getClick();
                info.adStart = data.getEventlog() == null ? null : data.getEventlog().getStart();
                info.setVideoType(videoType);
                ads.add(info);
            }
        }
        return ads;
    }

    public static LinkedList<VideoInfo> parsePreAds(List<AdPreBackBean> slots) {
        return parseAds(slots, TYPE_PRE_AD);
    }

    public static LinkedList<VideoInfo> parsePostAds(List<AdPreBackBean> slots) {
        return parseAds(slots, TYPE_AFTER_AD);
    }

    /**
     * The play list of a TV column's replay: its stream, marked with the column, period and day it
     * was asked for (a seek asks for it again from there). A stream the viewer may not play yet
     * comes without url and says why: sign-in or VIP purchase, else back to the live stream.
     */
    public static LinkedList<VideoInfo> buildVideoList(PhoenixTvLiveReviewBean.DataBean data, NewShareInfoBean shareInfo,
                                                       String thumbnail, String day, int position, String columnType,
                                                       boolean needLogin, boolean needVip, boolean needUpgrade,
                                                       String title, boolean inVipOrUnLogin) {
        VideoInfo info = new VideoInfo();
        info.setUrl(data == null ? null : data.getM3u8());
        info.setTitle(title);
        info.setThumbnail(thumbnail);
        info.shareInfoBean = shareInfo;
        info.setVideoType(TYPE_PHOENIX_REVIEW);
        info.phoenixColumnType = columnType;
        info.phoenixColumnIndex = position;
        info.phoenixColumnDay = day;
        info.vipVideo = inVipOrUnLogin;
        info.vipNeedLogin = needLogin;
        info.vipNeedBuy = needVip;
        info.needDisplayBackLive = needUpgrade;
        LinkedList<VideoInfo> list = new LinkedList<>();
        list.add(info);
        return list;
    }

    /**
     * The ad tags of a video, sent as a JSON array; empty for none or for bad JSON.
     */
    public static ArrayList<VideoTagLinkInfo> parseTagLinkInfos(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<VideoTagLinkInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<VideoTagLinkInfo>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * The audio of a video, for the audio player (typed as a video's audio, "video_audio_play").
     */
    public static AudioPlayInfoBean toAudioPlayInfo(VideoInfo info) {
        if (info == null) {
            return null;
        }
        AudioPlayInfoBean bean = new AudioPlayInfoBean();
        bean.audioId = info.getId();
        bean.audioStaticId = info.getStatisticID();
        bean.audioTitle = info.getTitle();
        bean.audioImg = info.getThumbnail();
        bean.audioUrl = !TextUtils.isEmpty(info.getAudioPlayUrl()) ? info.getAudioPlayUrl() : info.getUrl();
        bean.audioDuration = info.getLength();
        bean.videoType = "video_audio_play";
        bean.crowId = info.getCrowdId();
        return bean;
    }

    /**
     * The audio of a channel row that belongs to the audio being played: it takes that audio's
     * document.
     */
    public static AudioPlayInfoBean channelItemBean2AudioPlayInfoBean(ChannelItemBean item, AudioPlayInfoBean playing) {
        if (item == null) {
            return null;
        }
        AudioPlayInfoBean bean = toAudioPlayInfo(createVideoInfo(item));
        bean.link = item.getLink();
        if (playing != null) {
            bean.docId = playing.docId;
            bean.docStaticId = playing.docStaticId;
            bean.docTitle = playing.docTitle;
        }
        return bean;
    }

    // ---- played position and speed ----

    /**
     * Keeps how far the video was played, so that it resumes there.
     */
    public static void saveProgress(VideoInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getId())) {
            synchronized (playedVideos) {
                playedVideos.put(info.getId(), info);
            }
        }
    }

    public static void addPlayHistory(VideoInfo info) {
        saveProgress(info);
    }

    public static void recordVideoStop(VideoInfo info) {
        saveProgress(info);
    }

    /**
     * Marks the video as played to its end, so that it starts over next time.
     */
    public static void markPlayed(VideoInfo info) {
        if (info != null) {
            info.setComplete(true);
            info.setSeekTime(0);
            saveProgress(info);
        }
    }

    public static VideoInfo getSavedVideoInfo(String id) {
        synchronized (playedVideos) {
            return id == null ? null : playedVideos.get(id);
        }
    }

    public static VideoInfo getPlayedVideoInfo(String id) {
        return getSavedVideoInfo(id);
    }

    public static void setResumeVideoInfo(VideoInfo info) {
        resumeVideoInfo = info;
    }

    /**
     * Another video starts: the one to resume is dropped unless it is that video.
     */
    public static void onVideoChanged(String id) {
        if (resumeVideoInfo != null && !TextUtils.equals(id, resumeVideoInfo.getId())) {
            resumeVideoInfo = null;
        }
    }

    public static void saveSpeed(String id, float speed) {
        if (id != null) {
            synchronized (speeds) {
                speeds.put(id, speed);
            }
        }
    }

    /**
     * The speed chosen for the video; 0 when none was.
     */
    public static float getSpeed(String id) {
        synchronized (speeds) {
            Float speed = id == null ? null : speeds.get(id);
            return speed == null ? 0 : speed;
        }
    }

    public static float getSavedSpeed(String id) {
        return getSpeed(id);
    }

    public static float readSpeed(String id) {
        float speed = getSpeed(id);
        return speed > 0 ? speed : 1.0f;
    }

    public static float getPlaybackSpeed(String id) {
        return readSpeed(id);
    }

    public static float getDefaultSpeed(Context context) {
        return 1.0f;
    }

    /**
     * Playback speed needs Android 6 or later.
     */
    public static boolean isSpeedAdjustable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSpeedEnabled() {
        return isSpeedAdjustable();
    }

    public static boolean isSpeedSwitchOn() {
        return isSpeedAdjustable();
    }

    public static boolean isLockScreenSupported() {
        return true;
    }

    // ---- screens ----

    /**
     * The activity the context belongs to, or null.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static FragmentActivity getActivity(FragmentActivity activity) {
        return activity;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /**
     * The activity of the context when there is one, so that it can start activities.
     */
    public static Context getUiContext(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }

    /**
     * The height of the status bar in dp.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int px = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isDarkMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Screens longer than 16:9 by a good margin (18:9 and longer).
     */
    public static boolean isFullScreenDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= 1.97f;
    }

    public static boolean needsBottomMargin(Context context) {
        return isFullScreenDevice(context);
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Thumbnails keep their own size on large screens (pads, unfolded foldables), like the lists
     * that lay out differently there.
     */
    public static boolean isScaleDisabled(Context context) {
        return context != null && isLargeScreen(context);
    }

    /**
     * Turns the activity of the context to landscape for full screen play.
     */
    public static void prepareForFullScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void restoreFromFullScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // ---- texts ----

    public static int parseInt(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The duration text of a length in seconds; "" for no length.
     */
    public static String formatDuration(String seconds) {
        return TextUtils.isEmpty(seconds) ? "" : formatDuration(parseInt(seconds));
    }

    public static String formatLength(String seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(long millis) {
        return formatDuration((int) (millis / 1000));
    }

    /**
     * "mm:ss/mm:ss" of a position and a length in milliseconds.
     */
    public static String formatProgressTime(int progressMillis, int totalMillis) {
        return formatTime((long) progressMillis) + "/" + formatTime((long) totalMillis);
    }

    /**
     * A size in bytes as "12.3M" (or "980K" below a megabyte); "" for no size.
     */
    public static String formatSize(String bytes) {
        if (TextUtils.isEmpty(bytes)) {
            return "";
        }
        double size;
        try {
            size = Double.parseDouble(bytes.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.0fK", size / 1024);
        }
        return String.format(Locale.US, "%.1fM", size / 1024 / 1024);
    }

    public static String formatFileSize(String bytes) {
        return formatSize(bytes);
    }

    public static String formatFileSizeKb(String kiloBytes) {
        if (TextUtils.isEmpty(kiloBytes)) {
            return "";
        }
        try {
            return formatSize(String.valueOf(Double.parseDouble(kiloBytes.trim()) * 1024));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The article font size the user chose (FontUtils keeps it). */
    public static com.tortemex.news2.util.FontSize getFontSize(Context context) {
        return com.tortemex.news2.util.FontUtils.current(context);
    }

    // ---- player ----

    /**
     * What the player requests the video's address with (UrlResolver adds it): its length.
     */
    public static VideoSource getPlayParams(VideoInfo info) {
        VideoSource source = new VideoSource();
        if (info != null) {
            source.setDuration(info.getLength());
        }
        return source;
    }

    /**
     * Casting to a TV finds devices on the local network only, so it is offered on Wi-Fi.
     */
    public static boolean isCastAvailable(android.view.View player) {
        return player != null && isWifi(player.getContext());
    }

    /**
     * Handing a video over to the audio player streams its sound, so it needs a connection.
     */
    public static boolean canPlayAudio(android.view.View player) {
        return player != null && NetworkUtils.isNetworkAvailable();
    }

    // ---- player frames ----

    /**
     * Gives a player frame its size before a video plays in it: over a cover it fills its parent
     * (fillParent), else its height follows its width at 16:9.
     */
    public static void configurePlayer(View player, boolean fillParent) {
        if (player == null) {
            return;
        }
        if (fillParent) {
            ViewGroup.LayoutParams params = player.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                player.setLayoutParams(params);
            }
        } else {
            ViewExposureUtil.adaptPlayer(player);
        }
    }

    public static void setLandscapeEnabled(View player, boolean fillParent) {
        configurePlayer(player, fillParent);
    }

    public static void resizeContainer(View container, boolean fillParent) {
        configurePlayer(container, fillParent);
    }

    public static void initPlayerLayout(View player, boolean fillParent) {
        configurePlayer(player, fillParent);
    }

    public static void setupPlayerLayout(View player, boolean fillParent) {
        configurePlayer(player, fillParent);
    }

    public static void applyAutoPlay(View player, boolean fillParent) {
        configurePlayer(player, fillParent);
    }

    /** The frame's height follows its width at widthToHeight (16/9f for 16:9). */
    public static void setAspectRatio(View player, float widthToHeight) {
        if (player != null && widthToHeight > 0) {
            ViewExposureUtil.keepRatio(player, 1f / widthToHeight);
        }
    }
}
