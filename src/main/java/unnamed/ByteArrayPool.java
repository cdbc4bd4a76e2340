package unnamed;

import java.util.ArrayDeque;

/**
 * Reuses the read buffers of downloads: released arrays are kept (up to the pool's byte limit)
 * and handed out again when one of at least the asked size is there.
 */
public class ByteArrayPool {
    public final int maxBytes;
    public final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    public int currentBytes;

    public ByteArrayPool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized byte[] obtain(int length) {
        for (byte[] buffer : buffers) {
            if (buffer.length >= length) {
                buffers.remove(buffer);
                currentBytes -= buffer.length;
                return buffer;
            }
        }
        return new byte[length];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer == null || buffer.length > maxBytes) {
            return;
        }
        while (currentBytes + buffer.length > maxBytes && !buffers.isEmpty()) {
            currentBytes -= buffers.removeFirst().length;
        }
        buffers.addLast(buffer);
        currentBytes += buffer.length;
    }

    public byte[] get(int length) {
        return obtain(length);
    }

    public void put(byte[] buffer) {
        release(buffer);
    }
}
