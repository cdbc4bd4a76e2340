/*
 * Reward layer content; every field is nullable, so values absent from a partial payload stay
 * null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

data class RewardOnlyShowLayerData(
    /** 标题 */
    var title: String? = null,
    /** 按钮文案 */
    var buttonText: String? = null,
    /** 交互内容 */
    var interactiveActions: String? = null,
    /** 奖励数 */
    var reward: Int? = null,
    /** 通用弹窗文案 */
    var copywritingArr: ArrayList<RewardTextData>? = null
) : Serializable {
    companion object {
        const val serialVersionUID = -24040L
    }
}
