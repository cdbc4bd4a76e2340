/*
 * Implements PushController on the Huawei push agent library: it requests a push token and turns
 * the receipt of normal and notification messages on or off. Each method does nothing while the
 * application instance is null. Disabling, and only disabling, also sends a PushReporter report
 * tagged "huawei".
 */
package unnamed;

import com.huawei.android.pushagent.api.PushManager;
import com.tortemex.news2.IfengNewsApp;

public class HuaweiPushService implements PushController {

    @Override
    public void requestPushToken() {
        if (IfengNewsApp.requireInstance() == null) {
            return;
        }
        PushManager.requestToken(IfengNewsApp.requireInstance());
    }

    @Override
    public void enablePushMessages() {
        if (IfengNewsApp.requireInstance() == null) {
            return;
        }
        com.huawei.android.pushagent.PushManager.enableReceiveNormalMsg(IfengNewsApp.requireInstance(),true);
        com.huawei.android.pushagent.PushManager.enableReceiveNotifyMsg(IfengNewsApp.requireInstance(),true);
    }

    @Override
    public void disablePushMessages() {
        if (IfengNewsApp.requireInstance() == null) {
            return;
        }
        com.huawei.android.pushagent.PushManager.enableReceiveNormalMsg(IfengNewsApp.requireInstance(),false);
        com.huawei.android.pushagent.PushManager.enableReceiveNotifyMsg(IfengNewsApp.requireInstance(),false);
        new PushReporter("huawei").report(IfengNewsApp.requireInstance());
    }
}
