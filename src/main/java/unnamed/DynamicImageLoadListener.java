/*
 * Glide listener for an ad row's moving picture: each load outcome flips the holder's dynamic
 * image view against its play button, so only one of them shows.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.channel.holder.BigImgAnimAdvViewHolder;

/**
 * Swaps a big-image ad to its moving picture once that has loaded; if it fails, the still picture
 * and its play button stay.
 */
public class DynamicImageLoadListener implements RequestListener<Drawable> {

    public final BigImgAnimAdvDelegate delegate;
    public final BigImgAnimAdvViewHolder holder;

    public DynamicImageLoadListener(BigImgAnimAdvDelegate delegate, BigImgAnimAdvViewHolder holder) {
        this.delegate = delegate;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load hides the moving view and brings the play button back.
        holder.dynamicImageView.setVisibility(View.GONE);
        holder.dynamicButton.setVisibility(View.VISIBLE);
        // Returning false leaves the failure unconsumed, so Glide still runs the target's own
        // error handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        holder.dynamicImageView.setVisibility(View.VISIBLE);
        holder.dynamicButton.setVisibility(View.GONE);
        // False lets Glide set the drawable on the target itself; this listener only changes
        // visibility.
        return false;
    }
}
