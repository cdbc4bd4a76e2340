/*
 * Holds one reward node of the ten-red-packet task: its ID, name, reward type, reward text and
 * amount, and status, plus three view flags. It is Serializable with a fixed serialVersionUID,
 * which keeps its serialized form matching across edits to the class.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TenRedPacketItem : Serializable {
    /**
     * 节点ID
     */
    var nodeID: Int? = 0

    /**
     * 节点名称
     */
    var nodeName: String? = null

    /**
     * 金币/现金  nodeReward 类型
     */
    var rewardType: String? = null

    /**
     * 奖励文本 如200金币or0.02费
     */
    var showReward: String? = null

    /**
     * 奖品    200/0.02
     */
    var reward: Int? = 0

    /**
     * 节点状态 0待完成；1可领取；2已领取；
     */
    var status: Int? = 0

    /**
     * 前端类型   0代表普通；1代表大红包类型
     */
    var itemType: Int = 0
    /**
     * These three flags have no comments of their own; isBig and isOpeningItem start false, and
     * needCountdowan starts true.
     */
    var isBig: Boolean = false
    var isOpeningItem: Boolean = false
    var needCountdowan = true

    /**
     * Prints every field, including the three flags above.
     */
    override fun toString(): String {
        return "TenRedPacketItem(nodeID=$nodeID, nodeName=$nodeName, rewardType=$rewardType, showReward=$showReward, reward=$reward, status=$status, itemType=$itemType, isBig=$isBig, isOpeningItem=$isOpeningItem, needCountdowan=$needCountdowan)"
    }


    companion object {
        const val serialVersionUID: Long = -42
    }
}
