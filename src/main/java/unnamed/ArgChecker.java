package unnamed;

/**
 * Argument checks that throw at once.
 */
public class ArgChecker {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new IllegalArgumentException("argument must not be null");
        }
        return value;
    }
}
