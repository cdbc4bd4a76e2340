package unnamed;

/**
 * The fixed header in front of every packet: its body length, 4 bytes big-endian, after the type
 * byte.
 */
public class PacketHeader {
    public final LengthField lengthField = new LengthField();

    public LengthField getLengthField() {
        return lengthField;
    }

    public int getLength() {
        return lengthField.getValue();
    }

    /**
     * The length bytes as they came off the wire.
     */
    public static class LengthField {
        public final byte[] bytes = new byte[4];

        public void setBytes(byte[] src, int off, int len) {
            System.arraycopy(src, off, bytes, 0, Math.min(len, bytes.length));
        }

        public int getValue() {
            return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        }
    }

    public static class Builder {
        public PacketHeader build() {
            return new PacketHeader();
        }
    }
}
