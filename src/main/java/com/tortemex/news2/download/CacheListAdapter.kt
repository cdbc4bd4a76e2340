/*
 * Binds the list of cached and in-progress video downloads to RecyclerView rows and updates those
 * rows from download events. setList sorts the beans into the items list, then records the first
 * unfinished and first completed bean so bindStatus can show a group header on those rows. Each
 * bind asks the download manager for a bean's live status instead of storing it on the bean. The
 * download callbacks find a bean by id, write its percent and redraw the whole list, and
 * onProgress also caches a speed string that bindStatus reads. Row clicks either toggle selection,
 * drive the manager to resume or pause, or play a finished file, going through a VIP auth callback
 * first when online; release nulls items, so the methods that dereference items with !! fail after
 * it.
 */
package com.tortemex.news2.download

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.MyCacheActivity
import com.tortemex.news2.activity.PlayVideoActivity
import com.tortemex.news2.bean.download.DownloadCoreBean
import com.tortemex.news2.bean.download.DownloadVideoInfo
import com.tortemex.news2.util.download.core.constant.DownloadStatus
import com.tortemex.news2.vip.VipAuthResultBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ClickGuard
import unnamed.DownloadCallback
import unnamed.DownloadFileUtils
import unnamed.FileSizeUtil
import unnamed.NetworkUtil
import unnamed.TimeUtil
import unnamed.ToastHelper
import unnamed.VideoDownloadManager
import unnamed.VideoTypeUtil
import unnamed.VipAuthCallback
import unnamed.VipAuthRequest
import unnamed.EmptyUtils
import unnamed.ViewUtils

@NBSInstrumented
class CacheListAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DownloadCallback {
    /**
     * When true, rows show the check image, and item clicks toggle selection instead of starting,
     * pausing or playing downloads.
     */
    var selectionMode: Boolean = false
    var selectionListener: SelectionListener? = null
    /**
     * Set by setList; the row whose bean matches this by == shows the group header and the
     * start/pause-all button.
     */
    var firstUnfinishedBean: DownloadCoreBean? = null
    /**
     * Set by setList; the row whose bean matches this shows the group header but no
     * start/pause-all button.
     */
    var firstCompletedBean: DownloadCoreBean? = null
    
    /**
     * Copy-on-write, so the loops in the find and has helpers iterate a snapshot even if setList
     * replaces the contents meanwhile; only release sets it to null.
     */
    private var items: CopyOnWriteArrayList<DownloadCoreBean>? = CopyOnWriteArrayList()

    /**
     * Maps adapter position to bean id, so an entry stays correct only while the order from the
     * last setList stands.
     */
    private val selectedIds = ConcurrentHashMap<Int, String>()

    /**
     * Bean id to formatted speed; filled by onProgress and read only when a downloading row binds.
     */
    private var speedTextMap: ConcurrentHashMap<String, String>? = ConcurrentHashMap()

    /**
     * Holds the latest auth callback; each playback request replaces it.
     */
    private var authTask: VipAuthTask? = null

    /**
     * Exposes the live map itself, so callers see later selection changes.
     */
    val selectedMap: ConcurrentHashMap<Int, String>
        get() = selectedIds
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CacheVideoHolder {
        // Inflating with a null parent ignores the layout_* attributes on the item root, and
        // RecyclerView then supplies default layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cache_video_item, null)
        return CacheVideoHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row tag is set for the click instrumentation before any binding.
        NBSActionInstrumentation.setRowTagForList(holder,position)
        bindViewHolder(holder as CacheVideoHolder, position)
    }

    /**
     * Fills one row: selection state first, then the static video fields, then status-dependent
     * views, and finally the click handlers, which capture this bean and position.
     */
    private fun bindViewHolder(holder: CacheVideoHolder, position: Int) {
        val bean = items!![position]
        val info = bean.downloadVideoInfo
        updateCheckbox(bean, holder, position)
        holder.thumbnailView.setImageUrl(info?.img)
        bindDuration(info, holder)
        holder.titleView.text = info?.title
        holder.sizeView.text = VideoTypeUtil.formatFileSizeKb(info?.fileSizeKB)
        bindStatus(holder, bean)
        holder.itemView.setOnClickListener { v ->
            NBSActionInstrumentation.onClickEventEnter(v)
            val id = bean.id
            handleItemAction(id, holder, position, bean)
            NBSActionInstrumentation.onClickEventExit()
        }
        // Returning true consumes the long press, so the normal click handler does not also fire.
        holder.itemView.setOnLongClickListener(
            View.OnLongClickListener {
                if (context is MyCacheActivity) {
                    (context as MyCacheActivity).onCacheItemLongClick()
                }
                true
            }
        )
        holder.startOrPauseView.setOnClickListener { v ->
            NBSActionInstrumentation.onClickEventEnter(v)
            // The button's state is read back from its own label, which updateSelectAllButton sets
            // to this text only when nothing is downloading or waiting.
            val isStartAll = holder.startOrPauseView.text == "全部开始"
            if (isStartAll) {
                // Only starting needs the network; pausing all is always allowed.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastHelper.showResourceIn(IfengNewsApp.requireInstance(), R.string.play_net_invilable)
                    NBSActionInstrumentation.onClickEventExit()
                    return@setOnClickListener
                }
                // Passing this as the callback routes the resumed downloads' events back into
                // onProgress and the other handlers.
                VideoDownloadManager.getInstance().resumeAll(this, items)
            } else {
                VideoDownloadManager.getInstance().pauseAll(items)
            }
            // Flips the label at once: a start-all click gives true, which shows the pause-all
            // label, and a pause-all click shows start-all again.
            updateSelectAllButton(holder, isStartAll)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Syncs the check image and selectedIds with the bean's stored flag on each bind, so a rebind
     * restores the map entries for selected rows. In selection mode the listener is told before
     * this row's map entry is updated.
     */
    private fun updateCheckbox(bean: DownloadCoreBean, holder: CacheVideoHolder, position: Int) {
        val info = bean.downloadVideoInfo
        val id = bean.id
        if (selectionMode) {
            holder.checkImage.visibility = View.VISIBLE
            selectionListener?.onSelectionChanged(selectedIds, position, id)
        } else {
            holder.checkImage.visibility = View.GONE
        }
        // isSelected is stored as a string, and Boolean.valueOf yields true only for "true" in any
        // letter case, so a null or other text reads as unselected.
        val selected = info != null && java.lang.Boolean.valueOf(info.isSelected)
        if (selected) {
            holder.checkImage.setImageResource(R.drawable.cache_checked)
            selectedIds[position] = id
        } else {
            holder.checkImage.setImageResource(R.drawable.cache_checked_no)
            // The two-argument remove deletes the entry only if this position still maps to this
            // bean's id.
            selectedIds.remove(position, id)
        }
    }

    /**
     * Shows the duration badge only when the parsed value is above zero; an unparsable or zero
     * duration hides it.
     */
    private fun bindDuration(info: DownloadVideoInfo?, holder: CacheVideoHolder) {
        val durationValue = TimeUtil.parseDuration(info?.duration)
        if (durationValue > 0) {
            holder.durationView.visibility = View.VISIBLE
            holder.durationView.text = VideoTypeUtil.formatDuration(durationValue)
        } else {
            holder.durationView.visibility = View.GONE
        }
    }

    /**
     * Sets the header, label, progress, speed and state views from the manager's status for this
     * bean; a null holder or bean is ignored.
     */
    private fun bindStatus(holder: CacheVideoHolder?, bean: DownloadCoreBean?) {
        if (holder == null || bean == null) {
            return
        }
        val status = getStatus(bean)
        val topOfUserList = bean == firstUnfinishedBean
        val topOfCompletedList = bean == firstCompletedBean
        // 分组的第一项显示分组头
        if (topOfUserList || topOfCompletedList) {
            holder.topSpaceView.visibility = View.VISIBLE
            holder.topView.visibility = View.VISIBLE
        } else {
            holder.topSpaceView.visibility = View.GONE
            holder.topView.visibility = View.GONE
        }
        // The status fetched above is passed in, so isCompleted does not query the manager a
        // second time.
        val isComplete = isCompleted(status, bean)
        if (isComplete) {
            holder.labelView.text = "已缓存"
            holder.startOrPauseView.visibility = View.GONE
            holder.progressBar.visibility = View.GONE
            holder.sourceView.visibility = View.VISIBLE
            holder.sourceView.text = bean.downloadVideoInfo?.wemediaName
            holder.speedView.visibility = View.GONE
            holder.stateView.visibility = View.GONE
        } else {
            holder.labelView.text = "缓存中"
            // Only the header row of the unfinished group carries the button, and its label
            // depends on whether any item is downloading or waiting.
            if (topOfUserList) {
                holder.startOrPauseView.visibility = View.VISIBLE
                val hasDownloadMission = hasActiveDownload()
                updateSelectAllButton(holder, hasDownloadMission)
            } else {
                holder.startOrPauseView.visibility = View.GONE
            }
            holder.sourceView.visibility = View.GONE
            // Only a downloading item gets the active progress drawable; every other unfinished
            // state uses the paused look.
            val progressId = if (status === DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) R.drawable.caching_progress else R.drawable.cache_paused_progress
            holder.progressBar.progressDrawable = ResourcesCompat.getDrawable(holder.progressBar.resources, progressId, null)
            // A negative percent leaves whatever progress the recycled bar last showed.
            if (bean.finishedPercent >= 0) {
                holder.progressBar.progress = bean.finishedPercent
            }
            holder.progressBar.visibility = View.VISIBLE
            // Re-enabled on every bind because the error branch disables it and holders are reused
            // across rows.
            holder.stateView.isEnabled = true
            when (status) {
                DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING -> {
                    // Before the first onProgress for this id the map has no entry, so the speed
                    // text is empty.
                    holder.speedView.text = speedTextMap?.get(bean.id)
                    holder.speedView.visibility = View.VISIBLE
                    holder.stateView.visibility = View.GONE
                }
                // A completed item whose file was deleted is shown the same as a paused one.
                DownloadStatus.DOWNLOAD_STATUS_PAUSE, DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST, DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL -> {
                    holder.speedView.visibility = View.GONE
                    holder.stateView.text = "已暂停"
                    holder.stateView.visibility = View.VISIBLE
                }
                DownloadStatus.DOWNLOAD_STATUS_WAITING -> {
                    holder.speedView.visibility = View.GONE
                    holder.stateView.text = "等待队列"
                    holder.stateView.visibility = View.VISIBLE
                }
                DownloadStatus.DOWNLOAD_STATUS_ERROR -> {
                    holder.speedView.visibility = View.GONE
                    holder.stateView.text = "下载失败"
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.isEnabled = false
                }
                else -> {
                }
            }
        }
    }


    /**
     * 下载事件回调，更新缓存列表界面
     */
    override fun onStarted(id: String, url: String) {

    }

    /**
     * Stores the formatted speed before the redraw, so the rebound row shows the new value.
     */
    override fun onProgress(id: String, url: String, fileName: String, downloadedKB: Long, totalSize: Long, progress: Int, speedKBps: Long) {
        speedTextMap?.put(id, formatSpeed(speedKBps))
        updateItemProgress(id, url, fileName, downloadedKB, totalSize, progress, DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING)
    }

    /**
     * After marking 100 percent, setList re-sorts and recomputes the group heads; sortedCopy
     * builds its new list before items is cleared, so passing items itself works.
     */
    override fun onFinished(id: String, url: String, fileName: String, finalPath: String, fileSizeKB: Long) {
        updateItemProgress(id, url, fileName, fileSizeKB, fileSizeKB, 100, DownloadStatus.DOWNLOAD_STATUS_COMPLETED)
        setList(items)
    }

    override fun onError(id: String, url: String, fileName: String) {
        // Passes 0 as the percent, so the failed item's bar drops to empty.
        updateItemProgress(id, url, fileName, -1, -1, 0, DownloadStatus.DOWNLOAD_STATUS_ERROR)
    }

    override fun onPaused(id: String, url: String, fileName: String, downloadedKB: Long, totalSizeKB: Long, progress: Int) {
        updateItemProgress(id, url, fileName, downloadedKB, totalSizeKB, progress, DownloadStatus.DOWNLOAD_STATUS_PAUSE)
    }

    override fun onWaiting(id: String, url: String, fileName: String, downloadedKB: Long, totalSize: Long, progress: Int) {
        updateItemProgress(id, url, fileName, downloadedKB, totalSize, progress, DownloadStatus.DOWNLOAD_STATUS_WAITING)
    }

    /**
     * Writes only finishedPercent, because the status shown comes from the manager at bind time;
     * an id that is not found is ignored, and every accepted event rebinds all rows.
     */
    private fun updateItemProgress(id: String, url: String, title: String, downloadedKB: Long, totalSizeKB: Long, progress: Int, status: DownloadStatus) {
        val index = indexOfId(id)
        if (index < 0 || items!!.size <= index) {
            return
        }
        val bean = items!![index]
        bean.finishedPercent = progress
        notifyDataSetChanged()
    }


    /**
     * Looks up each row view once per holder; the two icons get bounds from their minimum size
     * because setCompoundDrawables draws a drawable only within bounds that are already set.
     */
    class CacheVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topSpaceView: View
        val topView: View
        val labelView: TextView
        val startOrPauseView: TextView
        val startDrawable: Drawable?
        val pauseDrawable: Drawable?
        val checkImage: ImageView
        val thumbnailView: GalleryListRecyclingImageView
        val durationView: TextView
        val titleView: TextView
        val progressBar: ProgressBar
        val speedView: TextView
        val stateView: TextView
        val sourceView: TextView
        val sizeView: TextView

        init {
            topSpaceView = itemView.findViewById<View>(R.id.caching_top_space)
            topView = itemView.findViewById<View>(R.id.cache_top)

            labelView = itemView.findViewById<TextView>(R.id.cache_label)
            startOrPauseView = itemView.findViewById<TextView>(R.id.cache_start_or_pause)
            startDrawable = ResourcesCompat.getDrawable(itemView.resources, R.drawable.cache_start, null)
            pauseDrawable = ResourcesCompat.getDrawable(itemView.resources, R.drawable.cache_pause, null)


            checkImage = itemView.findViewById<ImageView>(R.id.cache_check)

            thumbnailView = itemView.findViewById<GalleryListRecyclingImageView>(R.id.cache_img)
            durationView = itemView.findViewById<TextView>(R.id.cache_duration)

            titleView = itemView.findViewById<TextView>(R.id.cache_title)

            progressBar = itemView.findViewById<ProgressBar>(R.id.cache_progress)
            speedView = itemView.findViewById<TextView>(R.id.cache_speed)
            stateView = itemView.findViewById<TextView>(R.id.cache_state)

            sourceView = itemView.findViewById<TextView>(R.id.cache_source)

            sizeView = itemView.findViewById<TextView>(R.id.cache_size)

            if (startDrawable != null) {
                startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight())
            }
            if (pauseDrawable != null) {
                pauseDrawable.setBounds(0, 0, pauseDrawable.getMinimumWidth(), pauseDrawable.getMinimumHeight())
            }
        }
    }

    /**
     * Sets both label and icon; the label also serves as the state that the button's click handler
     * reads back.
     */
    private fun updateSelectAllButton(holder: CacheVideoHolder, hasDownloadMission: Boolean) {
        if (hasDownloadMission) {
            holder.startOrPauseView.text = "全部暂停"
            holder.startOrPauseView.setCompoundDrawables(holder.pauseDrawable, null, null, null)
        } else {
            holder.startOrPauseView.text = "全部开始"
            holder.startOrPauseView.setCompoundDrawables(holder.startDrawable, null, null, null)
        }
    }

    /**
     * Requires the adapter's context to be an Activity, or the cast throws; the toast is posted
     * through runOnUiThread, so the auth callback can reach it from any thread.
     */
    private fun showPlayFailedToastIfAlive() {
        val activity = context as Activity
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        activity.runOnUiThread {
            ToastHelper.showTextIn(activity, "播放失败")
        }
    }

    /**
     * A null list leaves items unchanged, but the group heads are still recomputed and the list
     * redrawn.
     */
    fun setList(list: CopyOnWriteArrayList<DownloadCoreBean>?) {
        val sorted = sortedCopy(list)
        if (sorted != null) {
            items?.clear()
            items?.addAll(sorted)
        }
        firstUnfinishedBean = findFirstUnfinished()
        firstCompletedBean = findFirstCompleted()
        notifyDataSetChanged()
    }

    // 按下载进度升序排列
    private fun sortedCopy(list: CopyOnWriteArrayList<DownloadCoreBean>?): MutableList<DownloadCoreBean>? {
        // Both branches subtract percents, so the order is by finishedPercent ascending: comparing
        // 100 with 40 gives 60, placing the 40 bean first. sortedWith is stable, so equal percents
        // keep their input order.
        return list?.sortedWith(Comparator { o1, o2 ->
            if (o1.createTime == o2.createTime) {
                o1.finishedPercent - o2.finishedPercent
            } else o1.finishedPercent - o2.finishedPercent
        })?.toMutableList()
    }

    /**
     * Handles a row tap, which is dropped if it follows another too quickly. In selection mode it
     * only toggles selection; otherwise the live status picks the action.
     */
    private fun handleItemAction(id: String, holder: CacheVideoHolder, position: Int, bean: DownloadCoreBean) {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (selectionMode) {
            toggleSelection(position, holder, id, bean)
            return
        }
        val status = getStatus(bean)
        when (status) {
            // Paused, waiting and failed items are handed back to the manager to download, a
            // downloading item is paused, and a completed item plays; a null status or a deleted
            // file does nothing.
            DownloadStatus.DOWNLOAD_STATUS_PAUSE,
            DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST,
            DownloadStatus.DOWNLOAD_STATUS_WAITING,
            DownloadStatus.DOWNLOAD_STATUS_ERROR -> {
                VideoDownloadManager.getInstance().downloadBeanIfCould(bean, this)
            }
            DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING -> VideoDownloadManager.getInstance().pauseTask(id)
            DownloadStatus.DOWNLOAD_STATUS_COMPLETED -> onCacheItemClick(bean)
            else -> {
            }
        }
    }

    /**
     * A completed item plays only if its file is still available; with network access playback
     * waits for VIP auth, and offline it plays directly.
     */
    private fun onCacheItemClick(bean: DownloadCoreBean?) {
        if (bean == null) {
            return
        }
        if (DownloadFileUtils.isFileAvailable(bean)) {
            // 有网络时先做会员鉴权再播放
            if (NetworkUtil.isNetworkAvailable()) {
                requestVipAuth(bean)
            } else {
                playCachedVideo(bean)
            }
        } else {
            showPlayFailedToastIfAlive()
        }
    }

    /**
     * The bean is set on a new callback before the request starts, so the lateinit field is filled
     * when the success handler reads it.
     */
    private fun requestVipAuth(bean: DownloadCoreBean) {
        val authParams = Config.VIP_REQUEST_KEY
        authTask = VipAuthTask(context)
        authTask!!.bean = bean
        VipAuthRequest().request(authParams, authTask)
    }

    /**
     * Starts the player on the local file path, together with the video's static id and title.
     */
    private fun playCachedVideo(bean: DownloadCoreBean) {
        val playPath = bean.finishedFilePath
        val videoId = bean.downloadVideoInfo?.getStaticId()
        val videoTitle = bean.downloadVideoInfo?.title

        PlayVideoActivity.startActivity(context, videoId, videoTitle, playPath)
    }

    override fun getItemCount(): Int {
        // Returns 0 after release has nulled the list.
        return if (items != null) items!!.size else 0
    }

    /**
     * Decides the new state from whether the position is absent from selectedIds rather than from
     * the bean flag, then stores that state as "true" or "false" so a later bind shows the same
     * check.
     */
    fun toggleSelection(position: Int, holder: CacheVideoHolder, id: String, bean: DownloadCoreBean) {
        val selected = selectedIds[position] == null
        val info = bean.downloadVideoInfo
        info?.isSelected = java.lang.Boolean.toString(selected)
        if (selected) {
            holder.checkImage.setImageResource(R.drawable.cache_checked)
            selectedIds[position] = id
        } else {
            holder.checkImage.setImageResource(R.drawable.cache_checked_no)
            selectedIds.remove(position, id)
        }
        selectionListener?.onSelectionChanged(selectedIds, position, id)
    }

    /**
     * Returns the first bean in list order whose manager status is not completed, asking the
     * manager once per bean scanned.
     */
    private fun findFirstUnfinished(): DownloadCoreBean? {
        if (items == null || items.isNullOrEmpty()) {
            return null
        }
        for (bean in items!!) {
            if (!isCompleted(null, bean)) {
                return bean
            }
        }
        return null
    }

    /**
     * Returns the first bean in list order whose manager status is completed.
     */
    private fun findFirstCompleted(): DownloadCoreBean? {
        if (items == null || items.isNullOrEmpty()) {
            return null
        }
        for (bean in items!!) {
            if (isCompleted(null, bean)) {
                return bean
            }
        }
        return null
    }

    /**
     * Appends "/S" to the short size text, or returns an empty string when the formatter gives
     * nothing.
     */
    private fun formatSpeed(speedKBps: Long): String {
        val sizeText = FileSizeUtil.formatSizeShort(speedKBps)
        return if (TextUtils.isEmpty(sizeText)) "" else "$sizeText/S"
    }

    private fun getStatus(bean: DownloadCoreBean): DownloadStatus? {
        return VideoDownloadManager.getInstance().getDownloadStatus(bean.id)
    }

    /**
     * Uses the given status, or else queries the manager, in which case the bean must not be null;
     * a null status from the manager counts as not completed.
     */
    private fun isCompleted(status: DownloadStatus?, bean: DownloadCoreBean?): Boolean {
        return (status
                ?: getStatus(bean!!)) === DownloadStatus.DOWNLOAD_STATUS_COMPLETED
    }

    /**
     * Waiting counts as active too, so the button shows pause-all while items are only queued.
     */
    private fun hasActiveDownload(): Boolean {
        for (bean in items!!) {
            val status = getStatus(bean)
            if (status === DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING || status === DownloadStatus.DOWNLOAD_STATUS_WAITING) {
                return true
            }
        }
        return false
    }

    /**
     * Linear scan by id; an empty list or empty id gives -1, as does an id that is not found.
     */
    private fun indexOfId(id: String?): Int {
        if (EmptyUtils.isEmpty(items) || EmptyUtils.isEmpty(id)) {
            return -1
        }
        for (i in items!!.indices) {
            if (TextUtils.equals(id, items!![i].id)) {
                return i
            }
        }
        return -1
    }

    /**
     * Registers this adapter as the manager's global listener, then drops the list, selection,
     * speed map, listener and auth task, after which getItemCount returns 0.
     */
    fun release() {
        VideoDownloadManager.getInstance().setGlobalListener(this)
        items?.clear()
        items = null
        selectedIds.clear()
        speedTextMap = null
        selectionListener = null
        authTask = null
    }


    /**
     * An inner class, so its handlers can call the adapter's play and toast methods for the bean
     * set by requestVipAuth.
     */
    private inner class VipAuthTask(context: Context) : VipAuthCallback(context) {
        lateinit var bean: DownloadCoreBean
        override fun onAuthSucceeded(response: VipAuthResultBean) {
            playCachedVideo(bean)
        }

        override fun onAuthFailed() {
            showPlayFailedToastIfAlive()
        }
    }

    /**
     * Called on each bind of a row in selection mode and after each toggle, and gets the live
     * selection map rather than a copy.
     */
    interface SelectionListener {
        fun onSelectionChanged(selectedIds: ConcurrentHashMap<Int, String>, position: Int, id: String)
    }
}
