/*
 * Envelope of a nullable code, message and RewardOnlyShowLayerData, with a fixed serialVersionUID
 * for Java serialization.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardOnlyShowLayerBean(
    var code: Int? = null,
    var message: String? = null,
    var data: RewardOnlyShowLayerData? = null
) : Serializable {
    companion object {
        const val serialVersionUID = -10371L
    }
}
