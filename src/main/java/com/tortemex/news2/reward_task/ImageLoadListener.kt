/*
 * Glide request listener that puts a loaded drawable on the given GalleryListRecyclingImageView
 * itself. Both callbacks return true, which tells Glide the event is handled, so the target is not
 * notified. A failed load therefore changes nothing on the view.
 */
package com.tortemex.news2.reward_task

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tortemex.news2.widget.GalleryListRecyclingImageView

class ImageLoadListener(private val view: GalleryListRecyclingImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        view.setImageDrawable(resource)
        return true
    }
}
