package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A figure of an animation that lives for a while: where it stands and the bitmaps it is drawn
 * with (elements), laid out again by each update.
 */
public abstract class BaseSprite {

    public final long expectedLifeSpan;
    public int xPosition;
    public int yPosition;
    public List<BitmapCanvas> elements = new ArrayList<>();

    public BaseSprite(long expectedLifeSpan) {
        this.expectedLifeSpan = expectedLifeSpan;
    }

    /** Drops the bitmaps of the last layout. */
    public void reset() {
        elements = new ArrayList<>();
    }

    public void setPosition(int xPosition, int yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    public abstract void update(int xPosition, int yPosition, DigitBitmaps digitBitmaps, int divisor);

    public abstract boolean needsRedraw();

    public abstract int getType();
}
