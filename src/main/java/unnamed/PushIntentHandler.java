package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.channel.entity.Extension;

/**
 * Opens what a tapped push points at: the screen of its type (through IntentRouter) with its
 * article id, or the app's start screen when no screen takes that type. pushResource says which
 * channel the push came through (1 own push, 2 Huawei, 5 Oppo, 6 vivo).
 */
public class PushIntentHandler {

    /** A tap in a vendor's notification, forwarded by its trampoline activity. */
    public static void handle(Context context, Intent intent, int pushResource) {
        if (context == null || intent == null) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        extras.putInt("push_resource", pushResource);
        open(context, extras);
    }

    public static void handleIntent(Context context, Intent intent, int pushResource) {
        handle(context, intent, pushResource);
    }

    /** A tap on a notification that NotificationPresenter showed. */
    public static void handleClick(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
        if (bundle == null) {
            return;
        }
        // A clicked push is not shown again from the records.
        String id = bundle.getString("id");
        if (!TextUtils.isEmpty(id)) {
            IfengNewsApp.requireInstance().getServiceManager().enqueueDelete(id);
        }
        open(context, bundle);
    }

    public static void open(Context context, Bundle extras) {
        String type = extras.getString("type");
        String aid = extras.getString("aid");
        Extension extension = new Extension();
        extension.setType(type);
        extension.setUrl(aid);
        extension.setDocumentId(aid);
        if (IntentRouter.screenOf(type) != null
                && IntentRouter.route(context, extension, extras.getInt("push_resource"), null, extras)) {
            return;
        }
        Intent launch = DeviceStateUtil.createIntent(context, aid, type, false, extras);
        IntentRouter.start(context, launch, -1, 0, null);
    }
}
