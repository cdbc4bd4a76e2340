package unnamed;

/**
 * Whether the splash ad may shrink into its place on the main screen when it closes.
 */
public class SplashAnimConfig {
    public static boolean disabled = false;
}
