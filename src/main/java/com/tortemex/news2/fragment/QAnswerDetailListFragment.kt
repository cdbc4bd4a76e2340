/*
 * Shows a paged question-answer list in a recycler view, driven by a view model scoped to the
 * hosting activity. After the view is inflated, onViewCreated fetches that view model, configures
 * the recycler and its tail-scroll listener, then registers observers for the first, re-sorted and
 * next pages and requests the first page. First and re-sorted pages replace the adapter's data,
 * next pages append to it, and each result passes an integer state to the recycler. Reaching the
 * list's tail asks for another page unless a load is running or the state is 2.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.tortemex.news2.activity.QAnswerDetailActivity
import com.tortemex.news2.databinding.FragmentQuestionAnwserDetailListBinding
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.viewmodel.QAnswerDetailViewModel
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import com.jaltavia.view.recyclerview.AutoTailLoadScrollListener
import unnamed.ToastHelper
import unnamed.ViewUtils

/**
 * 问答数字化列表页Fragment
 */
@NBSInstrumented
class QAnswerDetailListFragment: BaseFragment() {

    private lateinit var binding: FragmentQuestionAnwserDetailListBinding
    /**
     * Assigned in onViewCreated, so setLoadingState and the observers throw if used before then.
     */
    private lateinit var detailViewModel: QAnswerDetailViewModel

    private var rootView: View? = null
    /**
     * Created once per fragment with the fragment lifecycle, so it outlives view recreation and is
     * reattached in initRecyclerView.
     */
    private val adapter = ModuleRecyclerAdapter(lifecycle)


    /**
     * 初始化
     */
    fun observeViewModel(){
        // Observing with the view lifecycle drops these observers when the view is destroyed. A
        // null page skips the adapter but still syncs the activity's sort check.
        detailViewModel.firstPageData().observe(viewLifecycleOwner) { it ->
            if (ViewUtils.isFragmentInvalid(this)) return@observe
            it?.let {
                adapter.init(context, detailViewModel.getStaticId(), false, null)
                // The column count is 2 when getPageSum() is 1 or less and 3 otherwise. For example,
                // getPageSum() = 0 gives 2 and getPageSum() = 5 gives 3.
                val columnNum: Int = if (detailViewModel.getPageSum() <= 1) 2 else 3
                binding.answerRecyclerView.setState(columnNum)
                adapter.setData(detailViewModel.toItemDataList(it.data.list.item))
            }
            (activity as? QAnswerDetailActivity)?.setSortChecked(detailViewModel.isSortByTime())
        }
        detailViewModel.sortedPageData().observe(viewLifecycleOwner){
            if (ViewUtils.isFragmentInvalid(this)) return@observe
            it?.let {
                val columnNum: Int = if (detailViewModel.getPageSum() <= 1) 2 else 3
                // Stopping any fling before jumping to position 0 keeps the re-sorted list shown
                // from the top.
                binding.answerRecyclerView.stopScroll()
                binding.answerRecyclerView.scrollToPosition(0)
                binding.answerRecyclerView.setState(columnNum)
                adapter.setData(detailViewModel.toItemDataList(it.data.list.item))
            } ?: kotlin.run {
                // On a null sorted page the current items stay and only a toast is shown.
                ToastHelper.showResourceIn(context, R.string.appwidget_loading_fail)
            }
            (activity as? QAnswerDetailActivity)?.setSortChecked(detailViewModel.isSortByTime())
        }
        detailViewModel.nextPageData().observe(viewLifecycleOwner){
            if (ViewUtils.isFragmentInvalid(this)) return@observe
            val columnNumAnchor = 2
            val columnNumNormal = 3
            val columnNumEmpty = 1
            // The last-page check runs before the empty-page check. A last page still appends its
            // items, and its state 2 makes the tail listener stop loading; an empty page appends
            // nothing.
            when {
                detailViewModel.isLastPage(it) -> {
                    adapter.addData(detailViewModel.toItemDataList(it!!.data.list.item))
                    binding.answerRecyclerView.setState(columnNumAnchor)
                }
                detailViewModel.isEmptyPage(it) -> {
                    binding.answerRecyclerView.setState(columnNumEmpty)
                }
                else -> {
                    binding.answerRecyclerView.setState(columnNumNormal)
                    adapter.addData(detailViewModel.toItemDataList(it!!.data.list.item))
                }
            }
        }
        // Requested after all observers are registered, once per view creation.
        detailViewModel.loadFirstPage(null)
    }

    /**
     * 初始化RecyclerView
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initRecyclerView() {
        binding.answerRecyclerView.apply {
            setPullRefreshEnable(false)
            setItemViewCacheSize(58)
            // With no item animator, replacing or appending data does not animate.
            itemAnimator = null
            setState(3)
            adapter = this@QAnswerDetailListFragment.adapter
            addOnScrollListener(object : AutoTailLoadScrollListener() {
                override fun onTailReached(recyclerView: View) {
                    // 未在加载且列表状态不为 2 时，加载下一页
                    if (!detailViewModel.isLoading() && binding.answerRecyclerView.state != 2) {
                        // State 0 is set before the request; the next-page observer replaces it
                        // when the result arrives.
                        binding.answerRecyclerView.setState(0)
                        detailViewModel.loadNextPage()
                    }
                }
            })
        }
    }

    fun setLoadingState(loading: Boolean){
        detailViewModel.setLoading(loading)
    }


    fun getBinding(): FragmentQuestionAnwserDetailListBinding {
        return binding
    }

    fun setBinding(binding: FragmentQuestionAnwserDetailListBinding) {
        this.binding = binding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        setBinding(FragmentQuestionAnwserDetailListBinding.inflate(inflater, container, false))
        rootView =  binding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the activity and this fragment share one instance;
        // requireActivity throws if the fragment is detached.
        detailViewModel = ViewModelProvider(requireActivity()).get(QAnswerDetailViewModel::class.java)
        initRecyclerView()
        observeViewModel()
    }
}
