package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Supplies a {@link File}.
 */
public interface FileSource {
    /**
     * Returns the {@link File} of this source.
     *
     * @return a non-null {@link File}
     */
    @NonNull
    File getFile();
}
