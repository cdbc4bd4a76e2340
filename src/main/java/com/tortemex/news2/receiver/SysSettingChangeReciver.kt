/*
 * Whenever any broadcast reaches this receiver, it stores true under the "system_font_change"
 * preference key; the intent's contents are ignored.
 */
package com.tortemex.news2.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import unnamed.SharedPrefs

/**
 * 广播接收者，接收系统字体大小改变的广播
 */
class SysSettingChangeReciver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        SharedPrefs.putBooleanPref(context, "system_font_change", true)
    }
}
