package unnamed;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * At the app's exit: empties the image pipeline's memory caches and shuts the pipeline down.
 */
public class ResourceReleaser {

    public static void release() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
            Fresco.shutDown();
        }
    }
}
