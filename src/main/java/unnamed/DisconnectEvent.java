package unnamed;

/**
 * The connection failed or was lost; the listener decides whether to reconnect.
 */
public class DisconnectEvent extends Event {

    public DisconnectEvent(SocketClient source) {
        super(source);
    }
}
