/*
 * Each level method turns the tag into text with tagOf and the message with textOf before calling
 * android.util.Log. The short and alternate names forward to those level methods, so a change to
 * the tag or text rules takes effect in one place.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log front end. A tag may be a string or any object, whose class name is then used;
 * messages go to android.util.Log at the level each method names.
 */
public class Logger {

    public static final String DEFAULT_TAG = "ifeng";

    /**
     * A null tag gives "ifeng", and a String or other CharSequence is used as it is. Any other
     * object gives its simple class name, so an instance of a class named MainActivity logs under
     * "MainActivity".
     */
    public static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof CharSequence) {
            return tag.toString();
        }
        return tag.getClass().getSimpleName();
    }

    public static String textOf(Object msg) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        return String.valueOf(msg);
    }

    public static void verbose(Object tag, Object msg) {
        Log.v(tagOf(tag), textOf(msg));
    }

    public static void debug(Object tag, Object msg) {
        Log.d(tagOf(tag), textOf(msg));
    }

    public static void d(Object tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(Object tag, Object msg) {
        debug(tag, msg);
    }

    public static void devLog(Object tag, Object msg) {
        debug(tag, msg);
    }

    public static void info(Object tag, Object msg) {
        Log.i(tagOf(tag), textOf(msg));
    }

    public static void i(Object tag, Object msg) {
        info(tag, msg);
    }

    public static void warn(Object tag, Object msg) {
        Log.w(tagOf(tag), textOf(msg));
    }

    public static void w(Object tag, Object msg) {
        warn(tag, msg);
    }

    public static void warning(Object tag, Object msg) {
        warn(tag, msg);
    }

    public static void error(Object tag, Object msg) {
        Log.e(tagOf(tag), textOf(msg));
    }

    public static void error(Object tag, Object msg, Throwable tr) {
        // Passing the throwable on lets Log add its stack trace to the entry.
        Log.e(tagOf(tag), textOf(msg), tr);
    }

    public static void e(Object tag, Object msg) {
        error(tag, msg);
    }

    public static void logError(Object tag, Object msg) {
        error(tag, msg);
    }

    public static void exception(Object tag, Object msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logException(Object tag, Object msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
