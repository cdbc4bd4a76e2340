/*
 * Response wrapper whose ad config sits at data.adConfig, where either level may be null.
 */
package com.tortemex.news2.reward_task.bean

import com.tortemex.news2.bean.BaseBean

import java.io.Serializable

class RedpackAdConfigBean : BaseBean(), Serializable {

    var data: RedpackAdConfigData? = null

    companion object {
        private const val serialVersionUID = 8024092647611994740L
    }
}
