/*
 * Shows a push notification built from a recommended-item record. The record's type, image URL and
 * extras go into a target intent from DeviceStateUtil. The notification is then posted through
 * PushManager2 with the record's id, title, subtitle, count (passed as the clickable type) and
 * level (passed as the priority), stamped with the current time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushMessageDispatcher {

    /**
     * 显示PushMessage
     */
    public void showPushNotification(Context context, RecommendItemInfo pushInfo, boolean isMiLocalNoti, Bundle extras) {
        String type = pushInfo.getType();
        String url = pushInfo.getImageUrl();
        String id = pushInfo.getId();
        String title = pushInfo.getTitle();
        String content = pushInfo.getSubtitle();
        int clickableType = pushInfo.getCount();
        int priorityLevelType = pushInfo.getLevel();
        // 初始化Intent
        Intent goIntent = DeviceStateUtil.createIntent(context, url, type, isMiLocalNoti, extras);
        goIntent.putExtra("extra.com.ifeng.news2.push.id", url);
        // 显示到通知栏
        PushManager2.getInstance().showNotification(context, id, title, content, type, clickableType, System.currentTimeMillis(), goIntent, priorityLevelType);
    }
}
