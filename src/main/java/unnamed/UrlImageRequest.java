package unnamed;

import android.content.Context;

/**
 * A request for an image at an address (see ImageLoader2).
 */
public final class UrlImageRequest {

    private UrlImageRequest() {
    }

    public static class Builder extends HeadImageRequests.Options<Builder> {
        public Builder(Context context, String url) {
            super(context, url);
        }

        /**
         * Whether the image fades in over the placeholder.
         */
        public Builder setCrossFade(boolean crossFade) {
            return setAnimate(crossFade);
        }
    }
}
