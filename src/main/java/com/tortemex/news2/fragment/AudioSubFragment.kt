/*
 * Shows the signed-in user's audio subscriptions as a paged list, or a login prompt when nobody is
 * signed in. No request is sent until refreshData or onRetry sets pendingLoad, after which
 * loadPage enqueues network-first requests parsed as AudioHotRankBean. postExecut turns any
 * response without items into a null result before the base class handles it. loadComplete and
 * loadFail put the list into state 2 once the last page is reached or no more pages are expected.
 * Tapping the login prompt opens the login extension with 101, the same number onActivityResult
 * checks before calling refreshData again.
 */
package com.tortemex.news2.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.bean.AudioHotRankBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.FragmentAudioSublayoutBinding
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.form.PageEntity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.IntentRouter
import unnamed.LoadCallback
import unnamed.LoadableView
import unnamed.ScreenUtil
import unnamed.UrlUtil
import unnamed.UserManager

/**
 * 我的订阅tab页
 */
@NBSInstrumented
class AudioSubFragment : IfengListLoadableFragment<PageEntity>(), LoadCallback<PageEntity>, PullRefreshRecyclerView.OnRefreshListener, View.OnClickListener {
    /**
     * Set in onCreateView; initViews returns early and refreshData touches loginView, so both
     * depend on onCreateView having run first.
     */
    lateinit var binding: FragmentAudioSublayoutBinding
    private var loadableWrapper: LoadableViewWrapper?= null
    private var listView: PullRefreshRecyclerView?= null
    private var adapter: ChannelRecyclerAdapter?= null
    private val channelItems:ArrayList<ChannelItemBean> = ArrayList()
    /**
     * The page number follows the common parameters, so pageId 2 yields the appended parameters
     * plus "&page=2".
     */
    private fun buildUrl(pageId: Int): String = UrlUtil.appendParams(Config.AUDIO_SUB_URL) + "&page=$pageId"

    override fun getLoadableView(): LoadableView? = loadableWrapper

    /**
     * Nothing runs when the fragment is detached, being removed or its activity is finishing.
     * Otherwise the loading and error states are hidden before the base class handles the result.
     */
    override fun loadComplete(request: DataRequest<*, *, PageEntity>) {
        if (!isDetached && !isRemoving && activity != null && !requireActivity().isFinishing && context != null) {
            loadableWrapper?.hideAll()
            super.loadComplete(request)
            // Reaching the last page, for example currentPage 3 with pageSum 3, switches the list
            // to state 2, the same state loadFail uses.
            if (currentPage == pageSum) {
                listView!!.setState(2)
            }
        }
    }

    /**
     * Expects initViews to have set listView, because the non-null assertion throws otherwise.
     */
    override fun loadFail(request: DataRequest<*, *, PageEntity>) {
        super.loadFail(request)
        if (!hasMore || currentPage >= pageSum) {
            listView!!.setState(2)
        }
    }

    override fun onRefresh() {
    }

    /**
     * Gate for loadPage. It stays false until refreshData or onRetry arms it, so page requests
     * made before then return false without touching the network.
     */
    private var pendingLoad: Boolean = false

    /**
     * Only large screens rebind every row after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ScreenUtil.isLargeScreen()) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAudioSublayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Sets up the wrapper with this fragment as retry listener and the empty-subscription image.
     * It also gives the list an empty adapter, state 3, the base class's enabled page loader and
     * no pull-to-refresh.
     */
    fun initViews(mView: View) {
        if(!::binding.isInitialized) return

        loadableWrapper = mView.findViewById(R.id.wrapper)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.setEmptyImg(ContextCompat.getDrawable(requireContext(),R.drawable.no_audio_sub))
        loadableWrapper?.setSpaceHeight(0)

        listView = mView.findViewById(R.id.mList)
        val loader = getPageLoader()
        loader.setEnabled(true)
        adapter = ChannelRecyclerAdapter(activity, lifecycle)
        adapter?.setItems(ArrayList<ChannelItemBean>())
        listView?.setState(3)
        listView?.adapter = adapter
        listView?.layoutManager = LinearLayoutManager(context)
        listView?.setListViewListener(this)
        listView?.setPageLoader(loader)
        // A null animator makes item changes redraw without animations.
        listView?.itemAnimator = null
        listView?.setPullRefreshEnable(false)
    }

    /**
     * Returns false and sends nothing when the list is missing or no load is armed. Otherwise it
     * queues a network-first request for the page and returns whatever the base implementation
     * returns.
     */
    public override fun loadPage(pageId: Int, pageSize: Int): Boolean {
        return if (listView == null || pendingLoad == false) false else {
            val request = DataRequest(buildUrl(pageId), this, AudioHotRankBean::class.java, BeanParsers.audioHotRankBeanParse(), false, DataRequest.LOAD_NETWORK_FIRST, false)
            getRequestQueue().addRequest(request)
            super.loadPage(pageId, pageSize)
        }
    }

    /**
     * Keeps the result only when it is an AudioHotRankBean with a non-empty data list. A null or
     * empty list reaches the later callbacks as a null result.
     */
    override fun postExecut(request: DataRequest<*, *, PageEntity>) {
        super.postExecut(request)
        val data = request.getResult()
        if (data is AudioHotRankBean && data.data != null && data.data.isNotEmpty()) {
            return
        }
        request.setResult(null)
    }

    /**
     * When signed in, it shows loading, hides the login prompt and resets paging to page 0 with
     * hasMore set. It then clears old items, arms pendingLoad and asks for page 1. When signed
     * out, it shows the login prompt and makes this fragment its click handler.
     */
    fun refreshData() {
        if (UserManager.getInstance().isLogin()) {
            loadableWrapper?.showLoading()
            binding.loginView.visibility = View.GONE
            currentPage = 0
            hasMore = true
            channelItems.clear()
            adapter?.clearItems()
            pendingLoad = true
            loadPage(1, pageSize)
        } else {
            binding.loginView.visibility = View.VISIBLE
            binding.loginView.setOnClickListener(this)
            loadableWrapper?.setSpaceHeight(0)
        }
    }

    /**
     * Reports one page view typed "other" with the audiomysub id and the given referrer.
     */
    fun reportPageStatistic(ref: String?) {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = StatisticUtil.StatisticPageType.audiomysub.toString()
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatisticBean.ref = ref
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    /**
     * Any result for 101 reloads, whatever resultCode says, so returning from login shows the
     * subscriptions.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (101 == requestCode) {
            refreshData()
        }
    }

    /**
     * Only the login prompt reacts. It opens a "login" extension tagged with the audiomysub
     * referrer, and the NBS enter and exit calls wrap the whole handler.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v != null && v.id == R.id.login_view) {
            val item: Extension = Extension()
            item.type = "login"
            item.pageStatisticBean.ref = StatisticUtil.StatisticPageType.audiomysub.toString()
            IntentRouter.startExtension(context, item, 1, null, 101)
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Detaches this fragment as retry listener when the view goes; onDestroy repeats this
     * null-checked step.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (loadableWrapper != null) {
            loadableWrapper!!.setOnRetryListener(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadableWrapper != null) {
            loadableWrapper!!.setOnRetryListener(null)
        }
    }

    /**
     * A retry past the last page is ignored. Otherwise pendingLoad is armed before the base retry,
     * so a reload reaching loadPage is not rejected.
     */
    override fun onRetry(view: View) {
        if (currentPage > pageSum) return
        pendingLoad = true
        super.onRetry(view)
    }
    override fun onStart() {
        super.onStart()
    }


    override fun onResume() {
        super.onResume()
    }

}
