/*
 * Binds task items into fixed-width cells that show an icon loaded from a URL and a title, built
 * on CommonAdapter with an initially empty list. Each bind sets the item layout's width to 82 dp
 * converted to pixels and installs a click handler that passes the bean and its position to the
 * listener. setItems replaces the whole list through setList.
 */
package com.tortemex.news2.reward_task

import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.debu.CommonAdapter
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R

import unnamed.DensityUtil
import unnamed.ItemClickListener

class DiamondPosAdapter(listener: ItemClickListener<TaskItemData>?) :
    CommonAdapter<TaskItemData>(R.layout.reward_home_diamond_item_layout, ArrayList()) {

    private var clickListener: ItemClickListener<TaskItemData>? = listener

    override fun onBindItem(holder: BaseViewHolder, bean: TaskItemData, position: Int) {
        val layout = holder.getView<ViewGroup>(R.id.diamond_item_layout)
        val params = layout.layoutParams
        val itemWidth = DensityUtil.dpToPx(82f)
        params.width = itemWidth
        layout.layoutParams = params
        holder.getView<GalleryListRecyclingImageView>(R.id.diamond_item_iv).setImageUrl(bean.icon)
        val tv = holder.getView<TextView>(R.id.diamond_item_tv)
        // A null title shows as empty text.
        tv.text = bean.title ?: ""
        holder.itemView.setOnClickListener { v ->
            clickListener?.onItemClick(bean, position)
        }
    }

    fun setItems(diamondList: ArrayList<TaskItemData>) {
        setList(diamondList)
    }
}
