/*
 * Cache key over a non-null string; equality and hash come from the string alone, so two instances
 * with equal text match, and getKey and toString both return that text.
 */
package unnamed;

/**
 * A String wrapper used as a cache key.
 */
public class StringKey implements CacheKey {
    public final String key;

    public StringKey(String key) {
        Preconditions2.checkNotNull(key);
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }


    @Override
    public boolean equals(Object o) {
        return o == this || ((o instanceof StringKey) && key.equals(((StringKey) o).key));
    }


    @Override
    public int hashCode() {
        return key.hashCode();
    }


    @Override
    public String toString() {
        return key;
    }
}
