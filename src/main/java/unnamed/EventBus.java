package unnamed;

/**
 * Tells the app's event listeners about what happens on a page (a channel pulled down or up, an
 * article really seen, the client config arriving). The app registers no listener of its own, so
 * an event is only written to the log.
 */
public final class EventBus {
    public static final String TAG = "EventBus";

    private EventBus() {
    }

    public static void post(Object event) {
        Logger.debug(TAG, "post " + event);
    }

    public static void post(Object event, Object listener) {
        post(event);
    }
}
