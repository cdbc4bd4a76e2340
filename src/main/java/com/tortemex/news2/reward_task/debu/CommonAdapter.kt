/*
 * A base list adapter where subclasses fill each row through onBindItem, which also receives the
 * holder's adapter position. When interceptorClick is true, each bound row's item view gets a
 * throttled click listener that passes the row's item to onItemClick.
 */
package com.tortemex.news2.reward_task.debu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class CommonAdapter<T> @JvmOverloads constructor(
    layoutResId: Int,
    mDatas: MutableList<T>?,
    interceptorClick: Boolean = false
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, mDatas) {

    /**
     * Must be assigned before a click arrives; while it is unset, clicks are ignored without
     * error.
     */
    lateinit var onItemClick: (T) -> Unit
    private val interceptClick = interceptorClick

    abstract fun onBindItem(holder: BaseViewHolder, item: T, position: Int)

    override fun convert(holder: BaseViewHolder, item: T) {
        val position = holder.bindingAdapterPosition
        onBindItem(holder, item, position)
        if (interceptClick)
            // This is re-attached on every bind, so a recycled view's listener always holds the
            // item it currently shows.
            holder.itemView.clickWithTrigger {
            if (::onItemClick.isInitialized) onItemClick(item)
        }
    }
}
