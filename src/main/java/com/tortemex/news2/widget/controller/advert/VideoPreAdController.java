/*
 * Pre-roll patch ad controller with skip, volume, full-screen, detail and start buttons spread
 * over a top bar and a bottom bar. It supplies the views and listeners the patch base asks for. It
 * keeps the sound and screen icons in step with the muted and full-screen flags after each toggle
 * or state sync. It renders the skip label with the remaining seconds appended.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class VideoPreAdController extends VideoPatchAdController implements View.OnClickListener {

    public TextView skipButton;
    public ImageView volumeButton;
    public ImageView fullscreenButton;
    public TextView detailButton;
    public ImageView startButton;

    public VideoPreAdController(Context context) {
        // Always passes true for isNeedAssist.
        super(context, true);
    }

    @Override
    public void bindClickListeners() {
        // These fields are set in findAdViews, which must run before this.
        skipButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void findAdViews() {
        skipButton = (TextView) findViewById(R.id.skip_btn);
        volumeButton = (ImageView) findViewById(R.id.volume);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        detailButton = (TextView) findViewById(R.id.check_detail_btn);
        startButton = (ImageView) findViewById(com.networkbench.R.id.start);
    }

    @Override
    public void updateSoundIcon() {
        if (null != volumeButton) {
            // The closed-sound icon while muted, the open one otherwise; the patch base calls this
            // after each volume-mute update.
            volumeButton.setImageResource(muted ? R.drawable.ad_sound_close : R.drawable.ad_sound_open);
        }
    }

    public void updateScreenIcon() {
        if (null != fullscreenButton) {
            // The landscape icon while full screen, the portrait icon otherwise; refreshed after a
            // state sync and after each full-screen toggle.
            fullscreenButton.setImageResource(fullScreen ? R.drawable.video_ad_landscape_screen : R.drawable.video_ad_portrait_screen);
        }
    }

    @Override
    public void syncPlayerState() {
        super.syncPlayerState();
        updateScreenIcon();
    }

    @Override
    public View getBottomLayout() {
        return layoutInflater.inflate(R.layout.controller_pre_ad_bottom_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return layoutInflater.inflate(R.layout.controller_normal_layout, null);
    }

    @Override
    public View getTopLayout() {
        return layoutInflater.inflate(R.layout.controller_pre_ad_top_layout, null);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.fullscreen:
                toggleFullScreen();
                break;
            case R.id.volume:
                toggleMute();
                break;
            case R.id.check_detail_btn:
                // Opening the detail reuses the base ad-click path, which leaves full screen
                // first.
                handleAdClick();
                break;
            case R.id.skip_btn:
                // Skipping only reports false through setAdSound; this class does nothing else
                // with the tap.
                setAdSound(false);
                break;
            case com.networkbench.R.id.start:
                togglePlayPause();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setCountdown(String length) {
        String text = context.getString(R.string.skip_video_ad);
        // An empty or null length leaves just the skip label; "10" gives the label + "10s".
        if (!TextUtils.isEmpty(length)) {
            text += (length + "s");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The first two characters are drawn white, so the skip label from resources needs at
        // least two characters for this span range.
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        skipButton.setText(builder);
    }

    @Override
    public void toggleFullScreen() {
        super.toggleFullScreen();
        updateScreenIcon();
    }
}
