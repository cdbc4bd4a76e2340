/*
 * Serializable mini-program target with original id, app id and page path, each nullable and
 * mutable.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class MiniProgramBean(
        var original_id: String? = null,
        var app_id: String? = null,
        var page_path: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -836368229L
    }
}
