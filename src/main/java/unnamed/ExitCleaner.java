package unnamed;

/**
 * Last step of the app's exit: clears the page-return flags of this run, so that a process that
 * survives the exit does not carry them into the next start.
 */
public class ExitCleaner {

    public static void clean() {
        ExitFlags.backFromSetting = false;
        ExitFlags.backPressed = false;
    }
}
