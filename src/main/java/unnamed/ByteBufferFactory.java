package unnamed;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes pooled byte buffers from streams or bytes, and output streams that write into them.
 */
public interface ByteBufferFactory {
  PooledByteBuffer newByteBufferFromStream(InputStream inputStream) throws IOException;

  PooledByteBuffer newByteBufferFromStreamWithSize(InputStream inputStream, int size) throws IOException;

  PooledByteBuffer newByteBufferFromBytes(byte[] bytes);

  PooledByteBufferOutputStream newOutputStream();

  PooledByteBufferOutputStream newOutputStreamWithSize(int size);
}
