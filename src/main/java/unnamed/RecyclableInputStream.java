package unnamed;

import com.bumptech.glide.util.Util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * This object wraps an {@link InputStream} to prevent it from throwing {@link
 * java.io.IOException}s. Instead, the exception is stored so that code further up the stack can
 * check for it periodically instead of checking after every read.
 *
 * <p>Instances of this class are pooled and therefore re-used, so all of its state is cleared
 * when the object is returned to the pool.
 */
public class RecyclableInputStream extends InputStream {
    /**
     * Shared pool of released wrappers; every access is synchronized on the queue itself.
     */
    public static final Queue<RecyclableInputStream> POOL = Util.createQueue(0);

    public InputStream inputStream;
    public IOException exception;

    @NonNull
    public static RecyclableInputStream obtain(@NonNull InputStream toWrap) {
        // The pool lock is held only for the poll; a new wrapper is created when the pool is
        // empty.
        RecyclableInputStream recycleInputStream;
        synchronized (POOL) {
            recycleInputStream = POOL.poll();
        }
        if (recycleInputStream == null) {
            recycleInputStream = new RecyclableInputStream();
        }
        recycleInputStream.setInputStream(toWrap);
        return recycleInputStream;
    }

    @Override
    public int read(byte[] buffer) {
        try {
            // An IOException is turned into -1, which looks like end of stream, so callers must
            // check getException() to tell failure from a real end.
            return inputStream.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return inputStream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public long skip(long byteCount) {
        try {
            // A failed skip reports 0 bytes skipped and stores the exception.
            return inputStream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    @Override
    public int available() throws IOException {
        // Unlike the read and skip methods, available, reset and close still throw.
        return inputStream.available();
    }

    @Override
    public void mark(int readLimit) {
        inputStream.mark(readLimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        inputStream.reset();
    }

    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public int read() {
        try {
            return inputStream.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    /**
     * Returns the wrapped exception or null if no exception has been encountered.
     */
    @Nullable
    public IOException getException() {
        return exception;
    }

    /**
     * Releases the object into the pool, clears the exception and the wrapped {@link InputStream},
     * and makes the object eligible to be returned by {@link #obtain(InputStream)} again.
     */
    public void release() {
        // The wrapped stream is not closed here; close it before release. After release, the
        // wrapper must not be used until obtain hands it out again.
        exception = null;
        inputStream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    public void setInputStream(@NonNull InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
