package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the list pages, and the conversions between times, texts and seconds.
 */
public class DateFormats {

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat updateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat titleFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat headerFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
    public static final SimpleDateFormat headerParseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat commentTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return now();
    }

    /** The Chinese name of a Calendar.DAY_OF_WEEK value. */
    public static String weekdayName(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return WEEKDAYS[dayOfWeek - Calendar.SUNDAY];
    }

    /** The weekday name of a "yyyy-MM-dd" date, "" when it cannot be read. */
    public static String weekdayNameOf(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(headerParseFormat.parse(date));
            return weekdayName(c.get(Calendar.DAY_OF_WEEK));
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    public static boolean isToday(long millis) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Relative time of a unix time in seconds given as text: "刚刚", "N分钟前", "N小时前", else the
     * date. Unreadable text is returned as it is.
     */
    public static String formatTime(String seconds) {
        long s;
        try {
            s = Long.parseLong(seconds.trim());
        } catch (RuntimeException e) {
            return seconds;
        }
        long diff = System.currentTimeMillis() / 1000 - s;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        return TIME_FORMAT.format(new Date(s * 1000));
    }

    /** The day of month of a "yyyy-MM-dd" date. */
    public static String formatDay(String date) {
        String[] parts = TextUtils.isEmpty(date) ? new String[0] : date.split("-");
        return parts.length >= 3 ? String.valueOf(TimeUtil.parseInt(parts[2])) : "";
    }

    /** The month of a "yyyy-MM-dd" date. */
    public static String formatMonth(String date) {
        String[] parts = TextUtils.isEmpty(date) ? new String[0] : date.split("-");
        return parts.length >= 2 ? String.valueOf(TimeUtil.parseInt(parts[1])) : "";
    }

    /** Seconds in a duration text ("mm:ss", "h:mm:ss" or seconds). */
    public static int formatDuration(String duration) {
        return TimeUtil.parseSeconds(duration);
    }

    public static int parseSeconds(String duration) {
        return TimeUtil.parseSeconds(duration);
    }

    /** Hours, minutes and seconds, each two digits. */
    public static String[] splitCountdown(int seconds) {
        int s = Math.max(seconds, 0);
        return new String[]{two(s / 3600), two(s % 3600 / 60), two(s % 60)};
    }

    /** "hh:mm:ss". */
    public static String parseTimeSecsToHMS(int seconds) {
        String[] p = splitCountdown(seconds);
        return p[0] + ":" + p[1] + ":" + p[2];
    }

    public static String two(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /**
     * Whether the system would still explain the permission, that is, the user has not chosen
     * "don't ask again".
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
