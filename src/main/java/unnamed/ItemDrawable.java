/*
 * Extends DrawableInfo with Drawable-style calls for size, bounds, opacity, color filtering and an
 * alpha limited to 0–255. It adds clear and drawItem, which draws given a Drawable, a Canvas and
 * an int, and returns a boolean.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

import javax.annotation.Nullable;

public interface ItemDrawable extends DrawableInfo {
    int getIntrinsicSize();

    void clear();

    void setBounds(Rect rect);

    int getOpacity();

    void setColorFilter(@Nullable ColorFilter colorFilter);

    boolean drawItem(Drawable drawable, Canvas canvas, int i);

    void setAlphaLevel(@IntRange(from = 0, to = 255) int i);
}
