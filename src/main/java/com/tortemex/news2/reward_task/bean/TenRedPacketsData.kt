package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * notCompletedTimes is stored, not computed; nothing here keeps it equal to totalTimes minus
 * completedTimes.
 */
class TenRedPacketsData : Serializable {

    /**
     * Task ID
     */
    var taskId: String? = null

    /**
     * Task Identities
     */
    var taskKey: String? = null

    /**
     * Task name
     */
    var taskName: String? = null

    /**
     * task group
     * number:1预警任务; 只有阅读文章  2普通任务;广告苹果和字节, 目前会同时启动一个任务 3一次性任务;只有看广告 4大红包任务
     */
    var taskGroup: Int? = 0

    /**
     * 0：普通任务
     * 1：SDK任务
     */
    var type: Int? = 0

    /**
     * cycle    String  周期
     * day：天
     * week：周
     * month：月
     */
    var cycle: String? = null

    /**
     * interval  间隔属性，如果interval为1，表示完成任务后隔一天才能再次做这个任务，即隔日任务
     */
    var interval: Int? = 0

    /**
     * 总数
     */
    var totalTimes: Int? = 0

    /**
     * 完成数
     */
    var completedTimes: Int? = 0

    /**
     * 未完成数
     */
    var notCompletedTimes: Int? = 0

    /**
     * 节点的描述  每一个节点都有一个四位数的奖励
     */
    var todayShowReward: String? = null

    /**
     * 任务节点列表
     */
    var rewardList: ArrayList<TenRedPacketItem>? = null



    /**
     * This includes rewardList, so each item's toString runs as well, and long lists give long
     * strings.
     */
    override fun toString(): String {
        return "TenRedPacketsData(taskId=$taskId, taskKey=$taskKey, taskName=$taskName, taskGroup=$taskGroup, type=$type, cycle=$cycle, interval=$interval, totalTimes=$totalTimes, completedTimes=$completedTimes, notCompletedTimes=$notCompletedTimes, todayShowReward=$todayShowReward, rewardList=$rewardList)"
    }


    /**
     * Changing this value breaks deserialization of instances written with the old one.
     */
    companion object {
        const val serialVersionUID: Long = -68005736924358
    }
}
