/*
 * Contract for model objects that build a Lottie drawing Content for a given drawable, layer and
 * composition, or return null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

public interface ContentModel {
    @Nullable
    Content createContent(LottieDrawable drawable, BaseLayer layer, LottieComposition contentContext);
}
