package com.tortemex.news2.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.bean.PhoenixTvColumnBean
import com.ifext.newvideo.R

/**
 * 凤凰卫视节目单: the programmes of one day (time and title), the selected one highlighted. The
 * programme that was selected when the day was set is the one on air: a tap on it goes back to
 * the live stream (selected true), a tap on any other asks for its replay (selected false).
 */
class PhoenixTvColumnListAdapter(val context: Context?) :
    RecyclerView.Adapter<PhoenixTvColumnListAdapter.PeriodHolder>() {

    interface OnPeriodSelectedListener {
        fun onItemSelected(position: Int, selected: Boolean)
    }

    var selectedPosition = -1
    private var livePosition = -1
    private val periods = ArrayList<PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean>()
    private var periodSelectedListener: OnPeriodSelectedListener? = null

    fun setPeriods(list: List<PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean>?) {
        periods.clear()
        list?.let { periods.addAll(it) }
        livePosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setOnPeriodSelectedListener(listener: OnPeriodSelectedListener?) {
        periodSelectedListener = listener
    }

    fun getPeriodAt(position: Int): PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean? =
        periods.getOrNull(position)

    override fun getItemCount(): Int = periods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        row.setPadding(padding, padding, padding, padding)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val time = TextView(parent.context)
        time.setPadding(0, 0, padding, 0)
        val title = TextView(parent.context)
        for (text in arrayOf(time, title)) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            row.addView(text)
        }
        return PeriodHolder(row, time, title)
    }

    override fun onBindViewHolder(holder: PeriodHolder, position: Int) {
        val period = periods[position]
        holder.time.text = period.time
        holder.title.text = period.title
        val color = if (position == selectedPosition) R.color.day_F54343_night_D33939 else R.color.day_212223_night_CFCFD1
        holder.itemView.context.let {
            holder.time.setTextColor(ContextCompat.getColor(it, color))
            holder.title.setTextColor(ContextCompat.getColor(it, color))
        }
        // The bound position is this adapter's own; the list (a PullRefreshRecyclerView) puts a
        // header row before it, so the holder's adapter position would be one too far.
        holder.itemView.setOnClickListener {
            periodSelectedListener?.onItemSelected(position, position == livePosition)
        }
    }

    class PeriodHolder(itemView: LinearLayout, val time: TextView, val title: TextView) : RecyclerView.ViewHolder(itemView)
}
