package unnamed;

import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * A producer of local image data: the subclass opens the request's data as a stream, which is read
 * into a pooled buffer on the executor and handed to the consumer as the last result.
 */
public abstract class BaseDataProducer implements DataSource2<DataResult> {
    public final Executor executor;
    public final ByteBufferFactory bufferFactory;

    public BaseDataProducer(Executor executor, ByteBufferFactory bufferFactory) {
        this.executor = executor;
        this.bufferFactory = bufferFactory;
    }

    @Override
    public void load(final DataConsumer<DataResult> consumer, final ImageRequestHolder requestHolder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A request cancelled before its turn delivers a null last result.
                if (requestHolder.isCancelled()) {
                    consumer.onNewResult(null, 1);
                    return;
                }
                DataResult result;
                try {
                    result = fetchStream(requestHolder.getImageRequest());
                } catch (Exception e) {
                    consumer.onFailure(e);
                    return;
                }
                try {
                    consumer.onNewResult(result, 1);
                } finally {
                    DataResult.closeSafely(result);
                }
            }
        });
    }

    /**
     * Reads the stream into a pooled buffer, length bytes when length is positive, else to its end,
     * and closes the stream.
     */
    public DataResult createResult(InputStream inputStream, int length) throws IOException {
        CloseableReference<PooledByteBuffer> ref = null;
        try {
            if (length <= 0) {
                ref = CloseableReference.of(bufferFactory.newByteBufferFromStream(inputStream));
            } else {
                ref = CloseableReference.of(bufferFactory.newByteBufferFromStreamWithSize(inputStream, length));
            }
            return new DataResult(ref);
        } finally {
            Closeables.closeQuietly(inputStream);
            CloseableReference.closeSafely(ref);
        }
    }

    public abstract DataResult fetchStream(ImageRequest imageRequest) throws IOException;

    public abstract String getProducerName();
}
