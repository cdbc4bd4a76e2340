/*
 * Button text plus an interaction-action string; each defaults to null.
 */
package com.tortemex.news2.reward_task.bean

data class CopywritingNew(

    val buttonText: String? = null,

    val interactiveActions: String? = null
)
