package com.tortemex.news2.third_ad.gromore.bean

/**
 * Fields default to 0 or an empty string, never null.
 */
class EcpmBean {
    var reqBiddingType: Int = 0//竞价类型：1 bidding, 0加权
    /**
     * The meaning of this value depends on reqBiddingType, so read the two together.
     */
    var ecpm: String = ""//bidding时是获胜价格；瀑布流时是起始价格
    var channel: String = ""//	国内appid
    var subChannel: String = ""//	海外渠道号
    var slotID: String = ""//	代码位id
    var customData: String = ""// 服务器透传信息
    var customSdkName: String = ""// 直投或者代理流量展示对应的sdkName
    var abtestId: String = ""// abtest 场景化测试的ID，对应服务端获取场景化广告代码位的ID
    var levelTag: String = ""// 获取广告代码位的ID对应的分层标签
    var requestId: String = ""// 每次获取广告代码位的请求的唯一ID
    var scenarioId: String = ""// 场景化ID
    var segmentId: String = ""// 场景化对应的分层标签
    var subRitType: String = ""// 接口广告展示形式
    var adRitType: String = ""// 广告类型
    var adnName: String = ""// Adn平台名称（TT/GDT/…），参考：AdnNameConstant
    var currency: String = ""// 货币类型  美元(USD)/人民币（CNY）
    var showId: String = ""// 用于当前广告展示
    var country: String = ""// 国家信息
}
