package com.tortemex.news2.reward_task.splash;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.Await;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SplashAdEvents;
import unnamed.SplashAdPreloader;

/**
 * The in-app splash ad of the task pages: with no ad filling (the ad SDK stand-in never fills),
 * the load reports a failure and no splash screen opens, and a splash screen opened without a
 * ready ad closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdInnerActivityTest {

    @Test
    public void withNoAdFillingNoSplashStaysOpen() throws Exception {
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        SplashCoverUnit unit = new SplashCoverUnit();
        unit.pid = "splash-1";
        boolean[] failed = new boolean[1];
        SplashAdPreloader.INSTANCE.showAd(task, unit, new SplashAdEvents.GroMoreSplashCallback() {
            @Override
            public void onAdFailed() {
                failed[0] = true;
            }
        });
        Await.until(Duration.ofMillis(10), () -> failed[0]);
        assertTrue(failed[0]);
        assertNull(shadowOf(task).getNextStartedActivity());

        SplashAdPreloader.INSTANCE.startSplashAdInnerActivity(task, unit);
        Intent next = shadowOf(task).getNextStartedActivity();
        SplashAdInnerActivity splash = Robolectric.buildActivity(SplashAdInnerActivity.class, next).setup().get();
        assertTrue(splash.isFinishing());
    }
}
