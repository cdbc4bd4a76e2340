package unnamed;

import javax.annotation.Nullable;

/**
 * Static utility methods pertaining to instances of {@link Throwable}.
 */
public final class Throwables {
  /**
   * Rethrows {@code throwable} as-is if it is a {@link RuntimeException} or an {@link Error},
   * otherwise throws it wrapped in a {@link RuntimeException}.
   *
   * @param throwable the Throwable to propagate
   */
  public static RuntimeException propagate(Throwable throwable) {
    // Errors and runtime exceptions leave here unchanged. Only checked throwables reach the
    // wrapping below.
    throwIfUnchecked(Preconditions2.checkNotNull(throwable));
    // The method never returns normally. The return type lets callers write "throw propagate(e)".
    throw new RuntimeException(throwable);
  }

    /**
     * Throws {@code throwable} if it is an instance of {@code declaredType}.
     *
     * <p>This method is a no-op if {@code throwable} is {@code null}.
     */
    public static <X extends Throwable> void throwIfInstanceOf(
            @Nullable Throwable throwable, Class<X> declaredType) throws X {
        if (throwable != null && declaredType.isInstance(throwable)) {
            throw declaredType.cast(throwable);
        }
    }

  /**
   * Throws {@code throwable} if it is an instance of {@link Error} or {@link RuntimeException}.
   * This method is a no-op if {@code throwable} is {@code null}.
   */
  public static void throwIfUnchecked(@Nullable Throwable throwable) {
    // Error and RuntimeException do not overlap, so the order of these checks does not change the
    // result.
    throwIfInstanceOf(throwable, Error.class);
    throwIfInstanceOf(throwable, RuntimeException.class);
  }
}
