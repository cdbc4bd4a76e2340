/*
 * Adapter for a grid of document images. Each cell is a GalleryListRecyclingImageView whose height
 * depends on how many images there are. Tapping a cell opens DetailPopupLightbox with every image
 * URL and the tapped index. imageUrls is filled once in init from images, so reassigning images
 * later leaves the URL list handed to the lightbox unchanged.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.tortemex.news2.activity.DetailPopupLightbox
import com.tortemex.news2.bean.DocImage
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ImageGridAdapter(val context: Context, var images: ArrayList<DocImage>) : BaseAdapter() {

    private var imageUrls: ArrayList<String>

    init {
        imageUrls = ArrayList()
        for (image in images) {
            imageUrls.add(image.url)
        }
    }

    /**
     * A single image gets the vertical logo placeholder; any other count gets the comment
     * placeholder.
     */
    fun getPlaceholderResId(): Int {
        return if (count == 1) R.drawable.shape_default_vertical_logo_bg else R.drawable.comment_image_default
    }

    /**
     * Example on a 1080 px screen at density 3: one 800x600 image gives (1080-90)/(800/600) = 742;
     * two or four images give (1080-99)/2 = 490; any other count gives (1080-108)/3 = 324.
     */
    fun computeImageHeight(position: Int): Int {
        val windowWidth = ScreenUtil.getScreenWidth(context)
        val height: Int
        if (count == 1) {
            val imageWidth = (windowWidth - ScreenUtil.dip2px(context, 30f)).toFloat()
            var imageHeight = 0
            // Any exception here, such as a missing size or a bad index, leaves the height at 0.
            try {
                imageHeight = (imageWidth / (images[position].size.width.toFloat() / images[position].size.height.toFloat())).toInt()
            } catch (e: Exception) {
            }
            height = imageHeight
        } else if (count == 2 || count == 4) {
            height = (windowWidth - ScreenUtil.dip2px(context, 33f)) / 2
        } else {
            height = (windowWidth - ScreenUtil.dip2px(context, 36f)) / 3
        }
        return height
    }

    fun getThumbnailUrl(position: Int): String {
        return images[position].thumbnailUrl
    }

    /**
     * Cached in the cell's tag so that recycled views skip findViewById.
     */
    inner class ViewHolder {
        var imageView: GalleryListRecyclingImageView? = null
    }

    /**
     * Rebinds height, placeholder, URL and click listener on every call, so a recycled view takes
     * on the new position's values.
     */
    fun bindImage(holder: ViewHolder, position: Int) {
        val layoutParams = holder.imageView?.layoutParams
        layoutParams?.height = computeImageHeight(position)
        holder.imageView?.setLayoutParams(layoutParams)
        holder.imageView?.setPlaceholderResId(getPlaceholderResId())
        holder.imageView?.setImageUrl(getThumbnailUrl(position))
        ChannelItemRenderUtil.renderImageView(context,holder.imageView)
        holder.imageView?.setOnClickListener { v -> onImageClick(position, v) }
    }

    override fun getCount(): Int {
        // Returns 0 when EmptyUtils reports images as empty.
        return (if (EmptyUtils.isNotEmpty(images)) images!!.size else 0)
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_doc_short_img, parent, false)
            holder = ViewHolder()
            holder.imageView = view!!.findViewById<GalleryListRecyclingImageView>(R.id.doc_short_img)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        bindImage(holder, position)
        return view
    }

    /**
     * The NBS enter and exit calls bracket the whole handler, and exit runs whether or not an
     * activity is started.
     */
    private fun onImageClick( position: Int,view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        if (!imageUrls.isEmpty()) {
            val intent = Intent(context, DetailPopupLightbox::class.java)
            intent.putExtra("imgUrls", imageUrls.toTypedArray())
            intent.putExtra(
                "curerntPosition",
                position
            )
            context!!.startActivity(intent)
            val activity2 = VideoTypeUtil.getActivity(context)
            // Replaces the enter animation with in_from_translate when an activity can be resolved
            // from context.
            activity2?.overridePendingTransition(R.anim.in_from_translate, 0)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

}
