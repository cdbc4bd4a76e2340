/*
 * Shows a paged list of comment messages for the user id read from UserManager, with a bottom
 * delete bar, a comment action popup and a reply dialog. The whole view tree is built once in
 * onCreate (initUserData, then initViews, which calls initDeleteBar), and onCreateView hands back
 * that same root layout each time. Pages are fetched by loadPageData, which queues a DataRequest
 * on the app's network client for the URL from buildPageUrl. postExecut nulls results whose code
 * is not "200", and loadComplete binds the adapter on the first page and updates the
 * ConversationListActivity tab badge. Tapping an item opens a NormalCommentWriteFragment built
 * from buildCommentParam.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.tortemex.news2.Config
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.ConversationListActivity
import com.tortemex.news2.advertise.AdDetailActivity
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.UserCommentMsgBeanItem
import com.tortemex.news2.bean.UserCommentsMsgBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.PageListViewWithHeader
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.view.PageListView
import java.net.URLEncoder
import unnamed.BeanParsers
import unnamed.CommentPopup
import unnamed.CommentWriteCallback
import unnamed.DataRequest
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.TopListener
import unnamed.ToastManager
import unnamed.UrlUtil
import unnamed.UserCommentAdapter
import unnamed.UserManager
import unnamed.ViewUtils

/**
 * Implements the refresh, adapter, popup and comment-writer callbacks so that UserCommentAdapter,
 * CommentPopup and NormalCommentWriteFragment can all call back into this one fragment.
 */
@NBSInstrumented
class UserMsgCommentFragment : IfengListLoadableFragment<UserCommentsMsgBean>, PageListViewWithHeader.RefreshListener,
        UserCommentAdapter.UserCommentListener, CommentPopup.CommentActionListener, NormalCommentWriteFragment.CommentListener {
    var commentPopup: CommentPopup? = null
    var listView: PageListView? = null
    var loadableWrapper: LoadableViewWrapper? = null
    var deleteBar: View? = null
    var bottomDeleteLayout: LinearLayout? = null
    var deleteText: TextView? = null
    var rootLayout: RelativeLayout? = null
    var adapter: UserCommentAdapter? = null
    /**
     * Comment whose article id, name, comment id and contents reportClick formats into the report
     * URL.
     */
    var selectedComment: CommentNewItemBean? = null
    var userId: String? = null
    var statisticType: String? = null
    /**
     * Set by updateSelectedCount together with the adapter's pageNum.
     */
    var deleteCount: Int = 0
    /**
     * Given to the adapter through setItems when the first page finishes loading.
     */
    val messageItems = ArrayList<UserCommentMsgBeanItem>()
    /**
     * Compared with the response code in postExecut.
     */
    val successCode = "200"
    /**
     * Passed to UserCommentAdapter; stays null when the no-argument constructor is used.
     */
    var hostFragmentManager: FragmentManager? = null

    override fun getStateView(): LoadableView? {
        return loadableWrapper
    }

    constructor()

    constructor(supportFragmentManager: FragmentManager) : this() {
        this.hostFragmentManager = supportFragmentManager
    }

    /**
     * Shows the selection count on the delete button, e.g. count 3 gives "删除(3)" in the red
     * colour, while 0 gives plain "删除" in grey. It returns early if initDeleteBar has not inflated
     * the bar.
     */
    @SuppressLint("SetTextI18n")
    override fun onCountChanged(count: Int) {
        if (deleteText == null) {
            return
        }
        if (count > 0) {
            deleteText?.text = "删除($count)"
            deleteText?.setTextColor(resources.getColor(R.color.day_F54343_night_D33939))
        } else {
            deleteText?.text = "删除"
            deleteText?.setTextColor(resources.getColor(R.color.color_757575))
        }
    }

    /**
     * Passes the bottom edge of the tapped row's on-screen rectangle as the writer's top position.
     */
    override fun onItemClick(view: View, item: CommentNewItemBean) {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        showCommentWriter(false, item, rect.bottom)
    }

    /**
     * Builds the views in code, and the order matters: listView and loadableWrapper must exist
     * before initDeleteBar, which sets the list's page loader and adds the wrapper to rootLayout.
     * The context!! calls require the fragment to be attached, which holds when this runs from
     * onCreate.
     */
    override fun initViews() {
        rootLayout = RelativeLayout(context)
        listView = PageListView(context)
        loadableWrapper = LoadableViewWrapper(context, listView)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.showLoading()
        loadableWrapper!!.setEmptyImg(ContextCompat.getDrawable(context!!, R.drawable.user_empty_msg))
        loadableWrapper!!.setEmptyMsg(if (context != null) context!!.getString(R.string.msg_no_msg) else null)
        loadableWrapper!!.setEmptyMsgViewPadding(20)
        initDeleteBar(rootLayout!!)
        commentPopup = CommentPopup(context!!)
        commentPopup?.setListener(this)
    }

    /**
     * Hides the whole delete bar, shows the empty message when no items remain, then clears the
     * tab badge and sets it again based on whether any items are left.
     */
    override fun onDataCountChanged(count: Int) {
        deleteBar?.visibility = View.GONE
        if (count == 0) {
            loadableWrapper?.setEmptyMsgView(View.VISIBLE)
        }
        if (!ViewUtils.isActivityDestroyed(activity) && activity is ConversationListActivity) {
            (activity as ConversationListActivity).hideTabBadge()
            (activity as ConversationListActivity).updateTabBadge(count > 0)
        }
    }

    /**
     * A null item gives default parameters. Otherwise the article fields are copied from the item,
     * the channel is fixed to the yz page type, and article_id also serves as the comment URL.
     */
    fun buildCommentParam(itemBean: CommentNewItemBean?): CommentParamBean {
        if (itemBean == null) {
            return CommentParamBean.newCommentParamBean().build()
        } else {
            return (CommentParamBean.newCommentParamBean()
                    .articleId(itemBean.getArticle_id())
                    .title(itemBean.doc_name)
                    .channelId(StatisticUtil.StatisticPageType.yz.toString())
                    .articleType(itemBean.getPageType())
                    .commentURL(itemBean.article_id)
                    .articleUrl(itemBean.doc_url)
                    .addShareUrl(itemBean.doc_url)
                    .build())
        }
    }

    /**
     * Changes the badge only when the adapter holds at least one item, so with an empty list the
     * badge is left as it is.
     */
    fun notifyConversationTab(isVisible: Boolean) {
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        if (activity !is ConversationListActivity) {
            return
        }
        if (adapter?.getItems() != null && adapter?.getItems()!!.size > 0) {
            (activity as ConversationListActivity).updateTabBadge(isVisible)
        }
    }

    /**
     * The parameter named context is the finished request, not an Android Context. The result is
     * read before super.loadComplete runs. A page with at most pageSize items sets the badge on
     * unless both the page and the adapter are empty, in which case the normal state and the empty
     * message are shown. A null page or an oversized page sets the badge off.
     */
    override fun loadComplete(context: DataRequest<*, *, UserCommentsMsgBean>) {
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        // The adapter is pointed at messageItems and attached to the list before the base class
        // handles the first page.
        if (firstPage) {
            adapter?.setItems(messageItems)
            listView?.adapter = adapter
        }
        val data = context.getResult()
        super.loadComplete(context)
        if (listView != null && data != null && data.getData() != null && data.getData().size <= pageSize) {
            if (data.getData().size == 0 && adapter != null && adapter!!.count == 0 && getStateView() != null) {
                getStateView()?.showNormal()
                notifyConversationTab(false)
                loadableWrapper?.setEmptyMsgView(View.VISIBLE)
            } else {
                notifyConversationTab(true)
            }
        } else {
            notifyConversationTab(false)
        }
        // For example, with currentPage 3 and pageSum 3 the list shows its no-more-data state.
        if (data != null && currentPage >= data.getPageSum()) {
            listView?.notifyNoMoreData()
        }
    }

    /**
     * Shows the empty message only when the first page fails, so a failure on a later page keeps
     * the rows already loaded.
     */
    override fun loadFail(context: DataRequest<*, *, UserCommentsMsgBean>) {
        super.loadFail(context)
        if (firstPage) {
            loadableWrapper?.setEmptyMsgView(View.VISIBLE)
        }
        notifyConversationTab(false)
    }

    /**
     * For page 2 this appends "&guid=<userId>&page=2" to the configured URL after the common
     * parameters.
     */
    fun buildPageUrl(page: Int): String {
        var result = UrlUtil.appendCommonParams(Config.USER_COMMENT_MSG_URL)
        result += "&guid=" + userId + "&page=" + page
        return result
    }

    /**
     * Without a context it returns right after clearing the divider, leaving the adapter, the
     * delete bar and the list wrapper uncreated. A click on the delete text deletes the adapter's
     * selected items inside the NBS click instrumentation.
     */
    fun initDeleteBar(rootView: RelativeLayout) {
        listView?.setDivider(null)
        if (context == null) {
            return
        }
        adapter = UserCommentAdapter(context!!, hostFragmentManager)
        adapter?.setListener(this)
        listView?.setPageLoader(getPageLoader())
        deleteBar = LayoutInflater.from(context).inflate(R.layout.layout_msg_delete, null)
        bottomDeleteLayout = deleteBar?.findViewById(R.id.ll_bottom_delete)
        deleteText = deleteBar?.findViewById(R.id.txt_delete_num)
        deleteText?.setOnClickListener(View.OnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            adapter?.deleteSelected()
            NBSActionInstrumentation.onClickEventExit()
        })
        val deleteLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        deleteLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        deleteBar?.layoutParams = deleteLp
        rootView.addView(deleteBar)
        // The list fills the space above the bottom delete layout.
        val listLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        listLp.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_delete)
        rootView.addView(loadableWrapper, listLp)
        // The bar starts hidden, and onDataCountChanged hides it again whenever the data count
        // changes.
        deleteBar?.visibility = View.GONE

    }

    /**
     * initUserData runs first so that userId is set before any page URL is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUserData()
        initViews()
    }

    /**
     * The same rootLayout is returned every time the view is recreated. A view that still has a
     * parent cannot be added to another one, so it is detached from the old parent first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        if (rootLayout != null && rootLayout!!.parent != null) {
            (rootLayout!!.parent as ViewGroup).removeView(rootLayout)
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootLayout
    }

    /**
     * Clears the retry listener so the wrapper no longer holds a reference to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadableWrapper?.setOnRetryListener(null)
    }

    /**
     * Records this page's statistic id and type before the base resume runs.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        StatisticUtil.currentPageId = statisticType
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ph.toString()
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    /**
     * A retry always starts over from page 1 with the loading state shown.
     */
    override fun onRetry(v: View) {
        super.onRetry(v)
        loadableWrapper?.showLoading()
        loadPageData(1, pageSize)
    }

    fun initUserData() {
        statisticType = StatisticUtil.StatisticPageType.notice.toString()
        userId = UserManager.getInstance().getUserInfo("uid")
        UserManager.getInstance().getUserInfo("token")
    }

    /**
     * A null code also counts as failure, because TextUtils.equals compares it with "200" as
     * unequal.
     */
    override fun postExecut(context: DataRequest<*, *, UserCommentsMsgBean>) {
        // Drop the result unless the server reported success
        if (!TextUtils.equals(context.getResult().code, successCode)) {
            context.setResult(null)
        }

    }

    /**
     * Queues the request with this fragment as its listener and the firstPage flag, then returns
     * false straight away; the size argument is not part of the URL.
     */
    override fun loadPageData(page: Int, size: Int): Boolean {
        IfengNewsApp.getNetworkClient().addRequest(DataRequest(buildPageUrl(page), this, UserCommentsMsgBean::class.java, BeanParsers.userCommentsMsgParser(), firstPage, DataRequest.LOAD_NETWORK))
        return false
    }

    /**
     * Sends a single page statistic with the my_reply id, the other type and the given ref.
     */
    fun sendReplyStatistic(ref: String) {
        val bean = PageStatisticBean()
        bean.setId(StatisticUtil.SpecialPageId.my_reply.toString())
        bean.setType(StatisticUtil.StatisticPageType.other.toString())
        bean.setRef(ref)
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    fun updateSelectedCount(count: Int) {
        this.deleteCount = count
        adapter?.pageNum = count
    }

    /**
     * Title and contents are URL-encoded as UTF-8, and either stays empty if encoding throws.
     * Because the try blocks are nested, the contents are encoded only after the title succeeds.
     * The report URL is then opened in AdDetailActivity with the ad flag false and a slide-in
     * animation.
     */
    override fun reportClick(view: View?) {
        commentPopup?.dismissPopup()
        val intent = Intent(context, AdDetailActivity::class.java)
        val url: String
        var title = ""
        var comment = ""
        try {
            title = URLEncoder.encode(selectedComment?.getDoc_name(), "utf-8")
            try {
                comment = URLEncoder.encode(selectedComment?.getComment_contents(), "utf-8")
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        url = String.format(Config.COMMENT_REPORT_URL, selectedComment?.article_id,
                title,
                if (selectedComment?.comment_id != null) selectedComment?.comment_id else null, comment)
        intent.putExtra("URL", url)
        intent.putExtra("extra.com.ifeng.extra_url_isad", false)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    override fun shareClick(view: View?) {
    }

    /**
     * Toggles the inner delete layout and the adapter's edit mode together so they stay in step.
     */
    fun setDeleteBarVisible(visible: Boolean) {
        bottomDeleteLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        adapter?.setEditMode(visible)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onKeyboardToggle(show: Boolean) {
        CommentWriteCallback.onKeyboardToggle(this, show)
    }

    /**
     * Without a network connection it shows a toast and opens nothing. The serialized parameter
     * bean carries the item as the reply target, and a statistic bean with the my_reply ref goes
     * in the same bundle. The dialog is shown only while the activity is alive.
     */
    fun showCommentWriter(isFromEmoji: Boolean, itemBean: CommentNewItemBean?, top: Int) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(activity).showNetworkErrorToast()
            return
        }
        val writeFragment = NormalCommentWriteFragment()
        writeFragment.setCommentListener(CommentWriteListener())
        val bundle = Bundle()
        var paramBean = buildCommentParam(itemBean)
        paramBean.setNewReplyComment(itemBean)
        bundle.putSerializable("comment_param_bean", paramBean)
        bundle.putBoolean("to_emoji", isFromEmoji)
        var refPageId = StatisticUtil.SpecialPageId.my_reply.toString()
        var bean: PageStatisticBean =  PageStatisticBean()
        bean.setRef(refPageId)
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean)
        writeFragment.arguments = bundle
        writeFragment.setCommentListener(this)
        if (!ViewUtils.isActivityDestroyed(activity)) {
            writeFragment.show(activity!!.supportFragmentManager, "comment")
        }

    }

    override fun copyClick(view: View?) {
    }

    override fun deleteClick(v: View?) {
    }

    override fun onDismiss() {
    }

    override fun onTop(v: View?) {
        TopListener.onTop(this, v)
    }

    override fun onRefresh() {
    }

    override fun onDismissed() {
    }

    override fun onCommentPublished(itemBean: CommentNewItemBean?) {

    }

    override fun onPublishResult(errorCode: Int, errorMsg: String?) {
    }

    /**
     * Forwards keyboard and speech events to CommentWriteCallback, passing this listener rather
     * than the fragment.
     */
    inner class CommentWriteListener : NormalCommentWriteFragment.CommentListener {
        override fun onDismissed() {
        }

        override fun onCommentPublished(itemBean: CommentNewItemBean) {
        }

        override fun onPublishResult(errorCode: Int, errorMsg: String) {
        }

        override fun onKeyboardToggle(show: Boolean) {
            CommentWriteCallback.onKeyboardToggle(this, show)
        }

        override fun onStartSpeech() {
            CommentWriteCallback.onStartSpeech(this)
        }

        override fun onPauseSpeech() {
            CommentWriteCallback.onPauseSpeech(this)
        }

    }

    /**
     * Wraps the base onStart in the NBS fragment start session.
     */
    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onPauseSpeech() {
        CommentWriteCallback.onPauseSpeech(this)
    }

    override fun onStartSpeech() {
        CommentWriteCallback.onStartSpeech(this)
    }
}
