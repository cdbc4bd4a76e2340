package unnamed;

import android.content.Context;

/**
 * A request builder under another name, for callers that build from a context and an image url.
 */
public final class HeadImageRequest {

    public static class Builder extends HeadImageRequests.Options<Builder> {
        public Builder(Context context, Object model) {
            super(context, model);
        }
    }
}
