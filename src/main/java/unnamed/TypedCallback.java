package unnamed;

/**
 * Receives a result of type T.
 */
public interface TypedCallback<T> {

    void onResult(T result);
}
