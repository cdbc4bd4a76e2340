/*
 * Keeps an audio play history in the SQLite table audio_history, with one row per audioId.
 * saveItem writes every field of an AudioPlayInfoBean plus the current time as timestamp. Every
 * reader maps rows back through readAudioPlayInfo and sorts newest first by that timestamp. The
 * link object is stored as a Java-serialized blob through serialize and deserialize. Each database
 * method gets the database from DatabaseManager and calls closeDatabase in a finally block;
 * createTable must have run first, or queries fail, are caught, and the methods return null or
 * false.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteFullException
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Every member does blocking SQLite I/O or serialization, so the annotation lets lint flag calls
 * made from the main thread.
 */
@WorkerThread
class AudioHistoryDao {

    /**
     * Tag passed to every Logger call in this class.
     */
    val TAG = "AudioHistoryDao"

    /**
     * Maps the row the cursor is positioned on, reading columns by name, so the cursor must
     * contain all of these columns; the queries here select every column. The audioDuration column
     * fills duration, and timestamp is not read back.
     */
    fun readAudioPlayInfo(c: Cursor) =
        AudioPlayInfoBean().apply {
            audioId = c.getString(c.getColumnIndex("audioId"))
            audioStaticId = c.getString(c.getColumnIndex("audioStaticId"))
            audioTitle = c.getString(c.getColumnIndex("audioTitle"))
            audioDesc = c.getString(c.getColumnIndex("audioDesc"))
            audioImg = c.getString(c.getColumnIndex("audioImg"))
            audioUrl = c.getString(c.getColumnIndex("audioUrl"))
            duration = c.getString(c.getColumnIndex("audioDuration"))
            // deserialize returns null for a null or unreadable blob, so link becomes null in that
            // case. A stored object that is not an Extension would throw ClassCastException here.
            link = deserialize(c.getBlob(c.getColumnIndex("link"))) as Extension?
            docId = c.getString(c.getColumnIndex("docId"))
            docStaticId = c.getString(c.getColumnIndex("docStaticId"))
            docTitle = c.getString(c.getColumnIndex("docTitle"))
            docDesc = c.getString(c.getColumnIndex("docDesc"))
            curPage = c.getInt(c.getColumnIndex("curPage"))
            orderNum = c.getInt(c.getColumnIndex("orderNum"))
            totalPage = c.getInt(c.getColumnIndex("totalPage"))
            totalCount = c.getInt(c.getColumnIndex("totalCount"))
            playTimeStr = c.getString(c.getColumnIndex("playTimeStr"))
            playTimeStrs = c.getString(c.getColumnIndex("playTimeStrs"))
            totalCounts = c.getString(c.getColumnIndex("totalCounts"))
            curPositionInMs = c.getInt(c.getColumnIndex("curPositionInMs"))
        }

    /**
     * IF NOT EXISTS makes repeated calls harmless. audioId as PRIMARY KEY is what lets saveItem's
     * replace overwrite an earlier row for the same audio. Errors are only logged, so the caller
     * cannot tell whether the table exists.
     */
    fun createTable(db: SQLiteDatabase) {
        try {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS audio_history (" +
                        "audioId VARCHAR PRIMARY KEY, " +
                        "audioStaticId VARCHAR, " +
                        "audioTitle VARCHAR, " +
                        "audioDesc VARCHAR, " +
                        "audioImg VARCHAR, " +
                        "audioUrl VARCHAR, " +
                        "audioDuration VARCHAR, " +
                        "link BLOB, " +
                        "docId VARCHAR, " +
                        "docStaticId VARCHAR, " +
                        "docTitle VARCHAR, " +
                        "docDesc VARCHAR, " +
                        "curPositionInMs INTEGER, " +
                        "curPage INTEGER, " +
                        "orderNum INTEGER, " +
                        "totalPage INTEGER, " +
                        "totalCount INTEGER, " +
                        "playTimeStr VARCHAR, " +
                        "playTimeStrs VARCHAR, " +
                        "totalCounts VARCHAR, " +
                        "timestamp INTEGER " +
                        ");"
            )
            Logger.debug(TAG, "createAudioHistoryTable success!")
        } catch (e: Exception) {
            Logger.error(TAG, String.format("createAudioHistoryTable exception! %s", e))
        }
    }

    /**
     * 获取最近播放的历史记录, 每个专辑获取一条最新的
     */
    val recentHistory: List<AudioPlayInfoBean>? get() {
        // list stays null if opening or querying throws, so a null result means failure, while an
        // empty list means no rows.
        var list: ArrayList<AudioPlayInfoBean>? = null
        var c: Cursor? = null
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            // Grouping by docId yields at most one row per docId. Rows with a NULL docId fall into
            // one shared group. MAX(timestamp) makes each group's columns come from its newest row.
            // At most 100 groups are returned, ordered by timestamp descending.
            c = db.query(
                true,
                "audio_history",
                arrayOf("*", "MAX(timestamp)"),
                null,
                null,
                "docId",
                null,
                "timestamp DESC",
                "100"
            )
            // Created only after the query succeeds; an exception during the loop returns the rows
            // read so far.
            list = ArrayList<AudioPlayInfoBean>()
            while (c.moveToNext()) {
                val item = readAudioPlayInfo(c)
                list.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed before the database is released.
            IoUtils.close(c)
            DatabaseManager.getInstance().closeDatabase()
        }
        return list
    }

    /**
     * Deletes the rows whose audioId is in itemIds, with the ids written inline into the WHERE
     * clause. A null or empty list returns false without opening the database. The method returns
     * true only if at least one row was removed. For example, ids x and o'k produce: audioId IN (
     * 'x' ,  'o''k'  ).
     */
    fun delete(itemIds: List<String>?): Boolean {
        var result = false
        if (EmptyUtils.isNotEmpty(itemIds)) {
            try {
                val db = DatabaseManager.getInstance().openDatabase()
                val where = StringBuilder(
                    String.format(
                        "%s IN (",
                        "audioId"
                    )
                )
                val iterator = itemIds?.iterator()
                while (iterator!!.hasNext()) {
                    // quotes inside an id are doubled so the id stays one SQL literal
                    where.append(" '").append(iterator.next().replace("'", "''")).append("' ")
                    if (iterator.hasNext()) {
                        where.append(", ")
                    }
                }
                where.append(" )")
                // A null whereArgs is passed because the values are already inlined.
                result = db.delete("audio_history", where.toString(), null) > 0
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return result
    }

    /**
     * Returns up to 100 rows across all albums, newest first, with no grouping. Because * includes
     * the primary key, every row is already distinct.
     */
    val allHistory: List<AudioPlayInfoBean>? get() {
        var list: ArrayList<AudioPlayInfoBean>? = null
        var c: Cursor? = null
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            c = db.query(
                true,
                "audio_history",
                null,
                null,
                null,
                null,
                null,
                "timestamp DESC",
                "100"
            )
            // As in recentHistory, the list is null on failure and empty when the table has no
            // rows.
            list = ArrayList<AudioPlayInfoBean>()
            while (c.moveToNext()) {
                val item = readAudioPlayInfo(c)
                list.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IoUtils.close(c)
            DatabaseManager.getInstance().closeDatabase()
        }
        return list
    }

    /**
     * A null or empty docId returns null before the database is opened. Otherwise the method
     * returns every row for that docId, newest first, with no row limit.
     */
    fun findByDocId(docId: String?): List<AudioPlayInfoBean>? {
        if (TextUtils.isEmpty(docId)) return null
        var list: ArrayList<AudioPlayInfoBean>? = null
        var c: Cursor? = null
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            c = db.query(
                true,
                "audio_history",
                null,
                "docId = ? ",
                arrayOf(docId),
                null,
                null,
                "timestamp DESC",
                null
            )
            list = ArrayList<AudioPlayInfoBean>()
            while (c.moveToNext()) {
                val item = readAudioPlayInfo(c)
                list.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IoUtils.close(c)
            DatabaseManager.getInstance().closeDatabase()
        }
        return list
    }

    /**
     * audioId is the primary key, so at most one row matches, and the ordering has no effect. The
     * method returns null when there is no match or the query fails.
     */
    fun findByAudioId(audioId: String?): AudioPlayInfoBean? {
        if (TextUtils.isEmpty(audioId)) return null
        var item: AudioPlayInfoBean? = null
        var c: Cursor? = null
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            c = db.query(
                true,
                "audio_history",
                null,
                " audioId = ? ",
                arrayOf(audioId),
                null,
                null,
                "timestamp DESC",
                null
            )
            if (c.moveToNext()) {
                item = readAudioPlayInfo(c)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IoUtils.close(c)
            DatabaseManager.getInstance().closeDatabase()
        }
        return item
    }

    /**
     * 获取最后一次播放音频的专辑信息
     */
    val latestAudioPlay: AudioPlayInfoBean? get() {
        // Walks the whole table newest first and stops at the first row whose link has type
        // "audioplay". Rows with a null link are skipped, because null?.type is not equal to
        // "audioplay". In the worst case, every row's blob is deserialized.
        var item: AudioPlayInfoBean? = null
        var c: Cursor? = null
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            c = db.query(true, "audio_history", null, null, null, null, null, "timestamp DESC", null)
            while (c.moveToNext()) {
                // Only the link is decoded here, so rows that are not audio plays are not fully
                // mapped.
                val link = deserialize(c.getBlob(c.getColumnIndex("link"))) as Extension?
                if (link?.type != "audioplay") {
                    continue
                }
                item = readAudioPlayInfo(c)
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IoUtils.close(c)
            DatabaseManager.getInstance().closeDatabase()
        }
        return item
    }


    /**
     * @return  True for success, otherwise False.
     */
    fun saveItem(item: AudioPlayInfoBean?): Boolean {
        // A null item or an empty audioId is rejected with a warning and returns false.
        var rl = false
        if (item != null && !TextUtils.isEmpty(item.audioId)) {
            try {
                val db = DatabaseManager.getInstance().openDatabase()
                val values = ContentValues()
                values.put("audioId", item.audioId)
                values.put("audioStaticId", item.audioStaticId)
                values.put("audioTitle", item.audioTitle)
                values.put("audioDesc", item.audioDesc)
                values.put("audioImg", item.audioImg)
                values.put("audioUrl", item.audioUrl)
                values.put("audioDuration", item.duration)
                values.put("link", serialize(item.link))
                values.put("docId", item.docId)
                values.put("docStaticId", item.docStaticId)
                values.put("docTitle", item.docTitle)
                values.put("docDesc", item.docDesc)
                values.put("curPositionInMs", item.curPositionInMs)
                values.put("curPage", item.curPage)
                values.put("orderNum", item.orderNum)
                values.put("totalPage", item.totalPage)
                values.put("totalCount", item.totalCount)
                values.put("totalCounts", item.totalCounts)
                values.put("playTimeStr", item.playTimeStr)
                values.put("playTimeStrs", item.playTimeStrs)
                // Refreshing the timestamp on every save moves this item to the front of all the
                // readers' orderings.
                values.put("timestamp", System.currentTimeMillis())
                // replace deletes any row with the same audioId and inserts the new one. It
                // returns the new row id, or -1 on failure, so only a positive id counts as
                // success.
                rl = db.replace("audio_history", null, values) > 0
                Logger.debug(TAG, String.format("save item result=%s, item=%s", rl, item))
            } catch (e: SQLiteFullException) {
                e.printStackTrace()
                // When the disk is full, the whole history is wiped to free space. rl stays false,
                // so this save still reports failure. deleteAll opens and closes the database
                // itself while this method's handle is still open.
                deleteAll()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        } else {
            Logger.warn(TAG, String.format("save item result=%s, item=%s", false, item))
        }
        return rl
    }

    /**
     * A null where clause removes every row and returns the count, so the result is false when the
     * table was already empty or the delete failed.
     */
    fun deleteAll(): Boolean {
        var result = false
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            val ret = db.delete("audio_history", null, null)
            result = ret > 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
        return result
    }

    /**
     * Uses Java serialization, so obj must be Serializable; otherwise the exception is caught and
     * null is returned. A null obj still produces a non-null byte array that deserializes back to
     * null, so saveItem stores a blob even when link is null.
     */
    fun serialize(obj: Any?): ByteArray? {
        var bytes: ByteArray? = null
        val bos = ByteArrayOutputStream()
        try {
            val os = ObjectOutputStream(bos)
            os.writeObject(obj)
            os.flush()
            bytes = bos.toByteArray()
            os.close()
            bos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytes
    }

    //反序列化
    fun deserialize(bytes: ByteArray?): Any? {
        // Null input, or bytes not produced by serialize, throws inside the try block; the
        // exception is caught and null is returned.
        var obj: Any? = null
        try {
            val bis = ByteArrayInputStream(bytes)
            val `is` = ObjectInputStream(bis)
            obj = `is`.readObject()
            `is`.close()
            bis.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }
}
