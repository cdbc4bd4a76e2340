package unnamed

import android.content.Context
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * 横向短视频列表的监听: a tap on one video of the row, and a drag past the row's end that asks
 * for more.
 */
interface ShortVideoItemListener {
    fun onItemClick(context: Context, position: String, itemPosition: Int, channel: Channel?, channelItemData: ChannelItemBean?, item: ChannelItemBean)

    fun onDragLoadMore(context: Context, channel: Channel?, channelItemData: ChannelItemBean?)
}
