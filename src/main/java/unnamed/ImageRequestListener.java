package unnamed;

/**
 * The listener that an image request's holder hands on with the request.
 */
public class ImageRequestListener {
}
