package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.tortemex.news2.channel.entity.Extension;

/**
 * The tip over the fans list (Config.pushMessage): asks to switch notifications on, so that new
 * fans are told. Shown only while the app's notifications are off, unless forced; confirming opens
 * the push settings (route "settingPush") with ref as their page reference.
 */
public class FansTipPopup {

    public static void show(Activity activity, String title, boolean force, String ref) {
        if (ViewUtils.isActivityDestroyed(activity) || TextUtils.isEmpty(title)) {
            return;
        }
        if (!force && NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        DialogUtils.showDialogSafely(IfengDialog.builder(activity)
                .setTitle(title)
                .setPositiveListener((dialog, which) -> {
                    Extension extension = new Extension();
                    extension.setType("settingPush");
                    extension.getPageStatisticBean().setRef(ref);
                    IntentRouter.open(activity, extension, 1);
                })
                .build());
    }
}
