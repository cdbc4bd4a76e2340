/*
 * Writes errors to HttpReportLogUtil's log, either as a typed CustomError with a message or as
 * text built from a Throwable.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.util.logreport.CustomError;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;

/**
 * Puts client errors into the log report.
 */
public class ErrorReporter {
    public static void report(String message, CustomError error) {
        HttpReportLogUtil.INSTANCE.record(error, message);
    }

    public static void report(Context context, Throwable throwable) {
        // Gives e.g. "java.io.IOException: timeout in MainActivity"; a null context drops the " in
        // ..." part.
        HttpReportLogUtil.INSTANCE.record(throwable.getClass().getName() + ": " + throwable.getMessage()
                + (context == null ? "" : " in " + context.getClass().getSimpleName()));
    }
}
