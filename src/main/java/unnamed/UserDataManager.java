package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.bean.CollectionUnit;
import com.tortemex.news2.bean.FlutterItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's collection (favourites) of articles, slides and videos: kept in the ifeng_collection
 * table under the user's guid ("" when logged out), and, for a logged-in user, reported to the
 * server (Config.syncAddCollectionUrl, Config.syncDelCollectionByDocIdUrl). Callbacks run on the
 * main thread.
 */
public class UserDataManager {

    public static final String TABLE = "ifeng_collection";

    public static final UserDataManager instance = new UserDataManager();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UserDataManager getInstance() {
        return instance;
    }

    /** Told of the collection list a page loads. */
    public interface Listener {
        void onLoaded(CollectionUnit data);

        void onError(CollectionUnit data);
    }

    /** The end of adding an item; the pages name the failure onFail or onFailed. */
    public interface AddCallback {
        void onSuccess();

        default void onFail() {
            onFailed();
        }

        default void onFailed() {
        }
    }

    public interface FavoriteCallback extends AddCallback {
    }

    public interface CollectCallback extends AddCallback {
    }

    /** The end of removing an item; the pages name the failure onFail or onFailure. */
    public interface DeleteCallback {
        void onSuccess(DeleteCollectionResultBean result);

        default void onFail(DeleteCollectionResultBean result) {
            onFailure(result);
        }

        default void onFailure(DeleteCollectionResultBean result) {
        }
    }

    public interface CancelCollectionCallback extends DeleteCallback {
    }

    public static String currentGuid() {
        UserManager user = UserManager.getInstance();
        String uid = user.isLogin() ? user.getValue(UserManager.KEY_UID) : null;
        return uid == null ? "" : uid;
    }

    public static SQLiteDatabase open() {
        return DatabaseManager.getInstance().openDatabase();
    }

    public static void close() {
        DatabaseManager.getInstance().closeDatabase();
    }

    // ---- reading ----

    /** Whether the user (guid; null or "" when logged out) has collected the document. */
    public boolean isCollected(String docId, String guid) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        SQLiteDatabase db = open();
        try (Cursor cursor = db.query(TABLE, new String[]{"_id"}, "doc_id = ? AND guid = ?",
                new String[]{docId, guid == null ? "" : guid}, null, null, null, "1")) {
            return cursor.moveToFirst();
        } finally {
            close();
        }
    }

    public boolean hasCollected(String docId, String guid) {
        return isCollected(docId, guid);
    }

    /** Subscriptions to a column are kept in the collection under the column's id. */
    public boolean isSubscribed(String id, String guid) {
        return isCollected(id, guid);
    }

    /** The user's collection, the latest first, handed to the listener (onError when it can't be read). */
    public void load(final Listener listener) {
        final String guid = currentGuid();
        new Thread(() -> {
            final CollectionUnit unit = new CollectionUnit();
            ArrayList<FlutterItemBean> items = new ArrayList<>();
            boolean ok = true;
            SQLiteDatabase db = open();
            try (Cursor cursor = db.query(TABLE, new String[]{"doc_id", "type", "thumbnail", "url", "title", "source", "publish_time"},
                    "guid = ?", new String[]{guid}, null, null, "_id DESC")) {
                while (cursor.moveToNext()) {
                    FlutterItemBean item = new FlutterItemBean();
                    item.setDocid(cursor.getString(0));
                    item.setType(cursor.getString(1));
                    item.setThumbnail(cursor.getString(2));
                    item.setUrl(cursor.getString(3));
                    item.setTitle(cursor.getString(4));
                    item.setSource(cursor.getString(5));
                    item.setPublish_time(cursor.getString(6));
                    items.add(item);
                }
                unit.setData(items);
            } catch (RuntimeException e) {
                ok = false;
            } finally {
                close();
            }
            post(ok ? () -> listener.onLoaded(unit) : () -> listener.onError(unit));
        }).start();
    }

    // ---- adding ----

    /** Collects the item under key (the document id when null) for the logged-in user. */
    public void add(Context context, final FlutterItemBean item, String key, final AddCallback callback) {
        if (item == null) {
            post(callback::onFail);
            return;
        }
        final String docId = TextUtils.isEmpty(key) ? item.getDocid() : key;
        final String guid = currentGuid();
        new Thread(() -> {
            boolean ok;
            SQLiteDatabase db = open();
            try {
                db.delete(TABLE, "doc_id = ? AND guid = ?", new String[]{docId, guid});
                ContentValues values = new ContentValues();
                values.put("doc_id", docId);
                values.put("type", item.getType());
                values.put("thumbnail", item.getThumbnail());
                values.put("url", item.getUrl());
                values.put("title", item.getTitle());
                values.put("guid", guid);
                values.put("source", item.getSource());
                values.put("publish_time", item.getPublish_time());
                values.put("publish_time_timestamp", item.getTimestamp());
                values.put("video_length", String.valueOf(item.getVideo_length()));
                values.put("slide_count", String.valueOf(item.getSlide_count()));
                values.put("query_params", item.getQueryString());
                ok = db.insert(TABLE, null, values) != -1;
            } finally {
                close();
            }
            if (ok) {
                sync(Config.syncAddCollectionUrl, docId, item);
            }
            post(ok ? callback::onSuccess : callback::onFail);
        }).start();
    }

    public void addFavorite(Context context, FlutterItemBean item, String key, FavoriteCallback callback) {
        add(context, item, key, callback);
    }

    public void addCollection(Context context, FlutterItemBean item, String key, CollectCallback callback) {
        add(context, item, key, callback);
    }

    // ---- removing ----

    public void cancel(final String docId, final DeleteCallback callback) {
        final String guid = currentGuid();
        new Thread(() -> {
            int removed;
            SQLiteDatabase db = open();
            try {
                removed = TextUtils.isEmpty(docId) ? 0 : db.delete(TABLE, "doc_id = ? AND guid = ?", new String[]{docId, guid});
            } finally {
                close();
            }
            if (removed > 0) {
                sync(Config.syncDelCollectionByDocIdUrl, docId, null);
            }
            final DeleteCollectionResultBean result = new DeleteCollectionResultBean();
            post(removed > 0 ? () -> callback.onSuccess(result) : () -> callback.onFail(result));
        }).start();
    }

    public void deleteCollection(String docId, DeleteCallback callback) {
        cancel(docId, callback);
    }

    public void cancelCollection(String docId, CancelCollectionCallback callback) {
        cancel(docId, callback);
    }

    // ---- after a login ----

    /** A new login: the user's profile is read again. */
    public void refresh() {
        UserManager.getInstance().refresh();
    }

    public void refreshUserInfo() {
        refresh();
    }

    /** Nothing of the user is kept in memory; the collection stays in the table. */
    public void clear() {
    }

    // ---- helpers ----

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Reports a change of the logged-in user's collection to the server; the answer is not needed. */
    public static void sync(String url, String docId, FlutterItemBean item) {
        UserManager user = UserManager.getInstance();
        if (TextUtils.isEmpty(url) || !user.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("guid", user.getValue(UserManager.KEY_UID));
        params.put("token", user.getValue(UserManager.KEY_TOKEN));
        params.put("doc_id", docId);
        if (item != null) {
            params.put("type", item.getType() == null ? "" : item.getType());
            params.put("title", item.getTitle() == null ? "" : item.getTitle());
            params.put("url", item.getUrl() == null ? "" : item.getUrl());
            params.put("thumbnail", item.getThumbnail() == null ? "" : item.getThumbnail());
        }
        HttpClient.getInstance().post(UrlUtil.buildUrl(url), params, new ShareContentBuilder.IgnoreCallback());
    }
}
