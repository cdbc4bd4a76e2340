package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 描述：提现任务组件
 * */
data class WithdrawTaskBean(
        val component_desc: String? = "",
        val component_title: String? = "",
        val task_list: List<TaskListBean>? = null
) : Serializable
