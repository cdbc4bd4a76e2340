/*
 * Holds an optional fixed value and a reusable BaseKeyframeAnimation. interpolateValue loads the
 * keyframe inputs into that animation and then asks resolveValue for the result, which subclasses
 * can override; the base class returns the fixed value.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class AnimatableValue<T> {
    public final BaseKeyframeAnimation<T> animation = new BaseKeyframeAnimation<>();
    @Nullable
    public T value = null;

    public AnimatableValue() {
    }

    public AnimatableValue(@Nullable T value) {
        this.value = value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable EntryTable<?, ?> composition) {
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T interpolateValue(float startFrame, float endFrame, T startValue, T endValue,
                                    float linearKeyframeProgress, float scaledKeyframeProgress, float overallProgress) {
        // Writes all seven inputs into the one shared animation object before resolving, so
        // resolveValue sees the current frame state; the same instance is reused on every call.
        animation.interpolate(
                startFrame, endFrame, startValue, endValue,
                linearKeyframeProgress, scaledKeyframeProgress, overallProgress);
        return resolveValue(animation);
    }

    /**
     * Returns the value for the given animation state; by default the fixed value.
     */
    @Nullable
    public T resolveValue(BaseKeyframeAnimation<T> animation) {
        return value;
    }
}
