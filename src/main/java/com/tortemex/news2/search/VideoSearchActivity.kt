/*
 * Runs a video search screen: a search bar above a container that shows either a history and
 * hot-word page or a result page. Queries come from the keyboard's search key, the search button,
 * hot words, and clicks forwarded by the page fragment through searchWithTag and onHotSearchClick.
 * search chooses between the two pages, and both need a network and go through switchFragment.
 * switchFragment hands the fragment a statistic bean with statisticTag and then clears the tag, so
 * a tag set before a search applies only to the next page. resultShown records which page is up
 * and decides what back and clear do.
 */
package com.tortemex.news2.search

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import com.tortemex.news2.activity.SubscriptionDetailNewActivity
import com.tortemex.news2.bean.SearchKeyWord
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.ActivityVideoSearchPageBinding
import com.tortemex.news2.db.manager.SearchHistoryDBManagerKt
import com.tortemex.news2.search.bean.SearchHotBean
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import com.jaltavia.app.BaseFragmentActivity
import unnamed.HotWordView
import unnamed.IntentRouter
import unnamed.KeyboardUtil
import unnamed.NetworkUtil
import unnamed.SharedPrefs
import unnamed.ToastManager

/**
 * 视频搜索页
 */
@NBSInstrumented
class VideoSearchActivity : BaseFragmentActivity(), View.OnClickListener, HotWordView.OnHotWordClickListener {

    /**
     * The query currently driving the screen; back and clear reset it to null, and openExtension
     * and showSearchResult read it rather than taking it as a parameter.
     */
    private var searchWord: String? = null
    private var pageId: String? = null
    private var statisticTag: String? = null
    /**
     * Compared with 1001 in reportAcquaintStatistic.
     */
    private var searchWordType = 0
    private var isFromAliveNotification = false
    private var fl_search_container: FrameLayout? = null
    /**
     * Set only after a page switch actually ran: when offline, both show methods return early and
     * leave it unchanged.
     */
    private var resultShown = false
    private var pageFragment: VideoSearchPageFragment? = null
    lateinit var binding: ActivityVideoSearchPageBinding
    /**
     * Only ever cleared, before a keyboard search and in onDestroy.
     */
    private val handler = Handler()

    override fun readPageStatistic() {
        super.readPageStatistic()
        searchWordType = getExtra("search_word_type", 0) as Int
        isFromAliveNotification = getExtra("is_from_alive_notification", false) as Boolean
        statisticTag = intentStatisticBean.tag
        pageId = StatisticUtil.SpecialPageId.vsearch.toString()
        // The query extra is read only when goto_search_result is true. Otherwise searchWord stays
        // null, and the search in onCreate gets no word.
        if (getExtra("goto_search_result", false) as Boolean) {
            searchWord = getExtra("query", "") as? String
        }
    }

    /**
     * A null link, or one of type "search", shows results for the current searchWord, so callers
     * set that field first. Any other link gets its statistic bean stamped and is routed.
     * statisticTag is cleared here because no switchFragment call follows to clear it.
     */
    private fun openExtension(extension: Extension?, showType: String?, rNum: String?) {
        if (extension != null) {
            when {
                "search" == extension.type -> {
                    showSearchResult(searchWord, pageId)
                }
                else -> {
                    val pageStatisticBean = extension.pageStatisticBean
                    pageStatisticBean.tag = statisticTag
                    pageStatisticBean.showtype = showType
                    pageStatisticBean.ref = pageId
                    pageStatisticBean.rnum = rNum
                    IntentRouter.route(this, extension)
                    statisticTag = null
                }
            }
        } else {
            showSearchResult(searchWord, pageId)
        }
    }

    private fun setupSearchBox() {
        binding.searchBar.searchInput.setSingleLine(true)
        binding.searchBar.searchInput.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchBar.searchInput.hint = ""
        binding.searchBar.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trim drops every character up to and including the space, so control
                // characters go as well as spaces.
                handler.removeCallbacksAndMessages(null)
                search(binding.searchBar.searchInput.text.toString().trim { it <= ' ' })
                return@setOnEditorActionListener false
            }
            false
        }
        binding.searchBar.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isTextEmpty = TextUtils.isEmpty(s)
                binding.searchBar.clearAction.visibility = if (isTextEmpty) View.INVISIBLE else View.VISIBLE
                // An emptied box always makes the container visible again.
                if (isTextEmpty) {
                    setContainerVisible()
                }
                // child 1 is shown while the input is empty
                val childIndex = if (isTextEmpty) 1 else 0
                // Assigns only on a real change; switchFragment also forces child 1 after every
                // page switch.
                if (childIndex != binding.searchBar.searchSwitcher.displayedChild) {
                    binding.searchBar.searchSwitcher.displayedChild = childIndex
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<View>(R.id.tx_back_search).setOnClickListener(this)
        findViewById<View>(R.id.tv_search_action).setOnClickListener(this)
        binding.searchBar.clearAction.setOnClickListener(this)
    }

    /**
     * Only ACTION_DOWN goes through super, and there the keyboard is hidden first if the touch
     * lands outside the focused EditText. Other actions go straight to the window and then to
     * onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev) && !isFinishing) {
                KeyboardUtil.setSoftInputVisible(this, binding.searchBar.searchInput, false)
            }
            super.dispatchTouchEvent(ev)
        } else {
            if (window.superDispatchTouchEvent(ev)) {
                true
            } else onTouchEvent(ev)
        }
    }

    private fun initViews() {
        setupSearchBox()
        fl_search_container = findViewById(R.id.fl_search_container)
    }

    override fun finish() {
        // The flag is set before finishing, and the exit animation is applied after super.finish.
        StatisticUtil.isBack = true
        super.finish()
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim)
    }

    /**
     * Compares the event's window-relative coordinates with the view's window bounds, and edge
     * pixels count as outside. For a box at left 40 with width 200, x=40 and x=240 are outside and
     * x=100 is inside. A null or non-EditText focus returns false, so the keyboard stays.
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val right = left + v.width
            val bottom = top + v.height
            return event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
        }
        return false
    }

    /**
     * Sends a page id of the form "srh_" plus the UTF-8-encoded word. It fires only when opened
     * from the alive notification with word type 1001 and a non-empty word.
     */
    fun reportAcquaintStatistic() {
        if (isFromAliveNotification && searchWordType == 1001 && !TextUtils.isEmpty(searchWord)) {
            StatisticUtil.sendPageStatistic(StatisticUtil.SpecialPageId.srh.toString() + "_" + StringUtil.encodeGetParamsByUTF_8(searchWord), StatisticUtil.StatisticPageType.acquaint.toString())
        }
    }

    /**
     * Hot words with an empty key are ignored. A "vampRec" word with a weMediaId opens the
     * subscription page and stores history with that id. A "costom" word opens its link through
     * openExtension, and a null link falls back to results. Any other word runs a normal search;
     * the last two both tag t33.
     */
    override fun onHotWordClick(hotWord: SearchKeyWord) {
        if (TextUtils.isEmpty(hotWord.searchKey)) {
            return
        }
        val searchKey = hotWord.searchKey
        if ("vampRec" == hotWord.type && !TextUtils.isEmpty(hotWord.weMediaId)) {
            SubscriptionDetailNewActivity.startActivity(this, "weMedia", hotWord.weMediaId,
                    searchKey, "", pageId, "")
            SearchHistoryDBManagerKt.Companion.getInstance().insertHistory(searchKey, hotWord.weMediaId, "video")
        } else if ("costom" == hotWord.type) {
            statisticTag = StatisticUtil.TagId.t33.toString()
            searchWord = searchKey
            openExtension(hotWord.link, null, null)
        } else {
            statisticTag = StatisticUtil.TagId.t33.toString()
            search(searchKey)
        }
    }

    /**
     * The title becomes searchWord and is stored in history before openExtension reads it. rNum is
     * passed on as a string.
     */
    fun onHotSearchClick(bean: SearchHotBean, showType: String?, rNum: Int) {
        statisticTag = showType
        searchWord = bean.title
        SearchHistoryDBManagerKt.Companion.getInstance().insertHistory(searchWord, null, "video")
        //热词存入搜索历史
        openExtension(bean.link, bean.style?.view, rNum.toString())
    }

    /**
     * searchWord is assigned even when the word is rejected. A rejected word shows the history
     * page with the ref from the intent's statistic bean.
     */
    private fun search(word: String?) {
        setContainerVisible()
        searchWord = word
        if (StringUtil.isValuedSearchWord(word)) {
            SearchHistoryDBManagerKt.Companion.getInstance().insertHistory(searchWord, null, "video")
            //输入文字存入搜索历史
            showSearchResult(searchWord, pageId)
        } else {
            showSearchHistory(intentStatisticBean.ref)
        }
    }

    /**
     * Builds a new page fragment on every call. When offline it only shows a toast, leaving the
     * current fragment and resultShown as they were.
     */
    private fun showSearchHistory(ref: String) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(this).showNoNetwork()
            return
        }
        pageFragment = VideoSearchPageFragment()
        switchFragment(pageFragment, ref)
        this.resultShown = false
    }

    /**
     * The box is filled from the field this.searchWord, but the fragment and prefs get the
     * parameter; every caller passes the field, so they match. The cursor is moved to the end of
     * the text.
     */
    private fun showSearchResult(searchWord: String?, ref: String?) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(this).showNoNetwork()
            return
        }
        binding.searchBar.searchInput.setText(this.searchWord)
        val text = binding.searchBar.searchInput.text.toString()
        if (!TextUtils.isEmpty(text)) {
            binding.searchBar.searchInput.setSelection(text.length)
        }
        val fragment = VideoSearchResultFragment()
        fragment.setSearchKeyword(searchWord)
        SharedPrefs.putString(this, "search_word", searchWord)
        switchFragment(fragment, ref)
        //收起键盘
        KeyboardUtil.setSoftInputVisible(this, binding.searchBar.searchInput, false)
        this.resultShown = true
    }

    fun setContainerVisible() {
        // Requires initViews to have run, since the container is looked up there.
        fl_search_container!!.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        if (resultShown) {
            this.searchWord = null
            binding.searchBar.searchInput.setText("")
            setContainerVisible()
            // This is evaluated while resultShown is still true, so the argument is false and the
            // keyboard is hidden. showSearchHistory resets the flag only afterwards.
            KeyboardUtil.setSoftInputVisible(this, binding.searchBar.searchInput, !this.resultShown)
            showSearchHistory(StatisticUtil.EndStatus.back.toString())
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Does nothing while finishing. commitAllowingStateLoss lets the replace go through even after
     * the state has been saved. statisticTag is cleared only when a switch happens, so an offline
     * attempt keeps the tag for the next one.
     */
    private fun switchFragment(fragment: BaseFragment?, ref: String?) {
        if (fragment == null || isFinishing) {
            return
        }
        val args = Bundle()
        val bean = PageStatisticBean()
        bean.ref = ref
        bean.tag = statisticTag
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean)
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_search_container, fragment).commitAllowingStateLoss()
        binding.searchBar.searchSwitcher.displayedChild = 1
        statisticTag = null
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // Runs before super.onDestroy so the prune happens while the activity still exists.
        SearchHistoryDBManagerKt.Companion.getInstance().deleteOldHistory(10, "video")
        //删除老数据
        super.onDestroy()
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            // Clearing the text also fires onTextChanged, which switches the bar back to child 1.
            // From results, back returns to history with the keyboard hidden; otherwise it closes
            // the screen.
            R.id.tx_back_search -> {
                this.searchWord = null
                binding.searchBar.searchInput.setText("")
                setContainerVisible()
                if (resultShown) {
                    showSearchHistory(StatisticUtil.EndStatus.back.toString())
                    KeyboardUtil.setSoftInputVisible(this, binding.searchBar.searchInput, false)
                } else {
                    finish()
                }
            }
            // From results, clear returns to history with the keyboard shown; otherwise it only
            // empties the box.
            R.id.clear_action -> {
                this.searchWord = null
                binding.searchBar.searchInput.setText("")
                setContainerVisible()
                if (resultShown) {
                    showSearchHistory(StatisticUtil.EndStatus.back.toString())
                    KeyboardUtil.setSoftInputVisible(this, binding.searchBar.searchInput, true)
                }
            }
            R.id.tv_search_action -> search(binding.searchBar.searchInput.text.toString().trim { it <= ' ' })
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, because setupSearchBox wires listeners through
        // it. search then runs with views ready, so showSearchResult can fill the box.
        binding=ActivityVideoSearchPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        search(searchWord)
        reportAcquaintStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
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

    /**
     * The tag is consumed by the switchFragment call inside search. If that call is skipped
     * because the device is offline, the tag lingers until the next switch.
     */
    fun searchWithTag(searchKey: String?, tag: String?) {
        statisticTag = tag
        search(searchKey)
    }

}
