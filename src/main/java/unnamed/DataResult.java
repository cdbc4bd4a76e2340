package unnamed;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.EncodedImage;

/**
 * An encoded image that a DataSource2 loads.
 */
public class DataResult extends EncodedImage {

    public DataResult(CloseableReference<PooledByteBuffer> pooledByteBufferRef) {
        super(pooledByteBufferRef);
    }

    /**
     * Closes the result; null is allowed.
     */
    public static void release(DataResult result) {
        closeSafely(result);
    }
}
