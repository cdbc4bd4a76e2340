/*
 * Maps DownloadCoreBean objects to and from rows of table_download_extend_app. In that table,
 * download_base_url holds the bean id and acts as the lookup key. Each query, write and delete
 * opens the database through the DatabaseManager singleton and closes it in a finally block.
 * Failures are logged and swallowed, so callers see null, an empty or partial list, or no effect
 * at all. cursorToBean and toContentValues use the same column names, with string lists stored as
 * JSON text and booleans stored as 1 or 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 此处要在非UI线程中被调用
 *
 */
@NBSInstrumented
@WorkerThread
public class DownloadInfoDao {

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first:
     * queryOne uses moveToFirst and queryList uses moveToNext. Columns are looked up by the names
     * that toContentValues writes. The id comes from download_base_url, while the separate
     * download_url column becomes the bean's url.
     */
    public final DownloadCoreBean cursorToBean(Cursor cursor) {

        int type = cursor.getInt(cursor.getColumnIndex("download_BASE_file_type"));
        String fileName = cursor.getString(cursor.getColumnIndex("download_base_file_name"));
        String id = cursor.getString(cursor.getColumnIndex("download_base_url"));
        String url = cursor.getString(cursor.getColumnIndex("download_url"));

        DownloadCoreBean bean = new DownloadCoreBean(type, url, fileName);
        bean.setId(id);
        bean.setNetworkType(cursor.getInt(cursor.getColumnIndex("download_BASE_when_add_net_type")));
        bean.setSaveDir(cursor.getString(cursor.getColumnIndex("download_base_save_dir")));
        bean.setTotalSize(cursor.getLong(cursor.getColumnIndex("download_BASE_file_total_size")));
        bean.setDownloadSize(cursor.getLong(cursor.getColumnIndex("download_BASE_file_completed_size")));
        bean.setNetworkType(cursor.getInt(cursor.getColumnIndex("download_BASE_when_add_net_type")));
        // Only a stored 1 gives true; 0 or any other integer gives false, matching the 1/0
        // encoding in toContentValues.
        bean.setPauseByUser(cursor.getInt(cursor.getColumnIndex("download_BASE_is_pause_by_user")) == 1);
        bean.setFinishedPercent(cursor.getInt(cursor.getColumnIndex("download_base_completed_percent")));
        bean.setFinishedFilePath(cursor.getString(cursor.getColumnIndex("download_base_finished_file_path")));
        bean.setLastChangedTime(cursor.getLong(cursor.getColumnIndex("download_base_last_changed_time")));
        bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));

        // 扩展字段
        DownloadApkInfo downloadApkInfo = new DownloadApkInfo();
        downloadApkInfo.setShowType(cursor.getString(cursor.getColumnIndex("download_extend_app_showtype")));
        String strAsyncDownload = cursor.getString(cursor.getColumnIndex("download_extend_app_async_download"));
        Gson gson = new Gson();
        // The five JSON columns are parsed in order inside a single try. If one parse fails, the
        // error is printed and the columns after it are left unset. The flags and package name
        // below sit outside the try, so they are still read.
        try {

            if (!TextUtils.isEmpty(strAsyncDownload)) {
                // The anonymous TypeToken subclass captures List<String> as the target type for
                // Gson. An empty or null column skips parsing and leaves that list unset.
                downloadApkInfo.setAsync_download(gson.fromJson(strAsyncDownload, new TypeToken<List<String>>() {
                }.getType()));
            }
            String strDownloadcompleteUrl = cursor.getString(cursor.getColumnIndex("download_extend_app_download_complete_url"));
            if (!TextUtils.isEmpty(strDownloadcompleteUrl)) {
                downloadApkInfo.setDownloadcompleteUrl(gson.fromJson(strDownloadcompleteUrl, new TypeToken<List<String>>() {
                }.getType()));
            }
            String strInstallCompletedurlUrl = cursor.getString(cursor.getColumnIndex("install_completed_url"));
            if (!TextUtils.isEmpty(strInstallCompletedurlUrl)) {
                downloadApkInfo.setInstallCompletedurl(gson.fromJson(strInstallCompletedurlUrl, new TypeToken<List<String>>() {
                }.getType()));
            }

            String strGoToInstallPageUrl = cursor.getString(cursor.getColumnIndex("go_to_install_page_url"));
            if (!TextUtils.isEmpty(strGoToInstallPageUrl)) {
                downloadApkInfo.setGoToInstallPageUrl(gson.fromJson(strGoToInstallPageUrl, new TypeToken<List<String>>() {
                }.getType()));
            }

            String strHoldInstalledStateUrl = cursor.getString(cursor.getColumnIndex("hold_installed_state_url"));
            if (!TextUtils.isEmpty(strHoldInstalledStateUrl)) {
                downloadApkInfo.setHoldInstalledStateUrl(gson.fromJson(strHoldInstalledStateUrl, new TypeToken<List<String>>() {
                }.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadApkInfo.setNeedNotifycation(cursor.getInt(cursor.getColumnIndex("download_extend_app_need_notification")) == 1);
        downloadApkInfo.setNeedAutoInstall(cursor.getInt(cursor.getColumnIndex("download_extend_app_need_auto_install")) == 1);
        downloadApkInfo.setAutoInstallWhenReForeground(cursor.getInt(cursor.getColumnIndex("install_when_foreground")) == 1);
        downloadApkInfo.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
        bean.setDownloadApkInfo(downloadApkInfo);

        return bean;
    }

    /**
     * Each extension column is written only when the bean has a DownloadApkInfo, and each list
     * column only when its list is non-empty. Because insertOrUpdate updates existing rows, an
     * omitted column keeps its old stored value. For example, if a row holds ["a"] for async
     * download and the bean's list is now empty, ["a"] stays in the row.
     */
    public final ContentValues toContentValues(DownloadCoreBean bean) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("download_base_url", bean.getId());
        contentValues.put("download_url", bean.getUrl());
        contentValues.put("download_base_file_name", bean.getFileName());
        contentValues.put("download_base_save_dir", bean.getSaveDir());
        contentValues.put("download_BASE_file_total_size", bean.getTotalSize());
        contentValues.put("download_BASE_file_completed_size", bean.getDownloadSize());
        contentValues.put("download_BASE_file_type", bean.getType());
        contentValues.put("download_BASE_when_add_net_type", bean.getNetworkType());
        contentValues.put("download_BASE_is_pause_by_user", bean.isPauseByUser() ? 1 : 0);
        contentValues.put("download_base_completed_percent", bean.getFinishedPercent());
        contentValues.put("download_base_finished_file_path", bean.getFinishedFilePath());
        contentValues.put("download_base_last_changed_time", bean.getLastChangedTime());
        contentValues.put("create_time", bean.getCreateTime());

        // 扩展字段
        DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
        if (downloadApkInfo != null) {
            contentValues.put("download_extend_app_showtype", downloadApkInfo.getShowType());
            ArrayList<String> async_download = downloadApkInfo.getAsync_download();
            if (async_download != null && !async_download.isEmpty()) {
                contentValues.put("download_extend_app_async_download", JsonUtil.toJson(async_download));
            }
            ArrayList<String> strDownloadcompleteUrl = downloadApkInfo.getDownloadcompleteUrl();
            if (strDownloadcompleteUrl != null && !strDownloadcompleteUrl.isEmpty()) {
                contentValues.put("download_extend_app_download_complete_url", JsonUtil.toJson(strDownloadcompleteUrl));
            }
            ArrayList<String> strInstallCompletedurlUrl = downloadApkInfo.getInstallCompletedurl();
            if (!ListUtils.isEmpty(strInstallCompletedurlUrl)) {
                contentValues.put("install_completed_url", JsonUtil.toJson(strInstallCompletedurlUrl));
            }

            ArrayList<String> strGoToInstallPageUrl = downloadApkInfo.getGoToInstallPageUrl();
            if (!ListUtils.isEmpty(strGoToInstallPageUrl)) {
                contentValues.put("go_to_install_page_url", JsonUtil.toJson(strGoToInstallPageUrl));
            }

            ArrayList<String> strHoldInstalledStateUrl = downloadApkInfo.getHoldInstalledStateUrl();
            if (!ListUtils.isEmpty(strHoldInstalledStateUrl)) {
                contentValues.put("hold_installed_state_url", JsonUtil.toJson(strHoldInstalledStateUrl));
            }

            contentValues.put("download_extend_app_need_notification", downloadApkInfo.isNeedNotifycation() ? 1 : 0);
            contentValues.put("download_extend_app_need_auto_install", downloadApkInfo.isNeedAutoInstall() ? 1 : 0);
            contentValues.put("install_when_foreground", downloadApkInfo.isAutoInstallWhenReForeground() ? 1 : 0);
            contentValues.put("package_name", downloadApkInfo.getPackage_name());
        }

        return contentValues;
    }

    /**
     * The sql argument is the WHERE clause; its ? placeholders are bound from conditionArgs in
     * order. A null column list selects every column and no ordering is applied. The method
     * returns the first matching row, or null when nothing matches or the query throws.
     */
    public DownloadCoreBean queryOne(String sql, String[] conditionArgs) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DownloadCoreBean bean = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, "table_download_extend_app", null, sql, conditionArgs, null, null, null);
            } else {
                cursor = db.query("table_download_extend_app", null, sql, conditionArgs, null, null, null);
            }
            // moveToFirst returns false on an empty result, so bean stays null.
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursorToBean(cursor);
            }

        } catch (Exception e) {
            Logger.error("DownloadBaseDBManager", "getdownloadCoreBean exception:" + e.getMessage());

        } finally {
            // The cursor is closed before the database is released, on both the success path and
            // the error path.
            IoUtils2.closeQuietly(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }

        return bean;
    }

    /**
     * The sql and conditionArgs arguments work as in queryOne, and sort is passed as the ORDER BY
     * clause. The result is never null. If reading fails midway, the rows converted before the
     * failure are still returned.
     */
    public List<DownloadCoreBean> queryList(String sql, String[] conditionArgs, String sort) {

        List<DownloadCoreBean> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(db, "table_download_extend_app", null, sql, conditionArgs, null, null, sort);
            } else {
                cursor = db.query("table_download_extend_app", null, sql, conditionArgs, null, null, sort);
            }
            if (cursor != null) {
                // A new cursor sits before the first row, so the first moveToNext lands on row one
                // and the loop visits each row once.
                while (cursor.moveToNext()) {
                    list.add(cursorToBean(cursor));
                }
            }
        } catch (Exception e) {
            Logger.error("DownloadBaseDBManager", "getDownloadCoreBeans exception:" + e.getMessage());

        } finally {
            IoUtils2.closeQuietly(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }

        return list;
    }

    /**
     * Null beans and beans with an empty id are skipped. A missing DownloadApkInfo only triggers a
     * warning; the row is still written, and a stored row keeps its extension columns.
     */
    public void insertOrUpdate(DownloadCoreBean bean) {

        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return;
        }
        // Only a warning is logged; the base columns are still written.
        if (bean.getDownloadApkInfo() == null) {
            Logger.warning("IfengDownloadManager", "insertOrUpdateDownloadInfo , but downloadApkInfo is null");
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            ContentValues contentValues = toContentValues(bean);
            // This single-element array binds the bean id to the ? in "download_base_url = ?".
            String[] id = {bean.getId()};
            // An existing row is updated, so the columns not in contentValues (the app's, when a
            // download task saves its progress) keep their values; a new id gets a new row.
            if (db instanceof SQLiteDatabase) {
                // update returns the number of rows changed, and 0 means no row has this id yet.
                if (NBSSQLiteInstrumentation.update(db, "table_download_extend_app", contentValues, "download_base_url = ?", id) == 0) {
                    // CONFLICT_REPLACE makes a constraint conflict on insert replace the existing
                    // row instead of failing.
                    NBSSQLiteInstrumentation.insertWithOnConflict(db, "table_download_extend_app", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } else if (db.update("table_download_extend_app", contentValues, "download_base_url = ?", id) == 0) {
                db.insertWithOnConflict("table_download_extend_app", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            contentValues.clear();

        } catch (Exception e) {
            Logger.error("DownloadBaseDBManager", "insertNewDownloadInfo exception:" + e.getMessage());

        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * The sql argument is the WHERE clause bound from conditionArgs. Passing null deletes every
     * row of the table. Failures are only logged, so the caller cannot tell whether anything was
     * removed.
     */
    public void delete(String sql, String[] conditionArgs) {

        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete(db, "table_download_extend_app", sql, conditionArgs);
            } else {
                db.delete("table_download_extend_app", sql, conditionArgs);
            }
        } catch (Exception e) {
            Logger.error("DownloadBaseDBManager", "deleteDownloadInfo exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
