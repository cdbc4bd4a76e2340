/*
 * Shows one of two rule texts as HTML, fetched over the network, and chooses which one from the
 * url extra. readPageStatistic reads the statistics bean and url from the intent. onCreate forces
 * day mode when needed, inflates the binding, sets the title from url and wires retry to
 * loadRuleData. It then reports a page statistic, unless url equals the service literal, and
 * starts the first load. loadRuleData shows the loading view, and its callback picks the service
 * or exchange field, then switches the wrapper to the normal view when there is content or to the
 * retry view when the content is empty or the request fails.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.VIPCodeExchangeInstructionBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.databinding.ActivityExchangeVipInstructionBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.BeanParsers
import unnamed.DataRequest
import unnamed.LoadCallback
import unnamed.ThemeUtil
import unnamed.UrlUtil

/**
 * 会员中心，会员服务协议Activity
 */
@NBSInstrumented
class VIPRuleInstructionActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Inflated in onCreate; lateinit, so touching it earlier throws.
     */
    lateinit var binding: ActivityExchangeVipInstructionBinding

    /**
     * Set only from the intent extra in readPageStatistic; compared with the service literal to
     * pick the title, the statistic and the content field.
     */
    var url: String? = null
        private set

    override fun checkLoginState(): Boolean {
        return true
    }

    override fun supportsSwipeDismiss(): Boolean {
        return true
    }

    override fun readPageStatistic() {
        super.readPageStatistic()
        // The cast is non-null, so a missing extra or one of another type throws here.
        intentStatisticBean =
            intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        url = intent.getStringExtra("extra.com.ifeng.news2.url")
    }

    fun sendPageStatistic() {
        // This is the same object as intentStatisticBean, not a copy, so id and type are
        // overwritten on the intent's bean.
        val pageStatisticBean = intentStatisticBean
        pageStatisticBean.id = StatisticUtil.StatisticPageType.changedesc.toString()
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatisticBean.setRef(intentStatisticBean.ref)
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    fun loadRuleData() {
        // The loading view stays until the callback switches the wrapper to the normal or retry
        // view.
        binding.instructionWrapper.showLoadingView()
        val request = DataRequest(
            UrlUtil.buildUrl(Config.VIP_INSTRUCTION_URL),
            object : LoadCallback<VIPCodeExchangeInstructionBean?> {
                override fun loadComplete(request: DataRequest<*, *, VIPCodeExchangeInstructionBean?>?) {
                    // The response can arrive after the activity is closing, so views are left
                    // alone then.
                    if (isFinishing || isDestroyed) {
                        return
                    }

                    val ruleBean = request?.getResult()

                    var ruleContent: String? = null

                    // Example: url "vip_rule_serivew" reads the service field; any other value,
                    // null included, reads the exchange field.
                    if (TextUtils.equals("vip_rule_serivew", url)) {
                        ruleContent = ruleBean?.service
                    } else {
                        //兑换说明
                        ruleContent = ruleBean?.exchange
                    }

                    // Content that is not empty shows the normal view through showLoading; null or
                    // "" shows the retry view through hideLoading, the same as a failed request.
                    if (!ruleContent.isNullOrEmpty()) {
                        binding.instructionText.text = Html.fromHtml(ruleContent)
                        showLoading()
                    } else {
                        hideLoading()
                    }
                }

                override fun loadFail(request: DataRequest<*, *, VIPCodeExchangeInstructionBean?>?) {
                    hideLoading()
                }

                override fun postExecut(request: DataRequest<*, *, VIPCodeExchangeInstructionBean?>?) {
                }
            },
            VIPCodeExchangeInstructionBean::class.java,
            BeanParsers.vipCodeExchangeInstructionParser(),
            false,
            DataRequest.LOAD_NETWORK
        )
        IfengNewsApp.getNetworkClient().execute(request)
    }

    fun showLoading() {
        if (isFinishing) return
        binding.instructionWrapper?.showNormalView()
    }

    fun hideLoading() {
        if (isFinishing) return
        binding.instructionWrapper?.showRetryView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_arrow -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the local mode only when ThemeUtil reports day mode and the delegate is not already
        // MODE_NIGHT_NO, so an unchanged mode is not reassigned.
        if (ThemeUtil.isDayMode() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        binding = ActivityExchangeVipInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backArrow.setOnClickListener(this)
        // Uses url as read by readPageStatistic; a null url gets the exchange title.
        binding.topTitle.text = if (TextUtils.equals("vip_rule_serivew", url)) "会员服务协议" else "兑换说明"
        // Tapping retry re-runs the whole request, loading view included.
        binding.instructionWrapper.setOnRetryListener {
            loadRuleData()
        }
        // Only the exchange page sends a page statistic.
        if (!TextUtils.equals("vip_rule_serivew", url)) {
            sendPageStatistic()
        }
        loadRuleData();
    }
}
