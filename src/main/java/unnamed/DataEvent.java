/*
 * Carries the received packet to listeners and passes the client on as the event's source.
 */
package unnamed;

/**
 * A whole packet arrived.
 */
public class DataEvent extends Event {
    public final Packet packet;

    public DataEvent(Packet packet, SocketClient source) {
        super(source);
        this.packet = packet;
    }

    public Packet getPacket() {
        return packet;
    }
}
