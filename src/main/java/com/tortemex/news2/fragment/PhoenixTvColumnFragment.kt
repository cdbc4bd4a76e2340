/*
 * Shows one TV column's schedule: a row of day blocks and, under it, the list of time periods for
 * the chosen day. A period can play live or as a replay. loadColumnData fetches the schedule and
 * loadComplete stores it. renderDateBlocks builds the day row, and setupPeriodList fills the
 * adapter for one day. Taps come back through onItemSelected. That either asks the host activity
 * to load the live detail or calls loadReview, which fetches a replay and passes a playlist to the
 * host. The host must be a PhoenixTvDetailActivity, since several methods cast activity to it
 * directly. The shared fields selectedDay, selectedIndex, periodIndex, currentKey and autoScroll
 * carry the selection across reloads.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.PhoenixTvDetailActivity
import com.tortemex.news2.adapter.PhoenixTvColumnListAdapter
import com.tortemex.news2.bean.PhoenixTvColumnBean
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.upgrade.UpgradeConfig
import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import com.tortemex.news2.util.CheckNowVIPStatusBroadcast
import com.tortemex.news2.widget.LoadingOrRetryView
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import unnamed.ActivityClassUtil
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.DateFormats
import unnamed.DialogBuilder
import unnamed.DialogUtils
import unnamed.EmptyUtils
import unnamed.LoadCallback
import unnamed.PromptManager
import unnamed.RetryListener
import unnamed.ScreenUtil
import unnamed.TimeUtil
import unnamed.ToastHelper
import unnamed.UpdateDialog
import unnamed.UpdateDialogListener
import unnamed.UrlUtil
import unnamed.VideoTypeUtil
import unnamed.ViewUtils

@NBSInstrumented
class PhoenixTvColumnFragment : BaseFragment(), LoadCallback<PhoenixTvColumnBean>, RetryListener,
        PhoenixTvColumnListAdapter.OnPeriodSelectedListener {

    /**
     * Base schedule address from the fragment arguments; buildColumnUrl passes it through
     * UrlUtil.buildUrl and appends query parameters.
     */
    private var url: String? = null
    /**
     * Sent as the phtvType query parameter on both the schedule request and the replay request.
     */
    private var phtvType: String? = null

    /**
     * 接口返回的日期列表
     */
    private var dateList: List<PhoenixTvColumnBean.DataBean.ListBean.DateListBean?>? = null

    /**
     * 重新加载接口时，判断是否需要重新渲染列表
     */
    private var currentKey: String? = null

    /**
     * 界面上选中的某一天
     */
    private var selectedDay: String? = null

    /**
     * 视频标题，主标题
     */
    private var title: String? = null

    /**
     * 用于当前播放列表选中节目title
     */
    private var periodTitle: String? = null

    /**
     * 用于当前播放列表选中节目time
     */
    private var periodTime: String? = null

    /**
     * 时间段列表
     */
    private var adapter: PhoenixTvColumnListAdapter? = null
    /**
     * Reports load state to the user; its retry button calls back into onRetry.
     */
    private var loadStateView: LoadingOrRetryView? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    /**
     * Holds one child view per entry of dateList, in list order, so a child's index equals its
     * dateList index.
     */
    private var gridLayout: GridLayout? = null
    /**
     * Made visible when there is no day list or the chosen day has no periods.
     */
    private var emptyLayout: RelativeLayout? = null
    private var lineView: View? = null
    private var lineShadowView: View? = null

    /**
     * 当前选中的某一天
     */
    private var selectedIndex = -1

    /**
     * 日期列表中今日的index
     */
    private var todayIndex = -1

    /**
     * 当前选中的某一时间段
     */
    private var periodIndex = -1

    /**
     * 加载直播详情时为true，加载某一时间段回放时为false
     */
    private var autoScroll = true
    /**
     * Period position last requested as a replay. It starts at -1, which loadReview treats as
     * nothing to load, so a VIP broadcast arriving before any replay tap does nothing.
     */
    var loadedPosition = -1

    /**
     * Reads the argument keys written by newInstance; the matching broadcast unregister happens in
     * onDestroy. checkNowReceiver is a property initializer, so it already exists when register
     * runs here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { it ->
            this.url = it.getString("ifeng.phoenix.url", "")
            this.phtvType = it.getString("ifeng.phoenix.phtv_type", "")
            it.getInt("ifeng.phoenix.phtv.right_id", -1)
            this.title = it.getString("ifeng.phoenix.phtv.title", "")
        }
        CheckNowVIPStatusBroadcast.instance.register(activity, checkNowReceiver)
    }

    /**
     * Each new view triggers initViews, which resets the selection and starts a fresh schedule
     * load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_phoenix_tv_detail, container, false)
        initViews(view)
        return view
    }

    /**
     * Undoes what onCreate and initViews set up. Nulling adapter makes onItemSelected return early
     * if the adapter still delivers a tap afterwards.
     */
    override fun onDestroy() {
        CheckNowVIPStatusBroadcast.instance.unregister(activity, checkNowReceiver)
        loadStateView?.setOnRetryListener(null)
        recyclerView?.let { it.release() }
        recyclerView?.setListViewListener(null)
        adapter = null
        super.onDestroy()
    }


    /**
     * The period list has pull-to-refresh turned off and its item animator removed, so
     * notifyItemChanged in notifyPeriodChanged redraws rows without change animations. resetState
     * runs before loadColumnData so the first response is never taken as a repeat of an earlier
     * key.
     */
    private fun initViews(view: View?) {
        loadStateView = view?.findViewById(R.id.load_state_view)
        recyclerView = view?.findViewById(R.id.recycle_view)
        gridLayout = view?.findViewById(R.id.grid_layout)
        emptyLayout = view?.findViewById(R.id.rl_empty)
        lineView = view?.findViewById(R.id.view_line)
        lineShadowView = view?.findViewById(R.id.view_line_shadow)
        loadStateView?.setOnRetryListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setTriggerMode(0)
        recyclerView?.itemAnimator = null
        recyclerView?.setPullRefreshEnable(false)
        resetState()
        loadColumnData()
    }

    /**
     * Retry from the load-state view simply reissues the schedule request with the current
     * arguments.
     */
    override fun onRetry(v: View?) {
        loadColumnData()
    }

    /**
     * A day the user picked (a nonempty selectedDay) takes priority. Otherwise the server's
     * current date decides. For example, with selectedDay empty and current.date equal to bean.day
     * the block is selected; once selectedDay holds another day, only that day matches.
     */
    private fun isSelectedDate(current: PhoenixTvColumnBean.DataBean.ListBean.CurrentBean?,
                               bean: PhoenixTvColumnBean.DataBean.ListBean.DateListBean): Boolean {
        return (!TextUtils.isEmpty(selectedDay)
                && isSameDay(bean.day))//有点击行为，则以点击为准
                || (TextUtils.isEmpty(selectedDay)//无点击行为，默认选中为"今日"
                && TextUtils.equals(current?.date, bean.day))
    }

    private fun isSameDay(day: String?): Boolean {
        return TextUtils.equals(selectedDay, day)
    }

    /**
     * Results arrive through this fragment's own loadComplete, loadFail and postExecut. The
     * request is high priority and allows caching.
     */
    fun loadColumnData() {
        val request = DataRequest(buildColumnUrl(), this, PhoenixTvColumnBean::class.java,
                BeanParsers.phoenixTvColumnParser(), false, DataRequest.LOAD_NETWORK, false)
        request.priority = Request.Priority.HIGH
        request.isCacheEnabled = true
        IfengNewsApp.getNetworkClient().add(request)
    }

    /**
     * With a base that has no '?', the result is base + "?phtvType=T". If the host activity's
     * queryString is "k=v", it becomes base + "?phtvType=T&k=v". A base that already has a query
     * gets "&phtvType=T" instead.
     */
    private fun buildColumnUrl(): String {
        val urlBuilder = StringBuilder(UrlUtil.buildUrl(url))
        if (urlBuilder.contains("?")) {
            urlBuilder.append("&")
        } else {
            urlBuilder.append("?")
        }
        urlBuilder.append("phtvType=${phtvType}")
        val query = (activity as PhoenixTvDetailActivity).queryString

        if (!TextUtils.isEmpty(query)) {
            urlBuilder.append("&$query")
        }
        return urlBuilder.toString()
    }

    /**
     * Does nothing once the fragment is detached or removing, or its activity is destroyed. A null
     * day list is still stored, so later replay requests see no day.
     */
    override fun loadComplete(dataRequest: DataRequest<*, *, PhoenixTvColumnBean>?) {
        if (!isDetached && !isRemoving && !ViewUtils.isActivityDestroyed(activity)) {
            val bean = dataRequest?.response
            val dateList = bean?.data?.list?.datelist
            //存一份最新的datalist数据
            this.dateList = dateList
            if (null != bean) {
                if (EmptyUtils.isNotEmpty(dateList)) {
                    val currentBean = bean.data?.list?.current
                    val date = currentBean?.date
                    val index = currentBean?.index
                    // Concatenating the current date with its index, e.g. date D and index "3"
                    // gives "D3". An unchanged key means the same schedule position came back
                    // again, and the whole render below is skipped.
                    val key = date + index
                    //主要是针对页面可能会重复加载，避免重复渲染
                    if (!TextUtils.equals(key, currentKey)) {
                        currentKey = key
                        // On the first load (periodIndex -1) or while following live (autoScroll
                        // true), the server's current day and period replace the selection. After
                        // a replay tap, autoScroll is false and the user's choice survives
                        // reloads.
                        if (periodIndex == -1 || autoScroll) {
                            if (null != currentBean && !TextUtils.isEmpty(currentBean.date)) {
                                selectedDay = currentBean.date
                            }
                            // -1 is passed as the fallback when the server index is missing or not
                            // a number.
                            periodIndex = TimeUtil.parseIntOrDefault(index, -1)
                        }
                        // Cleared so that renderDateBlocks alone decides which block is selected;
                        // if no block matches, no period list is set up.
                        selectedIndex = -1
                        renderDateBlocks(currentBean, dateList)
                        if (selectedIndex != -1) {
                            val periodList = dateList!![selectedIndex]?.period
                            setupPeriodList(periodList, selectedIndex, dateList[selectedIndex]?.day) //dateList[selectedIndex].day我们传的是当前选中的天数
                            val detailActivity = activity as PhoenixTvDetailActivity
                            // The host asked to open straight into a replay. The period is played
                            // once as a replay, then the flag and queryString are cleared so later
                            // reloads neither replay again nor resend the query.
                            if (detailActivity.directToBack) {
                                onItemSelected(periodIndex, false)
                                detailActivity.directToBack = false
                                detailActivity.queryString = ""
                            }
                        }
                    }
                } else {
                    // A response with an empty day list shows the empty layout but still hides the
                    // loading states below.
                    emptyLayout?.visibility = View.VISIBLE
                }
                loadStateView?.hideAllStates()

            } else {
                // No parsed bean, which includes the case where postExecut cleared a result
                // without data; the load-state view is refreshed and the empty layout hidden.
                loadStateView?.refreshView()
                emptyLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * The header is collapsed and the load-state view refreshed, so the user can retry through
     * onRetry.
     */
    override fun loadFail(dataRequest: DataRequest<*, *, PhoenixTvColumnBean>?) {
        recyclerView?.collapseHeader()
        loadStateView?.refreshView()
    }

    /**
     * The previous and new positions are both refreshed, so the old row loses its highlight and
     * the new one gains it.
     */
    private fun notifyPeriodChanged(periodIndex: Int) {
        adapter?.let {
            val lastIndex = it.selectedPosition
            it.selectedPosition = periodIndex
            it.notifyItemChanged(periodIndex)
            it.notifyItemChanged(lastIndex)
        }
    }

    /**
     * 渲染同一列表不同天
     */
    @SuppressLint("SetTextI18n")
    private fun renderDateBlocks(current: PhoenixTvColumnBean.DataBean.ListBean.CurrentBean?,
                                 dateList: List<PhoenixTvColumnBean.DataBean.ListBean.DateListBean?>?) {
        // Rebuilds the day row from scratch on every call. It also sets todayIndex and
        // selectedIndex as a side effect, which loadComplete reads right after.
        if (null == context || null == gridLayout) {
            return
        }
        if (EmptyUtils.isNotEmpty(dateList)) {
            gridLayout?.removeAllViews()
            //显示日期选择视图
            gridLayout?.visibility = View.VISIBLE
            lineView?.visibility = View.VISIBLE
            lineShadowView?.visibility = View.VISIBLE
            // One column per day keeps every day on a single row.
            gridLayout?.columnCount = dateList?.size ?: 0
            //获取屏幕宽度
            val gridLayoutWidth = ScreenUtil.getScreenWidth(context) / (dateList?.size ?: 1)
            //设置固定高度
            val gridLayoutHeight = ScreenUtil.dp2px(context, 46.0f)
            dateList?.forEachIndexed { index, it ->
                val dateBlock = View.inflate(context, R.layout.item_phtv_date_block, null) as View
                val txtWeek = dateBlock.findViewById<TextView>(R.id.txt_week)
                val txtDate = dateBlock.findViewById<TextView>(R.id.txt_date)
                val rlDate = dateBlock.findViewById<RelativeLayout>(R.id.rl_date)
                // The block matching the server's current date is remembered as today, so the
                // click handler can give it its own colours when it is not selected.
                if (TextUtils.equals(current?.date, it?.day)) {
                    todayIndex = index
                }
                txtWeek.text = it?.name
                txtDate.text = DateFormats.formatDay(it?.day)

                if (isSelectedDate(current, it!!)) {
                    // With no prior tap, the server's current date is written into selectedDay.
                    // Later date clicks and setupPeriodList then compare against it.
                    if (TextUtils.isEmpty(selectedDay) && TextUtils.equals(current?.date, it.day)) {
                        selectedDay = current?.date
                    }
                    selectedIndex = index
                    rlDate.setBackgroundColor(requireContext().resources.getColor(R.color.day_D6AB55_night_AA8F59))
                    txtWeek.setTextColor(requireContext().resources.getColor(R.color.white))
                    txtDate.setTextColor(requireContext().resources.getColor(R.color.white))
                    txtDate.text = DateFormats.formatMonth(it.day) + "." + DateFormats.formatDay(it.day)
                    txtDate.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    txtDate.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                // Tapping a day swaps in that day's periods and restyles every block, but does not
                // change selectedDay. The period highlight is therefore restored only when
                // returning to the day that holds the last chosen period.
                dateBlock.setOnClickListener {
                    selectedIndex = gridLayout?.indexOfChild(dateBlock) ?: -1
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                    if (selectedIndex != -1) {
                        setupPeriodList(dateList?.get(selectedIndex)?.period, selectedIndex, dateList?.get(selectedIndex)?.day)
                    }
                    //更新样式
                    for (i in 0 until gridLayout!!.childCount) {
                        val bean = dateList?.get(i)
                        var rl = gridLayout!!.getChildAt(i)
                        var txtWeek = rl.findViewById<TextView>(R.id.txt_week)
                        var txtDate = rl.findViewById<TextView>(R.id.txt_date)
                        var rlDate = rl.findViewById<RelativeLayout>(R.id.rl_date)
                        var rlBackground: Int
                        var txtWeekColor: Int
                        var txtDateColor: Int
                        var text: String
                        var textStyle: Typeface?
                        if (selectedIndex == i) {
                            rlBackground = requireContext().resources.getColor(R.color.day_D6AB55_night_AA8F59)
                            txtWeekColor = requireContext().resources.getColor(R.color.white)
                            txtDateColor = requireContext().resources.getColor(R.color.white)
                            text = DateFormats.formatMonth(bean?.day) + "." + DateFormats.formatDay(bean?.day)
                            textStyle = Typeface.defaultFromStyle(Typeface.BOLD)
                        } else if (todayIndex == i) {
                            rlBackground = requireContext().resources.getColor(R.color.day_ffffff_night_222226)
                            txtWeekColor = requireContext().resources.getColor(R.color.day_BD974C_night_B3965D)
                            txtDateColor = requireContext().resources.getColor(R.color.day_BD974C_night_B3965D)
                            text = DateFormats.formatDay(bean?.day)
                            textStyle = Typeface.defaultFromStyle(Typeface.NORMAL)
                        } else {
                            rlBackground = requireContext().resources.getColor(R.color.day_ffffff_night_222226)
                            txtWeekColor = requireContext().resources.getColor(R.color.day_9E9E9E_night_626266)
                            txtDateColor = requireContext().resources.getColor(R.color.day_212223_night_CFCFD1)
                            text = DateFormats.formatDay(bean?.day)
                            textStyle = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                        txtDate.text = text
                        rlDate.setBackgroundColor(rlBackground)
                        txtWeek.setTextColor(txtWeekColor)
                        txtDate.setTextColor(txtDateColor)
                        txtDate.typeface = textStyle
                    }
                }
                var param = GridLayout.LayoutParams()
                param.width = gridLayoutWidth
                param.height = gridLayoutHeight
                dateBlock.layoutParams = param
                gridLayout?.addView(dateBlock)
            }
        } else {
            //隐藏日期选择视图
            gridLayout?.visibility = View.GONE
            lineView?.visibility = View.GONE
            lineShadowView?.visibility = View.GONE
        }
    }

    /**
     * A new adapter is created for every day shown, so the period list starts with no highlight
     * unless the selection below restores one.
     */
    private fun setupPeriodList(periodList: List<PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean>?,
                                index: Int, day: String?) {
        if (EmptyUtils.isNotEmpty(periodList)) {
            adapter = PhoenixTvColumnListAdapter(context)
            recyclerView?.adapter = adapter
            val isToday = isSameDay(day)
            // The stored periodIndex belongs to selectedDay only, so it is applied just when the
            // day being shown is that day.
            if (isToday) {
                adapter?.selectedPosition = periodIndex
            }
            adapter?.setPeriods(periodList)
            adapter?.setOnPeriodSelectedListener(this)
            // Elvis binds tighter than '<', so the bound is the list size. With periodIndex 2 and
            // 5 periods, the list scrolls to position 3 and the titles update; with periodIndex 4
            // it neither scrolls nor updates.
            if (isToday && periodIndex >= 0 && periodIndex + 1 < periodList?.size ?: 0) {
                recyclerView?.scrollToPosition(periodIndex + 1)
                updateTitles(periodIndex)
            }
            emptyLayout?.visibility = View.GONE
        } else {
            emptyLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 重置状态
     */
    fun resetState() {
        // An empty currentKey makes the next schedule response render even if it repeats the last
        // key, and -1 indexes let the server's current position be adopted again.
        currentKey = ""
        periodIndex = -1
        selectedIndex = -1
        selectedDay = ""
    }

    /**
     * Called by the adapter when a period is chosen. true switches to live: autoScroll resumes
     * following the server position and the host reloads its detail. false plays a replay of that
     * period and freezes the selection.
     */
    override fun onItemSelected(position: Int, selected: Boolean) {
        if (null == adapter) {
            return
        }
        updateTitles(position)
        if (selected) {
            if (!ViewUtils.isActivityDestroyed(activity)) {
                autoScroll = true
                (activity as PhoenixTvDetailActivity).loadDetail(true)
                (activity as PhoenixTvDetailActivity).actionType = ""
            }
        } else {
            autoScroll = false
            loadedPosition = position
            loadReview(position)
        }
    }

    /**
     * Reads the period at position from the current adapter. periodTime and periodTitle feed the
     * statistics parameters in buildReviewUrl, so this must run before a replay URL is built.
     */
    private fun updateTitles(position: Int) {
        (activity as PhoenixTvDetailActivity).binding.rlReview.visibility = View.GONE
        (activity as PhoenixTvDetailActivity).reviewDay = adapter?.getPeriodAt(position)?.title
        periodTime = adapter?.getPeriodAt(position)?.time
        periodTitle = adapter?.getPeriodAt(position)?.title
    }

    /**
     * Builds the replay request for position at seek 0. The response is sorted into success,
     * upgrade, login, VIP and other. Every non-null response then reaches playReview and
     * setSelectedPeriod, so the period is marked selected even when playback needs login, VIP or
     * an upgrade.
     */
    fun loadReview(position: Int) {
        if (position == -1) {
            return
        }
        // Uses loadedPosition, which equals position on both call paths: onItemSelected sets it
        // just before, and the receiver passes it in.
        updateTitles(loadedPosition) //加载详情前修改标题栏的时间段时间
        var needLogin = false
        var needVip = false
        var needUpgrade = false
        autoScroll = false
        //回放地址
        val request = DataRequest<String, Any?, PhoenixTvLiveReviewBean>(buildReviewUrl(position, 0), object : LoadCallback<PhoenixTvLiveReviewBean> {
            override fun loadComplete(reviewRequest: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {
                // Only detach and removal are checked here; the activity helpers used below return
                // null or bail out if the activity is gone.
                if (!(isDetached || isRemoving)) {
                    val reviewBean = reviewRequest?.response
                    if (null != reviewBean) {
                        val reviewCode = TimeUtil.parseInt(reviewBean.code)
                        val dataBean: PhoenixTvLiveReviewBean.DataBean?
                        if (ResultCodeUtil.isSuccess(reviewCode)) {
                            dataBean = reviewBean.data
                            needLogin = false
                            needVip = false
                            needUpgrade = false
                        } else if (ResultCodeUtil.isToUpgrade(reviewCode)) {
                            needLogin = false
                            needVip = false
                            needUpgrade = true
                            dataBean = PhoenixTvLiveReviewBean.DataBean()
                            showUpgradeDialog()
                        } else if (ResultCodeUtil.isToLogin(reviewCode)) {
                            needLogin = true
                            needVip = false
                            needUpgrade = false
                            dataBean = PhoenixTvLiveReviewBean.DataBean()
                        } else if (ResultCodeUtil.isToOpenVip(reviewCode)) {
                            needLogin = false
                            needVip = true
                            needUpgrade = false
                            dataBean = PhoenixTvLiveReviewBean.DataBean()
                        } else {
                            needLogin = false
                            needVip = false
                            needUpgrade = true
                            dataBean = PhoenixTvLiveReviewBean.DataBean()
                            showError(reviewRequest)
                        }
                        //将回看地址解析，设置播放器播放
                        playReview(dataBean, dateList?.getOrNull(selectedIndex)?.day, phtvType, position, needLogin, needVip, needUpgrade,
                                currentPeriodTitle(),
                                ResultCodeUtil.isInVipOrUnLogin(reviewCode))
                        setSelectedPeriod(position)
                    }
                }
            }

            // Title of the requested position within the selected day's periods. It returns null
            // when there is no day list, the day has no periods, or position is past the end.
            private fun currentPeriodTitle(): String? {
                val period = dateList?.getOrNull(selectedIndex)?.period
                if (null == dateList || !EmptyUtils.isNotEmpty(period)) {
                    return null
                }

                //注意判空并且取值
                if (position < period?.size as Int) {
                    return period[position].title
                }
                return null
            }

            // A failed replay request only shows a toast; the player and the period highlight stay
            // unchanged.
            override fun loadFail(reviewRequest: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {
                showError(reviewRequest)
            }

            override fun postExecut(reviewRequest: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {
            }
        }, PhoenixTvLiveReviewBean::class.java, BeanParsers.phoenixTvLiveReviewParser(), false, DataRequest.LOAD_NETWORK, false)
        request.priority = Request.Priority.HIGH
        request.isCacheEnabled = true
        IfengNewsApp.getNetworkClient().add(request)
    }

    /**
     * For phtvType T, index 2, seek 0 and selected day D the query is
     * "?phtvType=T&index=2&seek=0&day=D", followed by UrlUtil's statistics parameters. Those
     * include "title_periodTitle", so the text "null" appears where either is null. day is left
     * out when selectedIndex is outside dateList.
     */
    private fun buildReviewUrl(index: Int, seek: Int): String {
        val urlBuilder = StringBuilder(UrlUtil.buildUrl(Config.REVIEW_URL))
        if (urlBuilder.contains("?")) {
            urlBuilder.append("&")
        } else {
            urlBuilder.append("?")
        }

        if (!TextUtils.isEmpty(phtvType)) {
            urlBuilder.append("phtvType=${phtvType}")
        }
        urlBuilder.append("&index=$index")
        urlBuilder.append("&seek=$seek")
        if (EmptyUtils.isNotEmpty(dateList) && selectedIndex >= 0 && selectedIndex < dateList!!.size) {
            urlBuilder.append("&day=${dateList?.get(selectedIndex)?.day}")
        }
        UrlUtil.addStatParams(urlBuilder, "", "", "${title}_${periodTitle}", periodTime, "", "phtvsole")
        return urlBuilder.toString()
    }

    /**
     * Rotation is locked while the dialog is up and unlocked again from its dismiss listener. The
     * positive button starts the app download.
     */
    private fun showUpgradeDialog() {
        val activity = getDetailActivity()
        if (null == activity || ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        val dialogBuilder = DialogBuilder.create(activity)
        dialogBuilder.setLayoutRes(R.layout.dialog_phoenix_review_layout)
        dialogBuilder.setMessage("您使用的是旧版客户端\n为了完整体验，请升级至最新版")
        dialogBuilder.setPositiveListener { dialog, which -> requestDownload() }
        dialogBuilder.setOnDismissListener {
            activity.setOpenRotation(true)
        }
        val dialog = dialogBuilder.build()
        activity.setOpenRotation(false)
        DialogUtils.showDialogSafely(dialog)
    }

    /**
     * A second tap while a download is running only shows a toast. Otherwise UpdateDialog runs
     * with the "setting" tag and shows a toast on network error.
     */
    private fun requestDownload() {
        if (UpgradeConfig.isDownloading) {
            ToastHelper.showTextIn(context, "正在下载")
            return
        }
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        val downloadTask = UpdateDialog("setting")
        downloadTask.show(activity, object : UpdateDialogListener {
            override fun onNetworkError() {
                PromptManager.getInstanceWithContext(context).showNetworkErrorToast()
            }

            override fun onFinish() {
            }

            override fun onCancel() {
            }

        })
    }

    /**
     * Records the played period and its day as the new selection. loadComplete and setupPeriodList
     * can then restore the highlight after reloads or day switches.
     */
    private fun setSelectedPeriod(selectedPosition: Int) {
        periodIndex = selectedPosition
        selectedDay = dateList?.getOrNull(selectedIndex)?.day
        notifyPeriodChanged(selectedPosition)
    }

    /**
     * The host's share info and thumbnail are bundled with the replay data and flags into one
     * playlist, which replaces the host's current playlist.
     */
    private fun playReview(dataBean: PhoenixTvLiveReviewBean.DataBean?, day: String?, phtvType: String?, position: Int,
                           needLogin: Boolean, needVip: Boolean, needUpgrade: Boolean, title: String?, inVipOrUnLogin: Boolean) {
        val nowPlaying = VideoTypeUtil.buildVideoList(dataBean, getDetailActivity()?.shareInfo, getDetailActivity()?.thumbnail, day, position, phtvType, needLogin, needVip, needUpgrade, title, inVipOrUnLogin)
        getDetailActivity()?.setPlaylist(nowPlaying)
    }

    private fun getSelectedPosition(): Int {
        return loadedPosition
    }

    /**
     * Returns null when the activity is destroyed or is some other type, so callers through this
     * helper skip their work instead of casting.
     */
    private fun getDetailActivity(): PhoenixTvDetailActivity? {
        return if (!ViewUtils.isActivityDestroyed(activity) && activity is PhoenixTvDetailActivity) activity as PhoenixTvDetailActivity else null
    }

    /**
     * The server's msg is shown when present, otherwise a generic "playback failed, please retry"
     * text.
     */
    private fun showError(request: DataRequest<*, *, PhoenixTvLiveReviewBean>?) {
        var error = "播放失败了，请重试"
        if (request != null && null != request.response && !TextUtils.isEmpty(request.response.msg)) {
            error = request.response.msg
        }
        ToastHelper.showTextIn(activity, error)
    }

    /**
     * Listens for the result of a VIP status check. On code 200 it reloads the last replay right
     * away when isSameClass holds for the host's class and the application instance. Otherwise it
     * sets refreshOnResume on the host instead.
     */
    private val checkNowReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "action_check_now") && intent.getSerializableExtra("check_now_result") is UserCenterAdBean) {
                val checkNowResultBean = intent.getSerializableExtra("check_now_result") as UserCenterAdBean
                if (checkNowResultBean.code == 200) {
                    if (ActivityClassUtil.isSameClass(getDetailActivity()?.javaClass, IfengNewsApp.requireInstance())) {
                        loadReview(getSelectedPosition())
                    } else {
                        getDetailActivity()?.refreshOnResume = true
                    }
                }
            }
        }

    }

    /**
     * Runs on the loaded schedule before loadComplete. A bean without data has its request result
     * cleared.
     */
    override fun postExecut(dataRequest: DataRequest<*, *, PhoenixTvColumnBean>) {
        val bean = dataRequest.response
        if (null == bean.data) {
            dataRequest.result = null
        }
    }

    companion object {
        /**
         * rightId must be non-null, because the !! throws before the bundle is built. The keys
         * here must match the ones read in onCreate.
         */
        fun newInstance(url: String?, type: String?, rightId: Int?, title: String?): Fragment {
            val fragment = PhoenixTvColumnFragment()
            val bundle = Bundle()
            bundle.putString("ifeng.phoenix.url", url)
            bundle.putString("ifeng.phoenix.phtv_type", type)
            bundle.putInt("ifeng.phoenix.phtv.right_id", rightId!!)
            bundle.putString("ifeng.phoenix.phtv.title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
