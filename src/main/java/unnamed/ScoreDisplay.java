/*
 * Sprite that shows a running score as digit bitmaps followed by a state bitmap. Each update
 * resets the sprite, moves it, adds one to score and rebuilds elements through layoutDigits.
 * layoutDigits picks a display state from the score range and shifts x by an offset from that
 * state and divisor. It then lays the digits right to left, ending at the shifted x. DigitSprite
 * holds each bitmap and gets its vertical position later, in zoomAt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tortemex.news2.IfengNewsApp;

import java.util.ArrayList;
import java.util.List;

public class ScoreDisplay extends BaseSprite {

    /**
     * Starts at 1 and update increments before layout, so the first drawn score is 2 unless
     * setScore changes it.
     */
    public int score = 1;
    /**
     * Pixel sizes converted from dp when the class loads, which needs the application instance;
     * the offsets below derive from them.
     */
    public static int smallGap = ScreenUtil.dpToPx(IfengNewsApp.requireInstance(), 2.0F);
    public static int mediumGap = ScreenUtil.dpToPx(IfengNewsApp.requireInstance(), 5.0F);
    public static int unitSize = ScreenUtil.dpToPx(IfengNewsApp.requireInstance(), 10.0F);
    /**
     * offsetOne is 25 dp and offsetSeven is 70 + 5 + 2 = 77 dp, each in pixels.
     */
    public static int offsetOne = mediumGap * 5;
    public static int offsetThree = 3 * unitSize;
    public static int offsetFive = 5 * unitSize;
    public static int offsetSix = 6 * unitSize; // 竖直方向的offset
    public static int offsetSeven = 7 * unitSize + mediumGap + smallGap;

    public ScoreDisplay(long expectedLifeSpan) {
        super(expectedLifeSpan);
    }

    public static int getOffsetSix() {
        return offsetSix;
    }

    @Override
    public void update(int xPosition, int yPosition, DigitBitmaps digitBitmaps, int divisor) {
        reset();
        setPosition(xPosition, yPosition);
        incrementScore();
        elements = layoutDigits(xPosition, yPosition, digitBitmaps, divisor);
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }

    public final void incrementScore() {
        score += 1;
    }

    public List<BitmapCanvas> layoutDigits(int xPosition, int yPosition,
                                                   DigitBitmaps digitBitmaps, int divisor) {
        List<BitmapCanvas> digitSprites = new ArrayList<BitmapCanvas>();

        int displayState = -1;
        // States: 0 below 20, 1 for 20 to 39, 2 for 40 to 665, 3 for 666 to 998; 999 and above
        // gets no state and an empty list. A score of 0 or below falls in state 0 and draws only
        // the state bitmap, because the digit loop needs a positive value.
        if (score < 20) {
            displayState = 0;
        } else if (20 <= score && score < 40) {
            displayState = 1;
        } else if (40 <= score && score < 666) {
            displayState = 2;
        } else if (666 <= score && score < 999) {
            displayState = 3;
        }

        if (displayState == -1) {
            return digitSprites;
        }

        // 通过divisor把数字减小几个尺寸
        xPosition -= getDigitOffset(displayState, divisor);

        int digit;
        int workingScore = score;
        int totalWidth = 0;
        // Digits come off least significant first, each placed left of the previous; for score 25
        // with 10 px digits and a shifted x of 100, the 5 sits at 90 and the 2 at 80.
        while (workingScore > 0) {
            digit = workingScore % 10;
            workingScore = workingScore / 10;
            Bitmap digitBitmap = digitBitmaps.getDigitBitmap(digit);
            totalWidth += digitBitmap.getWidth();
            digitSprites.add(new DigitSprite(digitBitmap,
                    xPosition - totalWidth));
        }

        Bitmap dot = digitBitmaps.getStateBitmap(displayState);
        // The state bitmap starts at the shifted x, right after the last digit's right edge.
        digitSprites.add(new DigitSprite(dot, xPosition));
        return digitSprites;
    }

    /**
     * Divisor 1 gives each state's largest shift. For states 1 and 2, divisor 0 gives unitSize and
     * other values give 0. In state 3, divisor -1 returns -mediumGap, moving x right, and other
     * values give offsetThree.
     */
    public final int getDigitOffset(int state, int divisor) {
        if (state == 0) {
            return divisor == 1 ? offsetOne : 0;
        } else if (state == 1 || state == 2) {
            return divisor == 1 ? offsetFive : divisor == 0 ? unitSize : 0;
        } else if (state == 3) {
            return divisor == 1 ? offsetSeven : divisor == -1 ? -mediumGap : offsetThree;
        }

        return 0;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public static class DigitSprite implements BitmapCanvas {
        public Bitmap bitmap;
        public int x;
        public int y;
        public Matrix matrix;

        public DigitSprite(Bitmap bitmap, int x) {
            this.bitmap = bitmap;
            this.x = x;
            matrix = new Matrix();
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public Matrix getMatrix() {
            return matrix;
        }

        @Override
        public Paint getPaint() {
            return null;
        }

        @Override
        public void zoomAt(int mZoomedWidth, int mZoomedHeight, double mScrollSpeed) {
            // Centres the bitmap vertically on a line offsetSix above the zoomed height; y is
            // recomputed on every call, and the matrix translation is the sprite's only placement.
            y = mZoomedHeight - getOffsetSix() - bitmap.getHeight() / 2;
            matrix.setTranslate(x, y);
        }
    }
}
