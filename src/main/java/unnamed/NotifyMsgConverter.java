/*
 * Turns push notify messages into a byte frame and back through the shared PacketCodec. decode
 * points the codec's reader at the input array and reads the fields in frame order; encode writes
 * the same order and returns the codec's output buffer.
 */
package unnamed;

import android.util.Log;

import com.tortemex.ipush.protocol.exception.ProtocolException;

import java.io.UnsupportedEncodingException;

/**
 * Converts push notify messages to and from raw bytes. See {@link PacketCodec}.
 */
public class NotifyMsgConverter extends MessageCodec {

    public NotifyMsgConverter(PacketCodec codec) {
        super(codec);
    }

    /**
     * Requires codec.getInput() to be a ByteReader or the cast throws; origin must be non-null
     * because its length is read.
     */
    @Override
    public Packet decode(byte[] origin) throws ProtocolException {
        ((ByteReader) codec.getInput()).setBuffer(origin, 0, origin.length);

        PushMessage p = new PushMessage();

        p.setType(codec.readByte()); // type
        // The body length is read only to step past it; decoding relies on the per-string lengths
        // that follow.
        codec.readInt(); // bodyLen
        p.setPushId(codec.readLong()); // pushId
        p.setSendType(codec.readByte()); // pushSendType

        int l1 = codec.readInt();
        p.setContent(codec.readString(l1)); // content
        int l2 = codec.readInt();
        p.setData(codec.readString(l2)); // data

        return p;
    }

    @Override
    public byte[] encode(Packet packet) throws ProtocolException {
        PushMessage m = (PushMessage) packet;

        try {
            // The type byte is always written as 0, whatever type the message carries.
            codec.writeByte((byte) 0);

            byte[] c = (m.getContent() == null ? "" : m.getContent()).getBytes("UTF-8");
            byte[] d = (m.getData() == null ? "" : m.getData()).getBytes("UTF-8");
            // 13 + 4 bytes of fixed fields besides content and data
            int bodyLen = c.length + 13 + 4 + d.length;

            // bodyLen counts what follows it: pushId 8 + sendType 1 + contentLen 4 = 13, plus
            // dataLen 4; e.g. content "hi" (2 bytes) and empty data give 2 + 17 + 0 = 19.
            codec.writeInt(bodyLen); // bodyLen
            codec.writeLong(m.getPushId()); // pushId
            codec.writeByte(m.getSendType()); // pushSendType
            codec.writeInt(c.length); // contentLen
            codec.writeString(m.getContent()==null ? "" : m.getContent()); // content
            codec.writeInt(d.length); // dataLen
            codec.writeString(m.getData() == null ? "" : m.getData()); // data

        } catch (UnsupportedEncodingException e) {
            Log.e("NotifyMsgConverter", e.getMessage());
            throw new ProtocolException("JVM does not support UTF-8. Seems like a joke.");
        }

        return codec.getOutput().toByteArray();
    }

}
