package com.tortemex.news2.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityStack;

/**
 * A web page sets a reminder for a live event, asks which of its events have one, and cancels it
 * (JsBridge setAlarmClock / isTiming / cancelAlarmClock, kept by TimingUtil). Pending: JsBridge
 * enters the build with the start cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeReminderTest {
    private JsBridge bridge;

    @Before
    public void setUp() {
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new JsBridge(activity, null, new WebView(activity));
    }

    @Test
    public void aReminderIsSetAskedForAndCancelled() {
        assertTrue(bridge.setAlarmClock("1201", System.currentTimeMillis() + 60_000, "final", "text_live"));
        assertEquals("true,false", bridge.isTiming("1201,1202"));

        assertTrue(bridge.cancelAlarmClock("1201"));
        assertEquals("false", bridge.isTiming("1201"));
    }

    @Test
    public void anEmptyIdSetsNoReminder() {
        assertFalse(bridge.setAlarmClock("", System.currentTimeMillis(), "final", "text_live"));
        assertFalse(bridge.cancelAlarmClock(""));
        assertEquals("false", bridge.isTiming(""));
    }
}
