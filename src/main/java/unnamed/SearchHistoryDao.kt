/*
 * Stores video search keywords in the video_search_history table and saves, removes, trims, lists
 * and clears them. Each method opens the database through DatabaseManager and runs its work inside
 * one transaction. In nested finally blocks it ends the transaction and calls release, so each
 * openDatabase is paired with a release even when a step throws. Failures are only printed;
 * callers learn of them from a false result or from an empty or partial list. update_date, set on
 * save, is the ordering key for both listing and trimming.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.DataSetObservable
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.tortemex.news2.bean.SearchKeyWord
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation

@NBSInstrumented
@WorkerThread
class SearchHistoryDao : DataSetObservable() {
    /**
     * A null where clause deletes every row; the result is true once the transaction has been
     * marked successful and false if opening or deleting threw.
     */
    fun clearAll(): Boolean {
        var sucess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db!!.beginTransaction()
            NBSSQLiteInstrumentation.delete(db, "video_search_history", null, null)
            // Marking success before endTransaction is what commits the delete; an exception
            // before this line leaves the transaction unmarked, so endTransaction rolls it back.
            db!!.setTransactionSuccessful()
            sucess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The outer finally runs release even if endTransaction throws something other than an
            // Exception.
            try {
                if (db != null) {
                    try {
                        db!!.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                DatabaseManager.getInstance().release()
            }
        }
        return sucess
    }

    fun removeKeyWord(keyWord: String?): Boolean {
        // A null or empty keyword returns false without touching the database.
        if (TextUtils.isEmpty(keyWord)) return false
        var sucess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db!!.beginTransaction()
            val selection = "key_word == ? "
            // Deletes every row whose key_word equals the argument, which is bound as a parameter
            // rather than concatenated into the SQL.
            NBSSQLiteInstrumentation.delete(db, "video_search_history", selection, arrayOf(keyWord))
            db!!.setTransactionSuccessful()
            sucess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (db != null) {
                    try {
                        db!!.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                DatabaseManager.getInstance().release()
            }
        }
        return sucess
    }

    /**
     * 保留变量keyWordsLeftCount个搜索历史
     * @param keyWordsLeftCount 保留数量
     */
    fun trimKeyWords(keyWordsLeftCount: Int): Boolean {
        // A zero or negative count returns false and keeps every row.
        if (keyWordsLeftCount <= 0) return false
        var sucess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db!!.beginTransaction()
            // The inner select orders rows newest first and skips the first keyWordsLeftCount of
            // them, so only older rows are deleted; the count test deletes nothing while the table
            // is within the limit. With 12 rows and a count of 10, the two oldest rows by
            // update_date are removed.
            val where = " ( SELECT COUNT(key_word) FROM video_search_history )  > " + keyWordsLeftCount + " AND key_word IN " +
                    "(" +
                    " SELECT key_word FROM video_search_history ORDER BY update_date DESC" +
                    " LIMIT ( SELECT COUNT(key_word) FROM video_search_history ) OFFSET " + keyWordsLeftCount +
                    " )"
            NBSSQLiteInstrumentation.delete(db, "video_search_history", where, null)
            db!!.setTransactionSuccessful()

            sucess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (db != null) {
                    try {
                        db!!.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                DatabaseManager.getInstance().release()
            }
        }
        return sucess
    }

    fun queryKeyWords(limit: Int): List<SearchKeyWord> {
        val keyWords = ArrayList<SearchKeyWord>()
        // A non-positive limit passes null, so the query has no LIMIT and returns every row; a
        // limit of 5 becomes "5".
        val limitString = if (limit <= 0) null else Integer.toString(limit)
        var db: SQLiteDatabase? = null
        var cursor: Cursor? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db!!.beginTransaction()
            // distinct is true, so duplicate rows appear once, and rows come newest first by
            // update_date.
            cursor = NBSSQLiteInstrumentation.query(
                db,
                true, "video_search_history",
                null,
                null,
                null,
                null,
                null,
                "update_date DESC",
                limitString
            )
            db!!.setTransactionSuccessful()

            // Rows read before an exception stay in the returned list, because the catch only
            // prints the error.
            while (cursor!!.moveToNext()) {
                val keyWord = SearchKeyWord()
                keyWord.setKeyWord(cursor.getString(cursor.getColumnIndex("key_word")))
                keyWord.setWeMediaId(cursor.getString(cursor.getColumnIndex("wemedia_id")))
                keyWords.add(keyWord)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (db != null) {
                    try {
                        db!!.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                // The cursor is closed after the transaction ends and before release; it is still
                // null here if the query never ran.
                IoUtils2.closeQuietly(cursor)
                DatabaseManager.getInstance().release()
            }
        }
        return keyWords
    }

    fun saveKeyWord(keyWord: String?, weMediaId: String?): Boolean {
        if (TextUtils.isEmpty(keyWord)) return false
        var sucess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db!!.beginTransaction()
            val values = ContentValues()

            values.put("key_word", keyWord)
            // wemedia_id is written only when non-empty; otherwise the column is left out of the
            // values.
            if (TextUtils.isEmpty(weMediaId).not()) {
                values.put("wemedia_id", weMediaId)
            }
            values.put(
                "update_date",
                DateFormats.dateTimeFormat.format(DateFormats.now())
            )
            // replace inserts the row, or first deletes any existing row that conflicts with it on
            // a unique or primary key constraint and then inserts it.
            NBSSQLiteInstrumentation.replace(db, "video_search_history", null, values)
            db!!.setTransactionSuccessful()
            sucess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (db != null) {
                    try {
                        db!!.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                DatabaseManager.getInstance().release()
            }
        }
        return sucess
    }
}
