/*
 * Serves reads from a byte array as a ProtocolStream. setBuffer fixes the window, and each read
 * copies from pos and moves it forward, so a packet is read field by field in order.
 */
package unnamed;

import com.tortemex.ipush.protocol.exception.ProtocolException;

/**
 * Reads a byte array that setBuffer hands in, from its start offset up to its end.
 */
public class ByteReader extends ProtocolStream {
    public byte[] buf;
    public int pos;
    public int end;

    public void setBuffer(byte[] buf, int off, int len) {
        this.buf = buf;
        this.pos = off;
        this.end = off + len;
    }

    @Override
    public int read(byte[] out, int off, int len) throws ProtocolException {
        // A read never returns fewer bytes than asked. Asking 4 with 3 left, or with no buffer,
        // throws.
        if (buf == null || end - pos < len) {
            throw new ProtocolException("Packet too short: " + len + " bytes wanted, " + (buf == null ? 0 : end - pos) + " left.");
        }
        System.arraycopy(buf, pos, out, off, len);
        pos += len;
        return len;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws ProtocolException {
        throw new ProtocolException("This stream is read-only.");
    }
}
