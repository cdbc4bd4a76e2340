/*
 * Holds a name and a float amount for the repeater shape. Each call to createContent builds a new
 * RepeaterContent from the drawable, the composition and this model; the layer argument is not
 * passed on.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

public class ContentModelWithAmount implements ContentModel {
    public final String name;
    public final ContainerNode<Float, Float> amount;

    public ContentModelWithAmount(String name, ContainerNode<Float, Float> amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override public @Nullable Content createContent(LottieDrawable drawable, BaseLayer layer, LottieComposition contentContext) {
        return new RepeaterContent(drawable, contentContext, this);
    }

    public ContainerNode<Float, Float> getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
