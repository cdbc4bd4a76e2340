package unnamed;

/**
 * Callbacks that an image request's holder is given for changes of the request.
 */
public interface ProducerCallbacks {
}
