package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelOnlineEntity;

import java.util.List;

/**
 * The app-wide side of the stored channels: fills the channel table from the channel config,
 * tells the screen that shows channels when they change, and remembers that the channels must be
 * reloaded (after a sign-in or sign-out).
 */
public final class ChannelManager2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ChannelUpdateListener updateListener;
    private static volatile boolean needRefresh;

    private ChannelManager2() {
    }

    /**
     * Stores the config's channels as the user's channels, in the config's order, and its
     * additional channels as channels the user may add.
     */
    public static void saveChannels(ChannelOnlineEntity entity) {
        if (entity == null) {
            return;
        }
        DatabaseManager.init(IfengNewsApp.requireInstance());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            store(db, entity.getData(), ChannelManager.FLAG_SUBSCRIBED);
            store(db, entity.getAdditional(), ChannelManager.FLAG_UNSUBSCRIBED);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        notifyChanged(null);
    }

    private static void store(SQLiteDatabase db, List<Channel> channels, int flag) {
        if (channels == null) {
            return;
        }
        int order = 0;
        for (Channel channel : channels) {
            ChannelManager.store(db, channel, flag, order++);
        }
    }

    public static void setUpdateListener(ChannelUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Tells the listening screen that the stored channels changed (channelId: the channel that
     * changed, or null).
     */
    public static void notifyChanged(String channelId) {
        MAIN.post(() -> {
            ChannelUpdateListener listener = updateListener;
            if (listener != null) {
                listener.onUpdate(true);
            }
        });
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    public static void setRefreshFlag(boolean refresh) {
        setNeedRefresh(refresh);
    }

    public static boolean isNeedRefresh() {
        return needRefresh;
    }
}
