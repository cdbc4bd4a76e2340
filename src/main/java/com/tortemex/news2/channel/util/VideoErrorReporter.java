package com.tortemex.news2.channel.util;

import android.content.Context;

import com.tortemex.news2.bean.report.VideoPlayerInfoForReport;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.util.logreport.CustomError;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.ErrorReporter;

/**
 * The error report of one player (MediaPlayerFrameLayout): it keeps the player's recent actions,
 * and on an error or a start that times out it puts them into the log report together with the
 * video and the player that failed.
 */
public class VideoErrorReporter {

    /** The report keeps the latest actions only. */
    public static final int MAX_ACTIONS = 50;

    public final Context context;
    public final List<String> actions = new ArrayList<>();
    public VideoPlayerInfoForReport playerInfo;
    public VideoInfo videoInfo;

    public VideoErrorReporter(Context context) {
        this.context = context;
    }

    public synchronized void appendAction(String action) {
        actions.add(System.currentTimeMillis() + ":" + action);
        while (actions.size() > MAX_ACTIONS) {
            actions.remove(0);
        }
    }

    public synchronized List<String> getActions() {
        return new ArrayList<>(actions);
    }

    public void setPlayerInfo(VideoPlayerInfoForReport playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Puts one line into the log report: the reason, the video, the player and the actions.
     */
    public void report(CustomError reason) {
        StringBuilder message = new StringBuilder();
        if (videoInfo != null) {
            message.append("id=").append(videoInfo.getId()).append(" url=").append(videoInfo.getUrl());
        }
        if (playerInfo != null) {
            message.append(" player=").append(playerInfo.videoPlayerType)
                    .append(" codec=").append(playerInfo.currentMediaCodec)
                    .append(" finalUrl=").append(playerInfo.finalVideoUrl);
        }
        message.append(" actions=").append(getActions());
        ErrorReporter.report(message.toString(), reason);
    }

    /**
     * The name of a player info event, e.g. "MEDIA_INFO_BUFFERING_START(701) extra=0".
     */
    public String getInfoDescription(int what, int extra) {
        String name;
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                name = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                name = "MEDIA_INFO_BUFFERING_START";
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                name = "MEDIA_INFO_BUFFERING_END";
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                name = "MEDIA_INFO_NETWORK_BANDWIDTH";
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:
                name = "MEDIA_INFO_VIDEO_SEEK_RENDERING_START";
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                name = "MEDIA_INFO_AUDIO_RENDERING_START";
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                name = "MEDIA_INFO_VIDEO_ROTATION_CHANGED";
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                name = "MEDIA_INFO_NOT_SEEKABLE";
                break;
            default:
                name = "MEDIA_INFO";
                break;
        }
        return name + "(" + what + ") extra=" + extra;
    }
}
