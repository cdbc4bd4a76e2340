package unnamed

import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * 选集点击监听: told which episode was picked (its row and item) and whether it came from the
 * season that is playing.
 */
interface AnthologyListener {
    fun onVideoAnthologyClick(playingPosition: Int, channelItemBean: ChannelItemBean?, isClickEnterAnthology: Boolean)
}
