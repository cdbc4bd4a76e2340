/*
 * Wraps RewardReadDoubleGoldData with a nullable code and message; the companion constant supplies
 * a fixed serialVersionUID for Java deserialization.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardReadDoubleGoldBean(var code: Int? = null,
                                    var message: String? = null,
                                    var data: RewardReadDoubleGoldData? = null):Serializable{
    companion object {
        const val serialVersionUID = -5557413L
    }
}
