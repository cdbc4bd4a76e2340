package com.tortemex.news2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityStack;
import unnamed.DeviceStateUtil;
import unnamed.PreferenceStore;

/**
 * A push from the own push channel is shown in the notification bar, and tapping it opens the app
 * on the pushed article. (Pending: PushMessageReceiver reaches IfengNewsApp, which enters the build
 * with the cycle.)
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void aPushIsShownAndItsTapOpensTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().attach(app);
        PreferenceStore.getInstance().putBoolean(DeviceStateUtil.KEY_PUSH_ON, true);
        Bundle bundle = new Bundle();
        bundle.putString("type", "doc");
        bundle.putString("title", "推送标题");
        bundle.putString("message", "推送内容");
        bundle.putString("aid", "123");
        bundle.putString("id", "p1");
        Intent push = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
        push.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
        new PushMessageReceiver().onReceive(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("推送标题", shadowOf(shown).getContentTitle().toString());
        assertEquals("推送内容", shadowOf(shown).getContentText().toString());

        Intent click = new Intent("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED");
        click.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
        new PushMessageReceiver().onReceive(app, click);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("123", opened.getStringExtra("extra.com.ifeng.news2.id") != null
                ? opened.getStringExtra("extra.com.ifeng.news2.id") : opened.getStringExtra("extra.com.ifeng.news2.push.url"));
    }
}
