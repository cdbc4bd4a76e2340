/*
 * Null-tolerant emptiness tests, where null always counts as empty.
 */
package unnamed;

import java.util.Collection;

/**
 * Null-safe emptiness checks for collections and text.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /**
     * Whitespace counts as content: " " gives true, while "" and null give false.
     */
    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
