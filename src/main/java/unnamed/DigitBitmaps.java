package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The pictures a like-combo score is drawn with: one per digit, and one per state of the combo
 * (a disc whose colour grows warmer with the score). They are drawn once at the given height.
 */
public class DigitBitmaps {
    public static final int[] STATE_COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336};

    public final int height;
    public final Bitmap[] digits = new Bitmap[10];
    public final Bitmap[] states = new Bitmap[STATE_COLORS.length];

    public DigitBitmaps(int height) {
        this.height = Math.max(1, height);
    }

    public Bitmap getDigitBitmap(int digit) {
        int index = Math.max(0, Math.min(9, digit));
        if (digits[index] == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(STATE_COLORS[STATE_COLORS.length - 1]);
            paint.setFakeBoldText(true);
            paint.setTextSize(height);
            String text = String.valueOf(index);
            int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawText(text, 0, height - paint.descent(), paint);
            digits[index] = bitmap;
        }
        return digits[index];
    }

    public Bitmap getStateBitmap(int state) {
        int index = Math.max(0, Math.min(STATE_COLORS.length - 1, state));
        if (states[index] == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(STATE_COLORS[index]);
            Bitmap bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawCircle(height / 2f, height / 2f, height / 2f, paint);
            states[index] = bitmap;
        }
        return states[index];
    }
}
