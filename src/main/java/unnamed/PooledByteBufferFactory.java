/*
 * Builds pooled byte buffers on a shared memory chunk pool. Each buffer method opens an output
 * stream on mPool, fills it from an InputStream or a byte array, turns it into a buffer and closes
 * the stream in a finally block, so the stream is closed on success and on failure alike. The two
 * plain stream methods hand an open stream to the caller, who then owns it.
 */
package unnamed;

import com.facebook.common.memory.PooledByteStreams;
import com.facebook.imagepipeline.memory.MemoryChunkPool;
import com.facebook.imagepipeline.memory.MemoryPooledByteBuffer;
import com.facebook.imagepipeline.memory.MemoryPooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Factory for pooled byte buffers
 *
 */
@ThreadSafe
public class PooledByteBufferFactory implements ByteBufferFactory {

  /**
   * The pool that every stream created here draws its memory from.
   */
  public final MemoryChunkPool mPool;
  public final PooledByteStreams mStreamCopier;
  public PooledByteBufferFactory(
      MemoryChunkPool pool,
      PooledByteStreams streamCopier) {
    this.mPool = pool;
    this.mStreamCopier = streamCopier;
  }

  /**
   * Copies all of the input into the given stream and converts the result to a buffer. It does not
   * close the stream; the callers do that.
   */
  public MemoryPooledByteBuffer copyStream(
      InputStream inputStream,
      MemoryPooledByteBufferOutputStream memoryPooledByteBufferOutputStream)
      throws IOException {
    mStreamCopier.copy(inputStream, memoryPooledByteBufferOutputStream);
    return memoryPooledByteBufferOutputStream.toByteBuffer();
  }

  @Override
  public MemoryPooledByteBuffer newByteBufferFromStream(InputStream inputStream) throws IOException {
    MemoryPooledByteBufferOutputStream memoryPooledByteBufferOutputStream =
        new MemoryPooledByteBufferOutputStream(mPool);
    try {
      return copyStream(inputStream, memoryPooledByteBufferOutputStream);
    } finally {
      memoryPooledByteBufferOutputStream.close();
    }
  }

  @Override
  public MemoryPooledByteBuffer newByteBufferFromStreamWithSize(InputStream inputStream, int size) throws IOException {
    MemoryPooledByteBufferOutputStream memoryPooledByteBufferOutputStream =
        new MemoryPooledByteBufferOutputStream(mPool, size);
    try {
      return copyStream(inputStream, memoryPooledByteBufferOutputStream);
    } finally {
      memoryPooledByteBufferOutputStream.close();
    }
  }

  @Override
  public MemoryPooledByteBuffer newByteBufferFromBytes(byte[] bytes) {
    MemoryPooledByteBufferOutputStream memoryPooledByteBufferOutputStream =
        new MemoryPooledByteBufferOutputStream(mPool, bytes.length);
    try {
      memoryPooledByteBufferOutputStream.write(bytes, 0, bytes.length);
      return memoryPooledByteBufferOutputStream.toByteBuffer();
    } catch (IOException ioe) {
      // An IOException is rethrown unchecked, so this method declares no checked exception.
      throw Throwables.propagate(ioe);
    } finally {
      memoryPooledByteBufferOutputStream.close();
    }
  }

  /**
   * The caller owns the returned stream and must close it.
   */
  @Override
  public MemoryPooledByteBufferOutputStream newOutputStream() {
    return new MemoryPooledByteBufferOutputStream(mPool);
  }

  @Override
  public MemoryPooledByteBufferOutputStream newOutputStreamWithSize(int size) {
    return new MemoryPooledByteBufferOutputStream(mPool, size);
  }

}
