/*
 * Passes the outcome of the withdrawal-history request to a WithdrawHistoryListener. A network
 * failure calls onFail. Otherwise the body is parsed as WithdrawHistoryBean.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/// 提现历史 Callback
class WithdrawHistoryResponseCallback(private val callback: WithdrawHistoryListener) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val fmt = "requestHistory onFailure error! "
        Logger.error("WithdrawDAO", String.format(fmt, e))
        callback.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        val responseText = response.body()?.string()
        val bean = JsonUtils.fromJson(responseText, WithdrawHistoryBean::class.java)
        // Success needs all three conditions: the body parsed, code equals 200001, and EmptyUtils
        // reports data as non-empty.
        val success = bean!=null && bean.code == 200001 && EmptyUtils.isNotEmpty(bean.data)
        Logger.info("WithdrawDAO", String.format("requestHistory onResponse " + bean?.data))
        if (success) {
            callback.onSuccess(bean!!)
        } else {
            callback.onFail()
        }
    }
}
