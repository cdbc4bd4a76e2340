/*
 * Passes the outcome of a withdrawal application to a WithdrawListener, calling onFail on network
 * failure or an unparseable body.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/// 申请提现 Callback
class WithdrawResponseCallback(private val callback: WithdrawListener) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val fmt = "requestWithdraw onFailure error! "
        Logger.error("WithdrawDAO", String.format(fmt, e))
        callback.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        val responseText = response.body()?.string()
        val bean = JsonUtils.fromJson(responseText, WithdrawResultBean::class.java)
        // Any parsed bean counts as success whatever its code, so the listener has to inspect the
        // result itself.
        val success = bean!=null
        Logger.info("WithdrawDAO", String.format("requestWithdraw onResponse " + bean?.data))
        if (success) {
            callback.onSuccess(bean!!)
        } else {
            callback.onFail()
        }
    }
}
