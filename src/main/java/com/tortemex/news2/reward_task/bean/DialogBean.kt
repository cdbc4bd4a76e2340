/*
 * Serializable task dialog data; any non-null button or copywriting value must itself be
 * serializable, or writing the object fails.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class DialogBean(
        var taskId: String? = null,
        var taskKey: String? = null,
        var taskName: String? = null,
        val button: ButtonBean? = null,
        val copywriting: Copywriting? = null,
        var doubleValue: String? = null,
        val reward: String? = null,
        val title: String? = null

) : Serializable
