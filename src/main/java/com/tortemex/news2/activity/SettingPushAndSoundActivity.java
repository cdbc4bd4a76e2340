/*
 * Drives the push-notification settings screen. A master switch gates the news, comment-reply,
 * new-fans and system-message switches and night do-not-disturb, and a separate hot-search switch
 * feeds a local broadcast. Switch states live in SharedPrefs, and the three interaction flags are
 * held in one MessagesPushSwitchInfo that is uploaded to the server and cached as a string by the
 * request's postExecut callback. The push service is started or stopped from the stored hot-news
 * flag. Turning the master switch off goes through a reason dialog and then a confirmation dialog
 * whose buttons decide the final state. When system notifications are off, the screen opens the
 * system settings and finishes the pending change in onResume.
 */
package com.tortemex.news2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.MessagesPushSwitchBean;
import com.tortemex.news2.bean.MessagesPushSwitchInfo;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AliveSwitchUtil;
import unnamed.BeanParsers;
import unnamed.CompatUtil;
import unnamed.DataRequest;
import unnamed.DeviceStateUtil;
import unnamed.DeviceUtil2;
import unnamed.DialogBuilder;
import unnamed.DialogUtils;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.HuaweiPushService;
import unnamed.PushController;
import unnamed.PushReporter;
import unnamed.RomUtil;
import unnamed.RequestQueue;
import unnamed.SharedPrefs;
import unnamed.ToastHelper;
import unnamed.UrlUtil;

/**
 * Description: 推送设置界面
 */

@NBSInstrumented
public class SettingPushAndSoundActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = SettingPushAndSoundActivity.class.getSimpleName();

    /** 开启推送所有 */
    public CheckBox openPushAllSwitch;

    /** 新闻推送  */
    public CheckBox pushSwitch;

    /** 互动消息的回复评论 */
    public CheckBox replyCommentSwitch;

    /** 新增粉丝 */
    public CheckBox newFansSwitch;

    /** 系统消息 */
    public CheckBox systemMessageSwitch;

    /** 夜间免打扰 */
    public CheckBox noDisturbSwitch;

    /** 开启推送的提示文字 */
    public TextView pushAllHintText;

    /** 推送信息对象 */
    public MessagesPushSwitchInfo pushSwitchInfo;

    // 推送服务
    public PushReporter pushServiceManager;

    //兴趣推送模块的容器
    public LinearLayout settingItemContainer;
    //兴趣推送的开关
    public List<CheckBox> interestPushCheckBoxes = new ArrayList<>();
    //需要显示的兴趣点
    public List<String> interestNames = new ArrayList<>();
    //是否需要开启推送
    public boolean waitingForSettings = false;

    /**
     * Hot-search notification switch. initViews makes its row visible only when
     * AliveSwitchUtil.isEnabled(), and clicks reach onSearchNewsWordToggled through onClick.
     */
    public CheckBox searchNewsWordSwitch;

    public RelativeLayout searchNewsWordLayout;

    //是否需要开启热搜推送
    public boolean searchNewsWordPending = false;

    //非免打扰时间
    public RelativeLayout nonDisturbanceTimeLayout;

    /**
     * 是否从native推送通知栏跳转
     */
    public boolean fromAliveNotification;

    /**
     * detainDialog is built once in onCreate and reused each time feedback is submitted, while
     * reportDialog is rebuilt on every showReportDialog call.
     */
    public Dialog detainDialog,reportDialog;

    /**
     * Reason boxes of the current reportDialog, replaced each time that dialog is rebuilt.
     * submitText is enabled only while at least one reason is checked.
     */
    public CheckBox reasonCheckBox1,reasonCheckBox2,reasonCheckBox3,reasonCheckBox4;
    public TextView submitText;
    /**
     * Number of reason boxes currently checked, which decides whether submitText is enabled. It
     * can exceed selectedReasons.size(), because a checked box with empty text is counted but not
     * listed.
     */
    public int selectedReasonCount=0;
    public ArrayList<String> selectedReasons=new ArrayList<>();

    /**
     * Lets the anonymous request callbacks log under the same tag as the activity.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Must run after pushSwitchInfo and pushServiceManager exist, because initSwitchStates reaches
     * applyPushSwitches, which writes to pushSwitchInfo and calls togglePushService.
     */
    public final void initViews() {
        searchNewsWordSwitch = (CheckBox) findViewById(R.id.switch_notification_search_news_word);
        searchNewsWordLayout = (RelativeLayout) findViewById(R.id.rlv_notification_search_news_word);
        if (AliveSwitchUtil.isEnabled()) {
            searchNewsWordLayout.setVisibility(View.VISIBLE);
        }
        openPushAllSwitch = (CheckBox) findViewById(R.id.switch_open_push_all);
        pushSwitch = (CheckBox) findViewById(R.id.switch_open_push);
        newFansSwitch = (CheckBox) findViewById(R.id.new_add_fans);
        systemMessageSwitch = (CheckBox) findViewById(R.id.system_message);
        replyCommentSwitch = (CheckBox) findViewById(R.id.receive_comment_replay);
        noDisturbSwitch = (CheckBox) findViewById(R.id.switch_no_disturb);
        pushAllHintText = (TextView) findViewById(R.id.push_all_hint_tv);

        DeviceUtil2.prepareCheckBoxes(pushSwitch, replyCommentSwitch, newFansSwitch, systemMessageSwitch, noDisturbSwitch);
        //兴趣推送的开关
        settingItemContainer = (LinearLayout) findViewById(R.id.setting_item_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each interest name becomes one inflated row whose checkbox is tagged with the name. Rows
        // are inserted at index i + 1, so they follow the container's first child in list order;
        // two names land at positions 1 and 2.
        if (interestNames != null && !interestNames.isEmpty()) {
            for (int i = 0; i < interestNames.size(); i++) {
                View itemView = inflater.inflate(R.layout.setting_item_layout, null);
                ((TextView)itemView.findViewById(R.id.interest_push_txt)).setText(interestNames.get(i));
                CheckBox checkBox=(CheckBox) itemView.findViewById(R.id.interest_push_check);
                checkBox.setTag(interestNames.get(i));
                checkBox.setOnClickListener(this);
                interestPushCheckBoxes.add(checkBox);
                settingItemContainer.addView(itemView, i + 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // Found before initSwitchStates, which sets this row's visibility from the do-not-disturb
        // state.
        nonDisturbanceTimeLayout = (RelativeLayout) findViewById(R.id.non_disturbance_time_rl);
        initSwitchStates();
        clearSwitchDrawables();

        // Without push support these switches are disabled after their states are set;
        // initSwitchStates has already forced the master switch to false in that case.
        if (!CompatUtil.isPushSupported()) {
            openPushAllSwitch.setEnabled(false);
            pushSwitch.setEnabled(false);
            newFansSwitch.setEnabled(false);
            replyCommentSwitch.setEnabled(false);
            searchNewsWordSwitch.setEnabled(false);
        }
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    /**
     * The slide animation is set after super.finish(). onBackPressed routes here, so back
     * navigation uses the same transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Description: 初始化推送、夜间免打扰的开关
     */
    public final void initSwitchStates() {
        // The hot-search switch starts from its stored flag, independent of the master switch.
        boolean isSearchNewWord = SharedPrefs.isNotificationSearchNewWordKey();
        searchNewsWordSwitch.setChecked(isSearchNewWord);
        searchNewsWordSwitch.setOnClickListener(this);

        openPushAllSwitch.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        replyCommentSwitch.setOnClickListener(this);
        newFansSwitch.setOnClickListener(this);
        systemMessageSwitch.setOnClickListener(this);
        noDisturbSwitch.setOnClickListener(this);

        // 设置所有的推送开关状态
        boolean pushAllChecked = CompatUtil.isPushSupported() && SharedPrefs.isPushAllSetting();
        // The master switch is checked before applyPushSwitches runs because
        // restoreCommentFansSysSettings only applies cached values while
        // openPushAllSwitch.isChecked(). Missing push support forces false even when the stored
        // setting is true.
        openPushAllSwitch.setChecked(pushAllChecked);

        // 设置所有推送的关状态
        applyPushSwitches(pushAllChecked, true);

        // 设置夜间免打扰开关和夜间免打扰时段显示
        boolean checked = SharedPrefs.isNonDisturbance();
        // Runs after applyPushSwitches on purpose. When the master switch is off,
        // updateHintAndBackgrounds has already stored do-not-disturb as false through
        // onNoDisturbToggled, so this reads that cleared value and hides the time row.
        noDisturbSwitch.setChecked(checked);
        if (checked) {
            nonDisturbanceTimeLayout.setVisibility(View.VISIBLE);
        } else {
            nonDisturbanceTimeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Description:恢复评论，粉丝，系统设置
     */
    public final void restoreCommentFansSysSettings() {
        // Reads the string that uploadPushSettings caches under the same key. If parsing yields
        // null or the master switch is off, nothing changes, and a parse exception is caught,
        // leaving the values applyPushSwitches set. On success the parsed object replaces
        // pushSwitchInfo, so later uploads start from the cached flags, while the news and
        // do-not-disturb switches come from their own preferences.
        String gson = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "push_setting_comment_fance_sys", "");
        Logger.debug(TAG, "initCommentAndFanceAndSys gson is " + gson);
        Gson gson1 = new Gson();
        MessagesPushSwitchInfo pushSwitchInfo1 = null;
        try {
            pushSwitchInfo1 = gson1.fromJson(gson, MessagesPushSwitchInfo.class);
            if (pushSwitchInfo1 != null && openPushAllSwitch.isChecked()) {
                pushSwitchInfo = pushSwitchInfo1;
                pushSwitch.setChecked(SharedPrefs.isHotNewsPush());
                replyCommentSwitch.setChecked(pushSwitchInfo1.getReply_push_status());
                newFansSwitch.setChecked(pushSwitchInfo1.getFans_push_status());
                systemMessageSwitch.setChecked(pushSwitchInfo1.getSys_push_status());
                noDisturbSwitch.setChecked(SharedPrefs.isNonDisturbance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 清除掉所有check box的Drawable,因为要使用当前页面自定义的check box 背景
     */
    public final void clearSwitchDrawables() {
        searchNewsWordSwitch.setButtonDrawable(new StateListDrawable());
        openPushAllSwitch.setButtonDrawable(new StateListDrawable());
        noDisturbSwitch.setButtonDrawable(new StateListDrawable());
    }

    /**
     * 统一处理点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Clicks on a CheckBox arrive after it has toggled itself, so isChecked() in the branches
        // below is already the new state.
        switch (v.getId()) {
            case R.id.receive_comment_replay://收到评论回复
                updatePushStatus(replyCommentSwitch, 0);
                break;
            case R.id.new_add_fans://新增粉丝
                updatePushStatus(newFansSwitch, 1);
                break;
            case R.id.system_message://系统信息
                updatePushStatus(systemMessageSwitch, 2);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.switch_no_disturb://点击了免打扰
                onNoDisturbToggled();
                break;
            case R.id.switch_open_push_all:
                // 修改所有推送总开关
                CheckBox switchOpen = (CheckBox) v;
                // Turning on succeeds only when system notifications are enabled. Otherwise the
                // box is reverted, the system settings open, and waitingForSettings with
                // searchNewsWordPending false tells onResume to retry the master switch. Turning
                // off is not applied here: the box is re-checked and the reason dialog starts the
                // flow that ends in handleDetainResult.
                if (switchOpen.isChecked()) {//选中状态
                    if (DeviceUtil2.areNotificationsEnabled(IfengNewsApp.requireInstance())) {
                        switchOpen.setChecked(true);
                        applyPushSwitches(true, false);
                    } else {
                        switchOpen.setChecked(false);
                        // 用户手机没有开启通知推送开关，引导用户开启通知设置
                        DeviceStateUtil.openNotificationSettings(this);
                        waitingForSettings = true;
                        searchNewsWordPending = false;
                    }
                } else {//关闭状态
                    switchOpen.setChecked(true);//弹出dialog之前先让开关保持选中
                    showReportDialog();
                    recordClosePushStay();
                }
                break;
            case R.id.switch_open_push: {
                // The news switch only takes effect while the master switch is on. The preference
                // is written before togglePushService because that method reads the stored flag,
                // not the box.
                if (openPushAllSwitch != null && openPushAllSwitch.isChecked()) {
                    SharedPrefs.setHotNewsPush(pushSwitch.isChecked());
                    togglePushService();
                }
            }
            break;
            case R.id.submit_tv://提交
                submitNegativeFeedback();
                break;
            case R.id.switch_notification_search_news_word:
                onSearchNewsWordToggled();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onSearchNewsWordToggled() {
        // Marks the hot-search card as clicked. With system push on, the box's new state is stored
        // and broadcast through applyPushEnabled. Otherwise the box is forced off. If the stored
        // flag was already off, the system settings open and searchNewsWordPending lets onResume
        // turn it on afterwards. If the flag was on, the switch-off is recorded. In both cases the
        // stored flag becomes false and a broadcast is sent.
        SharedPrefs.putBooleanPref(IfengNewsApp.requireInstance(), "notifition_hot_search_card_is_click", Boolean.TRUE);
        // 用户手机是否开启了通知推送开关
        boolean isPushOpen = DeviceStateUtil.isPushEnabled();
        if (isPushOpen) {
            applyPushEnabled(searchNewsWordSwitch.isChecked());
        } else {
            searchNewsWordSwitch.setChecked(false);
            boolean isSettingOpen = SharedPrefs.isNotificationSearchNewWordKey();
            if (!isSettingOpen) {
                // 用户手机没有开启通知推送开关，引导用户开启通知设置
                DeviceStateUtil.openNotificationSettings(this);
                waitingForSettings = true;
                searchNewsWordPending = true;
            } else {
                recordSearchSwitchState(false);
            }
            SharedPrefs.setNotificationSearchNewWordKey(false);
            sendAliveNotificationBroadcast();
        }
    }

    /**
     * Called by the confirmation dialog's buttons: positive keeps push on and leaves the screen,
     * negative turns the master switch off. applyPushSwitches still runs after finish() in the
     * positive case, since finish only schedules the close, and detainDialog is dismissed last.
     */
    public final void handleDetainResult(boolean isOpen) {
        if(isOpen){
            openPushAllSwitch.setChecked(true);
            finish();
        } else {
            openPushAllSwitch.setChecked(false);
        }
        applyPushSwitches(isOpen, false);
        detainDialog.dismiss();
    }

    public final void applyPushEnabled(boolean verifyKeyEnable) {
        // Does nothing unless AliveSwitchUtil.isEnabled(). Otherwise it stores the hot-search
        // flag, records yes or no, and notifies listeners by local broadcast.
        boolean enabled = AliveSwitchUtil.isEnabled();
        if (!enabled) {
            return;
        }
        SharedPrefs.setNotificationSearchNewWordKey(verifyKeyEnable);
        recordSearchSwitchState(verifyKeyEnable);
        sendAliveNotificationBroadcast();
    }

    /**
     * 处理互动消息状态更新状态
     *
     * @param switchOpen 被点击的开关
     * @param rownum 0 评论回复，1 新增粉丝，2 系统消息
     */
    public final void updatePushStatus(CheckBox switchOpen, int rownum) {
        // Ignored while the master switch is off. The clicked box's new state goes into the
        // matching pushSwitchInfo field, and the whole object is uploaded with the box passed
        // along so a failed request can roll it back.
        if (openPushAllSwitch == null || !openPushAllSwitch.isChecked()) {
            return;
        }
        boolean isChecked = switchOpen.isChecked();
        // 评论回复+粉丝数+系统消息
        switch (rownum) {
            case 0:
                // 评论提醒
                pushSwitchInfo.setReply_push_status(isChecked);
                break;
            case 1:
                // 粉丝提醒
                pushSwitchInfo.setFans_push_status(isChecked);
                break;
            case 2:
                // 系统通知
                pushSwitchInfo.setSys_push_status(isChecked);
                break;
            default:
                break;
        }
        uploadPushSettings(pushSwitchInfo, switchOpen);
    }

    public final void uploadPushSettings(MessagesPushSwitchInfo info, final CheckBox checkBox) {
        // The toString() form of the info is both the "json" request parameter and the string
        // cached under push_setting_comment_fance_sys, which restoreCommentFansSysSettings later
        // parses with Gson. It is captured before sending, so the cache holds the state that was
        // requested.
        final String gson = info.toString();
        Logger.debug(TAG, "updateData gson is " + gson);
        Map<String, String> params = new HashMap<>();
        params.put("json", gson);
        final RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
        DataRequest<?, ?, MessagesPushSwitchBean> request = new DataRequest<>(UrlUtil.buildUrl(Config.PUSH_SWITCH_URL), new LoadCallback<MessagesPushSwitchBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, MessagesPushSwitchBean> r) {
                Logger.debug(SettingPushAndSoundActivity.getTag(), "loadComplete ");
            }

            @Override
            public void postExecut(DataRequest<?, ?, MessagesPushSwitchBean> r) {
                Logger.debug(SettingPushAndSoundActivity.getTag(), "postExecut ");
                SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), "push_setting_comment_fance_sys", gson);
            }

            @Override
            public void loadFail(DataRequest<?, ?, MessagesPushSwitchBean> r) {
                Logger.debug(SettingPushAndSoundActivity.getTag(), "loadFail ");
                // On failure a passed checkbox is flipped back and its field re-synced. For
                // example, unchecking new fans sets fans to false; a failed request rechecks the
                // box and sets fans to true again. Bulk uploads from applyPushSwitches pass null,
                // so only the toast appears and the switches keep their new states.
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox == replyCommentSwitch) {
                        info.setReply_push_status(checkBox.isChecked());
                    } else if (checkBox == newFansSwitch) {
                        info.setFans_push_status(checkBox.isChecked());
                    } else if (checkBox == systemMessageSwitch) {
                        info.setSys_push_status(checkBox.isChecked());
                    }
                }
                ToastHelper.showTextIn(SettingPushAndSoundActivity.this, getResources().getString(R.string.network_err));
            }
        }, MessagesPushSwitchBean.class, new BeanParsers.GenericGsonParser<>(MessagesPushSwitchBean.class), DataRequest.LOAD_NETWORK);
        request.setParams(params);
        requestQueue.add(request);
    }

    /**
     * 从系统通知设置返回后，根据设置结果更新开关
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Runs on return from the system settings. searchNewsWordPending picks which switch to
        // retry: hot-search needs DeviceStateUtil.isPushEnabled(), and the master switch needs
        // DeviceUtil2.areNotificationsEnabled(). Both flags are cleared whatever the result, so a
        // user who returns without enabling notifications leaves the switch off, and later resumes
        // do nothing.
        if (this.waitingForSettings) {
            if (DeviceStateUtil.isPushEnabled() && this.searchNewsWordPending) {
                searchNewsWordSwitch.setChecked(true);
                applyPushEnabled(true);
            } else if (DeviceUtil2.areNotificationsEnabled(IfengNewsApp.requireInstance()) && !this.searchNewsWordPending) {
                openPushAllSwitch.setChecked(true);
                applyPushSwitches(true, false);
            }
            this.searchNewsWordPending = false;
            this.waitingForSettings = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 新闻推送、互动消息（回复评论、更新粉丝、系统通知）
     *
     * @param checkboxStatus 是否开启
     * @param isInitEvent 是否为页面初始化
     */
    public final void applyPushSwitches(boolean checkboxStatus, boolean isInitEvent) {
        // Sets the three interaction flags and the four sub-switches to one value. On page init
        // the hot-news preference is not overwritten, and when the value is true,
        // restoreCommentFansSysSettings then replaces the all-true defaults with cached choices.
        // Afterwards the master setting is saved, news push is enabled or disabled, the flags are
        // uploaded without a rollback box, and the service is toggled, so every page open also
        // uploads and toggles.
        pushSwitchInfo.setReply_push_status(checkboxStatus);
        pushSwitchInfo.setFans_push_status(checkboxStatus);
        pushSwitchInfo.setSys_push_status(checkboxStatus);
        //更新新闻推送状态
        if (!isInitEvent) {
            SharedPrefs.setHotNewsPush(checkboxStatus);
        }

        //更新评论回复，新增粉丝，系统消息，新闻推送开关
        pushSwitch.setChecked(checkboxStatus);
        replyCommentSwitch.setChecked(checkboxStatus);
        newFansSwitch.setChecked(checkboxStatus);
        systemMessageSwitch.setChecked(checkboxStatus);

        setSwitchesClickable(checkboxStatus);
        //从本地恢复是否需要推送的数据
        if (checkboxStatus && isInitEvent) {
            restoreCommentFansSysSettings();
        }
        //设置所有推送开关上面的提示信息
        updateHintAndBackgrounds(checkboxStatus);
        //更新开启推送总开关
        SharedPrefs.setPushAllSetting(checkboxStatus);
        setNewsPushEnabled(checkboxStatus);
        //更新后台推送信息
        uploadPushSettings(pushSwitchInfo, null);
        //设置推送服务的开关状态
        togglePushService();
    }

    /**
     * 设置新闻、互动消息及夜间免打扰开关是否可点击
     *
     * @param clickable 是否可点击
     */
    public final void setSwitchesClickable(boolean clickable) {
        // Only the five switches below the master are affected; the master and hot-search switches
        // stay clickable.
        pushSwitch.setClickable(clickable);
        replyCommentSwitch.setClickable(clickable);
        newFansSwitch.setClickable(clickable);
        systemMessageSwitch.setClickable(clickable);
        noDisturbSwitch.setClickable(clickable);
    }

    /**
     * 设置推送开关的提示文字和背景
     *
     * @param pushAlled 推送总开关是否开启
     */
    public final void updateHintAndBackgrounds(boolean pushAlled) {

        if (pushAlled) {
            //显示推送已开启的提示文字
            pushAllHintText.setText(getResources().getString(R.string.has_import_message));
            pushAllHintText.setTextColor(getResources().getColor(R.color.day_757575_night_84848A));
            pushSwitch.setBackgroundResource(R.drawable.setting_check_box);
            replyCommentSwitch.setBackgroundResource(R.drawable.setting_check_box);
            newFansSwitch.setBackgroundResource(R.drawable.setting_check_box);
            systemMessageSwitch.setBackgroundResource(R.drawable.setting_check_box);
            noDisturbSwitch.setBackgroundResource(R.drawable.setting_check_box);
        } else {
            //显示建议开启推送的提示文字
            pushAllHintText.setText(getResources().getString(R.string.has_import_message_advice_open));
            pushAllHintText.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
            //关闭夜间免打扰时段
            noDisturbSwitch.setChecked(false);
            // Turning the master switch off also turns do-not-disturb off. onNoDisturbToggled
            // stores false and hides the time row.
            onNoDisturbToggled();

            pushSwitch.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            replyCommentSwitch.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            newFansSwitch.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            systemMessageSwitch.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            noDisturbSwitch.setBackgroundResource(R.drawable.setting_check_box_unclickable);
        }
    }

    /**
     * 处理夜间免打扰开关点击
     */
    public final void onNoDisturbToggled() {
        // Stores the box state and shows the time row only while it is on. A statistic is recorded
        // only when it is switched on.
        if (!noDisturbSwitch.isChecked()) {
            //修改夜间免打扰
            SharedPrefs.setNonDisturbance(false);
            nonDisturbanceTimeLayout.setVisibility(View.GONE);
        } else {
            SharedPrefs.setNonDisturbance(true);
            nonDisturbanceTimeLayout.setVisibility(View.VISIBLE);
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + StatisticUtil.StatisticPageType.ngr);
        }
    }

    public final void showReportDialog() {
        // Built anew on each call, with the count and reason list reset so earlier selections do
        // not carry over. Reason texts come from Config.pushMessageBean only when it has at least
        // four entries; otherwise the layout's texts stay. The close icon only dismisses, leaving
        // the master switch on because onClick re-checked it. Submit goes through onClick to
        // submitNegativeFeedback.
        DialogBuilder.Builder builder = DialogBuilder.create(this);
        builder.setLayout(R.layout.dialog_push_report);
        builder.setTheme(R.style.shareDialogTheme);
        builder.setGravity(Gravity.BOTTOM);
        builder.setFullWidth();
        builder.setCancelableOutside();
        reportDialog = builder.build();
        reportDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0); // 去掉dialog周围的空隙
        selectedReasonCount = 0;
        selectedReasons.clear();

        //展示dialog
        reasonCheckBox1 = (CheckBox) reportDialog.findViewById(R.id.checkbox1);
        reasonCheckBox2 = (CheckBox) reportDialog.findViewById(R.id.checkbox2);
        reasonCheckBox3 = (CheckBox) reportDialog.findViewById(R.id.checkbox3);
        reasonCheckBox4 = (CheckBox) reportDialog.findViewById(R.id.checkbox4);
        ImageView iv = (ImageView) reportDialog.findViewById(R.id.dialog_close_iv);
        submitText = (TextView) reportDialog.findViewById(R.id.submit_tv);
        reasonCheckBox1.setOnCheckedChangeListener(this);
        reasonCheckBox2.setOnCheckedChangeListener(this);
        reasonCheckBox3.setOnCheckedChangeListener(this);
        reasonCheckBox4.setOnCheckedChangeListener(this);

        List<String> closeReason = null;
        PushMessageBean pushMessageBeans = Config.pushMessageBean;
        if (pushMessageBeans != null) {
            closeReason = pushMessageBeans.getCloseReason();
        }
        if (closeReason != null && closeReason.size() >= 4) {
            reasonCheckBox1.setText(closeReason.get(0));
            reasonCheckBox2.setText(closeReason.get(1));
            reasonCheckBox3.setText(closeReason.get(2));
            reasonCheckBox4.setText(closeReason.get(3));
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if(reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        submitText.setOnClickListener(this);
        DialogUtils.show(reportDialog);
    }

    public final void submitNegativeFeedback() {//上传负反馈原因
        // Proceeds only when submit is enabled, which onCheckedChanged allows only while the count
        // is above zero.
        if (submitText == null || !submitText.isEnabled()) {
            return;
        }
        StringBuilder reasonAll=new StringBuilder();
        StringBuilder reqUrl = new StringBuilder().append(UrlUtil.buildUrl(Config.PUSH_NEGATIVE_URL)).append("&reason=");
        // Reasons are joined with commas and URL-encoded into the reason query parameter; "A" and
        // "B" give "A,B".
        for(int i=0;i<selectedReasons.size();i++) {
            reasonAll.append(selectedReasons.get(i));
            if(i!=selectedReasons.size()-1) {
                reasonAll.append(",");
            }
        }
        reqUrl.append(StringUtil.encodeGetParamsByUTF_8(reasonAll.toString()));
        LoadCallback<String> callback = new LoadCallback<String>() {
            @Override
            public void loadComplete(DataRequest<?, ?, String> request) {
            }

            @Override
            public void postExecut(DataRequest<?, ?, String> request) {
            }

            @Override
            public void loadFail(DataRequest<?, ?, String> request) {
            }
        };
        // The request is not cached and its callbacks are empty, so its outcome does not affect
        // the dialog flow.
        DataRequest<?, ?, String> target = new DataRequest<>(reqUrl.toString(), callback, String.class, BeanParsers.stringParser(), DataRequest.LOAD_NETWORK, false);
        target.setShouldCache(false);
        if(!TextUtils.isEmpty(reasonAll.toString())) {
            // The statistic uses colons instead of commas, so "A,B" is recorded as "A:B".
            String reason=reasonAll.toString().replaceAll(",",":");
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.push_negative).
                    addReason(StringUtil.encodeGetParamsByUTF_8(reason)).start();
        }
        IfengNewsApp.getNetworkClient().add(target);
        if(reportDialog!=null&&reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        // Once the reasons are sent, the confirmation dialog decides through handleDetainResult
        // whether push is turned off.
        DialogUtils.show(detainDialog);
    }

    public final void recordClosePushStay() {
        // Page statistic for the close-push flow, with its ref taken from intentStatisticBean.
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.closepush_stay.toString());
        pageStatisticBean.setRef(intentStatisticBean.getRef());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Keeps the count and the list in step with the boxes. Checking adds one to the count and
        // appends a non-empty label; unchecking subtracts one and removes one matching label.
        // Checking two boxes gives a count of 2, unchecking one leaves 1 and submit stays enabled,
        // and at 0 submit is disabled. Label color marks the selection.
        String checkContent = compoundButton.getText().toString();
        if(isChecked) {//选中
            selectedReasonCount++;
            if(!TextUtils.isEmpty(checkContent)) {
                selectedReasons.add(checkContent);
            }
            compoundButton.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
        } else {
            selectedReasonCount--;
            if(!TextUtils.isEmpty(checkContent)
                    && selectedReasons.contains(checkContent)) {
                selectedReasons.remove(checkContent);
            }
            compoundButton.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
        }

        if(submitText!=null) {
            if (selectedReasonCount>0) {
                submitText.setEnabled(true);
            } else {
                submitText.setEnabled(false);
            }
        }
    }

    public final void recordSearchSwitchState(boolean isOpen) {
        if (isOpen) {
            recordSearchSwitchAction("yes");
        } else {
            recordSearchSwitchAction("no");
        }
    }

    public final void setNewsPushEnabled(boolean pushEnabled) {
        // Called from applyPushSwitches with the master state. It stores the flag, records pushon
        // or pushoff, and enables or disables push through DeviceStateUtil.
        SharedPrefs.putBooleanPref(activity, "新闻推送", pushEnabled);
        String content = "id=新闻推送";
        StatisticUtil.StatisticRecordAction recordAction = pushEnabled ?
                StatisticUtil.StatisticRecordAction.pushon : StatisticUtil.StatisticRecordAction.pushoff;
        StatisticUtil.recordAction(recordAction, content);
        if (pushEnabled) {
            DeviceStateUtil.enablePush();
        } else {
            DeviceStateUtil.disablePush();
        }
    }

    public final void sendAliveNotificationBroadcast() {
        // Sent only when AliveSwitchUtil.isEnabled(). LocalBroadcastManager delivers it only
        // within this app's process.
        boolean isSupported = AliveSwitchUtil.isEnabled();
        if (!isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("alive_notification_action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void recordSearchSwitchAction(String yn) {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.tz_hspot).
                addYn(yn).builder().runStatistics();
    }

    public final void togglePushService() {
        // Decides from the stored hot-news flag, not a parameter, so callers write
        // SharedPrefs.setHotNewsPush first. On page init applyPushSwitches leaves that flag
        // untouched, so the previously stored value decides.
        boolean pushEnabled = SharedPrefs.isHotNewsPush();
        if (pushEnabled) {
            pushServiceManager.start(IfengNewsApp.requireInstance());
        } else {
            pushServiceManager.stop(IfengNewsApp.requireInstance());
        }
        // On a Huawei phone its vendor push follows the same switch.
        if (RomUtil.isHuawei()) {
            PushController huawei = new HuaweiPushService();
            if (pushEnabled) {
                huawei.requestPushToken();
                huawei.enablePushMessages();
            } else {
                huawei.disablePushMessages();
            }
        }
    }

    /**
     * Description:推送设置页打点
     */
    public final void recordPushSettingsVisit() {
        // Used by onCreate only when the is_from_alive_notification extra is true.
        StatisticUtil.recordPageAction(StatisticUtil.ActionId.tz_set.toString(), StatisticUtil.StatisticPageType.acquaint.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The detain dialog is built once here, and its buttons feed handleDetainResult.
        // pushSwitchInfo and pushServiceManager are created before initViews because
        // initialisation already uploads the flags and toggles the push service.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push_and_sound);
        fromAliveNotification = getIntent().getBooleanExtra("is_from_alive_notification", false);
        DialogBuilder.Builder builder = DialogBuilder.create(this);
        builder.setLayout(R.layout.dialog_push_detain);
        builder.setNegativeListener((dialog, which) -> handleDetainResult(false));
        builder.setPositiveListener((dialog, which) -> handleDetainResult(true));
        detainDialog = builder.build();

        pushSwitchInfo = new MessagesPushSwitchInfo();
        pushServiceManager = new PushReporter(DeviceStateUtil.getPushManager());
        initViews();

        if (fromAliveNotification) {
            recordPushSettingsVisit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The NBS calls in this and the other lifecycle, touch and key overrides only report to
        // the instrumentation agent; each override still calls through to super.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
