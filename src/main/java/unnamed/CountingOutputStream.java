package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * support counting the number of bytes that have passed through
 * this stream. This stream operates by simple pass through.
 */
public class CountingOutputStream extends FilterOutputStream {

    public long count = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    public long getCount() {
        return count;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    /**
     * Overridden so the array goes to out in one call. The inherited version writes byte by byte
     * through write(int).
     */
    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // The count is added only after the write returns, so a write that throws is not counted.
        out.write(buffer, offset, length);
        count += length;
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        count++;
    }
}
