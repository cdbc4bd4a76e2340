package unnamed

import android.app.Activity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * Shows the full-screen insert ad that a channel list carries, through the ad SDK's
 * interstitial (its slot is the item's pid). One render serves all channels.
 */
object InsertAdHelper {

    private const val TAG = "InsertAdHelper"

    private val render: GroMoreInsertFullAdRender by lazy { GroMoreInsertFullAdRender() }

    fun show(activity: Activity?, adData: ChannelItemBean?, channel: Channel?) {
        val pid = adData?.pid
        if (pid.isNullOrEmpty()) {
            return
        }
        Logger.debug(TAG, "show insert ad pid=$pid channel=${channel?.id}")
        render.show(activity, pid)
    }
}
