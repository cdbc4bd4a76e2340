/*
 * Renders the horizontal strip of followed users: a name, an avatar, an update badge and a
 * selection mark for each row. The activity supplies the list and the selected index, then calls
 * notify itself, since neither setter refreshes any views. Binding the selected row clears that
 * user's update flag and badge. The first selected bind plays a pulse once the row is laid out;
 * every later selected bind plays a short fade-in instead.
 */
package com.tortemex.news2.follow

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import unnamed.CommonImageConfig
import unnamed.HeadImageRequests
import unnamed.ImageLoader2
import unnamed.runWhenReady

/**
 * 用户列表适配器
 */
class FollowedUsersAdapter : RecyclerView.Adapter<FollowedUsersAdapter.FollowedUsersViewHodler>() {
    private var items = ArrayList<ChannelItemBean>()
    private var selectedPosition = 0
    private var itemClickListener: View.OnClickListener? = null
    /**
     * Set inside the deferred callback, so a second selected bind that runs before layout can
     * still start a pulse.
     */
    private var animationPlayed = false
    lateinit var recyclerView: RecyclerView

    override fun getItemCount() = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Stores the caller's list reference without copying, so the bean changes made here are seen
     * by the caller.
     */
    fun setItems(items: ArrayList<ChannelItemBean>) {
        this.items = items
    }

    /**
     * Only records the index; the caller must notify the affected rows.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
    }

    override fun onBindViewHolder(holder: FollowedUsersViewHodler, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        ChannelItemRenderUtil.bindRenderStyle(holder.itemView.context, holder.thumbnailView)

        HeadImageRequests.HeadImageRequest(holder.thumbnailView.context, item.thumbnail)
            .setHeight(R.drawable.comment_default_photo)
            .setWidth(R.drawable.comment_default_photo)
            .setConfig(CommonImageConfig.DEFAULT)
            .setImageView(holder.thumbnailView)
            .build().let { ImageLoader2.load(it) }
        // The badge appears only when the flag is exactly "1".
        holder.updateBadge.setVisibility(if ("1" == item.style.hasUpdate) View.VISIBLE else View.GONE)

        itemClickListener?.let {
            holder.itemView.setOnClickListener(it)
        }

        if (position == selectedPosition) {
            // Writes "0" into the shared bean, so the badge stays hidden on later rebinds of this
            // user.
            items[position].style.hasUpdate = "0"
            holder.updateBadge.setVisibility(View.GONE)
            if (!animationPlayed) {
                holder.itemView.runWhenReady {
                    animationPlayed = true
                    pulseView(holder.selectedMark)
                }
            } else {
                fadeView(holder.selectedMark, 0f, 1f)
            }
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so row widths do not change as
            // the selection moves.
            holder.selectedMark.setVisibility(View.INVISIBLE)
        }
    }

    private fun fadeView(view: View?, from: Float, to: Float) {
        if (view == null) return
        view.visibility = View.VISIBLE
        (AlphaAnimation(from, to)).apply {
            duration = 300
            view.startAnimation(this)
        }
    }

    /**
     * Dips alpha from 1 to 0.3 and grows scale to 1.13, then back. The set's 700 ms applies to
     * each child, and one repeat per child makes the pulse run twice, about 1.4 s in total.
     */
    private fun pulseView(view: View?) {
        if (view == null) return
        view.visibility = View.VISIBLE
        AnimatorSet().apply {
            val alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, .3f, 1f).apply {
                repeatCount = 1
            }
            val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.13f, 1f).apply {
                repeatCount = 1
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.13f, 1f).apply {
                repeatCount = 1
            }
            play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
            setDuration(700)
            start()
        }
    }

    fun setItemClickListener(listener: View.OnClickListener) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowedUsersViewHodler {
        val itemView = View.inflate(parent.context, R.layout.item_followed_user, null)
        return FollowedUsersViewHodler(itemView)
    }

    /**
     * Looks up the four child views once per holder, so binds do not search the view tree.
     */
    class FollowedUsersViewHodler(item: View) : RecyclerView.ViewHolder(item)  {
        val titleView: TextView = item.findViewById<View>(R.id.txt_followed_name) as TextView
        val thumbnailView: GalleryListRecyclingImageView = item.findViewById<View>(R.id.img_followed_user) as GalleryListRecyclingImageView
        val updateBadge: ImageView = item.findViewById<View>(R.id.img_has_update) as ImageView
        val selectedMark: ImageView = item.findViewById<View>(R.id.view_user_selected) as ImageView
    }
}
