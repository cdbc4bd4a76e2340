package unnamed;

/**
 * Whether the resident notification (search hot words in the notification bar) is offered; a
 * feature switch the client config may turn off.
 */
public class AliveSwitchUtil {
    public static final String KEY = "alive_notification_switch";

    public static boolean isEnabled() {
        return FeatureSwitch.isEnabled(KEY);
    }
}
