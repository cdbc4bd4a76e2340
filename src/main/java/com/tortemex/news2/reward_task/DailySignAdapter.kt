/*
 * Shows a list of daily sign-in items in a RecyclerView. setSignData stores the selected date and
 * the list, then updateItemTypes turns each item's server status and its position relative to the
 * selected item into localItemType 0 to 3. bindItem maps that type to an image, to the visibility
 * of the gold amount views and to their selected state. Only the item whose date equals the
 * selected date reacts to clicks, and only when its type is 1 or 2. setSignData does not notify
 * the RecyclerView, so a refresh must follow it.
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

import unnamed.ClickGuard
import unnamed.EmptyUtils
import unnamed.SignItemListener

class DailySignAdapter(context: Context?, listener: SignItemListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held by reference; updateItemTypes writes localItemType and topText into these same objects.
     */
    private var signItems: ArrayList<SignItem>? = null
    private var selectedDate: String? = null //被选中的日期
    /**
     * Index of the item whose date matches selectedDate; keeps its previous value, initially 0,
     * when no item matches.
     */
    private var selectedPosition: Int = 0 //被选中的item的位置

    private var clickListener: SignItemListener? = listener


    override fun getItemCount(): Int {
        return signItems?.size ?: 0
    }

    // 根据服务端状态和与选中日期的先后关系计算本地展示类型
    private fun updateItemTypes() {
        if (signItems == null) return
        // Finding the selected index before the loop lets items that come before it see isBefore
        // as true; the loop alone would only set the index when it reaches that item.
        signItems?.indexOfFirst { selectedDate == it.date }?.let { if (it >= 0) selectedPosition = it }
        signItems?.forEachIndexed { index, item ->
            val isSelected = selectedDate == item.date //是当前要显示的item
            if(isSelected){
                selectedPosition = index
            }
            val isBefore = index < selectedPosition

            // Example with selectedPosition 2: status 2 at index 1 gives type 3, and at index 2 or
            // 3 gives type 2; status 1 at index 1 gives 0, and at index 3 gives 1.
            when (item.status) {
                0 -> {
                    item.localItemType = 0
                }
                1 -> {
                    item.localItemType = if (isBefore) 0 else 1
                }
                2 -> {
                    item.localItemType = if (isBefore) 3 else 2
                }
                3 -> {
                    item.localItemType = 3
                }
                else -> {
                    item.localItemType = 0
                }
            }
            if (isSelected) {
                // Only the selected item's topText is written; the other items keep the topText
                // they already had.
                item.topText = if (item.localItemType == 2) "幸运奖励" else ""
            }
        }
    }

    private fun bindItem(holder: SignViewHolder, item: SignItem?, position: Int) {
        val isSelected = selectedDate == item?.date //是当前要显示的item
        val isBig = item?.largeAmountMark == 1//是否显示大金币样式
        val type = item?.localItemType
        // Types 0 and 3 keep this signed image as the default.
        var imageResId = R.drawable.daily_sign_item_signed
        var isHourShow = true
        var showNum = true
        when (type) {
            0 -> {
                showNum = true
                isHourShow = false
            }
            1 -> {
                imageResId = if (isBig) R.drawable.daily_sign_item_big_not_signed else R.drawable.daily_sign_item_not_signed  //未签到状态
                showNum = true
                isHourShow = true
            }
            2 -> {
                imageResId = R.drawable.daily_sign_item_lucky
                showNum = false
                isHourShow = true
            }
            3 -> {
                showNum = true
                isHourShow = false
            }
            else -> {
                // Unknown or null type: resource id 0 leaves no image, while showNum and
                // isHourShow stay true.
                imageResId = 0
            }
        }

        //top
        val topTextView = holder.getTopTextView()
        topTextView?.let {
            if (EmptyUtils.isEmpty(item?.topText)) {
                topTextView.visibility = View.GONE
            } else {
                topTextView.visibility = View.VISIBLE
            }
            topTextView.text = item?.topText
        }

        //content background
        val contentImageView = holder.getContentImageView()
        contentImageView?.setImageResource(imageResId)

        //金币数量
        val normalGoldNumView = holder.getNormalGoldNumView()
        val bigGoldNumView = holder.getBigGoldNumView()
        val num = item?.showReward ?: ""

        // An empty showReward hides both amount views, whatever the type.
        val isShowNum = showNum && num.isNotEmpty() //是否显示数量
        bigGoldNumView?.let {
            // At most one of the big and normal views is visible, chosen by largeAmountMark == 1.
            if (isShowNum && isBig) it.visibility = View.VISIBLE else it.visibility = View.GONE
            it.text = num
            // The selected state is true for types 1 and 2 and for the unknown branch, and false
            // for 0 and 3.
            it.isSelected = isHourShow
        }
        normalGoldNumView?.let {
            if (isShowNum && !isBig) it.visibility = View.VISIBLE else it.visibility = View.GONE
            it.text = num
            it.isSelected = isHourShow
        }
        //日期 时间
        val dayTextView = holder.getDayTextView()
        dayTextView?.text = item?.nodeName

        holder.itemView.setOnClickListener { v ->
            if (ClickGuard.isFastClick(800)) return@setOnClickListener

            // isSelected is captured at bind time, so a later setSignData changes click behaviour
            // only after the item is bound again.
            if (!isSelected) return@setOnClickListener

            // Types 0 and 3 are not clickable; a null item passes this check and is forwarded as
            // null.
            if (item?.localItemType != 0 && item?.localItemType != 3) clickListener?.onSignItemClick(item, position)
        }
    }


    fun setSignData(selectedDate: String?, signItems: ArrayList<SignItem>?) {
        this.selectedDate = selectedDate
        this.signItems = signItems
        updateItemTypes()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions stay within range because getItemCount reports the same list's size.
        val item = signItems?.get(position)
        if (holder is SignViewHolder) {
            bindItem(holder, item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_daily_sign_item, null, false)
        return SignViewHolder(view)
    }


    class SignViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        init {
            v.findViewById<View>(R.id.daily_sign_item_layout)
        }

        /**
         * Each view is looked up once per holder and reused on every bind; the adapter reads them
         * through null-safe calls.
         */
        private val topTextView = v.findViewById<TextView>(R.id.daily_sign_item_top_tv)
        private val contentImageView = v.findViewById<ImageView>(R.id.daily_sign_item_content_iv)
        private val normalGoldNumView = v.findViewById<TextView>(R.id.daily_sign_item_normal_gold_num)
        private val bigGoldNumView = v.findViewById<TextView>(R.id.daily_sign_item_big_gold_num)
        private val dayTextView = v.findViewById<TextView>(R.id.daily_sign_item_day_tv)
        fun getTopTextView() = topTextView
        fun getContentImageView() = contentImageView
        fun getNormalGoldNumView() = normalGoldNumView
        fun getBigGoldNumView() = bigGoldNumView
        fun getDayTextView() = dayTextView
    }
}
