package unnamed;

/**
 * The options that an image request's holder gives with the request.
 */
public class RequestOptions2 {
}
