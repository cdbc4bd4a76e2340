/*
 * Builds each bubble in code as a one-line white 13sp TextView whose margins and padding come from
 * one 8dp step, halved vertically. The adapter reports a huge count whenever there is at least one
 * comment. onBindViewHolder wraps the position back onto the real list with a modulo, so any
 * position maps to a comment.
 */
package com.tortemex.news2.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.bean.SportListBean
import unnamed.ScreenUtil

/**
 * The comments that scroll by themselves over the Olympic page's header (OlympicSportActivity),
 * one text bubble each. The rows repeat without end, so the banner never runs out while it
 * scrolls.
 */
class OlympicAutoScrollAdapter(comments: List<SportListBean.SportDataBean.CommentsBean?>?) :
    RecyclerView.Adapter<OlympicAutoScrollAdapter.CommentHolder>() {
    /**
     * A null list and null entries are dropped, so the modulo counts only real comments.
     */
    private val comments = comments?.filterNotNull() ?: emptyList()

    /**
     * An empty list gives zero rows, which also keeps onBindViewHolder from taking a modulo by
     * zero.
     */
    override fun getItemCount() = if (comments.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val context = parent.context
        // One 8dp step in pixels: used whole for the horizontal sides and halved for the vertical
        // ones, 8dp by 4dp.
        val padding = ScreenUtil.dip2px(context, 8f)
        val text = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(padding, padding / 2, padding, padding / 2) }
            setPadding(padding, padding / 2, padding, padding / 2)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(Color.WHITE)
            setBackgroundColor(0x66000000)
            maxLines = 1
        }
        return CommentHolder(text)
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        // The position wraps onto the list: with 3 comments, position 7 shows comments[1], since 7
        // % 3 = 1.
        holder.text.text = comments[position % comments.size].comment_contents
    }

    class CommentHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
