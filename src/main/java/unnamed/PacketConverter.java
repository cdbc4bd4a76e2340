package unnamed;

import com.tortemex.ipush.protocol.exception.ProtocolException;

import java.nio.charset.Charset;

/**
 * Converts whole packets to and from bytes. A packet whose type byte is 0 is a push message and
 * goes through NotifyMsgConverter; any other is a plain packet: type, 4-byte body length, body.
 */
public class PacketConverter extends MessageCodec {

    public PacketConverter(PacketCodec codec) {
        super(codec);
    }

    @Override
    public Packet decode(byte[] data) throws ProtocolException {
        if (data == null || data.length < 5) {
            throw new ProtocolException("Packet shorter than its header.");
        }
        if (data[0] == 0) {
            return new NotifyMsgConverter(codec).decode(data);
        }
        ((ByteReader) codec.getInput()).setBuffer(data, 0, data.length);
        Packet packet = new Packet();
        packet.setType(codec.readByte());
        packet.setBody(codec.readString(codec.readInt()));
        return packet;
    }

    @Override
    public byte[] encode(Packet packet) throws ProtocolException {
        if (packet instanceof PushMessage) {
            return new NotifyMsgConverter(codec).encode(packet);
        }
        byte[] body = (packet.getBody() == null ? "" : packet.getBody()).getBytes(Charset.forName("UTF-8"));
        codec.writeByte(packet.getType());
        codec.writeInt(body.length);
        codec.writeString(packet.getBody() == null ? "" : packet.getBody());
        return codec.getOutput().toByteArray();
    }
}
