/*
 * Writes, lists and prunes rows of a SQLite table through one shared instance. Each operation
 * opens the database from DatabaseManager, makes one call, logs any exception instead of throwing
 * it and closes the database in finally, so a failure shows up only as a missing row or a short
 * list. addHistory and its three aliases store thirteen columns from their arguments;
 * readingHistory reads six of them back into Record objects; cleanHistory compares READED_TIME,
 * the same millisecond value addHistory writes.
 */
package com.tortemex.news2.db.manager

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import unnamed.DatabaseManager
import unnamed.Logger
import java.util.Date
import java.util.function.Supplier

/**
 * The reading history (table NEWS_READING_HISTORY of the main database): one row per article,
 * video or page read, replaced when it is read again. Entries older than KEEP_DAYS go at
 * cleanHistory.
 */
class ReadingHistoryDBManagerKt {

    /** One read item, as the history lists show it. */
    class Record(
        val articleId: String?,
        val url: String?,
        val mTitle: String?,
        val type: String?,
        val readTime: Long,
        val thumbnail: String?
    ) {
        /**
         * Kotlin would expose the property to Java as getMTitle, so this extra getter gives Java
         * callers the getmTitle name.
         */
        fun getmTitle(): String? = mTitle
    }

    class Holder {
        /**
         * Returns the same single instance as getInstance, so every access path shares one
         * manager.
         */
        fun getManager(): ReadingHistoryDBManagerKt = getInstance()
    }

    companion object {
        const val TABLE = "NEWS_READING_HISTORY"
        /**
         * Kept as a Long so the cutoff arithmetic in cleanHistory is done in Long.
         */
        const val KEEP_DAYS = 30L
        /**
         * Passed to the query as its LIMIT, so readingHistory never returns more rows than this,
         * however many the table holds.
         */
        const val MAX_RECORDS = 200

        /**
         * Created once when the companion is initialised; historyManager, dbHolder and getInstance
         * all hand back this object.
         */
        private val instance = ReadingHistoryDBManagerKt()

        /**
         * JvmField makes this a plain static field for Java; the Supplier returns the shared
         * instance on every get.
         */
        @JvmField
        val historyManager: Supplier<ReadingHistoryDBManagerKt> = Supplier { instance }

        @JvmField
        val dbHolder = Holder()

        @JvmStatic
        fun getInstance(): ReadingHistoryDBManagerKt = instance
    }

    /** Writes (or replaces) the row of the item. */
    fun addHistory(
        id: String?, url: String?, title: String?, type: String, readTime: Date, deviceId: String?, userId: String?,
        src: String?, thumbnail: String?, source: String?, videoLength: String?, slideCount: String?, queryParams: String?
    ) {
        // A null or empty id returns at once: nothing is written and nothing is logged.
        if (id.isNullOrEmpty()) {
            return
        }
        val values = ContentValues()
        values.put("ARTICLE_ID", id)
        values.put("LINK_URL", url)
        values.put("TITLE", title)
        values.put("TYPE", type)
        // Stored as milliseconds since the epoch, the unit cleanHistory uses for its cutoff.
        values.put("READED_TIME", readTime.time)
        values.put("DEVICE_ID", deviceId)
        values.put("USER_ID", userId)
        values.put("PAGE_ATTRIBUTE_SRC", src)
        values.put("THUMBNAIL", thumbnail)
        values.put("SOURCE", source)
        values.put("VIDEO_LENGTH", videoLength)
        values.put("SLIDE_COUNT", slideCount)
        values.put("QUERY_PARAMS", queryParams)
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            // With CONFLICT_REPLACE, any row that clashes with this one on a unique constraint is
            // deleted and this one is written in its place, instead of the insert failing.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            // The error is only logged, so the caller cannot tell a failed write from a successful
            // one.
            Logger.error("ReadingHistory", "addHistory: $e")
        } finally {
            // Runs whether or not the insert threw, keeping each openDatabase matched by a
            // closeDatabase.
            DatabaseManager.getInstance().closeDatabase()
        }
    }

    /**
     * Forwards every argument unchanged to addHistory, as do saveRecord and saveVideoHistory.
     */
    fun saveHistory(
        id: String?, url: String?, title: String?, type: String, readTime: Date, deviceId: String?, userId: String?,
        src: String?, thumbnail: String?, source: String?, videoLength: String?, slideCount: String?, queryParams: String?
    ) = addHistory(id, url, title, type, readTime, deviceId, userId, src, thumbnail, source, videoLength, slideCount, queryParams)

    fun saveRecord(
        id: String?, url: String?, title: String?, type: String, readTime: Date, deviceId: String?, userId: String?,
        src: String?, thumbnail: String?, source: String?, videoLength: String?, slideCount: String?, queryParams: String?
    ) = addHistory(id, url, title, type, readTime, deviceId, userId, src, thumbnail, source, videoLength, slideCount, queryParams)

    fun saveVideoHistory(
        id: String?, url: String?, title: String?, type: String, readTime: Date, deviceId: String?, userId: String?,
        src: String?, thumbnail: String?, source: String?, videoLength: String?, slideCount: String?, queryParams: String?
    ) = addHistory(id, url, title, type, readTime, deviceId, userId, src, thumbnail, source, videoLength, slideCount, queryParams)

    /** The items read, the latest first (at most MAX_RECORDS). */
    val readingHistory: List<Record>
        get() {
            // Stays empty if the database cannot be opened or the query fails.
            val list = ArrayList<Record>()
            try {
                val db = DatabaseManager.getInstance().openDatabase()
                // The limit is passed as the string 200 and rows come sorted newest first; use
                // closes the cursor even when reading a row throws.
                db.query(TABLE, null, null, null, null, null, "READED_TIME DESC", MAX_RECORDS.toString()).use { c ->
                    while (c.moveToNext()) {
                        // getColumnIndexOrThrow throws if a column is missing; the catch below
                        // then logs it, and the rows already added are still returned.
                        list.add(
                            Record(
                                c.getString(c.getColumnIndexOrThrow("ARTICLE_ID")),
                                c.getString(c.getColumnIndexOrThrow("LINK_URL")),
                                c.getString(c.getColumnIndexOrThrow("TITLE")),
                                c.getString(c.getColumnIndexOrThrow("TYPE")),
                                c.getLong(c.getColumnIndexOrThrow("READED_TIME")),
                                c.getString(c.getColumnIndexOrThrow("THUMBNAIL"))
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.error("ReadingHistory", "readingHistory: $e")
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
            return list
        }

    /** Deletes the entries read more than KEEP_DAYS ago. */
    fun cleanHistory() {
        // KEEP_DAYS is a Long, so the product is Long: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms,
        // which is beyond the Int maximum of 2,147,483,647 and would overflow in Int arithmetic.
        val oldest = System.currentTimeMillis() - KEEP_DAYS * 24 * 3600 * 1000
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            // Deletes only rows strictly below the cutoff, so an entry read exactly KEEP_DAYS ago
            // stays; a failure is logged and nothing is deleted.
            db.delete(TABLE, "READED_TIME < ?", arrayOf(oldest.toString()))
        } catch (e: Exception) {
            Logger.error("ReadingHistory", "cleanHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }
}
