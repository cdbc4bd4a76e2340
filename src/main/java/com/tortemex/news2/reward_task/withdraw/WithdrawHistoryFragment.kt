/*
 * Shows one page of withdrawal history in a RecyclerView, with an empty-state layout. newInstance
 * stores the title and list in the arguments, and onViewCreated reads them back, builds the
 * adapter in initViews and refreshes in updateViews. After setItems, the fragment and the adapter
 * share the same list object. setDataThenUpdate swaps the list and rewrites the argument, so a
 * later view creation sees the new data. Becoming visible, whether through hiding or through the
 * visible hint, triggers a refresh.
 */
package com.tortemex.news2.reward_task.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.databinding.RewardWithdrawHistoryFragmentBinding
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment

import unnamed.EmptyUtils
import unnamed.Logger
import unnamed.ItemClickListener

@NBSInstrumented
class WithdrawHistoryFragment: BaseFragment() {

    private var pageTitle: String = ""
    private var items: ArrayList<WithdrawHistoryItem> = ArrayList()

    private var adapter: WithdrawHistoryAdapter? = null
    lateinit var binding: RewardWithdrawHistoryFragmentBinding

    /**
     * Only a change to visible refreshes the views; hiding just logs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val str = if (hidden) "不可见" else "可见"
        Logger.debug("WithdrawHistoryFragment", "${pageTitle}, onHiddenChanged $str, data=${items.size}")
        if (!hidden) {
            updateViews()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val str = if (isVisibleToUser) "可见" else "不可见"
        Logger.debug("WithdrawHistoryFragment", "${pageTitle}, setUserVisibleHint $str data=${items.size}")
        if (isVisibleToUser) {
            updateViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing title argument leaves the title empty, and the title appears only in log
        // lines.
        pageTitle = arguments?.getString("key_withdraw_history_title") ?: ""

        val dataMap = arguments?.getSerializable("key_withdraw_history_data")
        // Requires the list argument that newInstance puts in. setDataThenUpdate keeps that
        // argument current, so the newest list is read here.
        items = dataMap as ArrayList<WithdrawHistoryItem>

        initViews()

        updateViews()
    }

    private fun initViews() {
        // Tapping a row opens the detail screen for that record, using this fragment's context.
        adapter = WithdrawHistoryAdapter(context, object :
            ItemClickListener<WithdrawHistoryItem> {
            override fun onItemClick(item: WithdrawHistoryItem, pos: Int) {
                WithdrawDetailActivity.start(context, item)
            }
        })
        // Hands the same ArrayList object to the adapter, so the adapter reads whatever list items
        // currently holds until setItems is called again.
        adapter?.setItems(items)
        if (!::binding.isInitialized) {
            Logger.debug("WithdrawHistoryFragment", "initViews() : lateinit property binding has not been initialized")
            return
        }
        binding.historyRv?.apply {
            this.adapter = this@WithdrawHistoryFragment.adapter
            layoutManager = LinearLayoutManager(binding.historyRv?.context)
            // With itemAnimator set to null, refreshes redraw rows without change animations.
            itemAnimator = null
        }
    }

    /**
     * Safe before view creation: the adapter is then null and only the fields and the list argument
     * change, to be read by later refreshes.
     */
    fun setDataThenUpdate(data: ArrayList<WithdrawHistoryItem>, pageTitle: String) {
        this.pageTitle = pageTitle
        Logger.debug("WithdrawHistoryFragment", "${pageTitle}, setDataThenUpdate data=${data.size}")
        items = data
        arguments?.putSerializable("key_withdraw_history_data", data)
        adapter?.setItems(items)
        updateViews()
    }

    /**
     * Can run before onCreateView, from setUserVisibleHint or setDataThenUpdate. The binding check
     * makes it a no-op then, and onViewCreated calls it again once the views exist.
     */
    private fun updateViews() {
        if (!::binding.isInitialized) {
            Logger.debug("WithdrawHistoryFragment", "binding : lateinit property binding has not been initialized")
            return
        }
        Logger.info("WithdrawHistoryFragment", "${pageTitle}, updateViews data=${items.size}")
        // With 0 records the empty layout is visible; with 1 or more it is gone.
        binding.emptyLayout.emptyLayout.visibility = if (EmptyUtils.isEmpty(items)) View.VISIBLE else View.GONE
        // Rebinds positions 0 to size-1 of the current list, so 5 records redraw positions 0 to 4.
        adapter?.notifyItemRangeChanged(0, items.size)
        binding.historyRv?.postInvalidate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation, start and resume are each wrapped in begin and end calls to the monitoring
        // library. Each pair must enclose the inflation or super call it brackets.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        binding = RewardWithdrawHistoryFragmentBinding.inflate(inflater, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return binding.root
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    companion object WithdrawHistoryFragmentFactory {
        /**
         * These keys must match the ones read in onViewCreated and rewritten in setDataThenUpdate.
         * The list is stored as a Serializable, and the cast back to ArrayList in onViewCreated
         * depends on that.
         */
        fun newInstance(pageTitle: String, data: ArrayList<WithdrawHistoryItem>): WithdrawHistoryFragment {
            val fragment = WithdrawHistoryFragment()
            val bundle = Bundle()
            bundle.putString("key_withdraw_history_title", pageTitle)
            bundle.putSerializable("key_withdraw_history_data", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
