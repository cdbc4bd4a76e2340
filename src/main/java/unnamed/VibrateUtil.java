/*
 * Runs a one-shot vibration for a given number of milliseconds, and does nothing without a
 * context, a positive duration or a vibrator.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short vibrations.
 */
public class VibrateUtil {

    public static void vibrate(Context context, int millis) {
        if (context == null || millis <= 0) {
            return;
        }
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null || !v.hasVibrator()) {
            return;
        }
        // API 26 and later take a one-shot effect at default strength; older releases take the
        // plain millisecond call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(millis);
        }
    }
}
