/*
 * Turns protocol values into bytes and back over the two ProtocolStreams given to PacketCodec.
 * Every read pulls an exact byte count from input through readBytes and builds the value most
 * significant byte first. Every write builds its bytes the same way and hands them to output in
 * one call.
 */
package unnamed;

import com.tortemex.ipush.protocol.exception.ProtocolException;

import java.nio.charset.Charset;

/**
 * The push protocol's encoding: numbers big-endian, strings as UTF-8 bytes whose length the
 * packet gives before them.
 */
public class BinaryPacketCodec extends PacketCodec {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public BinaryPacketCodec(ProtocolStream input, ProtocolStream output) {
        super(input, output);
    }

    public final byte[] readBytes(int len) throws ProtocolException {
        // A negative length would make the array allocation throw NegativeArraySizeException, so
        // it becomes the protocol's own exception instead.
        if (len < 0) {
            throw new ProtocolException("Negative length: " + len);
        }
        byte[] bytes = new byte[len];
        input.read(bytes, 0, len);
        return bytes;
    }

    @Override
    public byte readByte() throws ProtocolException {
        return readBytes(1)[0];
    }

    @Override
    public int readInt() throws ProtocolException {
        byte[] b = readBytes(4);
        // Masking with 0xff stops a byte such as 0x80 from sign-extending. Bytes 00 00 01 02 give
        // 258.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    @Override
    public long readLong() throws ProtocolException {
        byte[] b = readBytes(8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    @Override
    public String readString(int maxLen) throws ProtocolException {
        // maxLen is the exact number of bytes read, not a limit, so the caller passes the length
        // the packet gave.
        return new String(readBytes(maxLen), UTF_8);
    }

    @Override
    public void writeByte(byte b) throws ProtocolException {
        output.write(new byte[]{b}, 0, 1);
    }

    @Override
    public void writeInt(int i) throws ProtocolException {
        output.write(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i}, 0, 4);
    }

    @Override
    public void writeLong(long l) throws ProtocolException {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Fills from the last slot, so b[0] gets the highest byte. 258 ends as 00 … 00 01 02.
            b[i] = (byte) l;
            l >>>= 8;
        }
        output.write(b, 0, 8);
    }

    @Override
    public void writeString(String s) throws ProtocolException {
        // Only the UTF-8 bytes are written here, with no length before them.
        byte[] bytes = s.getBytes(UTF_8);
        output.write(bytes, 0, bytes.length);
    }
}
