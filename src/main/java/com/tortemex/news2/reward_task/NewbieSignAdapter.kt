/*
 * Shows a sequence of daily sign-in nodes from a list of SignItem. setSignData stores the date and
 * the caller's list, then refreshItemStates writes localItemType, topText and sometimes nodeName
 * into the items. Binding reads those fields to pick images, labels and the cash display. Clicks
 * reach the listener only for today's node, and only when its type is not 0 or 3.
 */
package com.tortemex.news2.reward_task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.reward_task.bean.SignItem
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.EmptyUtils
import unnamed.SignItemClickListener

class NewbieSignAdapter(context: Context?, private val clickListener: SignItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held by reference, not copied, so refreshItemStates changes the caller's SignItem objects in
     * place.
     */
    private var items: ArrayList<SignItem>? = null

    private var currentDate: String? = null
    /**
     * Index of the item whose date equals currentDate; it keeps its previous value when no item
     * matches.
     */
    private var todayIndex: Int = 0

    fun setSignData(date : String?, list: ArrayList<SignItem>?) {
        this.currentDate = date
        this.items = list
        refreshItemStates()
    }

    /**
     * 根据状态及与当日节点的先后位置计算每项的本地类型，
     * 并设置当日及次日节点的文案
     */
    private fun refreshItemStates() {
        // Items before today's index count as past. todayIndex is found before the loop, so
        // items ahead of today's item are compared against it.
        items?.let {
            val firstToday = it.indexOfFirst { entry -> currentDate == entry.date }
            if (firstToday >= 0) {
                todayIndex = firstToday
            }
            it.forEachIndexed { index, item ->
                val sameDay = (currentDate == item.date)
                if (sameDay) {
                    todayIndex = index
                }
                val hasPast = index < todayIndex
                // Example: with today at index 3, a status-1 item at index 1 is past and becomes
                // type 0 (missed), and a status-2 item there becomes type 3. The same statuses at
                // index 3 or later give types 1 and 2.
                val localItemType = when (item.status) {
                    0 -> {
                        0
                    }
                    1 -> {
                        if (hasPast) 0 else 1
                    }
                    2 -> {
                        if (hasPast) 3 else 2
                    }
                    3 -> {
                        3
                    }
                    else -> 0
                }
                item.localItemType = localItemType
                if (sameDay) {
                    // Only today's node has its topText set or cleared; other nodes keep whatever
                    // topText they already had, including one written by the step below.
                    item.topText = if (localItemType == 2) {
                        "再领一次"
                    } else {
                        ""
                    }
                }
                val markSign = (localItemType == 2 || localItemType == 3)
                // The next node is labelled before its own turn in the loop; since it isn't today,
                // the loop later leaves its topText alone.
                if (sameDay && markSign && index < (it.size - 1)) {
                    val nextItem = it[index + 1]
                    nextItem.topText = "直接打款"
                    nextItem.nodeName = "明日可领"
                }
            }
        }
    }

    // --------------- RecyclerView Adapter ---------------
    override fun getItemCount() = items?.size ?: 0

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reward_newbie_sign_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        val item = items?.get(position)
        when (holder) {
            is ItemViewHolder -> {
                bindSignItem(holder, item, position)
            }
        }
    }

    /**
     * Type 2 gets the red top badge and the bg image, 0 the missed image, 3 the yes image, and 1
     * the no image plus the cash amount. A null item or any other type leaves both ids at 0.
     */
    private fun bindSignItem(holder: ItemViewHolder, item: SignItem?, position: Int) {
        val isToday = currentDate == item?.date
        var drawableId = 0
        var imgId = 0
        var isShowCash = false

        when (item?.localItemType) {
            2 -> {
                drawableId = R.drawable.newbie_sign_item_top_red
                imgId = R.drawable.newbie_sign_item_bg
            }
            0 -> {
                imgId = R.drawable.newbie_sign_item_missed
            }
            3 -> {
                imgId = R.drawable.newbie_sign_item_yes
            }
            1 -> {
                imgId = R.drawable.newbie_sign_item_no
                isShowCash = true
            }
        }
        // Checked after the type switch, so this green badge overrides the red one on the node
        // marked by refreshItemStates.
        if (item?.topText == "直接打款") {
            drawableId = R.drawable.newbie_sign_item_top_green
        }
        holder.topText?.let {
            it.visibility = if (EmptyUtils.isEmpty(item?.topText)) View.GONE else View.VISIBLE
            it.text = item?.topText
            it.setBackgroundResource(drawableId)
        }
        holder.contentImage?.setImageResource(imgId)
        // Keeps only the text before the first "元": "1.5元" gives "1.5". A null showReward gives an
        // empty string, which hides the cash views.
        val showReward = item?.showReward?.split("元")?.get(0) ?: ""
        val showCash = (isShowCash && showReward.isNotEmpty())
        holder.maxText?.visibility = if (showCash) View.VISIBLE else View.GONE
        holder.cashLayout?.visibility = if (showCash) View.VISIBLE else View.GONE
        holder.cashNum?.text = showReward
        holder.dayText?.apply {
            text = item?.nodeName
            isSelected = isToday
        }
        holder.itemLayout?.let { itemLayout ->
            itemLayout.post {
                updateLastItemMargin(itemLayout, position)
            }
        }
        holder.itemView.setOnClickListener {
            onSignItemClick(isToday, item, position)
        }
    }

    private fun updateLastItemMargin(itemLayout: View, position: Int) {
        val layoutParams = itemLayout.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            // Every row except the last is set back to 0, so a recycled view that was last doesn't
            // keep the 10 dp margin. The change runs in a posted task, using the position captured
            // at bind.
            val margin = if (position == itemCount - 1) {
                DensityUtil.dp2px(10.0f)
            } else {
                0
            }
            layoutParams.rightMargin = margin
            itemLayout.layoutParams = layoutParams
        }
    }

    private fun onSignItemClick(isToday: Boolean, item: SignItem?, index: Int) {
        if (ClickGuard.isFastClick(800)) {
            return
        }
        // 当日才有领取
        if (!isToday) {
            return
        }

        when (item?.localItemType) {
            // For today's node, refreshItemStates yields type 1 from status 1 and type 2 from
            // status 2, so those are the cases that reach the listener.
            0, 3 -> {
                // 类型 0、3 不响应点击
            }
            else -> {
                clickListener?.onItemClick(item, index)
            }
        }
    }

    /**
     * Each view is looked up once per holder and may be null if the layout lacks that id; binding
     * skips null views through safe calls.
     */
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val itemLayout: View? = v.findViewById(R.id.newbie_sign_item_layout)
        val topText: TextView? = v.findViewById(R.id.newbie_sign_item_top_tv)
        val maxText: TextView? = v.findViewById(R.id.newbie_sign_item_max_tv)
        val cashLayout: View? = v.findViewById(R.id.newbie_sign_item_cash_layout)
        val cashNum: TextView? = v.findViewById(R.id.newbie_sign_item_cash_num)
        val contentImage: ImageView? = v.findViewById(R.id.newbie_sign_item_content_iv)
        val dayText: TextView? = v.findViewById(R.id.newbie_sign_item_day_tv)
    }

}
