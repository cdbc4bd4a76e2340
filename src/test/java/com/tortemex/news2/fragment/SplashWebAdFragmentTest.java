package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.LogUtil;
import unnamed.SplashAdListener;

/**
 * Pending until SplashWebAdFragment (in the big cycle) is in the build.
 * The splash ad page never keeps the user from the app: an SDK splash that does not fill (the ad
 * SDK stand-in never fills) and an ad that no renderer can draw both close the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashWebAdFragmentTest {

    private boolean removeOnClose;

    private int show(SplashCoverUnit unit) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashWebAdFragment fragment = new SplashWebAdFragment();
        Bundle args = new Bundle();
        args.putSerializable("splash_web_ad_data", unit);
        fragment.setArguments(args);
        final int[] closed = new int[1];
        fragment.setPageListener(new SplashAdListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onClose() {
                closed[0]++;
                if (removeOnClose) {
                    // As the main tab screen does: the page is removed from over the tabs.
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                } else {
                    // As the splash screen does: the page closes with its activity.
                    activity.finish();
                }
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return closed[0];
    }

    @Test
    public void anUnfilledSdkSplashClosesThePage() {
        SplashCoverUnit unit = new SplashCoverUnit();
        unit.isSDK = true;
        unit.pid = "splash_pid";
        assertEquals(1, show(unit));
    }

    @Test
    public void anAdWithoutRendererClosesThePage() {
        SplashCoverUnit unit = new SplashCoverUnit();
        unit.videoUrl = "http://127.0.0.1/none.mp4";
        assertEquals(1, show(unit));
    }

    @Test
    public void anAdWithoutRendererRemovedFromTheTabsStaysGone() {
        LogUtil.adUnit = null;
        removeOnClose = true;
        SplashCoverUnit unit = new SplashCoverUnit();
        unit.videoUrl = "http://127.0.0.1/none.mp4";
        assertEquals(1, show(unit));
        // The removed page no longer counts as the splash ad on screen.
        assertNull(LogUtil.adUnit);
    }

    @Test
    public void anAdWithoutRendererIsReportedOnce() {
        SplashCoverUnit unit = new SplashCoverUnit();
        unit.videoUrl = "http://127.0.0.1/none.mp4";
        assertEquals(1, show(unit));
        assertEquals(1, ShadowLog.getLogsForTag(LogUtil.TAG).stream().filter(l -> l.msg.startsWith("exposure")).count());
    }
}
