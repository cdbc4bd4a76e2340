/*
 * Builds and fills the info bar of a video collection detail page: the wemedia header, a title, a
 * collapsible intro, a full-version link and a horizontal row of anthology groups and their
 * episodes. setData drives one render: dealServerData rebuilds the group maps, and then the
 * header, group tabs, count label and episode adapter are drawn from them. Episode-row taps and
 * picks made in the dialog fragment both end in notifyItemChanged, which moves the playing mark,
 * syncs the open dialog and reports the current vid before the pick is forwarded to the listener
 * given to setData. isClickEnterAnthology, currentCrowId and mSelectedPosition are shared by these
 * paths and record whether the group on screen is the video's own group.
 */
package com.tortemex.news2.channel.entity.video

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.bean.video.VideoAnthology
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.util.LinearEdgeSpaceItemDecoration
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.fragment.VideoAnthologyDialogFragment
import com.tortemex.news2.widget.CollapsibleTextView
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.UserHeadLayout
import com.ifext.newvideo.R

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import unnamed.AdItemUtil
import unnamed.AnthologyListener
import unnamed.EmptyUtils
import unnamed.ImageLoader2
import unnamed.ImageRequestBuilder
import unnamed.IntentRouter
import unnamed.ResourceUtil
import unnamed.ScreenUtil
import unnamed.ViewExposureUtil
import unnamed.ViewUtils2

/**
 * Listens for taps on episode rows and on the count label, and is also the AnthologyListener
 * handed to the dialog it opens, so picks from either place pass through the same highlight logic.
 */
class VideoCollectionDetailInfoBarItem(context: Context?) : View.OnClickListener, AnthologyListener {
    private var mContext: Context? = null
    private var mChannel: Channel? = null
    private var mVideoAnthology: ArrayList<VideoAnthology>? = null
    /**
     * Last index passed to notifyItemChanged, in whichever list was shown then; it is used to
     * clear the old highlight, to skip repeated taps and to seed the dialog.
     */
    private var mSelectedPosition = 0
    /**
     * Not read here except to pass it unchanged to the dialog fragment.
     */
    private var mStartY = 0
    private var mTvTitle: TextView? = null
    private var mTvIntro: CollapsibleTextView? = null
    private var mRlAnthology: RelativeLayout? = null
    private var mTvFullVideo: TextView? = null
    private var mTvAnthologyNum: TextView? = null
    private var mRvAnthology: RecyclerView? = null
    /**
     * Group id to tab title; insertion order keeps the server order of the tabs built in
     * renderAnthologyHeader.
     */
    private var anthologyTitles = LinkedHashMap<String, String>()
    /**
     * Group id to its episode list, holding only groups that had an id, a title and a non-empty
     * list.
     */
    private var videoAnthologies = HashMap<String, ArrayList<ChannelItemBean>>()
    private var mAdapter: VideoAnthologyAdapter? = null
    private var mVideoAnthologyClickListener: AnthologyListener? = null
    private var videoInfo: VideoInfo? = null
    private var videoAnthologyFragment: VideoAnthologyDialogFragment? = null
    /**
     * Id of the group whose list the adapter shows now; the dialog opens on this group.
     */
    private var currentCrowId: String? = null
    /**
     * True while the adapter shows the video's own group; false while another tab is browsed,
     * which stops notifyItemChanged from moving the highlight.
     */
    private var isClickEnterAnthology = true // 是否点击集锦进入视频页
    private var showVideoAnthologies: ArrayList<ChannelItemBean>? = arrayListOf()
    /**
     * Episodes text of the first group, shown in the count label.
     */
    private var anthologyRightName: String? = null
    private var mIntro: String? = null
    /**
     * Assigned only when setData builds an adapter, and read by notifyItemChanged and the tab
     * handlers, so they must not run before such a setData or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var user_head: UserHeadLayout? = null
    private var txt_name: TextView? = null
    private var wemedia_layout: LinearLayout? = null
    private var anthology_container: LinearLayout? = null

    var itemView: View? = null

    init {
        mContext = context
        // Inflated without a parent, so the caller adds itemView to its own container.
        val view = LayoutInflater.from(context).inflate(R.layout.item_video_collection_detail_info_bar, null)
        itemView = view
        initView(view)
    }

    private fun initView(itemView: View) {
        mTvTitle = itemView.findViewById(R.id.txt_collection_title)
        mTvIntro = itemView.findViewById(R.id.txt_collection_intro)
        mTvFullVideo = itemView.findViewById(R.id.txt_video_collectioon_full)
        mTvAnthologyNum = itemView.findViewById(R.id.txt_collection_anthology_num)
        mRvAnthology = itemView.findViewById(R.id.rv_video_anthology)
        mRlAnthology = itemView.findViewById(R.id.layout_anthology)
        user_head = itemView.findViewById(R.id.user_head)
        txt_name = itemView.findViewById(R.id.txt_name)
        wemedia_layout = itemView.findViewById(R.id.wemedia_layout)
        anthology_container = itemView.findViewById(R.id.anthology_container)

    }

    /**
     * Renders one video; startY goes to the dialog, listener receives forwarded episode picks, and
     * curentPosition is the playing index within the list chosen below.
     */
    fun setData(video: VideoInfo?, channel: Channel?, listener: AnthologyListener?, startY: Int, curentPosition: Int) {
        if (itemView == null) return
        if (video == null) {
            itemView?.visibility = View.GONE
            return
        } else {
            itemView?.visibility = View.VISIBLE
        }
        mChannel = channel
        mStartY = startY
        // Leaves early with the bar visible and channel and startY stored, while the other views
        // keep what an earlier call put there.
        if (TextUtils.isEmpty(video.wemediaId))
            return

        videoInfo = video
        // The new video starts on its own group, so the notifyItemChanged at the end is allowed to
        // move the highlight.
        isClickEnterAnthology = true
        currentCrowId = videoInfo?.crowdId
        mTvIntro?.expandState = 1
        mTvIntro?.reset()
        // Must run before the header and count label are rendered, since both read the maps and
        // anthologyRightName it fills.
        dealServerData(video)
        mTvTitle?.text = video.wemediaName
        renderHeadLayout(video)
        renderAnthologyHeader(video)
        if (TextUtils.isEmpty(video.wemediaIntroduction)) {
            mTvIntro?.visibility = View.GONE
        } else {
            mTvIntro?.visibility = View.VISIBLE
            mTvIntro?.text = video.wemediaIntroduction
            // Expanding the intro is what reveals the full-version link when the text was too long
            // to show at once.
            mTvIntro?.setExpandListener(object : CollapsibleTextView.OnExpandListener {
                override fun onShrink(view: CollapsibleTextView) {}
                override fun onExpand(view: CollapsibleTextView) {
                    renderVideoFull(video)
                }
            })
            mTvIntro?.setOnClickListener {
                mTvIntro?.toggle()
            }
        }
        // Posted until after layout; an intro that cannot expand shows the full-version link right
        // away, otherwise the link stays hidden until onExpand.
        ViewUtils2.postOnLayout(mTvIntro) {
            if (mTvIntro != null && !mTvIntro!!.canExpand()) {
                renderVideoFull(video)
            } else {
                mTvFullVideo?.visibility = View.GONE
            }
        }
        //渲染选集
        if (TextUtils.isEmpty(anthologyRightName)) {
            mTvAnthologyNum?.visibility = View.GONE
        } else {
            mTvAnthologyNum?.visibility = View.VISIBLE
            mTvAnthologyNum?.text = anthologyRightName
        }
        if (EmptyUtils.isNotEmpty(video.videoAnthologies)) {
            // Uses the video's own group when crowdId names a stored group, else the first group's
            // gylist. Example: crowdId "b" with groups a and b stored gives b's list; an empty
            // crowdId gives the first group's list even if that group was left out of the map for
            // lacking a title.
            showVideoAnthologies = if (TextUtils.isEmpty(video.crowdId) || !EmptyUtils.isNotEmpty(videoAnthologies[video.crowdId])) {
                video.videoAnthologies!![0].gylist
            } else {
                videoAnthologies[video.crowdId]
            }
            if (EmptyUtils.isNotEmpty(showVideoAnthologies)) {
                mRlAnthology?.visibility = View.VISIBLE
                mRvAnthology?.visibility = View.VISIBLE
                mTvAnthologyNum?.setOnClickListener(this)
                mVideoAnthology = video.videoAnthologies
                // A fresh adapter and layout manager per call, so the playing index starts at 0
                // until notifyItemChanged below sets it.
                mAdapter = VideoAnthologyAdapter(mContext, mChannel)
                mRvAnthology?.adapter = mAdapter
                linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                mRvAnthology?.layoutManager = linearLayoutManager
                mRvAnthology?.itemAnimator = null
                mAdapter?.mVideoAnthology = showVideoAnthologies!!
                mAdapter?.mClickListener = this
                val decoration = LinearEdgeSpaceItemDecoration(0, ScreenUtil.dip2px(mContext, 12f), ScreenUtil.dip2px(mContext, 15f))
                // The tag marks that a decoration was added; without the check every setData on
                // the same view would stack one more decoration and widen the spacing.
                if (mRvAnthology?.tag == null) {
                    mRvAnthology?.addItemDecoration(decoration)
                }
                mRvAnthology?.tag = decoration
                mVideoAnthologyClickListener = listener
                // Marks curentPosition as playing, scrolls it to the front and reports its vid.
                notifyItemChanged(curentPosition)
            } else {
                mRlAnthology?.visibility = View.GONE
                mRvAnthology?.visibility = View.GONE
            }

        } else {
            mRlAnthology?.visibility = View.GONE
            mRvAnthology?.visibility = View.GONE
        }
    }

    /**
     *  处理集锦项数据 封装anthologyTitles、videoAnthologies和其他关键数据
     */

    private fun dealServerData(video: VideoInfo?) {
        if (video == null) {
            return
        }
        if (EmptyUtils.isNotEmpty(video.videoAnthologies)) {
            anthologyTitles.clear()
            videoAnthologies.clear()
            // The label text comes from the first group even if that group is dropped by the
            // filter below.
            anthologyRightName = video.videoAnthologies!![0].episodes
            for (item in video.videoAnthologies!!) {
                // Incomplete groups are dropped; with a duplicate id the later group's values win,
                // but LinkedHashMap keeps the tab at the position of the first one.
                if (!TextUtils.isEmpty(item.id) && EmptyUtils.isNotEmpty(item.gylist) && !TextUtils.isEmpty(item.title)) {
                    anthologyTitles[item.id!!] = item.title!!
                    videoAnthologies[item.id!!] = item.gylist!!
                }
            }
        }
    }

    private fun renderHeadLayout(videoInfo: VideoInfo?) {
        // The header row shows when either the picture or the name is non-empty.
        val headPicEmpty = videoInfo?.wemediaHeadPic.isNullOrEmpty()
        val nameEmpty = videoInfo?.wemediaName.isNullOrEmpty()
        if (videoInfo != null && (!headPicEmpty || !nameEmpty)) {
            wemedia_layout?.visibility = View.VISIBLE
        } else {
            wemedia_layout?.visibility = View.GONE
        }
        // Checks only for null, so an empty picture string still shows the head view although it
        // counts as empty in the check above.
        if (videoInfo?.wemediaHeadPic != null) {
            user_head?.visibility = View.VISIBLE
            user_head?.setHeadImage(videoInfo.wemediaHeadPic, videoInfo.wemediaHonorNightImg, videoInfo.wemediaHonorNightImg)
        } else {
            user_head?.visibility = View.GONE
        }
        // The name line shows wemediaDesc; the title above uses wemediaName.
        txt_name?.text = videoInfo?.wemediaDesc ?: null
        // Tapping anywhere in the header row opens the wemedia page for this video.
        val listener = View.OnClickListener {
            //跳转到自媒体详情页
            ChannelItemRenderUtil.startWemediaActivity(mContext, videoInfo, null, videoInfo?.statisticID)
        }
        wemedia_layout?.setOnClickListener(listener)
    }

    //集锦标题
    private fun renderAnthologyHeader(videoInfo: VideoInfo?) {
        // Rebuilds every tab view on each call, one per stored group, in map order.
        if (EmptyUtils.isEmpty(anthologyTitles) || videoInfo == null) {
            mRlAnthology?.visibility = View.GONE
            return
        } else {
            mRlAnthology?.visibility = View.VISIBLE
            anthology_container?.removeAllViews()
            for (item in anthologyTitles) {
                val textView = LayoutInflater.from(mContext).inflate(R.layout.item_video_anthology_name_view, anthology_container, false) as TextView
                textView.text = item.value
                textView.tag = item.key
                // A tab is coloured as selected only when there is more than one group; a single
                // group matching crowdId stays plain.
                if (item.key == videoInfo.crowdId && anthologyTitles.size > 1) {
                    setTextViewColor(textView, true)
                } else {
                    setTextViewColor(textView, false)
                }
                // On tap, every other tab is recoloured plain, and the tapped one is coloured and
                // its list pushed into the adapter.
                textView.setOnClickListener {
                    for (i in 0 until anthology_container!!.childCount) {
                        val child = anthology_container?.getChildAt(i) as TextView
                        if (child.tag != item.key) {
                            setTextViewColor(child, false)
                        } else {
                            setTextViewColor(it as TextView, true)
                            val list = videoAnthologies[item.key]
                            if (EmptyUtils.isNotEmpty(list)) {
                                mAdapter?.mVideoAnthology = list!!
                                currentCrowId = item.key
                                // Going back to the video's own group re-enables the highlight and
                                // restores it at mSelectedPosition.
                                if (item.key == videoInfo.crowdId) {
                                    isClickEnterAnthology = true
                                    mAdapter?.notifyDataSetChanged()
                                    notifyItemChanged(mSelectedPosition)
                                } else {
                                    // Browsing another group: Int.MAX_VALUE matches no row, so
                                    // nothing shows as playing, and the list jumps to its start
                                    // with a 15px offset.
                                    isClickEnterAnthology = false
                                    mAdapter?.mPlayingPosition = Int.MAX_VALUE
                                    mAdapter?.notifyDataSetChanged()
                                    //scrollToPosition只会把该项置于可显示的视图中，但不一定是在最前面
                                    //scrollToPositionWithOffset会使得该项直接置顶，从而最大化的使后面的内容可视
                                    linearLayoutManager.scrollToPositionWithOffset(0, 15)
                                }
                            }
                        }
                    }
                }
                anthology_container?.addView(textView)
            }
        }
    }

    /**
     * Drops the group list and selection and puts the adapter's playing mark back on the first
     * row.
     */
    fun reset() {
        mVideoAnthology = null
        mSelectedPosition = 0
        mAdapter?.mPlayingPosition = 0
    }

    /**
     * Moves the playing mark only while the own group is shown. Example: selected 2, tap 5 gives
     * mPlayingPosition 5, rebinds rows 5 and 2 and scrolls row 5 to the front. In every case the
     * index is stored and sent to an open dialog.
     */
    fun notifyItemChanged(position: Int) {
        if (isClickEnterAnthology) {
            mAdapter?.mPlayingPosition = position
            mAdapter?.notifyItemChanged(position)
            mAdapter?.notifyItemChanged(mSelectedPosition)
            linearLayoutManager.scrollToPositionWithOffset(position, 15)  //scrollToPositionWithOffset会使得该项直接置顶
        }
        mSelectedPosition = position
        videoAnthologyFragment?.updatePlayingPosition(position)
        // The bounds check and vid lookup use the group currently shown in the adapter, falling
        // back to the list chosen in setData.
        val currentList = mAdapter?.mVideoAnthology ?: showVideoAnthologies
        if (currentList != null && position < currentList.size) {
            IfengNewsApp.requireInstance().getReportManager().setCurrentVid(currentList[position].link?.vid)
        }
    }

    /**
     * Shows one group's episodes and draws the row at mPlayingPosition as playing; every row
     * shares one click listener.
     */
    class VideoAnthologyAdapter(val context: Context?, val mChannel: Channel?) : RecyclerView.Adapter<VideoAnthologyAdapter.VideoAnthologyHolder>() {
        var mVideoAnthology: ArrayList<ChannelItemBean> = ArrayList()
        var mClickListener: View.OnClickListener? = null
        /**
         * Index of the row drawn as playing; a value beyond the list, such as Int.MAX_VALUE, marks
         * none.
         */
        var mPlayingPosition: Int = 0
        override fun onBindViewHolder(holder: VideoAnthologyHolder, position: Int) {
            val item = mVideoAnthology[position]
            holder.tvVideoTitle.text = item.title
            ChannelItemRenderUtil.prepareImageView(holder.ivThumbanail)
            holder.ivThumbanail.setImageUrl(item.thumbnail)
            // Only the string "1" counts as featured; a featured row shows the badge and never the
            // episode number.
            val isFeatured = "1" == item.isFeatured
            holder.ivSelected.visibility = if (isFeatured) View.VISIBLE else View.GONE
            if (isFeatured || EmptyUtils.isEmpty(item.episode)) {
                holder.tvVideoNum.visibility = View.GONE
            } else {
                holder.tvVideoNum.visibility = View.VISIBLE
                holder.tvVideoNum.text = item.episode
            }
            if (!TextUtils.isEmpty(item.videoLength)) {
                holder.tvVideoTime.visibility = View.VISIBLE
                holder.tvVideoTime.text = item.videoLength
                ViewExposureUtil.setTypeface(holder.tvVideoTime)
            } else {
                holder.tvVideoTime.visibility = View.GONE
            }
            // The playing row gets the animated icon and the highlight colour; all other rows hide
            // the icon and use the plain colour.
            if (mPlayingPosition == position) {
                showLoading(holder.ivPlayingAnima)
                context?.let {
                    holder.tvVideoTitle.setTextColor(ContextCompat.getColor(it, R.color.color_B3965D)) //播放时颜色
                }
            } else {
                hideLoading(holder.ivPlayingAnima)
                context?.let {
                    holder.tvVideoTitle.setTextColor(ContextCompat.getColor(it, R.color.color_CFCFD1)) // 不播放时颜色
                }
            }

            ChannelItemRenderUtil.renderVipLabel(context, holder.mVipLayout, holder.mImageVipLabel, item.style.rightsIcon)

            // Rows carry no index; the outer onClick finds it from the view with
            // getChildAdapterPosition.
            holder.llVideoAnthology.setOnClickListener(mClickListener)
            // Sent on every bind, so a row rebound by notifyItemChanged or scrolled back into view
            // reports exposure again.
            sendExposure(item, position.toString())
        }

        private fun showLoading(ivAnimation: ImageView?) {
            ivAnimation?.visibility = View.VISIBLE
            // Loads the playing animation drawable into the icon through ImageLoader2 each time
            // the row is bound as playing.
            val builder = ImageRequestBuilder.Builder(context, ResourceUtil.getResUri(R.drawable.video_anthology_playing))
            builder.setImageView(ivAnimation)
            builder.setPlaceholder(50)
            ImageLoader2.load(builder.build())
        }

        private fun hideLoading(ivAnima: ImageView?) {
            ivAnima?.visibility = View.GONE
        }


        override fun getItemCount(): Int {
            return mVideoAnthology.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoAnthologyHolder {
            val view = View.inflate(parent.context, R.layout.item_video_detail_anthology, null)
            return VideoAnthologyHolder(view)
        }

        private fun sendExposure(bean: ChannelItemBean, position: String) {
            // An empty page type is sent when the item has no link.
            val pageType = if (bean.link != null) bean.link!!.type else ""
            NormalExposure.newNormalExposure()
                    .addDocID(bean.staticId)
                    .addPosition(position)
                    .addChannelStatistic(mChannel?.id)
                    .addEditorType(bean.reftype)
                    .addRecomToken(bean.recomToken)
                    .addSimid(bean.simId)
                    .addShowtype(AdItemUtil.getShowType(bean))
                    .addSrc(AdItemUtil.getSrc(bean))
                    .addPayload(bean.payload)
                    .addPagetype(pageType)
                    .start()
        }

        class VideoAnthologyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val llVideoAnthology: LinearLayout = itemView.findViewById(R.id.layout_video_anthology)
            val ivThumbanail: GalleryListRecyclingImageView = itemView.findViewById(R.id.video_anthology_item_thumbnail)
            val ivSelected: ImageView = itemView.findViewById(R.id.img_video_selected)
            val tvVideoTime: TextView = itemView.findViewById(R.id.txt_video_anthology_time)
            val tvVideoNum: TextView = itemView.findViewById(R.id.txt_video_anthology_num)
            val ivPlayingAnima: ImageView = itemView.findViewById(R.id.img_video_playing_animation)
            val tvVideoTitle: TextView = itemView.findViewById(R.id.txt_video_title)
            val mImageVipLabel: ImageView = itemView.findViewById(R.id.img_vip_label)
            val mVipLayout: RelativeLayout = itemView.findViewById(R.id.rl_vip)
        }
    }

    /**
     * Handles taps on episode rows and on the count label, the two views that have this class as
     * their listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_video_anthology -> {
                val position = mRvAnthology?.getChildAdapterPosition(v!!) as Int
                // A tap on the already playing row of the video's own group is ignored. While
                // another group is browsed, every tap goes through, because the same index refers
                // to a different list. NO_POSITION means the tapped view has no adapter position.
                if (position != RecyclerView.NO_POSITION && (!isClickEnterAnthology || position != mSelectedPosition)) {
                    notifyItemChanged(position)
                    // The highlight is updated first; the listener then gets the item from the
                    // list the adapter shows now, and the flag that tells whether it belongs to
                    // the video's own group.
                    mVideoAnthologyClickListener?.onVideoAnthologyClick(position, mAdapter?.mVideoAnthology?.get(position), isClickEnterAnthology)
                }
            }
            R.id.txt_collection_anthology_num -> {    //点击选集
                // The dialog opens only once group data exists and a current group is known.
                if (EmptyUtils.isEmpty(videoAnthologies) || EmptyUtils.isEmpty(anthologyTitles) || TextUtils.isEmpty(currentCrowId)) return
                // The dialog starts on the current selection index and on the group now shown,
                // which may differ from the video's own group.
                videoAnthologyFragment = VideoAnthologyDialogFragment().newInstance(
                        mChannel,
                        videoInfo,
                        mSelectedPosition,
                        mStartY,
                        currentCrowId!!
                )
                // Shown only from a FragmentActivity; setting this as listener routes picks from
                // the dialog into onVideoAnthologyClick.
                if (mContext is FragmentActivity && videoAnthologyFragment != null) {
                    videoAnthologyFragment?.setListener(this)
                    videoAnthologyFragment?.show((mContext as FragmentActivity).supportFragmentManager, VideoAnthologyDialogFragment.getFragmentTag())
                }
            }
        }

    }

    /**
     * Receives picks made in the dialog; the bar's highlight is synced, the dialog is closed when
     * the pick comes from another group, and the pick is passed on to the outer listener.
     */
    override fun onVideoAnthologyClick(playingPosition: Int, channelItemBean: ChannelItemBean?, isClickEnterAnthology: Boolean) {
        notifyItemChanged(playingPosition)
        if (!isClickEnterAnthology) {
            videoAnthologyFragment?.dismiss()
        }
        mVideoAnthologyClickListener?.onVideoAnthologyClick(playingPosition, channelItemBean, isClickEnterAnthology)
    }

    /**
     * Applies the same two colours the adapter uses for playing and plain rows.
     */
    private fun setTextViewColor(textView: TextView?, isSelect: Boolean) {
        if (textView == null)
            return
        textView.setTextColor(
                if (isSelect)
                    textView.context.resources.getColor(R.color.color_B3965D)
                else
                    textView.context.resources.getColor(R.color.color_CFCFD1)
        )
    }

    /**
     * The full-version link shows only when followVideo and its link exist; its text falls back to
     * the string resource when fullScreenText is empty.
     */
    private fun renderVideoFull(videoInfo: VideoInfo) {
        if (videoInfo.followVideo != null && videoInfo.followVideo.link != null) {
            mTvFullVideo?.visibility = View.VISIBLE
            val fullScreenText = if (TextUtils.isEmpty(videoInfo.followVideo.fullScreenText)) {
                mContext?.resources?.getString(R.string.video_full_version)
            } else {
                videoInfo.followVideo.fullScreenText
            }
            ChannelItemRenderUtil.renderFullVideoText(mContext, mTvFullVideo, fullScreenText, videoInfo.followVideo.rightsIcon, videoInfo.followVideo.fullScreenRightsText)
            val link = videoInfo.followVideo.link
            if (link != null) {
                // On tap the statistics fields are written onto the link's pageStatisticBean
                // before routing, and the arguments carry the static id and a flag saying the page
                // was opened from a collection.
                mTvFullVideo?.setOnClickListener {
                    val options = link.pageStatisticBean
                    options.tag = StatisticUtil.TagId.t80.toString()
                    val ref = videoInfo.statisticID
                    StatisticUtil.handleRefId(ref)
                    options.ref = ref
                    options.type = StatisticUtil.StatisticPageType.solovideo.toString()
                    options.reftype = ChannelItemRenderUtil.convertRefType(videoInfo.refType)
                    options.simid = videoInfo.simId
                    options.recomToken = videoInfo.rToken
                    options.payload = videoInfo.payload
                    val args = Bundle()
                    args.putSerializable("extra.com.ifeng.news2.video.static_id", link.staticId)
                    args.putBoolean("video_collection_from", true)
                    IntentRouter.startActivity(mContext, link, args)
                }
            }
        } else {
            mTvFullVideo?.visibility = View.GONE
        }
    }
}
