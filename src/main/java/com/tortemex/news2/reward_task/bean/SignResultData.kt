/*
 * Holds the reward details returned after signing in; its numeric fields default to zero and its
 * text fields to null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class SignResultData : Serializable {

    companion object {
        private const val serialVersionUID = -4258893487746115760L
    }

    var reward = 0
    var rewardType: String? = null
    var addtime = 0
    var copywriting: String? = null
    var title: String? = null
    var button: String? = null
    var receive_method: String? = null

    /**
     * Lists all seven fields by hand, because a plain class does not get the generated toString
     * that a data class would.
     */
    override fun toString(): String {
        return "SignResultData(" +
                "reward=$reward, " +
                "rewardType=$rewardType, " +
                "addtime=$addtime, " +
                "copywriting=$copywriting, " +
                "title=$title, " +
                "button=$button, " +
                "receive_method=$receive_method)"
    }


}
