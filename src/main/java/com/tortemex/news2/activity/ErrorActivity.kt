/*
 * Shows a new-version prompt with two actions, update now or go back to the main screen. onCreate
 * inflates the layout, wires both buttons to onClick and reports a page view. Each button first
 * reports its action to both the action statistic and the backend statistic with the same id and
 * type. Update then opens an UpdateDialog unless a download is already under way or the activity
 * has been destroyed, and back starts the main tab activity on its news tab.
 */
package com.tortemex.news2.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.room.R
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.databinding.ActivityErrorBinding
import com.tortemex.news2.upgrade.UpgradeConfig
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import unnamed.UpdateDialog
import unnamed.UpdateDialogListener
import unnamed.ToastManager
import unnamed.ViewUtils

/**
 * 升级提示页面
 */
@NBSInstrumented
class ErrorActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Holds the dialog opened by the latest update tap; each tap that gets past the checks creates
     * a new one.
     */
    private var updateDialog: UpdateDialog? = null
    private lateinit var binding: ActivityErrorBinding

    private fun reportRemindUpdatePage() {
        pageStatisticBean.also {
            it.id = StatisticUtil.SpecialPageId.remind_update.toString()
            it.type = StatisticUtil.StatisticPageType.other.toString()
        }.let {
            PageStatistic.newPageStatistic().addPageStatisticBean(it).start()
        }
    }

    /**
     * Starts the main activity with a tab extra naming the news tab; this activity itself is not
     * finished here.
     */
    private fun goBackToMain() {
        reportUpdateAction(StatisticUtil.StatisticPageType.back_sy.toString())
        Intent(this, IfengTabMainActivity::class.java).also {
            it.putExtra("extra.com.ifeng.news2.tabId", "bottomNavNews")
        }.let {
            startActivity(it)
        }
    }

    /**
     * The tap is reported before the checks, so attempts blocked by an ongoing download are
     * counted too.
     */
    private fun startUpdate() {
        reportUpdateAction(StatisticUtil.StatisticPageType.update_now.toString())
        if (UpgradeConfig.isDownloading) {
            // 更新任务正在进行
            showToast("正在下载")
            return
        }
        // Showing a dialog on a destroyed activity is avoided by returning before the dialog is
        // built.
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }
        updateDialog = UpdateDialog("setting")
        // Only a network error gives feedback, a toast; finishing or cancelling the dialog does
        // nothing here.
        updateDialog!!.show(this, object : UpdateDialogListener {
            override fun onFinish() {
            }

            override fun onNetworkError() {
                ToastManager.getInstanceWithContext(this@ErrorActivity).showNetworkErrorToast()
            }

            override fun onCancel() {
            }
        })
    }

    private fun initViews() {
        // R here is the imported androidx.room.R, so the title's text view is looked up by that
        // class's id.
        binding.topTitle.findViewById<TextView>(R.id.text).let {
            it?.text = "发现新版本"
            it?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        binding.updateButton.setOnClickListener(this)
        binding.goBack.setOnClickListener(this)
    }

    /**
     * Sends the same id and type twice: once through ActionStatistic and once as an ActionBean to
     * the backend.
     */
    private fun reportUpdateAction(type: String) {
        ActionStatistic.newActionStatistic()
            .addId(StatisticUtil.SpecialPageId.remind_update.toString())
            .addType(type)
            .start()
        val actionBean = ActionBean()
        actionBean.also {
            it.type = type
            it.id = StatisticUtil.SpecialPageId.remind_update.toString()
        }.let {
            BackendStatistic.sendObject(BackendStatistic.StatisticType.ACTION, it)
        }
    }

    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view)
        // The button ids are fully qualified because the imported R is not the app's own resource
        // class.
        when (view?.id) {
            com.ifext.newvideo.R.id.mUpdateBtn -> {
                // “立即更新”按钮
                startUpdate()
            }
            com.ifext.newvideo.R.id.mGoBack -> {
                // “返回首页”按钮
                goBackToMain()
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The binding must be set before initViews, which reads its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActivityErrorBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        initViews()
        reportRemindUpdatePage()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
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
