package unnamed;

/**
 * Another name of EventBus.post, used by the comment writer.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
