/*
 * Shows the user's share records as a paged list driven by ShareRecordViewModel. onCreate inflates
 * the binding, wires the back button, the list and the retry view, subscribes to the view model's
 * LiveData and then requests the first page. Reaching the tail of the list asks for the next page.
 * The LiveData handlers live in the companion and take the activity as an argument; each one
 * returns at once if the activity is destroyed. Otherwise they switch between the list, the empty
 * view and the load-state view, or update the list's state value and last-page tip. The lifecycle
 * overrides only wrap the super calls with NBS instrumentation hooks.
 */
package com.tortemex.news2.reward_task.share

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.databinding.RewardShareRecordActivityBinding
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.widget.hideView
import com.tortemex.news2.widget.setDebouncedClickListener
import com.tortemex.news2.widget.showView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import com.jaltavia.view.recyclerview.AutoTailLoadScrollListener

import unnamed.EmptyUtils
import unnamed.NetworkUtil
import unnamed.ViewUtils

@NBSInstrumented
class ShareRecordActivity : BaseFragmentActivity() {
    /**
     * Assigned in onCreate before initView runs. Reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RewardShareRecordActivityBinding
    /**
     * Created in initView with the activity lifecycle and shared with the list. The companion
     * handlers reach it through the activity to set or append items.
     */
    var adapter: ModuleRecyclerAdapter? = null
    private val viewModel = ShareRecordViewModel()
    private val shareConfig: String
        get() = Config.SHARE_RECORD_URL


    private fun loadFirstPage() {
        viewModel.refreshData(shareConfig)
    }

    private fun initView() {
        binding.topBar.backIcon.setDebouncedClickListener {
            finish()
        }
        adapter = ModuleRecyclerAdapter(lifecycle)
        binding.channelList.run {
            layoutManager = LinearLayoutManager(this@ShareRecordActivity)
            adapter = this@ShareRecordActivity.adapter
            itemAnimator = null
            // The list starts with a blank tip and in state 3. That is the same value set after a
            // page is appended or when hasMore turns false.
            setLastPageTip("")
            state = 3
            addOnScrollListener(object : AutoTailLoadScrollListener() {
                override fun onTailReached(view: View) {
                    // A tail load starts only when the view model is not already loading and the
                    // list state is not 2. The state is set to 0 just before the next-page
                    // request.
                    if (!viewModel.isLoading() && state != 2) {
                        state = 0
                        viewModel.loadNextPage(shareConfig)
                    }
                }
            })
        }
        binding.loadStateView.setOnRetryListener { onRetryClick(this, it) }
    }

    private fun observeViewModel() {
        viewModel.refreshItems.observe(this) { onRecordListLoaded(this, it) }
        viewModel.moreItems.observe(this) { onRecordPageAppended(this, it) }
        viewModel.hasMore.observe(this) { onHasMoreChanged(this, it) }
        viewModel.prompt.observe(this) { onPageTipChanged(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = RewardShareRecordActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // initView needs the binding assigned just above, and it creates the adapter that
        // onRecordListLoaded later fills.
        initView()
        observeViewModel()
        loadFirstPage()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun supportsSwipeDismiss() = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }



    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    companion object {
        /**
         * Retry calls refreshData, the same first-page path as loadFirstPage.
         */
        private fun onRetryClick(activity: ShareRecordActivity, v: View?) {
            activity.viewModel.refreshData(activity.shareConfig)
        }

        private fun onRecordListLoaded(
            activity: ShareRecordActivity,
            dataList: ArrayList<ItemData<*>>?
        ) {
            if (ViewUtils.isActivityDestroyed(activity)) {
                return
            }
            // With no network the load-state view refreshes itself, and the list and the empty
            // view are left as they were.
            if (!NetworkUtil.isNetworkAvailable()) {
                activity.binding.loadStateView?.refreshView()
                return
            }
            activity.binding.loadStateView?.hideAllStates()
            // A null or empty first page hides the list and shows the empty view, whose text is
            // set by onPageTipChanged.
            if (EmptyUtils.isEmpty(dataList)) {
                activity.binding.channelList?.also {
                    it.hideView()
                }
                activity.binding.emptyView?.also {
                    it.showView()
                }
                return
            }
            activity.binding.channelList?.also {
                it.showView()
            }
            activity.binding.emptyView?.also {
                it.hideView()
            }
            // setItems replaces the adapter contents, while onRecordPageAppended adds to them with
            // addItems.
            activity.adapter?.setItems(dataList)
        }

        private fun onRecordPageAppended(
            activity: ShareRecordActivity,
            dataList: ArrayList<ItemData<*>>?
        ) {
            if (ViewUtils.isActivityDestroyed(activity)) {
                return
            }
            // An empty appended page sets the list state to 1 and leaves the adapter unchanged. A
            // non-empty page is added and the state set to 3.
            if (EmptyUtils.isEmpty(dataList)) {
                activity.binding.channelList?.also {
                    activity.binding.channelList?.state = 1
                }
                return
            }
            activity.adapter?.addItems(dataList)
            activity.binding.channelList?.also {
                activity.binding.channelList?.state = 3
            }
        }

        private fun onHasMoreChanged(activity: ShareRecordActivity, hasMore: Boolean) {
            if (ViewUtils.isActivityDestroyed(activity)) {
                return
            }
            // true sets state 2, and the tail listener in initView skips loading while the state
            // is 2. false sets state 3.
            if (hasMore) {
                activity.binding.channelList?.also {
                    it.state = 2
                }
            } else {
                activity.binding.channelList?.also {
                    it.state = 3
                }
            }
        }

        private fun onPageTipChanged(activity: ShareRecordActivity, prompt: String?) {
            if (ViewUtils.isActivityDestroyed(activity)) {
                return
            }
            var safePrompt = prompt
            // A null or empty prompt becomes an empty string, so both the list tip and the empty
            // view text are cleared instead of keeping an earlier prompt.
            if (EmptyUtils.isEmpty(safePrompt)) {
                safePrompt = ""
            }
            activity.binding.channelList?.also {
                it.setLastPageTip(safePrompt)
            }
            activity.binding.emptyView?.also {
                it.text = safePrompt
            }
        }
    }
}
