/*
 * Wraps the ten-red-packet task response: a status code, a message and the TenRedPacketsData
 * payload, all nullable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TenRedPacketsBean : Serializable {

    /**
     * 0 成功
     */
    var code: Int? = 0

    var message: String? = null

    /**
     * 详细任务数据
     */
    var data: TenRedPacketsData? = null

    companion object {
        const val serialVersionUID: Long = -7596
    }
}
