/*
 * Argument and state checks that return normally when they pass and otherwise throw at once, with
 * no message except in checkElementIndex.
 */
package unnamed;

/**
 * Argument checks that throw at once.
 */
public class Preconditions2 {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the index so it can be checked inline. Example: index 3 with size 3 throws "index 3,
     * size 3".
     */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }
}
