/*
 * Runs an audio search screen: a search bar on top and a container that swaps between a search
 * home fragment (AudioSearchPageFragment) and a SearchResultFragment. Typed queries from the IME
 * search key or the search button, history words passed up from the fragment, and the initial
 * "query" extra all go through search(). Hot items and hot words may instead go through
 * openExtension(), which either shows results here or leaves the screen. The resultShown flag
 * records which fragment is showing, so back and clear return to the home view instead of closing.
 * statisticTag is set just before a fragment or extension opens and is reset to null once handed
 * on, so each tag applies to one navigation only.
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
import android.widget.TextView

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

@NBSInstrumented
class AudioSearchActivity : BaseFragmentActivity(), View.OnClickListener, HotWordView.OnHotWordClickListener {
    /**
     * Current query, first taken from the "query" extra and cleared to null on back or clear;
     * showSearchResult writes this field, not its own parameter, into the edit box.
     */
    private var searchWord: String? = null
    /**
     * Tag attached to the next page opened; showFragment and the non-search branch of
     * openExtension reset it to null after using it.
     */
    private var statisticTag: String? = null
    private var pageId: String? = null
    /**
     * Only the value 1001, together with fromAliveNotification and a non-empty word, triggers the
     * acquaint report.
     */
    private var searchWordType: Int = 0
    private var fromAliveNotification: Boolean = false
    lateinit var binding: ActivityVideoSearchPageBinding
    private var searchContainer: FrameLayout? = null
    private var searchPageFragment: AudioSearchPageFragment? = null
    /**
     * Set to true by showSearchResult and to false by showSearchHome; if either returns early for
     * lack of network, the flag keeps its previous value.
     */
    private var resultShown = false
    /**
     * Its pending callbacks are dropped on the IME search action and in onDestroy.
     */
    private val handler: Handler = Handler()

    /**
     * Fills the fields from the launching intent; pageId is fixed to audiosrh whatever the intent
     * holds.
     */
    override fun readPageStatistic() {
        super.readPageStatistic()
        searchWordType = getExtra("search_word_type", 0) as Int
        fromAliveNotification = getExtra("is_from_alive_notification", false) as Boolean
        statisticTag = intentStatisticBean.tag
        pageId = StatisticUtil.SpecialPageId.audiosrh.toString()
        searchWord = intent.getStringExtra("query")
        getExtra("goto_search_result", false) as Boolean
    }

    /**
     * A null extension, or one of type "search", stays on this screen and shows results for the
     * searchWord field, which callers set just before calling. Any other type copies the
     * statistics into the extension's bean and leaves through IntentRouter. For example, a hot
     * item clicked at rNum 3 goes out with rnum "3".
     */
    private fun openExtension(extension: Extension?, showType: String?, rnum: String?) {
        if (extension != null) {
            if ("search" == extension.type) {
                showSearchResult(searchWord, pageId)
            } else {
                val bean = extension.pageStatisticBean
                bean.tag = statisticTag
                bean.showtype = showType
                bean.ref = pageId
                bean.rnum = rnum
                IntentRouter.startActivity(this, extension)
                statisticTag = null
            }
        } else {
            showSearchResult(searchWord, pageId)
        }
    }

    private fun setupSearchInput() {
        binding.searchBar.searchEdit.isSingleLine = true
        binding.searchBar.searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchBar.searchEdit.hint = ""
        binding.searchBar.searchEdit.setOnEditorActionListener(::onEditorAction)
        binding.searchBar.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            // Emptying the box brings the container back and hides the clear button; INVISIBLE
            // keeps its space in the layout.
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                val isEmpty = TextUtils.isEmpty(p0)
                binding.searchBar.clearAction.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                if (isEmpty) {
                    showSearchContainer()
                }
                // the switcher shows child 1 while the input is empty
                val child = if (isEmpty) 1 else 0
                // Assigns only on a change, so typing each character does not reset the switcher.
                if (child != binding.searchBar.searchSwitcher.displayedChild) {
                    binding.searchBar.searchSwitcher.displayedChild = child
                }
            }

            override fun afterTextChanged(p0: Editable) {
            }
        })
        findViewById<View>(R.id.tx_back_search).setOnClickListener(this)
        findViewById<View>(R.id.tv_search_action).setOnClickListener(this)
        binding.searchBar.clearAction.setOnClickListener(this)
    }

    /**
     * Reacts only to the IME search action. The text is trimmed of every char up to and including
     * space. Returning false leaves the event unconsumed.
     */
    private fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handler.removeCallbacksAndMessages(null)
            search(binding.searchBar.searchEdit.text.toString().trim { it <= ' ' })
            return false
        }
        return false
    }

    /**
     * On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the touch
     * lands outside it, and then normal dispatch follows. Other actions go to the window first and
     * fall back to onTouchEvent when the window does not consume them.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, event) && !isFinishing) {
                KeyboardUtil.setKeyboardVisible(this, binding.searchBar.searchEdit, false)
            }
            return super.dispatchTouchEvent(event)
        }
        if (window.superDispatchTouchEvent(event)) {
            return true
        }
        return onTouchEvent(event)
    }

    private fun initViews() {
        setupSearchInput()
        searchContainer = findViewById(R.id.fl_search_container)
    }

    /**
     * The flag is set before the activity finishes; overridePendingTransition after finish sets
     * the exit animation.
     */
    override fun finish() {
        StatisticUtil.isBack = true
        super.finish()
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim)
    }

    /**
     * Returns false when focus is on anything other than an EditText, or on nothing, so the
     * keyboard is left alone. The bounds test uses <= and >=, so a touch exactly on an edge counts
     * as outside: with left 0 and width 300, x = 300 is outside.
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            // 判断点击区域是否在EditText外（不包含EditText）
            val leftAndTop = IntArray(2)
            v.getLocationInWindow(leftAndTop)
            // 获得EditText的上下左右坐标
            val top = leftAndTop[1]
            val bottom = top + v.height
            val left = leftAndTop[0]
            val right = left + v.width
            return event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
        }
        return false
    }

    /**
     * The page id is srh + "_" + the UTF-8 encoded search word.
     */
    private fun reportAcquaintStatistic() {
        if (fromAliveNotification
                && searchWordType == 1001
                && !TextUtils.isEmpty(searchWord)) {
            StatisticUtil.reportPage(StatisticUtil.SpecialPageId.srh.toString() + "_" + StringUtil.encodeGetParamsByUTF_8(searchWord), StatisticUtil.StatisticPageType.acquaint.toString())
        }
    }

    /**
     * The tag is set first so that showFragment, reached through search, attaches it to the next
     * fragment.
     */
    fun searchFromFragment(word: String?, tag: String?) {
        statisticTag = tag
        search(word)
    }

    /**
     * History is recorded here because openExtension does not record it. The item's style view
     * becomes the showtype of any extension that opens.
     */
    fun onHotSearchClick(item: SearchHotBean, showType: String?, rNum: Int) {
        statisticTag = showType
        searchWord = item.title
        SearchHistoryDBManagerKt.getInstance().addSearchHistory(searchWord, null, "audio")
        openExtension(item.link, item.style?.view, rNum.toString())
    }

    /**
     * The container is made visible first. A word accepted by isValuedSearchWord is saved to the
     * "audio" history and shown as results with pageId as ref; anything else opens the home view
     * with the intent's ref.
     */
    fun search(word: String?) {
        showSearchContainer()
        searchWord = word
        if (StringUtil.isValuedSearchWord(searchWord)) {
            SearchHistoryDBManagerKt.getInstance().addSearchHistory(searchWord, null, "audio")
            showSearchResult(searchWord, pageId)
        } else {
            showSearchHome(intentStatisticBean.ref)
        }
    }

    private fun showSearchContainer() {
        // searchContainer is assigned in initViews, so calling this earlier throws.
        searchContainer!!.visibility = View.VISIBLE
    }

    /**
     * With no network, only a toast is shown: no fragment is replaced and resultShown is
     * unchanged. Otherwise a fresh fragment is built on each call.
     */
    private fun showSearchHome(ref: String) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast()
            return
        }
        searchPageFragment = AudioSearchPageFragment()
        showFragment(searchPageFragment, ref)
        resultShown = false
    }

    /**
     * setText fires onTextChanged, which updates the switcher and the clear button; the cursor is
     * then moved to the end. The word is also saved under the "search_word" preference before the
     * fragment is shown.
     */
    private fun showSearchResult(searchWord: String?, ref: String?) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastManager.getInstanceWithContext(this).showNetworkErrorToast()
            return
        }
        binding.searchBar.searchEdit.setText(this.searchWord)
        val text = binding.searchBar.searchEdit.text.toString()
        if (!TextUtils.isEmpty(text)) {
            binding.searchBar.searchEdit.setSelection(text.length)
        }
        val fragment = SearchResultFragment()
        fragment.setSearchParams(searchWord, 2)
        SharedPrefs.putStringPref(this, "search_word", searchWord)
        showFragment(fragment, ref)
        KeyboardUtil.setKeyboardVisible(this, binding.searchBar.searchEdit, false)
        resultShown = true
    }

    /**
     * When results are showing, back returns to the home view instead of leaving. resultShown is
     * still true when setKeyboardVisible runs, so !resultShown passes false and the keyboard is
     * hidden.
     */
    override fun onBackPressed() {
        if (resultShown) {
            searchWord = null
            binding.searchBar.searchEdit.setText("")
            showSearchContainer()
            KeyboardUtil.setKeyboardVisible(this, binding.searchBar.searchEdit, !resultShown)
            showSearchHome(StatisticUtil.EndStatus.back.toString())
            return
        }
        super.onBackPressed()
    }

    /**
     * The back button returns from results to the home view, and otherwise finishes. Clear with no
     * results showing only empties the text.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.tx_back_search -> {
                searchWord = null
                binding.searchBar.searchEdit.setText("")
                showSearchContainer()
                if (resultShown) {
                    showSearchHome(StatisticUtil.EndStatus.back.toString())
                    KeyboardUtil.setKeyboardVisible(this, binding.searchBar.searchEdit, false)
                } else {
                    finish()
                }
            }
            R.id.tv_search_action -> {
                search(binding.searchBar.searchEdit.text.toString().trim { it <= ' ' })
            }
            R.id.clear_action -> {
                searchWord = null
                binding.searchBar.searchEdit.setText("")
                showSearchContainer()
                if (resultShown) {
                    showSearchHome(StatisticUtil.EndStatus.back.toString())
                    // Passes true, so clearing reopens the keyboard, unlike back.
                    KeyboardUtil.setKeyboardVisible(this, binding.searchBar.searchEdit, true)
                    // The early return still calls the exit hook, so every enter has a matching
                    // exit.
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The binding must exist before initViews, which wires the search bar. initViews must run
     * before search, which uses searchContainer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActivityVideoSearchPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        search(searchWord)
        reportAcquaintStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // Trims the "audio" history with a limit of 10 as the screen closes.
        SearchHistoryDBManagerKt.getInstance().trimSearchHistory(10, "audio")
        super.onDestroy()
    }

    /**
     * Keys that are null or empty are ignored. A "vampRec" word with a weMediaId opens the
     * subscription detail and records the media id in the history. A "costom" word goes through
     * openExtension, where a null link falls back to results. Any other word is a normal search.
     * Both of the last two paths tag the next page with t33.
     */
    override fun onHotWordClick(hotWord: SearchKeyWord) {
        if (TextUtils.isEmpty(hotWord.searchKey)) {
            return
        }
        val word = hotWord.searchKey
        if ("vampRec" == hotWord.type && !TextUtils.isEmpty(hotWord.weMediaId)) {
            SubscriptionDetailNewActivity.startActivity(this, "weMedia", hotWord.weMediaId, word, "", pageId, "")
            SearchHistoryDBManagerKt.getInstance().addSearchHistory(word, hotWord.weMediaId, "audio")
        } else if ("costom" == hotWord.type) {
            statisticTag = StatisticUtil.TagId.t33.toString()
            searchWord = word
            openExtension(hotWord.link, null, null)
        } else {
            statisticTag = StatisticUtil.TagId.t33.toString()
            search(word)
        }
    }

    /**
     * Inside run, this is the fragment, so arguments is set on the fragment, while isFinishing
     * belongs to the activity. Nothing happens while the activity is finishing.
     * commitAllowingStateLoss lets the replace go through even after state has been saved.
     */
    private fun showFragment(fragment: BaseFragment?, ref: String?) {
        fragment?.run {
            if (isFinishing) {
                return
            }
            val bundle = Bundle()
            val bean = PageStatisticBean()
            bean.ref = ref
            bean.tag = statisticTag
            bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean)
            arguments = bundle
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_search_container, this)
                    .commitAllowingStateLoss()
            binding.searchBar.searchSwitcher.displayedChild = 1
            statisticTag = null
        }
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

}
