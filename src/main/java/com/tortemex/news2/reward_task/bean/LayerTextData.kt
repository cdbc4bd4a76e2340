/*
 * Serializable response with an Int code, a RewardCountdownBoxData payload and a message; it is
 * not a data class, so equals compares identity.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class LayerTextData : Serializable{
    var code: Int? = null
    var data: RewardCountdownBoxData? = null
    var message: String? = null
    companion object {
        private const val serialVersionUID = -470664989895L
    }
}
