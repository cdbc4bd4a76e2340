package unnamed

/**
 * Values shared by the reward pages. verifySec is how long, in seconds, a task video must have
 * been watched before its reward is asked for; 0 means the pages' default.
 */
object CommonInfoManager {
    var verifySec: Int = 0
}
