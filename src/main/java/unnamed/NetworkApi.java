package unnamed;

/**
 * What the app may do to all its pending requests at once.
 */
public interface NetworkApi {
    /** Cancels every request that is queued or running; none of them is delivered. */
    void cancelAll();
}
