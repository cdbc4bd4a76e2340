/*
 * Reads and writes search keywords in the history table through the shared DatabaseManager. Every
 * method follows the same cycle: it opens the database, begins a transaction, marks it successful
 * only after the work completes, then ends the transaction and closes the database in a finally
 * block. A failure anywhere therefore rolls the transaction back and still releases the database.
 * Errors are printed rather than thrown, and callers see them only as a false result or a shorter
 * list.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.DataSetObservable
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.SearchKeyWord

@WorkerThread
class SearchHistoryStore : DataSetObservable() {
    /**
     * Deletes every row in a single transaction. It returns false when opening or deleting throws,
     * in which case endTransaction rolls the delete back.
     */
    fun clearHistory(): Boolean {
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db.beginTransaction()
            db.delete("history", null, null)
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
    }

    /**
     * Inserts one row per keyword in a single transaction, storing the item's own searchTime
     * rather than the current time. A null or empty list returns false without opening the
     * database.
     */
    fun saveKeyWords(temp: List<SearchKeyWord>?): Boolean {
        if (temp == null || temp.isEmpty()) {
            return false
        }
        var value = true
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db.beginTransaction()
            for (i in temp.indices) {
                val item = temp[i]
                val cv = ContentValues()
                cv.put("key_word", item.searchKey)
                cv.put("wemedia_id", item.weMediaId)
                cv.put("update_date", item.searchTime)
                // insert returns -1 for a row the table rejects. That row makes the result false,
                // but the loop goes on and the other rows are still committed.
                if (db.insert("history", null, cv) == -1L) {
                    value = false
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            value = false
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return value
    }

    /**
     * Writes one keyword stamped with the current time. It returns true whenever no exception is
     * thrown, because the result of replace is not checked.
     */
    fun saveKeyWord(key_word: String?, weMediaId: String?): Boolean {
        if (TextUtils.isEmpty(key_word)) {
            return false
        }
        var value = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db.beginTransaction()

            val cv = ContentValues()
            cv.put("key_word", key_word)
            // An empty weMediaId leaves the column out of the values, so that column takes the
            // table's default.
            if (!TextUtils.isEmpty(weMediaId)) {
                cv.put("wemedia_id", weMediaId)
            }
            cv.put("update_date", DateFormats.dateTimeFormat.format(DateFormats.now()))
            // replace is SQLite's INSERT OR REPLACE: any row that conflicts on a unique constraint
            // is deleted before the new row goes in.
            db.replace("history", null, cv)

            db.setTransactionSuccessful()
            value = true
        } catch (e: Exception) {
            e.printStackTrace()
            value = false
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return value
    }

    /**
     * Returns distinct history rows, newest update_date first, with only key_word and wemedia_id
     * copied into each item. An exception returns whatever rows were collected before it, possibly
     * none.
     */
    fun queryHistory(limit: Int): List<SearchKeyWord> {
        val list = ArrayList<SearchKeyWord>()
        var db: SQLiteDatabase? = null
        var cursor: Cursor? = null
        // A limit of zero or less becomes null, which means no LIMIT clause; a limit of 10, for
        // example, becomes the string "10".
        val limit_str: String? = if (limit <= 0) null else limit.toString()
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db.beginTransaction()
            cursor = db.query(true, "history", null, null, null,
                    null, null, "update_date DESC",
                    limit_str)
            // The query already returned its cursor, so the read loop below needs no further
            // writes inside the transaction.
            db.setTransactionSuccessful()
            while (cursor.moveToNext()) {
                val item = SearchKeyWord()
                item.setKeyWord(cursor.getString(cursor.getColumnIndex("key_word")))
                item.weMediaId = cursor.getString(cursor.getColumnIndex("wemedia_id"))
                list.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cursor is closed before the database, after the transaction has ended.
                IoUtils.close(cursor)
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return list
    }

    /**
     * Deletes every row whose key_word equals the argument, bound as a parameter. It returns true
     * even when no row matched.
     */
    fun deleteKeyWord(key_word: String?): Boolean {
        if (TextUtils.isEmpty(key_word)) {
            return false
        }
        var value = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db.beginTransaction()
            val where = "key_word == ? "
            db.delete("history", where, arrayOf(key_word))

            db.setTransactionSuccessful()
            value = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return value
    }

    // 只保留按 update_date 最新的 limit 条记录
    fun trimHistory(limit: Int): Boolean {
        // A limit of zero or less returns false without touching the table.
        if (limit <= 0) {
            return false
        }
        var value = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().openDatabase()
            db.beginTransaction()
            // The subquery skips the newest limit rows and yields the key_word of all the rest.
            // For example, with 12 rows and a limit of 10, OFFSET 10 leaves the two oldest keys,
            // and their rows are deleted. If the count does not exceed the limit, the first
            // condition is false and nothing is deleted. Because matching is by key_word, every
            // row sharing one of those keys is removed, including newer ones.
            val where = (" ( SELECT COUNT(key_word) FROM history )  > " + limit + " AND key_word"
                    + " IN ( SELECT key_word FROM history"
                    + " ORDER BY update_date DESC LIMIT ( SELECT COUNT(key_word) FROM history ) OFFSET " + limit + " )")
            db.delete("history", where, null)
            // true means only that the delete ran without an exception, not that any row was
            // removed.
            db.setTransactionSuccessful()
            value = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return value
    }
}
