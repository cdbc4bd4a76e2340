/*
 * Animates a ColorGradient between keyframes by interpolating into one reused instance, sized from
 * the first keyframe's stop count.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimator extends GenericKeyframeAnimation<ColorGradient> {
    public final ColorGradient reusable;

    public PointKeyframeAnimator(List<ChildNode<ColorGradient>> keyframes) {
        super(keyframes);
        // A null start value on the first keyframe gives zero stops.
        int stopCount = keyframes.get(0).startValue == null ? 0 : keyframes.get(0).startValue.getSize();
        reusable = new ColorGradient(new float[stopCount], new int[stopCount]);
    }

    @Override
    public ColorGradient getValue(ChildNode<ColorGradient> keyframe, float keyframeProgress) {
        reusable.interpolate(keyframe.startValue, keyframe.endValue, keyframeProgress);
        // The same object is returned on every call, so a caller must copy it to keep a value
        // across frames.
        return reusable;
    }
}
