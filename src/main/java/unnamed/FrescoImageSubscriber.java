/*
 * Receives Fresco image-pipeline results, shows them in an ImageView and reports outcomes through
 * an ImageCallback. An animated result becomes an AnimatedDrawable2 whose backend is wrapped to
 * force the configured loop count, and AnimationCallbackAdapter forwards its animation events to
 * the callback. A static result is copied into a new Bitmap. Pipeline failures and exceptions
 * while displaying both end in callback.onFailed, and the image reference is closed once handling
 * ends.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public class FrescoImageSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    public Context context;
    public ImageView imageView;
    public ImageCallback callback;
    public int loopCount;

    public FrescoImageSubscriber(Context context, ImageView imageView, int loopCount, ImageCallback callback) {
        this.context = context;
        this.imageView = imageView;
        this.loopCount = loopCount;
        this.callback = callback;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Without a context or target view nothing can be displayed, so the callback gets onFailed
        // before the result is even read.
        if (context == null || imageView == null) {
            if (callback != null) {
                callback.onFailed();
            }
            Logger.log("ImageLoadManager -> FrescoImageLoader -> DefaultBaseDataSubscriber ", " data is null,so that can not load img!");
            return;
        }
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        if (imageReference != null) {
            try {
                CloseableImage result = imageReference.get();
                if (result instanceof CloseableAnimatedImage) {
                    CloseableAnimatedImage animatedImage = (CloseableAnimatedImage) result;
                    DrawableFactory animatedDrawableFactory = ImagePipelineFactory.getInstance().getAnimatedDrawableFactory(context);
                    if (null != animatedDrawableFactory) {
                        AnimatedDrawable2 drawable = (AnimatedDrawable2) animatedDrawableFactory.createDrawable(animatedImage);
                        // The wrapper overrides only getLoopCount; drawing and frame timing still
                        // come from the backend the factory created.
                        drawable.setAnimationBackend(new RepeatingDrawableWrapper(drawable.getAnimationBackend(), loopCount));
                        imageView.setImageDrawable(drawable);
                        // The listener is attached before start so the adapter's onAnimationStart
                        // is delivered for this run.
                        drawable.setAnimationListener(new AnimationCallbackAdapter(callback));
                        drawable.start();
                    }
                } else if (result instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) result).getUnderlyingBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        Bitmap.Config config = bitmap.getConfig();
                        // The view gets a copy because imageReference is closed in the finally
                        // block, which may release the pooled bitmap; a null config, which
                        // Bitmap.getConfig returns for unknown formats, falls back to ARGB_8888.
                        imageView.setImageBitmap(bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false));
                    } else {
                        // A missing or already recycled bitmap is reported as empty rather than
                        // failed.
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }
                }

                if (result != null) {
                    int width = result.getWidth();
                    int height = result.getHeight();

                }

            } catch (Exception e) {
                // Any exception here, such as a failed cast to AnimatedDrawable2, ends in onFailed
                // instead of escaping to the pipeline.
                reset();
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed();
                }
            } finally {
                //释放图片引用
                CloseableReference.closeSafely(imageReference);
            }
        }
    }

    public final void reset() {
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Pipeline-side failures take the same path as display exceptions.
        reset();
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * Relays frame, start and stop events from the drawable to the ImageCallback, and ignores them
     * when no callback was given.
     */
    public static class AnimationCallbackAdapter extends BaseAnimationListener {

        public ImageCallback callback;

        public AnimationCallbackAdapter(ImageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
            if (callback != null) {
                callback.onFrameDrawn(drawable, frameNumber);
            }
        }

        @Override
        public void onAnimationStart(AnimatedDrawable2 drawable) {
            Logger.log("ImageLoadManager -> FrescoImageLoader -> DefaultBaseDataSubscriber ", "onAnimationStart");
            if (callback != null) {
                callback.onAnimationStart();
            }
        }

        @Override
        public void onAnimationStop(AnimatedDrawable2 drawable) {
            Logger.log("ImageLoadManager -> FrescoImageLoader -> DefaultBaseDataSubscriber ", "onAnimationStop");
            if (callback != null) {
                callback.onAnimationStop();
            }

        }

        public void e(AnimatedDrawable2 drawable) {
        }

    }

    /**
     * 设定动图循环次数
     */
    public static class RepeatingDrawableWrapper extends AnimationBackendDelegate {

        public int loopCount;

        public RepeatingDrawableWrapper(@Nullable AnimationBackend backend, int loopCount) {
            super(backend);
            this.loopCount = loopCount;
        }

        /**
         * Reports the loop count passed at construction in place of the wrapped backend's own
         * value.
         */
        @Override
        public int getLoopCount() {
            return loopCount;
        }
    }
}
