package com.tortemex.news2.follow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.util.StatisticUtil

/**
 * The pages of FollowedUsersActivity's pager, one FollowedUserNewsFragment per followed user: it
 * lists the news at the user's link address. The page at selectedPosition starts with the news the
 * screen loaded for that user; the others load their first page when first shown.
 */
class FollowedUserNewsAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var users: List<ChannelItemBean> = ArrayList()
    private var selectedNews: ChannelListUnit? = null
    private var selectedPosition = -1
    private var generation = 0L

    fun updateData(users: ArrayList<ChannelItemBean>, news: ChannelListUnit?, selectedPosition: Int) {
        this.users = ArrayList(users)
        this.selectedNews = news
        this.selectedPosition = selectedPosition
        generation++
        notifyDataSetChanged()
    }

    override fun getItemCount() = users.size

    override fun getItemId(position: Int): Long = (generation shl 32) + position

    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < users.size

    override fun createFragment(position: Int): Fragment {
        val user = users[position]
        return FollowedUserNewsFragment.newInstance(
            user.link?.url ?: "",
            Channel(StatisticUtil.toStatisticId(user.id)),
            if (position == selectedPosition) selectedNews else null
        )
    }
}
