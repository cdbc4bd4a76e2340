package unnamed

/**
 * The app's name for a coroutine job: what a launch returns and cancel stops (the countdowns of
 * the reward pages).
 */
typealias CoroutineJob = kotlinx.coroutines.Job
