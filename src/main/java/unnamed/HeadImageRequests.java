/*
 * Collects Glide image options through a chainable builder and fixes them into a request. Callers
 * set options on an Options subclass; build copies every field into HeadImageRequests, and the
 * loader reads them back through the getters. Placeholder and error resources are kept in
 * ImageRequest2's height and width slots, so the aliases route through setHeight and setWidth. A
 * nonzero repeat count wraps the caller's listener in LoopCountListener at construction, so
 * getRequestListener returns the wrapper rather than the listener that was set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.widget.RoundImageView;

/**
 * An image request with the options GlideImageLoader reads: listener, transformation, host
 * fragment or activity, decode format, override size, fade and caching. As in ImageRequest2, the
 * height holds the placeholder resource and the width the error resource.
 */
public class HeadImageRequests extends ImageRequest2 {

    /**
     * The listener the loader calls; after construction it may be the LoopCountListener that wraps
     * the one set on the builder.
     */
    public RequestListener<Drawable> requestListener;
    public Target<Drawable> thumbnailRequest;
    public Transformation<Bitmap> bitmapTransform;
    public boolean animationDisabled;
    public boolean diskCacheEnabled;
    public boolean autoSizeEnabled;
    public Fragment fragment;
    public Activity activity;
    public DecodeFormat decodeFormat;
    /**
     * Copied from setSize or override; it is 0 when never set, because the builder fields start at
     * zero.
     */
    public int overrideWidth;
    public int overrideHeight;
    public Priority priority;
    /**
     * No getter reads it; the constructor uses it only to decide whether to add the wrapper.
     */
    public int repeatCount;

    public HeadImageRequests(Options<?> options) {
        super(options);
        requestListener = options.requestListener;
        thumbnailRequest = options.thumbnailRequest;
        bitmapTransform = options.bitmapTransform;
        animationDisabled = options.animationDisabled;
        diskCacheEnabled = options.diskCacheEnabled;
        autoSizeEnabled = options.autoSizeEnabled;
        fragment = options.fragment;
        activity = options.activity;
        decodeFormat = options.decodeFormat;
        overrideWidth = options.overrideWidth;
        overrideHeight = options.overrideHeight;
        priority = options.priority;
        repeatCount = options.repeatCount;
        // Zero leaves the GIF's own loop count alone, so no wrapper is added. Any other value,
        // including a negative one, wraps the listener, even when that listener is null.
        if (repeatCount != 0) {
            requestListener = new LoopCountListener(requestListener, repeatCount);
        }
    }

    public RequestListener<Drawable> getRequestListener() {
        return requestListener;
    }

    public Target<Drawable> getThumbnailRequest() {
        return thumbnailRequest;
    }

    public Transformation<Bitmap> getBitmapTransform() {
        return bitmapTransform;
    }

    public boolean isAnimationDisabled() {
        return animationDisabled;
    }

    /**
     * The resource shown while loading: the height slot, as GlideImageLoader reads it.
     */
    public int getFallbackId() {
        return getHeight();
    }

    /**
     * Reads the skip-memory flag kept by ImageRequest2, under the name callers use.
     */
    public boolean isSkipMemoryCache() {
        return isSkipMemory();
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean isAutoSizeEnabled() {
        return autoSizeEnabled;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * The setters of a request, under the names callers use. T is the concrete builder, so that
     * calls chain.
     */
    public abstract static class Options<T extends Options<T>> extends ImageRequest2.Builder<T> {
        public RequestListener<Drawable> requestListener;
        public Target<Drawable> thumbnailRequest;
        public Transformation<Bitmap> bitmapTransform;
        public boolean animationDisabled;
        /**
         * Disk caching and auto sizing start on, and priority starts at NORMAL, until a setter or
         * a config changes them. The other flags start false and the ints start at zero.
         */
        public boolean diskCacheEnabled = true;
        public boolean autoSizeEnabled = true;
        public Fragment fragment;
        public Activity activity;
        public DecodeFormat decodeFormat;
        public int overrideWidth;
        public int overrideHeight;
        public Priority priority = Priority.NORMAL;
        public int repeatCount;

        /**
         * The model is what Glide loads: a url string, a Uri, a Drawable or a resource id.
         */
        public Options(Context context, Object model) {
            // The model goes into the inherited tag field, which is where the built request
            // carries it.
            this.context = context;
            this.tag = model;
            // An Activity context is remembered as the host activity; any other context, such as
            // the application, leaves it null.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        public Options(Fragment fragment, Object model) {
            // Takes the fragment's context, which is null while the fragment is not attached, then
            // records the fragment itself as the host.
            this(fragment.getContext(), model);
            this.fragment = fragment;
        }

        public T setListener(RequestListener<Drawable> listener) {
            requestListener = listener;
            // The unchecked cast holds because each concrete builder passes itself as T.
            return (T) this;
        }

        /**
         * setRequestListener and listener are aliases; every route ends in setListener, so the
         * last call wins.
         */
        public T setRequestListener(RequestListener<Drawable> listener) {
            return setListener(listener);
        }

        public T listener(RequestListener<Drawable> listener) {
            return setListener(listener);
        }

        /**
         * Shows the image in the given target instead of a view.
         */
        public T setThumbnailTarget(Target<Drawable> target) {
            thumbnailRequest = target;
            return (T) this;
        }

        /**
         * Placeholder setters write the height slot and error setters write the width slot,
         * matching how getFallbackId reads them back.
         */
        public T setPlaceholder(int resId) {
            return setHeight(resId);
        }

        public T setPlaceholderResId(int resId) {
            return setHeight(resId);
        }

        public T placeholder(int resId) {
            return setHeight(resId);
        }

        public T setErrorImage(int resId) {
            return setWidth(resId);
        }

        public T setErrorResId(int resId) {
            return setWidth(resId);
        }

        public T error(int resId) {
            return setWidth(resId);
        }

        /**
         * All four names are aliases for setImageView, so the last view given is the one loaded
         * into.
         */
        public T setTarget(ImageView imageView) {
            return setImageView(imageView);
        }

        public T target(ImageView imageView) {
            return setImageView(imageView);
        }

        public T into(ImageView imageView) {
            return setImageView(imageView);
        }

        public T imageView(ImageView imageView) {
            return setImageView(imageView);
        }

        /**
         * Unlike the fragment constructor, this leaves the context and activity as they were.
         */
        public T setFragment(Fragment fragment) {
            this.fragment = fragment;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public T priority(Priority priority) {
            return setPriority(priority);
        }

        /**
         * The size Glide decodes to; Integer.MIN_VALUE keeps the original size in that direction.
         */
        public T setSize(int width, int height) {
            overrideWidth = width;
            overrideHeight = height;
            return (T) this;
        }

        public T override(int width, int height) {
            return setSize(width, height);
        }

        public T setDecodeFormat(DecodeFormat format) {
            decodeFormat = format;
            return (T) this;
        }

        public T setTransformation(Transformation<Bitmap> transformation) {
            bitmapTransform = transformation;
            return (T) this;
        }

        /**
         * A false value drops the fade-in.
         */
        public T setAnimate(boolean animate) {
            animationDisabled = !animate;
            return (T) this;
        }

        /**
         * Null is ignored. The config's disk flag always overwrites the current one, but its
         * center crop applies only when no transformation is set yet. An earlier setRound or
         * setCornerRadius therefore survives, while a later one replaces the crop.
         */
        public T setConfig(CommonImageConfig config) {
            if (config != null) {
                diskCacheEnabled = config.diskCacheEnabled;
                if (config.centerCrop && bitmapTransform == null) {
                    bitmapTransform = new CenterCrop();
                }
            }
            return (T) this;
        }

        /**
         * config, setCacheStrategy and setDefaultCrop all run setConfig, so each applies both the
         * disk flag and the crop.
         */
        public T config(CommonImageConfig config) {
            return setConfig(config);
        }

        public T setCacheStrategy(CommonImageConfig config) {
            return setConfig(config);
        }

        public T setDefaultCrop(CommonImageConfig config) {
            return setConfig(config);
        }

        public T cacheStrategy(ImageCacheStrategy strategy) {
            // Unlike setConfig, a null strategy here turns disk caching off.
            diskCacheEnabled = strategy != null && strategy.diskCacheEnabled;
            return (T) this;
        }

        /**
         * A true value crops the image to a circle.
         */
        public T setRound(boolean round) {
            // Only true has an effect; false does not clear a circle or any other transformation
            // already set.
            if (round) {
                bitmapTransform = new CircleCrop();
            }
            return (T) this;
        }

        /**
         * For example, setCornerRadius(8) replaces any earlier transformation with 8-pixel rounded
         * corners; 0 or less changes nothing.
         */
        public T setCornerRadius(int radius) {
            if (radius > 0) {
                bitmapTransform = new RoundedCorners(radius);
            }
            return (T) this;
        }

        public T setRoundOptions(RoundImageView.RoundOptions options) {
            // A null options object counts as not a circle, which through setRound leaves the
            // transformation as it was.
            return setRound(options != null && options.circle);
        }

        /**
         * How often an animated GIF plays; GifDrawable.LOOP_FOREVER or Integer.MAX_VALUE for ever.
         */
        public T setRepeatCount(int count) {
            repeatCount = count;
            return (T) this;
        }

        @Override
        public HeadImageRequests build() {
            // Copies the builder's current values, so changing the builder afterwards does not
            // alter this request.
            return new HeadImageRequests(this);
        }
    }

    /**
     * The builder of requests made from a context and an image url.
     */
    public static class Builder extends Options<Builder> {
        public Builder(Context context, Object model) {
            super(context, model);
        }
    }

    /**
     * The same builder, also made from a fragment that the load follows.
     */
    public static class HeadImageRequest extends Options<HeadImageRequest> {
        public HeadImageRequest(Context context, Object model) {
            super(context, model);
        }

        public HeadImageRequest(Fragment fragment, Object model) {
            super(fragment, model);
        }
    }

    /**
     * Sets the loop count of an animated GIF once it is ready, then passes the result on.
     */
    public static class LoopCountListener implements RequestListener<Drawable> {
        public final RequestListener<Drawable> next;
        public final int loopCount;

        public LoopCountListener(RequestListener<Drawable> next, int loopCount) {
            this.next = next;
            // The MAX_VALUE mapping is done once here, so every ready event uses the converted
            // count; any other value goes to setLoopCount unchanged.
            this.loopCount = loopCount == Integer.MAX_VALUE ? GifDrawable.LOOP_FOREVER : loopCount;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // With no next listener, false is returned so Glide goes on with its own failure
            // handling; otherwise the next listener's answer is returned.
            return next != null && next.onLoadFailed(e, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Still images pass through untouched; only a GIF gets the loop count, and it is set
            // before the next listener sees the resource.
            if (resource instanceof GifDrawable) {
                ((GifDrawable) resource).setLoopCount(loopCount);
            }
            // Returning false when there is no next listener lets Glide put the resource into the
            // target itself.
            return next != null && next.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }
}
