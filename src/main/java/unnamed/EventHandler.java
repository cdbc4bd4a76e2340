package unnamed;

/**
 * Receives the events of a SocketClient, on the thread that caused them.
 */
public interface EventHandler {
    void handleEvent(Event event);
}
