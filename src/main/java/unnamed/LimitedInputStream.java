/*
 * Wraps a stream so that, after mark(n), at most n more bytes can be read or skipped until reset.
 * markLimit holds the remaining allowance, and Integer.MIN_VALUE means no limit. clampToLimit
 * shrinks each request to that allowance or returns -1 once it is spent, and consumeLimit
 * subtracts what was actually transferred. Example: after mark(10), a 16-byte read asks the
 * underlying stream for only 10, and later reads return -1.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    public int markLimit = Integer.MIN_VALUE;


    public LimitedInputStream(@NonNull InputStream inputStream) {
        super(inputStream);
    }


    public int available() throws IOException {
        return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit,super.available());
    }

    public final long clampToLimit(long toRead) {
        if (markLimit == 0) {
            return -1;
        } else if (markLimit != Integer.MIN_VALUE && toRead > markLimit) {
            toRead = markLimit;
        }

        return toRead;
    }

    public final void consumeLimit(long read) {
        if (markLimit != Integer.MIN_VALUE && read != -1) {
            markLimit -= read;
        }
    }


    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        markLimit = readLimit;
    }


    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }

        int read = super.read();
        consumeLimit(1);
        return read;
    }

    public synchronized void reset() throws IOException {
        super.reset();
        // Reset lifts the limit entirely while the underlying stream rewinds to its mark.
        markLimit = Integer.MIN_VALUE;
    }


    public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        if (byteCount == -1) {
            // A spent allowance reports zero bytes skipped rather than -1.
            return 0;
        }
        long skipped = super.skip(byteCount);
        consumeLimit(skipped);
        return skipped;
    }



    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        len = (int) clampToLimit(len);
        if (len == -1) {
            return -1;
        }

        int read = super.read(b, off, len);
        consumeLimit(read);
        return read;
    }
}
