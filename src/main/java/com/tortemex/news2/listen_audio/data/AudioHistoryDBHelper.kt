/*
 * Reads and saves audio play history through AudioHistoryDao, and each method is meant to run on a
 * worker thread. Every call makes a new AudioHistoryDao and returns its result unchanged, so the
 * helper keeps no state beyond its shared instance.
 */
package com.tortemex.news2.listen_audio.data

import androidx.annotation.WorkerThread
import unnamed.AudioHistoryDao

class AudioHistoryDBHelper {

    /**
     * 获取历史记录
     */
    @WorkerThread
    fun getAllHistory(): List<AudioPlayInfoBean>?
    {
        return AudioHistoryDao().recentHistory
    }

	/**
    * 获取历史记录列表
    */
   @WorkerThread
   fun getHistoryList(): List<AudioPlayInfoBean>?
   {
	   return AudioHistoryDao().allHistory
   }

    @WorkerThread
    fun queryByAlbum(albumId: String?): List<AudioPlayInfoBean>?{
        return AudioHistoryDao().findByDocId(albumId)
    }

    @WorkerThread
    fun findHistory(audioId: String?): AudioPlayInfoBean?
    {
        return AudioHistoryDao().findByAudioId(audioId)
    }

    /**
     * 获取历史记录
     */
    @WorkerThread
    fun getLastPlayed(): AudioPlayInfoBean?
    {
        return AudioHistoryDao().latestAudioPlay
    }

    /**
     * 保存历史记录
     */
    @WorkerThread
    fun insertHistory(historyInfo: AudioPlayInfoBean): Boolean
    {
        return AudioHistoryDao().saveItem(historyInfo)
    }

    companion object
    {
        // The instance is built on the first getInstance call, and the SYNCHRONIZED mode makes
        // threads racing on that first call get the same object.
        private val instance: Lazy<AudioHistoryDBHelper> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioHistoryDBHelper() }

        fun getInstance(): AudioHistoryDBHelper
        {
            return instance.value
        }
    }

}
