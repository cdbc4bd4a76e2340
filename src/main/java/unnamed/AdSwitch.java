package unnamed;

/**
 * Whether the ads inside channel lists (the pull-down ad and the float ad) are shown.
 */
public class AdSwitch {
    public static boolean enabled = true;
}
