/*
 * Shows a list of task rows in a RecyclerView. setItems stores the list, onCreateViewHolder
 * inflates one row layout into a TaskViewHolder, and onBindViewHolder passes each row's item to
 * bindItem. bindItem fills in the icon, title, reward, a read-only progress bar, the count text
 * and a button styled by statusCode. It then calls bindHandGuide, which plays a Lottie hand
 * animation on flagged rows and hides it again through HideOnAnimationEndListener. A row click
 * goes through the companion's onItemClick to the listener passed to the constructor, and the
 * jobGuidePending flag keeps the job_guide statistic to one report per adapter.
 */
package com.tortemex.news2.reward_task

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.EmptyUtils
import unnamed.OnTaskItemClickListener
import unnamed.StatisticsHelper

@NBSInstrumented
class NewbieTaskAdapter(context: Context, private var clickListener: OnTaskItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Null until setItems is called; getItemCount then reports zero, so no rows are bound.
     */
    private var items: ArrayList<TaskItemData>? = null

    override fun getItemCount() = items?.size ?: 0

    // the "job_guide" statistic is reported only once per adapter
    private var jobGuidePending = true

    /**
     * Looks up each row view once per inflated layout; every field is nullable, so a layout
     * without one of these ids leaves that part of the row unbound instead of failing.
     */
    class TaskViewHolder(v: View) : RecyclerView.ViewHolder(v){
        var iconView :GalleryListRecyclingImageView? = itemView.findViewById(R.id.newbie_task_item_left_iv)
        var titleView : TextView? = itemView.findViewById(R.id.newbie_task_item_title)
        var goldNumView : TextView? = itemView.findViewById(R.id.newbie_task_item_gold_num_tv)
        var progressBar : SeekBar? = itemView.findViewById(R.id.newbie_task_item_progress)
        var descView : TextView? = itemView.findViewById(R.id.newbie_task_item_desc)
        var buttonView : TextView? = itemView.findViewById(R.id.newbie_task_item_btn)
        var handGuideView : LottieAnimationView? = itemView.findViewById(R.id.newbie_task_hand_guide_iv)
        var dividerView : View? = itemView.findViewById(R.id.newbie_task_item_divider)
    }

    companion object {
        /**
         * Wraps the click in instrumentation enter/exit calls; a null row item is ignored, and
         * exit is still called on that early return so the two calls stay paired.
         */
        private fun onItemClick(data: TaskItemData?, adapter: NewbieTaskAdapter, position: Int, view: View) {
            NBSActionInstrumentation.onClickEventEnter(view)
            if (data == null) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            adapter.clickListener?.onTaskItemClick(data, position)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * position must be a valid index into items, since it decides whether the divider is shown and
     * is passed on to the click listener.
     */
    fun bindItem(mHolder: TaskViewHolder, data: TaskItemData?, position: Int) {
        val hasIcon = EmptyUtils.isNotEmpty(data?.icon)
        mHolder.iconView?.visibility = if (hasIcon) View.VISIBLE else View.GONE
        mHolder.iconView?.setImageUrl(data?.icon)

        mHolder.titleView?.text = data?.taskName
        mHolder.goldNumView?.text = "+" + data?.showReward
        // Missing target or current counts as 0; e.g. target 5 and current 2 give a bar with max 5
        // at 2 and the text 2/5.
        val target = data?.target ?: 0
        val current = data?.current ?: 0
        mHolder.progressBar?.apply {
            max = target
            progress = current
            // Disabled so the user cannot drag the bar; it only displays progress.
            isEnabled = false
        }
        mHolder.descView?.apply {
            // Only a showTaskProcess of "0" clears the count text; any other value, null included,
            // shows current/target.
            if ("0" == data?.showTaskProcess) {
                text = ""
            } else {
                text = "$current/$target"
            }
        }
        mHolder.buttonView?.apply {
            text = data?.listButtonText
            val color: Int
            val drawable: Int
            val enable: Boolean
            // statusCode picks text color, background and enabled state: 0 and any other or null
            // code share the white-background look, 1 uses a red background with white text, and
            // only 2 disables the button.
            when (data?.statusCode) {
                0 -> {
                    color = R.color.color_F54343
                    drawable = R.drawable.reward_daily_task_item_btn_enable_white_bg
                    enable = true
                }
                1 -> {
                    color = R.color.white
                    drawable = R.drawable.reward_daily_task_item_btn_enable_red_bg
                    enable = true
                }
                2 -> {
                    color = R.color.white
                    drawable = R.drawable.reward_daily_task_item_btn_unable_bg
                    enable = false
                }
                else -> {
                    color = R.color.color_F54343
                    drawable = R.drawable.reward_daily_task_item_btn_enable_white_bg
                    enable = true
                }

            }
            setBackgroundResource(drawable)
            setTextColor(ContextCompat.getColor(context, color))
            isEnabled = enable
        }
        bindHandGuide(mHolder, data)
        // The last row gets an INVISIBLE divider rather than GONE, so the divider's space stays in
        // the layout.
        val isLast = position == items!!.size - 1
        mHolder.dividerView?.visibility = if (isLast) View.INVISIBLE else View.VISIBLE

        // The listener captures this bind's item and position and replaces any listener left on
        // the recycled view by an earlier bind.
        mHolder.itemView?.setOnClickListener {
            onItemClick(data, this, position, it)
        }
    }

    /**
     * A null item is treated like one with showHandAnim set, so the guide is shown.
     */
    fun bindHandGuide(mHolder: TaskViewHolder, data: TaskItemData?) {
        val view = mHolder.handGuideView ?: return
        if (data == null || data.showHandAnim) {
            view.visibility = View.VISIBLE
            // The first row that shows the guide reports the statistic and clears the flag, so
            // later rows and rebinds do not report it again.
            if (jobGuidePending) {
                jobGuidePending = false
                StatisticsHelper.reportActionType("job_guide")
            }
            // Old listeners are removed before a new one is added, so a recycled view does not
            // pile up listeners from earlier binds.
            view.removeAllAnimatorListeners()
            view.playAnimation()
            view.addAnimatorListener(HideOnAnimationEndListener(view))
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Hides the hand guide animation once it ends or is cancelled.
     */
    class HideOnAnimationEndListener(private val view: LottieAnimationView) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
            view.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * Stores the list reference as given and does not notify the RecyclerView, so the caller has
     * to trigger the refresh.
     */
    fun setItems(items: ArrayList<TaskItemData>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder,position)
        val data = items?.get(position)
        // onCreateViewHolder only creates TaskViewHolder, so this check decides nothing for
        // holders from this adapter.
        if (holder is TaskViewHolder) bindItem(holder, data, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.reward_newbie_task_item, parent, false)
        return TaskViewHolder(root)
    }
}
