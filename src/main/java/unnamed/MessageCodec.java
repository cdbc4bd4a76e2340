/*
 * Abstract base for converting Packet messages to and from bytes, keeping a PacketCodec for
 * subclasses; both directions may throw ProtocolException.
 */
package unnamed;

import com.tortemex.ipush.protocol.exception.ProtocolException;

public abstract class MessageCodec {
    public PacketCodec codec;

    public MessageCodec(PacketCodec codec) {
        this.codec = codec;
    }

    public abstract byte[] encode(Packet message) throws ProtocolException;

    public abstract Packet decode(byte[] data) throws ProtocolException;
}
