/*
 * Runs a one-off VIP status check over the network and passes the parsed result to a broadcast
 * helper. requestVipStatus builds the request, using a login-aware URL when a user is logged in,
 * and hands it to the app's shared network client. StatusLoadListener receives the parsed bean,
 * and only a non-null result is passed on to CheckNowVIPStatusBroadcast.
 */
package com.tortemex.news2

import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import com.tortemex.news2.util.CheckNowVIPStatusBroadcast
import kotlin.LazyThreadSafetyMode
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.LoadCallback
import unnamed.NetworkUtil
import unnamed.UrlUtil
import unnamed.UserManager

class VIPCheckNowManager {

    companion object {
        /**
         * One shared instance, created on first access under a lock so concurrent first callers
         * all get the same object.
         */
        val instance: VIPCheckNowManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VIPCheckNowManager()
        }
    }

    /**
     * When offline this returns without sending anything, so no listener is notified at all.
     */
    fun requestVipStatus(){
        //检查网络
        if(!NetworkUtil.isNetworkAvailable()){
            return
        }

        val manager: StatusLoadListener = StatusLoadListener()
        val dataRequest = DataRequest(
            if (UserManager.getInstance().isLogin()) UrlUtil.buildLoginUrl(Config.VIP_CHECK_URL) else UrlUtil.buildUrl(
                Config.VIP_CHECK_URL
            ),manager,UserCenterAdBean::class.java,BeanParsers.userCenterAdParser(),DataRequest.LOAD_NETWORK,false
        )
        IfengNewsApp.getNetworkClient().execute(dataRequest)
    }

    class StatusLoadListener() : LoadCallback<UserCenterAdBean?> {
        override fun loadComplete(context: DataRequest<*, *, UserCenterAdBean?>) {
            val bean = context.getResult()
            if (bean != null) {
                // Null results are dropped, and the failure and post-execute hooks do nothing, so
                // subscribers hear only about parsed successes.
                CheckNowVIPStatusBroadcast.instance.notifyStatus(bean)
            }
        }

        override fun postExecut(request: DataRequest<*, *, UserCenterAdBean?>?) {

        }

        override fun loadFail(request: DataRequest<*, *, UserCenterAdBean?>?) {

        }
    }
}
