/*
 * Lets the user type a VIP exchange code, submit it to the server and see the result as a toast. A
 * text watcher keeps the clear icon and the exchange button in step with whether the field holds
 * text. A click on the button locks the input and both links, records a changenow action in two
 * statistic channels and posts the code. The request callback unlocks the controls again. On
 * response code 200 it instead clears the field, locks the controls, asks VIPCheckNowManager for
 * fresh VIP status and closes the activity three seconds later. The lifecycle and input overrides
 * wrap the base calls in NBS instrumentation hooks.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatDelegate

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.VIPCheckNowManager
import com.tortemex.news2.bean.VIPCodeExchangeBean
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityExchangeVipCodeBinding
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.DataRequest
import unnamed.BeanParsers
import unnamed.KeyboardUtil
import unnamed.LoadCallback
import unnamed.IntentRouter
import unnamed.ThemeUtil
import unnamed.ToastManager
import unnamed.ToastUtil
import unnamed.UrlUtil

@NBSInstrumented
class VIPCodeExchangeActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before any listener is attached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityExchangeVipCodeBinding
    // 页面类型
    private val pageType = StatisticUtil.StatisticPageType.changecode.toString()

    override fun initFromIntent() {
        super.initFromIntent()
        // The cast is to a non-null type, so starting this activity without a PageStatisticBean
        // under that extra key throws here.
        intentStatisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    /**
     * Reuses the bean from the intent, overwrites its id with pageType and its type with other,
     * keeps the incoming ref, then starts a page statistic for it. Called once from onCreate.
     */
    private fun reportPageStatistic() {
        intentStatisticBean.id = pageType
        intentStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        intentStatisticBean.ref = intentStatisticBean.ref
        PageStatistic.newPageStatistic().addPageStatisticBean(intentStatisticBean).start()
    }

    /**
     * Posts the code as the code parameter to the exchange URL with token parameters added,
     * loading from the network. The caller locks the controls first, and both loadComplete and
     * loadFail unlock them.
     */
    private fun submitExchangeCode(code: String) {
        var url = UrlUtil.addParamsWithToken(Config.VIP_CODE_EXCHANGE)
        val params: MutableMap<String, String> = HashMap()
        params["code"] = code
        val request: DataRequest<String, *, VIPCodeExchangeBean?> =
            DataRequest<String, Any?, VIPCodeExchangeBean?>(
                url,
                object : LoadCallback<VIPCodeExchangeBean?> {
                    override fun loadComplete(context: DataRequest<*, *, VIPCodeExchangeBean?>?) {
                        // The reply can arrive after the user has left, and returning here keeps
                        // the callback away from the views of a finished activity.
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        val bean: VIPCodeExchangeBean? = context?.getResult()
                        // Unlocks the controls locked on submit; a successful exchange locks them
                        // again below.
                        setExchangeControlsEnabled(true)
                        // Sets the button from the field's text, the same rule the text watcher
                        // uses.
                        binding.exchangeButton.isEnabled = !TextUtils.isEmpty(binding.inputVipCode.text)
                        // A null result shows no toast.
                        if (bean != null) {
                            // Only code 200 counts as success. Any other code shows the server's
                            // msg in a toast and leaves the typed code in place so it can be
                            // edited.
                            if (bean.code == 200) {
                                // Clearing the field fires the text watcher, which hides the clear
                                // icon and disables the button, so the button stays off until the
                                // page closes.
                                binding.inputVipCode.setText("")
                                setExchangeControlsEnabled(false)
                                VIPCheckNowManager.instance.requestVipStatus()
                                // If product_name is null, %s prints the text null into the
                                // message.
                                ToastUtil.show(this@VIPCodeExchangeActivity, String.format("兑换成功，已开通%s", bean.data?.product_name))

                                // 3 秒后关闭页面
                                val handler = Handler()
                                handler.postDelayed({ this@VIPCodeExchangeActivity.finish() }, 3000)
                            } else {
                                setExchangeControlsEnabled(true)
                                ToastManager.getInstanceWithContext(this@VIPCodeExchangeActivity).showExitMessage(bean.msg)
                            }
                        }
                    }

                    override fun postExecut(context: DataRequest<*, *, VIPCodeExchangeBean?>?) {

                    }

                    // A failed request shows no message. It only unlocks the controls and sets the
                    // button from the field's text, so the user can submit again.
                    override fun loadFail(context: DataRequest<*, *, VIPCodeExchangeBean?>?) {
                        setExchangeControlsEnabled(true)
                        binding.exchangeButton.isEnabled = !TextUtils.isEmpty(binding.inputVipCode.text)
                    }

                },
                VIPCodeExchangeBean::class.java,
                BeanParsers.vipCodeExchangeParser(),
                false,
                DataRequest.LOAD_NETWORK
            )
        request.setParams(params)
        IfengNewsApp.getNetworkClient().submit(request)
    }

    /**
     * Locks or unlocks the code field and the rule and list links together. Callers set the
     * exchange button separately, because its state also depends on whether the field holds text.
     */
    private fun setExchangeControlsEnabled(enabled: Boolean) {
        binding.inputVipCode.isEnabled = enabled
        binding.vipExchangeInstruction.isClickable = enabled
        binding.vipExchangeViewList.isClickable = enabled
    }

    /**
     * Routes through IntentRouter with an Extension of type vip_rule_instruction and sets the
     * target page's statistic ref to this page's type.
     */
    private fun openRuleInstruction() {
        val extension = Extension()
        extension.type = "vip_rule_instruction"
        extension.pageStatisticBean.ref = pageType
        IntentRouter.startActivity(this, extension)
    }

    /**
     * Uses the same routing as openRuleInstruction, for the vip_code_exchange_list type.
     */
    private fun openExchangeList() {
        val extension = Extension()
        extension.type = "vip_code_exchange_list"
        extension.pageStatisticBean.ref = pageType
        IntentRouter.startActivity(this, extension)
    }

    /**
     * Dispatches on the view id between the NBS enter and exit hooks. An id that is not listed
     * does nothing.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {
            R.id.iv_back_arrow -> finish()
            R.id.tv_vip_exchange_view_list -> openExchangeList()
            R.id.btn_exchange_vip_code -> {
                // Hides the soft keyboard that belongs to the code field.
                KeyboardUtil.setSoftInputVisible(this, binding.inputVipCode, false)
                // Records the changenow action twice: once through ActionStatistic and once as an
                // ActionBean sent to BackendStatistic.
                ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.changenow)
                    .builder()
                    .runStatistics()

                val actionBean = ActionBean()
                actionBean.type = StatisticUtil.StatisticRecordAction.changenow.toString()
                BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, actionBean)
                // Locks the input and button while the request is in flight.
                setExchangeControlsEnabled(false)
                binding.exchangeButton.isEnabled = false
                // Sends the text as typed, without trimming. The button is enabled only while the
                // field is non-empty, so a click cannot send an empty code.
                submitExchangeCode(binding.inputVipCode.text.toString())
            }
            R.id.iv_clear_input -> binding.inputVipCode.setText("")
            R.id.ll_vip_exchange_instruction -> openRuleInstruction()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The night-mode override runs after super.onCreate and before inflation, so the views are
     * built in the forced mode. binding must exist before the listeners are attached. The
     * listeners are set before setExchangeControlsEnabled changes clickability.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // 按需强制使用日间模式
        if (ThemeUtil.shouldForceDayMode() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        binding = ActivityExchangeVipCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.inputVipCode.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Empty text hides the clear icon and disables the button, and any text shows the icon
            // and enables the button.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.clearInput.visibility = View.GONE
                    binding.exchangeButton.isEnabled = false
                } else {
                    binding.clearInput.visibility = View.VISIBLE
                    binding.exchangeButton.isEnabled = true
                }
            }
        })
        // Returning true marks every editor action as handled, so the keyboard's action key does
        // nothing and the code is submitted only through the exchange button.
        binding.inputVipCode.setOnEditorActionListener({
            v, actionId, event ->
            true
        })
        binding.exchangeButton.setOnClickListener(this)
        binding.backArrow.setOnClickListener(this)
        binding.vipExchangeViewList.setOnClickListener(this)
        binding.clearInput.setOnClickListener(this)
        binding.vipExchangeInstruction.setOnClickListener(this)
        // Unlocks the input and links at start, because they are only locked while a request is
        // in flight or after a successful exchange.
        setExchangeControlsEnabled(true)

        reportPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Passes each touch event to the NBS gesture hook before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These lifecycle overrides only bracket the base call with NBS begin and end hooks. onStop
     * reports before calling super.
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
}
