/*
 * Counts, in a background thread, the seconds during which the client reports the app as on top.
 * It stores the running total in shared preferences and calls a registered remote callback when
 * the total reaches the limit. Clients bind to get an IAntiAddictionTimer binder, report whether
 * the app is on top, register the callback, and can zero the stored counts to restart. onCreate
 * clears a previous day's count, records a start timestamp and starts the timer; unbinding stops
 * the counting.
 */
package com.tortemex.news2.antiaddiction.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.AntiAddictionConstants;
import unnamed.DateUtil;
import unnamed.IAntiAddictionCallback;
import unnamed.IAntiAddictionTimer;
import unnamed.LogUtil;

/**
 * 描述：启动一个服务来对青少年模式计时
 */
public class AntiAddictionService extends Service {
    public volatile boolean isTopApplication;
    public volatile boolean bound = true;
    public volatile boolean timeUp = false;
    /**
     * Identifies the one live timer thread. A loop whose thread no longer matches exits at its
     * next check, so starting a new timer retires the old one within about a second.
     */
    private volatile Thread timerThread;
    public IAntiAddictionCallback callback;
    public IAntiAddictionTimer.Stub binder = new IAntiAddictionTimer.Stub() {
        @Override
        public void restartTimeCount(boolean resetTimeCount) throws RemoteException {
            //重置计数器
            timeUp = false;
            putLongPref("anti_addiction_mode_start_timestamp", 0);
            putLongPref("anti_addiction_mode_used_time", 0);
            startUsageTimer();
        }

        @Override
        public void setTopApplication(boolean isTopApplication) throws RemoteException {
            AntiAddictionService.this.isTopApplication = isTopApplication;
        }

        @Override
        public void registerCallback(IAntiAddictionCallback callback) throws RemoteException {
            AntiAddictionService.this.callback = callback;

            // If the limit was already hit, a new timer starts without clearing the count. It
            // reads the stored total, still at or above TOTAL_SECONDS, so on its first on-top tick
            // it calls onTimeUp on the newly registered callback.
            if (timeUp) {
                timeUp = false;
                startUsageTimer();
            }
        }
    };

    public long readLongPref(String key, long def) {
        SharedPreferences sp = getSharedPreferences("AppUserTimeOnAnti", MODE_PRIVATE);
        return sp.getLong(key, def);
    }

    public final void resetIfNewDay() {
        // Now is the default, so a missing timestamp counts as today and clears nothing.
        // Otherwise, both values are zeroed when DateUtil.isSameDay says the stored start and now
        // differ.
        long tomorrow = readLongPref("anti_addiction_mode_start_timestamp", System.currentTimeMillis());
        if (!DateUtil.isSameDay(System.currentTimeMillis(), tomorrow)) {
            putLongPref("anti_addiction_mode_start_timestamp", 0);
            putLongPref("anti_addiction_mode_used_time", 0);
        }
    }

    public void putLongPref(String key, long val) {
        SharedPreferences sp = getSharedPreferences("AppUserTimeOnAnti", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, val);
        ed.commit();
    }

    public final void startUsageTimer() {
        Thread startTimeCountThread = new Thread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                long time = readLongPref("anti_addiction_mode_used_time", 0);
                while (bound && !timeUp && timerThread == Thread.currentThread()) {
                    if (isTopApplication) {
                        LogUtil.debug("AntiAddictionService", "startTimeCount " + time);
                        // Starting from a stored count of TOTAL_SECONDS - 1, the first tick stores
                        // TOTAL_SECONDS. The next tick calls onTimeUp and still stores
                        // TOTAL_SECONDS + 1, and the loop then exits because timeUp is set.
                        if (time >= AntiAddictionConstants.TOTAL_SECONDS) {
                            //使用时长已到
                            try {
                                timeUp = true;
                                if (callback != null) {
                                    callback.onTimeUp();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        time++;
                        putLongPref("anti_addiction_mode_used_time", time);
                    }

                    try {
                        // One tick per second; time when the app is not on top is slept through
                        // without counting.
                        Thread.sleep(1000);
                    } catch (final Exception ie) {
                        LogUtil.error("AntiAddictionService", ie.toString(), ie);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        timerThread = startTimeCountThread;
        startTimeCountThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        isTopApplication = intent.getBooleanExtra("isTopApplication", false);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This must run before the timestamp write below, or the new-day check would always see
        // today's time.
        resetIfNewDay();

        //记录服务启动的时间点
        putLongPref("anti_addiction_mode_start_timestamp", System.currentTimeMillis());

        startUsageTimer();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The loop sees bound as false at its next check and exits; onBind sets bound back to true
        // but does not start a timer.
        bound = false;
        return super.onUnbind(intent);
    }
}
