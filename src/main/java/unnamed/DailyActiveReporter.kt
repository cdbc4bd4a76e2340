package unnamed

import com.tortemex.news2.util.StatisticUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reports the app as active once a calendar day: the first start of a day queues an "active"
 * record (with the number of opens that day) for the statistics upload; later starts that day
 * report nothing.
 */
object DailyActiveReporter {

    const val KEY_REPORT_DAY = "daily_active_report_day"

    fun report() {
        val context = StorageDirs.app() ?: return
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        if (today == SharedPrefs.getStringPref(context, KEY_REPORT_DAY, "")) {
            return
        }
        StatisticUtil.record("active", "day=$today&open=${DeviceUtil2.getDailyOpenCount(context)}")
        SharedPrefs.putStringPref(context, KEY_REPORT_DAY, today)
    }
}
