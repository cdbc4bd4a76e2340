package unnamed;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps the app's crashes: once started (main process only), each uncaught exception of the main
 * thread is written to a file of its own in the crash log folder (LogPaths.dir, listed by the debug
 * page CrashLogActivity), named by its time. Every crash is handed to the crash SDK.
 */
public class CrashReporter {

    public static final String TAG = "CrashReporter";
    public static volatile boolean started;

    public static void init() {
        started = true;
    }

    public static void handleException(Thread thread, Throwable throwable) {
        CrashReport.postCatchedException(throwable);
        if (!started) {
            return;
        }
        File dir = new File(LogPaths.dir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The name starts with the 20 characters of the time that the crash log list reads.
        File file = new File(dir, DateFormats2.format(System.currentTimeMillis()) + " crash.log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + (thread == null ? "" : thread.getName()));
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Logger.error(TAG, "crash log not written: " + e);
        }
    }
}
