package unnamed

import android.app.Activity
import android.app.Application

/**
 * Entry point the application registers at start; it hands the application to ActivityStack,
 * which then tracks the live activities, and counts the start.
 */
object ActivityTracker {

    fun register(application: Application) {
        ActivityStack.getInstance().attach(application)
        DeviceUtil2.recordDailyOpen(application)
    }

    fun currentActivity(): Activity? = ActivityStack.getInstance().currentActivity

    fun getCurrentActivity(): Activity? = currentActivity()
}
