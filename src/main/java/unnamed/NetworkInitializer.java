package unnamed;

import android.content.Context;

import com.tortemex.news2.IfengNewsApp;

/**
 * Sets the app's network layer up at start: init makes the app's request queue and notes the
 * connection type (IfengNewsApp.cachedNetworkState, kept current on every change); start starts
 * the queue's workers.
 */
public class NetworkInitializer implements NetworkStateListener {

    public static final NetworkInitializer instance = new NetworkInitializer();

    public static NetworkInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        IfengNewsApp.cachedNetworkState = NetworkUtil.getType();
        IfengNewsApp.getNetworkClient();
    }

    public void start() {
        IfengNewsApp.getNetworkClient().start();
    }

    @Override
    public void onNetworkChanged() {
        IfengNewsApp.cachedNetworkState = NetworkUtil.getType();
    }
}
