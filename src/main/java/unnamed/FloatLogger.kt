package unnamed

/**
 * The float windows' log.
 */
object FloatLogger {
    const val TAG = "EasyFloat"

    fun logError(msg: String) {
        Logger.error(TAG, msg)
    }
}
