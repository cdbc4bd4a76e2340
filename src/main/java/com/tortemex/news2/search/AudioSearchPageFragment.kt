/*
 * Shows the search home inside AudioSearchActivity: a SearchHistoryLayout for the "audio" history,
 * added into the search_linear_root layout once the view exists. The ref comes from the
 * PageStatisticBean the activity puts into the arguments, and a page report with page id audiosrh
 * is sent from onCreate. Clicks on history words or hot items are passed back to the hosting
 * AudioSearchActivity, which handles all navigation.
 */
package com.tortemex.news2.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.search.bean.SearchHotBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.SearchHistoryLayout
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment

import unnamed.SearchItemClickListener

@NBSInstrumented
class AudioSearchPageFragment : BaseFragment(), SearchItemClickListener {

    /**
     * Created once and kept across view recreation; initHistoryLayout re-attaches it to each new
     * root.
     */
    private var historyLayout: SearchHistoryLayout? = null
    private var searchRootLayout: LinearLayout? = null
    private var ref: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the report is built, so the report carries the ref.
        readArguments(arguments)
        IfengNewsApp.requireInstance().getReportManager().setCurrentPage(pageId)
        reportPageStatistic()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        var view: View? = inflater.inflate(R.layout.fragment_search_page, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    /**
     * The click listener is removed so the layout no longer refers to this fragment.
     */
    override fun onDestroy() {
        historyLayout?.run {
            setOnSearchWordItemClickListener(null)
        }
        super.onDestroy()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        // The history is refreshed on every resume.
        historyLayout?.run {
            refresh(false)
        }
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        searchRootLayout = view.findViewById(R.id.search_linear_root)
        initHistoryLayout()
    }

    private fun readArguments(arguments: Bundle?) {
        // With no arguments, or no bean under the key, ref stays null.
        val bean = arguments?.getSerializable("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean? ?: return
        this.ref = bean.ref
    }

    private fun reportPageStatistic() {
        val bean = PageStatisticBean()
        bean.id = pageId
        bean.ref = ref
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    /**
     * The cast assumes the host is AudioSearchActivity. Empty words are ignored, as are clicks
     * while the activity is gone or finishing.
     */
    override fun onSearchWordItemClick(word: String, tag: String) {
        if (!TextUtils.isEmpty(word) && activity != null && !activity!!.isFinishing) {
            (activity as AudioSearchActivity).searchFromFragment(word, tag)
        }
    }

    override fun onHotSearchItemClick(item: SearchHotBean, tag: String, rNum: Int) {
        if (!TextUtils.isEmpty(item.title) && activity != null && !activity!!.isFinishing) {
            (activity as AudioSearchActivity).onHotSearchClick(item, tag, rNum)
        }
    }

    /**
     * Initialized at construction, so it is already set by the time onCreate reports it.
     */
    private val pageId: String = StatisticUtil.SpecialPageId.audiosrh.toString()

    /**
     * A view that still has a parent cannot be added again, so the kept layout is first removed
     * from any previous root before it is added to the current one.
     */
    private fun initHistoryLayout() {
        if (historyLayout == null) {
            historyLayout = SearchHistoryLayout(context!!)
            historyLayout!!.setOnSearchWordItemClickListener(this)
            historyLayout!!.setPageInfo(pageId, "audio")
        }
        (historyLayout!!.parent as? ViewGroup)?.removeView(historyLayout)
        searchRootLayout!!.addView(historyLayout)
        historyLayout!!.refresh(false)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
