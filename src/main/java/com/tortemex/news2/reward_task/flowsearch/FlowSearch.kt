/*
 * Requests a search configuration from the reward creative config endpoint and signs the query
 * with an MD5 of the device ID, the user ID and the current millisecond time. The request goes
 * through the shared HttpClient with a callback. On success the callback re-serialises the
 * returned object with fastjson, parses it into a SearchConfigBean and passes a non-null bean to
 * handleSearchConfig. Errors, null data and beans that fail to parse are only logged.
 */
package com.tortemex.news2.reward_task.flowsearch

import androidx.lifecycle.Lifecycle

import com.alibaba.fastjson.JSON
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.reward_task.OkDataCallback
import com.tortemex.news2.reward_task.bean.SearchConfigBean
import com.tortemex.news2.video_module.utils.UserUtils

import unnamed.DeviceUtil2
import unnamed.HttpClient
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.Md5Util
import unnamed.UrlBuilder

object FlowSearch {

    /** The object itself, for Java callers that reach it as FlowSearch.instance. */
    @JvmField
    val instance: FlowSearch = this

    fun requestSearchConfig(lifecycle: Lifecycle?) {
        val TAG = "FlowSearch"
        val baseUrl: String = Config.REWARD_CREATIVE_CONFIG //域名
        Logger.d(TAG, "getSearchConfig() called with: Thread.currentThread().name = " + Thread.currentThread().getName())
        val deviceId: String = DeviceUtil2.getDeviceId(IfengNewsApp.requireInstance())
        val userId = UserUtils.getUserId()
        val currentTime = System.currentTimeMillis()
        //设备ID + 用户ID + 毫秒时间
        val s: String = deviceId + userId + currentTime
        // The signature input joins the three values with no separators, so device "d1", user "u2"
        // and time 123 give md5("d1u2123"). The same currentTime value is then sent as the time
        // parameter, so the signed value and the sent value match.
        val sign: String = Md5Util.md5(s)
        // The token parameters are added first. Then userId, time, deviceid and sign are appended
        // to that URL as one extra query string.
        var getSearchConfigUrl: String = UrlBuilder.addParamsWithToken(baseUrl)
        getSearchConfigUrl = UrlBuilder.addExtraParams(null, getSearchConfigUrl, "userId=" + userId + "&time=" +
                currentTime + "&deviceid=" + deviceId + "&sign=" + sign)
        // 完整地址含token和签名,只打印基础地址
        Logger.i(TAG, " getSearchConfig()===url======>$baseUrl")
        HttpClient.getInstance().get(getSearchConfigUrl, object : OkDataCallback() {
            override fun onError(error: String) {
                Logger.d(TAG, "onRequestDataFail() called with: error = $error");
            }

            override fun onSuccess(data: Any?) {
                Logger.d(TAG, "onRequestDataSuccess() called with: data = $data");
                data?.let {
                    // The callback hands over an already decoded object, so it is turned back into
                    // a JSON string before it is parsed into the bean type.
                    var bean: SearchConfigBean? = JsonUtils.fromJson(JSON.toJSONString(data),
                            SearchConfigBean::class.java)
                    bean?.apply {
                        Logger.d(TAG, "onRequestDataSuccess() called with: bean= $bean");
                        handleSearchConfig(bean)
                    } ?: run {
                        Logger.d(TAG, "onRequestDataFail() called with: bean = $bean");
                    }

                }
            }
        })
    }

    fun handleSearchConfig(bean: SearchConfigBean) {
    }
}
