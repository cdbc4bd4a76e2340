/*
 * Shows withdrawal amount options with single choice. onBindViewHolder reads each item's remaining
 * text and selected flag, and bindRmbLayout fills the row and marks the amount layout as selected
 * or not. A tap clears isSelected on every item, sets it on the tapped one and reports that item
 * to the listener. The adapter never calls notify itself, so the listener must rebind rows for the
 * new selection to show.
 */
package com.tortemex.news2.reward_task.withdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.reward_task.bean.WithdrawItem
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.EmptyUtils
import unnamed.WithdrawItemClickListener

@NBSInstrumented
class WithdrawMoneyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and set directly by the caller; while it is null the count is 0 and nothing binds.
     */
    var items: ArrayList<WithdrawItem>? = null
    var listener: WithdrawItemClickListener? = null

    override fun getItemCount(): Int = items?.size ?: 0

    class WithdrawMoneyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rmbLayout = view.findViewById<View>(R.id.withdraw_money_item_rmb_layout)
        val timesTv = view.findViewById<TextView>(R.id.withdraw_money_item_times_tv)
        val rmbNumTv = view.findViewById<TextView>(R.id.withdraw_money_item_rmb_num_tv)
        val rmbLabelTv= view.findViewById<TextView>(R.id.withdraw_money_item_rmb_label_tv)
    }

    private fun bindRmbLayout(isEmptyTimes: Boolean, item: WithdrawItem?, isSelectedItem: Boolean, holder: WithdrawMoneyViewHolder, pos: Int) {
        val title = item?.amount_text
        // isEmptyTimes is true when remaining has text, so the times label appears only then; an
        // empty or null remaining hides it.
        holder.timesTv?.visibility = if (isEmptyTimes) View.VISIBLE else View.GONE
        holder.timesTv?.text = item?.remaining
        holder.rmbNumTv?.text = title

        holder.rmbLayout?.setSelected(isSelectedItem)

        holder.itemView.setOnClickListener {
            // A tap on the item that is already selected returns early, so the listener is not
            // called again for the same choice.
            if (item?.isSelected == true) return@setOnClickListener
            items?.forEach {
                it.isSelected = false
            }
            item?.isSelected = true
            listener?.onItemClick(item, pos)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WithdrawMoneyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.reward_withdraw_money_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: WithdrawItem? = items?.get(position)
        val isEmptyTimes = EmptyUtils.isNotEmpty(item?.remaining)
        val isSelectedItem = item?.isSelected ?: false
        if (holder is WithdrawMoneyViewHolder) {
            bindRmbLayout(isEmptyTimes, item, isSelectedItem, holder, position)
        }
    }

}
