package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A request builder for local images: a Drawable, a Uri or a resource id, animated ones included.
 */
public final class ImageRequestBuilder {

    public static class Builder extends HeadImageRequests.Options<Builder> {
        public Builder(Context context, Object model) {
            super(context, model);
        }

        /**
         * Plays an animated image once and tells callback when it starts and when it has
         * finished; a still image counts as finished once shown, and so does one that fails.
         */
        public Builder setListener(VideoAnimCallback callback) {
            if (repeatCount == 0) {
                setRepeatCount(1);
            }
            return setListener(new AnimCallbackListener(callback));
        }
    }

    /**
     * Hands the course of the loaded image's animation on to a VideoAnimCallback.
     */
    public static class AnimCallbackListener implements RequestListener<Drawable> {
        public final VideoAnimCallback callback;

        public AnimCallbackListener(VideoAnimCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (callback != null) {
                callback.onAnimFinished();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            if (callback == null) {
                return false;
            }
            if (resource instanceof Animatable2Compat) {
                ((Animatable2Compat) resource).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        callback.onStart();
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        callback.onStop();
                        callback.onAnimFinished();
                    }
                });
            } else {
                callback.onStart();
                callback.onAnimFinished();
            }
            return false;
        }
    }
}
