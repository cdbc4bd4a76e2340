/*
 * Lists the episodes of a video collection, highlights the one at playPosition as playing, and
 * reports row taps to a LbCollectVideoCallback. onCreateViewHolder inflates each row into a
 * VideoCollectViewHolder. onBindViewHolder casts the holder and passes it to bindItem, which fills
 * the title and duration, applies the playing or idle colours, sets the tap handler and hands the
 * VIP or free badge to setVipLabel. playPosition is fixed at construction, so the highlight cannot
 * move without building a new adapter.
 */
package com.tortemex.news2.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.fragment.LbCollectVideoDialogFragment
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class LBCollectVideoListAdapter(
    private val mContext: Context,
    private val playPosition: Int,
    private val videoAnthologyList: List<ChannelItemBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps are ignored.
     */
    var listener: LbCollectVideoDialogFragment.LbCollectVideoCallback? = null

    override fun getItemCount(): Int {
        return videoAnthologyList.size
    }

    fun bindItem(viewHolder: VideoCollectViewHolder, position: Int) {
        val itemBean = videoAnthologyList[position]

        viewHolder.titleView.text = itemBean.title
        viewHolder.titleView.visibility = View.VISIBLE
        // An empty videoLength hides the duration view.
        if (!TextUtils.isEmpty(itemBean.videoLength)) {
            viewHolder.durationView.text = itemBean.videoLength
            viewHolder.durationView.visibility = View.VISIBLE
        } else {
            viewHolder.durationView.visibility = View.GONE
        }

        // Both branches set the background and both text colours, so a recycled row does not keep
        // the highlight.
        if (playPosition == position) {
            val titleColor = mContext.resources.getColor(R.color.color_B3965D)
            val layoutBackgroundColor = mContext.resources.getColor(R.color.color_33302B)
            viewHolder.rootLayout.setBackgroundColor(layoutBackgroundColor)

            viewHolder.titleView.setTextColor(titleColor)
            viewHolder.durationView.setTextColor(titleColor)

            // This replaces only the text; the visibility set above is kept, so with an empty
            // videoLength the playing label stays hidden.
            viewHolder.durationView.text="正在播放"
        } else {
            val titleColor = mContext.resources.getColor(R.color.color_CFCFD1)
            val layoutBackgroundColor = mContext.resources.getColor(R.color.color_222226)
            viewHolder.rootLayout.setBackgroundColor(layoutBackgroundColor)

            viewHolder.titleView.setTextColor(titleColor)
            viewHolder.durationView.setTextColor(titleColor)
        }

        viewHolder.rootLayout.setOnClickListener {
            // Items with no mp4 link drop the tap and never reach the listener.
            if(TextUtils.isEmpty(itemBean.getLink().getMp4())){
                return@setOnClickListener
            }

            if(listener!=null){
                // Passes the item and the position captured at bind time.
                listener?.onItemClick(itemBean,position)
            }
        }

        setVipLabel(
            mContext,
            viewHolder.mVipLayout,
            viewHolder.mImageVipLabel,
            itemBean.style.rightsIcon
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCollectViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.lb_play_control_collect_item_layout,parent,false)

        return VideoCollectViewHolder(view)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setVipLabel(
        context: Context?,
        labelLayout: View,
        view: ImageView?,
        rightsIcon: String?
    ) {
        // With a null context or image view, the badge layout's visibility is left as it was.
        if (context == null || view == null) return
        // Example: "VIP" gives the vip icon, "Free" gives the free icon, any other text shows the
        // layout with no image, and "" or the literal "null" hides the layout.
        if (!TextUtils.isEmpty(rightsIcon) && "null" != rightsIcon) {
            labelLayout.visibility = View.VISIBLE
            val drawable: Drawable? = if ("vip".equals(
                    rightsIcon,
                    ignoreCase = true
                )
            ) context.resources.getDrawable(R.drawable.icon_vip_no_shadow) else if ("free".equals(
                    rightsIcon,
                    ignoreCase = true
                )
            ) context.resources.getDrawable(R.drawable.icon_free_no_shadow) else null
            view.setImageDrawable(drawable)
        } else {
            labelLayout.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        bindItem(holder as VideoCollectViewHolder, position)
    }

    class VideoCollectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.lb_collect_title)!!
        val durationView: TextView = itemView.findViewById(R.id.lb_video_duration)!!
        /**
         * The row's tap target, which also carries the playing or idle background.
         */
        var rootLayout: ConstraintLayout = itemView.findViewById(R.id.lb_collect_root)!!

        val mVipLayout: RelativeLayout = itemView.findViewById(R.id.rl_vip)!!
        val mImageVipLabel: ImageView = itemView.findViewById(R.id.img_vip_label)!!
    }
}
