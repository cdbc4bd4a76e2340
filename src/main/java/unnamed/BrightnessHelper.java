package unnamed;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Reads and sets the brightness of an activity's window, for the player's brightness gesture.
 * The window's own value is -1 while it follows the system setting (0..255).
 */
public class BrightnessHelper {

    public final Activity activity;

    public BrightnessHelper(Activity activity) {
        this.activity = activity;
    }

    public Window getWindow() {
        return activity == null ? null : activity.getWindow();
    }

    public float getWindowBrightness() {
        Window window = getWindow();
        return window == null ? -1 : window.getAttributes().screenBrightness;
    }

    /**
     * The system brightness, 0..255; the maximum when it cannot be read.
     */
    public int getSystemBrightness() {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return ScreenUtil.getMaxBrightness();
        }
    }

    /**
     * Sets the window's brightness, 0..1; the system setting is left alone.
     */
    public void setBrightness(float brightness) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }
}
