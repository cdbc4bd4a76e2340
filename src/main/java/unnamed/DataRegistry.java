package unnamed;

import android.os.Handler;

import com.tortemex.news2.IfengNewsApp;

/**
 * The application's data manager (IfengNewsApp.getDataManager()): cancelAll drops what the data
 * store still holds in memory and its database writes not yet made, so that nothing of a cleared
 * cache comes back.
 */
public class DataRegistry {

    public static final DataRegistry instance = new DataRegistry();

    public static DataRegistry getInstance() {
        return instance;
    }

    public void cancelAll() {
        DataStore store = IfengNewsApp.getInstance().dataStore;
        if (store == null) {
            return;
        }
        store.getMemoryCache().evictAll();
        Handler handler = store.getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
