package unnamed

import android.content.Context
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ifext.newvideo.R

/**
 * Drag-to-load-more at the end of a horizontal list: once the list is at its last item, dragging
 * further left pulls the list aside (up to maxDragDistance px) and widens the "more" area (from
 * minDragWidth to maxDragWidth px). Let go past triggerDistance + iconOffset px, the listener loads
 * more; either way everything slides back.
 */
class DragLoadHelper(
    private val maxDragDistance: Int,
    private val triggerDistance: Int,
    private val iconOffset: Int,
    private val minDragWidth: Int,
    private val maxDragWidth: Int
) {
    private var downX = 0f
    private var dragDistance = 0f

    /** Told that the user let go far enough to load more. */
    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Whether to take the gesture from the list: a leftward move while the list is at its end.
     */
    fun intercept(event: MotionEvent?, atEnd: Boolean): Boolean {
        if (event == null) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                dragDistance = 0f
            }
            MotionEvent.ACTION_MOVE -> return atEnd && downX - event.x > SLOP
        }
        return false
    }

    fun isTriggered(): Boolean = dragDistance >= triggerDistance + iconOffset

    fun onTouch(
        context: Context, event: MotionEvent, moreLayout: RelativeLayout?, moreText: TextView?,
        list: RecyclerView?, listener: OnLoadMoreListener?
    ): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                dragDistance = (downX - event.x).coerceIn(0f, maxDragDistance.toFloat())
                list?.translationX = -dragDistance
                moreLayout?.layoutParams?.let {
                    it.width = (minDragWidth + dragDistance.toInt()).coerceIn(minDragWidth, maxDragWidth)
                    moreLayout.layoutParams = it
                }
                moreText?.setText(if (isTriggered()) R.string.drag_release_more else R.string.drag_load_more)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_UP && isTriggered()) {
                    listener?.onLoadMore()
                }
                dragDistance = 0f
                list?.animate()?.translationX(0f)?.setDuration(200)?.start()
                moreLayout?.layoutParams?.let {
                    it.width = minDragWidth
                    moreLayout.layoutParams = it
                }
                moreText?.setText(R.string.drag_load_more)
                return true
            }
        }
        return false
    }

    private companion object {
        const val SLOP = 10f
    }
}
