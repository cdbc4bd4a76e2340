/*
 * Records, lists and removes downloaded splash ad ids in a single table. Each method opens the
 * shared database through DatabaseManager and closes it in finally, so every open is matched by a
 * close even when a call throws. Errors are logged and swallowed: writes then do nothing, and
 * getAllSplashAdIds returns whatever ids it had read before the failure, possibly none.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash ads whose files are downloaded, by ad id, in the table ifeng_splash_ad_ids of the
 * app's database.
 */
public class SplashAdDBManager {

    private static final String TAG = "SplashAdDBManager";
    public static final String TABLE = "ifeng_splash_ad_ids";

    public void markDownloaded(String adId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        try {
            SQLiteDatabase db = manager.openDatabase();
            ContentValues values = new ContentValues();
            values.put("ad_id", adId);
            // If the row would break a table constraint, CONFLICT_IGNORE skips the insert instead
            // of throwing.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Logger.warn(TAG, "markDownloaded: " + e);
        } finally {
            manager.closeDatabase();
        }
    }

    public List<String> getAllSplashAdIds() {
        List<String> ids = new ArrayList<>();
        DatabaseManager manager = DatabaseManager.getInstance();
        try {
            SQLiteDatabase db = manager.openDatabase();
            // Rows come back ordered by _id. Try-with-resources closes the cursor before finally
            // closes the database.
            try (Cursor cursor = db.query(TABLE, new String[]{"ad_id"}, null, null, null, null, "_id")) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getAllSplashAdIds: " + e);
        } finally {
            manager.closeDatabase();
        }
        return ids;
    }

    public void delete(String adId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        try {
            SQLiteDatabase db = manager.openDatabase();
            db.delete(TABLE, "ad_id = ?", new String[]{adId});
        } catch (Exception e) {
            Logger.warn(TAG, "delete: " + e);
        } finally {
            manager.closeDatabase();
        }
    }

    public void deleteAll() {
        DatabaseManager manager = DatabaseManager.getInstance();
        try {
            SQLiteDatabase db = manager.openDatabase();
            // A null where clause deletes every row in the table.
            db.delete(TABLE, null, null);
        } catch (Exception e) {
            Logger.warn(TAG, "deleteAll: " + e);
        } finally {
            manager.closeDatabase();
        }
    }
}
