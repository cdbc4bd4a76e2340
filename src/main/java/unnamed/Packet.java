package unnamed;

/**
 * One packet of the push connection: a type byte and a text body. On the wire it is the type, a
 * 4-byte big-endian body length and the body's UTF-8 bytes (see PacketConverter).
 */
public class Packet {
    public byte type;
    public String body;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
