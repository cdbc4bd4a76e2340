/*
 * Pairs nullable reward and withdraw info objects, which toString prints together, and fixes its
 * serialized version id.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawHomeData : Serializable {
    var reward_info: RewardInfo? = null

    var withdraw_info: WithdrawInfo? = null

    override fun toString(): String {
        return "WithdrawHomeData(reward_info=$reward_info, withdraw_info=$withdraw_info)"
    }

    companion object {
        private const val serialVersionUID = -23L
    }
}
