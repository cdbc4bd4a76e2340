package com.tortemex.news2.listen_audio.data

import android.text.TextUtils
import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * Turns the audio rows of a channel or an album into the beans the audio player plays.
 */
class ConvertUtils {

    /**
     * The play bean of an audio row of the album described by info. A row that is null or has no
     * url to play gives null.
     */
    fun channelItemToPlayInfo(item: ChannelItemBean?, info: AudioAlbumBean.DataBean.InfoBean?): AudioPlayInfoBean? {
        if (item == null) return null
        val url = if (!TextUtils.isEmpty(item.link?.mp4)) item.link?.mp4 else item.url
        if (TextUtils.isEmpty(url)) return null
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

    fun convert(item: ChannelItemBean?, info: AudioAlbumBean.DataBean.InfoBean?): AudioPlayInfoBean? {
        return channelItemToPlayInfo(item, info)
    }

    companion object {
        private val instance = ConvertUtils()

        @JvmStatic
        fun getInstance(): ConvertUtils = instance
    }
}
