/*
 * Maps three business types to the string codes held in value.
 */
package com.tortemex.news2.reward_task.consts

enum class BizType(var value: String) {
    REWARD_1("1"),   //收益页面
    WITHDRAW_2("2"), //提现页面
    GET_TASK_3("3"),   //获取任务
    ;
}
