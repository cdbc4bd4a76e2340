/*
 * Shows a bottom dialog listing the episodes of a collection and highlights and scrolls to the
 * current one. The caller supplies the list and click callback through setItems and setCallback,
 * and newInstance puts the position into the arguments that onCreate reads. The adapter is built
 * once in onCreateView, so both must be set before the dialog is shown. onResume sizes the window
 * to full screen width, 561dp high and pinned to the bottom. A configuration change closes the
 * dialog.
 */
package com.tortemex.news2.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.adapter.LBCollectVideoListAdapter
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.EmptyUtils
import unnamed.ScreenUtil

/**
 * 合辑选集弹窗
 */
@NBSInstrumented
class LbCollectVideoDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * 当前播放的选集
     */
    var position = 0
    var recyclerView: RecyclerView? = null
    var adapter: LBCollectVideoListAdapter? = null

    /**
     * Read only in onCreateView; replacing it afterwards does not change the adapter already
     * built.
     */
    private var items: MutableList<ChannelItemBean> = ArrayList()
    /**
     * Given to the adapter as its listener in onCreateView, so a callback set later does not reach
     * an existing adapter.
     */
    private var callback: LbCollectVideoCallback? = null
    /**
     * Builds a separate fragment, so setItems and setCallback must be called on the returned
     * instance, not on the receiver.
     */
    fun newInstance(
        videoInfo: VideoInfo?, position: Int, videoAnthologyParentPosition: Int
    ): LbCollectVideoDialogFragment {
        val fragment = LbCollectVideoDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("video_anthology_list", videoInfo)
        bundle.putInt("video_anthology_list_position", position)
        bundle.putInt("video_anthology_list_parent_position", videoAnthologyParentPosition)
        fragment.arguments = bundle
        return fragment
    }

    fun setItems(data: MutableList<ChannelItemBean>) {
        items = data
    }

    interface LbCollectVideoCallback {
        fun onItemClick(item: ChannelItemBean?, position: Int)
    }

    fun setCallback(lbCollectVideoCallback: LbCollectVideoCallback) {
        callback = lbCollectVideoCallback
    }

    /**
     * The close button is the only view handled here.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v != null) {
            when (v.id) {
                R.id.img_anthology_close -> {
                    dismiss()
                }

            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Dismisses allowing state loss, so closing still works after the state has been saved.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so the first episode is the default.
            this.position = bundle.getInt("video_anthology_list_position")
            var parentPosition = bundle.getInt("video_anthology_list_parent_position", 0)
            var videoInfo = bundle.getSerializable("video_anthology_list") as VideoInfo?
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs an attached activity; the non-null assertion throws when activity is null.
        return activity?.let { Dialog(it, R.style.shareDialogTheme) }!!
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_lb_collect_video_layout, container)
        view.findViewById<ImageView>(R.id.img_anthology_close)!!
            .setOnClickListener(this)
        recyclerView = view.findViewById(R.id.rv_video_anthology)
        // With no items, no adapter is created and the list stays empty.
        if (EmptyUtils.isNotEmpty(items)) {
            adapter = LBCollectVideoListAdapter(view.context, this.position, items)

            adapter?.listener = this.callback
            recyclerView?.itemAnimator = null
            recyclerView?.layoutManager = LinearLayoutManager(view.context)
            recyclerView?.adapter = adapter
            // Brings the current episode into view.
            recyclerView?.scrollToPosition(this.position);
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * The window attributes are applied on each resume: bottom gravity, the dialog animation, full
     * screen width and a height of 561dp converted to pixels.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val window_lp = window?.attributes
        window_lp?.windowAnimations = R.style.CommentDialogAnimation
        window_lp?.gravity = Gravity.BOTTOM
        window_lp?.width = ScreenUtil.getScreenWidth(context)
        window_lp?.height =
            ScreenUtil.dip2px(context, 561f)
        window?.attributes = window_lp
    }


    /**
     * An already added instance is dismissed first, so showing it again replaces it. Any exception
     * from showing is printed instead of thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded) {
                dismissAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
