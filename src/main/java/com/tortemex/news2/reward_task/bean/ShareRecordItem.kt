/*
 * Describes a single share record entry for a list, with nullable display fields and link data,
 * and extends BaseItemAttribute so the list can choose an adapter type for it.
 */
package com.tortemex.news2.reward_task.bean

import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.entity.ImageCropInfo
import com.tortemex.news2.module_list.data.BaseItemAttribute

data class ShareRecordItem(
    var date: String? = null,
    var id: String? = null,
    var imageList: List<ImageCropInfo>? = null,
    var link: Extension? = null,
    var otherInfo: OtherInfo? = null,
    var staticId: String? = null,
    var style: ChannelStyle? = null,
    var title: String? = null
) : BaseItemAttribute() {
    companion object {
        private const val serialVersionUID = -5792800316397783887L
    }

    /**
     * Returns the fixed value 197 for every instance, whatever its fields hold.
     */
    override fun getDefaultAdapterType(): Int {
        return 197
    }
}
