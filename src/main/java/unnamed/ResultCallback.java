package unnamed;

/**
 * The answer of a request: the parsed result on success, or whatever was parsed on failure (may
 * be null).
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
