/*
 * Feeds the hot-comment pager. With two or more comments it reports Int.MAX_VALUE pages and maps
 * each page to a comment by position modulo the list size, so the pager can loop endlessly; with
 * zero or one it reports the real size. Each page shows the comment text with a label through
 * ChannelItemRenderUtil and forwards clicks on its layout to the listener given at construction.
 * The context used for rendering comes from the parent in onCreateViewHolder, so binding relies on
 * a holder having been created first.
 */
package com.tortemex.news2.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CommentViewPagerAdapter(private val datas: java.util.ArrayList<CommentNewItemBean>, onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val onClickListener: View.OnClickListener?
    var context: Context? = null

    private fun onItemClick(holder: CommentViewHolder, v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        onClickListener?.onClick(holder.commentLayout)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun getItemCount(): Int {
        return if (datas.size <= 1) {
            datas.size
        } else {
            Int.MAX_VALUE
        }
    }

    fun bindItem(holder: CommentViewHolder, position: Int) {

        // For example, position 7 with 3 comments shows index 1. The list is never empty here,
        // because getItemCount then returns 0 and no bind happens.
        val index = position % datas.size
        if (index >= datas.size) {

            return
        }
        if (onClickListener != null) {
            val commentLayout = holder.commentLayout
            commentLayout?.setOnClickListener { v: View -> onItemClick(holder, v) }
        }
        var commentItemBean: CommentNewItemBean = datas[index]
        // Empty contents clear the text view.
        if (!TextUtils.isEmpty(commentItemBean?.comment_contents)) {
            // this.context was set in onCreateViewHolder; the text and its fixed label strings are
            // rendered together into the text view.
            ChannelItemRenderUtil.setTextWithLabel(this.context, holder.commentTextView, commentItemBean.comment_contents, "热评", "16")
        } else {
            holder.commentTextView?.text = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.comment_viewpager_item_layout, parent, false)
        return CommentViewHolder(inflate)
    }

    /**
     * 绑定热评item，位置按数据条数取余
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        bindItem(holder as CommentViewHolder, position)
    }

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val commentLayout: LinearLayout?
        val commentTextView: TextView?

        init {
            // Either view may be missing from the layout, so both are nullable and are only used
            // through safe calls.
            commentLayout = itemView.findViewById(R.id.foat_comment_lv)
            commentTextView = itemView.findViewById(R.id.floating_comment_tv)
        }
    }

    init {
        this.onClickListener = onClickListener
    }
}
