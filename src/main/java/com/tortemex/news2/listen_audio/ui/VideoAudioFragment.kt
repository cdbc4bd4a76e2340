/*
 * Shows an album's audio items in a RecyclerView and marks the item that AudioService is currently
 * playing. The fragment and its inner adapter share one CopyOnWriteArrayList, so progress values
 * the fragment writes into the beans appear in the rows on the next notifyDataSetChanged. When the
 * view is created, the list is bound, scrolled to the playing item and then refreshed with
 * progress read from the audio history database. A local broadcast receiver, registered in
 * onViewCreated and unregistered in onDestroyView, updates the playing index and progress while
 * the view exists. Tapping a row sets a start position on the bean and routes to its link.
 */
package com.tortemex.news2.listen_audio.ui

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioHistoryDBHelper
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.receiver.AudioPlayingReceiver
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CountFormatter
import unnamed.EmptyUtils
import unnamed.ImageLoader2
import unnamed.ImageRequestBuilder
import unnamed.IntentRouter
import unnamed.LifecycleObserverWrapper
import unnamed.ResourceUtil
import unnamed.ThemeUtil
import unnamed.TimeUtil

/**
 * 视频音频专辑列表
 */
@NBSInstrumented
class VideoAudioFragment(videoAnthologyList: CopyOnWriteArrayList<AudioPlayInfoBean> = CopyOnWriteArrayList()) : BaseFragment(), View.OnClickListener {

    var albumRecyclerView: RecyclerView? = null
    var adapter: AudioListAdapter? = null
    /**
     * Position in audioList of the item AudioService is playing; it stays 0 when no item matches,
     * so the list then scrolls to the top.
     */
    var playingIndex: Int = 0

    /**
     * Assigned only in onViewCreated; onDestroyView dereferences it with !!, so it must have run
     * first.
     */
    var broadcastManager: LocalBroadcastManager? = null

    var albumCallback: AudioAlbumCallback? = null
    /**
     * The same instance is handed to AudioListAdapter, so edits to its beans here are what the
     * rows render.
     */
    var audioList: CopyOnWriteArrayList<AudioPlayInfoBean>? = null
    var playingReceiver: AudioPlayingReceiver? = null

    /**
     * The receiver is created once per fragment instance, but its listener is replaced and it is
     * registered again on every onViewCreated.
     */
    init {
        audioList = videoAnthologyList
        playingReceiver = AudioPlayingReceiver()
    }

    interface AudioAlbumCallback

    /**
     * For each history entry, finds the equal bean (per AudioPlayInfoBean's equals) in audioList
     * and stores the percentage played, then redraws the whole list.
     */
    private fun checkAudioService() {
        if (audioList == null) return
        LifecycleObserverWrapper(lifecycle).launch {
            val dbList = getAllVideoAudio() ?: return@launch
            for (dbBean in dbList) {
                // The CopyOnWriteArrayList iterator walks a snapshot, so the list changing during
                // this coroutine does not throw.
                for (localBean in audioList!!.iterator()) {
                    if (localBean == null) continue
                    if (dbBean == localBean) {
                        // Percent = seconds played / duration seconds * 100, truncated; e.g. 30000
                        // ms of a 120 s item gives 30 / 120 * 100 = 25. A zero duration makes the
                        // float division give infinity or NaN, which toInt turns into
                        // Int.MAX_VALUE or 0.
                        localBean.audioProgress = ((dbBean.curPositionInMs / 1000f) / TimeUtil.getDurationSeconds(dbBean.duration,1) * 100).toInt()
                        break
                    }
                }
            }
            // Runs after the loop, so one redraw covers all matched items.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The history query runs inside withContext on the IO dispatcher, and the caller
     * suspends until it returns.
     */
    suspend fun getAllVideoAudio(): List<AudioPlayInfoBean>? = withContext(Dispatchers.IO){
        return@withContext AudioHistoryDBHelper.getInstance().getHistoryList()
    }

    override fun onClick(v: View?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_audio_list_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        broadcastManager!!.unregisterReceiver(playingReceiver!!)
    }

    /**
     * Builds the list only when audioList has items, but always sets up and registers the
     * receiver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumRecyclerView = view.findViewById(R.id.album_recyclerview)
        if (EmptyUtils.isNotEmpty(audioList)) {
            val list = audioList
            if (list != null) {
                adapter = AudioListAdapter(requireContext(), list)
                val size = list.size
                // AudioService.currentPlayInfo is read on each pass; the first item whose audioId
                // matches becomes playingIndex.
                for (i in 0 until size) {
                    val info = AudioService.currentPlayInfo
                    if (info != null && info.audioId == list[i].audioId) {
                        playingIndex = i
                        break
                    }
                }
            }
            adapter?.setCallback(albumCallback)
            albumRecyclerView?.setItemAnimator(null)
            albumRecyclerView?.layoutManager = LinearLayoutManager(context)
            albumRecyclerView?.adapter = adapter
            // Called after the adapter is attached so its notifyDataSetChanged refreshes this
            // adapter.
            checkAudioService()
            albumRecyclerView?.scrollToPosition(playingIndex)
        }

        val filter = IntentFilter()
        // Only these two actions reach playingReceiver; the speed action's callback does nothing
        // here.
        filter.addAction("android.intent.action.UPDATE_PLAYING_BEAN")
        filter.addAction("android.intent.action.UPDATE_PLAYING_SPEED_ACTION")
        playingReceiver!!.setListener(object : AudioPlayingReceiver.OnPlayingListener {
            // The matched item gets playingIndex and a fresh percentage by the same formula as in
            // checkAudioService; with a null bean or no match, the old index is kept, yet the list
            // still redraws and scrolls.
            override fun onPlayingBeanChanged(bean: AudioPlayInfoBean?) {
                if (audioList != null) {
                    val size = audioList!!.size
                    for (i in 0 until size) {
                        if (bean != null && bean.audioId == audioList!![i].audioId) {
                            playingIndex = i
                            val progress = ((bean.curPositionInMs / 1000f) / TimeUtil.getDurationSeconds(bean.duration,1) * 100).toInt()
                            audioList!![i].audioProgress = progress
                            break
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    albumRecyclerView?.scrollToPosition(playingIndex)
                }
            }

            override fun onSpeedChanged() {
            }

        })
        broadcastManager = LocalBroadcastManager.getInstance(
            requireActivity()
        )
        if (broadcastManager != null) {
            broadcastManager!!.registerReceiver(playingReceiver!!, filter)
        }
    }

    fun handleAudioId(id: String?) {

    }

    inner class AudioAlbumViewHolder(itemView: View) : BaseChannelViewHolder(itemView) {
        val numberText: TextView = itemView.findViewById(R.id.audio_album_number)

        val titleText: TextView = itemView.findViewById(R.id.audio_album_title)

        val playTimesText: TextView = itemView.findViewById(R.id.audio_album_play_times)

        val timerText: TextView = itemView.findViewById(R.id.audio_album_timer)

        val progressText: TextView = itemView.findViewById(R.id.album_progress)

        val coverImage: GalleryListRecyclingImageView = itemView.findViewById(R.id.audio_album_webp)
    }

    @NBSInstrumented
    inner class AudioListAdapter(
        private val context: Context,
        private val audioList: CopyOnWriteArrayList<AudioPlayInfoBean>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun setCallback(albumCallback: AudioAlbumCallback?) {
        }

        /**
         * History saving and statistics reporting run before the link check, so they happen even
         * when bean.link is null and nothing opens.
         */
        private fun onItemClick(bean: AudioPlayInfoBean, i: Int, fragment: VideoAudioFragment, view: View?) {
            AudioService.saveHistoryIfPlaying()
            AudioService.reportVideoStatistic()
            val link = bean.link ?: return
            link.type = "video_audio_play"
            val bundle = Bundle()
            bundle.putSerializable("audioPlayBean", bean)
            // Here i receives the duration in seconds from bindAudioItem, and the math is integer:
            // progress 25 on a 120 s item gives 25 * 120 / 100 = 30, then 30000 ms. Truncation
            // drops partial seconds, e.g. 33 * 100 / 100 = 33 s.
            bean.curPositionInMs = ((bean.audioProgress * i) / 100) * 1000
            IntentRouter.start(fragment.context, link, 0, null, bundle)
        }

        override fun getItemCount(): Int {
            return audioList.size
        }

        fun bindAudioItem(holder: AudioAlbumViewHolder, i: Int) {
            val audioBean = audioList[i]
            holder.numberText.text = (i + 1).toString()
            holder.titleText.text = audioBean.audioTitle

            // The count is hidden when formatting yields empty text or "0".
            val timesStr = CountFormatter.format(audioBean.playTimeStr)
            if (TextUtils.isEmpty(timesStr) || "0" == timesStr) {
                holder.playTimesText.visibility = View.GONE
            } else {
                holder.playTimesText.text = timesStr
                holder.playTimesText.visibility = View.VISIBLE
            }

            val timerStr = ChannelItemRenderUtil.formatDuration(audioBean.duration)
            if (!TextUtils.isEmpty(timerStr)) {
                holder.timerText.text = timerStr
                holder.timerText.visibility = View.VISIBLE
            } else {
                holder.timerText.visibility = View.GONE
            }

            // Computed once per bind, then used both for the live progress and as the duration
            // passed to onItemClick.
            val aduioDuration = TimeUtil.getDurationSeconds(audioBean.duration,1)
            var progress = audioBean.audioProgress
            val info = AudioService.currentPlayInfo
            // TextUtils.equals also treats two null ids as equal.
            if (info != null && TextUtils.equals(audioBean.audioId, info.audioId)) {
                holder.titleText.setTextColor(this@VideoAudioFragment.context!!.resources.getColor(R.color.day_F54343_night_D33839))
                holder.coverImage.visibility = View.VISIBLE
                holder.numberText.visibility = View.GONE
                // For the playing item, the service's current position replaces the stored
                // audioProgress.
                progress = (((info.curPositionInMs / 1000f) / aduioDuration) * 100).toInt()
                if (AudioService.playing) {
                    val palyId = if (ThemeUtil.isNightMode())
                        R.drawable.audio_album_playing_night
                    else
                        R.drawable.audio_album_playing_day

                    // The animated playing drawable is loaded with an Int.MAX_VALUE repeat count
                    // so it keeps looping. When paused, a static pause icon is shown instead.
                    ImageRequestBuilder.Builder(
                        this@VideoAudioFragment.context,
                        ResourceUtil.getDrawable(palyId)
                    ).setImageView(holder.coverImage).setRepeatCount(Int.MAX_VALUE).build().run {
                        ImageLoader2.load(this)
                    }
                } else {
                    holder.coverImage.setImageResource(R.drawable.icon_playing_pause)
                }
            } else {
                holder.titleText.setTextColor(this@VideoAudioFragment.context!!.resources.getColor(R.color.day_212223_night_CFCFD1))
                holder.coverImage.visibility = View.GONE
                holder.numberText.visibility = View.VISIBLE
            }
            // Caps the shown value at 100 for items whose position runs past their duration; there
            // is no lower bound.
            val vProgress = Math.min(progress, 100)
            holder.progressText.text = "已播：$vProgress%"

            holder.itemView.setOnClickListener {
                onItemClick(audioBean, aduioDuration, this@VideoAudioFragment, it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioAlbumViewHolder {
            val itemView: View = LayoutInflater.from(context)
                .inflate(R.layout.audio_album_list_item_layout, parent, false)
            return AudioAlbumViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns AudioAlbumViewHolder.
            val itemHolder = holder as AudioAlbumViewHolder
            bindAudioItem(itemHolder, position)
        }

    }
}
