/*
 * Binds reward task rows: each ContentInfo fills an icon, two title texts, a multi-colored
 * description, an action button and a progress bar with a current/target label. The button's
 * pulsing scale animators are stored in the button view's tag, so they follow the view through
 * recycling rather than the data item. The attach and detach hooks pause and resume those
 * animators as rows leave and re-enter the window. Row clicks go to the optional listener passed
 * to the constructor.
 */
package com.tortemex.news2.reward_task

import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tortemex.news2.reward_task.bean.ContentInfo
import com.tortemex.news2.reward_task.debu.CommonAdapter
import com.tortemex.news2.reward_task.debu.parseColorOrDefault
import com.tortemex.news2.reward_task.util.SpanUtils
import com.tortemex.news2.view.RoundCornerProgressBar
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R

import unnamed.ItemClickListener
import unnamed.Logger

class FixedTaskAdapter(private val itemClickListener: ItemClickListener<ContentInfo>?) :
    CommonAdapter<ContentInfo>(R.layout.reward_dialog_fixed_task_item, arrayListOf()) {

    val TAG = "FixedTaskAdapter"

    override fun onBindItem(holder: BaseViewHolder, bean: ContentInfo, position: Int) {
        Logger.d(TAG,"bean.icon--->${bean.icon}")
        holder.getView<GalleryListRecyclingImageView>(R.id.item_left_iv).apply {
            loadImage(bean.icon, ImageLoadListener(this))
        }
        holder.getView<TextView>(R.id.task_type_tv).text = bean.titleLeft ?: ""
        holder.getView<TextView>(R.id.task_type_des_tv).text = bean.titleMiddle ?: ""
        holder.getView<TextView>(R.id.item_task_des_tv).apply {
            // Cleared first so that a recycled view doesn't keep the previous row's description.
            text = ""
            SpanUtils.with(this).apply {
                // With a null taskTitle, create() is not called and this view's text stays empty
                // for this bind.
                bean.taskTitle?.let { taskTitle ->
                    taskTitle.forEach {
                        // Each segment is appended and then given its own color, so one line can
                        // mix several colors; a null text appends an empty segment.
                        append(it.text ?: "")
                        setForegroundColor(parseColorOrDefault(it.color))
                    }
                    create()
                }
            }
        }

        holder.getView<TextView>(R.id.task_item_btn).apply {
            text = bean.button?.text ?: ""
            var drawableId = R.drawable.reward_fixed_task_item_btn_enable_white_bg
            var tv_drawableId = R.color.color_3BB36F
            // Only the "finish" type switches to the d9d9d9 background and text color; any other
            // type, or a null button, keeps the defaults above.
            if (bean.button?.type == "finish") {
                drawableId = R.drawable.reward_daily_task_item_btn_enable_d9d9d9_bg
                tv_drawableId = R.color.color_D9D9D9
            }
            setBackgroundResource(drawableId)
            setTextColor(ContextCompat.getColor(this@FixedTaskAdapter.context, tv_drawableId))

            // Called on every bind, because the recycled button may still carry animators that
            // were started for a different row.
            updateButtonAnimation(this, bean.needButtonAnimation)
        }
        holder.getView<RoundCornerProgressBar>(R.id.progressBar1).apply {
            max = bean.target
            progress = bean.current
        }
        holder.getView<TextView>(R.id.progress_tv).apply {
            text = "${bean.current}/${bean.target}"
        }

        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(bean, position)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only running animators are paused here, so a cancelled one stays cancelled when the row
        // comes back.
        buttonAnimators(holder).forEach { if (it.isStarted) it.pause() }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        buttonAnimators(holder).forEach { if (it.isPaused) it.resume() }
    }

    /** The button's scale animators that updateButtonAnimation keeps in its tag. */
    private fun buttonAnimators(holder: BaseViewHolder): List<ObjectAnimator> =
        (holder.getViewOrNull<TextView>(R.id.task_item_btn)?.tag as? List<*>)?.filterIsInstance<ObjectAnimator>().orEmpty()

    fun replaceData(items: List<ContentInfo>) {
        setList(items)
    }

    /**
     * At most one pair of scale animators is created per button and kept in button.tag. Later true
     * requests restart any of them that aren't running, and a false request cancels them and
     * resets the scale to 1.
     */
    private fun updateButtonAnimation(button: TextView, animate: Boolean) {
        val existingAnimators = button.tag
        if (animate) {
            // 如果动画未启动或暂停，启动它
            if (existingAnimators == null) {
                // The scale goes from 1.0 to 1.21 over 500 ms and, with REVERSE and INFINITE
                // below, back again, so one full pulse takes 1000 ms.
                val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 1.21f)?.apply {
                    duration = 500L
                }
                val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 1.21f)?.apply {
                    duration = 500L
                }

                // 设置插值器，控制动画的速度曲线
                scaleX?.interpolator = AccelerateDecelerateInterpolator()
                scaleY?.interpolator = AccelerateDecelerateInterpolator()

                // 设置重复模式
                scaleX?.repeatCount = ObjectAnimator.INFINITE
                scaleY?.repeatCount = ObjectAnimator.INFINITE
                scaleX?.repeatMode = ObjectAnimator.REVERSE
                scaleY?.repeatMode = ObjectAnimator.REVERSE
                // 启动动画
                scaleX?.start()
                scaleY?.start()

                button.tag = arrayListOf(scaleX, scaleY)
            } else if (existingAnimators is List<*>) {
                existingAnimators.forEach {
                    if (it is ObjectAnimator && (!it.isStarted || it.isPaused)) {
                        it.start()
                    }
                }
            }
        } else {
            // 如果不需要动画，取消现有的动画
            if (existingAnimators != null && existingAnimators is List<*>) {
                // The animators stay in the tag after cancel, so a later request with animate true
                // restarts them instead of creating new ones.
                existingAnimators.forEach {
                    if (it is ObjectAnimator) {
                        it.cancel()
                    }
                }
            }
            // Reset by hand because cancel leaves the view at whatever scale the animation had
            // reached.
            button.scaleX = 1.0f
            button.scaleY = 1.0f
        }
    }
}
