package com.tortemex.news2.reward_task.bean

/*
    {
        "pageRange": ["1001", "1002", "1003", "1004", "1005"],
        "insId": "1xxxx"
    }
 */
data class LimitedTimeBenefitsBean(
    val pageRange: List<String>? = null,
    val insId: String = ""
)
