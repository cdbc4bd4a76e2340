package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the debug log files: names start with "yyyy-MM-dd HH:mm:ss" (20 characters with
 * the separator).
 */
public class DateFormats2 {

    public static final SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat dateFormat = dateTime;
    public static final SimpleDateFormat format = dateTime;

    public static String format(long millis) {
        synchronized (dateTime) {
            return dateTime.format(new Date(millis));
        }
    }
}
