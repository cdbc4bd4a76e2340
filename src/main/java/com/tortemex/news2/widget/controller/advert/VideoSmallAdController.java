/*
 * Small-player ad controller that, when playback ends, covers the video with a completion layer
 * offering to open the ad or replay it. Replay sets a flag, rewinds and restores gestures; once
 * the flag is set, later resets rewind instead of showing the layer. Clicks are handled here first
 * and then passed to the base, so its own buttons keep working. The check button's text comes from
 * the ad info.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.VideoSmallController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class VideoSmallAdController extends VideoSmallController {

    public View adCompleteLayout;
    public View checkLayout;
    public TextView checkButton;

    public View replayLayout;

    /**
     * Set to true by the replay button. This class never clears it, so after one replay every
     * later resetForPlay rewinds to 0.
     */
    public boolean replayRequested;

    public VideoSmallAdController(Context context, boolean isNeedAssist) {
        super(context, isNeedAssist);
    }

    public VideoSmallAdController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupClickListener() {
        super.setupClickListener();

        // These views come from initLayouts and must exist before this runs.
        checkLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        adCompleteLayout = findViewById(R.id.ad_complete_layout);
        checkLayout = findViewById(R.id.check_layout);
        checkButton = (TextView) findViewById(R.id.check_btn);
        replayLayout = findViewById(R.id.replay_layout);
    }

    @Override
    public void resetForPlay() {
        // Does not call the base reset. Without a requested replay, it removes the touch listener
        // and hides the thumbnail so the completion layer covers the player, and it hides the
        // start button.
        if (replayRequested) {
            seekTo(0);
        } else {
            setOnTouchListener(null);
            hideThumb();
            adCompleteLayout.setVisibility(VISIBLE);
            startButton.setVisibility(GONE);
        }
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_small_video_ad_normal_layout, null);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.check_layout:
                if (null != controllerListener && null != videoInfo) {
                    // Opens the ad by passing its click value to the listener, only when both a
                    // listener and video info exist.
                    controllerListener.onTitleChanged(videoInfo.getAdClick());
                }
                break;
            case R.id.replay_layout:
                replayRequested = true;
                seekTo(0);
                // Restores gestures, undoing the touch listener removal done when the completion
                // layer appeared.
                initGestures();
                adCompleteLayout.setVisibility(GONE);

                if (null != controllerListener) {
                    controllerListener.onControllerHidden();
                }
                break;

        }
        // Every click, including the two cases above, then goes to the base handler.
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setVideoInfo(VideoInfo newInfo) {
        super.setVideoInfo(newInfo);
        // The button text is read from newInfo, which must be non-null.
        checkButton.setText(newInfo.getAdBtn());
    }
}
