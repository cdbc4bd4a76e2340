// Stand-in for the Weibo open SDK's share handler: this stand-in reaches no Weibo client, so no
// share is ever made and every result it is handed reports the share as cancelled.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {
    public final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * There is no Weibo client to take the post, so the share comes back as cancelled to the
     * activity that started it (when it listens for results), which is then closed.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareCancel();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareCancel();
        }
    }
}
