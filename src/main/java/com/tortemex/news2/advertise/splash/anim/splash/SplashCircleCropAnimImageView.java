package com.tortemex.news2.advertise.splash.anim.splash;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of the splash ad's circle-crop closing animation (the root of
 * view_stub_splash_fragment_circle_crop_anim_iv).
 */
public class SplashCircleCropAnimImageView extends AppCompatImageView {

    public SplashCircleCropAnimImageView(Context context) {
        super(context);
    }

    public SplashCircleCropAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
