/*
 * Handles the reply to the red packet list request started by RedPacketsTaskManager, clearing its
 * shared requesting flag on every outcome before notifying the optional listener. A reply counts
 * as success only when the JSON parses, its code equals 200001 and data is present; a network
 * failure, an unparsable body or any other code reports failure.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class RedPacketsCallback(val listener: RedPacketsListener?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        RedPacketsTaskManager.requesting = false
        Logger.error(
            "TenRedPacketsDAO",
            String.format("requestTenRedPacketsList onFailure parse error!  %s", e)
        )
        listener?.onRequestRedPacketsListFail()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        RedPacketsTaskManager.requesting = false

        val bean: TenRedPacketsBean? = JsonUtils.fromJson(response.body()?.string(), TenRedPacketsBean::class.java)
        Logger.info("TenRedPacketsDAO", "requestTenRedPacketsList onResponse " + bean?.data)
        if (bean != null && 200001 == bean.code && bean.data != null) {
            listener?.onRequestRedPacketsListSuccess(bean)
        } else {
            listener?.onRequestRedPacketsListFail()
        }
    }


}
