package unnamed;

/**
 * The listener that an image request's holder reports the request's steps to.
 */
public interface ProducerEventListener {
}
