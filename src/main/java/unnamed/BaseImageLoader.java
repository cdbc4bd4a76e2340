package unnamed;

/**
 * Loads one image request with a particular library.
 */
public abstract class BaseImageLoader {

    public final ImageRequest2 request;

    public BaseImageLoader(ImageRequest2 request) {
        this.request = request;
    }

    public abstract void loadImage();
}
