/*
 * Binds withdrawal history records to RecyclerView rows. The host hands a list to setItems, and
 * onCreateViewHolder inflates one row layout per holder. onBindViewHolder looks up the record at
 * each position and passes it to bindItem, which fills the time, reward, amount and status views
 * and wires the row tap to the listener. The list is held by reference and the adapter never
 * notifies itself, so the caller must refresh after setItems.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.ItemClickListener

@NBSInstrumented
class WithdrawHistoryAdapter(var context: Context?, var listener: ItemClickListener<WithdrawHistoryItem>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems runs, and getItemCount reports 0 until then, so no row is bound before a
     * list is given.
     */
    private var items: ArrayList<WithdrawHistoryItem>? = null

    override fun getItemCount(): Int = items?.size ?: 0

    class WithdrawHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeTv: TextView? = view.findViewById(R.id.withdraw_history_item_time_tv)
        val goldTv: TextView? = view.findViewById(R.id.withdraw_history_item_gold_tv)
        val cashTv: TextView? = view.findViewById(R.id.withdraw_history_item_cash_tv)
        val statusTv: TextView? = view.findViewById(R.id.withdraw_history_item_status_tv)
    }

    /**
     * The reward gets a minus sign and the 金币 suffix, so a reward of 100 shows as "-100金币". The
     * amount gets only a minus sign. The status code picks both the status label and the colour of
     * the amount text.
     */
    private fun bindItem(holder: WithdrawHistoryViewHolder, item: WithdrawHistoryItem?, pos: Int) {
        holder.timeTv?.text = item?.created_at
        holder.goldTv?.text = "-" + item?.reward + "金币"
        holder.cashTv?.text = "-" + item?.amount

        // These defaults hold for any status other than 1, 2 or 3: the label stays empty and the
        // amount uses color_F54343, the same colour as status 1.
        var status: String? = ""
        var statusColor = R.color.color_F54343
        item?.status.let {
            when (it) {
                1 -> {
                    status = "提现失败"
                    statusColor = R.color.color_F54343
                }
                2 -> {
                    status = "进行中"
                    statusColor = R.color.color_FFA83D
                }
                3 -> {
                    status = "提现成功"
                    statusColor = R.color.color_0CC160
                }
            }
        }

        // context is forced here to resolve the colour resource, so it must be non-null by the
        // time rows are bound.
        holder.cashTv?.setTextColor(ContextCompat.getColor(context!!, statusColor))
        holder.statusTv?.text = status

        // pos is captured when the row is bound, and a null item makes the tap do nothing.
        holder.itemView.setOnClickListener {
            item?.let { listener?.onItemClick(it, pos) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WithdrawHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.reward_withdraw_history_item, parent, false)
        )
    }

    fun setItems(items: ArrayList<WithdrawHistoryItem>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: WithdrawHistoryItem? = items?.get(position)
        if (holder is WithdrawHistoryViewHolder) {
            bindItem(holder, item, position)
        }

    }

}
