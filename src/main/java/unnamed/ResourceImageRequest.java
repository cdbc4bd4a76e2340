package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * A request for an image of the app's own resources, given by its resource address (see
 * ImageLoader2); animated images play.
 */
public final class ResourceImageRequest {

    private ResourceImageRequest() {
    }

    public static class Builder extends HeadImageRequests.Options<Builder> {
        /** The load mode the caller names (the Olympic page's float icon: 3); kept with the request. */
        public int loadMode;

        public Builder(Context context, Uri resourceUri) {
            super(context, resourceUri);
        }

        public Builder setLoadMode(int loadMode) {
            this.loadMode = loadMode;
            return this;
        }
    }
}
