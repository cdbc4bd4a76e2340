/*
 * Drives the controls over a big-image video preview: the remaining-seconds label, a sound toggle,
 * a series tag and an overlay with play/replay and full-version buttons. Mute state starts from
 * the shared VideoVolumeSettings and the system music volume, and toggles and in-play volume
 * changes write the mute flag back to those settings. onControllerStop turns the player position
 * into seconds left, shows them and passes them to applyPreviewVolume, which halves the system
 * volume and then silences the player near the end. resetForPlay undoes both and clears the two
 * flags. Clicks and state changes are reported through controllerListener.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.Logger;
import unnamed.VideoVolumeSettings;
import unnamed.ViewUtils;
import unnamed.VideoTypeUtil;

@NBSInstrumented
public class VideoBigImgPreviewController extends BaseMediaController implements View.OnClickListener {

    public ImageView soundIcon;
    public TextView timeText;
    public LinearLayout immersionLayout;
    public TextView immersionPlayText;
    public ImageView immersionPlayIcon, immersionFullVersionIcon;
    public RelativeLayout fullVersionLayout, seriesTagLayout;
    public TextView seriesTitleText;
    public GalleryListRecyclingImageView seriesImage;

    /**
     * Last STREAM_MUSIC level read from the system. applyPreviewVolume halves it and resetForPlay
     * restores it, which works because onVolumeChanged stops refreshing it while volumeLocked is
     * set.
     */
    public int currentVolume;
    public boolean mutedByPreview; // 预览结束后的静音标志
    public boolean volumeLocked;   // 预览即将结束时的音量锁定标志


    /**
     * Like the four-argument constructor, this one runs init(), so muted and currentVolume are
     * read from the settings and the system here.
     */
    public VideoBigImgPreviewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoBigImgPreviewController(Context context, boolean hasGesture, boolean hasRotation) {
        this(context, null, hasGesture, hasRotation);
    }

    public VideoBigImgPreviewController(Context context, AttributeSet attrs, boolean hasGesture, boolean hasRotation) {
        super(context, attrs, hasGesture, hasRotation);
        init();
    }

    //初始化变量
    private void init() {
        // 获取静音设置
        muted = VideoVolumeSettings.getInstance().isMuted(context);
        // An existing audioManager is reused; the system service is fetched only when none is set
        // yet, so the volume read below always has an instance.
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_bigimg_preview_normal_layout, null);
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_preview_bottom_layout, null);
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
    public View getTopLayout() {
        // The top slot holds the series tag, which setVideoInfo fills later.
        return layoutInflater.inflate(R.layout.view_series_tag_item, null);
    }

    @Override
    public void initLayouts() {
        super.initLayouts();
        timeText = findViewById(R.id.txt_time);
        soundIcon = findViewById(R.id.img_sound);
        immersionLayout = findViewById(R.id.layout_immersion_full);
        immersionPlayText = findViewById(R.id.txt_video_immersion_play);
        TextView immersionFullVersionText = findViewById(R.id.txt_video_immersion_full_version);
        immersionPlayIcon = findViewById(R.id.img_video_immersion_play);
        immersionFullVersionIcon = findViewById(R.id.img_video_immersion_full_version);
        fullVersionLayout = findViewById(R.id.layout_video_full_version);
        immersionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_30212223));
        seriesTagLayout = findViewById(R.id.rl_series_tag);
        seriesTitleText = findViewById(R.id.txt_series_title);
        seriesImage = findViewById(R.id.img_series);
        // Starts with the loading view and the controller shown; focus is requested so that
        // onKeyDown receives the volume-down key.
        showLoadingView();
        showController(0);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public void setupClickListener() {
        // Taps on the controller itself go to notifyPreviewClick; the sound and overlay buttons
        // are routed to onClick.
        setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            notifyPreviewClick();
            NBSActionInstrumentation.onClickEventExit();
        });
        soundIcon.setOnClickListener(this);
        immersionPlayIcon.setOnClickListener(this);
        immersionFullVersionIcon.setOnClickListener(this);
    }

    public final void notifyPreviewClick() {
        // Nothing is reported until both a listener and a video are set.
        if (controllerListener != null && videoInfo != null) {
            controllerListener.onTitleChanged(null);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        updatePreviewLength(videoInfo);
        ChannelItemRenderUtil.renderSeriesTag(this.getContext(), seriesImage, seriesTitleText, seriesTagLayout, videoInfo.getSeriesTag(), 0);
        // The full-version button shows only when showFullIcon is exactly "1"; any other value,
        // including null, hides it.
        if (fullVersionLayout != null)
            fullVersionLayout.setVisibility("1".equals(this.videoInfo.getShowFullIcon()) ? View.VISIBLE : View.GONE);

    }

    //设置播放器预览时长
    public final void updatePreviewLength(VideoInfo videoInfo){
        if (videoInfo != null && timeText != null) {
            // A preview length of 5 shows "5s"; a zero or negative length, or no video, hides the
            // label.
            int previewLength = videoInfo.getPreviewlength();
            if (previewLength > 0) {
                timeText.setText(previewLength + "s");
                timeText.setVisibility(VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    public void showReplayState() {
        ViewUtils.setVisibilitySafely(immersionLayout, View.VISIBLE);
        // The replay text and icon are set only when the text view exists.
        if (immersionPlayText != null) {
            immersionPlayText.setText(context.getText(R.string.replay));
            immersionPlayIcon.setImageResource(R.drawable.video_replay);
        }
    }

    public void showPlayState() {
        // Does nothing before a player is attached.
        if (player != null) {
            if (immersionPlayText != null && immersionPlayIcon != null) {
                immersionPlayText.setText(context.getString(R.string.video_play));
                immersionPlayIcon.setImageResource(R.drawable.video_play_29);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.img_sound:
                toggleMute();
                if (controllerListener != null) {
                    controllerListener.onVolumeToggled(muted);
                }
                break;
            case R.id.img_video_immersion_play:
                // While preparing, the play button restarts from position 0 and reports
                // onControllerHidden instead of toggling playback; otherwise it toggles play/pause
                // and hides the overlay.
                if (preparing) {
                    seekTo(0);
                    if (controllerListener != null) {
                        controllerListener.onControllerHidden();
                    }
                } else {
                    togglePlayPause();
                    showPlayState();
                    ViewUtils.setVisibilitySafely(immersionLayout, View.GONE);
                }
                break;
            case R.id.img_video_immersion_full_version:
                if (controllerListener != null) {
                    controllerListener.onMuteChanged(false);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void resetForPlay() {
        super.resetForPlay();
        // Player volume and the saved system volume are restored only if the preview muted or
        // lowered them and the user has not chosen mute globally.
        if(!VideoVolumeSettings.getInstance().isMuted(context) && (mutedByPreview || volumeLocked)){
            player.setVolume(1f);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        // Both flags are cleared even when nothing was restored, so the next preview starts
        // unlocked.
        mutedByPreview = false;
        volumeLocked = false;
        // The controller, replay overlay, preview length label and thumbnail are shown again for
        // another play.
        showController(0);
        showReplayState();
        updatePreviewLength(videoInfo);
        showThumb();
    }

    @Override
    public void onControllerReady() {
        super.onControllerReady();
    }

    @Override
    public void syncPlayerState() {
        super.syncPlayerState();
        // syncVideoId reads the video id, so it is skipped without a video.
        if(videoInfo != null) {
            syncVideoId();
        }
    }

    @Override
    public void onControllerStop() {
        super.onControllerStop();
        if(player != null) {
            long currentPosition = player.getCurrentPosition();
            long totalDuration = player.getDuration();
            if(currentPosition > 0 && totalDuration > 0) {
                // The gap is turned into whole seconds, truncated: duration 30000 at position
                // 27500 gives 2500 / 1000 = 2, shown as "2s" and passed to applyPreviewVolume.
                int secondsLeft = (int)((totalDuration - currentPosition) / 1000);
                if(timeText.getVisibility() == GONE) {
                    timeText.setVisibility(VISIBLE);
                }
                timeText.setText(secondsLeft + "s");
                applyPreviewVolume(secondsLeft);
            }
        }
        // The overlay is hidden whenever the controller stops, with or without a player.
        ViewUtils.setVisibilitySafely(immersionLayout, View.GONE);
    }

    @Override
    public void onVolumeChanged() {
        // While the preview holds the volume lowered, system volume changes are ignored, so
        // currentVolume keeps the level to restore.
        if (volumeLocked || audioManager == null) return;

        if (isPlaying()) {
            int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Relational operators bind tighter than !=, so this compares (systemVolume <= 0) with
            // muted and syncs muted only when they differ.
            if (systemVolume <= 0 != muted) {
                muted = systemVolume <= 0;
                applyVolumeMute();
            }

            // In mute mode the system volume is moved by the step the user just made, counted from
            // the default level: default 5, previous 3 and now 4 sets 5 + 4 - 3 = 6.
            if (shouldShowMuted() && currentVolume != systemVolume)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        getDefaultVolume() + systemVolume - currentVolume, 0);
            //同步全局静音状态
            VideoVolumeSettings.getInstance().setMuted(isMuted());
            // updateVolume gets the level from before this change; currentVolume is refreshed just
            // below.
            updateVolume(currentVolume);
        }

        // This runs even when not playing, so a level of 0 at any time forces muted on.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume == 0) {
            muted = true;
        }
        applyVolumeMute();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && audioManager != null && isPlaying()) {
            // Only a press while already at 0 is handled here: it forces mute and, in mute mode,
            // sets the system volume one step below the default before rereading it. The key then
            // always goes on to the base class.
            if (currentVolume == 0) {
                muted = true;
                if (shouldShowMuted())
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getDefaultVolume() - 1, 0);
                //同步全局静音状态
                VideoVolumeSettings.getInstance().setMuted(isMuted());
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                applyVolumeMute();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onControllerDestroy() {
        super.onControllerDestroy();
        // syncVideoId reads videoInfo whenever a player exists, so it runs only when videoInfo is
        // set.
        if (videoInfo != null) {
            syncVideoId();
        }
    }

    public void syncVideoId(){
        if(player != null){
            // Applies the speed VideoTypeUtil returns for this video id; videoInfo must be set
            // whenever a player exists.
            player.setPlaybackSpeed(VideoTypeUtil.getPlaybackSpeed(videoInfo.getId()));
        }
    }

    @Override
    public void applyVolumeMute() {
        super.applyVolumeMute();
        // Each mute update also refreshes the sound icon.
        updateVolumeIcon(soundIcon);
    }

    @Override
    public void toggleMute() {
        muted = !muted;
        applyVolumeMute();

        // When the system is muted or the level is 0, both currentVolume and the system volume
        // jump to the default level, so neither the icon nor the sound stays at zero.
        if (VideoVolumeSettings.getInstance().isSystemMuted(context) || currentVolume == 0) {
            if (audioManager != null) {
                currentVolume = getDefaultVolume();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getDefaultVolume(), 0);
            }
        }
        //同步全局静音状态
        VideoVolumeSettings.getInstance().setMuted(isMuted());
        // Applied again so the icon reflects the new currentVolume and the synced setting.
        applyVolumeMute();
    }


    //预览结束，控制静音
    public void applyPreviewVolume(int secondsLeft){
        // Does nothing if the user muted globally or no video is set; a PREVIEW_FADE_SECONDS below
        // 1 turns the fade off.
        if (VideoVolumeSettings.getInstance().isMuted(context) || videoInfo == null){
            return;
        }
        int previewLimit = Config.PREVIEW_FADE_SECONDS;
        // For a limit of 3, 2 or 1 seconds left set the system volume to half of currentVolume,
        // rounded (7 gives 4), and lock it; 0 seconds left silences the player and sets
        // mutedByPreview.
        if (previewLimit >= 1 && secondsLeft < previewLimit) {
            if (secondsLeft < 1) {
                player.setVolume(0);
                mutedByPreview = true;
            } else {
                volumeLocked = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(currentVolume / 2f), 0);
                Logger.log("bigImgPreview", secondsLeft + "===" + Math.round(currentVolume / 2f));
            }
        }
    }

    public final boolean shouldShowMuted() {
        if (VideoVolumeSettings.getInstance().isMuted(this.context)) {
            // When muted globally the result is mute mode alone; otherwise mute mode also needs
            // currentVolume to be 0.
            return VideoVolumeSettings.getInstance().isMuteMode();
        } else {
            return VideoVolumeSettings.getInstance().isMuteMode() && this.currentVolume == 0;
        }

    }

    /**
     * 更新声音按钮的图标
     *
     * @param soundIcon:声音按钮的ImageView
     */
    public void updateVolumeIcon(ImageView soundIcon) {
        // The mute icon shows when muted or when the level is 0, even if muted is false.
        if (soundIcon != null)
            soundIcon.setImageResource(isMuted() || currentVolume == 0 ? R.drawable.video_fill_mute : R.drawable.video_fill_unmute);
    }

    @Override
    public void showControllerDefault() {
        super.showControllerDefault();
        ViewUtils.setVisibilitySafely(immersionLayout, View.GONE);
    }

    @Override
    public void onFullScreenEnter() {
        super.onFullScreenEnter();
        // showNormalView hides the overlay, so it has to run before the overlay is made visible at
        // the end.
        showNormalView();
        showPlayState();
        ViewUtils.setVisibilitySafely(immersionLayout, View.VISIBLE);
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        ViewUtils.setVisibilitySafely(immersionLayout, View.GONE);
    }

}
