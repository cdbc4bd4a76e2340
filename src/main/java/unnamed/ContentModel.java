package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public interface ContentModel {
    @Nullable
    Content createContent(LottieDrawable drawable, BaseLayer layer, ContentContext contentContext);
}
