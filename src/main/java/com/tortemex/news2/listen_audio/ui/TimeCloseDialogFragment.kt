/*
 * Shows a bottom-anchored dialog with four time options and a cancel button, and reports the
 * tapped option to a registered callback. The initial highlight comes from an int read from the
 * arguments in onCreate. It is applied to the option views once onCreateView has looked them up.
 * Tapping an option sends its number through TimeSettingCallback and closes the dialog, while
 * cancel closes it without calling back. The dialog also dismisses itself on any configuration
 * change.
 */
package com.tortemex.news2.listen_audio.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ifext.newvideo.R
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.ScreenUtil

@NBSInstrumented
class TimeCloseDialogFragment: DialogFragment(), View.OnClickListener {

    /**
     * Number whose matching option is highlighted when the view is built; only 0, 900, 1800 and
     * 3600 map to an option view.
     */
    var selectedTime = 0
    /**
     * Stays null unless setTimeSettingCallback is called, and in that case a tap only dismisses
     * the dialog.
     */
    private var timeSettingCallback:TimeSettingCallback?=null

    var noneTimeText:TextView?=null
    var time15Text:TextView?=null
    var time30Text:TextView?=null
    var time60Text:TextView?=null


    companion object {
        /**
         * The bundle is created empty, so the select_time lookup in onCreate finds no key and
         * getInt yields 0, which highlights the none option.
         */
        fun newInstance(): TimeCloseDialogFragment {
            val bundle = Bundle()
            val fragment = TimeCloseDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setTimeSettingCallback(timeSettingCallback:TimeSettingCallback){
        this.timeSettingCallback = timeSettingCallback
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes the dialog on rotation or any other configuration change instead of rebuilding
        // its layout; the state-loss variant avoids an exception if state was already saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null){
            selectedTime = arguments!!.getInt("select_time")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.shareDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This begin call is paired with the end call made just before the root view is returned.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.dialog_time_close, container)

        noneTimeText = rootView.findViewById(R.id.txt_dialog_time_none)
        time15Text = rootView.findViewById(R.id.txt_dialog_time_15)
        time30Text = rootView.findViewById(R.id.txt_dialog_time_30)
        time60Text = rootView.findViewById(R.id.txt_dialog_time_60)

        val cancelText: TextView? = rootView.findViewById(R.id.doalog_time_cancel)

        noneTimeText?.setOnClickListener(this)
        time15Text?.setOnClickListener(this)
        time30Text?.setOnClickListener(this)
        time60Text?.setOnClickListener(this)
        cancelText?.setOnClickListener(this)
        //设置选中
        highlightSelectedTime(selectedTime)

        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }
    //设置选中
    fun highlightSelectedTime(selectedTime: Int){
        // Without a context the fragment is detached, so nothing is changed. A value outside the
        // four cases below also leaves every selection flag as it was.
        if(context == null){
            return
        }
        when(selectedTime){
            0 ->{
                noneTimeText?.isSelected = true
                time15Text?.isSelected = false
                time30Text?.isSelected = false
                time60Text?.isSelected = false
            }
            900 ->{
                noneTimeText?.isSelected = false
                time15Text?.isSelected = true
                time30Text?.isSelected = false
                time60Text?.isSelected = false
            }
            1800 ->{
                noneTimeText?.isSelected = false
                time15Text?.isSelected = false
                time30Text?.isSelected = true
                time60Text?.isSelected = false
            }
            3600 ->{
                noneTimeText?.isSelected = false
                time15Text?.isSelected = false
                time30Text?.isSelected = false
                time60Text?.isSelected = true
            }
        }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        // Window settings are applied here, after the dialog exists, on every resume: the
        // animation style, gravity at the bottom, full screen width and content height.
        val window = dialog!!.window
        val wl = window!!.attributes
        wl.windowAnimations = R.style.CommentDialogAnimation
        wl.gravity = Gravity.BOTTOM
        window.attributes = wl
        window.setLayout(ScreenUtil.getScreenWidth(activity), WindowManager.LayoutParams.WRAP_CONTENT)
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // An instance that is already added is dismissed before it is shown again, so one
            // fragment is not added twice. Any exception from the transaction, such as showing
            // after state is saved, is printed and swallowed.
            if(isAdded){
                dismissAllowingStateLoss()
            }
            super.show(manager, tag)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Stays 0 for the none option and for any view not listed below, so those taps report 0.
        var selectedTimeLongIntern = 0
        var isDismiss = false
        when(v.id){
            // Setting isDismiss here makes the check below skip the callback, so cancelling
            // reports nothing.
            R.id.doalog_time_cancel ->{
                dismiss()
                isDismiss=true
            }
            R.id.txt_dialog_time_15 ->{
                selectedTimeLongIntern = 900
            }
            R.id.txt_dialog_time_30 ->{
                selectedTimeLongIntern = 1800
            }
            R.id.txt_dialog_time_60 ->{
                selectedTimeLongIntern = 3600
            }
        }
        // For example, tapping the 30 view sets 1800 above, and that value goes to onTimeSelected
        // before the dialog closes.
        if(!isDismiss  && selectedTimeLongIntern >= 0){
            timeSettingCallback?.onTimeSelected(selectedTimeLongIntern)
        }
        dismiss()
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Implemented by the host to receive 0, 900, 1800 or 3600 from onClick.
     */
    interface TimeSettingCallback{
        fun onTimeSelected(selectedTime:Int)
    }


    /**
     * This and the remaining overrides add only a tracking call next to the superclass call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }
}
