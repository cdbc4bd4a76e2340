/*
 * Keeps push messages in the SQLite table push_record and re-sends a pending one to the app as a
 * broadcast. Every database step runs on one HandlerThread. The constructor starts it, and
 * scheduleWork posts an immediate purge (what 6) and a delayed tick (what 1), which queues a show
 * (what 3) three seconds later and re-posts itself. enqueueRecord (what 4) inserts a record or
 * bumps its display count, and enqueueDelete (what 5) removes rows by id. The "push_file"
 * preferences hold the last shown title, which getPendingPush prefers, and the optional tick
 * interval.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

/**
 * 类描述：推送相关数据存储和管理：清空过期存储记录
 */
@NBSInstrumented
public class PushRecordStore implements Handler.Callback {

    /**
     * hanler
     */
    public Handler handler;

    /**
     * context
     */
    public Context context;

    /**
     * 线程
     */
    public HandlerThread handlerThread;
    /**
     * 数据库类
     */
    public PushDbHelper dbHelper;

    /**
     * defaultInterval
     */
    public static int defaultInterval = 1000 * 60 * 8;


    /**
     * If the helper cannot be built the error is only printed and dbHelper stays null; the worker
     * still starts, and each later database call then throws inside its own try block and prints.
     */
    public PushRecordStore(Context context) {
        this.context = context;
        try {
            dbHelper = new PushDbHelper(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // startWorker must run first, because scheduleWork posts to the handler it creates.
        startWorker();
        scheduleWork();
    }

    /**
     * 删除过期的数据
     */
    private void delete() {

        // When the push_record.db file is absent the purge stops here, before dbHelper is asked
        // for a writable database.
        if (!hasDatabase()) {
            return;
        }

        // The cutoff is 720 minutes, or 43,200,000 ms, before now; a row stored 13 hours ago has a
        // time below it and is deleted.
        final long time = System.currentTimeMillis() - 720 * 60 * 1000L;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // A row goes if any one condition holds: it was clicked, it was shown at least twice,
            // it is older than the cutoff, or it has no title. So a record whose displayCount
            // reaches 2 is removed at the next purge, even though the loaders accept counts up to
            // 3.
            String where = "isClick == ? or displayCount >= ?  or time <= ? or title IS NULL";

            String[] whereArgs = new String[]{"1", "2", time + ""};
            // Each database call in this class goes through NBSSQLiteInstrumentation when db is a
            // SQLiteDatabase, with the same arguments as the plain call.
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("push_record", where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, "push_record", where, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 以title查询对应的信息
     *
     * @param title 标题
     * @return
     */
    private Cursor query(String title) {
        // Matches on title alone, with no click or display-count filter, and returns null when the
        // query throws; the caller owns the cursor and must close it.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            String[] projection = PushRecordTable.projection;
            String selection = "title == ?";

            String[] selectionArgs = {title};
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("push_record", projection, selection, selectionArgs, "", "", "");
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "push_record", projection, selection, selectionArgs, "", "", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * 返回Bundle用于显示推送
     * 已经检查过record是非空的
     *
     * @param record PushRecord
     * @return Bundle
     */
    public final Bundle toBundle(PushRecord record) {
        // Builds the extras in one of two shapes. A non-empty extra map is copied key by key,
        // keeping only String, Boolean, Integer, Float, Double and Long values and skipping nulls
        // and anything else, such as nested maps or lists. With no extras, a titled record yields
        // the fixed field set below. A record with neither yields null, which showPendingPush
        // treats as nothing to show.
        Bundle bundle = new Bundle();
        if (record.getExtra() != null && record.getExtra().size() > 0) {
            HashMap<String, Object> map = record.getExtra();
            Set set = map.keySet();
            for (Object k : set) {
                if (map.get(k) == null) {
                    continue;
                }
                if (map.get(k) instanceof String) {
                    bundle.putCharSequence((String) k, String.valueOf(map.get(k)));
                } else if (map.get(k) instanceof Boolean) {
                    bundle.putBoolean((String) k, (Boolean) map.get(k));
                } else if (map.get(k) instanceof Integer) {
                    bundle.putInt((String) k, (Integer) map.get(k));
                } else if (map.get(k) instanceof Float) {
                    bundle.putFloat((String) k, (Float) map.get(k));
                } else if (map.get(k) instanceof Double) {
                    // Maps parsed by Gson in parseExtra hold JSON numbers as Double, so a stored
                    // {"notifi_id":7} comes back as 7.0 and lands here through putDouble, not
                    // putInt.
                    bundle.putDouble((String) k, (Double) map.get(k));
                } else if (map.get(k) instanceof Long) {
                    bundle.putLong((String) k, (Long) map.get(k));
                }
            }
        } else if (!TextUtils.isEmpty(record.getTitle())) {
            bundle.putCharSequence("title", record.getTitle());
            bundle.putCharSequence("message", record.getMessage());
            bundle.putCharSequence("aid", record.getAid());
            bundle.putCharSequence("type", record.getType());
            bundle.putCharSequence("sound", record.getSound());
            bundle.putCharSequence("id", record.getId());
            bundle.putCharSequence("img", record.getImg());
            bundle.putInt("push_message_type", record.getPushMessageType());
            bundle.putInt("pass_through_window", record.getPassThroughWindow());
            bundle.putInt("show_notification_flag", record.getShowNotificationFlag());
            bundle.putBoolean("run_access", record.isRunAccessStatistic());
            bundle.putInt("notifi_id", record.getNotifiId());
            bundle.putString("pushtype", record.getPushType());

        } else {
            return null;
        }
        return bundle;
    }

    /**
     * 将数据对象转换成Values
     *
     * @param record PushRecord
     * @return ContentValues
     */
    public final ContentValues toContentValues(PushRecord record) {
        // Every write sets isClick to 0 and is_show to 1, and update goes through here too, so an
        // update also resets isClick. A zero time becomes the current time, the boolean becomes 1
        // or 0, and the extra map is stored as JSON text.
        ContentValues values = new ContentValues();
        values.put("title", record.getTitle());
        values.put("id", record.getId());
        values.put("img", record.getImg());
        values.put("aid", record.getAid());
        values.put("type", record.getType());
        values.put("message", record.getMessage());
        values.put("sound", record.getSound());
        values.put("passThroughWindow", record.getPassThroughWindow());
        values.put("msgResouce", record.getMsgResource());
        if (record.getTime() == 0) {
            values.put("time", System.currentTimeMillis());
        } else {
            values.put("time", record.getTime());
        }
        values.put("isClick", 0);
        values.put("displayCount", record.getDisplayCount());
        values.put("push_message_type", record.getPushMessageType());
        values.put("notifi_id", record.getNotifiId());
        values.put("show_Notification_Flag", record.getShowNotificationFlag());
        values.put("is_show", 1);
        if (record.isRunAccessStatistic()) {
            values.put("runAccessStatistic", 1);
        } else {
            values.put("runAccessStatistic", 0);
        }
        values.put("pushtype", record.getPushType());
        values.put("extra", JsonUtil.toJson(record.getExtra()));
        return values;
    }

    /**
     * Gson turns the stored text back into a map; numbers come back as Double, and nested objects
     * and arrays come back as maps and lists, which toBundle skips.
     */
    public final HashMap<String, Object> parseExtra(String extra) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        return gson.fromJson(extra, type);
    }

    /**
     * 获得待显示的Push
     *
     * @return PushRecord
     */
    public final PushRecord getPendingPush() {
        // The record under the last shown title wins while it is still eligible; otherwise the
        // newest eligible record is used. E.g. if the saved title's row has displayCount 4,
        // loadPushByTitle returns null and loadLatestPush decides.
        String title = getSavedTitle();
        if (TextUtils.isEmpty(title)) {
            return loadLatestPush();
        } else {
            PushRecord rPush = loadPushByTitle(title);
            if (null == rPush) {
                return loadLatestPush();
            }
            return rPush;
        }
    }

    /**
     * Runs on the worker thread; returning false lets the Handler fall through to its own
     * handleMessage, which the plain Handler built in startWorker leaves empty.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {


            // 删除过期记录
            case 6:
                delete();
                break;
            // 保存记录
            case 4:
                saveRecord(msg);
                break;
            // 按id删除记录
            case 5:
                deleteRecordById(msg);
                break;

            // 显示Push
            case 3:
                showPendingPush();
                break;

            // 定时任务，重新排期
            case 1:
                scheduleShow();
                // Removing queued ticks before re-posting keeps at most one pending. Later ticks
                // always use defaultInterval; only the first, from scheduleWork, uses the saved
                // interval. E.g. a saved 60000 gives a first tick after one minute, then one every
                // 480,000 ms (eight minutes).
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, defaultInterval);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 获得保存的title，用于在显示时召回相应数据
     *
     * @return
     */
    public final String getSavedTitle() {
        // Returns an empty string when nothing was saved, which getPendingPush treats as no
        // preference.
        SharedPreferences pref = context.getSharedPreferences("push_file", Context.MODE_PRIVATE);
        return pref.getString("push_title", "");
    }

    /**
     * 获取保存的推送id到推送类型的映射
     *
     * @return
     */
    public HashMap<String, String> getPushTypeMap() {
        // Inverts six stored entries into a map from stored value to key name. Unset keys all read
        // as "" and overwrite one another, so that entry holds the last unset key in order. E.g.
        // if only "2" holds "abc", the result is {"abc"="2", ""="15"}.
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences pref = context.getSharedPreferences("push_file", Context.MODE_PRIVATE);

        map.put(pref.getString("0", ""), "0");
        map.put(pref.getString("1", ""), "1");
        map.put(pref.getString("2", ""), "2");
        map.put(pref.getString("3", ""), "3");
        map.put(pref.getString("4", ""), "4");
        map.put(pref.getString("15", ""), "15");

        return map;
    }

    /**
     * 获得保存的推送时间间隔
     *
     * @return
     */
    public final int getSavedInterval() {
        // -1 marks an interval that was never saved, which scheduleWork replaces with
        // defaultInterval.
        SharedPreferences pref = context.getSharedPreferences("push_file", Context.MODE_PRIVATE);
        return pref.getInt("push_time_interval", -1);
    }


    /**
     * Each call builds a fresh thread and handler; getLooper must follow start, since it waits for
     * the started thread's looper. When the thread dies from an uncaught exception, a full disk
     * first wipes every push_record row (empty where clause). A new worker is then started and a
     * purge and tick rescheduled, while messages still queued on the dead looper are lost with it.
     */
    public final void startWorker() {
        handlerThread = new HandlerThread("PushDBUtil");
        handlerThread.start();
        handlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (e instanceof SQLiteFullException) {

                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        if (!(db instanceof SQLiteDatabase)) {
                            db.delete("push_record", "", null);
                        } else {
                            NBSSQLiteInstrumentation.delete(db, "push_record", "", null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                startWorker();
                scheduleWork();

            }
        });
        // The callback is this object, so every message ends up in handleMessage on the worker
        // thread.
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Starts the worker again if its thread has ended; the constructor has already started it.
     */
    public void start() {
        // scheduleWork is needed again here because the pending purge and tick were queued on the
        // ended thread's looper; a running worker is left alone.
        if (handlerThread == null || !handlerThread.isAlive()) {
            startWorker();
            scheduleWork();
        }
    }

    /**
     * The article, page or channel with this id or address is being read, so a push for it is not
     * shown again: its record is deleted (see enqueueDelete).
     */
    public void recordDocument(String documentId) {
        enqueueDelete(documentId);
    }

    /**
     * The address is used as a record id, as recordDocument does.
     */
    public void recordUrl(String url) {
        enqueueDelete(url);
    }

    /**
     * Nothing is fetched; the address is only used to delete a matching record.
     */
    public void prefetch(String url) {
        enqueueDelete(url);
    }

    public void enqueueRecord(PushRecord record) {
        // Unlike enqueueDelete, this ignores the feature switch; saveRecord stores the record
        // later on the worker thread.
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = record;
        handler.sendMessage(msg);
    }

    public void enqueueDelete(String recordId) {
        // With PUSH_RECORD_SWITCH off nothing is queued and the record stays.
        if (!FeatureSwitch.isEnabled(Config.PUSH_RECORD_SWITCH)) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = recordId;
        msg.what = 5;
        handler.sendMessage(msg);
    }


    /**
     * 从cur转化为数据对象
     *
     * @param cur cursor
     * @return 数据对象
     */
    public final PushRecord toPushRecord(Cursor cur) {
        // Reads only the first row, returns null for a null or empty cursor, and leaves closing to
        // the caller. A row with extra JSON fills only the extra map, display count, id, title and
        // aid; other rows fill every column.
        PushRecord record;
        if (cur == null || cur.getCount() == 0) {
            return null;
        }
        record = new PushRecord();
        cur.moveToFirst();
        String extra = cur.getString(cur.getColumnIndex("extra"));
        if (!TextUtils.isEmpty(extra)) {
            record.setExtra(parseExtra(extra));
            record.setDisplayCount(cur.getInt(cur.getColumnIndex("displayCount")));
            record.setId(cur.getString(cur.getColumnIndex("id")));
            record.setTitle(cur.getString(cur.getColumnIndex("title")));
            record.setAid(cur.getString(cur.getColumnIndex("aid")));
            return record;
        }
        record.setId(cur.getString(cur.getColumnIndex("id")));
        record.setTitle(cur.getString(cur.getColumnIndex("title")));
        record.setAid(cur.getString(cur.getColumnIndex("aid")));
        record.setType(cur.getString(cur.getColumnIndex("type")));
        record.setMessage(cur.getString(cur.getColumnIndex("message")));
        record.setImg(cur.getString(cur.getColumnIndex("img")));
        record.setShowNotificationFlag(cur.getInt(cur.getColumnIndex("show_Notification_Flag")));
        record.setMsgResource(cur.getInt(cur.getColumnIndex("msgResouce")));
        record.setPassThroughWindow(cur.getInt(cur.getColumnIndex("passThroughWindow")));
        record.setDisplayCount(cur.getInt(cur.getColumnIndex("displayCount")));
        record.setSound(cur.getString(cur.getColumnIndex("sound")));
        record.setPushMessageType(cur.getInt(cur.getColumnIndex("push_message_type")));
        record.setNotifiId(cur.getInt(cur.getColumnIndex("notifi_id")));
        record.setIsShow(cur.getInt(cur.getColumnIndex("is_show")));
        record.setPushType(cur.getString(cur.getColumnIndex("pushtype")));
        record.setTime(cur.getLong(cur.getColumnIndex("time")));
        // The column holds 1 or 0 as written by toContentValues; any value other than 1 reads as
        // false.
        if (cur.getInt(cur.getColumnIndex("runAccessStatistic")) == 1) {
            record.setRunAccessStatistic(true);
        } else {
            record.setRunAccessStatistic(false);
        }
        return record;
    }


    /**
     * 保存数据
     * 先以title查询，不存在则插入新记录，
     * 已存在则把显示次数加一后更新
     *
     * @param msg
     */
    public final void saveRecord(Message msg) {
        // Messages without a PushRecord are ignored, and a failed query (null cursor) saves
        // nothing. The update rewrites every column through toContentValues. E.g. a title stored
        // with displayCount 1 that arrives again becomes 2, and the next purge deletes it.
        Cursor cur = null;
        PushRecord oldRecord;
        if (msg.obj == null || !(msg.obj instanceof PushRecord)) {
            return;
        }
        PushRecord record = (PushRecord) msg.obj;
        try {
            cur = query(record.getTitle());
            if (cur != null) {
                oldRecord = toPushRecord(cur);
                if (oldRecord == null) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = toContentValues(record);

                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert("push_record", "", values);
                    } else {
                        NBSSQLiteInstrumentation.insert(db, "push_record", "", values);
                    }
                } else {
                    oldRecord.setDisplayCount(oldRecord.getDisplayCount() + 1);
                    update(oldRecord.getTitle(), oldRecord);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * 更新数据库
     *
     * @param title    标题
     * @param oldValue 数据对象
     */
    private void update(String title, PushRecord oldValue) {
        // Every row with this title is overwritten, and errors are only printed.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = toContentValues(oldValue);
            String where = "title == ? ";
            String[] whereArgs = new String[]{title};
            if (!(db instanceof SQLiteDatabase)) {
                db.update("push_record", values, where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, "push_record", values, where, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条信息
     *
     * @param msg
     */
    public final void deleteRecordById(Message msg) {
        if (msg.obj == null && !(msg.obj instanceof String)) {
            return;
        }
        String id;
        try {
            // An obj that is not a String fails this cast and is caught below like any database
            // error.
            id = (String) msg.obj;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String where = "id == ? ";

            String[] whereArgs = {id};

            int result = 0;
            if (!(db instanceof SQLiteDatabase)) {
                result = db.delete("push_record", where, whereArgs);
            } else {
                result = NBSSQLiteInstrumentation.delete(db, "push_record", where, whereArgs);
            }
            // The retry only happens when the exact id matched no row. E.g. "news_12345" retries
            // as "12345", while an id without an underscore is not retried.
            if (result == 0 && id.contains("_")) {
                // 再用最后一个下划线之后的部分删除
                String id2 = id.substring(id.lastIndexOf("_") + 1);
                db = dbHelper.getWritableDatabase();
                where = "id == ? ";
                whereArgs = new String[]{id2};
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete("push_record", where + " ", whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete(db, "push_record", where + " ", whereArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Push
     */
    public final void showPendingPush() {
        // Nothing is sent when there is no eligible record or toBundle returns null.
        PushRecord record = getPendingPush();

        if (null != record) {
            Bundle bundle = toBundle(record);
            if (bundle == null) {
                return;
            }
            bundle.putInt("push_resource", 1);
            bundle.putBoolean("is_record_message", true);
            // The broadcast is limited to the app's own package. FLAG_CANCEL_CURRENT with request
            // code 0 cancels any earlier matching PendingIntent, so the new extras are used.
            final Intent intent = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
            //指定包名
            intent.setPackage(IfengNewsApp.requireInstance().getApplicationContext().getPackageName());
            intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
            PendingIntent maybeStartPushService = PendingIntent.getBroadcast(IfengNewsApp.requireInstance()
                    .getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The title is saved before sending, so the next show picks the same record again
            // while it stays eligible, even if the send fails.
            saveTitle(record.getTitle());

            try {
                maybeStartPushService.send();

            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 去数据库中取最新的记录
     *
     * @return
     */
    public final PushRecord loadLatestPush() {
        // toPushRecord reads only the first row of the time-descending result, so this returns the
        // newest match, or null when none qualifies or the query throws.
        Cursor cursor = null;
        PushRecord record = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] projection = PushRecordTable.projection;
            String[] selectionArgs = new String[]{};
            String selection = "isClick != 1 AND displayCount <= 3";
            // 去掉 已经点击过的，显示超过3遍的
            String sortOrder = "time DESC";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("push_record", projection, selection, selectionArgs, "", "", sortOrder);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "push_record", projection, selection, selectionArgs, "", "", sortOrder);
            }
            record = toPushRecord(cursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * 以title查询对应的信息
     *
     * @param title 标题
     */
    public final PushRecord loadPushByTitle(String title) {
        // An empty title returns null without touching the database; several rows with the same
        // title resolve to the newest.
        Cursor cursor = null;
        PushRecord record = null;

        if (TextUtils.isEmpty(title)) {
            return null;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] projection = PushRecordTable.projection;
            String[] selectionArgs = {title};
            String selection = "isClick != 1 AND displayCount <= 3 AND title = ?";
            // 去掉 已经点击过的，显示超过3遍的
            String sortOrder = "time DESC";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("push_record", projection, selection, selectionArgs, "", "", sortOrder);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "push_record", projection, selection, selectionArgs, "", "", sortOrder);
            }
            record = toPushRecord(cursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }


    /**
     * 保存推送的title
     *
     * @param title
     */
    public final void saveTitle(String title) {
        // apply writes to disk in the background, but later reads in this process see the new
        // title at once.
        SharedPreferences pref = context.getSharedPreferences("push_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("push_title", title);
        editor.apply();
    }

    /**
     * 保存键值到推送配置
     *
     * @param key
     * @param value
     */
    public void savePref(String key, String value) {
        // Writes any string into the same "push_file" preferences that getPushTypeMap and
        // getSavedTitle read.
        SharedPreferences pref = context.getSharedPreferences("push_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 传递Push
     */
    public void scheduleShow() {
        // Posts a show three seconds later on the worker thread; earlier pending shows are not
        // removed.
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    public final void scheduleWork() {
        int savedInterval = getSavedInterval();
        // The purge is queued at once, so it runs before the first tick, which waits for the saved
        // interval or 480,000 ms when none is saved.
        handler.sendEmptyMessage(6);
        if (savedInterval != -1) {
            handler.sendEmptyMessageDelayed(1, savedInterval);
        } else {
            handler.sendEmptyMessageDelayed(1, defaultInterval);
        }
    }

    /**
     * 判断有没有对应的数据库
     *
     * @return 是否有数据库
     */
    public final boolean hasDatabase() {
        // Opens the existing file read-write (flag 0) only to test that it is a usable database,
        // then closes it. A missing file, a directory or an SQLiteException all give false.
        SQLiteDatabase db = null;
        try {
            File databasePath = context.getDatabasePath("push_record.db");
            if (databasePath != null && databasePath.exists() && !databasePath.isDirectory()) {
                db = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), null, 0);
            }
        } catch (SQLiteException e) {
        }
        if (db != null) {
            db.close();
        }
        return db != null;
    }
}
