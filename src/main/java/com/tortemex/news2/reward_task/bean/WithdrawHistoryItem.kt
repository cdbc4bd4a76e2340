/*
 * Holds one withdrawal history record as a Serializable bean. It carries the amount text, the coin
 * count, a status code and three nullable time strings. The status code is read against the
 * STATUS_ constants below, and its default of 0 matches none of them.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 描述：提现历史item
 */
class WithdrawHistoryItem : Serializable {

    /**
     * 提现金额
     */
    var amount: String? = ""

    /**
     * 提现金币
     */
    var reward: Int = 0

    /**
     * 提现状态  1:失败 2:进行中 3：成功
     */
    var status: Int = 0

    /**
     * 提交申请时间
     */
    var created_at: String? = null

    /**
     * 到账时间
     */
    var change_time: String? = null

    /**
     * 操作时间
     */
    var trade_time: String? = null

    /**
     * Prints all six fields, so any new field has to be added here to appear in logs.
     */
    override fun toString(): String {
        return "WithdrawHistoryItem(amount=$amount, reward=$reward, status=$status, created_at=$created_at, change_time=$change_time, trade_time=$trade_time)"
    }

    companion object {
        /**
         * Changing this fixed id makes earlier serialized instances fail to deserialize.
         */
        private const val serialVersionUID = -999208940L

        /**
         * 提现失败
         */
        const val STATUS_FAIL = 1

        /**
         * 提现进行中
         */
        const val STATUS_GOING = 2

        /**
         * 提现到账
         */
        const val STATUS_SUCCESS = 3
    }
}
