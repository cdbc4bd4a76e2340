/*
 * Holds a button's optional settings; only adplacementId can be reassigned after construction.
 */
package com.tortemex.news2.reward_task.bean

data class ButtonData(
    val type: String? = null,
    val buttonText: String? = null,
    val interactiveActions: String? = null,
    var adplacementId: String? = null,
    val remainingSeconds: Int = 0,
)
