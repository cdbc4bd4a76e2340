package unnamed

/**
 * The ecpm of the last rewarded video that gave its reward; requests that depend on it send it
 * along. 0 until a video has rewarded.
 */
object EcpmCache {

    @Volatile
    private var ecpm = 0.0

    @JvmStatic
    fun setEcpm(value: Double) {
        ecpm = value
    }

    @JvmStatic
    fun getEcpm(): Double = ecpm
}
