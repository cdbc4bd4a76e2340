package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class SignItem : Serializable {
    companion object {
        private const val serialVersionUID = -101L
    }

    var nodeName: String? = null    //节点名称: ”第一天“
    /**
     * Takes the Sign.SIGN_STATUS_* constants as values.
     */
    var status = 0                  //状态  0未到，1可打卡，2已打卡，3补签
    var date: String? = null        //节点时间
    var motivation = 0              //0未达到激励节点 ，达到的 截取单位数字，比如8天 就为8
    var localItemType = 0           //自定义的类型，0: 默认 1: 激励

    //红包奖励
    var reward = 0                  //1：表示要显示红包，此时顶部文字必显示并显示对应奖励；0：这里就传0，不显示红包，顶部文字显示“签到”
    var largeAmountMark = 0         //1：表示要显示大额马克 ；0：不显示大额马克；
    var topText: String? = null     //顶部文字，显示在红包上，最多三个字。典型的短期，我们要传1元 金币奖励：显示100
    /**
     * A string flag, so compare it with "1" and not with the Int 1.
     */
    var showReward: String? = null  //1：显示底部奖励文案


    //进度条奖励
    var motivationReward:String? = null
}
