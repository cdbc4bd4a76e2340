/*
 * Takes a player callback and does nothing with it, because the method body is empty.
 */
package unnamed;

public final class CallbackNoOpUtils {
    public static void ignoreCallback(CustomMediaPlayer.PlayerCallback playerCallback) {
    }
}
