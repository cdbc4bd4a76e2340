package com.tortemex.news2.follow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit

/**
 * The pages of FollowedUsersActivity's pager, one per followed user. The page at selectedPosition
 * lists the titles of the news the screen loaded for that user; the other pages stay empty.
 */
class FollowedUserNewsAdapter(private val context: Context) :
    RecyclerView.Adapter<FollowedUserNewsAdapter.NewsPageHolder>() {
    private var users: List<ChannelItemBean> = ArrayList()
    private var selectedNews: ChannelListUnit? = null
    private var selectedPosition = -1

    fun updateData(users: ArrayList<ChannelItemBean>, news: ChannelListUnit?, selectedPosition: Int) {
        this.users = ArrayList(users)
        this.selectedNews = news
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun getItemCount() = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsPageHolder {
        // ViewPager2 needs pages that fill it.
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return NewsPageHolder(page)
    }

    override fun onBindViewHolder(holder: NewsPageHolder, position: Int) {
        holder.page.removeAllViews()
        if (position != selectedPosition) return
        selectedNews?.item?.filterNotNull()?.forEach { news ->
            val row = LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, holder.page, false) as TextView
            row.text = news.title
            holder.page.addView(row)
        }
    }

    class NewsPageHolder(val page: LinearLayout) : RecyclerView.ViewHolder(page)
}
