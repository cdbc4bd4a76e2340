package unnamed;

/**
 * The target of a load: a DataRequest's (through LoadCallback) or an HttpClient2 request's.
 * Implementations override what they need; the text events are also handed on under the other
 * names callers know them by (onSuccess(String) to onSuccessText, onSuccessMessage and onMessage;
 * onFail(String) to onErrorMessage).
 */
public interface RequestCallback<T> extends LoadCallback<T> {
    @Override
    default void loadComplete(DataRequest<?, ?, T> request) {
    }

    @Override
    default void loadFail(DataRequest<?, ?, T> request) {
    }

    @Override
    default void postExecut(DataRequest<?, ?, T> request) {
    }

    /** The answer parsed into the class asked for (else its text). */
    default void onSuccess(Object result) {
    }

    /** The error of a failed request (an exception, or the answer of an error status). */
    default void onFail(Object error) {
    }

    /** The answer's text. */
    default void onSuccess(String text) {
        onSuccessText(text);
    }

    default void onSuccessText(String text) {
        onSuccessMessage(text);
    }

    default void onSuccessMessage(String text) {
        onMessage(text);
    }

    default void onMessage(String text) {
    }

    /** What went wrong, as text. */
    default void onFail(String message) {
        onErrorMessage(message);
    }

    default void onErrorMessage(String message) {
    }

    /** After the success or failure events. */
    default void onFinish() {
    }
}
