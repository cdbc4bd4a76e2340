package com.tortemex.news2.advertise.splash;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.view.AdRecordRelativeLayout;

/**
 * The ways a splash ad leads into its page besides a tap on the ad: the jump button, shown
 * while the ad runs when the ad has a page to open (its link's url). The page's LaunchCallback
 * hears which way was taken.
 */
public class SplashAdLaunchHelper {

    /** How the user asked to open the ad's page. */
    public interface LaunchCallback {
        void onAdClicked();

        void onNativeShake();

        void onNativeSlide();
    }

    public final AdRecordRelativeLayout adLayout;
    public final TextView jumpButton;
    public final Lifecycle lifecycle;
    public final SplashCoverUnit coverUnit;
    public final LaunchCallback callback;
    public boolean started;

    public SplashAdLaunchHelper(AdRecordRelativeLayout adLayout, TextView jumpButton, Lifecycle lifecycle,
                                SplashCoverUnit coverUnit, LaunchCallback callback) {
        this.adLayout = adLayout;
        this.jumpButton = jumpButton;
        this.lifecycle = lifecycle;
        this.coverUnit = coverUnit;
        this.callback = callback;
        if (jumpButton != null) {
            jumpButton.setVisibility(View.GONE);
        }
    }

    public boolean hasAdPage() {
        return coverUnit != null && coverUnit.getLink() != null && !TextUtils.isEmpty(coverUnit.getLink().getUrl());
    }

    public void start() {
        started = true;
        if (jumpButton != null && hasAdPage()) {
            jumpButton.setVisibility(View.VISIBLE);
        }
    }

    public void stop() {
        started = false;
        if (jumpButton != null) {
            jumpButton.setVisibility(View.GONE);
        }
    }

    /** Whether the jump button opens the ad's page now. */
    public boolean isJumpEnabled() {
        return started && hasAdPage();
    }
}
