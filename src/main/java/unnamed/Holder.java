/*
 * Pairs a value with a flag saying whether it has been loaded.
 */
package unnamed;

public class Holder<T> {
    public T value;
    public boolean loaded;
}
