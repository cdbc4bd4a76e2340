/*
 * Mutable, Serializable holder for a title, description, button text, action and copy texts, all
 * nullable and null by default.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class Finish(var title: String? = null,
                  var desc: String? = null,
                  var buttonText: String? = null,
                  var interactiveActions: String? = null,
                  var rewardMark: String? = null,
                  var copywriting: String? = null,
                  var copywritingArr: ArrayList<RewardTextData>? = null) : Serializable {
    companion object {
        const val serialVersionUID = -11141L
        /**
         * Values that interactiveActions is compared against.
         */
        const val INTERACTIVE_ACTION_CLOSE = "close"
        const val INTERACTIVE_ACTION_MOTIVATION = "motivation"
    }
}
