/*
 * Handles a cache click from the share dialog. After a debounce it logs the click and checks that
 * the video has an id and a network URL, then either asks for VIP offline authorisation or starts
 * the download directly. AuthCallback sends authorisation success to startDownload and failure to
 * onDenied. startDownload builds the download parameters in a coroutine on the default dispatcher
 * and ends in onAccepted or onDenied, each of which shows a tip and reports a yes or no result.
 * After clearState, any download attempt is denied.
 */
package com.tortemex.news2.intf

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil

import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.util.download.extend.video.VideoDownloadParam
import com.tortemex.news2.vip.VipAuthResultBean

import unnamed.CacheResultTip
import unnamed.ClickGuard
import unnamed.CoroutineLauncher
import unnamed.DefaultDispatcherHolder
import unnamed.EmptyUtils
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.ScopeFactory
import unnamed.ShareDialog2
import unnamed.VideoDownloadManager
import unnamed.VipAuthCallback
import unnamed.VipAuthRequest

/**
 * 缓存点击监听：校验视频信息，需要时先请求VIP离线授权，再开始缓存
 */
class ICacheClickImpl(private var context: Context?, private var videoInfo: VideoInfo?) : ShareDialog2.CacheListener {

    /** VIP授权回调 */
    private var authCallback: AuthCallback? = null

    private val tag: String = "ICacheClickImpl"

    override fun onCacheClick() {
        // 防抖
        if (ClickGuard.isFastClick()) return

        // 点击下载
        ActionStatistic.newActionStatistic().addId(videoInfo?.statisticID).addType(StatisticUtil.StatisticRecordAction.download).start()

        // 数据校验
        if (videoInfo == null || TextUtils.isEmpty(videoInfo?.id) || !URLUtil.isNetworkUrl(videoInfo?.url)) {
            // The click was already counted above, so an invalid video is counted both as a click
            // and as a failed result.
            onDenied()
            return
        }

        // VIP检测
        if ("1" == videoInfo?.offlineDownloadAuth) {
            // Only the exact string "1" needs authorisation; null or any other value downloads
            // directly.
            requestOfflineAuth()
        } else {
            startDownload()
        }
    }

    fun getVideoInfo(): VideoInfo? {
        return videoInfo
    }

    /** 置空视频信息和授权回调 */
    fun clearState() {
        videoInfo = null
        authCallback = null
    }

    /** 下载结果统计 */
    fun reportDownloadResult(yn: String?) {
        ActionStatistic.newActionStatistic().addId(videoInfo?.statisticID).addType(StatisticUtil.StatisticRecordAction.dlresult).addYn(yn).start()
    }

    /** 缓存失败 */
    fun onDenied() {
        CacheResultTip().showFailed(context)
        reportDownloadResult("no")
    }

    /** 缓存成功，点击提示进入我的缓存 */
    fun onAccepted() {
        // The tip's click action opens the myCache extension, with this video's statistic id as
        // referrer.
        CacheResultTip().showSuccess(context) {
            val extension = Extension()
            extension.setType("myCache")
            extension.getPageStatisticBean().setRef(videoInfo?.statisticID)
            IntentRouter.openExtension(context, extension, 0)
        }
        reportDownloadResult("yes")
    }

    /** 请求VIP离线授权 */
    fun requestOfflineAuth() {
        val downloadAuthUrl = videoInfo?.offlineDownloadAuthUrl
        // Kept in a field so that clearState can drop it.
        authCallback = AuthCallback(context)
        VipAuthRequest().request(downloadAuthUrl, authCallback)
    }

    /** 开始下载 */
    fun startDownload() {
        // Catches a clearState made before the download begins.
        if (this.videoInfo == null) {
            onDenied()
            return
        }
        // Fields are read through getVideoInfo when the coroutine runs, not at launch, and any
        // exception while building or queuing the download ends as a denial.
        CoroutineLauncher.launch(ScopeFactory.create(DefaultDispatcherHolder.dispatcher()), null, null) {
            try {
                val param = VideoDownloadParam()
                param.setId(getVideoInfo()?.id)
                param.setStaticId(getVideoInfo()?.statisticID)
                param.setTile(getVideoInfo()?.title)
                param.setImg(getVideoInfo()?.thumbnail)
                param.setDuration(getVideoInfo()?.length)
                param.setFileSizeKB(getVideoInfo()?.fileSize)
                // A non-empty series_staticId picks wemediaDesc as the name; otherwise wemediaName
                // is used.
                param.setWemediaName(if (EmptyUtils.isNotEmpty(getVideoInfo()?.series_staticId)) getVideoInfo()?.wemediaDesc else getVideoInfo()?.wemediaName)
                param.setDownloadUrl(getVideoInfo()?.url)
                VideoDownloadManager.getInstance().downloadParamIfCould(param)
                // Success is reported as soon as downloadParamIfCould returns without throwing.
                onAccepted()
            } catch (e: Exception) {
                Logger.log(tag, "toDownload error %s=".format(e))
                onDenied()
            }
        }
    }

    /** VIP授权回调 */
    inner class AuthCallback(context: Context?) : VipAuthCallback(context) {
        override fun onFailed() {
            onDenied()
        }

        override fun onSuccess(responseBean: VipAuthResultBean) {
            startDownload()
        }

    }
}
