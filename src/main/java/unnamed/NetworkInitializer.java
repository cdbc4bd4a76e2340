package unnamed;

import android.content.Context;

import com.tortemex.news2.IfengNewsApp;

/**
 * Sets the app's network layer up at start: init makes the app's request queue and notes the
 * connection type (IfengNewsApp.cachedNetworkState, kept current on every change); start makes
 * the app's DataStore and then starts the queue's workers.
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
        // The DataStore attaches its cache before the workers start: once they run the queue
        // refuses it, and the lists the pages keep in the DataStore's cache are never read.
        IfengNewsApp.requireInstance().getDataStore();
        IfengNewsApp.getNetworkClient().start();
    }

    @Override
    public void onNetworkChanged() {
        IfengNewsApp.cachedNetworkState = NetworkUtil.getType();
    }
}
