/*
 * Stores and reads cached API results in the api_result_cache table, one row per ApiCacheBean.
 * Each public operation opens the database through DatabaseManager, runs one query, insert, delete
 * or update, and closes the database in a finally block, so every open is paired with a close.
 * Exceptions are logged instead of thrown. toContentValues and cursorToBean convert between beans
 * and rows. The effective time is stored as an absolute expiry timestamp, and queryCache treats an
 * expired row as absent by returning null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.ApiCacheBean;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
@WorkerThread
public class ApiCacheDao {

    /**
     * 将ApiCacheBean对象转成ContentValues
     *
     * @param apiCacheBean bean
     * @return ContentValues
     */
    public final ContentValues toContentValues(ApiCacheBean apiCacheBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cache_id", apiCacheBean.getId());
        contentValues.put("result", apiCacheBean.getResultStr());
        contentValues.put("type", apiCacheBean.getType());
        // Stores an absolute expiry time, not the bean's duration. An effective time of 60000
        // written at time T is saved as T + 60000; queryCache compares that value with the clock,
        // and cursorToBean reads it back into expireTime.
        contentValues.put("effective_time_ms", System.currentTimeMillis() + apiCacheBean.getEffectiveTime());
        // Priority is saved as its enum ordinal. Reading it back depends on HIGH having ordinal 1,
        // since cursorToBean turns 1 into HIGH and any other value into LOW.
        contentValues.put("task_priority", apiCacheBean.getPriority().ordinal());
        // Saved as 1 or 0 because SQLite has no boolean column type; cursorToBean treats only 1 as
        // offline.
        contentValues.put("offline", apiCacheBean.isOffline() ? 1 : 0);
        return contentValues;
    }

    /**
     * 从数据库里取缓存结果
     *
     * @param whereClause SQL WHERE 语句
     * @param whereArgs   WHERE 语句参数
     * @return ApiCacheBean
     */
    public ApiCacheBean queryCache(String whereClause, String[] whereArgs) {
        // Declared outside the try so the finally block can still reach it when the query throws.
        Cursor cursor = null;
        ApiCacheBean bean = null;
        try {
            // Released in the finally block, so each call balances one openDatabase with one
            // closeDatabase.
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                // Passing null columns selects every column, and the row is read with no grouping
                // or ordering.
                cursor = db.query("api_result_cache", null, whereClause, whereArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db,
                        "api_result_cache",
                        null,
                        whereClause,
                        whereArgs,
                        null,
                        null,
                        null);
            }
            // If several rows match, only the first one in the cursor's order is used. An empty
            // result leaves bean null.
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursorToBean(cursor);
                // Expiry is inclusive: a row whose expiry equals the current millisecond is
                // already treated as absent.
                if (System.currentTimeMillis() >= bean.getExpireTime()) {
                    bean = null;
                }
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown. A failure before the bean is built returns null,
            // the same as a cache miss.
            Logger.error(PreloadScheduler.TAG, "getBean exception:" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }
        return bean;
    }

    /**
     * 插入或更新缓存结果
     *
     * @param apiCacheBean ApiCacheBean
     */
    public void insertOrUpdate(ApiCacheBean apiCacheBean) {
        // Beans without a type, id or result text are skipped, so nothing empty is ever cached; a
        // null bean is also a no-op.
        if (apiCacheBean == null
                || TextUtils.isEmpty(apiCacheBean.getType())
                || TextUtils.isEmpty(apiCacheBean.getId())
                || TextUtils.isEmpty(apiCacheBean.getResultStr())) {
            // Returning before the try means neither openDatabase nor closeDatabase runs, so the
            // two stay paired.
            return;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // The expiry inside these values is computed from the clock at this moment, not when
            // the bean was created.
            ContentValues contentValues = toContentValues(apiCacheBean);
            if (!(db instanceof SQLiteDatabase)) {
                db.insertWithOnConflict(
                        "api_result_cache",     //表名
                        null,                   //nullColumnHack
                        contentValues,          //待插入的数据
                        SQLiteDatabase.CONFLICT_REPLACE);//主键冲突，则覆盖插入
            } else {
                NBSSQLiteInstrumentation.insertWithOnConflict(db,
                        "api_result_cache",     //表名
                        null,                   //nullColumnHack
                        contentValues,          //待插入的数据
                        SQLiteDatabase.CONFLICT_REPLACE);//主键冲突，则覆盖插入
            }
            // This only empties the local map after the write; it has no effect on the stored row.
            contentValues.clear();
        } catch (Exception e) {
            Logger.error(PreloadScheduler.TAG, "insertOrUpdate exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 将Cursor结果转换成ApiCacheBean对象
     *
     * @param cursor 结果集游标指针
     * @return ApiCacheBean
     */
    public final ApiCacheBean cursorToBean(Cursor cursor) {
        // The cursor must already be positioned on a row that has every column toContentValues
        // writes.
        ApiCacheBean bean = new ApiCacheBean();
        bean.setId(cursor.getString(cursor.getColumnIndex("cache_id")));
        bean.setType(cursor.getString(cursor.getColumnIndex("type")));
        bean.setResultStr(cursor.getString(cursor.getColumnIndex("result")));
        // The column already holds an absolute timestamp, so it becomes expireTime directly rather
        // than the duration the bean was written with.
        bean.setExpireTime(cursor.getLong(cursor.getColumnIndex("effective_time_ms")));
        bean.setOffline(cursor.getLong(cursor.getColumnIndex("offline")) == 1);
        // Only 1 restores HIGH; any other stored value, including 0, becomes LOW.
        if (cursor.getLong(cursor.getColumnIndex("task_priority")) == 1L) {
            bean.setPriority(PriorityTaskInfo.Priority.HIGH);
        } else {
            bean.setPriority(PriorityTaskInfo.Priority.LOW);
        }
        return bean;
    }

    /**
     * 删除
     *
     * @param whereClause SQL WHERE 语句
     * @param whereArgs   WHERE 语句参数
     */
    public void delete(String whereClause, String[] whereArgs) {
        // As with SQLiteDatabase.delete, a null whereClause removes every row of api_result_cache.
        // Errors are logged, not rethrown.
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("api_result_cache", whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, "api_result_cache", whereClause, whereArgs);
            }
        } catch (Exception e) {
            Logger.error(PreloadScheduler.TAG, "delete exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 更新
     *
     * @param whereClause SQL WHERE 语句
     * @param whereArgs   WHERE 语句参数
     * @param contentValues 待更新的内容
     */
    public void update(String whereClause, String[] whereArgs, ContentValues contentValues) {
        // The caller's values are written as given, so unlike insertOrUpdate no expiry is
        // recomputed. As with SQLiteDatabase.update, a null whereClause updates every row.
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.update("api_result_cache", contentValues, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, "api_result_cache", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            Logger.error(PreloadScheduler.TAG, "update exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
