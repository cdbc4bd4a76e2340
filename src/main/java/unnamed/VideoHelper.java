package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

import java.util.LinkedList;

/**
 * Plays, over the whole web page, the video that the page hands in through the JS bridge's input
 * call, with the full-screen controller. Back (exitFullScreen) closes it and answers the page's
 * input callback with the address played. When a screen opened from the player (login, VIP)
 * returns with a result, playback goes on.
 */
public class VideoHelper {

    private final Activity activity;
    private final JsBridge jsBridge;
    private MediaPlayerFrameLayout playerLayout;
    private String videoUrl;

    public VideoHelper(Activity activity, JsBridge jsBridge) {
        this.activity = activity;
        this.jsBridge = jsBridge;
    }

    public void setVideoUrl(String url) {
        if (activity == null || TextUtils.isEmpty(url) || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        videoUrl = url;
        if (playerLayout == null) {
            playerLayout = new MediaPlayerFrameLayout(activity);
            playerLayout.setBackgroundColor(Color.BLACK);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(playerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        VideoInfo info = new VideoInfo();
        info.setId(url);
        info.setUrl(url);
        info.setVideoType("video_full_screen");
        LinkedList<VideoInfo> videos = new LinkedList<>();
        videos.add(info);
        playerLayout.setOriginVideoInfo(info);
        playerLayout.createAndStartPlayer(videos);
    }

    public boolean isFullScreen() {
        return playerLayout != null;
    }

    public void exitFullScreen() {
        if (playerLayout == null) {
            return;
        }
        playerLayout.reset();
        if (playerLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerLayout.getParent()).removeView(playerLayout);
        }
        playerLayout = null;
        if (jsBridge != null) {
            jsBridge.performInputCallBack(videoUrl);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (playerLayout != null && resultCode == Activity.RESULT_OK) {
            playerLayout.startPlayer();
        }
    }
}
