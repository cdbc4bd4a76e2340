/*
 * Backs a RecyclerView list of red-packet reward cells, picking one of five layouts from each
 * item's itemType. View types 1 to 4 map to the opened, normal to-open, big to-open and normal
 * opening layouts. Every other value falls to the big opening layout, including 0, which is what a
 * null item or itemType yields. updateData swaps in the reward list, onCreateViewHolder picks a
 * holder class per type, and onBindViewHolder dispatches to that holder's bind or bindReady. Only
 * the two opening holders receive the listener, and they report manual taps and, through
 * bindCountdown, automatic opens back to it.
 */
package com.tortemex.news2.reward_task.ten

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.reward_task.bean.TenRedPacketItem
import com.tortemex.news2.reward_task.bean.TenRedPacketsData
import com.ifext.newvideo.R

import java.util.ArrayList

import unnamed.EmptyUtils
import unnamed.TenRedPacketActionListener
import unnamed.ToastManager

/**
 * clickListener is handed to opening holders only when they are created, so reassigning it later
 * does not reach holders that already exist.
 */
class TenRedPacketsAdapter(context: Context, var clickListener: TenRedPacketActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as empty: getItemCount returns 0 and getItemViewType returns 0.
     */
    var items: ArrayList<TenRedPacketItem>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A missing itemType yields 0, which onCreateViewHolder sends to its else branch, so such
        // rows use the big opening layout.
        return items?.get(position)?.itemType ?: 0
    }

    fun updateData(data: TenRedPacketsData?) {
        // Only replaces the list reference and makes no notify call, so the rows redraw only when
        // the caller notifies the adapter.
        items = data?.rewardList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        // Opening holders get bindReady here, which sets the ready text and a tap handler;
        // bindCountdown is left for callers that drive a timer.
        when (holder) {
            is OpenedViewHolder -> holder.bind(item, position)
            is NormalToOpenViewHolder -> holder.bind(item, position)
            is NormalOpeningViewHolder -> holder.bindReady(item, position)
            is BigToOpenViewHolder -> holder.bind(item, position)
            is BigOpeningViewHolder -> holder.bindReady(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> { //已领取
                val view = inflater.inflate(R.layout.reward_ten_red_packet_item_opened, parent, false)
                OpenedViewHolder(view)
            }
            2 -> { //普通奖励预告
                val view = inflater.inflate(R.layout.reward_ten_red_packet_item_normal_to_open, parent, false)
                NormalToOpenViewHolder(view)
            }
            3 -> { //高额奖励预告
                val view = inflater.inflate(R.layout.reward_ten_red_packet_item_big_to_open, parent, false)
                BigToOpenViewHolder(view)
            }
            4 -> { //普通倒计时领取
                val view = inflater.inflate(R.layout.reward_ten_red_packet_item_normal_opening, parent, false)
                NormalOpeningViewHolder(view, clickListener)
            }
            else -> { //高额立即领取
                val view = inflater.inflate(R.layout.reward_ten_red_packet_item_big_opening, parent, false)
                BigOpeningViewHolder(view, clickListener)
            }
        }
    }

    class OpenedViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var cashLayout: View? = null
        var cashNumText: TextView? = null

        init {
            val iv = v.findViewById<ImageView>(R.id.task_ten_item_opened_iv)
            val anim = v.findViewById<LottieAnimationView>(R.id.task_ten_item_opened_anim)
            cashLayout = v.findViewById(R.id.task_ten_item_opened_cash_layout)
            cashNumText = v.findViewById(R.id.task_ten_item_opened_cash_num)
            val unit = v.findViewById<TextView>(R.id.task_ten_item_opened_cash_unit)
        }

        fun bind(item: TenRedPacketItem?, position: Int) {
            // The cash amount shows only for status 2 with a non-empty showReward; other statuses
            // hide the layout but still set its text.
            val isOpened = item?.status == 2
            val visible = isOpened && EmptyUtils.isNotEmpty(item?.showReward)
            cashLayout?.visibility = if (visible) View.VISIBLE else View.GONE
            // Keeps the text before the first 角, so "3角" shows "3"; without that character the
            // whole string is kept, and a null reward gives an empty text.
            cashNumText?.text = item?.showReward?.split("角")?.get(0) ?: ""
            itemView.setOnClickListener {
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    class NormalToOpenViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val iv = v.findViewById<ImageView>(R.id.task_ten_item_normal_to_open_iv)

        fun bind(item: TenRedPacketItem?, position: Int) {
            itemView.setOnClickListener {
                // Cells that are not yet ready only show a prompt on tap and never call the
                // listener.
                ToastManager.getInstance().showAccountBindPrompt("请依次领取红包")
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    class BigToOpenViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val iv = v.findViewById<ImageView>(R.id.task_ten_item_big_to_open_iv)

        fun bind(item: TenRedPacketItem?, position: Int) {
            itemView.setOnClickListener {
                ToastManager.getInstance().showAccountBindPrompt("请依次领取红包")
            }
        }
    }

    class NormalOpeningViewHolder(v: View, var clickListener: TenRedPacketActionListener?) : RecyclerView.ViewHolder(v) {
        private val anim = v.findViewById<LottieAnimationView>(R.id.task_ten_item_normal_opening_anim)
        var countdownText: TextView? = v.findViewById<TextView>(R.id.task_ten_item_normal_opening_tv)

        /**
         * While seconds is positive the text is a countdown, so 5 gives "5秒后打开". At zero or below
         * the text matches bindReady and onAutoClickItem is called, using the holder's own
         * position property rather than a parameter. Each such call fires the listener again.
         */
        fun bindCountdown(item: TenRedPacketItem?, seconds: Int) {
            val text = if (seconds <= 0) "立即打开" else "${seconds}秒后打开"
            countdownText?.text = text
            if (seconds <= 0) {
                clickListener?.onAutoClickItem(item, position)
            }
        }

        fun bindReady(item: TenRedPacketItem?, position: Int) {
            countdownText?.text = "立即打开"
            itemView.setOnClickListener {
                // The item and position captured here are those passed at bind time, so they stay
                // as they were until the holder is bound again.
                clickListener?.onManualClickItem(item, position)
            }
        }
    }

    class BigOpeningViewHolder(v: View, var clickListener: TenRedPacketActionListener?) : RecyclerView.ViewHolder(v) {
        private val anim = v.findViewById<LottieAnimationView>(R.id.task_ten_item_big_opening_anim)
        var countdownText: TextView? = v.findViewById<TextView>(R.id.task_ten_item_big_opening_tv)

        fun bindReady(item: TenRedPacketItem?, position: Int) {
            countdownText?.text = "立即打开"
            itemView.setOnClickListener {
                clickListener?.onManualClickItem(item, position)
            }
        }

        /**
         * Same logic as NormalOpeningViewHolder.bindCountdown: every call with seconds at or below
         * zero fires onAutoClickItem again with the holder's position property.
         */
        fun bindCountdown(item: TenRedPacketItem?, seconds: Int) {
            val text = if (seconds <= 0) "立即打开" else "${seconds}秒后打开"
            countdownText?.text = text
            if (seconds <= 0) {
                clickListener?.onAutoClickItem(item, position)
            }
        }

    }
}
