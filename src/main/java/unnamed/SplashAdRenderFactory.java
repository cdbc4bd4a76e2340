/*
 * Chooses and builds the renderer for a splash cover unit, and draws the image for image units
 * itself. createRenderer checks the unit in a fixed order: a null unit gets no renderer, an SDK
 * unit gets GroMoreSplashAdRender, and a unit with a non-empty image address gets ImageRender.
 * Anything else also gets none. ImageRender adds an ImageView to the page's normal ad container
 * and loads the image with Glide. Only after the image arrives does it hand the page its animator,
 * the loaded signal and the exposure report, while a tap goes to the launch helper's callback.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ifext.newvideo.R;
import com.tortemex.news2.advertise.splash.SplashAdLaunchHelper;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.advertise.splash.render.BaseSplashAdRender;
import com.tortemex.news2.fragment.SplashWebAdFragment;
import com.tortemex.news2.view.AdRecordRelativeLayout;

/**
 * Picks the renderer of a splash ad: the ad SDK's splash for an SDK unit, the ad's image for a
 * unit with an image, and none for anything else (the page then closes).
 */
public class SplashAdRenderFactory {

    /**
     * The fragment serves twice: as the page the renderer belongs to, and as the SplashCallback
     * the renderer reports to.
     */
    public final SplashWebAdFragment fragment;
    public final AdRecordRelativeLayout adLayout;
    public final SplashCoverUnit coverUnit;
    public final SplashAdLaunchHelper launchHelper;

    public SplashAdRenderFactory(SplashWebAdFragment fragment, AdRecordRelativeLayout adLayout,
                                 SplashCoverUnit coverUnit, SplashAdLaunchHelper launchHelper) {
        this.fragment = fragment;
        this.adLayout = adLayout;
        this.coverUnit = coverUnit;
        this.launchHelper = launchHelper;
    }

    /**
     * The order decides ties: a unit that is SDK and also has an image address gets the SDK
     * render. Callers must accept null, which comes for a null unit or a non-SDK unit without an
     * image address.
     */
    public RenderLifecycle createRenderer() {
        if (coverUnit == null) {
            return null;
        }
        if (coverUnit.isSDK()) {
            return new GroMoreSplashAdRender(fragment, adLayout, coverUnit, fragment, false);
        }
        if (!TextUtils.isEmpty(coverUnit.getImageURL())) {
            return new ImageRender(fragment, adLayout, coverUnit, fragment, launchHelper);
        }
        return null;
    }

    /** SDK splash ads cover the whole screen; the others leave room for the app's logo. */
    public boolean isFullScreen() {
        // Matches createRenderer's SDK branch, so this is true exactly when an SDK render would be
        // built.
        return coverUnit != null && coverUnit.isSDK();
    }

    /**
     * Shows the ad's image in the page's ad container; a tap on it opens the ad. The countdown
     * starts, and the exposure is reported, once the image has loaded; an image that cannot load
     * closes the page.
     */
    public static class ImageRender extends BaseSplashAdRender {

        /**
         * May be null, and so may its callback; a tap then does nothing.
         */
        public final SplashAdLaunchHelper launchHelper;
        /**
         * Null until render runs, and stays null when the container is missing; destroy checks for
         * that.
         */
        public ImageView imageView;

        public ImageRender(SplashWebAdFragment fragment, View view, SplashCoverUnit coverUnit, SplashCallback callback,
                           SplashAdLaunchHelper launchHelper) {
            super(fragment, view, coverUnit, callback);
            this.launchHelper = launchHelper;
        }

        @Override
        public void render(final SplashCoverUnit coverUnit) {
            View root = getView();
            ViewGroup container = root == null ? null : root.findViewById(R.id.normal_ad_container);
            // Without a root view or the normal_ad_container there is nowhere to draw, so failure
            // is reported; by default that finishes the page on the UI thread.
            if (container == null) {
                getCallback().onSplashAdFailed();
                return;
            }
            imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A tap is forwarded only when both the helper and its callback exist.
            imageView.setOnClickListener(v -> {
                if (launchHelper != null && launchHelper.callback != null) {
                    launchHelper.callback.onAdClicked();
                }
            });
            // Glide.with(imageView) ties the request to the view's lifecycle; the result arrives
            // through the CustomTarget below.
            Glide.with(imageView).load(coverUnit.getImageURL()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A null fragment means the page is gone, so the image is dropped and the page
                    // gets no callbacks.
                    if (getFragment() == null) {
                        return;
                    }
                    imageView.setImageDrawable(resource);
                    // The animator is handed over before onAdLoaded, so the page already holds it
                    // when it learns the ad is loaded. The exposure is reported only once the
                    // image is on screen.
                    getCallback().setNativeAnimator(new SplashNativeAnimator(imageView));
                    getCallback().onAdLoaded(coverUnit);
                    getCallback().reportAdExposure();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failure is reported only while the page still exists.
                    if (getFragment() != null) {
                        getCallback().onSplashAdFailed();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        @Override
        public void destroy() {
            // Dropping the listener keeps a tap after destroy from reaching the launch helper; the
            // base class does the rest of the cleanup.
            if (imageView != null) {
                imageView.setOnClickListener(null);
            }
            super.destroy();
        }
    }
}
