/*
 * Draws a 120-pixel round avatar for a name: a disc coloured by the trimmed name's hash, with the
 * name's first character in white on it; one lazily made instance is shared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Draws a stand-in head for a name without a picture: the name's first character, white, on a
 * coloured disc chosen by the name.
 */
public class LetterAvatarProvider {
    public static final int SIZE = 120;
    public static final int[] COLORS = {0xFF5B8DEF, 0xFFF5A623, 0xFF7ED321, 0xFFE86452, 0xFF9B59B6};

    public static LetterAvatarProvider instance;

    public static LetterAvatarProvider getInstance() {
        if (instance == null) {
            instance = new LetterAvatarProvider();
        }
        return instance;
    }

    public Bitmap createAvatar(String name) {
        String text = TextUtils.isEmpty(name) ? "" : name.trim();
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Math.abs keeps the index non-negative, e.g. hash -7 gives 7 % 5 = 2; an empty name
        // hashes to 0, so it gets the first colour.
        paint.setColor(COLORS[Math.abs(text.hashCode()) % COLORS.length]);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the glyph's
            // vertical middle on the centre.
            float baseline = SIZE / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text.substring(0, text.offsetByCodePoints(0, 1)), SIZE / 2f, baseline, paint);
        }
        return bitmap;
    }
}
