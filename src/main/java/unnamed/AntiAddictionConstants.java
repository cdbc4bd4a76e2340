package unnamed;

/**
 * Teen mode's limits.
 */
public class AntiAddictionConstants {
    /** Daily use allowed in teen mode: 40 minutes. */
    public static final long TOTAL_SECONDS = 40 * 60;
}
