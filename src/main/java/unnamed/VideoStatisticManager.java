/*
 * Measures how long a video actually plays and sends its play records. onPlayerStateChanged drives
 * the timing: render start and buffering end open an interval in startMillis, while pauses,
 * buffering, completion and errors close it into playedMillis. playState records whether playback
 * ran, finished or failed. sendRecord and sendRecordWithFlag close any open interval, choose an
 * ad, preview or normal report by video type, and then call resetTiming, so each send reports the
 * time gathered since the previous one. uploadTaskRecord reports watch time to the task service
 * without changing the timers.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.SendVRecordBean;
import com.tortemex.news2.bean.statistics.VBean;
import com.tortemex.news2.bean.statistics.VStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the play duration and play state of a video and sends the play statistics.
 */
public class VideoStatisticManager {

    public VideoInfo videoInfo = null;
    /**
     * Only sendPreviewRecord reads it, and it stays null until setPendingVideo is called.
     */
    public VideoInfo pendingVideo = null; // 预览播放

    /**
     * Sum of closed timing intervals; an interval still open in startMillis is left out until
     * accumulateTime runs.
     */
    public long playedMillis = 0; // 播放ms数
    /**
     * 0 means no interval is open; startTiming and accumulateTime both depend on this sentinel.
     */
    public long startMillis = 0; // 起始ms时戳
    /**
     * Set only by onPlayerStateChanged and never cleared by resetTiming, so it carries over
     * between sends.
     */
    public int playState = -1; // -1 未开始播放 0 播放中 1 播放完成 2 播放失败


    public VideoStatisticManager(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Create and get the VBean object after playing the video for statistics.
     *
     * <p>Used by {@link #sendPreviewRecord} and {@link #saveRecord}.
     */
    public final VBean createVBean(VideoInfo info, boolean played, String ref, String pgref, String atype,
                              String ptype, String vtype, String vdur, long pdur, String reason) {
        // Returns null when info is null. Arguments bind by position: saveRecord and
        // sendPreviewRecord pass their page type as atype, their video type as ptype and their
        // atype as vtype. The same mapping holds for createRecordBean.
        VBean vBean = null;
        if (info != null) {
            vBean = new VBean();
            vBean.setStaid(info.getStatisticID());
            // pdur arrives in milliseconds and is formatted by StatisticUtil.formatDuration; vdur
            // is stored as given.
            vBean.setPdur(StatisticUtil.formatDuration(pdur));
            vBean.setVdur(vdur);
            vBean.setYn(played ? "yes" : "no");
            vBean.setRef(ref);
            vBean.setPgid(pgref);
            vBean.setAtype(atype);
            vBean.setPtype(ptype);
            vBean.setVtype(vtype);
            vBean.setType(info.getType());
            vBean.setTag(info.getTag());
            vBean.setReason(reason);
            vBean.setRt(info.getrToken());
        }
        return vBean;
    }

    /**
     * Get the statistics record object bean for sending vrecord statistics.
     *
     * <p>Used by {@link #sendPreviewRecord} and {@link #saveRecord}.
     */
    public final SendVRecordBean createRecordBean(VideoInfo info, boolean played, String from, String referPageId, String trackPageType, String videoType, String vtype, String vduration, long pduration, String reason) {
        // Returns null when info is null. Unlike the VBean, this record also carries the wemedia
        // id, sim id, show type and ref type, and it stores the rToken as rtoken instead of rt.
        SendVRecordBean recordBean = null;
        if (info != null) {
            recordBean = new SendVRecordBean();
            recordBean.setVid(info.getStatisticID());
            recordBean.setPdur(StatisticUtil.formatDuration(pduration));
            recordBean.setVdur(vduration);
            recordBean.setYn(played ? "yes" : "no");
            recordBean.setRef(from);
            recordBean.setPgid(referPageId);
            recordBean.setAtype(trackPageType);
            recordBean.setPtype(videoType);
            recordBean.setVtype(vtype);
            recordBean.setType(info.getType());
            recordBean.setTag(info.getTag());

            recordBean.setSrc(info.getWemediaId());
            recordBean.setSimid(info.getSimId());
            recordBean.setRtoken(info.getrToken());
            recordBean.setShowtype(info.getShowType());
            recordBean.setReftype(info.getRefType());
            recordBean.setReason(reason);
        }
        return recordBean;
    }

    /**
     * Reset time recorders.
     */
    public final void resetTiming() {
        // Called at the end of every send that passes its guard, so the next report starts from
        // zero.
        startMillis = 0;
        playedMillis = 0;
    }

    /**
     * Get the actual playing duration.
     */
    public final long getValidPlayDuration() {
        // VIP videos and videos without a URL report zero play time, which also makes hasPlayed
        // false for them.
        if (videoInfo.isVipVideo() || TextUtils.isEmpty(videoInfo.getUrl())) {
            return 0;
        }
        return playedMillis;
    }

    public final boolean isPlayStateValid() {
        // The failed (2) and never-started (-1) states count as invalid.
        return 1 == playState || 0 == playState;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Swapping the video keeps playedMillis, startMillis and playState, so time gathered earlier
     * is reported under the new video unless it was sent or reset first.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * report, sendStatistic and reportPlay are plain aliases of sendRecord.
     */
    public void report(String from, String referPageId, String trackPageType, String vtype, String atype) {
        sendRecord(from, referPageId, trackPageType, vtype, atype);
    }

    /**
     * Get the error stage of the play failure.
     */
    public final String getErrorType() {
        String errorType;
        //根据不同的 playerState 类型 分别计算 ErrorType
        if (2 == playState) {
            errorType = "error"; // 播放失败
        } else if (1 == playState || 0 == playState) {
            errorType = ""; // 正常流程
        } else {
            // Reached only for state -1, when playback never started: VIP videos report novip and
            // all others report other.
            errorType = videoInfo.isVipVideo() ? "novip" : "other";
        }
        return errorType;
    }

    /**
     * Get the type after playing.
     */
    public final String getPlayEndType(boolean isDestroyed) {
        // Unlike getErrorType, this ignores playState and uses raw playedMillis. With isDestroyed
        // true, 2500 ms played gives an empty string and 0 ms gives novip or other; with
        // isDestroyed false the result is always error.
        String playEndType;
        if (isDestroyed) {
            if (playedMillis > 0) {
                playEndType = ""; // 播放超过0秒，正常流程
            } else {
                playEndType = videoInfo.isVipVideo() ? "novip" : "other";
            }
        } else {
            playEndType = "error";
        }
        return playEndType;
    }

    /**
     * Statistically get the play duration.
     */
    public long getPlayTime() {
        // getPlayTime and getPlayDuration both return the duration filtered for VIP and URL, not
        // raw playedMillis.
        return getValidPlayDuration();
    }

    public long getPlayDuration() {
        return getPlayTime();
    }

    /**
     * The names some players use for uploadTaskRecord and sendRecord.
     */
    public void updatePlayProgress(String videoId, long playMillis, long duration) {
        // Alias for uploadTaskRecord.
        uploadTaskRecord(videoId, playMillis, duration);
    }

    public void sendStatistic(String from, String referPageId, String trackPageType, String vtype, String atype) {
        sendRecord(from, referPageId, trackPageType, vtype, atype);
    }

    public void reportPlay(String from, String referPageId, String trackPageType, String vtype, String atype) {
        sendRecord(from, referPageId, trackPageType, vtype, atype);
    }

    public final String getVideoTitle() {
        // Used only in the state-change log message; a null videoInfo logs unknown.
        return null != videoInfo ? videoInfo.getTitle() : "unknown";
    }

    public void onPlayerStateChanged(IPlayerState playerState) {
        Logger.debug("VideoStatisticManager", String.format("playerState = %s, title=%s", playerState, getVideoTitle()));

        // States not listed here leave the timers and playState unchanged.
        switch (playerState) {
            case STATE_VIDEO_RENDER_START:
            case STATE_BUFFERING_END:
                playState = 0;
                // Does nothing if an interval is already open, so a buffering end right after
                // render start keeps the earlier start time.
                startTiming();
                break;
            case STATE_PAUSED:
            case STATE_BUFFERING_START:
                // Pausing or buffering closes the interval without changing playState, so paused
                // time is not counted.
                accumulateTime();
                break;
            case STATE_COMPLETED:
                playState = 1;
                accumulateTime();
                break;
            case STATE_ERROR:
                playState = 2;
                accumulateTime();
                break;
        }
    }

    public final boolean hasPlayed() {
        return getValidPlayDuration() > 0;
    }

    public final void accumulateTime() {
        // For example, startMillis 10000 and a current time of 13500 add 3500 ms to playedMillis.
        // A second call before the next startTiming adds nothing, because startMillis is then 0.
        if (startMillis != 0) {
            long curTime = System.currentTimeMillis();
            playedMillis += curTime - startMillis;
            startMillis = 0;
        }
    }

    /**
     * 上报任务 上报需要判断任务中心开关是否打开 是否登录
     */
    public void uploadTaskRecord(String video_id, long playmills, long duration) {

        // Any exception, including one from signing or the HTTP call, is printed and swallowed, so
        // callers never see a failure.
        try {
            // Nothing is sent for a non-positive duration, when no task URL is configured, for a
            // logged-out user, or when the current video is an ad.
            if (duration <= 0 || TextUtils.isEmpty(Config.taskReportUrl) || !UserManager.getInstance().isLoggedIn()) {
                return;
            }
            if (videoInfo != null && VideoTypeUtil.isAdType(videoInfo.getVideoType())) {
                return;
            }

            Map<String, String> params = new HashMap();
            params.put("task_id", "task_4");
            params.put("aid", video_id);
            // Uses the playedMillis field plus the interval still open since startMillis, truncated
            // to whole seconds: 45_300 ms gives 45.
            long openMillis = startMillis != 0 ? System.currentTimeMillis() - startMillis : 0;
            // Reads startMillis without closing the interval, so a later sendRecord still counts
            // the same time.
            int reportTime = (int) ((playedMillis + openMillis) / 1000);
            params.put("times", "" + reportTime);
            params.put("guid", UserManager.getInstance().getValue("uid"));
            params.put("token", UserManager.getInstance().getValue("token"));
            if (duration > 0) {
                // complete_scale uses the caller's playmills rather than the internal timer: 30000
                // of 120000 ms gives 25, and total_time is then 120 seconds.
                params.put("complete_scale", "" + (int) (playmills * 100 / duration));
            } else {
                params.put("complete_scale", "0");
            }
            params.put("total_time", "" + (int) (duration / 1000));
            params.put("proid", UrlUtil.getProductId());
            params.put("deviceid", DeviceUtil2.getDeviceId(IfengNewsApp.getInstance()));
            String digitalUnionId = Config.digitalUnionId;
            if (!TextUtils.isEmpty(digitalUnionId)) {
                params.put("digital_union_id", digitalUnionId);
            }
            // 开关打开时添加nextData
            if (NextDataHelper.isEnabled()) {
                String nextData = NextDataHelper.getNextData();
                if (!TextUtils.isEmpty(nextData)) {
                    params.put("nextdata", nextData);
                }
            }

            // If signing throws, headers stay null and the request is still sent without them.
            Map<String, String> headers = null;
            try {
                headers = UserSecureParam.signRedPacketParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uploadRedPacketReportUrl = UrlUtil.buildTaskUrl(Config.taskReportUrl);
            HttpClient.getInstance().sendWithParams(uploadRedPacketReportUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Statistics for the pending preview video.
     */
    public final void sendPreviewRecord(boolean isPlayed, String from, String referPageId, String trackPageType, String videoType, String atype, String reason) {

        // Reports the pending preview with its own length as the video duration and a play
        // duration of 0; nothing is sent without a pending video.
        if (null != pendingVideo) {
            SendVRecordBean recordBean = createRecordBean(pendingVideo, isPlayed, from, referPageId, trackPageType, videoType, atype, pendingVideo.getLength(), 0, reason);
            VBean vBean = createVBean(pendingVideo, isPlayed, from, referPageId, trackPageType, videoType, atype, pendingVideo.getLength(), 0, reason);
            if (recordBean != null) {
                submitStatistics(recordBean, vBean);
            }
        }
    }

    /**
     * Reports the play of an advert video to the ad server.
     */
    public final void sendAdvertRecord() {

        // GET request whose query carries the device id, ad id, formatted playedMillis, oid, pid,
        // app version, product id and OS. It reads videoInfo without a null check; the send
        // methods call it only after their own check.
        String url = "https://ads.example/ad/video.php?uid=" + DeviceUtil2.getDeviceId(IfengNewsApp.getInstance())
                + "&adid=" + videoInfo.getId() + "&ptime=" + StatisticUtil.formatDuration(playedMillis)
                + "&oid=" + videoInfo.getOid() + "&pid=" + videoInfo.getPid() + "&gv="
                + UrlUtil.getVersion(IfengNewsApp.getInstance()) + "&proid=" + UrlUtil.getProductId() + "&os=" + UrlUtil.getOs();

        Logger.debug("VideoStatisticManager", String.format("addAdvertRecord sdebug %s", url));
        IfengNewsApp.getRequestManager().addRequest(new DataRequest<>(url, null, String.class, DataRequest.LOAD_NETWORK));

    }

    /**
     * Sends the play record of the current video and resets the timing.
     */
    public void sendRecord(String from, String referPageId, String trackPageType, String vtype, String atype) {
        Logger.debug("VideoStatisticManager", "sendRecord ~~");
        // Returns without sending and without resetting the timers when videoInfo is null or
        // ClickGuard flags a repeat within 300 ms.
        if (videoInfo == null || ClickGuard.isFastClickWithin(300)) {
            return;
        }

        // Closes any open interval first, so playedMillis includes the time up to now.
        accumulateTime();

        if (VideoTypeUtil.isAdType(videoInfo.getVideoType())) {
            // Preview ads send a preview record only when hasPreviewRecord allows it; other ad
            // types go to sendAdvertRecord.
            if (VideoTypeUtil.isPreviewType(videoInfo.getVideoType())) {
                if (VideoTypeUtil.hasPreviewRecord(videoInfo.getVideoType())) {
                    sendPreviewRecord(false, from, referPageId, trackPageType, vtype, atype, "other");
                }
            } else {
                sendAdvertRecord();
            }
        } else {
            String errorType = getErrorType();
            // Valid plays (playing or completed) are marked as played and are also added to
            // RequestCacheManager with the formatted time, plus splb or click depending on
            // isAutoPlayForLastDoc.
            saveRecord(isPlayStateValid(), from, referPageId, trackPageType, vtype, atype, errorType);
            if (isPlayStateValid()) {
                RequestCacheManager.getInstance().addRecord(videoInfo.getSimId(), videoInfo.getId(), "video", StatisticUtil.formatDuration(playedMillis), videoInfo.isAutoPlayForLastDoc() ? "splb" : "click", from);
            }

        }

        // Reached on every path past the guard, ad videos included.
        resetTiming();
    }

    /**
     * 支持正常播放和播放异常的统计
     */
    public void sendRecordWithFlag(boolean isPlayFinish, String from, String referPageId, String trackPageType, String vtype, String atype) {
        // Same flow as sendRecord, except that for normal videos isPlayFinish, not playState,
        // decides the played flag and the reason.
        Logger.debug("VideoStatisticManager", "sendRecord ~~");
        if (videoInfo == null || ClickGuard.isFastClickWithin(300)) {
            return;
        }

        accumulateTime();
        if (VideoTypeUtil.isAdType(videoInfo.getVideoType())) {
            if (VideoTypeUtil.isPreviewType(videoInfo.getVideoType())) {
                if (VideoTypeUtil.hasPreviewRecord(videoInfo.getVideoType())) {
                    sendPreviewRecord(false, from, referPageId, trackPageType, vtype, atype, "other");
                }
            } else {
                sendAdvertRecord();

            }
        } else {

            String errorType = getPlayEndType(isPlayFinish);
            // With isPlayFinish false, the record has played=false and reason error. With it true,
            // played follows hasPlayed, and the cache record is added only when raw playedMillis
            // is positive.
            if (!isPlayFinish) {
                //非正常关闭播放 如异常
                saveRecord(false, from, referPageId, trackPageType, vtype, atype, errorType);
            } else {
                //正常播放 超过0秒统计
                saveRecord(hasPlayed(), from, referPageId, trackPageType, vtype, atype, errorType);
                if (playedMillis > 0) {
                    RequestCacheManager.getInstance().addRecord(videoInfo.getSimId(), videoInfo.getId(), "video", StatisticUtil.formatDuration(playedMillis), videoInfo.isAutoPlayForLastDoc() ? "splb" : "click", from);
                }

            }
        }
        resetTiming();
    }


    /**
     * Builds and submits the play record of the current video and reports its ids to the accumulator.
     */
    public final void saveRecord(boolean played, String from, String referPageId, String pageType, String vtype, String atype, String reason) {

        if (videoInfo == null) {
            return;
        }

        // The video's length is the default duration string; the branches below may override it.
        String vduration = videoInfo.getLength();

        // For the clip_video or video page atypes, or for new_video_small videos, a non-zero
        // preview length replaces the duration and atype is sent empty.
        if (StatisticUtil.StatisticPageType.clip_video.toString().equals(atype)
                || StatisticUtil.StatisticPageType.video.toString().equals(atype) || "new_video_small".equals(videoInfo.getVideoType())) {
            if (videoInfo.getPreviewlength() != 0) {
                vduration = "" + videoInfo.getPreviewlength();
            }
            atype = "";
        } else if ("video_phoenix_tv_detail_review".equals(videoInfo.getVideoType()) || "video_phtv_guide".equals(videoInfo.getVideoType())) {
            // Phoenix review and guide videos report their Phoenix length divided by 1000.
            vduration = "" + videoInfo.getPhoenixVideoLength() / 1000;
        }

        // Both beans use getValidPlayDuration, so VIP and URL-less videos report 0 ms even if the
        // timer ran.
        SendVRecordBean recordBean = createRecordBean(videoInfo, played, from, referPageId, pageType, vtype, atype, vduration, getValidPlayDuration(), reason);
        VBean vBean = createVBean(videoInfo, played, from, referPageId, pageType, vtype, atype, vduration, getValidPlayDuration(), reason);
        if (recordBean != null) {
            submitStatistics(recordBean, vBean);
        }
        // The accumulator is called whether or not the record was built: once with the video id
        // and once with series_ plus the crowd id (for example series_42), each only when
        // non-empty.
        String accumulatorId = videoInfo.getId();
        if (!TextUtils.isEmpty(accumulatorId)) {
            uploadAccumulator(accumulatorId);
        }
        String accumulatorSeriesId = videoInfo.getCrowdId();
        if (!TextUtils.isEmpty(accumulatorSeriesId)) {
            uploadAccumulator("series_" + accumulatorSeriesId);
        }
    }

    /**
     * Submits the record through VStatistic and, when the VBean has a staid, through BackendStatistic.
     */
    public final void submitStatistics(SendVRecordBean sendVRecordBean, VBean vBean) {
        // VStatistic always receives the full record bean.
        VStatistic.newVStatistic()
                .addVid(sendVRecordBean.getVid())
                .addPdur(sendVRecordBean.getPdur())
                .addVdur(sendVRecordBean.getVdur())
                .addYn(sendVRecordBean.getYn())
                .addRef(sendVRecordBean.getRef())
                .addPgid(sendVRecordBean.getPgid())
                .addAType(sendVRecordBean.getAtype())
                .addPtype(sendVRecordBean.getPtype())
                .addVtype(sendVRecordBean.getVtype())
                .addType(sendVRecordBean.getType())
                .addTag(sendVRecordBean.getTag())
                .addSrc(sendVRecordBean.getSrc())
                .addSimid(sendVRecordBean.getSimid())
                .addRtoken(sendVRecordBean.getRtoken())
                .addShowType(sendVRecordBean.getShowtype())
                .addReftype(sendVRecordBean.getReftype())
                .addReason(sendVRecordBean.getReason())
                .start();

        // The backend copy is sent only when a VBean exists and has a statistic id.
        if (vBean != null && !TextUtils.isEmpty(vBean.getStaid())) {
            BackendStatistic.sendObject(BackendStatistic.StatisticType.V, vBean);
        }
    }

    /**
     * Sets the video used by the preview record.
     */
    public void setPendingVideo(VideoInfo pendingVideo) {
        this.pendingVideo = pendingVideo;
    }

    /**
     * 记录开始播放的时间戳。
     */
    public final void startTiming() {
        // Keeps the start of an interval that is already open, so repeated start events never drop
        // time.
        if (startMillis == 0) {
            startMillis = System.currentTimeMillis();
        }
    }

    /**
     * The ID is reported to the video playback counter in the background.
     */
    public final void uploadAccumulator(String id) {
        try {
            // The id fills Config.accumulatorUrlFormat through String.format before
            // UrlUtil.buildAccumulatorUrl processes it; any failure is logged and swallowed.
            String url = UrlUtil.buildAccumulatorUrl(String.format(Config.accumulatorUrlFormat, id));
            HttpClient.getInstance().send(url);
        } catch (Exception e) {
            Logger.error("VideoStatisticManager", "uploadToAccumulator error !" + e);
            e.printStackTrace();
        }

    }

}
