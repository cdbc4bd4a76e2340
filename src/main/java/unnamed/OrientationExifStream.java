/*
 * Wraps an image stream so the bytes it returns are the first two source bytes, then the fixed
 * exifHeader table, then one orientation byte, then the rest of the source. The single bytesRead
 * counter, covering inserted bytes too, chooses for each read whether bytes come from the source,
 * the table or the orientation field. Mark and reset are refused because that counter cannot be
 * moved back.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that inserts an Exif APP1 segment holding a single Orientation tag
 * after the first two bytes of the wrapped stream.
 */
public final class OrientationExifStream extends FilterInputStream {

    public static final byte[] exifHeader = new byte[]{(byte) 0xFF, (byte) 0xE1, // APP1
            0x00, 0x1C, // segment size = 28
            0x45, 0x78, 0x69, 0x66, 0x00, 0x00, // Header: 'Exif' + 0
            // TIFF header with 'MM' (big endian)
            0x4D, 0x4D, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x08, // offset
            // IFD start tag
            0x00, 0x01, // number of tags
            // tag data
            0x01, 0x12, // tag number
            0x00, 0x02, // type
            0x00, 0x00, 0x00, 0x01, // length
            0x00 // value
    };

    public static final int exifHeaderLength = exifHeader.length;
    /**
     * The two extra positions are the source bytes read before the insert, so bytesRead ==
     * exifPrefixLength is the position of the orientation byte.
     */
    public static final int exifPrefixLength = exifHeaderLength + 2;

    public int bytesRead;
    public final byte orientation;

    /**
     * Create a new OrientationExifStream.
     */
    public OrientationExifStream(InputStream in, int orientation) {
        super(in);
        // Only -1 through 8 are accepted; the value is stored as a single byte.
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read() throws IOException {
        final int targetByte;

        // Positions 2 to exifPrefixLength - 1 map to table index bytesRead - 2, so the whole table
        // is returned before the orientation byte.
        if (bytesRead < 2 || bytesRead > exifPrefixLength) {
            targetByte = super.read();
        } else if (bytesRead == exifPrefixLength) {
            targetByte = orientation;
        } else {
            targetByte = exifHeader[bytesRead - 2] & 0xFF;
        }

        // End of stream is not counted, so a repeated read at the end stays in the source branch.
        if (targetByte != -1) {
            bytesRead++;
        }

        return targetByte;
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        final long read = super.skip(byteCount);
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public boolean markSupported() {
        // mark/reset is not supported
        return false;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        final int targetCount;

        // Each bulk call serves at most one region, so a caller may get fewer bytes than asked
        // across a region edge.
        if (bytesRead > exifPrefixLength) {
            targetCount = super.read(buffer, byteOffset, byteCount);
        } else if (bytesRead == exifPrefixLength) {
            buffer[byteOffset] = orientation;
            targetCount = 1;
        } else if (bytesRead < 2) {
            // Asks only for the bytes still needed to reach position 2, so a bulk read never
            // passes the insert point.
            targetCount = super.read(buffer, byteOffset, 2 - bytesRead);
        } else {
            final int left = exifPrefixLength - bytesRead;
            // Example: at bytesRead 2 with byteCount 10, table bytes 0 to 9 are copied and 10 is
            // returned.
            targetCount = Math.min(left, byteCount);

            System.arraycopy(exifHeader, bytesRead - 2, buffer, byteOffset, targetCount);
        }

        if (targetCount > 0) {
            bytesRead += targetCount;
        }

        return targetCount;
    }

}
