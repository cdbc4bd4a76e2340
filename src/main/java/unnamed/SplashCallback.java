package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;

/**
 * What a splash ad renderer tells the splash page: the ad is loaded and its countdown starts,
 * it was exposed, a web ad asks to open an address, or the page should close.
 */
public interface SplashCallback {

    void setNativeAnimator(@NonNull SplashNativeAnimator animator);

    void onCountDownStart(int duration);

    void onAdLoaded(@NonNull SplashCoverUnit ad);

    void openWebAdUrl(String url);

    void reportAdExposure();

    void finishOnUiThread();

    /** The ad could not be shown; the page closes. */
    default void onSplashAdFailed() {
        finishOnUiThread();
    }
}
