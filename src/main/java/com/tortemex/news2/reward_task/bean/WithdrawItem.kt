/*
 * Describes one withdraw option in a list: display texts, the coin cost, the remaining count, a
 * hint, an optional task component, and an isSelected flag that defaults to false.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 描述：提现页面列表数据
 * */
class WithdrawItem : Serializable {
    /**
     * 提现任务组件
     * */
    var component: WithdrawTaskBean? = null

    /**
     * 提现配置项
     * */
    var type: String? = ""

    /**
     * 提现金额
     * */
    var amount_text: String? = ""

    /**
     * 阅读币数量
     * */
    var pay_amount: Int = 0

    /**
     * 可提现次数
     * */
    var left_count: Int = 0

    /**
     * 剩余, 60次
     * */
    var remaining: String? = ""

    /**
     * 下次探到豪阅拟额100以上红包
     * */
    var task_hint: String? = ""

    /**
     * 选中状态
     * */
    var isSelected: Boolean = false

    /**
     * Fixed version id keeps earlier serialized items readable.
     */
    companion object {
        private const val serialVersionUID = -1652864508L
    }
}
