/*
 * Receives callbacks from the vivo push SDK. A new registration id is reported through
 * PushReporter under the "vivo" channel name. Notification clicks are ignored here.
 */
package com.tortemex.news2.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import unnamed.PushReporter;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    public String TAG = "VivoPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // 当用户点击到通知栏时的回调

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // 获取用户唯一的RegID时的回调
        new PushReporter("vivo").reportRegId(context,regId);
    }
    /**
     * Fixed push-resource code for this channel.
     */
    public int getPushResource(){
        return 6;
    }

}
