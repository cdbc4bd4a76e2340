/*
 * Serializable share summary of id, share count, tips, title and total revenue, all nullable, with
 * counts and revenue held as strings.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ShareComponentsData(
        var id: String? = null,
        var shareCount: String? = null,
        var tips: ArrayList<Tip>? = null,
        var title: String? = null,
        var totalRevenue: String? = null
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 2508640632230109353L
    }
}
