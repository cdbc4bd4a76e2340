/*
 * Shows a non-cancelable dialog pinned to the bottom of the screen, with a bold title, a button
 * label and a list of tasks that each have their own action button. onCreate runs setupWindow
 * first, which inflates the layout, finds the views and builds the adapter, and then bindData,
 * which fills them from item and task. updateItem swaps in new data and rebinds only while the
 * dialog is showing. Clicks on a task button copy that task's identifiers into its ButtonAction
 * before handing it to itemClick, and the close view dismisses the dialog before calling
 * closeIvClick with an empty string.
 */
package com.tortemex.news2.reward_task.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tortemex.news2.reward_task.bean.ButtonAction
import com.tortemex.news2.reward_task.bean.TaskListBean
import com.tortemex.news2.reward_task.bean.WithdrawItem
import com.tortemex.news2.reward_task.bean.WithdrawTaskBean
import com.tortemex.news2.reward_task.debu.CommonAdapter
import com.tortemex.news2.reward_task.util.SpanUtils
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ClickGuard

/**
 * 提现任务弹窗
 */
class WithdrawTaskDialog(
    mActivity: Activity,
    themeResId: Int,
    itemData: WithdrawItem,
    data: WithdrawTaskBean,
    closeIvClick: (String) -> Unit,
    itemClick: (ButtonAction?, position: Int) -> Unit
) : Dialog(mActivity, themeResId) {
    var titleView: TextView? = null
    var taskRecycler: RecyclerView? = null
    var closeView: View? = null
    var okButton: TextView? = null
    var taskAdapter: CommonAdapter<TaskListBean>? = null

    var item = itemData
    var task = data
    /**
     * Kept privately and reached through getItemClickCallback, so the adapter's click listeners
     * always invoke the callback this dialog was built with.
     */
    private var closeCallback = closeIvClick
    private var itemClickCallback = itemClick

    fun dismissSafely() {
        // Any exception thrown by dismiss() is swallowed, so callers can close the dialog without
        // guarding against it themselves.
        try {
            dismiss()
        } catch (e: Exception) {
            //ignore
        }
    }

    fun getItemClickCallback(): (ButtonAction?, Int) -> Unit = itemClickCallback

    fun bindData() {
        val dialog = task
        val first = dialog.component_title?.let {
            // The placeholder is replaced only when the title starts with it, and replace swaps
            // every occurrence; for example "XX.XX ready" with amount_text "5.00" becomes "5.00
            // ready", and a null amount_text just removes the placeholder.
            if (it.startsWith("XX.XX")) {
                it.replace("XX.XX", item.amount_text ?: "")
            } else {
                it
            }
        } ?: ""
        val builder = SpanUtils.with(titleView)
        builder.append(first)
        builder.setBold()
        builder.create()

        okButton?.text = dialog.component_desc ?: ""
        // The listener is set again on each bindData call and replaces the earlier one; ClickGuard
        // is checked first so repeated taps are dropped before dismissing.
        closeView?.setOnClickListener {
            if (ClickGuard.isBlocked()) return@setOnClickListener;
            dismissSafely()
            closeCallback.invoke("")
        }
        // setList replaces the adapter's contents with the new task_list; taskAdapter only exists
        // after setupWindow has run.
        taskAdapter?.setList(dialog.task_list)

    }

    fun setupTaskList() {
        taskRecycler?.also { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
            // no item animations
            rv.itemAnimator = null

            taskAdapter = object :
                CommonAdapter<TaskListBean>(R.layout.reward_withdraw_money_task_item, mutableListOf()) {
                override fun onBindItem(holder: BaseViewHolder, data: TaskListBean, topdp: Int) {
                    //element text
                    val titlev = holder.getView<TextView>(R.id.item_title)
                    val titles = SpanUtils.with(titlev)
                    titles.append(data.title ?: "")
                    titles.setBold()
                    titles.create()

                    val desc_v = holder.getView<TextView>(R.id.item_desc)
                    desc_v.text = data.description ?: ""

                    val button_v = holder.getView<TextView>(R.id.task_item_btn)
                    // Only status 1 gets the disabled background; any other value, including null,
                    // gets the enabled one, and the click listener below is attached either way.
                    if (data.status == 1)
                        button_v.setBackgroundResource(R.drawable.reward_withdraw_task_item_bg_disenable)
                    else
                        button_v.setBackgroundResource(R.drawable.reward_withdraw_task_item_bg_enable)
                    button_v.text = data.button_text

                    button_v.setOnClickListener {
                        if (ClickGuard.isBlocked()) return@setOnClickListener;

                        val action = data.button_action
                        // When button_action is non-null it is changed in place, with null task
                        // fields stored as empty strings; when it is null, the callback simply
                        // receives null.
                        action?.run {
                            task_key = data.task_key ?: ""
                            task_id = data.task_id ?: ""
                            task_name = data.task_name ?: ""
                        }

                        // The third onBindItem argument is passed on as the position argument of
                        // the click callback.
                        getItemClickCallback().invoke(data.button_action, topdp)
                    }
                }

            }

            rv.adapter = taskAdapter
        }
    }

    fun setupWindow() {
        window?.setContentView(R.layout.reward_dialog_withdraw_widget)

        // 设置window属性
        val lp = window?.attributes
        val dm = DisplayMetrics()
        val `object` = context.getSystemService(Context.WINDOW_SERVICE)
        (`object` as WindowManager).defaultDisplay.getMetrics(dm)
        window?.setGravity(Gravity.BOTTOM)
        lp?.width = dm.widthPixels// 宽度
        window?.attributes = lp
        // The views are looked up only after setContentView, and bindData relies on these fields
        // being set.
        titleView = window?.findViewById(R.id.title_tv)
        taskRecycler = window?.findViewById(R.id.task_rv)
        closeView = window?.findViewById(R.id.dialog_close_iv)
        okButton = window?.findViewById(R.id.tv_ok_btn)
        // With both flags false, neither the back key nor a touch outside closes the dialog, so it
        // closes through the close view or dismissSafely.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setupTaskList()
    }

    fun updateItem(dialogBean: WithdrawItem) {
        // item is always replaced, but task changes only when the new item carries a non-null
        // component; isShowing gates the rebind so bindData never runs before onCreate has found
        // the views.
        item = dialogBean

        dialogBean.component?.also {
            task = it
            if (isShowing) bindData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        bindData()
    }

}
