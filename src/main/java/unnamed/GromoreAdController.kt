/*
 * Starts the ad SDK once per process: init registers the app credentials, starts the SDK and marks
 * itself done only after both steps succeed.
 */
package unnamed

import android.content.Context
import com.anythink.core.api.ATSDK
import com.tortemex.news2.Config

object GromoreAdController {

    private var isInit = false

    @JvmStatic
    fun init(context: Context) {
        val start = System.currentTimeMillis()
        Logger.info("GromoreAdSDKController", "gromore init start")
        if (isInit) return
        try {
            initAdSdk(context)
            ATSDK.start()
            // Set only on success, so an exception leaves a later call free to try again.
            isInit = true
            Logger.info("GromoreAdSDKController", "gromore init end")
        } catch (e: Exception) {
            Logger.error("GromoreAdSDKController", "sdk init error", e)
        }
    }

    private fun initAdSdk(context: Context) {
        ATSDK.init(context, Config.appId, Config.appSecret)
        ATSDK.setWXAppId("YOUR_WX_APP_ID")
        ATSDK.setNetworkLogDebug(false)
    }

}
