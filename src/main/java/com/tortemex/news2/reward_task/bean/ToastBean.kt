/*
 * Carries the optional text of a toast, which defaults to null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class ToastBean(
        val text:String? = null
) : Serializable
