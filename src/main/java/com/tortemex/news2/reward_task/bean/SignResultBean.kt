/*
 * Wraps a sign-in response: a nullable numeric code, a message and a SignResultData payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class SignResultBean : Serializable {
    companion object {
        private const val serialVersionUID = -7720547346343445356L
    }

    var code: Int? = null
    var message: String? = null
    var data: SignResultData? = null
}
