/*
 * Holds titles, toast text and a content list, plus two flags that are false unless given.
 */
package com.tortemex.news2.reward_task.bean

data class FixedWithdrawTaskBean(val contentInfo: List<ContentInfo>? = null,
                                 val mainTitle: String? = null,
                                 val status: Boolean = false,
                                 val preload: Boolean = false,
                                 val statusToast: String? = null,
                                 val subTitle: String? = null)
