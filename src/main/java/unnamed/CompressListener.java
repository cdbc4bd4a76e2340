package unnamed;

import java.io.File;
import java.util.List;

/**
 * Told how compressing a batch of pictures goes.
 */
public interface CompressListener {
    void onStart();

    void onCompressed(File compressedImage);

    /** All pictures are done, in the order they were given. */
    void onAllCompressed(List<File> files);

    void onError(Throwable e);
}
