/*
 * Runs the two delayed messages of a MediaPlayerFrameLayout on the handler's thread. One is a
 * self-reposting 500 ms check that fires due progress callbacks while the engine plays. The other
 * is a one-time start check: if playback has not got going, it starts a DNS check on the player's
 * URL and reports a play timeout.
 */
package com.tortemex.news2.ivideo;

import android.os.Handler;
import android.os.Message;

import com.tortemex.news2.nettool.VideoErrorDns;
import com.tortemex.news2.util.logreport.CustomError;

import unnamed.EmptyUtils;
import unnamed.Logger;

public class PlayerMessageHandler extends Handler {
    private final MediaPlayerFrameLayout playerLayout;

    public PlayerMessageHandler(MediaPlayerFrameLayout playerFrameLayout) {
        playerLayout = playerFrameLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MediaPlayerFrameLayout.MSG_CHECK_STATUS:
                // Reposts itself first, so the loop keeps running
                // every 500 ms until clearPendingCallbacks.
                sendEmptyMessageDelayed(MediaPlayerFrameLayout.MSG_CHECK_STATUS, 500);
                // isBuffering returns the engine's playing state, so progress callbacks are
                // checked only during playback.
                if (playerLayout.isBuffering()) {
                    playerLayout.dispatchProgressCallbacks();
                }
                break;
            case MediaPlayerFrameLayout.MSG_NOT_PLAYING_AFTER_CREATION:
                //播放器初始化后给它5秒的播放时间
                boolean startDns = playerLayout.player != null
                        && playerLayout.player.getPlayerState() != IPlayerState.STATE_PAUSED
                        && EmptyUtils.isNotEmpty(playerLayout.player.getUrl())
                        && playerLayout.getCurrentPosition() < 100;
                // Fires for an engine that is not paused, has a URL and is still under 100 ms,
                // e.g. still at 0 after 5 s.
                if (startDns) {
                    VideoErrorDns dns = new VideoErrorDns();
                    dns.setPlayer(playerLayout.player);
                    dns.startDns(playerLayout.player.getUrl());
                    Logger.debug("MediaPlayerFrameLayout", "MSG_NOT_PLAYING_AFTER_CREATION handle startDNS...");
                    playerLayout.appendReportAction("OnStartDns");
                    playerLayout.reportError(CustomError.VIDEO_PLAY_TIME_OUT);
                }
                break;

        }

    }
}
