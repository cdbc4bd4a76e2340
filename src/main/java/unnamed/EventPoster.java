package unnamed;

/**
 * Another name of EventBus.post, used by some pages.
 */
public final class EventPoster {

    private EventPoster() {
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
