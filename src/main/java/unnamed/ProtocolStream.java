package unnamed;

import com.tortemex.ipush.protocol.exception.ProtocolException;

import java.io.ByteArrayOutputStream;

/**
 * The bytes a PacketCodec writes to: they collect in memory until toByteArray takes them.
 * ByteReader is the reading side.
 */
public class ProtocolStream {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public int read(byte[] buf, int off, int len) throws ProtocolException {
        throw new ProtocolException("This stream is write-only.");
    }

    public void write(byte[] buf, int off, int len) throws ProtocolException {
        buffer.write(buf, off, len);
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }
}
