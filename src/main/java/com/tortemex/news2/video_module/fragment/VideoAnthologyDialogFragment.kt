/*
 * Shows a video's episode lists, grouped into crowds, as a dialog with a row of crowd tabs above a
 * RecyclerView. onCreate reads the arguments that newInstance packs into a Bundle. onCreateView
 * then parses videoInfo into titles and anthologyLists, builds the tabs and loads the adapter with
 * the list for crowdId. isCurrentCrowd records whether the shown list belongs to the playing
 * video's crowd; only then is a row marked as playing, and only then does updatePlayingPosition
 * move that mark. Tab clicks swap the adapter's data, and onResume places the window listHeight
 * pixels below the top of the screen.
 */
package com.tortemex.news2.video_module.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.adapter.VideoAnthologyListAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.ifext.newvideo.R

import unnamed.AnthologyListener
import unnamed.EmptyUtils
import unnamed.Logger
import unnamed.ScreenUtil

class VideoAnthologyDialogFragment : DialogFragment(), View.OnClickListener {

    private var channel: Channel? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAnthologyListAdapter? = null
    private var anthologyLayout: RelativeLayout? = null
    private var anthologyContainer: LinearLayout? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    private var listener: AnthologyListener? = null
    // 选集标题列表
    private var titles = LinkedHashMap<String, String>()
    // 选集数据列表
    private var anthologyLists = HashMap<String, ArrayList<ChannelItemBean>>()
    // 正在播放的视频信息
    private var videoInfo: VideoInfo? = null
    /**
     * Crowd whose list the dialog opens on; it is compared with videoInfo.crowdId and with the tab
     * keys.
     */
    private var crowdId: String? = null
    private var isCurrentCrowd: Boolean = true
    // 正在播放视频在列表中的位置
    private var listPosition: Int = 0
    // 对话框距屏幕顶部的偏移
    private var listHeight: Int = 0

    /** 创建当前类的实例并传递参数进去 */
    fun newInstance(channel: Channel?, video: VideoInfo?, listPosition: Int,
                    listHeight: Int, currentCrowId: String): VideoAnthologyDialogFragment {
        // These bundle keys must match the ones onCreate reads back.
        val fragment = VideoAnthologyDialogFragment()
        val bundle = Bundle()
        bundle.run {
            putParcelable("extra.com.ifeng.news2.channel", channel)
            putSerializable("video_anthology_video", video)
            putInt("video_anthology_list_position", listPosition)
            putInt("video_anthology_list_height", listHeight)
            putString("video_collection_crowd_id", currentCrowId)
        }
        fragment.arguments = bundle
        return fragment
    }

    /** 解析选集所有的信息 */
    fun parseAnthologies() {
        // Entries lacking an id or title, or with an empty gylist, are skipped. titles keeps
        // insertion order, so the tabs follow the order of videoAnthologies, and a repeated id
        // keeps its first slot but takes the later title and list.
        videoInfo ?: return
        if (EmptyUtils.isNotEmpty(videoInfo!!.videoAnthologies)) {
            // The maps are cleared only when there are anthologies, so an empty list leaves
            // earlier data in place.
            titles.clear()
            anthologyLists.clear()
            videoInfo!!.videoAnthologies.forEach {
                if (!TextUtils.isEmpty(it.id) && EmptyUtils.isNotEmpty(it.gylist) &&
                    !TextUtils.isEmpty(it.title)) {
                    titles[it.id!!] = it.title!!
                    anthologyLists[it.id!!] = it.gylist!!
                }
            }
        }
    }

    /** 更新正在播放视频的位置，滑动列表 */
    fun updatePlayingPosition(position: Int) {
        // A position of -1 is ignored. linearLayoutManager must already be set by onCreateView, or
        // reading it throws.
        if (position != -1) {
            Logger.log(TAG, "$listPosition===$position")
            if (isCurrentCrowd) {
                adapter?.mPlayingPosition = position
                // Both the new row and the previous row are rebound. For example, with
                // listPosition 2 and position 5, rows 5 and 2 refresh and listPosition becomes 5.
                adapter?.notifyItemChanged(position)
                adapter?.notifyItemChanged(listPosition)
                listPosition = position
                linearLayoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    fun buildTabs() {
        // Without titles or a crowdId, the whole tab area is hidden.
        if (EmptyUtils.isEmpty(titles) || TextUtils.isEmpty(crowdId)) {
            anthologyLayout?.visibility = View.GONE
            return
        }
        anthologyLayout?.visibility = View.VISIBLE
        anthologyContainer?.removeAllViews()
        var isSelected: Boolean
        titles.forEach { (key, value) ->
            val tv = LayoutInflater.from(context).inflate(R.layout.item_video_anthology_name_view,
                anthologyContainer, false) as TextView
            tv.text = value
            tv.tag = key
            // A tab is coloured as selected only when there are at least two tabs, so a single tab
            // never looks selected.
            isSelected = (key == crowdId && titles.size > 1)
            setTabSelected(tv, isSelected)
            // A click deselects every other tab and selects the clicked one. If that crowd's list
            // is empty, the tab still changes colour but the adapter keeps its data.
            tv.setOnClickListener {
                val childCount = anthologyContainer!!.childCount
                for (i in 0 until childCount) {
                    val tabView: TextView = anthologyContainer?.getChildAt(i) as TextView
                    if (tabView.tag != key) {
                        setTabSelected(tabView, false)
                    } else {
                        setTabSelected(it as TextView, true)
                        val dataList = anthologyLists[key]
                        if (EmptyUtils.isNotEmpty(dataList)) {
                            adapter?.mVideoAnthology = dataList!!

                            when (key) {
                                // Returning to the playing video's crowd restores the mark at
                                // listPosition.
                                videoInfo?.crowdId -> {
                                    isCurrentCrowd = true
                                    adapter?.setCurrentCrowd(true)
                                    adapter?.notifyDataSetChanged()
                                    updatePlayingPosition(listPosition)
                                }
                                else -> {
                                    isCurrentCrowd = false
                                    adapter?.setCurrentCrowd(false)
                                    // Int.MAX_VALUE matches no row, so no item looks like it is
                                    // playing, and the list scrolls back to the top.
                                    adapter?.mPlayingPosition = Int.MAX_VALUE
                                    adapter?.notifyDataSetChanged()
                                    recyclerView?.scrollToPosition(0)
                                }
                            }
                        }
                    }
                }
            }
            anthologyContainer?.addView(tv)
        }
    }

    /**
     * The selected and unselected states differ only in text colour.
     */
    fun setTabSelected(tv: TextView?, select: Boolean) {
        tv?.setTextColor(
            if (select)
                tv.context.resources.getColor(R.color.color_B3965D)
            else
                tv.context.resources.getColor(R.color.color_CFCFD1)
        )
    }

    fun setListener(listener: AnthologyListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_anthology_close) {
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change closes the dialog, because onResume sizes the window from the
        // screen dimensions at that moment.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            channel = it["extra.com.ifeng.news2.channel"] as Channel?
            listPosition = it.getInt("video_anthology_list_position", 0)
            listHeight = it.getInt("video_anthology_list_height", 0)
            crowdId = it.getString("video_collection_crowd_id")
            // If no video was passed, videoInfo stays null and onCreateView stops before building
            // the list.
            it.getSerializable("video_anthology_video")?.let { serializable ->
                videoInfo = serializable as VideoInfo
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.shareDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_video_anthology, container)
        val close = view.findViewById<ImageView>(R.id.img_anthology_close)!!
        close.setOnClickListener(this)
        anthologyLayout = view.findViewById<RelativeLayout>(R.id.layout_anthology)
        anthologyContainer = view.findViewById<LinearLayout>(R.id.anthology_container)

        // Without videoInfo, only the close button works: recyclerView and adapter stay null and
        // linearLayoutManager is never set.
        videoInfo ?: return view
        parseAnthologies()
        buildTabs()

        recyclerView = view.findViewById<RecyclerView>(R.id.rv_video_anthology)
        adapter = VideoAnthologyListAdapter(view.context, channel)
        adapter?.setAnthologyListener(listener)

        // The list for crowdId is preferred. Otherwise the first anthology's gylist is used
        // directly, without the filtering applied in parseAnthologies.
        val list: ArrayList<ChannelItemBean>? =
            if (!TextUtils.isEmpty(crowdId) && EmptyUtils.isNotEmpty(anthologyLists[crowdId])) {
                anthologyLists[crowdId]
            } else {
                videoInfo!!.videoAnthologies!![0].gylist
            }
        adapter?.mVideoAnthology = list!!
        // 记录播放的列表是否是当前季度
        isCurrentCrowd = videoInfo?.crowdId == crowdId
        // Outside the playing crowd, Int.MAX_VALUE is used as a position no row can match.
        val curPlayPosition = if (isCurrentCrowd) {
            listPosition
        } else
            Int.MAX_VALUE
        adapter?.mPlayingPosition = curPlayPosition
        // With no item animator, notifyItemChanged rebinds rows without the default change
        // animation.
        recyclerView?.itemAnimator = null
        linearLayoutManager = LinearLayoutManager(view.context)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter
        if (isCurrentCrowd)
            recyclerView?.scrollToPosition(listPosition)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment drops its reference to the listener; the adapter received its own reference
        // in onCreateView.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // The window sits at the top with a y offset of listHeight and fills the rest of the
        // screen. For example, a screen height of 2000 with listHeight 600 gives a height of 1400
        // starting at y 600.
        val window = dialog?.window
        val params = window?.attributes
        params?.windowAnimations = R.style.CommentDialogAnimation
        params?.gravity = Gravity.TOP
        params?.width = ScreenUtil.getScreenWidth(context)
        params?.height = ScreenUtil.getScreenHeight(context) - listHeight
        params?.y = listHeight
        window?.attributes = params
    }

    companion object {
        val TAG = "VideoAnthologyDialogFragment"

        fun getFragmentTag(): String = TAG
    }

    /**
     * An instance that is already added is dismissed before being shown again. Any Exception
     * thrown while showing is caught and printed, so it does not reach the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
            super.show(manager, tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
