/*
 * Renders a daily reward task list in a RecyclerView with two row layouts: ordinary task rows and
 * a single flip-card row, chosen per item by its task key. The caller passes the list to setData,
 * and the adapter reads it by position in getItemViewType and onBindViewHolder. Ordinary rows show
 * an icon, progress text, a reward label, a button styled by status code and an optional Lottie
 * hand hint. The flip-card row either shows four cards that unlock in a fixed order or shows a
 * countdown driven by a coroutine job stored on its holder. Clicks are reported through
 * OnTaskItemClickListener and FlipCardListener, and guide-hand flags in SharedPrefs are cleared on
 * the first click of each card.
 */
package com.tortemex.news2.reward_task

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.debu.countDownCoroutines
import com.tortemex.news2.reward_task.debu.parseColorOrDefault
import com.tortemex.news2.reward_task.debu.restoreTranslationX
import com.tortemex.news2.reward_task.debu.translateByDp
import com.tortemex.news2.reward_task.util.SpanUtils
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import unnamed.ClickGuard
import unnamed.CoroutineJob
import unnamed.DateFormats
import unnamed.DensityUtil
import unnamed.EmptyUtils
import unnamed.FlipCardListener
import unnamed.ScreenUtils
import unnamed.SharedPrefs
import unnamed.OnTaskItemClickListener
import unnamed.setDrawables

/**
 * The context parameter is not stored or read anywhere in this class; the views' own contexts are
 * used instead. coroutineScope runs the countdown jobs, so they are tied to the lifecycle that
 * owns that scope.
 */
class DailyTaskAdapter(
    context: Context?,
    private val taskClickListener: OnTaskItemClickListener?,
    private val flipCardListener: FlipCardListener?,
    private val coroutineScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list passed to setData, not a copy, so changes the caller makes to that list show
     * up on the next bind; null means no rows.
     */
    private var items: ArrayList<TaskItemData>? = null

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FLIP_CARD = 1
    }

    /**
     * Only replaces the reference and does not notify the adapter, so the caller has to call a
     * notify method for the RecyclerView to redraw.
     */
    fun setData(list: ArrayList<TaskItemData>) {
        items = list
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * An item whose taskKey equals "flip_card_earn" gets the flip-card layout, and every other
     * key, including null, gets the ordinary layout.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            val item = items!![position]
            if ("flip_card_earn" == item.taskKey) TYPE_FLIP_CARD else TYPE_ITEM
        } catch (e: Exception) {
            e.printStackTrace()
            TYPE_ITEM
        }
    }

    /**
     * The view type from getItemViewType picks the layout; each layout is paired with its own
     * holder class, which onBindViewHolder tells apart with is-checks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FLIP_CARD) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.reward_daily_task_flip_card_item, parent, false)
            return FlipCardViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.reward_daily_task_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * item can be null when the list is unset, and both render methods take a nullable item and
     * guard their click handlers against it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is ItemViewHolder) {
            renderTaskItem(holder, item, position)
        } else if (holder is FlipCardViewHolder) {
            renderFlipCard(holder, item, position)
        }
    }

    // ===== 普通任务项 =====

    private fun renderTaskItem(holder: ItemViewHolder, item: TaskItemData?, position: Int) {
        // A blank or null icon URL hides the image, but setImageUrl is still called so a recycled
        // view gets its previous image replaced.
        val hasIcon = EmptyUtils.isNotEmpty(item?.icon)
        holder.leftIv?.apply {
            visibility = if (hasIcon) View.VISIBLE else View.GONE
            setImageUrl(item?.icon)
        }

        holder.title?.apply {
            text = item?.taskName
        }

        holder.goldNumTv?.apply {
            text = "+" + item?.showReward
        }

        holder.desc?.apply {
            val descBuilder = StringBuilder()
            // Any value other than the string "0", null included, prefixes the progress; for
            // example current 2, target 5 and description "Read news" give "2/5 Read news".
            if ("0" != item?.showTaskProcess) {
                descBuilder.append(item?.current)
                    .append("/")
                    .append(item?.target)
                    .append(" ")
            }
            descBuilder.append(item?.description)
            text = descBuilder.toString()
        }

        // 按钮状态
        holder.btn?.apply {
            text = item?.listButtonText
            val bgRes: Int
            val textColor: Int
            val enable: Boolean
            // statusCode 1 gives the red enabled button and 2 gives the disabled one; any other
            // code, and a null item, falls to the white button with color_F54343 text, which stays
            // clickable.
            when (item?.statusCode) {
                1 -> {
                    bgRes = R.drawable.reward_daily_task_item_btn_enable_red_bg
                    textColor = R.color.white
                    enable = true
                }
                2 -> {
                    bgRes = R.drawable.reward_daily_task_item_btn_unable_bg
                    textColor = R.color.white
                    enable = false
                }
                else -> {
                    bgRes = R.drawable.reward_daily_task_item_btn_enable_white_bg
                    textColor = R.color.color_F54343
                    enable = true
                }
            }
            setBackgroundResource(bgRes)
            setTextColor(ContextCompat.getColor(context, textColor))
            isEnabled = enable
        }

        // 手势引导动画
        bindHandAnimation(holder, item)

        // 分割线
        val isLast = position == items?.size!! - 1
        // The divider is hidden only on the last row, so no line is drawn under the end of the
        // list; INVISIBLE keeps its space so row heights stay equal.
        holder.divider?.visibility = if (isLast) View.INVISIBLE else View.VISIBLE

        // 点击事件
        holder.itemView.setOnClickListener {
            // item and position are captured at bind time, so the listener reports the values from
            // the most recent bind of this holder.
            if (item == null) return@setOnClickListener
            taskClickListener?.onTaskItemClick(item, position)
        }
    }

    /**
     * The hint plays once per bind: a hidden view still starts playing, and the listener hides the
     * view when the run ends or is cancelled.
     */
    private fun bindHandAnimation(holder: ItemViewHolder, item: TaskItemData?) {
        val lottieView = holder.handGuideIv ?: return
        val shouldShow = item?.showHandAnim == true
        lottieView.visibility = if (shouldShow) View.VISIBLE else View.GONE
        lottieView.playAnimation()
        // Listeners are removed before a new one is added, so a recycled holder does not gather
        // one listener per bind.
        lottieView.removeAllAnimatorListeners()
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lottieView.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {
                lottieView.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    // ===== 翻翻卡任务项 =====

    private fun renderFlipCard(holder: FlipCardViewHolder, item: TaskItemData?, position: Int) {
        // Cancels any countdown job left from an earlier bind of this recycled holder, so two jobs
        // never write into the same timer text views.
        holder.countdownTimer?.cancel()
        val isLast = position == items?.size!! - 1
        holder.dividerIv.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
        // 左侧图标
        val hasIcon = EmptyUtils.isNotEmpty(item?.icon)
        // Same icon rule as ordinary rows: hidden when the URL is empty, but the URL is always set
        // so stale images are replaced.
        holder.leftIv.visibility = if (hasIcon) View.VISIBLE else View.GONE
        holder.leftIv.setImageUrl(item?.icon)

        val info = item?.dataInfo
        // The card area is shown only when the user is logged in and dataInfo is not empty;
        // otherwise it is hidden, though the state branches below still run whenever dataInfo is
        // non-null.
        if (UserUtils.isLogin() && EmptyUtils.isNotEmpty(info)) {
            holder.flipCardLayout.visibility = View.VISIBLE
            // 动态设置卡片高度
            var param = holder.cardIv1.layoutParams
            // Each card's height is its current width times 1.3157895, truncated to an int; for
            // example a width of 100 px gives a height of 131 px.
            param.height = (holder.cardIv1.width * 1.3157895f).toInt()
            holder.cardIv1.layoutParams = param
            param = holder.cardIv2.layoutParams
            param.height = (holder.cardIv2.width * 1.3157895f).toInt()
            holder.cardIv2.layoutParams = param
            param = holder.cardIv3.layoutParams
            param.height = (holder.cardIv3.width * 1.3157895f).toInt()
            holder.cardIv3.layoutParams = param
            param = holder.cardIv4.layoutParams
            param.height = (holder.cardIv4.width * 1.3157895f).toInt()
            holder.cardIv4.layoutParams = param
            // The guide hand gets a fixed 47.60 dp by 54.09 dp size and a 66.6 dp top margin,
            // converted to pixels for the current screen density.
            val handHeight = DensityUtil.dpToPx(54.09f)
            val handWidth = DensityUtil.dpToPx(47.60f)
            val topMargin = DensityUtil.dpToPx(66.6f)
            val handParams = holder.guideFlipCardHand.layoutParams as ConstraintLayout.LayoutParams
            handParams.height = handHeight
            handParams.width = handWidth
            handParams.topMargin = topMargin
            holder.guideFlipCardHand.layoutParams = handParams
            // On small screens the multiplier text and the lower card labels get smaller bottom
            // margins (5 dp and 8 dp) and the upper card labels lose their padding.
            if (ScreenUtils.isSmallScreen()) {
                val mutationHeight = holder.multiNumberTv.layoutParams as ConstraintLayout.LayoutParams
                mutationHeight.bottomMargin = DensityUtil.dpToPx(5f)
                holder.multiNumberTv.layoutParams = mutationHeight
                holder.card4TopTv.setPadding(0, 0, 0, 0)
                val params4Bottom = holder.card4BottomTv.layoutParams as ConstraintLayout.LayoutParams
                params4Bottom.bottomMargin = DensityUtil.dpToPx(8f)
                holder.card4BottomTv.layoutParams = params4Bottom
                holder.card4TopTv.setPadding(0, 0, 0, 0)
                val params3Bottom = holder.card3BottomTv.layoutParams as ConstraintLayout.LayoutParams
                params3Bottom.bottomMargin = DensityUtil.dpToPx(8f)
                holder.card3BottomTv.layoutParams = params3Bottom
                holder.card3TopTv.setPadding(0, 0, 0, 0)
                val params2Bottom = holder.card2BottomTv.layoutParams as ConstraintLayout.LayoutParams
                params2Bottom.bottomMargin = DensityUtil.dpToPx(8f)
                holder.card2BottomTv.layoutParams = params2Bottom
                holder.card2TopTv.setPadding(0, 0, 0, 0)
            }
        } else {
            holder.flipCardLayout.visibility = View.GONE
        }

        // leftIvParams is edited in every branch below and written back once at the end, so each
        // branch only sets the top margin it needs.
        if (info != null) {
            val leftIvParams = holder.leftIv.layoutParams as ConstraintLayout.LayoutParams
            // doubleCardFieldValue picks the mode: "unfinishedField" shows the cards,
            // "finishedField" shows the countdown, and any other value hides the whole card area.
            if ("unfinishedField" == info.doubleCardFieldValue) {
                // 未完成状态
                holder.flipCardLayoutNormal.visibility = View.VISIBLE
                holder.flipCardLayoutTimer.visibility = View.GONE
                leftIvParams.topMargin = 0
                val unfinishedField = info.unfinishedField
                if (unfinishedField != null) {
                    // 卡片4（个位）
                    val card4Resulted = unfinishedField.singleDigitCard?.status == 1
                    // A status of 1 marks a digit card as flipped; the ones card can always be
                    // flipped, and its guide hand depends only on the single-digit guide flag.
                    if (card4Resulted) {
                        holder.cardIv4.setBackgroundResource(R.drawable.reward_flip_card_normal_resulte)
                    } else {
                        holder.cardIv4.setBackgroundResource(R.drawable.reward_flip_card_normal_enable)
                        if (SharedPrefs.isFlipCardGuideSingle()) {
                            holder.guideFlipCardHand.visibility = View.VISIBLE
                        } else {
                            holder.guideFlipCardHand.visibility = View.GONE
                        }
                    }
                    // 卡片3（十位）
                    val card3Resulted = unfinishedField.tensDigitCard?.status == 1
                    // The tens card can be flipped only after the ones card is flipped; otherwise
                    // it shows the disabled background.
                    if (card3Resulted) {
                        holder.cardIv3.setBackgroundResource(R.drawable.reward_flip_card_normal_resulte)
                    } else if (card4Resulted) {
                        holder.cardIv3.setBackgroundResource(R.drawable.reward_flip_card_normal_enable)
                        if (SharedPrefs.isFlipCardGuideTen()) {
                            holder.guideFlipCardHand.visibility = View.VISIBLE
                            // Shifts the guide hand 69.40 dp to the side; the blocks for later
                            // cards run after this one, so the last card that sets the hand's
                            // visibility and offset decides where it ends up.
                            translateByDp(holder.guideFlipCardHand, holder.guideFlipCardHand.context, 69.40f)
                        } else {
                            holder.guideFlipCardHand.visibility = View.GONE
                        }
                    } else {
                        holder.cardIv3.setBackgroundResource(R.drawable.reward_flip_card_normal_unenable)
                    }
                    // 卡片2（百位）
                    val card2Resulted = unfinishedField.hundredDigitCard?.status == 1
                    // The hundreds card unlocks only after the tens card is flipped, and its guide
                    // hand is shifted by 131.28 dp.
                    if (card2Resulted) {
                        holder.cardIv2.setBackgroundResource(R.drawable.reward_flip_card_normal_resulte)
                    } else if (card3Resulted) {
                        holder.cardIv2.setBackgroundResource(R.drawable.reward_flip_card_normal_enable)
                        if (SharedPrefs.isFlipCardGuideHundred()) {
                            holder.guideFlipCardHand.visibility = View.VISIBLE
                            translateByDp(holder.guideFlipCardHand, holder.guideFlipCardHand.context, 131.28f)
                        } else {
                            holder.guideFlipCardHand.visibility = View.GONE
                        }
                    } else {
                        holder.cardIv2.setBackgroundResource(R.drawable.reward_flip_card_normal_unenable)
                    }
                    // 卡片1（翻倍）
                    val card1Resulted = unfinishedField.doubleCard?.status == 2
                    // The doubling card uses its own codes: 2 means flipped, 1 means flippable,
                    // and 0 means locked. Other values set no background here, and its guide-hand
                    // shift is 204.40 dp.
                    if (card1Resulted) {
                        holder.cardIv1.setBackgroundResource(R.drawable.reward_flip_card_multi_result)
                    } else if (unfinishedField.doubleCard?.status == 1) {
                        holder.cardIv1.setBackgroundResource(R.drawable.reward_flip_card_muti_enable)
                        if (SharedPrefs.isFlipCardGuideDouble()) {
                            holder.guideFlipCardHand.visibility = View.VISIBLE
                            translateByDp(holder.guideFlipCardHand, holder.guideFlipCardHand.context, 204.40f)
                        } else {
                            holder.guideFlipCardHand.visibility = View.GONE
                        }
                    } else if (unfinishedField.doubleCard?.status == 0) {
                        holder.cardIv1.setBackgroundResource(R.drawable.reward_flip_card_multi_unenable)
                    }

                    // Builds the default headline in #A5502B and clears the drawables and padding,
                    // so a holder that last showed the doubled headline is reset first.
                    val flipCardWordsBuilder = SpanUtils.with(holder.flipCardTopTxt)
                    flipCardWordsBuilder.append("翻多少赚多少")
                    flipCardWordsBuilder.setForegroundColor(Color.parseColor("#A5502B"))
                    flipCardWordsBuilder.create()
                    holder.flipCardTopTxt.setDrawables()
                    holder.flipCardTopTxt.setPadding(0, 0, 0, 0)

                    // 卡片显示状态
                    if (card4Resulted) {
                        // Each card swaps between its face-down and flipped layouts based on the
                        // same resulted flags computed above.
                        holder.card4Normal.visibility = View.GONE
                        holder.card4Result.visibility = View.VISIBLE
                    } else {
                        holder.card4Normal.visibility = View.VISIBLE
                        holder.card4Result.visibility = View.GONE
                    }
                    if (card3Resulted) {
                        holder.card3Normal.visibility = View.GONE
                        holder.card3Result.visibility = View.VISIBLE
                    } else {
                        holder.card3Normal.visibility = View.VISIBLE
                        holder.card3Result.visibility = View.GONE
                    }
                    if (card2Resulted) {
                        holder.card2Normal.visibility = View.GONE
                        holder.card2Result.visibility = View.VISIBLE
                    } else {
                        holder.card2Normal.visibility = View.VISIBLE
                        holder.card2Result.visibility = View.GONE
                    }
                    // When doubling is done, the headline is rebuilt in #FD3137 with a drawable on
                    // the right and 15 dp of right padding for that drawable.
                    if (card1Resulted) {
                        holder.card1Normal.visibility = View.GONE
                        holder.card1Result.visibility = View.VISIBLE
                        val flipCardRightTxtBuilder = SpanUtils.with(holder.flipCardTopTxt)
                        flipCardRightTxtBuilder.append("已翻倍")
                        flipCardRightTxtBuilder.setForegroundColor(Color.parseColor("#FD3137"))
                        flipCardRightTxtBuilder.create()
                        holder.flipCardTopTxt.setDrawables(R.drawable.reward_flip_card_double_right_icon, false, false, true, false, 0f)
                        holder.flipCardTopTxt.setPadding(0, 0, DensityUtil.dpToPx(15f), 0)
                    } else {
                        holder.card1Normal.visibility = View.VISIBLE
                        holder.card1Result.visibility = View.GONE
                    }
                    holder.card4TopTv.text = unfinishedField.singleDigitCard?.value ?: ""
                    holder.card3TopTv.text = unfinishedField.tensDigitCard?.value ?: ""
                    holder.card2TopTv.text = unfinishedField.hundredDigitCard?.value ?: ""
                    // The multiplier is drawn as the doubling card's value at an 18 dp font,
                    // followed by the 倍 suffix at 10.8 dp; for example a value of "2" shows a
                    // large 2 with a smaller suffix.
                    val multiNumBuilder = SpanUtils.with(holder.multiNumberTv)
                    multiNumBuilder.append(unfinishedField.doubleCard?.value ?: "")
                    multiNumBuilder.setFontSize(DensityUtil.dpToPx(18f))
                    multiNumBuilder.append("倍")
                    multiNumBuilder.setFontSize(DensityUtil.dpToPx(10.8f))
                    multiNumBuilder.create()
                }
            } else if ("finishedField" == info.doubleCardFieldValue) {
                // 倒计时状态
                holder.flipCardLayoutNormal.visibility = View.GONE
                // Countdown mode pushes the left icon down 6 dp, while the card modes keep it at
                // 0.
                holder.flipCardLayoutTimer.visibility = View.VISIBLE
                leftIvParams.topMargin = DensityUtil.dpToPx(6f)
                val finishedField = info.finishedField
                if (finishedField != null) {
                    // A null title falls back to the default countdown caption.
                    val tip = finishedField.title
                    holder.textCounter.text = tip ?: "翻卡倒计时"
                    val textArrList = finishedField.textArr
                    if (textArrList != null) {
                        // Each textArr segment is appended in order with its own color;
                        // parseColorOrDefault handles a null or unparsable color, and a null
                        // segment adds empty text.
                        val boldBuilder = SpanUtils.with(holder.timerTipTv)
                        textArrList.forEachIndexed { index, textArr ->
                            boldBuilder.append(textArr?.text ?: "")
                            boldBuilder.setForegroundColor(parseColorOrDefault(textArr?.color))
                        }
                        boldBuilder.create()
                    }
                    finishedField.remainingSeconds

                    holder.countdownTimer?.let {
                        it.cancel()
                    }
                    // The reference is cleared before the new job is assigned, so the holder never
                    // points to a cancelled job.
                    holder.countdownTimer = null
                    // Starts a new countdown from the stored remainingSeconds on every bind in
                    // countdown mode, using the adapter's lifecycle scope.
                    holder.countdownTimer = countDownCoroutines(
                        finishedField.remainingSeconds,
                        onTick = { seconds ->
                            if (seconds > 0) {
                                // Writing each tick back to the item means a later rebind resumes
                                // from the last shown value instead of the original value.
                                finishedField.remainingSeconds = seconds
                                val timeArr = DateFormats.splitCountdown(seconds)
                                // The hour, minute and second fields are updated only when the
                                // split returns at least three parts; otherwise the previous text
                                // stays.
                                if (timeArr != null && timeArr.size >= 3) {
                                    holder.counterHourTv.text = timeArr[0] ?: ""
                                    holder.counterMinuteTv.text = timeArr[1] ?: ""
                                    holder.counterSecondTv.text = timeArr[2] ?: ""
                                }
                            } else {
                                // A tick of zero or less is passed to the listener, which decides
                                // what happens when the countdown reaches zero.
                                flipCardListener?.onCountdownFinished()
                            }
                        },
                        onFinish = {
                        },
                        scope = coroutineScope
                    )
                }
            } else {
                // An unknown mode hides the card area even for a logged-in user and resets the
                // icon's top margin.
                holder.flipCardLayout.visibility = View.GONE
                leftIvParams.topMargin = 0
            }
            // Applies the top margin chosen in the branch above to the left icon.
            holder.leftIv.layoutParams = leftIvParams
        }

        // Card listeners are set even when the card area is hidden; each ignores a null item and
        // clicks that ClickGuard.fastClick treats as too quick.
        holder.cardIv4.setOnClickListener {
            if (item == null) return@setOnClickListener
            if (ClickGuard.fastClick()) {
                return@setOnClickListener
            }
            // The ones card reports index 1; the tens, hundreds and doubling cards report 2, 3 and
            // 4 in the handlers below.
            flipCardListener?.onFlipCardClick(item, 1)
            // The first click on a card turns off that card's guide flag for good and hides the
            // hand; later clicks leave the flags alone.
            if (SharedPrefs.isFlipCardGuideSingle()) {
                SharedPrefs.setFlipCardGuideSingle(false)
                hideGuideHand(holder)
            }
        }
        holder.cardIv3.setOnClickListener {
            if (item == null) return@setOnClickListener
            if (ClickGuard.fastClick()) {
                return@setOnClickListener
            }
            flipCardListener?.onFlipCardClick(item, 2)
            if (SharedPrefs.isFlipCardGuideTen()) {
                SharedPrefs.setFlipCardGuideTen(false)
                hideGuideHand(holder)
            }
        }
        holder.cardIv2.setOnClickListener {
            if (item == null) return@setOnClickListener
            if (ClickGuard.fastClick()) {
                return@setOnClickListener
            }
            flipCardListener?.onFlipCardClick(item, 3)
            if (SharedPrefs.isFlipCardGuideHundred()) {
                SharedPrefs.setFlipCardGuideHundred(false)
                hideGuideHand(holder)
            }
        }

        // The doubling card follows the same pattern, using the doubling guide flag.
        holder.cardIv1.setOnClickListener {
            if (item == null) return@setOnClickListener
            if (ClickGuard.fastClick()) {
                return@setOnClickListener
            }
            flipCardListener?.onFlipCardClick(item, 4)
            if (SharedPrefs.isFlipCardGuideDouble()) {
                SharedPrefs.setFlipCardGuideDouble(false)
                hideGuideHand(holder)
            }
        }
    }

    /**
     * Resets the horizontal shift added by translateByDp before hiding, so the next time the hand
     * is shown it starts from its base position.
     */
    private fun hideGuideHand(holder: FlipCardViewHolder) {
        restoreTranslationX(holder.guideFlipCardHand)
        holder.guideFlipCardHand.visibility = View.GONE
    }


    // ===== ViewHolder =====

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Fields are nullable so the binding code, which uses safe calls throughout, tolerates a
         * layout that lacks any of these ids.
         */
        val leftIv: GalleryListRecyclingImageView?
        val title: TextView?
        val goldNumTv: TextView?
        val desc: TextView?
        val btn: TextView?
        val handGuideIv: LottieAnimationView?
        val divider: View?

        init {
            leftIv = v.findViewById(R.id.daily_task_item_left_iv)
            title = v.findViewById(R.id.daily_task_item_title)
            goldNumTv = v.findViewById(R.id.daily_task_item_gold_num_tv)
            desc = v.findViewById(R.id.daily_task_item_desc)
            btn = v.findViewById(R.id.daily_task_item_btn)
            handGuideIv = v.findViewById(R.id.daily_task_hand_guide_iv)
            divider = v.findViewById(R.id.daily_task_item_divider)
        }
    }

    /**
     * Holds every view of the flip-card layout, looked up once when the holder is created. The
     * lateinit fields are all assigned in init, so the binding code uses them without null checks.
     * countdownTimer is the only state the holder carries between binds: renderFlipCard cancels it
     * and replaces it whenever the holder is bound again.
     */
    class FlipCardViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        lateinit var leftIv: GalleryListRecyclingImageView
        lateinit var card1Normal: ConstraintLayout
        lateinit var card1Result: ConstraintLayout
        lateinit var card2BottomTv: TextView
        lateinit var card2Normal: ConstraintLayout
        lateinit var card2Result: ConstraintLayout
        lateinit var card2TopTv: TextView
        lateinit var card3BottomTv: TextView
        lateinit var card3Normal: ConstraintLayout
        lateinit var card3Result: ConstraintLayout
        lateinit var card3TopTv: TextView
        lateinit var card4BottomTv: TextView
        lateinit var card4Normal: ConstraintLayout
        lateinit var card4Result: ConstraintLayout
        lateinit var card4TopTv: TextView
        lateinit var cardIv1: ConstraintLayout
        lateinit var cardIv2: ConstraintLayout
        lateinit var cardIv3: ConstraintLayout
        lateinit var cardIv4: ConstraintLayout
        lateinit var counterHourTv: TextView
        lateinit var counterMinuteTv: TextView
        lateinit var counterSecondTv: TextView
        lateinit var flipCardLayout: ConstraintLayout
        lateinit var flipCardLayoutNormal: ConstraintLayout
        lateinit var flipCardLayoutTimer: ConstraintLayout
        lateinit var flipCardTopTxt: TextView
        lateinit var guideFlipCardHand: ImageView
        lateinit var multiNumberTv: TextView
        lateinit var textCounter: TextView
        lateinit var timerTipTv: TextView
        lateinit var dividerIv: View
        /**
         * The countdown job for the item currently bound here, or null when none has been started.
         */
        var countdownTimer: CoroutineJob? = null

        /**
         * The divider reuses the same id as in the ordinary task layout, so the last-row rule
         * works the same way in both layouts.
         */
        init {
            leftIv = v.findViewById(R.id.daily_task_item_left_iv)
            card1Normal = v.findViewById(R.id.card_1_normal)
            card1Result = v.findViewById(R.id.card_1_result)
            card2BottomTv = v.findViewById(R.id.card_2_bottom_tv)
            card2Normal = v.findViewById(R.id.card_2_normal)
            card2Result = v.findViewById(R.id.card_2_result)
            card2TopTv = v.findViewById(R.id.card_2_top_tv)
            card3BottomTv = v.findViewById(R.id.card_3_bottom_tv)
            card3Normal = v.findViewById(R.id.card_3_normal)
            card3Result = v.findViewById(R.id.card_3_result)
            card3TopTv = v.findViewById(R.id.card_3_top_tv)
            card4BottomTv = v.findViewById(R.id.card_4_bottom_tv)
            card4Normal = v.findViewById(R.id.card_4_normal)
            card4Result = v.findViewById(R.id.card_4_result)
            card4TopTv = v.findViewById(R.id.card_4_top_tv)
            cardIv1 = v.findViewById(R.id.card_iv_1)
            cardIv2 = v.findViewById(R.id.card_iv_2)
            cardIv3 = v.findViewById(R.id.card_iv_3)
            cardIv4 = v.findViewById(R.id.card_iv_4)
            counterHourTv = v.findViewById(R.id.counter_hour_tv)
            counterMinuteTv = v.findViewById(R.id.counter_minute_tv)
            counterSecondTv = v.findViewById(R.id.counter_second_tv)
            flipCardLayout = v.findViewById(R.id.flip_card_layout)
            flipCardLayoutNormal = v.findViewById(R.id.flip_card_layout_normal)
            flipCardLayoutTimer = v.findViewById(R.id.flip_card_layout_timer)
            flipCardTopTxt = v.findViewById(R.id.flip_card_top_txt)
            guideFlipCardHand = v.findViewById(R.id.guide_flip_card_hand)
            multiNumberTv = v.findViewById(R.id.multi_number_tv)
            textCounter = v.findViewById(R.id.text_counter)
            timerTipTv = v.findViewById(R.id.timer_tip_tv)
            dividerIv = v.findViewById(R.id.daily_task_item_divider)
        }
    }
}
