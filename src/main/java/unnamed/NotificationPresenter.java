package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Shows a push in the notification bar: PushMessageDispatcher's showPushNotification, under the
 * name PushMessageReceiver calls.
 */
public class NotificationPresenter extends PushMessageDispatcher {
    public static final NotificationPresenter INSTANCE = new NotificationPresenter();

    public static NotificationPresenter getInstance() {
        return INSTANCE;
    }

    public void show(Context context, RecommendItemInfo itemInfo, boolean isRecordMessage, Bundle bundle) {
        showPushNotification(context, itemInfo, isRecordMessage, bundle);
    }
}
