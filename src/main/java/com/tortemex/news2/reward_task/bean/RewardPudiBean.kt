/*
 * Envelope whose code defaults to 0 rather than null, carrying a TaskButtonAction payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class RewardPudiBean :Serializable{
    var code = 0
    var message: String? = null
    var data: TaskButtonAction? = null
}
