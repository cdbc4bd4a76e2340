package unnamed;

/**
 * Something that happened on a push connection; source is the client it happened on.
 */
public class Event {
    public final SocketClient source;

    public Event(SocketClient source) {
        this.source = source;
    }

    public SocketClient getSource() {
        return source;
    }
}
