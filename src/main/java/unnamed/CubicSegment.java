/*
 * The segment's start point is not stored here, only the two control points and the end.
 */
package unnamed;

import android.graphics.PointF;

/**
 * One cubic Bézier segment: two control points and the end point.
 */
public class CubicSegment {

    public final PointF firstControl;
    public final PointF secondControl;
    public final PointF end;

    /**
     * The given PointF objects are kept as they are, not copied, so changing one later also
     * changes this segment.
     */
    public CubicSegment(PointF firstControl, PointF secondControl, PointF end) {
        this.firstControl = firstControl;
        this.secondControl = secondControl;
        this.end = end;
    }

    public PointF getFirstControl() {
        return firstControl;
    }

    public PointF getSecondControl() {
        return secondControl;
    }

    public PointF getEnd() {
        return end;
    }
}
