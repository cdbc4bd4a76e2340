/*
 * Drives AntiAddictionService through its binder as a client would: each test first sets the
 * stored used time in the AppUserTimeOnAnti preferences, then creates and binds the service and
 * registers an onTimeUp callback. The tests wait in real time, because the count advances about a
 * second at a time off the test thread. The first shows that nothing is counted until
 * setTopApplication(true). The second starts already at TOTAL_SECONDS in front, takes its one
 * time-up, then restartTimeCount(true) counts again from the start; both tests unbind at the end.
 */
package com.tortemex.news2.antiaddiction.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AntiAddictionConstants;
import unnamed.IAntiAddictionCallback;
import unnamed.IAntiAddictionTimer;

/**
 * Teen mode's usage timer: seconds count only while the app is in front, carry on from the stored
 * total, and the callback hears when the day's time is used up.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionServiceTest {

    @Test
    public void theCallbackHearsWhenTheDaysTimeIsUsedUp() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("AppUserTimeOnAnti", Context.MODE_PRIVATE);
        // One second short of the total, so a single second counted in front reaches it.
        prefs.edit().putLong("anti_addiction_mode_used_time", AntiAddictionConstants.TOTAL_SECONDS - 1).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AntiAddictionService.class);
        ServiceController<AntiAddictionService> controller = Robolectric.buildService(AntiAddictionService.class, intent);
        AntiAddictionService service = controller.create().get();
        // asInterface wraps the service's own binder; in the same process it gives back the local
        // object, so calls need no real process boundary.
        IAntiAddictionTimer timer = IAntiAddictionTimer.Stub.asInterface(service.onBind(intent));
        // The callback fires off the test thread, so a latch carries the signal back.
        final CountDownLatch timeUp = new CountDownLatch(1);
        timer.registerCallback(new IAntiAddictionCallback.Stub() {
            @Override
            public void onTimeUp() {
                timeUp.countDown();
            }
        });
        // In the back, no time is counted.
        Thread.sleep(1500);
        // After 1.5 s in the back, the stored value is unchanged.
        assertEquals(AntiAddictionConstants.TOTAL_SECONDS - 1, prefs.getLong("anti_addiction_mode_used_time", 0));

        timer.setTopApplication(true);
        // Waits up to five seconds for the one remaining second to be counted and the callback to
        // fire.
        assertTrue(timeUp.await(5, TimeUnit.SECONDS));
        // At least the total, since the count may have moved past it before this read.
        assertTrue(prefs.getLong("anti_addiction_mode_used_time", 0) >= AntiAddictionConstants.TOTAL_SECONDS);
        service.onUnbind(intent);
    }

    @Test
    public void thePasswordAfterTimeUpStartsTheDaysCountAgain() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("AppUserTimeOnAnti", Context.MODE_PRIVATE);
        // Already at the total, so time is up as soon as the count runs.
        prefs.edit().putLong("anti_addiction_mode_used_time", AntiAddictionConstants.TOTAL_SECONDS).commit();

        // isTopApplication in the bind intent starts the service as if the app were in front, so
        // no setTopApplication call is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AntiAddictionService.class)
                .putExtra("isTopApplication", true);
        AntiAddictionService service = Robolectric.buildService(AntiAddictionService.class, intent).create().get();
        IAntiAddictionTimer timer = IAntiAddictionTimer.Stub.asInterface(service.onBind(intent));
        // Counts down from two: the first onTimeUp is expected now, and a second one would mean
        // the restarted count hit the limit again.
        final CountDownLatch timeUps = new CountDownLatch(2);
        timer.registerCallback(new IAntiAddictionCallback.Stub() {
            @Override
            public void onTimeUp() {
                timeUps.countDown();
            }
        });
        long end = System.currentTimeMillis() + 5000;
        // Waits up to five seconds, in 10 ms steps, for the first time-up only; await on the latch
        // would wait for both.
        while (timeUps.getCount() == 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Exactly one time-up so far.
        assertEquals(1, timeUps.getCount());
        // The timer has stopped; the password is entered.
        Thread.sleep(1500);
        // true restarts the day's count.
        timer.restartTimeCount(true);

        // No second time-up within 2.5 s, so the count started again from zero and not from the
        // total.
        assertTrue(!timeUps.await(2500, TimeUnit.MILLISECONDS));
        long used = prefs.getLong("anti_addiction_mode_used_time", 0);
        // Between 1 and 4 seconds counted: about 2.5 s have passed, with slack for the timer's
        // one-second steps.
        assertTrue("counted anew: " + used, used >= 1 && used <= 4);
        service.onUnbind(intent);
    }
}
