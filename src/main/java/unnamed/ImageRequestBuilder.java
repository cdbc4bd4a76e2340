package unnamed;

import android.content.Context;

/**
 * A request builder for local images: a Drawable, a Uri or a resource id, animated ones included.
 */
public final class ImageRequestBuilder {

    public static class Builder extends HeadImageRequests.Options<Builder> {
        public Builder(Context context, Object model) {
            super(context, model);
        }
    }
}
