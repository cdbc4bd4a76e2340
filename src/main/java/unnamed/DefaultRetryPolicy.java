package unnamed;

/**
 * The policy of a request that sets none: 2.5 s, one retry, doubling the timeout.
 */
public class DefaultRetryPolicy extends TimeoutRetryPolicy {
    public DefaultRetryPolicy() {
        super(2500, 1, 1f);
    }
}
