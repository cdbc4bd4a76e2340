package unnamed;

/**
 * How the user came back to a page, and the intent actions that tell where a page was opened
 * from.
 */
public class ExitFlags {

    public static final String ACTION_PUSH = "action.com.ifeng.news2.push";
    public static final String ACTION_REDIRECT = "action.com.ifeng.news2.redirect";

    /** Set when the user returns from the font size page. */
    public static volatile boolean backFromSetting;
    /** Set when the user left the night mode page with back. */
    public static volatile boolean backPressed;

    public static boolean isPushAction(String action) {
        return ACTION_PUSH.equals(action);
    }

    /** Opened from outside (push or a redirect), so back has to bring the home screen up. */
    public static boolean isHomeAlive(String action) {
        return isRedirectAction(action);
    }

    /** Opened from outside (push or another app), so back leads to the home screen. */
    public static boolean isRedirectAction(String action) {
        return ACTION_REDIRECT.equals(action) || isPushAction(action);
    }
}
