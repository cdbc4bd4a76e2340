/*
 * Listens on the app-wide LocalBroadcastManager for two splash actions from construction until
 * release(), and release() also runs from the given lifecycle's onDestroy. A countdown-ending
 * broadcast sets animating, hides the ads layout and answers with an ACTION_ANIM_TARGET broadcast
 * carrying the root view's screen position and size. The anim-end broadcast, or pause() during the
 * animation, clears the flag and shows the layout again. The animating flag is the state shared by
 * the three query methods and attachAdsLayout, so a layout attached mid-animation is hidden at
 * once.
 */
package com.tortemex.news2.advertise.splash.anim.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.IfengAdsLayout;

import unnamed.SplashBroadcastHelper;

/**
 * The main channel's side of the splash ad's closing animation: when the splash countdown is
 * about to end it tells the splash page where to shrink to (the channel's list, rootView), and
 * until the animation has ended it keeps the channel's own float and corner ads back.
 */
public class MainLinkSplashAdAnimController {

    public final View rootView;
    public final Fragment fragment;
    public final Channel channel;
    /**
     * Not final because release() sets it to null, so a second release() skips the observer
     * removal.
     */
    public Lifecycle lifecycle;
    public IfengAdsLayout adsLayout;
    public boolean animating;
    /**
     * Null when rootView was null at construction or after release(); onCountDownEnding returns
     * early in both cases.
     */
    public LocalBroadcastManager broadcastManager;

    /**
     * Dispatches by action; the filter built in the constructor lets only these two actions
     * through.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SplashBroadcastHelper.ACTION_COUNT_DOWN_ENDING.equals(intent.getAction())) {
                onCountDownEnding();
            } else if (SplashBroadcastHelper.ACTION_ANIM_END.equals(intent.getAction())) {
                onAnimEnd();
            }
        }
    };

    /**
     * Ties release() to the owner's destruction, so the receiver and observer are dropped without
     * the caller doing it.
     */
    public final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(LifecycleOwner owner) {
            release();
        }
    };

    public MainLinkSplashAdAnimController(View rootView, Fragment fragment, Channel channel, Lifecycle lifecycle) {
        this.rootView = rootView;
        this.fragment = fragment;
        this.channel = channel;
        this.lifecycle = lifecycle;
        // Without a rootView there is no context to get the manager from, so no receiver is
        // registered and no broadcasts are heard.
        if (rootView != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SplashBroadcastHelper.ACTION_COUNT_DOWN_ENDING);
            filter.addAction(SplashBroadcastHelper.ACTION_ANIM_END);
            broadcastManager = LocalBroadcastManager.getInstance(rootView.getContext().getApplicationContext());
            broadcastManager.registerReceiver(receiver, filter);
        }
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    /** Sends the list's place on screen as the animation's target. */
    public void onCountDownEnding() {
        if (rootView == null || broadcastManager == null) {
            return;
        }
        // The flag is set and the ads hidden before the target goes out, so the channel's ads are
        // already held back when the splash page starts shrinking.
        animating = true;
        hideAds();
        int[] location = new int[2];
        // Example: a list at x 0, y 150 on screen, 1080 by 1800 px, sends x 0 and y 150 as ints
        // and 1080f and 1800f as floats; the receiver must read each extra with its matching type.
        rootView.getLocationOnScreen(location);
        Intent intent = new Intent(SplashBroadcastHelper.ACTION_ANIM_TARGET);
        intent.putExtra("intent_extra_target_x", location[0]);
        intent.putExtra("intent_extra_target_y", location[1]);
        intent.putExtra("intent_extra_target_width", (float) rootView.getWidth());
        intent.putExtra("intent_extra_target_height", (float) rootView.getHeight());
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Shows the layout whether or not it was hidden before.
     */
    public void onAnimEnd() {
        animating = false;
        if (adsLayout != null) {
            adsLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Float ads are held back exactly while the animation runs.
     */
    public boolean isFloatAdBlocked() {
        return animating;
    }

    /**
     * Corner ads are held back exactly while the animation runs.
     */
    public boolean isLowerRightBlocked() {
        return animating;
    }

    /** The channel's ads layout, kept hidden while the animation runs. */
    public void attachAdsLayout(IfengAdsLayout adsLayout) {
        this.adsLayout = adsLayout;
        // Outside the animation the layout's visibility is left as the caller set it.
        if (animating) {
            hideAds();
        }
    }

    private void hideAds() {
        if (adsLayout != null) {
            // INVISIBLE keeps the layout's space, so the list does not shift under the animation.
            adsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /** The channel left the screen: the ads are not held back any longer. */
    public void pause() {
        // Ends the hold only if an animation is running, so a pause at any other time leaves the
        // layout alone.
        if (animating) {
            onAnimEnd();
        }
    }

    /**
     * Unregisters, stops observing, drops the layout and clears the flag; the layout's visibility
     * is left as it was.
     */
    public void release() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
            broadcastManager = null;
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle = null;
        }
        adsLayout = null;
        animating = false;
    }
}
