package unnamed;

/**
 * Receives a background result on the main thread.
 */
public interface CallbackOnMainThread<T> {

    void onResult(T result);
}
