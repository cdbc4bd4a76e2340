/*
 * Shows the search history and hot-word page inside VideoSearchActivity's container. On create it
 * reads ref from the statistic bean the activity puts in its arguments, marks its page id as
 * current and reports a page statistic. When its view is created it attaches a SearchHistoryLayout
 * to the root and refreshes it, and it refreshes again on each resume. Item clicks from the layout
 * are forwarded to the host, which the casts require to be a VideoSearchActivity.
 */
package com.tortemex.news2.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.SearchKeyWord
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
import java.util.ArrayList

@NBSInstrumented
class VideoSearchPageFragment : BaseFragment(), SearchItemClickListener {

    private var rootLayout: LinearLayout? = null
    private var historyLayout: SearchHistoryLayout? = null
    private var ref: String? = null
    private val pageId: String = StatisticUtil.SpecialPageId.vsearch.toString()
    private val searchKeyWordList: MutableList<SearchKeyWord> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first so the statistic reported just after carries the ref.
        readArguments(arguments)
        IfengNewsApp.requireInstance().getReportManager().updatePageId(pageId)
        reportPageStatistic()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val view = inflater.inflate(R.layout.fragment_search_page, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        rootLayout = view.findViewById(R.id.search_linear_root)
        setupHistoryLayout()
    }

    private fun setupHistoryLayout() {
        // The layout is built and wired once per fragment; later calls move it into the current
        // root and refresh it.
        if (historyLayout == null) {
            // Needs the fragment attached, since context is asserted non-null.
            historyLayout = SearchHistoryLayout(context!!)
            historyLayout!!.setOnSearchWordItemClickListener(this@VideoSearchPageFragment)
            historyLayout!!.setup(pageId, "video")
        }
        (historyLayout!!.parent as? ViewGroup)?.removeView(historyLayout)
        rootLayout!!.addView(historyLayout)
        historyLayout!!.refreshHistory(false)
    }

    /**
     * With no arguments or no bean, ref stays null and is reported as such.
     */
    private fun readArguments(args: Bundle?) {
        if (args != null) {
            val pageStatisticBean = args.getSerializable("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean?
            if (pageStatisticBean != null) {
                ref = pageStatisticBean.ref
            }
        }
    }

    private fun reportPageStatistic() {
        val bean = PageStatisticBean()
        bean.id = pageId
        bean.ref = ref
        // Reported with the page type "other".
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }


    override fun onHotSearchItemClick(bean: SearchHotBean, tag: String, rnum: Int) {
        // Clicks with an empty title are dropped, as are clicks when the fragment is detached or
        // the activity is finishing.
        if (TextUtils.isEmpty(bean.title) || activity == null || activity!!.isFinishing) {
            return
        }
        (activity as VideoSearchActivity).onHotSearchClick(bean, tag, rnum)
    }

    override fun onSearchWordItemClick(searchKey: String, tag: String) {
        // The same guards apply; the activity's searchWithTag then sets the tag and runs the
        // search.
        if (TextUtils.isEmpty(searchKey) || activity == null || activity!!.isFinishing) {
            return
        }
        (activity as VideoSearchActivity).searchWithTag(searchKey, tag)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        if (historyLayout != null) {
            historyLayout!!.refreshHistory(false)
        }
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onDestroy() {
        if (historyLayout != null) {
            // Removes this fragment as the layout's word-click listener when the fragment is
            // destroyed.
            historyLayout!!.setOnSearchWordItemClickListener(null)
        }
        super.onDestroy()
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
