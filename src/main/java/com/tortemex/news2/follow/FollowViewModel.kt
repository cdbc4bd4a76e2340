package com.tortemex.news2.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelListUnits
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.LoadCallback

/**
 * The users the reader follows and the news of the chosen one (FollowedUsersActivity), loaded from
 * the screen's address through the app's request queue as channel units: the unit of type "list"
 * holds the news, the first other unit's items are the users. A failed load gives an empty user
 * list and no news.
 */
class FollowViewModel : ViewModel() {
    private val followUsers = MutableLiveData<ArrayList<ChannelItemBean>>()
    private val news = MutableLiveData<ChannelListUnit?>()

    /** The followed users, in the server's order. */
    fun followUsersData(): LiveData<ArrayList<ChannelItemBean>>? = followUsers

    /** The news of the chosen user, told after the users. */
    fun newsData(): LiveData<ChannelListUnit?>? = news

    fun loadUsers(url: String) {
        val request = DataRequest(url, object : LoadCallback<ChannelListUnits> {
            override fun loadComplete(request: DataRequest<*, *, ChannelListUnits>) {
                val units = request.getResult()
                val newsUnit = units?.firstOrNull { it?.type.equals("list", true) }
                val usersUnit = units?.firstOrNull { it != null && it !== newsUnit }
                followUsers.value = ArrayList(usersUnit?.item?.filterNotNull() ?: emptyList())
                news.value = newsUnit
            }

            override fun loadFail(request: DataRequest<*, *, ChannelListUnits>) {
                followUsers.value = ArrayList()
                news.value = null
            }

            override fun postExecut(request: DataRequest<*, *, ChannelListUnits>) {}
        }, ChannelListUnits::class.java, BeanParsers.channelListParser(), DataRequest.LOAD_NETWORK)
        // Not cached: the list of followed users and their updates change between visits.
        request.setCacheable(false)
        IfengNewsApp.getNetworkClient().addRequest(request)
    }
}
