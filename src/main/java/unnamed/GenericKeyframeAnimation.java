/*
 * Base for keyframe animations whose keyframe type and output value type are the same T.
 */
package unnamed;

import java.util.List;

public abstract class GenericKeyframeAnimation<T> extends EntryTable<T, T> {
    public GenericKeyframeAnimation(List<? extends ChildNode<T>> keyframes) {
        super(keyframes);
    }
}
