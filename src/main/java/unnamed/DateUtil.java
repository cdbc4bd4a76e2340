package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server sends them (unix seconds, or "yyyy-MM-dd HH:mm:ss" text) turned into
 * display text.
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** A unix time in seconds with the given pattern. */
    public static String formatTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * A unix time in seconds relative to now: "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", else
     * "MM-dd" this year or "yyyy-MM-dd" before.
     */
    public static String formatTime(long seconds) {
        long now = System.currentTimeMillis();
        long millis = seconds * 1000;
        long diff = (now - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (isSameDay(now, millis)) {
            return diff / 3600 + "小时前";
        } else if (isSameDay(now - 86400000L, millis)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        }
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis);
        String pattern = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) ? "MM-dd" : DATE_FORMAT;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Seconds left as "HH:mm:ss". */
    public static String formatCountdown(long seconds) {
        long s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    public static boolean isSameDay(long millisA, long millisB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millisA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millisB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A server time text in the given pattern; unreadable text is returned as it is. */
    public static String formatDate(String serverTime, String pattern) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(serverTime);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /** The item's update time relative to now, "" when it has none. */
    public static String getDisplayTime(ChannelItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getUpdateTime())) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(item.getUpdateTime());
            return formatTime(date.getTime() / 1000);
        } catch (ParseException e) {
            return item.getUpdateTime();
        }
    }
}
