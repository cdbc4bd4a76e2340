/*
 * Shows the locally stored audio play history as a vertical list, rebuilding it from
 * AudioHistoryDBHelper when the view is created and again on every resume. Each stored
 * AudioPlayInfoBean is converted into a ChannelItemBean and handed to a ChannelRecyclerAdapter,
 * while an empty history swaps the list for an empty view. The adapter must be attached by
 * initRecyclerView before loadHistory runs, because loadHistory only pushes items into an adapter
 * that already exists. The two sendPageStatistic methods build page statistic beans with a fixed
 * id and type and send them.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.databinding.FragmentAudioHistoryLayoutBinding
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.jaltavia.app.BaseFragment

import java.util.ArrayList

import unnamed.EmptyUtils

class AudioHistoryFragment : BaseFragment() {
    lateinit var binding: FragmentAudioHistoryLayoutBinding
    /**
     * Last list read from the database; null until loadHistory first runs, then replaced on every
     * call.
     */
    private var audioHistory: List<AudioPlayInfoBean>? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Copied into StatisticUtil.pageRef each time the fragment resumes.
     */
    private var statisticRef: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAudioHistoryLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        // The page ref and type are written to StatisticUtil before super.onResume runs, so they
        // are already set during the base class's resume handling.
        StatisticUtil.pageRef = statisticRef
        StatisticUtil.pageType = StatisticUtil.StatisticPageType.ph.toString()
        super.onResume()
        // Guards against a resume before onCreateView has inflated the binding, since reading an
        // uninitialized lateinit property throws.
        if (!::binding.isInitialized) {
            return
        }
        // Reloads on every resume so entries played elsewhere appear on return; on first display
        // this means loadHistory runs twice, once from onViewCreated and once here.
        binding.recyclerView.removeAllViews()
        loadHistory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: loadHistory hands items to adapter?.setItems, which does nothing while
        // the adapter is still null.
        initRecyclerView()
        loadHistory()
    }

    fun initRecyclerView() {
        if (!::binding.isInitialized) {
            return
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = ChannelRecyclerAdapter(activity, lifecycle)
        binding.recyclerView.adapter = adapter

        //添加没有更多布局
        val footViewNoData = View.inflate(context, R.layout.load_item_fail_nodata, null)
        // The footer is added once per view creation, since initRecyclerView is only called from
        // onViewCreated.
        binding.recyclerView.addFooterView(footViewNoData)
    }

    fun loadHistory() {
        // The database is read before the binding check, so audioHistory is refreshed even when no
        // view exists yet.
        audioHistory = AudioHistoryDBHelper.Companion.getInstance().getAllHistory()
        if (!::binding.isInitialized) {
            return
        }
        // A null list and an empty list both take this branch, hiding the list and showing the
        // empty view.
        if (EmptyUtils.isEmpty(audioHistory)) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            val channelItemBeanList: MutableList<ChannelItemBean> = ArrayList()
            // One ChannelItemBean per history entry, in the order getAllHistory returns them:
            // docTitle becomes the title, audioTitle the intro, and the play time and track count
            // strings are copied unchanged.
            for (audioPlayInfoBean in audioHistory!!) {
                val channelItemBean = ChannelItemBean()
                val style = ChannelStyle()
                // Every item gets the "audiorecom" style view name, which the adapter receives
                // along with the item.
                style.view = "audiorecom"
                channelItemBean.style = style
                channelItemBean.title = audioPlayInfoBean.getDocTitle()
                channelItemBean.thumbnail = audioPlayInfoBean.getAudioImg()
                channelItemBean.intro = audioPlayInfoBean.getAudioTitle()
                channelItemBean.link = audioPlayInfoBean.getLink()
                channelItemBean.setPlayTimeStr(audioPlayInfoBean.getPlayTimeStrs())
                channelItemBean.setTrackCountStr(audioPlayInfoBean.getTotalCounts())
                channelItemBeanList.add(channelItemBean)
            }
            adapter?.setItems(channelItemBeanList)
        }
    }

    /**
     * Sends a single page statistic with id audiomy, type other and the given ref.
     */
    fun sendPageStatistic(ref: String?) {
        val statisticBean: PageStatisticBean = PageStatisticBean()
        statisticBean.setId(StatisticUtil.StatisticPageType.audiomy.toString())
        statisticBean.setType(StatisticUtil.StatisticPageType.other.toString())
        statisticBean.setRef(ref)
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
    }

    /**
     * Same as sendPageStatistic but also carries tag, src, rnum and showtype, each passed through
     * unchanged, nulls included.
     */
    fun sendPageStatisticWithTag(ref: String?, tag: String?, src: String?, rnum: String?, showtype: String?) {
        val statisticBean: PageStatisticBean = PageStatisticBean()
        statisticBean.setId(StatisticUtil.StatisticPageType.audiomy.toString())
        statisticBean.setType(StatisticUtil.StatisticPageType.other.toString())
        statisticBean.setRef(ref)
        statisticBean.setTag(tag)
        statisticBean.setSrc(src)
        statisticBean.setRnum(rnum)
        statisticBean.setShowtype(showtype)
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
    }

    override fun onStart() {
        super.onStart()
    }
}
