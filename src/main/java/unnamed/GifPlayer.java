/*
 * Draws GIF overlays on a post row. play checks the layer's type: an image layer is reused for one
 * GIF, and a group layer is filled with one new image per point. show then positions each image
 * and starts a Glide GIF load into it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.channel.entity.GifImagePoint;
import com.tortemex.news2.channel.holder.WeibostyleItemHolder;

import java.util.List;

/**
 * Plays the GIFs of a post's pictures over the still pictures: each GIF in its own image, placed
 * and sized as its point says, on the row's GIF layer.
 */
public class GifPlayer {

    public final WeibostyleItemHolder holder;
    public final View layer;
    public final List<GifImagePoint> points;

    public GifPlayer(WeibostyleItemHolder holder, View layer, List<GifImagePoint> points) {
        this.holder = holder;
        this.layer = layer;
        this.points = points;
    }

    public void play() {
        // With nothing to draw, the layer keeps its current visibility and no load starts.
        if (layer == null || points == null || points.isEmpty()) {
            return;
        }
        layer.setVisibility(View.VISIBLE);
        // A single image layer can hold only one GIF, so only the first point is shown and the
        // rest are ignored.
        if (layer instanceof ImageView) {
            show((ImageView) layer, points.get(0));
            return;
        }
        if (layer instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layer;
            // Clearing first means a second play replaces the earlier images instead of adding to
            // them.
            group.removeAllViews();
            for (GifImagePoint point : points) {
                ImageView image = new ImageView(group.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                group.addView(image, new FrameLayout.LayoutParams(point.width, point.height));
                show(image, point);
            }
        }
    }

    public final void show(ImageView image, GifImagePoint point) {
        image.setX(point.x);
        image.setY(point.y);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // A zero or negative size in the point leaves the view's current size as it is.
        if (params != null && point.width > 0 && point.height > 0) {
            params.width = point.width;
            params.height = point.height;
            image.setLayoutParams(params);
        }
        Glide.with(image.getContext()).asGif().load(point.gifUrl).into(image);
    }
}
