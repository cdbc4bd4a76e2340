/*
 * Holds one request's timeout and retry count; each retry call counts the attempt, lengthens the
 * timeout and rethrows the error once the allowed retries are spent.
 */
package unnamed;

/**
 * A retry policy with a timeout that grows by the backoff multiplier after each failed attempt.
 */
public class TimeoutRetryPolicy implements RetryPolicy {
    public int currentTimeoutMs;
    public int currentRetryCount;
    public final int maxNumRetries;
    public final float backoffMultiplier;

    public TimeoutRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(Exception error) throws Exception {
        currentRetryCount++;
        // The truncated product is added, so 2500 ms with multiplier 1.0 becomes 5000; this runs
        // before the check below, on the throwing call too.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        // With maxNumRetries 1, the first call passes at count 1 and the second throws at count 2.
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
