/*
 * Binds each ChannelItemBean to an AnthologyHolder. A row shows the title, thumbnail, episode
 * number or featured badge, length and VIP label, plus the playing marker for the row at
 * mPlayingPosition. The caller sets mPlayingPosition and isCurrentCrowd. With isCurrentCrowd
 * false, no row is blocked on tap, since the playing index then belongs to another season. The
 * click handler reads the holder's position at tap time and passes that index and its item to
 * anthologyListener.
 */
package com.tortemex.news2.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import unnamed.AnthologyListener

/**
 * 选集弹窗的列表: the episodes of one season, the playing row highlighted. A tap on an episode goes
 * to the listener, with whether the shown season is the playing one; a tap on the playing row of
 * that season is ignored.
 */
class VideoAnthologyListAdapter(val context: Context?, val mChannel: Channel?) :
    RecyclerView.Adapter<VideoAnthologyListAdapter.AnthologyHolder>() {
    /**
     * The rows are bound from this list, and the click handler reads it again by position at tap
     * time.
     */
    var mVideoAnthology: ArrayList<ChannelItemBean> = ArrayList()
    /**
     * Index of the playing episode. It marks a row and, while isCurrentCrowd is true, blocks taps
     * on it. Changing it moves the marker only once rows are rebound.
     */
    var mPlayingPosition: Int = 0
    private var anthologyListener: AnthologyListener? = null
    /**
     * True by default: the shown season is taken to be the playing one.
     */
    private var isCurrentCrowd: Boolean = true

    fun setAnthologyListener(listener: AnthologyListener?) {
        anthologyListener = listener
    }

    fun setCurrentCrowd(currentCrowd: Boolean) {
        isCurrentCrowd = currentCrowd
    }

    override fun getItemCount(): Int = mVideoAnthology.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnthologyHolder {
        // Inflated with a null root, so the item layout's own layout_ attributes have no parent to
        // apply to.
        return AnthologyHolder(View.inflate(parent.context, R.layout.item_video_detail_anthology, null))
    }

    override fun onBindViewHolder(holder: AnthologyHolder, position: Int) {
        val item = mVideoAnthology[position]
        holder.tvVideoTitle.text = item.title
        ChannelItemRenderUtil.prepareImageView(holder.ivThumbnail)
        holder.ivThumbnail.setImageUrl(item.thumbnail)
        // Featured items show the selected badge instead of an episode number.
        val isFeatured = "1" == item.isFeatured
        holder.ivSelected.visibility = if (isFeatured) View.VISIBLE else View.GONE
        // An episode number shows only for an item that is not featured and has a non-empty
        // episode.
        if (isFeatured || TextUtils.isEmpty(item.episode)) {
            holder.tvVideoNum.visibility = View.GONE
        } else {
            holder.tvVideoNum.visibility = View.VISIBLE
            holder.tvVideoNum.text = item.episode
        }
        holder.tvVideoTime.visibility = if (TextUtils.isEmpty(item.videoLength)) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden.
        holder.tvVideoTime.text = item.videoLength
        val playing = mPlayingPosition == position
        holder.ivPlaying.visibility = if (playing) View.VISIBLE else View.GONE
        context?.let {
            // The title colour marks the playing row. It is skipped when no context was given.
            holder.tvVideoTitle.setTextColor(ContextCompat.getColor(it, if (playing) R.color.color_B3965D else R.color.color_CFCFD1))
        }
        ChannelItemRenderUtil.renderVipLabel(context, holder.vipLayout, holder.ivVipLabel, item.style?.rightsIcon)
        holder.llVideoAnthology.setOnClickListener {
            // The position at tap time, not at bind time. It is NO_POSITION when the holder has no
            // current position in the adapter.
            val clicked = holder.adapterPosition
            // With mPlayingPosition 2 and isCurrentCrowd true, a tap on row 2 does nothing. With
            // isCurrentCrowd false, the same tap reaches the listener.
            if (clicked == RecyclerView.NO_POSITION || (isCurrentCrowd && clicked == mPlayingPosition)) {
                return@setOnClickListener
            }
            anthologyListener?.onVideoAnthologyClick(clicked, mVideoAnthology[clicked], isCurrentCrowd)
        }
    }

    class AnthologyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing id fail when the holder is created rather than when a row is
         * bound.
         */
        val llVideoAnthology: LinearLayout = itemView.findViewById(R.id.layout_video_anthology)!!
        val ivThumbnail: GalleryListRecyclingImageView = itemView.findViewById(R.id.video_anthology_item_thumbnail)!!
        val ivSelected: ImageView = itemView.findViewById(R.id.img_video_selected)!!
        val tvVideoTime: TextView = itemView.findViewById(R.id.txt_video_anthology_time)!!
        val tvVideoNum: TextView = itemView.findViewById(R.id.txt_video_anthology_num)!!
        val ivPlaying: ImageView = itemView.findViewById(R.id.img_video_playing_animation)!!
        val tvVideoTitle: TextView = itemView.findViewById(R.id.txt_video_title)!!
        val ivVipLabel: ImageView = itemView.findViewById(R.id.img_vip_label)!!
        val vipLayout: RelativeLayout = itemView.findViewById(R.id.rl_vip)!!
    }
}
