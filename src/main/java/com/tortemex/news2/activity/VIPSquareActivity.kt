/*
 * Drives a VIP membership purchase screen. loadVipData fetches the page bean and, on a "200"
 * result, stores cardList and allRights, then calls selectCurrentCard, setupCardList,
 * updateUserInfo and refreshSelectedCard in that order; that order matters because the refresh
 * reads selectedCard, cardIndex and creditBalance set by the earlier steps. The buy button goes
 * through a login check and then either a renewal dialog for the selected card or a direct
 * VipPayHelper purchase of selectedProduct. Purchase results and a return from the login page both
 * reload the page data and request the VIP status again.
 */
package com.tortemex.news2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.VIPCheckNowManager
import com.tortemex.news2.adapter.VIPSquareProductsAdapter
import com.tortemex.news2.bean.VIPSquareBean
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityVipSquareBinding
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.HorizontalVipCardView
import com.tortemex.news2.widget.IfengTop
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.BeanParsers
import unnamed.ClickGuard
import unnamed.DataRequest
import unnamed.DensityUtil
import unnamed.DialogFactory
import unnamed.EmptyUtils
import unnamed.IntentRouter
import unnamed.LoadCallback
import unnamed.RetryListener
import unnamed.ScreenUtil
import unnamed.ThemeUtil
import unnamed.TimeUtil
import unnamed.ToastManager
import unnamed.UrlUtil
import unnamed.UserManager
import unnamed.VipPayHelper
import unnamed.ViewUtils

/**
 * @description vip 广场
 */
@NBSInstrumented
class VIPSquareActivity : BaseFragmentActivity(), View.OnClickListener, RetryListener, VipPayHelper.PayResultListener {

    /**
     * Card whose details, rights and products are shown; set only from cardList[cardIndex] in
     * selectCurrentCard.
     */
    var selectedCard: VIPSquareBean.DataBean.CardListBean? = null
    /**
     * Balance text from the user info; parsed as an integer in hasEnoughCredit and passed to the
     * renewal dialog.
     */
    var creditBalance: String? = null
    /**
     * Position of the card chosen in the horizontal strip; read by both selectCurrentCard and the
     * cardRights getter.
     */
    var cardIndex = 0
    /**
     * Set from the server's login_status in updateUserInfo; the click handlers also check
     * UserManager, so both must agree before a purchase starts.
     */
    private var loggedIn: Boolean = false
    var cardList: List<VIPSquareBean.DataBean.CardListBean>? = null
    var allRights: List<VIPSquareBean.DataBean.AllRightsBean>? = null
    /**
     * Product the buy button will purchase; cleared in refreshSelectedCard and set again by
     * setupProductList or a product tap.
     */
    var selectedProduct: VIPSquareBean.DataBean.CardListBean.ProductListBean? = null
    lateinit var binding: ActivityVipSquareBinding
    private var layoutManager: LinearLayoutManager? = null
    /**
     * 获取当前卡类型附加权限列表
     */
    private val cardRights: List<String>?
        get() {
            // Returns the rights of the card at cardIndex, or null when the list is empty or the
            // index is past its end, so callers treat null as "owns no rights".
            if (EmptyUtils.isNotEmpty(cardList)) {
                if (cardList!!.size > cardIndex) {
                    return cardList!![cardIndex].card_rights
                }
            }
            return null
        }

    /**
     * Enables swipe-to-dismiss for this screen.
     */
    override fun supportsSwipeDismiss(): Boolean {
        return true
    }

    /**
     * 点击续费和立即开通时候 的统计
     */
    private fun sendActionStatistic(repFlag: Boolean) {
        // The flag picks the action type: true records a renewal tap, false records an "open now"
        // tap.
        val actionId = if (repFlag)
            StatisticUtil.StatisticRecordAction.renewnow
        else
            StatisticUtil.StatisticRecordAction.opennow
        // The same action is reported twice: once through ActionStatistic and once as an
        // ActionBean sent by BackendStatistic.
        ActionStatistic.newActionStatistic().addType(actionId).builder().runStatistics()
        val actionBean = ActionBean()
        actionBean.type = actionId.toString()
        BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean)
    }

    /**
     * 页面统计
     */
    private fun sendPageStatistic() {
        val pageStatisticBean = PageStatisticBean()
        // Reports the page as viphome with type other, carrying the ref from the intent that
        // opened it.
        pageStatisticBean.id = StatisticUtil.StatisticPageType.viphome.toString()
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatisticBean.ref = intentStatisticBean.ref
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start()
    }

    /**
     * 购买成功
     */
    override fun onSuccess(warnMsg: String) {
        // The callback can arrive after the screen is gone, so views are not touched then.
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }
        // Re-enables the button that onClick disabled before starting the purchase.
        binding.btnBuy.isEnabled = true
        ToastManager.getInstanceWithContext(this).showIconToast(0, warnMsg)
        // 需要重新刷新数据
        loadVipData()
        // 请求个人VIP状态接口
        VIPCheckNowManager.instance.requestVipStatus()
    }

    /**
     * 用户登录
     */
    private fun showLoginDialog() {
        // The login dialog is opened with request code 101; onActivityResult matches that code to
        // reload after login.
        val extension = Extension()
        extension.type = "login_dialog"
        extension.pageStatisticBean.ref = StatisticUtil.StatisticPageType.viphome.toString()
        IntentRouter.startForResult(this, extension, 1,
                null, 101, Bundle(), 0)
    }

    /**
     * 购买失败
     */
    override fun onFailure(warnMsg: String) {
        // As in onSuccess, the result is ignored when the activity is already destroyed.
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }
        // Re-enables the buy button and reloads, so the screen matches the server state after a
        // failed purchase.
        binding.btnBuy.isEnabled = true
        // 需要重新刷新数据
        loadVipData()
        ToastManager.getInstanceWithContext(this).showIconToast(0, warnMsg)
    }

    /**
     * 创建表格的脚装饰,可以使布局居中
     */
    private fun createFooterView(context: Context): View {
        // An empty LinearLayout of fixed dimension width, added after the products so the items
        // sit centred.
        val footerViewLl = LinearLayout(context)
        footerViewLl.layoutParams = LinearLayout.LayoutParams(context.resources
                .getDimensionPixelOffset(R.dimen.vip_product_footer_part_width), LinearLayout.LayoutParams.MATCH_PARENT)
        return footerViewLl
    }

    /**
     * 创建表格的头装饰,可以使布局居中
     */
    private fun createHeaderView(context: Context): View {
        // Leading spacer for the product list, paired with the footer from createFooterView.
        val footerViewLl = LinearLayout(context)
        footerViewLl.layoutParams = LinearLayout.LayoutParams(context.resources
                .getDimensionPixelOffset(R.dimen.vip_product_header_part_width), LinearLayout.LayoutParams.MATCH_PARENT)
        return footerViewLl
    }

    /**
     * 检查是否有足够的钱进行购买夺币
     */
    private fun hasEnoughCredit(privilegePrice: String?): Boolean {
        // Both strings are parsed to integers. For example, a price of "30" against a balance of
        // "25" gives 25 - 30 = -5, so the warning shows and the result is false; equal values give
        // 0 and pass.
        val credit = TimeUtil.parseInt(privilegePrice)
        val balance = TimeUtil.parseInt(creditBalance)
        val isEnough = balance - credit >= 0
        // Side effect: the credit warning under the products follows each check, so calling this
        // on a product tap updates the warning too.
        binding.productBinding.creditWarning.visibility = if (isEnough) View.GONE else View.VISIBLE
        return isEnough
    }

    /**
     * 删除掉 product_list 中 不合法的选择内容
     */
    private fun removeInvalidProducts(data: VIPSquareBean?) {
        // Cleans the parsed result in place; cards without a product list are left as they are.
        if (data?.data?.card_list == null) {
            return
        }
        val iterator = data.data!!.card_list!!.iterator()
        while (iterator.hasNext()) {
            val productList = iterator.next().product_list
            if (!EmptyUtils.isNotEmpty(productList)) {
                continue
            }
            val productListIterator = productList!!.iterator()
            while (productListIterator.hasNext()) {
                val bean = productListIterator.next()
                // Drops null entries and entries whose price is empty, so the product list and
                // credit check only see priced products.
                if (bean == null || TextUtils.isEmpty(bean.price)) {
                    productListIterator.remove()
                }
            }
        }
    }

    /**
     * 点击权限打开页面
     */
    private fun openRightLink(allRightsBean: VIPSquareBean.DataBean.AllRightsBean) {
        val link = allRightsBean.link
        // A link missing its type or url does nothing when the right is tapped.
        if (link == null || TextUtils.isEmpty(link.type) || TextUtils.isEmpty(link.url)) {
            return
        }
        val flags = Bundle()
        // Opens the target with right-slide disabled through the "entra_enable_right_slide" flag.
        flags.putBoolean("entra_enable_right_slide", false)
        IntentRouter.startWithBundle(this, link, 1, null, flags)
    }

    /**
     * 初始化当前选中的product
     */
    private fun selectCurrentCard() {
        // When the list is empty or cardIndex is out of range, selectedCard keeps its previous
        // value.
        if (EmptyUtils.isNotEmpty(cardList)) {
            if (cardList!!.size > cardIndex) {
                selectedCard = cardList!![cardIndex]
            }
        }
    }

    /**
     * 刷新选定的卡片详情页
     */
    private fun refreshSelectedCard() {
        val bean = selectedCard
        if (bean != null) {
            // Cleared first so that a renewal card, which never calls setupProductList, has no
            // product left over from another card.
            selectedProduct = null
            // 设置过期时间
            val memberInfoBean = bean.member_info
            // The joined-days line shows only when member_info has a non-empty joined_days.
            if (memberInfoBean != null && !TextUtils.isEmpty(memberInfoBean.joined_days)) {
                binding.txtVipDate.visibility = View.VISIBLE
                binding.txtVipDate.text = memberInfoBean.joined_days
            } else {
                binding.txtVipDate.visibility = View.GONE
            }
            // 设置权限
            setupRightsGrid(allRights)
            // 设置购买按钮
            if ("1" == bean.buy_status) {
                binding.productBinding. productLayout.visibility = View.GONE
                binding.btnBuy.text = "立即续费"
                // status "1" allows renewal and "2" disables it; any other status leaves the
                // button's enabled state and style as they were.
                if ("1" == bean.status) {
                    binding.btnBuy.isEnabled = true
                    setBuyButtonStyle(true)
                } else if ("2" == bean.status) {
                    binding.btnBuy.isEnabled = false
                    setBuyButtonStyle(false)
                }
            } else {
                // Open mode always enables the button; the credit check happens later on click.
                binding.btnBuy.isEnabled = true
                binding.productBinding. productLayout.visibility = View.VISIBLE
                binding.btnBuy.text = "立即开通"
                setBuyButtonStyle(true)
                // 设置开通内容
                setupProductList(bean.product_list)
            }
        }
    }

    /**
     * 设置按钮样式
     */
    private fun setBuyButtonStyle(canBuy: Boolean) {
        // The enabled and disabled looks differ in text colour and background drawable.
        val color = resources.getColor(if (canBuy) R.color.color_212223 else R.color.color_9E9E9E)
        val id = if (canBuy) R.drawable.vip_buy_bg else R.drawable.vip_can_not_buy_bg
        binding.btnBuy.setTextColor(color)
        binding.btnBuy.setBackgroundResource(id)
    }

    /**
     * 设置vip 卡片列表
     */
    private fun setupCardList(list: List<VIPSquareBean.DataBean.CardListBean>?) {
        // With an empty list the card strip is not bound at all, so its previous data stays.
        if (!EmptyUtils.isNotEmpty(list)) {
            return
        }
        binding.horizontalCardView.setData(list, object : HorizontalVipCardView.OnCardClickListener {
            // Renewal from a card's own button goes straight to the dialog without the login check
            // done in onClick.
            override fun onRenewClick(context: Context, position: Int, cardListBean: VIPSquareBean.DataBean.CardListBean) {
                // Only cardIndex changes here. The dialog receives the tapped card.
                cardIndex = position
                sendActionStatistic(true)
                DialogFactory.showVipBuyDialog(this@VIPSquareActivity, creditBalance, cardListBean)
            }

            // Selecting a card redraws its details, rights and products from the stored lists
            // without a new request.
            override fun onCardSelected(position: Int, cardListBean: VIPSquareBean.DataBean.CardListBean) {
                cardIndex = position
                selectCurrentCard()
                refreshSelectedCard()
            }
        })
    }

    /**
     * 设置购买内容
     */
    private fun setupProductList(list: List<VIPSquareBean.DataBean.CardListBean.ProductListBean>?) {
        // No products hides the product area; selectedProduct stays null, as refreshSelectedCard
        // left it.
        if (!EmptyUtils.isNotEmpty(list)) {
            binding.productBinding. productLayout.visibility = View.GONE
            return
        }

        binding.productBinding. productLayout.visibility = View.VISIBLE
        // Defaults to the first product; the last entry whose selected is "1" wins. For flags
        // "0","1","1" the result is 2.
        var priceIndex = 0
        list?.forEachIndexed { index, productListBean ->
            if ("1" == productListBean.selected) {
                priceIndex = index
            }
        }
        // Selects the preselected product and updates the credit warning for its price.
        if (priceIndex >= 0 && priceIndex < list!!.size) {
            selectedProduct = list[priceIndex]
            hasEnoughCredit(list[priceIndex].price)
        }
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.productBinding.productList.layoutManager = layoutManager
        val adapter = VIPSquareProductsAdapter(this)
        adapter.setSelectedPosition(priceIndex)
        adapter.setOnItemClickListener(object : VIPSquareProductsAdapter.OnItemClickListener {
            override fun onItemClick(currentIndex: Int, product: VIPSquareBean.DataBean.CardListBean.ProductListBean) {
                // Both the old and the new positions are notified so the previous item drops its
                // highlight and the tapped one gains it.
                val oldIndex = adapter.getSelectedPosition()
                adapter.setSelectedPosition(currentIndex)
                adapter.notifyItemChanged(oldIndex)
                adapter.notifyItemChanged(currentIndex)
                hasEnoughCredit(product.price)

                // The tapped product is looked up again in the list by index; an index past the
                // end keeps the previous selection.
                if (currentIndex < list!!.size) {
                    selectedProduct = list[currentIndex]
                }
            }
        })
        binding.productBinding.productList.adapter = adapter
        // Header and footer are added only once; without this check each refresh would stack more
        // spacers.
        if (binding.productBinding.productList.headerViewsCount < 1) {
            binding.productBinding.productList.addHeaderView(createHeaderView(this))
            binding.productBinding.productList.addFooterView(createFooterView(this))
        }
        adapter.setData(list)
        adapter.notifyDataSetChanged()
        // Scrolls only when the preselected item is third or later. For example, priceIndex 2 puts
        // that product at the left edge with offset 0.
        if (priceIndex >= 2 && priceIndex < list!!.size) {
            layoutManager?.scrollToPositionWithOffset(priceIndex, 0)
        }
    }

    /**
     * 设置权限表
     */
    private fun setupRightsGrid(allRights: List<VIPSquareBean.DataBean.AllRightsBean>?) {
        // Rights owned by the current card, from cardList[cardIndex]; null marks every right as
        // locked.
        val cardRights = cardRights
        // Each cell is a quarter of the screen width, e.g. 270 px on a 1080 px screen, and 75 dp
        // high.
        val itemWidth = ScreenUtil.getScreenWidth(this) / 4
        val itemHeight = ScreenUtil.dip2px(this, 75f)

        if (!EmptyUtils.isNotEmpty(allRights)) {
            binding.rightsBinding.rightsLayout.visibility = View.GONE
            return
        }
        binding.rightsBinding.rightsLayout.visibility = View.VISIBLE

        // Unreachable after the emptiness check above, but it lets Kotlin treat allRights as
        // non-null below.
        if (allRights == null) return
        binding.rightsBinding. rightsGrid.visibility = View.VISIBLE
        // The grid is rebuilt from scratch on every card change.
        binding.rightsBinding. rightsGrid.removeAllViews()
        allRights.forEach { item ->
            val view = View.inflate(this, R.layout.item_vip_rights, null)
            val rightImg: GalleryListRecyclingImageView = view.findViewById(R.id.img_right)!!
            val lockImg: ImageView = view.findViewById<GalleryListRecyclingImageView>(R.id.img_lock)!!
            val txtLabelName = view.findViewById<TextView>(R.id.txt_label_name)!!
            val params = GridLayout.LayoutParams()
            params.width = itemWidth
            params.height = itemHeight
            view.layoutParams = params

            // The lock icon shows for each right whose rights_id is not in the current card's
            // rights.
            val isHas = cardRights != null && cardRights.contains(item.rights_id)
            lockImg.visibility = if (isHas) View.GONE else View.VISIBLE
            rightImg.setImageUrl(item.icon)
            txtLabelName.text = item.name
            view.setOnClickListener {
                openRightLink(item)
            }
            binding.rightsBinding. rightsGrid.addView(view)
        }
    }

    /**
     * 设置用户信息
     */
    private fun updateUserInfo(loginStatus: String?, userInfo: VIPSquareBean.DataBean.UserinfoBean?) {
        // Only the string "1" counts as logged in.
        loggedIn = "1" == loginStatus
        // Logged out: the user block is hidden, the name reads "立即登录" and the default head shows;
        // tapping either opens login through onClick.
        if (!loggedIn) {
            binding.productBinding. userInfoLayout.visibility = View.GONE
            binding.txtNickName.text = "立即登录"
            binding.imgHead.showDefaultHead()
        } else {
            if (userInfo != null) {
                binding.productBinding. userInfoLayout.visibility = View.VISIBLE
                binding.imgHead.setHeadUrls(userInfo.userimg)
                binding.txtNickName.text = userInfo.nickname
                // A non-zero vip_level shows the VIP badge and narrows the nickname from 280 dp to
                // 258 dp to make room for it.
                if (userInfo.vip_level != 0) {
                    binding.userVipImg.visibility = View.VISIBLE
                    binding.txtNickName.maxWidth = DensityUtil.dp2px(258f)
                } else {
                    binding.userVipImg.visibility = View.GONE
                    binding.txtNickName.maxWidth = DensityUtil.dp2px(280f)
                }
                // creditBalance is updated only when logged in with user info; otherwise it keeps
                // its last value.
                creditBalance = userInfo.credit_balance
                binding.productBinding. creditText.text = userInfo.credit_balance
            }
            // The purchase-history entry hidden in initTitleBar appears only for logged-in users.
            binding.topBar.rightTxt.visibility = View.VISIBLE
        }
    }

    /**
     * 加载VIP 数据
     */
    fun loadVipData() {
        // Every call sends a fresh network-only request (LOAD_NETWORK); it is called on create, on
        // retry, after login and after each purchase result.
        val url = UrlUtil.buildUrl(Config.vipSquarePageUrl)
        val request = DataRequest(url, object : LoadCallback<VIPSquareBean> {
            override fun loadComplete(request: DataRequest<*, *, VIPSquareBean?>?) {
                // Results that arrive after the activity is finishing or destroyed are dropped.
                if (isFinishing || isDestroyed) {
                    return
                }
                if (ViewUtils.isActivityDestroyed(this@VIPSquareActivity)) {
                    return
                }
                val data = request?.getResult()?.data
                val code = request?.getResult()?.code
                // Only code "200" with a non-null data body counts as content; anything else shows
                // the retry view.
                if (TextUtils.equals(code, "200") && data != null) {
                    binding.loadStateView.showContent()
                    cardList = data.card_list
                    allRights = data.all_rights
                    selectCurrentCard()
                    setupCardList(data.card_list)
                    updateUserInfo(data.login_status, data.userinfo)
                    refreshSelectedCard()
                } else {
                    binding.loadStateView.showRetry()
                }
            }

            override fun loadFail(request: DataRequest<*, *, VIPSquareBean?>?) {
                // A failed request also shows the retry view; onRetry then reloads.
                binding.loadStateView.showRetry()
            }

            override fun postExecut(request: DataRequest<*, *, VIPSquareBean?>?) {
                // Strips unpriced products from the parsed result in this post-execute hook.
                removeInvalidProducts(request?.getResult())
            }
        }, VIPSquareBean::class.java, BeanParsers.vipSquareParser(), false,
                DataRequest.LOAD_NETWORK)
        (IfengNewsApp.getNetworkClient()).addRequest(request)
    }

    /**
     * The calls that load data and bind listeners run only after the binding is set as the content
     * view, because they all use binding.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // Forces this activity into day mode when the app theme is in night mode.
        if (ThemeUtil.isNightMode() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        /**
         * 设置布局内容layout的xml文件
         */
        binding = ActivityVipSquareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTitleBar()
        loadVipData()
        bindListeners()
        // Page statistics are sent once per creation, not on each reload.
        sendPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRetry(v: View?) {
        // Retry from the load-state view repeats the full page request.
        loadVipData()
    }

    private fun bindListeners() {
        // The activity handles the retry and every click itself; onClick dispatches them by view
        // id.
        binding.loadStateView.setOnRetryListener(this)
        binding.txtNickName.setOnClickListener(this)
        binding.btnBuy.setOnClickListener(this)
        binding.txtProvince.setOnClickListener(this)
        binding. imgHead.setOnClickListener(this)
    }

    private fun initTitleBar() {
        // The purchase-history entry starts hidden; updateUserInfo shows it after login.
        binding.topBar.rightTxt.text = "购买记录"
        // 占位
        binding.topBar.rightTxt.visibility = View.GONE
        // The agreement line is built as HTML from the vip_private string, with the prompt and the
        // agreement name filled in.
        binding. txtProvince.text = Html.fromHtml(String.format(resources.getString(R.string.vip_private, "购买即视为同意", "会员服务协议")))
        binding.topBar.setAllContentClickListener(object : IfengTop.AllContentClickListener {
            override fun onRightClick() {
                val extension = Extension()
                // Opens the purchase-history page with viphome as its ref.
                extension.type = "vipbuyhistory"
                extension.pageStatisticBean.ref = StatisticUtil.StatisticPageType.viphome.toString()
                val bundle = Bundle()
                IntentRouter.startWithBundle(this@VIPSquareActivity, extension, 1, null, bundle)
            }

            override fun onTitleClick() {

            }

            override fun onBackClick() {
                // The back arrow just finishes the activity.
                finish()
            }
        })
    }

    /**
     * Touch and key events pass through the NBS gesture and action hooks before normal handling.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle callback is wrapped with the matching NBS begin and end calls around super.
     */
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
     * Request code 101 matches showLoginDialog. A result code of 101 means the login page reported
     * success, so data and VIP status are refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 登录页返回
        if (requestCode == 101
                && resultCode == 101) {
            // 需要重新刷新数据
            loadVipData()
            // 请求个人VIP状态接口
            VIPCheckNowManager.instance.requestVipStatus()
        }
    }

    /**
     * Every early return calls onClickEventExit, matching the enter call at the top.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            // Tapping the head or nickname opens login when logged out and does nothing when
            // logged in.
            R.id.txt_nick_name, R.id.img_head    ->//用户信息
            {
                if (ClickGuard.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // Login is required when either the server flag or the local user manager reports
                // logged out.
                if (!loggedIn || !UserManager.getInstance().isLogin()) {
                    showLoginDialog()
                }
            }
            // Opens the membership agreement page.
            R.id.txt_province    ->//查看会员协议
            {
                val extension = Extension()
                extension.type = "vip_rule_instruction"
                extension.url = "vip_rule_serivew"
                IntentRouter.start(this, extension)
            }
            // Buy path: fast double taps are ignored, then login is required, then the path is
            // renewal or direct purchase.
            R.id.btn_buy  ->//购买
            {
                if (ClickGuard.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                if (!loggedIn || !UserManager.getInstance().isLogin()) {
                    showLoginDialog()
                } else {
                    // The mode is read from the button text set by refreshSelectedCard: "立即续费"
                    // means renewal.
                    val renewal = "立即续费" == binding.btnBuy.text.toString()
                    // 点击立即开通的时候，需要记录统计
                    if (!renewal) {
                        sendActionStatistic(renewal)
                    }
                    if (!renewal) {
                        // 用户点击立即开通的时候，动态判断用户钱是否足够
                        if (!hasEnoughCredit(selectedProduct?.price)) {
                            ToastManager.getInstanceWithContext(this).showIconToast(0, resources.getString(R.string.vip_square_coin_warn))
                            NBSActionInstrumentation.onClickEventExit()
                            return
                        }
                    }
                    if (renewal) {
                        // Renewal hands the balance and the selected card to a dialog rather than
                        // buying directly.
                        DialogFactory.showVipBuyDialog(this, creditBalance, selectedCard)
                    } else {
                        // The button stays disabled until onSuccess or onFailure re-enables it, so
                        // a purchase in progress is not started twice.
                        binding.btnBuy.isEnabled = false
                        VipPayHelper(this).buyProduct(selectedProduct, this)
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }
}
