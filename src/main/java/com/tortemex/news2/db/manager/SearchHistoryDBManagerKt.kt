package com.tortemex.news2.db.manager

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.tortemex.news2.bean.SearchKeyWord
import unnamed.DatabaseManager
import unnamed.DateFormats
import unnamed.Logger
import unnamed.SearchHistoryDao
import unnamed.SearchHistoryStore

/**
 * The search histories of the three search pages, by page type: "news" (SearchHistoryStore, table
 * history), "video" (SearchHistoryDao, table video_search_history) and "audio"
 * (audio_search_history, kept here the same way). A word searched again replaces its row with a
 * fresh update_date; the lists come newest first.
 */
class SearchHistoryDBManagerKt {

    companion object {
        private val instance = SearchHistoryDBManagerKt()

        @JvmStatic
        fun getInstance(): SearchHistoryDBManagerKt = instance

        private const val AUDIO_TABLE = "audio_search_history"
    }

    private val newsHistory = SearchHistoryStore()
    private val videoHistory = SearchHistoryDao()

    /** Stores (or refreshes) a searched word of the page type; an empty word is not stored. */
    fun saveHistory(keyWord: String?, weMediaId: String?, type: String?) {
        when (type) {
            "video" -> videoHistory.saveKeyWord(keyWord, weMediaId)
            "audio" -> saveAudioHistory(keyWord, weMediaId)
            else -> newsHistory.saveKeyWord(keyWord, weMediaId)
        }
    }

    fun insertHistory(keyWord: String?, weMediaId: String?, type: String?) = saveHistory(keyWord, weMediaId, type)

    fun addSearchHistory(keyWord: String?, weMediaId: String?, type: String?) = saveHistory(keyWord, weMediaId, type)

    /** The newest words of the page type, at most limit of them (all of them for a limit of zero or less). */
    fun queryHistory(limit: Int, type: String?): List<SearchKeyWord> = when (type) {
        "video" -> videoHistory.queryKeyWords(limit)
        "audio" -> queryAudioHistory(limit)
        else -> newsHistory.queryHistory(limit)
    }

    /** Keeps only the newest limit words of the page type. */
    fun trimHistory(limit: Int, type: String?) {
        when (type) {
            "video" -> videoHistory.trimKeyWords(limit)
            "audio" -> trimAudioHistory(limit)
            else -> newsHistory.trimHistory(limit)
        }
    }

    fun deleteOldHistory(limit: Int, type: String?) = trimHistory(limit, type)

    fun trimSearchHistory(limit: Int, type: String?) = trimHistory(limit, type)

    /** Deletes every word of the page type. */
    fun clearHistory(type: String?) {
        when (type) {
            "video" -> videoHistory.clearAll()
            "audio" -> clearAudioHistory()
            else -> newsHistory.clearHistory()
        }
    }

    private fun saveAudioHistory(keyWord: String?, weMediaId: String?) {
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
            db.insertWithOnConflict(AUDIO_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Logger.error("SearchHistory", "saveHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }

    private fun queryAudioHistory(limit: Int): List<SearchKeyWord> {
        val list = ArrayList<SearchKeyWord>()
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            db.query(AUDIO_TABLE, null, null, null, null, null, "update_date DESC",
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

    private fun trimAudioHistory(limit: Int) {
        if (limit <= 0) {
            return
        }
        try {
            val db = DatabaseManager.getInstance().openDatabase()
            db.delete(AUDIO_TABLE, "key_word NOT IN (SELECT key_word FROM $AUDIO_TABLE ORDER BY update_date DESC LIMIT ?)",
                    arrayOf(limit.toString()))
        } catch (e: Exception) {
            Logger.error("SearchHistory", "trimHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }

    private fun clearAudioHistory() {
        try {
            DatabaseManager.getInstance().openDatabase().delete(AUDIO_TABLE, null, null)
        } catch (e: Exception) {
            Logger.error("SearchHistory", "clearHistory: $e")
        } finally {
            DatabaseManager.getInstance().closeDatabase()
        }
    }
}
