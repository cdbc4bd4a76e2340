/*
 * A Paint whose setAlpha clamps its argument to 0–255. Below Android R it writes the alpha by
 * rebuilding the color, which keeps the RGB part. Text locale changes are ignored.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class AlphaCompatPaint extends Paint {

    public AlphaCompatPaint() {
        super();
    }

    public AlphaCompatPaint(int flags) {
        super(flags);
    }

    /**
     * This constructor keeps Paint's default flags and only sets the transfer mode.
     */
    public AlphaCompatPaint(PorterDuff.Mode porterDuff) {
        setXfermode(new PorterDuffXfermode(porterDuff));
    }

    public AlphaCompatPaint(int flags, PorterDuff.Mode porterDuff) {
        super(flags);
        setXfermode(new PorterDuffXfermode(porterDuff));
    }

    /**
     * The body is empty, so any locale list passed in is discarded.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {

    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int argb = getColor();
            // The clamped alpha goes into the top byte and the low 24 bits of the current color
            // are kept. For example, a=300 with color 0x80FF0000 gives 0xFFFF0000.
            int rgb = GeometryUtils.clampInt(a, 0, 255) << 24 | argb & 0x00FFFFFF;
            setColor(rgb);
        } else {
            super.setAlpha(GeometryUtils.clampInt(a, 0, 255));
        }
    }
}
