package unnamed

/**
 * Whether a channel list may open the full-screen insert ad its list data carries.
 */
object InsertAdSwitch {

    var switchOn = true

    fun isEnabled(): Boolean = switchOn
}
