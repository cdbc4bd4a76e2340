package unnamed;

/**
 * Told about the answer to a reward request that returns one bean: the bean (may be null) or the
 * error message.
 */
public interface TaskResultCallback<T> {
    void onSuccess(T data);

    void onError(String error);
}
