/*
 * Animatable point value whose createAnimation wraps the keyframes in a new PointValueAnimation on
 * every call.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends BaseAnimatableValue<PointF, PointF> {
    public PointKeyframeAnimation(List<ChildNode<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public EntryTable<PointF, PointF> createAnimation() {
        return new PointValueAnimation(keyframes);
    }

}
