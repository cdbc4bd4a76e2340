/*
 * Generic response envelope made of a numeric code, an optional payload of type T and a message.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class BaseKtBean<T> : Serializable {

    var code: Int = 0

    var data: T? = null

    var message: String? = null

}
