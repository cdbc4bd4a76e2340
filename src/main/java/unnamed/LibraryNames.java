/*
 * parseLibraryName returns null for every input, and throwUnknownLibrary always throws
 * IllegalArgumentException naming the given library.
 */
package unnamed;

import javax.annotation.Nullable;

public class LibraryNames {
  public static @Nullable String parseLibraryName(String fullName) {
    return null;
  }

  public static void throwUnknownLibrary(String fullName) {
    throw new IllegalArgumentException("Unknown library: " + fullName);
  }
}
