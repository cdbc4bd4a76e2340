/*
 * Rearranges a ConstraintLayout title row according to how many lines the title takes at a given
 * width. updateTextLayout is the entry point. It uses a width cached in ExposureTracker when it
 * can, and otherwise measures the text in a one-shot pre-draw listener. It then counts lines with
 * getLineCount and lets applyLayoutForLineCount pick one of three constraint sets. A tag string on
 * the layout skips reapplying the same arrangement. applyGuideline positions a guideline
 * separately.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

import com.ifext.newvideo.R
import com.sina.weibo.sdk.utils.ResourceManager

object TextLayoutHelper {

    /**
     * -1 is the unset value for both the percent and the end offset, so each branch clears the
     * other mode before setting its own. In non-compact mode guidePercent is used directly as an
     * end offset; in card mode it is added to 117 and converted from dp, for example 10 gives 127
     * dp.
     */
    fun applyGuideline(context: Context?,guideline: Guideline?,compactLayout: Boolean,guidePercent: Int,defGuidePercent: Float) {
        guideline?.run {
            if (!compactLayout){
                this.setGuidelinePercent(-1f)
                this.setGuidelineEnd(guidePercent)
            }else{
                if (ScreenUtil.isCardMode()) {
                    this.setGuidelinePercent(-1f)
                    this.setGuidelineEnd(ResourceManager.dp2px(context,117+guidePercent))
                }else{
                    this.setGuidelineEnd(-1)// 先复位
                    this.setGuidelinePercent(defGuidePercent)
                }
            }
        }
    }

    /**
     * One-line title beside an image: the bottom row is aligned to the image's bottom and left of
     * the guideline, its top constraint is cleared, and there is a 12 dp bottom spacing.
     */
    fun applyNormalLayout(layout: ConstraintLayout?){
        layout?.also {
            val set = ConstraintSet()
            set.clone(it)

            set.connect(R.id.normal_left_text_view, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            set.connect(R.id.bottom_layout, ConstraintSet.BOTTOM, R.id.normal_right_img_view, ConstraintSet.BOTTOM)
            set.connect(R.id.bottom_layout, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            set.clear(R.id.bottom_layout, ConstraintSet.TOP)

            set.connect(R.id.img_feedback_left_of_image, ConstraintSet.BOTTOM, R.id.bottom_layout, ConstraintSet.BOTTOM)
            set.connect(R.id.img_feedback_left_of_image, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)

            set.connect(R.id.bottom_space, ConstraintSet.TOP, R.id.bottom_barrier, ConstraintSet.BOTTOM, DensityUtil.dp2px(12.0f))
            set.applyTo(it)
        }
    }

    /**
     * Compact variant: the bottom row sits 8 dp below barrier1 and, together with the feedback
     * icon, stretches to the parent's right edge (id 0), with 10 dp bottom spacing.
     */
    fun applyCompactLayout(layout: ConstraintLayout?){
        layout?.also {
            val set = ConstraintSet()
            set.clone(it)

            set.connect(R.id.normal_left_text_view, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            set.connect(R.id.bottom_layout, ConstraintSet.TOP, R.id.barrier1, ConstraintSet.BOTTOM, DensityUtil.dp2px(8.0f))
            set.connect(R.id.bottom_layout, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)
            set.clear(R.id.bottom_layout, ConstraintSet.BOTTOM)

            set.connect(R.id.img_feedback_left_of_image, ConstraintSet.BOTTOM, R.id.bottom_layout, ConstraintSet.BOTTOM)
            set.connect(R.id.img_feedback_left_of_image, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)

            set.connect(R.id.bottom_space, ConstraintSet.TOP, R.id.bottom_barrier, ConstraintSet.BOTTOM, DensityUtil.dp2px(10.0f))
            set.applyTo(it)
        }
    }

    /**
     * Two-line title beside an image: the bottom row sits 12 dp below the title and left of the
     * guideline, with its bottom constraint cleared.
     */
    fun applyTwoLineLayout(layout: ConstraintLayout?){
        layout?.also {
            val set = ConstraintSet()
            set.clone(it)

            set.connect(R.id.normal_left_text_view, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            set.connect(R.id.bottom_layout,ConstraintSet.TOP, R.id.normal_left_text_view, ConstraintSet.BOTTOM, DensityUtil.dp2px(12f))
            set.connect(R.id.bottom_layout, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            set.clear(R.id.bottom_layout, ConstraintSet.BOTTOM)

            set.connect(R.id.img_feedback_left_of_image, ConstraintSet.BOTTOM, R.id.bottom_layout, ConstraintSet.BOTTOM)
            set.connect(R.id.img_feedback_left_of_image, ConstraintSet.RIGHT, R.id.img_left_guide_line_ver, ConstraintSet.LEFT)

            set.connect(R.id.bottom_space, ConstraintSet.TOP, R.id.bottom_barrier, ConstraintSet.BOTTOM,DensityUtil.dp2px(12f))
            set.applyTo(it)
        }
    }

    /**
     * Example: 0 or 1 lines with an image gives the normal layout, 2 lines with an image gives the
     * two-line layout, and 3 lines, or any count without an image, gives the compact layout.
     */
    fun applyLayoutForLineCount(lineCount: Int, layout: ConstraintLayout?,renderLeftImg: Boolean) {
        when {
            lineCount <= 1 && renderLeftImg -> {
                applyNormalLayout(layout)
            }
            lineCount == 2 && renderLeftImg -> {
                applyTwoLineLayout(layout)
            }
            else -> {
                applyCompactLayout(layout)
            }
        }
    }

    /**
     * 根据标题行数，处理左侧标题布局
     */
    fun updateTextLayout(
        context: Context?,
        availableTextWidth: Int,
        guidelineReference: View?,
        textView: TextView?,
        layout: ConstraintLayout?,
        renderLeftImg: Boolean)
    {
        if (textView == null || layout == null) return
        val textWidth = ExposureTracker.getTextWidth(availableTextWidth, renderLeftImg)
        // The fast path needs no guideline reference, a positive cached width and a screen that is
        // not large; anything else falls back to measuring before draw.
        if (guidelineReference==null
            && textWidth > 0
            && !VideoTypeUtil.isLargeScreen(context)
        ) {
            val lineCount = getLineCount(textWidth, textView)
            val oldTag = layout.tag
            // Joins the values without separators; for example, width 600, 2 lines and true give
            // "6002true".
            val newTag = "" + textWidth + lineCount + renderLeftImg
            // 标签未变时无需重新布局
            if (oldTag is String && TextUtils.equals(oldTag, newTag)){
                return
            }else{
                layout.tag = newTag
            }

            applyLayoutForLineCount(lineCount, layout,renderLeftImg)
        } else {
            // 绘制前按实际宽度计算行数
            var isHandled = false
            textView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed first so the listener fires only once; isHandled adds a second
                    // guard, and returning true lets the draw go ahead.
                    textView.viewTreeObserver.removeOnPreDrawListener(this)

                    if (isHandled) {
                        return true
                    }
                    isHandled = true
                    val measuredWidth = textView.measuredWidth
                    val lineCount = getLineCount(measuredWidth, textView)
                    layout.tag = "" + measuredWidth + lineCount + renderLeftImg
                    applyLayoutForLineCount(lineCount, layout,renderLeftImg)
                    // Caches the measured width so that later binds can take the fast path.
                    ExposureTracker.saveTextWidth(measuredWidth,availableTextWidth, renderLeftImg)

                    return true
                }
            })
        }
    }

    /**
     * Returns 0 for a null view; otherwise it lays out the view's text at displayWidth and reads
     * the resulting line count.
     */
    fun getLineCount(displayWidth: Int, view: TextView?): Int {
        if (view == null) return 0
        // 按给定宽度排版后取行数
        return TextLayoutUtil.createLayout(
            view,
            view.text,
            displayWidth
        ).lineCount
    }

}
