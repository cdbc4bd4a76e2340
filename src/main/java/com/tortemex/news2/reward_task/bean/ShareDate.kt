package com.tortemex.news2.reward_task.bean

import com.tortemex.news2.module_list.data.BaseItemAttribute

/**
 * date has no default, so every caller must pass it, even as null.
 */
data class ShareDate(var date: String?) : BaseItemAttribute() {
    // Adapter type used for share date rows
    override fun getDefaultAdapterType(): Int {
        return 198
    }

    companion object {
        const val serialVersionUID = 3781757009358652986L
    }


}
