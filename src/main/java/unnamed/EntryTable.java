package unnamed;

import java.util.List;

/**
 * An animation over keyframes whose values are of type K, giving values of type A.
 */
public abstract class EntryTable<K, A> {
    public final List<? extends ChildNode<K>> keyframes;

    public EntryTable(List<? extends ChildNode<K>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * The value between the keyframe's start and end value at keyframeProgress (0 to 1).
     */
    public abstract A getValue(ChildNode<K> keyframe, float keyframeProgress);
}
