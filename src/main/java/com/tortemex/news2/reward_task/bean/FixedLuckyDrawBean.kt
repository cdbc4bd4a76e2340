/*
 * Carries four optional strings for parsing with either Gson or fastjson.
 */
package com.tortemex.news2.reward_task.bean

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

data class FixedLuckyDrawBean(val ts: String? = null,
                              @SerializedName("as") @JSONField(name = "as") val aas: String? = null,
                              val key: String? = null,
                              val sign: String? = null)
