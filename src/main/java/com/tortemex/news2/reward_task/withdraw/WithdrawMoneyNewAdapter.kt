/*
 * Renders withdrawal amount options through CommonAdapter with a single row layout, starting from
 * an empty list that setItems replaces through setList. Each row shows the remaining text when
 * present, the task hint, the amount text and the selected state. Taps follow the single-choice
 * rule described in bindItem.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tortemex.news2.reward_task.bean.WithdrawItem
import com.tortemex.news2.reward_task.debu.CommonAdapter
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.EmptyUtils
import unnamed.WithdrawItemClickListener

@NBSInstrumented
class WithdrawMoneyNewAdapter(context: Context, var listener: WithdrawItemClickListener?) : CommonAdapter<WithdrawItem>(R.layout.reward_withdraw_money_new_item, ArrayList()) {

    /**
     * Forwards each bound row to bindItem, with its index as pos.
     */
    override fun onBindItem(holder: BaseViewHolder, bean: WithdrawItem, i: Int) {
        bindItem(holder, bean, i)
    }

    private fun bindItem(holder: BaseViewHolder, item: WithdrawItem?, pos: Int) {
        val isEmptyTimes = EmptyUtils.isNotEmpty(item?.remaining)

        val timesTv = holder.getView<TextView>(R.id.withdraw_money_item_times_tv)
        timesTv.visibility = if (isEmptyTimes) View.VISIBLE else View.GONE
        timesTv.text = item?.remaining

        val desTv = holder.getView<TextView>(R.id.withdraw_money_item_des_tv)
        // Every bind writes the times, hint, amount and selection views, so a reused row keeps
        // nothing from its previous item. A null hint becomes an empty string.
        desTv.text = item?.task_hint ?: ""

        holder.getView<TextView>(R.id.withdraw_money_item_rmb_num_tv).text = item?.amount_text

        val isSelected = item?.isSelected ?: false
        holder.getView<View>(R.id.withdraw_money_item_rmb_layout).isSelected = isSelected

        // Same single-choice rule as WithdrawMoneyAdapter: a repeat tap is ignored. Otherwise
        // isSelected is cleared on every item from data and set on this one. The listener must
        // trigger the redraw.
        holder.itemView.setOnClickListener {
            if (item?.isSelected == true) return@setOnClickListener
            data.forEach {
                it.isSelected = false
            }
            item?.isSelected = true

            listener?.onItemClick(item, pos)
        }
    }

    /**
     * Swaps the list through setList. Selection flags live on the WithdrawItem objects, so an
     * item's isSelected carries over if the same object is passed again.
     */
    fun setItems(items: ArrayList<WithdrawItem>) {
        setList(items)
    }
}
