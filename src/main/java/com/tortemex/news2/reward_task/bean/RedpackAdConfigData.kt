/*
 * Middle layer that holds the nullable RedpackAdConfig between the response bean and its slots.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class RedpackAdConfigData : Serializable {

    var adConfig: RedpackAdConfig? = null

    companion object {
        private const val serialVersionUID = 482766762883896869L
    }
}
