/*
 * Shows whether five runtime permissions are granted and the state of two recommendation switches,
 * and lets the user open the system app-details screen, open policy pages, revoke privacy consent
 * or clear personal info. onCreate inflates the binding, fills the views through
 * updatePermissionViews and registers the activity as the click listener for every row, and
 * onClick then dispatches on the view id. Opening settings uses startActivityForResult with
 * settingsRequestCode, so onActivityResult can refresh the permission labels when the user comes
 * back. Switch changes are saved to SharedPrefs and reported through reportSwitchState, and the
 * lifecycle overrides wrap their super calls in instrumentation hooks.
 */
package com.tortemex.news2.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.tortemex.news2.Config
import com.tortemex.news2.databinding.ActivityPrivacyBinding
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity

import unnamed.CompatUtil
import unnamed.DialogFactory
import unnamed.HttpClient
import unnamed.IntentRouter
import unnamed.Logger
import unnamed.SharedPrefs
import unnamed.ToastHelper
import unnamed.ToastManager
import unnamed.UrlUtil
import unnamed.UserDeviceInfoProvider
import unnamed.UserManager

@NBSInstrumented
class PrivacyActivity : BaseFragmentActivity(), View.OnClickListener {

    val tag = "PrivacyActivity"

    /**
     * Assigned in onCreate before updatePermissionViews runs; any method that touches the binding
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPrivacyBinding

    /**
     * Passed to startActivityForResult and compared in onActivityResult, so only a return from the
     * app-details screen refreshes the labels.
     */
    val settingsRequestCode = 100

    /**
     * The global flag is set and the toast shown before the GET is sent, and the response is not
     * examined here, so the toast appears whatever the server does.
     */
    fun clearPersonalInfo() {
        Config.PERSONAL_INFO_CLEARED = "1"
        ToastManager.getInstanceWithContext(this).showStoreToast(R.drawable.clear_toast, R.string.has_clear)
        val clearPersonalInfo = UrlUtil.addCommonParams(Config.CLEAR_PERSONAL_INFO_URL)
        HttpClient.getInstance().get(clearPersonalInfo, "")
    }

    fun hasPermission(permission: String): Boolean {
        return getPageHelper().isPermissionGranted(permission)
    }

    /**
     * The "package:" URI points the system details screen at this app; launching for a result lets
     * onActivityResult pick up permission changes made there.
     */
    fun openAppSettings() {
        val mIntent = Intent()
        mIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        mIntent.data = Uri.parse("package:$packageName")
        startActivityForResult(mIntent, settingsRequestCode)
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * Permission labels come from the live grant state and the switches from stored prefs, so this
     * is safe to call again after returning from settings to resync every view.
     */
    fun updatePermissionViews() {
        val phoneState = hasPermission(Manifest.permission.READ_PHONE_STATE)
        val storage = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        val location = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val camera = hasPermission(Manifest.permission.CAMERA)
        val audio = hasPermission(Manifest.permission.RECORD_AUDIO)

        setPermissionText(binding.txtPhone, phoneState)
        setPermissionText(binding.txtStorage, storage)
        setPermissionText(binding.txtLocation, location)
        setPermissionText(binding.txtCamera, camera)
        setPermissionText(binding.txtAudio, audio)

        binding.rcomSwitch.isChecked = SharedPrefs.isPrivateRecom()
        binding.adrcomSwitch.isChecked = SharedPrefs.isPrivateAdRecom()
    }

    /**
     * key and val are appended directly after the base URL, so any separator must come from
     * Config.PRIVACY_SWITCH_URL; for example isOpen=true with key "clear_recom_switch" yields
     * "...key=clear_recom_switch&val=1" before the common params are added.
     */
    fun reportSwitchState(isOpen: Boolean, key: String) {
        val url = UrlUtil.addCommonParams("${Config.PRIVACY_SWITCH_URL}key=" + key + "&val=" + (if (isOpen) 1 else 0))
        HttpClient.getInstance().get(url, "")
    }

    // A permission that is not granted offers "open", a granted one offers "off".
    fun setPermissionText(textView: TextView, b: Boolean) {
        val text = if (!b) {
            resources.getString(R.string.privacy_open)
        } else {
            resources.getString(R.string.privacy_off)
        }
        textView.text = text
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is only logged; any return carrying this request code triggers a refresh,
        // because the settings screen gives no useful result.
        if (settingsRequestCode == requestCode) {
            Logger.debug(tag, requestCode.toString() + "===" + resultCode)
            updatePermissionViews()
        }
    }

    /**
     * The enter and exit instrumentation calls bracket the whole dispatch; a null view matches no
     * branch and only passes through the hooks.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v?.id) {

            // All five permission rows lead to the same app-details screen, since permission state
            // is changed there rather than in this activity.
            R.id.rl_phone, R.id.rl_location, R.id.rl_storage, R.id.rl_camera, R.id.rl_audio -> openAppSettings()

            R.id.rl_privacy -> IntentRouter.openUrl(this, UrlUtil.addWebParams(Config.PRIVACY_POLICY_URL))

            // The positive button revokes consent, logs out only a logged-in user, and shows a
            // toast saying the change applies on the next launch; the negative button has no
            // listener.
            R.id.rl_clearprivacy -> DialogFactory.createConfirmDialog(
                this,
                true,
                null,
                "确定撤回同意隐私政策授权？",
                "确定",
                "取消",
                { _, _ ->
                    CompatUtil.revokePrivacyAgreement()
                    if (UserManager.getInstance().isLogin()) {
                        UserDeviceInfoProvider.logout(this)
                    }
                    ToastHelper.showTextIn(this, "下次打开客户端生效")
                },
                null
            )

            R.id.clear_personal_info -> clearPersonalInfo()

            // A CompoundButton toggles itself before calling its click listener, so isChecked
            // already holds the new state when this branch reads it.
            R.id.switch_open_priatve_rcom -> {
                // Stores the switch's new state and reports it to the server.
                val checked = binding.rcomSwitch.isChecked
                binding.rcomSwitch.isChecked = checked
                SharedPrefs.setPrivateRecom(checked)
                reportSwitchState(checked, "clear_recom_switch")
            }

            R.id.switch_open_priatve_adrcom -> {
                val checked = binding.adrcomSwitch.isChecked
                binding.adrcomSwitch.isChecked = checked
                SharedPrefs.setPrivateAdRecom(checked)
                reportSwitchState(checked, "clear_ad_switch")
            }

            // v cannot be null here, because a null view would not have matched this id.
            R.id.rl_collect_personal_info_list -> IntentRouter.openUrl(v!!.context, UrlUtil.addWebParams(Config.COLLECT_PERSONAL_INFO_LIST_URL))

            R.id.rl_network_protocol -> IntentRouter.openUrl(v!!.context, UrlUtil.addWebParams(Config.NETWORK_PROTOCOL_URL))

            R.id.rl_third_sdks -> IntentRouter.openUrl(this, UrlUtil.addWebParams(Config.THIRD_SDKS_URL))
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun supportsSwipeDismiss(): Boolean {
        return true
    }

    /**
     * The binding must be inflated before updatePermissionViews and the listener setup, which both
     * dereference it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@PrivacyActivity)
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        updatePermissionViews()

        binding.phoneLayout.setOnClickListener(this@PrivacyActivity)
        binding.storageLayout.setOnClickListener(this@PrivacyActivity)
        binding.locationLayout.setOnClickListener(this@PrivacyActivity)
        binding.cameraLayout.setOnClickListener(this@PrivacyActivity)
        binding.privacyLayout.setOnClickListener(this)
        // The revoke row is made visible and clickable only when revocation is supported;
        // otherwise it keeps its layout visibility and gets no listener.
        if (CompatUtil.canRevokePrivacyAgreement()) {
            binding.clearPrivacyLayout.visibility = View.VISIBLE
            binding.clearPrivacyLayout.setOnClickListener(this)
        }
        binding.audioLayout.setOnClickListener(this)
        binding.clearPersonalInfoLayout.setOnClickListener(this)
        binding.rcomSwitch.setOnClickListener(this)
        binding.adrcomSwitch.setOnClickListener(this)
        binding.thirdSdksLayout.setOnClickListener(this)
        binding.networkProtocolLayout.setOnClickListener(this)
        binding.collectPersonalInfoLayout.setOnClickListener(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * This override and the lifecycle overrides below only add instrumentation hooks around the
     * superclass behaviour.
     */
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
        // Unlike the other lifecycle hooks, the stop hook runs once, before super, with no end
        // call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
