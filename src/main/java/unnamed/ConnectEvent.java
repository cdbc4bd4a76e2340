package unnamed;

/**
 * The client has connected to the push server.
 */
public class ConnectEvent extends Event {

    public ConnectEvent(SocketClient source) {
        super(source);
    }
}
