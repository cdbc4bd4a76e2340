/*
 * Turns push broadcasts into notification-bar entries, then advances the launcher badge count.
 * onReceive branches on the intent action. Push, wake-up and sports-live messages are unpacked
 * from the bundle extra and passed to showPushNotification, and notification clicks go to
 * PushIntentHandler. showPushNotification filters by device state, allocates a notification id,
 * packs the fields into a RecommendItemInfo, records it and hands it to NotificationPresenter. The
 * static notificationIdMap, keyed by title, is filled lazily by initNotificationIdMap and is read
 * or updated by onReceive, allocateNotificationId and findNotificationId.
 */
package com.tortemex.news2.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.StatisticUtil;

import java.util.HashMap;

import unnamed.AppLifecycleStats;
import unnamed.DeviceStateUtil;
import unnamed.DeviceUtil2;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.NotificationPresenter;
import unnamed.PlayerManager2;
import unnamed.PushHelper;
import unnamed.PushIntentHandler;
import unnamed.PushRecordManager;
import unnamed.RecommendItemInfo;
import unnamed.SharedPrefs;
import unnamed.TimingUtil;

public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Maps a push title to the notification id it was last shown under, stored as a decimal
     * string. It is static, so it persists across receiver instances in the same process. Readers
     * treat a value that fails to parse as absent.
     */
    public static HashMap<String, String> notificationIdMap = new HashMap<>();
    /**
     * Cached lazily by getNotificationManager and held per instance, so a new receiver instance
     * looks it up again.
     */
    public NotificationManager notificationManager;

    /**
     * 接收推送信息，展示推送栏
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("PushLog_PushMessageReceiver", "onReceive message");
        //获取展示过的推送id列表
        initNotificationIdMap();
        // The push and sports-live branches read this same extra key, but only the push branch
        // checks it for null.
        Bundle bundle = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
        if ("action.com.ifeng.news2.push.IPUSH_MESSAGE".equals(intent.getAction()) && null != bundle) {
            //类型
            String type = bundle.getString("type");
            //通知栏标题
            String title = bundle.getString("title");
            //通知栏内容
            String content = bundle.getString("message");
            String aid = bundle.getString("aid");
            String sound = bundle.getString("sound");
            String id = bundle.getString("id");
            String img = bundle.getString("img");
            Logger.info("PushLog_PushMessageReceiver", "type=" + type + ",aid=" + aid + ",id=" + id);
            // Defaults to true when absent. It is passed as the selected flag, which together with
            // a foreground app triggers foreground handling in showPushNotification.
            boolean run_access = bundle.getBoolean("run_access", true);
            //推送类型
            int pushMessageType = bundle.getInt("push_message_type");
            //推送资源
            int pushResource = bundle.getInt("push_resource");

            //通知展示标识
            int showNotificationFlag = bundle.getInt("show_notification_flag", 0);
            //展示过的通知id
            int notifi_id = bundle.getInt("notifi_id", -1);
            //是否记录推送日志
            boolean isRecordMessage = bundle.getBoolean("is_record_message", false);
            // -1 is the default when the sender gave no notifi_id, and nothing is cancelled then.
            // Otherwise, if the title already has a stored id that parses to a value other than
            // -1, the notification notifi_id under this package's tag is cancelled before the new
            // one is posted.
            if (notifi_id != -1) {
                if (notificationIdMap.containsKey(title)) {
                    int oldNotificationId = -1;
                    try {
                        // A malformed stored value leaves oldNotificationId at -1, which skips the
                        // cancel.
                        oldNotificationId = Integer.parseInt(notificationIdMap.get(title));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (oldNotificationId != -1) {
                        //如果有消息id，则在消息栏删除历史id消息
                        getNotificationManager(context).cancel(context.getPackageName(), notifi_id);
                    }
                }
            }
            //展示推送消息
            showPushNotification(context, title, content, aid, sound, type, img, pushMessageType
                    , id, run_access, showNotificationFlag, pushResource, isRecordMessage, bundle);
        } else if ("action.com.ifeng.news2.wakeup.message".equals(intent.getAction())) {
            Bundle bundle2 = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
            //通知栏标题
            String title = bundle2.getString("title");
            //通知栏内容
            String content = bundle2.getString("message");
            // In wake-up messages the id field takes the place of the article id, and the sound is
            // fixed.
            String aid = bundle2.getString("id");
            String sound = "notification_sound";
            //推送类型
            int pushMessageType = bundle2.getInt("push_message_type");
            // Wake-up messages have no type or image, pass selected as true, position 0 and
            // pushResource -1, and are not recorded.
            showPushNotification(context, title, content, aid, sound, null, null, pushMessageType, "", true, 0, -1, false, bundle);
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.udpc, "type=" + StatisticUtil.StatisticRecordAction.wkup);
        } else if ("action.com.ifeng.news2.sportslive.message".equals(intent.getAction())) {
            String type = bundle.getString("type");
            String title = bundle.getString("title");
            String aid = bundle.getString("aid");
            // Drops any timing entry for this article id, then updates the sports-live player and
            // posts a notification with an empty message.
            TimingUtil.removeTiming(aid);
            int pushMessageType = 1;
            PlayerManager2.getInstance().updateSportsLive(aid, type, title);
            showPushNotification(context, title, "", aid, "notification_sound", type, "", pushMessageType
                    , "", false, 0, -1, false, bundle);
        } else if ("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED".equals(intent.getAction())) {
            // Clicks only route the intent and show nothing, but the badge update below still
            // runs.
            PushIntentHandler.handleClick(context, intent);
        }
        // Runs after every branch, including unknown actions: the stored badge count is read,
        // advanced by AppLifecycleStats and written back.
        int badgeCount = SharedPrefs.getIntPref(context.getApplicationContext(), "ifeng_badge_key", 0);
        AppLifecycleStats.refresh(context.getApplicationContext());
        badgeCount = AppLifecycleStats.nextBadgeCount(badgeCount);
        SharedPrefs.putIntPref(context.getApplicationContext(), "ifeng_badge_key", badgeCount);
    }

    /**
     * 展示推送栏
     */
    public final void showPushNotification(Context context, String title, String content, String id, String sound
            , String type, String desc, int count, String iPushItemId, boolean selected
            , int position, int pushResource, boolean isRecordMessage, Bundle bundle) {
        Logger.info("PushLog_PushMessageReceiver", "showNotification4IpushMessage");
        // Suppression needs all four conditions: the device state refuses pushes, the type is
        // neither "update" nor empty or null, and position is not 1. An update message, a message
        // without a type such as a wake-up, or position 1 is therefore shown anyway.
        if (!DeviceStateUtil.shouldShowPush(context) && !"update".equals(type) && !TextUtils.isEmpty(type)
                && position != 1) {
            Logger.warn("PushLog_PushMessageReceiver", "don't show push");
            return;
        }
        boolean isForeground = DeviceUtil2.isForeground(context);
        // Foreground handling runs in addition to the notification, not instead of it; the
        // notification is still built below.
        if (selected && isForeground) {
            DeviceStateUtil.handleForegroundPush(bundle.getString("staticId"), pushResource, isRecordMessage, bundle);
        }

        //获取推送对象
        PushHelper pushHelper = PushHelper.getInstance();
        pushHelper.prepare(context);
        //获取通知栏id
        int notificationId = allocateNotificationId(context, title, isRecordMessage);
        // Saving the id means the next non-record allocation counts on from it.
        SharedPrefs.putIntPref(context, "last_notification_id", notificationId);

        //通知栏需要展示的实体对象
        RecommendItemInfo itemInfo = new RecommendItemInfo();
        // Push fields are carried in reused slots: title in id, content in title, article id in
        // imageUrl, sound in subtitle, image in tag, item id in desc, show flag in position,
        // resource in limit and notification id in level.
        itemInfo.setId(title);
        itemInfo.setTitle(content);
        itemInfo.setImageUrl(id);
        itemInfo.setSubtitle(sound);
        itemInfo.setType(type);
        itemInfo.setTag(desc);
        itemInfo.setCount(count);
        itemInfo.setDesc(iPushItemId);
        itemInfo.setSelected(selected);
        itemInfo.setPosition(position);
        itemInfo.setLimit(pushResource);
        itemInfo.setLevel(notificationId);
        PushRecordManager.getInstance().record(itemInfo, bundle);
        //展示推送栏
        NotificationPresenter.getInstance().show(context, itemInfo, isRecordMessage, bundle);
    }

    /**
     * 获取通知栏id
     */
    public final int allocateNotificationId(Context context, String pushTitle, boolean isRecordMessage) {
        // Record messages reuse the id stored for the title, or 15 if none. Others rotate through
        // 0 to 4: with last_notification_id at 4 the next id is (4+1)%5 = 0, and after a record
        // message that saved 15 it is (15+1)%5 = 1. The title is then mapped to the new id,
        // replacing any earlier entry.
        int noticeId;
        if (isRecordMessage) {
            noticeId = findNotificationId(pushTitle);
        } else {
            noticeId = (SharedPrefs.getIntPref(context, "last_notification_id", 0) + 1) % 5;
            notificationIdMap.put(pushTitle, "" + noticeId);
        }
        return noticeId;
    }

    public final NotificationManager getNotificationManager(@NonNull Context context) {
        // The channel is ensured on every call, even when the manager is already cached.
        NotificationHelper.ensureChannel(context);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * 获取展示过的消息id
     */
    public final int findNotificationId(String pushTitle) {
        // 15 is returned when the map is empty, lacks the title or holds an unparseable value, so
        // all such titles share one id.
        int noticeId = 15;
        if (!notificationIdMap.isEmpty() && notificationIdMap.containsKey(pushTitle)) {
            try {
                noticeId = Integer.parseInt(notificationIdMap.get(pushTitle));
            } catch (NumberFormatException e) {
                noticeId = 15;
            }
        }
        return noticeId;
    }

    /**
     * 初始化已展示消息id
     */
    public final void initNotificationIdMap() {
        // Reloads from the service manager only when the map is null or empty, so titles added by
        // allocateNotificationId survive later broadcasts.
        if (notificationIdMap == null || notificationIdMap.isEmpty()) {
            notificationIdMap = IfengNewsApp.requireInstance().getServiceManager().getPushTypeMap();
        }
    }
}
