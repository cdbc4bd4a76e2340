package com.tortemex.news2.db.manager

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.tortemex.news2.bean.SearchKeyWord
import unnamed.DatabaseManager
import unnamed.DateFormats
import unnamed.Logger

/**
 * The search histories of the main database, one table per search page: "news" (history), "video"
 * (video_search_history) and "audio" (audio_search_history). A word searched again replaces its row
 * with a fresh update_date; the lists come newest first.
 */
class SearchHistoryDBManagerKt {

    companion object {
        private val instance = SearchHistoryDBManagerKt()

        @JvmStatic
        fun getInstance(): SearchHistoryDBManagerKt = instance

        /** The table that holds the history of the given page type. */
        private fun tableOf(type: String?): String = when (type) {
            "video" -> "video_search_history"
            "audio" -> "audio_search_history"
            else -> "history"
        }
    }

    /** Stores (or refreshes) a searched word; an empty word is not stored. */
    fun saveHistory(keyWord: String?, weMediaId: String?, type: String?) {
        if (TextUtils.isEmpty(keyWord)) {
            return
        }
        val values = ContentValues()
        values.put("key_word", keyWord)
        if (!TextUtils.isEmpty(weMediaId)) {
            values.put("wemedia_id", weMediaId)
        }
        values.put("update_date", DateFormats.dateTimeFormat.format(DateFormats.now()))
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            db.insertWithOnConflict(tableOf(type), null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Logger.error("SearchHistory", "saveHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }

    fun insertHistory(keyWord: String?, weMediaId: String?, type: String?) = saveHistory(keyWord, weMediaId, type)

    fun addSearchHistory(keyWord: String?, weMediaId: String?, type: String?) = saveHistory(keyWord, weMediaId, type)

    /** The newest words, at most limit of them (all of them for a limit of zero or less). */
    fun queryHistory(limit: Int, type: String?): List<SearchKeyWord> {
        val list = ArrayList<SearchKeyWord>()
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            db.query(tableOf(type), null, null, null, null, null, "update_date DESC",
                    if (limit <= 0) null else limit.toString()).use { c ->
                while (c.moveToNext()) {
                    val word = SearchKeyWord()
                    word.setKeyWord(c.getString(c.getColumnIndexOrThrow("key_word")))
                    word.weMediaId = c.getString(c.getColumnIndexOrThrow("wemedia_id"))
                    list.add(word)
                }
            }
        } catch (e: Exception) {
            Logger.error("SearchHistory", "queryHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
        return list
    }

    /** Keeps only the newest limit words. */
    fun trimHistory(limit: Int, type: String?) {
        if (limit <= 0) {
            return
        }
        val table = tableOf(type)
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            db.delete(table, "key_word NOT IN (SELECT key_word FROM $table ORDER BY update_date DESC LIMIT ?)",
                    arrayOf(limit.toString()))
        } catch (e: Exception) {
            Logger.error("SearchHistory", "trimHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }

    fun deleteOldHistory(limit: Int, type: String?) = trimHistory(limit, type)

    fun trimSearchHistory(limit: Int, type: String?) = trimHistory(limit, type)

    /** Deletes every word of the page type. */
    fun clearHistory(type: String?) {
        try {
            DatabaseManager.getInstance().openDatabase().delete(tableOf(type), null, null)
        } catch (e: Exception) {
            Logger.error("SearchHistory", "clearHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }
}
