package com.tortemex.news2.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import unnamed.Logger;

/**
 * Hands a message of the app's own push client (PushService's ACTION_MESSAGE_RECEIVED, its JSON
 * in "Msg") on to PushMessageReceiver as IPUSH_MESSAGE: the JSON's fields become the bundle's
 * entries under their own names, the message id is the push's id when the JSON names none, and
 * push_resource says it came through the own push (1).
 */
public class IPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("Msg");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(msg);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value != JSONObject.NULL) {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            Logger.warn("PushLog_IPushMessageReceiver", "unreadable push " + e);
            return;
        }
        if (!bundle.containsKey("id")) {
            bundle.putString("id", intent.getStringExtra("MsgId"));
        }
        bundle.putInt("push_resource", 1);
        Intent push = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
        push.setPackage(context.getPackageName());
        push.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
        context.sendBroadcast(push);
    }
}
