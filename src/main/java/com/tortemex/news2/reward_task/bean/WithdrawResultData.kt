/*
 * Carries the texts shown for a withdrawal result and an optional AccelerateDialogBean.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawResultData : Serializable {

    var title: String? = null


    var copywriting: String? = null

    var buttonText: String? = null

    var toast: String? = null

    var dialog: AccelerateDialogBean? = null

    /**
     * toast and dialog are left out of this string.
     */
    override fun toString(): String {
        return "WithdrawResultData(title=$title, copywriting=$copywriting, buttonText=$buttonText)"
    }

    companion object {
        private const val serialVersionUID = -23017L
    }
}
