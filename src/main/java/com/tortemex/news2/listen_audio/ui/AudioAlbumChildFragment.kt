/*
 * Shows a four-column grid of page-range tags for an audio album and reports which range the user
 * picks. newInstance stores the total item count and the selected page in the arguments, and
 * onCreate reads them back. onViewCreated turns the count into labels of twenty items each and
 * hands them to the inner adapter. The adapter highlights the tag whose position equals
 * currentPage. On a click it records a statistic and passes the 1-based page and the range's first
 * number to the ItemClickCallback set through setListener.
 */
package com.tortemex.news2.listen_audio.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.AudioAlbumChildFragmentLayoutBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.jaltavia.app.BaseFragment
import unnamed.TimeUtil

class AudioAlbumChildFragment: BaseFragment() {

    /**
     * Number of items the ranges must cover; it decides how many twenty-item labels onViewCreated
     * builds.
     */
    private var totalNum = 0
    /**
     * 0-based adapter position of the highlighted tag, compared directly with position in
     * bindItem.
     */
    private var currentPage = 0
    lateinit var binding: AudioAlbumChildFragmentLayoutBinding
    lateinit var itemClickCallback : ItemClickCallback

    fun setListener(listener:ItemClickCallback){
        itemClickCallback = listener
    }


    companion object {

        /**
         * The values go into the arguments bundle rather than fields so they are restored when the
         * system recreates the fragment; onCreate reads them under the same keys.
         */
        fun newInstance(totalNum: Int, currentPage: Int): AudioAlbumChildFragment {

            val fragment = AudioAlbumChildFragment()
            val bundle = Bundle()
            bundle.putInt("audio_album_total_num", totalNum)
            bundle.putInt("audio_album_current_page", currentPage)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both values keep their default of 0, which gives a single label and
        // selects the first tag.
        arguments?.let {

            totalNum = it.getInt("audio_album_total_num")
            currentPage = it.getInt("audio_album_current_page")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AudioAlbumChildFragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = ArrayList<String>()
        // Example: totalNum 45 steps i through 1, 21 and 41, giving "1-20", "21-40" and "41-60",
        // because the upper bound is always i+19. Any totalNum up to 20, including 0, gives only
        // "1-20".
        if (totalNum > 20)
        {
            for (i in 1..totalNum step(20))
            {
                println("index:$i-${i + 19}")
                list.add("$i-${i + 19}")
            }
        }
        else {
            list.add("1-20")
        }
        val xAdapter = AudioAlbumChildListAdapter(list)
        val itemLayoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        // Each tag gets a dimen_15dp gap above it and to its right.
        val decoration = SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.dimen_15dp), 4)
        binding.recyclerView.removeItemDecoration(decoration)
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.layoutManager = itemLayoutManager
        binding.recyclerView.adapter = xAdapter
    }

    inner class AudioAlbumChildListAdapter(private val mTagList: List<String>): RecyclerView.Adapter<AudioAlbumChildListAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return if (mTagList.size > 0) mTagList.size else 0
        }

        fun bindItem(holder: ViewHolder, position: Int) {
            if (position < mTagList.size)
            {
                var obj = mTagList[position]
                holder.tagName.text = obj
                // Both branches set the background and the text colour because a recycled holder
                // may still carry the other state.
                if (position == currentPage) {
                    holder.parentRoot.setBackgroundResource(R.drawable.audio_album_child_selected_bg)
                    context?.resources?.let { res ->
                        holder.tagName.setTextColor(res.getColor(R.color.white))
                    }
                } else {
                    holder.parentRoot.setBackgroundResource(R.drawable.audio_album_child_bg)
                    context?.resources?.let { res ->
                        holder.tagName.setTextColor(res.getColor(R.color.day_4D4D4D_night_A6A6AD))
                    }
                }
                // Each click logs the audiost action twice: locally through ActionStatistic and to
                // the backend through BackendStatistic, and only then notifies the callback.
                holder.itemView.setOnClickListener {
                    ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.audiost)
                        .builder()
                        .runStatistics()

                    val actionBean = ActionBean()
                    actionBean.setType(StatisticUtil.StatisticRecordAction.audiost.toString())
                    BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION,actionBean)
                    if (null != itemClickCallback)
                    {
                        // Example: label "21-40" at position 1 gives the substring "21", so the
                        // callback receives page 2 and index 21.
                        val index = obj.substring(0, obj.indexOf("-"))
                        val startIndex = TimeUtil.parseInt(index)
                        itemClickCallback.onItemClick(position + 1, startIndex)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_audio_album_child_list,parent,false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindItem(holder, position)
        }

        inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            val tagName: TextView = itemView.findViewById(R.id.item_audio_taglist_tag_name)
            val parentRoot: LinearLayout = itemView.findViewById(R.id.tab_parent_root)
        }

    }

    /**
     * Every item gets the same top and right offset, and the column count is not used.
     */
    class SpaceItemDecoration(spaceHorizontal : Int, column : Int) : RecyclerView.ItemDecoration() {

        private val space = spaceHorizontal
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.getChildAdapterPosition(view)
            outRect.top = space
            outRect.right = space
        }
    }

    interface ItemClickCallback {
        /**
         * page is the 1-based tag position, and index is the first number of the chosen range.
         */
        fun onItemClick(page: Int, index: Int)
    }
}
