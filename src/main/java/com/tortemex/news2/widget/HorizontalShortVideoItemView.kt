/*
 * Shows a horizontally scrolling row of short-video items and reports each item's exposure once
 * per bind. bindData hands the list to HorizontalShortItemAdapter and clears the reported indices.
 * Exposure is then reported for the laid-out children after a delay, and again each time a scroll
 * comes to rest. Item clicks and drag-to-load-more both go to the ShortVideoItemListener given at
 * bind time. When dragToLoadMoreEnabled is on, touches pass through DragLoadHelper, which is told
 * whether the last item is fully visible.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.adapter.HorizontalShortItemAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import com.ifext.newvideo.R

import unnamed.AdItemUtil
import unnamed.DensityUtil
import unnamed.DragLoadHelper
import unnamed.ShortVideoItemListener

/**
 * 横向短视频滑动列表
 */
class HorizontalShortVideoItemView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private val context: Context = mContext
    private var recyclerView: HotspotRecycleView? = null// 视频容器
    private var adapter: HorizontalShortItemAdapter? = null
    private var layoutManager: LinearLayoutManager? = null// 视频item的manager
    private var channelItemData: ChannelItemBean? = null// 当前频道的item数据
    private var itemListener: ShortVideoItemListener? = null// 视频item点击监听
    /**
     * Row position of this view in the outer list. It prefixes every exposure position and is
     * passed on item clicks. bindData sets it even when the list is empty.
     */
    private var position: String = "0"
    private var checkMoreLayout: RelativeLayout? = null// 查看更多layout
    private var checkMoreText: TextView? = null
    var channel: Channel? = null
    private var exposedPositions = ArrayList<Int>() // 已上报曝光的位置
    private var pendingScrollPosition: Int = 0// 需要移动的目标位置

    companion object {
        private val maxDragDistance = DensityUtil.dp2px(300f)
        private val triggerDistance = DensityUtil.dp2px(26f)
        private val dragIconOffset = DensityUtil.dp2px(53f)
        private val minDragWidth = 290
        private val maxDragWidth = 400
    }

    /**
     * Holds the drag state shared by onInterceptTouchEvent and onTouchEvent.
     */
    private val dragHelper = DragLoadHelper(maxDragDistance, triggerDistance, dragIconOffset, minDragWidth, maxDragWidth)

    // 滚动到目标item
    fun scrollToPendingPosition(view: RecyclerView) {
        // Acts only when an item is laid out (first visible is not NO_POSITION) and a target is pending. It
        // then sets the target to -1, so it runs at most once. The initial 0 lets the first such
        // idle trigger it.
        val childFirstPosition = (view.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
        if (childFirstPosition != RecyclerView.NO_POSITION && pendingScrollPosition >= 0) {
            val lastVisibleItemPosition = (view.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition()
            // 有可见item时，滚动到最后一个可见位置
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                view.scrollToPosition(lastVisibleItemPosition!!)
            }
            pendingScrollPosition = -1
        }
    }

    /**
     * Runs after the fields declared above it but before onDragLoadMore and dragToLoadMoreEnabled
     * are initialised, so initView must not use those two.
     */
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_item_short_video, this)
        recyclerView = findViewById(R.id.rlv_hotspot2_slide)
        checkMoreLayout = findViewById(R.id.rl_item_hotspot2_right_checkmore)
        checkMoreText = findViewById(R.id.tv_hotspot2_right_check_more)

        adapter = HorizontalShortItemAdapter(context, recyclerView!!)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.addItemDecoration(HorizontalItemDecoration(context.resources.getDimension(R.dimen.dimen_6dp).toInt()))
        recyclerView?.adapter = adapter
        // Forwards the tapped index together with this row's position and the current channel
        // data. Nothing happens until bindData sets a listener.
        adapter?.setOnItemClickListener { _, position, itemData ->
            itemListener?.onItemClick(context, this@HorizontalShortVideoItemView.position, position, channel, channelItemData, itemData)
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Despite its name this holds the last visible index. reportExposure then
                    // covers every unreported index from 0 up to it.
                    val firstPosition = layoutManager?.findLastVisibleItemPosition()
                    firstPosition?.let { reportExposure(it) }

                    scrollToPendingPosition(recyclerView)
                }
            }
        })
        layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
    }

    fun reportItemExposure(item: ChannelItemBean?, channelPositionStr: String, pos: Int, channelId: String?) {
        if (item == null) {
            return
        }

        // For example, channelPositionStr "3" and pos 2 give "3_2".
        val position = "$channelPositionStr" + "_" + pos
        // Builds one exposure event from the item's ids, tokens and payload, plus the source, show
        // type and page type that AdItemUtil derives, and ends the chain with start().
        NormalExposure.newNormalExposure()
                .addDocID(item.staticId)
                .addPosition(position)
                .addChannelStatistic(channelId)
                .addEditorType(item.reftype)
                .addRecomToken(item.recomToken)
                .addSimid(item.simId)
                .addSrc(AdItemUtil.getSrc(item))
                .addShowtype(AdItemUtil.getShowType(item))
                .addPayload(item.payload)
                .needPosition(true)
                .addPagetype(AdItemUtil.getPageType(item.link?.type))
                .start()

    }

    fun reportExposure(lastPosition: Int) {
        // A negative index, such as childCount - 1 with no children, reports nothing.
        if (lastPosition < 0) {
            return
        }

        // Walks from 0 rather than from the first visible item, so items scrolled past earlier are
        // covered too. For example, lastPosition 4 after indices 0 to 2 were done reports 3 and 4.
        for (index in 0..lastPosition) {
            if (!exposedPositions.contains(index)) {
                val itemData = adapter?.items?.get(index)
                exposedPositions.add(index)
                reportItemExposure(itemData, position, index, channel?.id)
            }
        }
    }

    fun bindData(list: List<ChannelItemBean>?, position: String, channelId: String, channelItemData: ChannelItemBean, listener: ShortVideoItemListener?) {
        // Cleared before the empty check, so the new list is reported from scratch.
        exposedPositions = ArrayList()
        this.position = position
        if (list.isNullOrEmpty()) {
            return
        }

        this.channelItemData = channelItemData
        itemListener = listener
        // On a null or empty list the method returns before this, so the adapter keeps its
        // previous items.
        adapter?.setData(list, channelItemData, position, channelId)
        adapter?.notifyDataSetChanged()
        recyclerView?.let {
            // The delay lets the new data lay out first. childCount then counts the item views
            // present, so 3 children report indices 0, 1 and 2.
            it.postDelayed({
                reportExposure(it.childCount - 1)
            }, 500)
        }
    }

    private val onDragLoadMore = DragLoadHelper.OnLoadMoreListener { itemListener?.onDragLoadMore(context, channel, channelItemData) }

    /**
     * The initial true does not go through the setter, so the check-more layout starts with
     * whatever visibility the layout file gives it.
     */
    var dragToLoadMoreEnabled: Boolean = true
        set(value) {
            field = value
            checkMoreLayout?.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!dragToLoadMoreEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        // True only when the last adapter item is completely on screen, for example when item 9 of
        // 10 is the last completely visible one.
        val atEnd = layoutManager?.findLastCompletelyVisibleItemPosition() == adapter!!.itemCount - 1
        val handled = dragHelper.intercept(ev, atEnd)
        if (handled) {
            // Stops ancestors from taking over the gesture while the drag helper owns it.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return handled || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragToLoadMoreEnabled) {
            return super.onTouchEvent(event)
        }
        // With dragging on, only the helper's result decides whether the event is consumed, and
        // RelativeLayout's own handling is skipped.
        return dragHelper.onTouch(context, event, checkMoreLayout, checkMoreText, recyclerView, onDragLoadMore)
    }
}
