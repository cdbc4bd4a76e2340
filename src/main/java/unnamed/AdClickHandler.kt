/*
 * Routes a clicked ad item to its link and reports ad exposure for a channel. The click path runs
 * only when both the item and its link are non-null: it attaches the root view's click-position
 * recorder to the link, opens the link, then passes the link's async_click value on.
 */
package unnamed

import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.view.AdRecordRelativeLayout

object AdClickHandler {

    fun handleAdClick(bean: ChannelItemBean?,  mRootView : AdRecordRelativeLayout) {
        bean?.let { itemBean ->
            itemBean.link?.let { link ->
                itemBean.copyAdsLink()
                val recorder = mRootView.adClickPositionRecorder
                // A null recorder leaves whatever recorder the link already holds in place.
                if (recorder != null) {
                    link.adClickPositionRecorder = recorder
                }
                IntentRouter.openLink(mRootView.context, link, 0, null)
                ChannelItemRenderUtil.handleAsyncClick(itemBean.link.async_click, itemBean.link)
            }
        }
    }

    fun reportAdExposure(bean: ChannelItemBean?, channel: Channel?) {
        // Nothing is marked or reported unless both the item and the channel are non-null.
        if (bean != null && channel != null) {
            val adId = bean.getAdId()
            val adKey = bean.pid
            val trade = bean.link?.pvurl
            // The ad is marked exposed in the cache before the exposure report is sent.
            AdCacheManager.getInstance().markExposed(adId)
            val res = AdItemUtil.getExposureExtra(bean)
            AdClickTracker.reportExposure(adId, adKey, trade, channel, res)
        }
    }

    fun isAdEnabled(): Boolean {
        return true
    }
}
