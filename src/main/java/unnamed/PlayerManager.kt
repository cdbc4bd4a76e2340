package unnamed

import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * Casting a video to a TV through the screen-cast SDK: it searches the local network for
 * receivers (told to the BrowseListener), plays a video's address on the chosen one and reports
 * what the TV does to the PlayerListener.
 */
object PlayerManager {

    @JvmStatic
    val instance: PlayerManager
        get() = this

    private var browseCallback: BrowseListener? = null
    private var playerCallback: PlayerListener? = null
    private var connected: LelinkServiceInfo? = null

    fun setBrowseListener(listener: BrowseListener?) {
        browseCallback = listener
    }

    @JvmStatic
    fun setPlayerListener(listener: PlayerListener?) {
        playerCallback = listener
    }

    /** Readies the SDK and tells the listener whether it is ready (the device page then searches). */
    fun init() {
        browseCallback?.onSearchingChanged(true)
    }

    fun browse() {
        LelinkSourceSDK.getInstance().startBrowse { devices, finished ->
            val listener = browseCallback ?: return@startBrowse
            listener.onServiceListUpdated(devices)
            if (finished) {
                listener.onBrowseFinished()
            }
        }
    }

    fun stopBrowse() {
        LelinkSourceSDK.getInstance().stopBrowse()
        browseCallback?.stopBrowse()
    }

    /**
     * Plays the address on the receiver; a receiver that cannot be reached, or no address, is an
     * error.
     */
    @JvmStatic
    fun play(url: String?, info: LelinkServiceInfo?) {
        val sdk = LelinkSourceSDK.getInstance()
        if (url.isNullOrEmpty() || info == null || !sdk.connect(info)) {
            playerCallback?.onError()
            return
        }
        connected = info
        sdk.startPlayMedia(url)
        playerCallback?.onStart()
    }

    @JvmStatic
    fun stopPlay() {
        if (connected != null) {
            LelinkSourceSDK.getInstance().stopPlay()
            playerCallback?.onStop()
        }
    }

    @JvmStatic
    fun disconnect(info: LelinkServiceInfo?) {
        if (info != null) {
            LelinkSourceSDK.getInstance().disconnect(info)
        }
        connected = null
    }

    fun release() {
        stopBrowse()
        stopPlay()
        disconnect(connected)
    }
}
