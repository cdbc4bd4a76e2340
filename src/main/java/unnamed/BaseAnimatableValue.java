package unnamed;

import java.util.List;

/**
 * Keyframes parsed from an animation's JSON, from which an animation of type O is made.
 */
public abstract class BaseAnimatableValue<V, O> {
    public final List<ChildNode<V>> keyframes;

    public BaseAnimatableValue(List<ChildNode<V>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract EntryTable<V, O> createAnimation();
}
