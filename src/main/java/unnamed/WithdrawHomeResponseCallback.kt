/*
 * Passes the outcome of the withdrawal-home request to a WithdrawHomeListener, calling onFail on
 * network failure or when parsing fails.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHomeBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/// 提现首页 Callback
class WithdrawHomeResponseCallback(private val callback: WithdrawHomeListener) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val fmt = "requestHome onFailure error! "
        Logger.error("WithdrawDAO", String.format(fmt, e))
        callback.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        val responseText = response.body()?.string()
        val bean = JsonUtils.fromJson(responseText, WithdrawHomeBean::class.java)
        // Only the code is checked here, not data, so onSuccess can receive a bean whose data is
        // empty.
        val success = bean!=null && bean.code == 200001
        Logger.info("WithdrawDAO", String.format("requestHome onResponse " + bean?.data))
        if (success) {
            callback.onSuccess(bean!!)
        } else {
            callback.onFail()
        }
    }
}
