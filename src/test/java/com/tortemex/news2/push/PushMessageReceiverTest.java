/*
 * Follows a push from two entry points to a posted notification, after attaching the activity
 * stack to the application and turning the push switch on in each test. The first test hands the
 * receiver a push broadcast with a bundle and reads title and text off the posted notification. It
 * then feeds the notification's saved click intent back into the receiver and expects an activity
 * start carrying article id 123. The second test passes a message object to the push client's
 * service and expects exactly one notification built from its JSON content.
 */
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
import android.os.Looper;

import com.tortemex.ipush.client.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityStack;
import unnamed.DeviceStateUtil;
import unnamed.PreferenceStore;
import unnamed.PushMessage;

/**
 * A push from the own push channel is shown in the notification bar, and tapping it opens the app
 * on the pushed article; a message the push client receives gets there through the broadcasts.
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
        // The action and the extra key are the ones the receiver reads; the bundle carries type,
        // title, body, article id and push id.
        Intent push = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
        push.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
        new PushMessageReceiver().onReceive(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one this push produced.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("推送标题", shadowOf(shown).getContentTitle().toString());
        assertEquals("推送内容", shadowOf(shown).getContentText().toString());

        // The tap sends the notification's broadcast back to the receiver.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        // The saved intent's action marks it as a click rather than a new push.
        assertEquals("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED", click.getAction());
        new PushMessageReceiver().onReceive(app, click);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        // The article id may arrive under the id extra or under the push url extra, so the check
        // takes whichever is present and requires 123.
        assertEquals("123", opened.getStringExtra("extra.com.ifeng.news2.id") != null
                ? opened.getStringExtra("extra.com.ifeng.news2.id") : opened.getStringExtra("extra.com.ifeng.news2.push.url"));
    }

    @Test
    public void aMessageOfThePushClientIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().attach(app);
        PreferenceStore.getInstance().putBoolean(DeviceStateUtil.KEY_PUSH_ON, true);
        PushMessage message = new PushMessage();
        message.setPushId(7L);
        message.setSendType((byte) 2);
        message.setData(app.getPackageName());
        // The same fields as the first test's bundle, sent as one JSON string: type, title,
        // message and article id.
        message.setContent("{\"type\":\"doc\",\"title\":\"客户端推送\",\"message\":\"正文\",\"aid\":\"456\"}");

        Robolectric.buildService(PushService.class).create().get().onPushData(message);
        // Idled so any work onPushData posted to the main thread has run before the notification
        // manager is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, so the message is not shown twice on its way through the
        // broadcasts.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("客户端推送", shadowOf(shown).getContentTitle().toString());
        assertEquals("正文", shadowOf(shown).getContentText().toString());
    }
}
