/*
 * Builds a notification twice on each NotifyChannel and then asks the system's NotificationManager
 * what was registered. The channel count must equal the number of enum values, so repeating a
 * build adds no channel. The push channel must have high importance and audio_status_bar low
 * importance.
 */
package com.tortemex.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationInfoTest {

    @Test
    public void eachNotifyChannelIsRegisteredOnceWithItsImportance() {
        Context context = RuntimeEnvironment.getApplication();
        for (NotificationInfo.NotifyChannel channel : NotificationInfo.NotifyChannel.values()) {
            NotificationInfo.builder().setChannel(channel).build(context);
            // Building the same channel a second time checks that a repeat leaves one registered
            // channel per value.
            NotificationInfo.builder().setChannel(channel).build(context);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationInfo.NotifyChannel.values().length, manager.getNotificationChannels().size());
        assertNotNull(manager.getNotificationChannel("push"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("push").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("audio_status_bar").getImportance());
    }
}
