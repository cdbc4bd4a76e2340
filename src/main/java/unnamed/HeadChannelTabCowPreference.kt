package unnamed

/**
 * The headline channel bar's remote style (the "cow" config): dumpLog writes what was applied to
 * the debug log.
 */
object HeadChannelTabCowPreference {

    @JvmStatic
    fun dumpLog(tag: String, message: String) {
        Logger.debug(tag, message)
    }
}
