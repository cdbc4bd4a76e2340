/*
 * Serializable gold-info response holding a code, a message and a GoldInfoData payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 金币信息接口返回值
 */
data class GoldInfoBean(
        var code: String? = null,
        var message: String? = null,
        var data: GoldInfoData? = null
) : Serializable {
    companion object {
        /**
         * Pins the serialization version so stored instances stay readable.
         */
        private const val serialVersionUID = -3126806904086357882L
    }
}
