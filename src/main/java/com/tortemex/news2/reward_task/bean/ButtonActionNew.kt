/*
 * Serializable action that holds a type and a url, both public to read but settable only inside
 * the class.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class ButtonActionNew : Serializable {
    var type: String? = null
        private set
    var url: String? = null
        private set
}
