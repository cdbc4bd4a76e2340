package unnamed

/**
 * Whether a bedding (fallback) task, the web task offered when no reward video is had, is under
 * way in this process.
 */
class BeddingStateManager {

    private var bedding = false

    fun isBedding(): Boolean = bedding

    fun setBedding(bedding: Boolean) {
        this.bedding = bedding
    }

    companion object {
        @JvmField
        val instance = BeddingStateManager()
    }
}
