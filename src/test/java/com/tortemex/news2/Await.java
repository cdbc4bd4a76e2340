package com.tortemex.news2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work that other threads hand to the main thread, running that thread's queue meanwhile. */
public final class Await {
    private Await() {
    }

    /** Runs the main thread's due tasks until done holds (or 20 s have passed); tells whether it holds. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        return until(null, done);
    }

    /** The same, moving the main thread's clock on by step each round (for delayed tasks); null: not at all. */
    public static boolean until(Duration step, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            if (step == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
        }
        return held;
    }
}
