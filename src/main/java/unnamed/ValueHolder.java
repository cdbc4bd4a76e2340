/*
 * Wraps one final value of any type.
 */
package unnamed;

public class ValueHolder<T> {
    public final T value;

    public ValueHolder(T value, byte[] bytes) {
        this.value = value;
    }
}
