package unnamed;

/**
 * The page events (an article viewed, a channel pulled down) under the names the pages send them
 * by; each goes to the app's EventBus.
 */
public class EventReporter {

    public static void report(Object event, Object listener) {
        EventBus.post(event, listener);
    }

    public static void send(Object event, Object listener) {
        EventBus.post(event, listener);
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
