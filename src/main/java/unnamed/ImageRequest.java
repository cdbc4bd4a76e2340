package unnamed;

import android.content.Context;

/**
 * A request builder that callers use with Glide-style setter names.
 */
public final class ImageRequest {

    public static class Builder extends HeadImageRequests.Options<Builder> {
        public Builder(Context context, Object model) {
            super(context, model);
        }
    }
}
