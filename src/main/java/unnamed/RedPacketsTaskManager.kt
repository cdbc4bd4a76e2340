/*
 * Builds and sends the signed GET request for the ten red packets task list, and hands the
 * listener to a RedPacketsCallback that receives the reply.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.consts.BizType
import com.tortemex.news2.video_module.utils.UserUtils

object RedPacketsTaskManager {

    var requesting: Boolean = false

    var completed: Boolean = false

    fun requestTenRedPacketsList(listener: RedPacketsListener?) {

        // Logged-out users get no request and no listener callback, and requesting stays
        // unchanged.
        if (!UserUtils.isLogin()) {
            return
        }

        val items = JSONObject()
        items["taskKey"] = "lasting_ten_redpackets"

        val paramMap: HashMap<String, String> = HashMap()
        paramMap["bizType"] = BizType.GET_TASK_3.value
        paramMap["bizData"] = items.toJSONString()

        var url = AdvertParamsSigner.buildUrlWithParams(
            Config.REWARD_TEN_RED_PACKETS_LIST,
            paramMap
        )
        Logger.debug("TenRedPacketsDAO", "requestTenRedPacketsList ......")
        // Set just before sending; RedPacketsCallback resets it on both success and failure.
        requesting = true
        HttpClient.getInstance().asyncGet(url, RedPacketsCallback(listener))
    }


}
