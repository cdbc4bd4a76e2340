/*
 * Holds required flags and counters plus optional nested benefit beans.
 */
package com.tortemex.news2.reward_task.bean

/**
 * The Boolean and Int fields have no defaults, so construction must pass each one.
 */
data class CommonInfoBean(
    val openNotificationStatus: Int,
    val registerDay: Int,
    val alist: Boolean,
    val aaid: Boolean,
    val aflow: Boolean,
    val awid: Boolean,
    val amid: Boolean,
    val contact: String = "",
    val preFlowDown: Boolean,
    val limitedBenefits: LimitedTimeBenefitsBean? = null,
    val tuiA: TuiABean? = null,
)
