package unnamed;

import androidx.annotation.Nullable;

/**
 * One keyframe of an animation: the value at its start and the value it moves to.
 */
public class ChildNode<T> {
    @Nullable
    public final T startValue;
    // Filled in later from the next keyframe when the JSON gives none.
    @Nullable
    public T endValue;

    /**
     * A keyframe that holds one value, start and end alike.
     */
    public ChildNode(T value) {
        startValue = value;
        endValue = value;
    }
}
