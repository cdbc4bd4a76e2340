package com.tortemex.news2.listen_audio.data

import android.text.TextUtils
import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * Turns the audio rows of a channel or an album into the beans the audio player plays.
 */
class ConvertUtils {

    /**
     * The play bean of an audio row of the album described by info; null only for a null row (a
     * row without a url to play gives a bean without one).
     */
    fun channelItemToPlayInfo(item: ChannelItemBean?, info: AudioAlbumBean.DataBean.InfoBean?): AudioPlayInfoBean? {
        if (item == null) return null
        val url = if (!TextUtils.isEmpty(item.link?.mp4)) item.link?.mp4 else item.url
        val bean = AudioPlayInfoBean()
        bean.audioId = if (!TextUtils.isEmpty(item.documentId)) item.documentId else item.id
        bean.audioStaticId = item.staticId
        bean.audioTitle = item.title
        bean.audioImg = item.thumbnail
        bean.audioUrl = url
        bean.audioDuration = item.phvideo?.length
        bean.link = item.link
        bean.docId = info?.aid
        bean.docStaticId = info?.staticId
        bean.docTitle = info?.title
        bean.docDesc = info?.intro
        return bean
    }

    /** As channelItemToPlayInfo, but a row without a url to play gives null. */
    fun convert(item: ChannelItemBean?, info: AudioAlbumBean.DataBean.InfoBean?): AudioPlayInfoBean? {
        return channelItemToPlayInfo(item, info)?.takeIf { !TextUtils.isEmpty(it.audioUrl) }
    }

    companion object {
        private val instance = ConvertUtils()

        @JvmStatic
        fun getInstance(): ConvertUtils = instance
    }
}
