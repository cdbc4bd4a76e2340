/*
 * Abstract base for patch ad controllers that show a countdown and forward ad events to the
 * controller listener. Setup finds the subclass's views and shows the loading view and the
 * controller. Click setup binds a whole-view tap to the ad target, plus whatever listeners the
 * subclass binds. Subclasses supply the view lookup, listeners, countdown text and sound icon. The
 * countdown is seeded from the video length and recomputed from the player's remaining time when
 * the controller stops.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class VideoPatchAdController extends BaseMediaController implements View.OnClickListener {

    public VideoPatchAdController(Context context, boolean isNeedAssist) {
        // Passes fixed values to the base; only isNeedAssist comes from the caller.
        super(context, null, false, false, isNeedAssist, 17);
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        // findAdViews fills the subclass fields that showController and bindClickListeners go on
        // to use, so it runs right after the base setup.
        findAdViews();
        showLoadingView();
        showController(0);
    }

    @Override
    public void setupClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                handleAdClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bindClickListeners();
    }

    /**
     * The flag is forwarded through the listener's onRotationChanged; nothing here changes the
     * player's volume.
     */
    public void setAdSound(boolean muted) {
        if (null != controllerListener) {
            controllerListener.onRotationChanged(muted);
        }
    }

    @Override
    public void onPlayError(String message) {
        // Errors skip the base error handling and only report false through setAdSound.
        setAdSound(false);
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();

        long position = null == player ? -1 : player.getCurrentPosition();
        long duration = null == player ? -1 : player.getDuration();
        if (position > 0 && duration > 0) {
            // Remaining whole seconds, truncated: a duration of 15000 ms at position 4200 ms gives
            // 10800/1000 = 10.
            int countdown = (int) ((duration - position) / 1000);
            setCountdown(String.valueOf(countdown));
        }
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return layoutInflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return null;
    }

    @Override
    public View getNormalLayout() {
        return null;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public void applyVolumeMute() {
        super.applyVolumeMute();
        updateSoundIcon();
    }

    @Override
    public void showNormalView() {
        // Hides every view in place of the base normal view.
        hideAllViews();
    }

    @Override
    public void setVideoInfo(VideoInfo newInfo) {
        super.setVideoInfo(newInfo);
        // The initial countdown uses the info's length until onControllerStop recomputes it;
        // newInfo must be non-null.
        setCountdown(newInfo.getLength());
    }

    @Override
    public void toggleMute() {
        super.toggleMute();
        // Reports the new muted state to the listener after the base toggle.
        if (null != controllerListener) {
            controllerListener.onVolumeToggled(muted);
        }
    }

    public void handleAdClick() {
        // Requires both a listener and video info; it leaves full screen before passing the ad's
        // click value to onTitleChanged.
        if (null != controllerListener && null != videoInfo) {
            if (null != player && player.isFullScreen()) {
                toggleFullScreen();
            }
            controllerListener.onTitleChanged(videoInfo.getAdClick());
        }
    }

    public abstract void setCountdown(String length);

    public abstract void findAdViews();

    public abstract void bindClickListeners();

    public abstract void updateSoundIcon();
}
