/*
 * Dialog settings nested in EasyEarnReportBean; every field is optional and defaults to null.
 */
package com.tortemex.news2.reward_task.bean

data class DialogDataBean(
    val adplacementId: String? = null,
    /**
     * 按钮文字
     */
    val buttonText: String? = null,
    /**
     * 交互操作类型
     */
    val interactiveActions: String? = null,
    /**
     * 标题
     */
    val title: String? = null
)
