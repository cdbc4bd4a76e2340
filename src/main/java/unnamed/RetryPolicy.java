package unnamed;

/**
 * How long one attempt of a request may take and whether a failed attempt is tried again.
 */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next attempt, or throws the error when no attempt is left. */
    void retry(Exception error) throws Exception;
}
