package unnamed;

import android.content.Context;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A request builder that callers give a load type: LOAD_ANIMATED plays an animated image for
 * ever.
 */
public final class ImageLoadRequest {
    public static final int LOAD_ANIMATED = 1;

    public static class Builder extends HeadImageRequests.Options<Builder> {
        public Builder(Context context, Object model) {
            super(context, model);
        }

        public Builder setLoadType(int loadType) {
            if (loadType == LOAD_ANIMATED) {
                setRepeatCount(GifDrawable.LOOP_FOREVER);
            }
            return this;
        }
    }
}
