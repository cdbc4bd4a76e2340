/*
 * Abstract base for reading and writing protocol primitives (byte, int, long and length-bounded
 * string) over an input and an output ProtocolStream held in public fields. Subclasses supply the
 * encoding. getInstance wraps a BinaryPacketCodec in a PacketConverter to yield a MessageCodec.
 */
package unnamed;

import com.tortemex.ipush.protocol.exception.ProtocolException;

public abstract class PacketCodec {
    public ProtocolStream input;
    public ProtocolStream output;

    public PacketCodec(ProtocolStream input, ProtocolStream output) {
        this.input = input;
        this.output = output;
    }

    /**
     * A new codec for whole packets, over fresh streams, so threads never share a buffer.
     */
    public static MessageCodec getInstance() {
        return new PacketConverter(new BinaryPacketCodec(new ByteReader(), new ProtocolStream()));
    }

    public ProtocolStream getInput() {
        return input;
    }

    public ProtocolStream getOutput() {
        return output;
    }

    public abstract byte readByte() throws ProtocolException;

    public abstract int readInt() throws ProtocolException;

    public abstract long readLong() throws ProtocolException;

    /**
     * maxLen is handed to the subclass as the bound for the string read; how it is enforced is
     * left to that implementation.
     */
    public abstract String readString(int maxLen) throws ProtocolException;

    public abstract void writeByte(byte b) throws ProtocolException;

    public abstract void writeInt(int i) throws ProtocolException;

    public abstract void writeLong(long l) throws ProtocolException;

    public abstract void writeString(String s) throws ProtocolException;
}
