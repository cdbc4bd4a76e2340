package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Moves a point in a straight line from a keyframe's start value to its end value.
 */
public class PointValueAnimation extends EntryTable<PointF, PointF> {

    public PointValueAnimation(List<? extends ChildNode<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(ChildNode<PointF> keyframe, float keyframeProgress) {
        PointF start = keyframe.startValue;
        // Without an end value the point stays at its start.
        PointF end = keyframe.endValue == null ? start : keyframe.endValue;
        if (start == null || end == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        return new PointF(start.x + keyframeProgress * (end.x - start.x),
                start.y + keyframeProgress * (end.y - start.y));
    }
}
