package unnamed;

/**
 * Hears the events of image requests, each with the request's holder.
 */
public interface RequestListener {

    void onStarted(ImageRequestHolder request);

    void onPaused(ImageRequestHolder request);

    void onReleased(ImageRequestHolder request);

    void onFailed(ImageRequestHolder request, Throwable th);
}
