package com.tortemex.news2.advertise.splash.render;

import android.view.View;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.fragment.SplashWebAdFragment;

import unnamed.RenderLifecycle;
import unnamed.SplashCallback;

/**
 * Draws one kind of splash ad into the splash page's view and reports to the page through its
 * SplashCallback. render() draws the page's ad, or fails the page when it has none.
 */
public abstract class BaseSplashAdRender implements RenderLifecycle {

    private SplashWebAdFragment fragment;
    private final View view;
    private final SplashCoverUnit coverUnit;
    private final SplashCallback callback;

    public BaseSplashAdRender(SplashWebAdFragment fragment, View view, SplashCoverUnit coverUnit,
                              SplashCallback callback) {
        this.fragment = fragment;
        this.view = view;
        this.coverUnit = coverUnit;
        this.callback = callback;
    }

    public abstract void render(SplashCoverUnit coverUnit);

    @Override
    public void render() {
        SplashCoverUnit unit = getCoverUnit();
        if (unit == null) {
            if (getCallback() != null) {
                getCallback().onSplashAdFailed();
            }
            return;
        }
        render(unit);
    }

    /** Called before the ad loads; a renderer that sets up its view first overrides it. */
    public void prepareAd() {
    }

    public SplashWebAdFragment getFragment() {
        return fragment;
    }

    public void setFragment(SplashWebAdFragment fragment) {
        this.fragment = fragment;
    }

    public View getView() {
        return view;
    }

    public SplashCoverUnit getCoverUnit() {
        return coverUnit;
    }

    public SplashCallback getCallback() {
        return callback;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void destroy() {
        fragment = null;
    }
}
