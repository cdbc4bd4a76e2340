/*
 * Stores app settings and counters in SharedPreferences, mostly in the default preferences of the
 * application. Generic typed get and put methods open the default preferences for a given Context.
 * Nearly every feature accessor calls one of them with IfengNewsApp.requireInstance(), a fixed key
 * and its own default, and every write goes through Editor.apply(). A key must be read with the
 * same type it was written with, or SharedPreferences throws ClassCastException. Two named files
 * are also used: one holding visit times, pruned by clearStaleEntries, and "subscriptionTag",
 * emptied by clearSubscriptionTag; Config.OPEN_NUM_RECORDED links recordOpenNumAfterAgreePrivacy
 * with clearStaleMemory.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;

/**
 * 配置偏好存储
 * 
 *
 */
public class SharedPrefs {

	public static String DELAY_END_OPEN = "delay_end_open";
	public static String NEW_REPORT_ERROR_LOG_OPEN = "new_report_error_log_open";
	public static String LOG_REPORT_CRASH_OPEN = "log_report_crash_open";
	public static String LOG_REPORT_SLOW_REQUEST_TIME = "log_report_slow_request_time";
	public static String LOG_REPORT_SLOW_REQUEST_SAMPLING = "log_report_slow_request_sampling";
	public static String LOG_REPORT_SLOW_REQUEST_UID_LIST = "log_report_slow_request_uid_list";
	public static String DELAY_END_TIME = "delay_end_time";

	/**
	 * 描述 在编辑页面点击屏幕出现提示出现过多少次
	 */
	public static final String SHOW_EDITOR_CLICK_SCREEN = "showEditorClickScreen";
    /**
     * 广告页超时时间
     */
    public static final String FILE_SPLASH_AD_REQUEST_TIMEOUT = "splash_ad_request_timeout";

	/**
	 * Name of a separate preferences file, not a key: it holds one long per user id from
	 * saveLastInSubscriptionTime, plus the entry under LAST_IN_SUBSCRIPTION_TIME.
	 */
	private static final String FILE_LAST_IN_SUBSCRIPTION_TIME = "last_in_subscription_time";

	/**
	 * A key inside that file, written by saveLastInMyTime; clearStaleEntries never removes it,
	 * whatever its age.
	 */
	private static final String LAST_IN_SUBSCRIPTION_TIME = "last_in_my_time";

	/**
	 * Keys in the default preferences for the account strings of the last SMS and password logins;
	 * both getters return "" when none is stored.
	 */
	private static final String LAST_SMS_LOGIN_ACCOUNT = "last_sms_login_account";

	private static final String LAST_PSW_LOGIN_ACCOUNT = "last_psw_login_account";
	public static final String IS_PULL_BOTTOM_TO_BACK = "pull_bottom_to_back";
	public static final String IS_NEED_REFRESH_FOLLOW_CHANNEL_LIST = "is_need_refresh_follow_channel_list";
	public static final String APP_MODE_NIGHT_FOLLOW_SYSTEM = "mode_night_follow_system";
	public static final String IS_SHU_MEI_SDK_OPEN = "is_shu_mei_sdk_open";
	public static final String RED_PACKAGE = "red_package";
	public static final String PAGE_MODE = "pageMode";
	public static final String REQUESTED_LOCATION_PERMISSION = "requested_location_permission";

	public static final String HAS_SHOWN_TRIALFEE_GUIDE = "has_show_trialfee_guide";
	public static final String GROMORE_AAID = "gromore_aaid";
	public static final String GROMORE_AMID = "gromore_amid";
	public static final String GROMORE_ALIST = "gromore_alist";

	public static final String HAS_SHOW_7DAYS_SIGNIN_GUIDE = "has_show_7days_signin_guide";
	public static final String NOTIFICATION_SEARCH_NEW_WROD_KEY = "notification_search_new_wrod_key";

	public static final String APP_VERSION = "app_version";
	public static final String EVENT_VERSION = "event_version";
	public static final String HONOR_PUSH_SDK = "honorPushSdk";

	/**
	 * Private key; setPushPlatformKey stores an int under it in the default preferences.
	 */
	private static final String PUSH_PLATFORM_KEY = "push_platform_key";
	public static final String JIGUANG_ENABLE_SETTING = "jiguang_enable_setting";
	public static final String NON_DISTURBANCE = "non_disturbance";
	public static final String SETTING_REMIND = "setting_remind";

	public static final String TAO_BAO_PARAM_OPEN = "is_tao_bao_param_open";

	private static final String PRIVATE_RECOM = "private_recom";
	private static final String PRIVATE_AD_RECOM = "private_ad_recom";
	private static final String INSTALL_REPORT_ENABLE_SETTING = "install_report_enable_setting";
	public static final String GO_PU_DI_DATA = "go_pu_di_data";

	public static final String NORMAL_ITEM_TEXT_WIDTH = "normal_item_text_width";

	public static final String REWARD_AD_UNIT_ID = "reward_ad_unit_id";

	public static final String HOT_NEWS_PUSH = "hot_news_push";
	public static final String PRELOAD_CACHE_LENGTH = "preload_cache_length";
	public static final String PRELOAD_ENABLE_SETTING = "preload_enable_setting";

	/**
	 * Despite the FILE_ prefix this is a key in the default preferences; 500 is returned until
	 * setSplashAdRequestTimeout stores a value.
	 */
	public static long getSplashAdRequestTimeout(Context context) {
        return getLongPref(context, FILE_SPLASH_AD_REQUEST_TIMEOUT, 500L);
    }
	/**
	 * Overwrites the key read by getSplashAdRequestTimeout, with the caller's Context rather than
	 * the application instance.
	 */
	public static void setSplashAdRequestTimeout(Context context, long time) {
        putLongPref(context, FILE_SPLASH_AD_REQUEST_TIMEOUT, time);
    }
    /**
     * 获取同意隐私协议后的打开次数
     */
    public static int getOpenNumAfterAgreePrivacy() {
        // The literal key must stay the same as the one recordOpenNumAfterAgreePrivacy writes, or
        // the count reads as 0 again.
        return getIntPref(IfengNewsApp.requireInstance(), "open_num_after_agree_privacy", 0);
    }
	public static long getLongPref(Context context, String key, long defaultValue) {
		// getLong throws ClassCastException when the key holds a value of another type, such as an
		// int from putIntPref.
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		return p.getLong(key, defaultValue);
	}

	/**
	 * The splash ad is switched off: no splash ad is asked for at start. Off until stored.
	 */
	public static boolean isSplashAdClosed() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "splash_ad_closed", false);
	}

	/**
	 * Drops the per-user entries of the "last in" file (saveLastInSubscriptionTime) older than 30
	 * days, so the file does not keep every account ever signed in on the device.
	 */
	public static void clearStaleEntries(Context context) {
		// Works on the separate visit-time file only, not on the default preferences.
		SharedPreferences preferences = context.getSharedPreferences(FILE_LAST_IN_SUBSCRIPTION_TIME, Context.MODE_PRIVATE);
		// Uses a long literal because 30 days is 2,592,000,000 ms, more than Integer.MAX_VALUE of
		// 2,147,483,647, which int arithmetic would overflow.
		long oldest = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
		Editor editor = preferences.edit();
		// Removals are only queued on the editor during the loop, so the map from getAll() is not
		// changed while it is iterated.
		for (java.util.Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			// Non-Long values are kept. A uid stored 31 days ago is below oldest and removed,
			// while one stored 29 days ago stays.
			if (!LAST_IN_SUBSCRIPTION_TIME.equals(entry.getKey()) && entry.getValue() instanceof Long
					&& (Long) entry.getValue() < oldest) {
				editor.remove(entry.getKey());
			}
		}
		// All queued removals are committed together by one apply().
		editor.apply();
	}

	/**
	 * The per-run values kept in memory start over: this run's open is counted once more.
	 */
	public static void clearStaleMemory() {
		// After this, the next recordOpenNumAfterAgreePrivacy call counts again, provided
		// CompatUtil.isSupported() holds.
		Config.OPEN_NUM_RECORDED.set(false);
	}

	// The default preferences under the shorter names some pages call them by.
	public static int getInt(Context context, String key, int defaultValue) {
		return getIntPref(context, key, defaultValue);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getStringPref(context, key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		putStringPref(context, key, value);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getLongPref(context, key, defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
		putLongPref(context, key, value);
	}

	/**
	 * putBoolean, save and putValue all store a boolean through putBooleanPref under whatever key
	 * is passed.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		putBooleanPref(context, key, value);
	}

	public static void save(Context context, String key, Boolean value) {
		putBooleanPref(context, key, value);
	}

	/** The hot comment tip of the article page is on unless it was closed. */
	public static boolean isHotCommentTipEnabled() {
		// With nothing stored, isDocHotCommentTipClose() returns true, so this returns false until
		// setDocHotCommentTipClose(false) has been called.
		return !isDocHotCommentTipClose();
	}

	/** How often the app store was offered from a web page (8 once it was answered). */
	public static int getAppStorePromptCount() {
		return getIntPref(IfengNewsApp.requireInstance(), "app_store_prompt_count", 0);
	}

	public static void setAppStorePromptCount(int count) {
		// Overwrites the count read by getAppStorePromptCount; nothing here increments it, so the
		// caller supplies the new number.
		putIntPref(IfengNewsApp.requireInstance(), "app_store_prompt_count", count);
	}

	/** The user's push setting (turned on when a web page had the notifications enabled). */
	public static void setPushEnabled(boolean enabled) {
		// Writes the same "push_all_setting" key that isPushAllSetting reads.
		setPushAllSetting(enabled);
	}

	/** The moments channel must load afresh at its next showing. */
	public static boolean needReloadMoments() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "need_reload_moments", false);
	}

	public static void setNeedReloadMoments(boolean reload) {
		putBooleanPref(IfengNewsApp.requireInstance(), "need_reload_moments", reload);
	}

	/** The number of screens the headline list may scroll for its recommendations; 0 when unset. */
	public static int getScreenCount() {
		return getIntPref(IfengNewsApp.requireInstance(), "screen_count", 0);
	}

	public static boolean isNeedRefreshFollowChannelList(){
		return getBooleanPref(IfengNewsApp.requireInstance(),IS_NEED_REFRESH_FOLLOW_CHANNEL_LIST,false);
	}

	public static void setNeedRefreshFollowChannelList(boolean isNeed){
		putBooleanPref(IfengNewsApp.requireInstance(),IS_NEED_REFRESH_FOLLOW_CHANNEL_LIST,isNeed);
	}

	public static boolean isNonDisturbance() {
		return getBooleanPref(IfengNewsApp.requireInstance(), NON_DISTURBANCE, false);
	}

	public static void setNonDisturbance(boolean isSet) {
		putBooleanPref(IfengNewsApp.requireInstance(), NON_DISTURBANCE, isSet);
	}

	public static String getNormalItemTextWidth() {
		// Returns null rather than "" when nothing is stored.
		return getStringPref(IfengNewsApp.requireInstance(), NORMAL_ITEM_TEXT_WIDTH, null);
	}

	public static void setNormalItemTextWidth(String normalItemTextWidth) {
		putStringPref(IfengNewsApp.requireInstance(), NORMAL_ITEM_TEXT_WIDTH, normalItemTextWidth);
	}

	public static String getAppVersion() {
		// Returns "" when unset, unlike getEventVersion, which returns null.
		return getStringPref(IfengNewsApp.requireInstance(), APP_VERSION, "");
	}

	public static void setAppVersion(String version) {
		putStringPref(IfengNewsApp.requireInstance(), APP_VERSION, version);
	}

	public static long getPreloadCacheLength() {
		// 120000 until setPreloadSettings stores a length.
		return getLongPref(IfengNewsApp.requireInstance(), PRELOAD_CACHE_LENGTH, 120000L);
	}

	public static void setPreloadSettings(boolean isPreloadOpen, long maxAge) {
		// The flag and the length are written by two separate apply() calls, the flag first.
		putBooleanPref(IfengNewsApp.requireInstance(), PRELOAD_ENABLE_SETTING, isPreloadOpen);
		putLongPref(IfengNewsApp.requireInstance(), PRELOAD_CACHE_LENGTH, maxAge);
	}

	public static boolean isPreloadEnabled() {
		// false until setPreloadSettings stores true.
		return getBooleanPref(IfengNewsApp.requireInstance(), PRELOAD_ENABLE_SETTING, false);
	}

	public static void setPrivateAdRecom(boolean privateAdRecom) {
		putBooleanPref(IfengNewsApp.requireInstance(), PRIVATE_AD_RECOM, privateAdRecom);
	}

	public static boolean isPrivateAdRecom() {
		// Defaults to true, and so does isPrivateRecom, so both recommendation flags read as on
		// until false is stored.
		return getBooleanPref(IfengNewsApp.requireInstance(), PRIVATE_AD_RECOM, true);
	}

	public static void setPrivateRecom(boolean privateRecom) {
		putBooleanPref(IfengNewsApp.requireInstance(), PRIVATE_RECOM, privateRecom);
	}

	public static boolean isPrivateRecom() {
		return getBooleanPref(IfengNewsApp.requireInstance(), PRIVATE_RECOM, true);
	}

	public static void setPushAllSetting(boolean isPushSetChecked) {
		putBooleanPref(IfengNewsApp.requireInstance(), "push_all_setting", isPushSetChecked);
	}

	public static boolean isPushAllSetting() {
		// While the key is unset, the result follows DeviceUtil2.isNotificationEnabled at each
		// call; once a value is stored it no longer does.
		return getBooleanPref(IfengNewsApp.requireInstance(), "push_all_setting", DeviceUtil2.isNotificationEnabled(IfengNewsApp.requireInstance()));
	}

	/**
	 * The three push close times and the dialog close count all read back as 0 until first stored.
	 */
	public static void setPushCommentFloatCloseTime(long closeTime) {
		putLongPref(IfengNewsApp.requireInstance(), "push_comment_float_close_time", closeTime);
	}

	public static long getPushCommentFloatCloseTime() {
		return getLongPref(IfengNewsApp.requireInstance(), "push_comment_float_close_time", 0);
	}

	public static void setPushDialogCloseCount(int closeCount) {
		putIntPref(IfengNewsApp.requireInstance(), "push_dialog_close_count", closeCount);
	}

	public static int getPushDialogCloseCount() {
		return getIntPref(IfengNewsApp.requireInstance(), "push_dialog_close_count", 0);
	}

	public static void setPushDialogCloseTime(long closeTime) {
		putLongPref(IfengNewsApp.requireInstance(), "push_dialog_close_time", closeTime);
	}

	public static long getPushDialogCloseTime() {
		return getLongPref(IfengNewsApp.requireInstance(), "push_dialog_close_time", 0);
	}

	public static void setPushFloatCloseTime(long closeTime) {
		putLongPref(IfengNewsApp.requireInstance(), "push_float_close_time", closeTime);
	}

	public static long getPushFloatCloseTime() {
		return getLongPref(IfengNewsApp.requireInstance(), "push_float_close_time", 0);
	}

	public static void setRequestedLocationPermission(boolean requested) {
		putBooleanPref(IfengNewsApp.requireInstance(), REQUESTED_LOCATION_PERMISSION, requested);
	}

	public static String getRewardAdUnitId() {
		// "" when no reward ad unit id is stored.
		return getStringPref(IfengNewsApp.requireInstance(), REWARD_AD_UNIT_ID, "");
	}

	public static void setRewardAdUnitId(String adUnitId) {
		putStringPref(IfengNewsApp.requireInstance(), REWARD_AD_UNIT_ID, adUnitId);
	}

	public static String getSettingRemind() {
		// Returns the whole composite string written by setSettingRemind, or "" when unset.
		return getStringPref(IfengNewsApp.requireInstance(), SETTING_REMIND, "");
	}

	public static void setSettingRemind(String remind) {
		final String deviceId = Config.DEVICE_ID;
		// Stores a composite, not the bare value: with device id "abc" and remind "on" the stored
		// string is "setting_remind:abc:on".
		putStringPref(IfengNewsApp.requireInstance(), SETTING_REMIND, SETTING_REMIND + ":" + deviceId + ":" + remind);
	}

	private static final String SHARE_SUCCESS_COUNT = "share_success_count";

	public static int getShareSuccessCount() {
		return getIntPref(IfengNewsApp.requireInstance(), SHARE_SUCCESS_COUNT, 0);
	}

	public static void setShareSuccessCount(int count) {
		putIntPref(IfengNewsApp.requireInstance(), SHARE_SUCCESS_COUNT, count);
	}

	public static int getShowEditorClickScreen() {
		// 3 when nothing is stored; setShowEditorClickScreen overwrites it with the caller's
		// count.
		return getIntPref(IfengNewsApp.requireInstance(), SHOW_EDITOR_CLICK_SCREEN, 3);
	}

	public static void setHasShown7DaysSigninGuide(boolean isShow) {
		putBooleanPref(IfengNewsApp.requireInstance(), HAS_SHOW_7DAYS_SIGNIN_GUIDE, isShow);
	}

	public static void setShowEditorClickScreen(Context context, int count) {
		putIntPref(context, SHOW_EDITOR_CLICK_SCREEN, count);
	}

	public static String getStringPref(Context context, String key, String defaultValue) {
		// Only this accessor checks for a null context; it then returns the default without
		// touching storage.
		if (context != null) {
			final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
			return p.getString(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static void setHasShownTrialfeeGuide(boolean isShow) {
		putBooleanPref(IfengNewsApp.requireInstance(), HAS_SHOWN_TRIALFEE_GUIDE, isShow);
	}

	public static boolean isTaoBaoParamOpen() {
		// True until setTaoBaoParamOpen(false) stores otherwise; isRedPackage defaults to true in
		// the same way.
		return getBooleanPref(IfengNewsApp.requireInstance(), TAO_BAO_PARAM_OPEN, true);
	}

	public static void setPullBottomToBack(Context context, boolean flag) {
		putBooleanPref(context, IS_PULL_BOTTOM_TO_BACK, flag);
	}

	public static boolean isRedPackage() {
		return getBooleanPref(IfengNewsApp.requireInstance(), RED_PACKAGE, true);
	}

	public static void setRedPackage(boolean isCheck) {
		putBooleanPref(IfengNewsApp.requireInstance(), RED_PACKAGE, isCheck);
	}

	public static boolean isNightFollowSystem() {
		// Only the exact string "follow_system" counts; the unset default "not_follow_system" and
		// any other value give false.
		return TextUtils.equals(SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), APP_MODE_NIGHT_FOLLOW_SYSTEM, "not_follow_system"), "follow_system");
	}

	public static void setShuMeiSdkOpen(boolean open){
		putBooleanPref(IfengNewsApp.requireInstance(),IS_SHU_MEI_SDK_OPEN,open);
	}

	public static boolean isRequestedLocationPermission() {
		return getBooleanPref(IfengNewsApp.requireInstance(), REQUESTED_LOCATION_PERMISSION, false);
	}

	/**
	 * This flag uses the caller's Context rather than the application instance, and reads false
	 * until stored.
	 */
	public static boolean isPullBottomToBack(Context context) {
		return getBooleanPref(context, IS_PULL_BOTTOM_TO_BACK, false);
	}

	/**
	 * 添加string类型偏好
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putStringPref(Context context, String key, String value) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor edit = p.edit();
		edit.putString(key, value);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read right after this sees the new value.
		edit.apply();
	}

	public static void incrementAppOpenNum(Context context) {
		// Reads, adds one and writes back: a stored 4 becomes 5, and an unset count becomes 1.
		int appOpenNum = getAppOpenNum(context);

		if (appOpenNum > Integer.MAX_VALUE) {
			appOpenNum = 0;
		}

		appOpenNum++;
		// Written as an int, so the counter must be read with getAppOpenNum or getIntPref.
		putIntPref(context, "app_open_num", appOpenNum);
	}

	/**
	 * 记录最后进入订阅的时间
	 *
	 * @param context
	 */
	public static void saveLastInSubscriptionTime(Context context, String uid, long time) {
		SharedPreferences mPreferences = context.getSharedPreferences(FILE_LAST_IN_SUBSCRIPTION_TIME, Context.MODE_PRIVATE);
		Editor mEditor = mPreferences.edit();
		// One long per user id, so each account keeps its own time in the same file; a repeated
		// uid replaces that user's earlier time.
		mEditor.putLong(uid, time);
		mEditor.apply();
	}

	/**
	 * 记录用户最后进入我的时间
	 *
	 * @param context
	 */
	public static void saveLastInMyTime(Context context, long time) {
		SharedPreferences mPreferences = context.getSharedPreferences(FILE_LAST_IN_SUBSCRIPTION_TIME, Context.MODE_PRIVATE);
		Editor mEditor = mPreferences.edit();
		mEditor.putLong(LAST_IN_SUBSCRIPTION_TIME, time);
		mEditor.apply();
	}

	/**
	 * 同意隐私协议后统计打开次数
	 */
	public static void recordOpenNumAfterAgreePrivacy() {
		//本次已经统计过则不再统计
		if (!Config.OPEN_NUM_RECORDED.get() && CompatUtil.isSupported()) {
			// Counts once per run: with 2 stored, the first call writes 3 and sets the flag, and
			// later calls do nothing until clearStaleMemory clears it.
			int openNum = getOpenNumAfterAgreePrivacy();
			putIntPref(IfengNewsApp.requireInstance(), "open_num_after_agree_privacy", ++openNum);
			Config.OPEN_NUM_RECORDED.set(true);
		}
	}

	public static void setTaoBaoParamOpen(boolean flag) {
		putBooleanPref(IfengNewsApp.requireInstance(), TAO_BAO_PARAM_OPEN, flag);
	}

	/**
	 * 清空偏好
	 *
	 * @param context
	 */
	public static void clearSubscriptionTag(Context context) {
		// A separate file named "subscriptionTag"; clear() empties all of it, not single keys.
		SharedPreferences mPreferences = context.getSharedPreferences("subscriptionTag", Context.MODE_PRIVATE);
		Editor mEditor = mPreferences.edit();
		mEditor.clear();
		mEditor.apply();
	}

	/**
	 * 储存推送平台
	 *
	 * @param context
	 * @param platformKey
	 */
	public static void setPushPlatformKey(Context context, int platformKey) {
		// Stored as an int; reading it back needs getIntPref.
		putIntPref(context, PUSH_PLATFORM_KEY, platformKey);
	}

	/**
	 * 移除偏好
	 *
	 * @param context
	 * @param key
	 */
	public static void removePref(Context context, String key) {
		// Removes the key from the default preferences only; the named files are not touched.
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor edit = p.edit();
		edit.remove(key);
		edit.apply();
	}

	public static void setNotificationSearchNewWordKey(boolean value){
		putBooleanPref(IfengNewsApp.requireInstance(), NOTIFICATION_SEARCH_NEW_WROD_KEY, value);
	}

	/**
	 * 是否已经展示过7日签到的引导
	 */
	public static boolean hasShown7DaysSigninGuide() {
		// Defaults to true, so the guide counts as already shown until false is stored;
		// hasShownTrialfeeGuide and the four flip card guide flags default to true in the same
		// way.
		return getBooleanPref(IfengNewsApp.requireInstance(), HAS_SHOW_7DAYS_SIGNIN_GUIDE, true);
	}

	public static boolean isNotificationSearchNewWordKey(){
		return getBooleanPref(IfengNewsApp.requireInstance(), NOTIFICATION_SEARCH_NEW_WROD_KEY, false);
	}

	/**
	 * 添加 boolean 类型偏好
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBooleanPref(Context context, String key, Boolean value) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor edit = p.edit();
		// value is unboxed for putBoolean, so a null Boolean throws NullPointerException.
		edit.putBoolean(key, value);
		edit.apply();
	}

	/**
	 * 获取 boolean 类型偏好
	 *
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBooleanPref(
			Context context, String key, boolean defaultValue) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		// Like the other typed getters, this throws ClassCastException if the key holds another
		// type, for example the string that setPageMode writes under PAGE_MODE.
		return p.getBoolean(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getBooleanPref(context, key, defaultValue);
	}

	public static void putValue(Context context, String key, Boolean value) {
		putBooleanPref(context, key, value);
	}

	/**
	 * trialfee 引导是否已经显示
	 */
	public static boolean hasShownTrialfeeGuide() {
		return getBooleanPref(IfengNewsApp.requireInstance(), HAS_SHOWN_TRIALFEE_GUIDE, true);
	}

	public static int getAppOpenNum(Context context) {
		// 0 until incrementAppOpenNum first writes it.
		return getIntPref(context, "app_open_num", 0);
	}

	public static void setPageMode(boolean isNightMode) {
		// Stored as the string "night" or "day", which isNightMode reads back.
		putStringPref(IfengNewsApp.requireInstance(), PAGE_MODE, isNightMode ? "night" : "day");
	}

	/**
	 * 保存用户最后一次密码登录的账号
	 */
	public static void setLastPswLoginAccount(Context context, String account) {
		// Overwrites the previous account; getLastPswLoginAccount returns "" until one is stored.
		putStringPref(context, LAST_PSW_LOGIN_ACCOUNT, account);
	}

	public static void setDocHotCommentTipClose(boolean closed) {
		putBooleanPref(IfengNewsApp.requireInstance(), "doc_hot_comment_tip_close_setting", closed);
	}

	/**
	 * 保存用户最后一次短信登录的账号
	 */
	public static void setLastSmsLoginAccount(Context context, String account) {
		putStringPref(context, LAST_SMS_LOGIN_ACCOUNT, account);
	}

	public static void setEventVersion(String eventVersion) {
		putStringPref(IfengNewsApp.requireInstance(), EVENT_VERSION, eventVersion);
	}

	/**
	 * 昼夜模式设置
	 *
	 * @return 是否是夜间模式
	 */
	public static boolean isNightMode() {
		String pageMode = getStringPref(IfengNewsApp.requireInstance(), PAGE_MODE, "day");
		// Compared without regard to case, so "Night" counts too; the unset default "day", an
		// empty string and any other value mean day mode.
		return !TextUtils.isEmpty(pageMode) && pageMode.equalsIgnoreCase("night");
	}

	public static void setExitDialogShowed(boolean shown) {
		putBooleanPref(IfengNewsApp.requireInstance(), "exit_dialog_showed", shown);
	}

	public static boolean isDocHotCommentTipClose() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "doc_hot_comment_tip_close_setting", true);
	}

	public static void setFlipCardGuideDouble(boolean isDoneTimes) {
		putBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_double", isDoneTimes);
	}

	public static String getEventVersion() {
		return getStringPref(IfengNewsApp.requireInstance(), EVENT_VERSION, null);
	}

	public static void setFlipCardGuideHundred(boolean isDoneTimes) {
		putBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_hundred", isDoneTimes);
	}

	public static boolean isFlipCardGuideDouble() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_double", true);
	}

	public static void setFlipCardGuideSingle(boolean isDoneTimes) {
		putBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_single", isDoneTimes);
	}

	public static boolean isFlipCardGuideHundred() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_hundred", true);
	}

	public static void setFlipCardGuideTen(boolean isDoneTimes) {
		putBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_ten", isDoneTimes);
	}

	public static void putFloatPref(Context context, String key, float value) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor edit = p.edit();
		// Float values must be read back with getFloatPref; getLongPref or getIntPref on the same
		// key throws ClassCastException.
		edit.putFloat(key, value);
		edit.apply();
	}

	public static boolean isFlipCardGuideSingle() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_single", true);
	}

	public static void setNightFollowSystem(boolean open) {
		// Stored as a string, not a boolean, so it must be read with isNightFollowSystem or
		// getStringPref.
		putStringPref(IfengNewsApp.requireInstance(),
				APP_MODE_NIGHT_FOLLOW_SYSTEM,
				open ? "follow_system" : "not_follow_system");
	}

	public static float getFloatPref(Context context, String key, float defaultValue) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		return p.getFloat(key, defaultValue);
	}

	public static boolean isFlipCardGuideTen() {
		return getBooleanPref(IfengNewsApp.requireInstance(), "flip_card_guide_ten", true);
	}

	public static void setGoPuDiData(String data) {
		putStringPref(IfengNewsApp.requireInstance(), GO_PU_DI_DATA, data);
	}

	public static String getGoPuDiData() {
		return getStringPref(IfengNewsApp.requireInstance(), GO_PU_DI_DATA, "");
	}

	public static void setGromoreAaid(boolean isClicked) {
		putBooleanPref(IfengNewsApp.requireInstance(), GROMORE_AAID, isClicked);
	}

	public static boolean isGromoreAaid() {
		// The three GroMore flags default to false until their setters store true.
		return getBooleanPref(IfengNewsApp.requireInstance(), GROMORE_AAID, false);
	}

	public static void setGromoreAlist(boolean isClicked) {
		putBooleanPref(IfengNewsApp.requireInstance(), GROMORE_ALIST, isClicked);
	}

	public static boolean isGromoreAlist() {
		return getBooleanPref(IfengNewsApp.requireInstance(), GROMORE_ALIST, false);
	}

	public static void setGromoreAmid(boolean isClicked) {
		putBooleanPref(IfengNewsApp.requireInstance(), GROMORE_AMID, isClicked);
	}

	public static boolean isGromoreAmid() {
		return getBooleanPref(IfengNewsApp.requireInstance(), GROMORE_AMID, false);
	}

	public static void setHomeInsertAdShowedTime(long startTime) {
		putLongPref(IfengNewsApp.requireInstance(), "home_insert_ad_showed_time", startTime);
	}

	public static String getHonorPushSdk() {
		return getStringPref(IfengNewsApp.requireInstance(), HONOR_PUSH_SDK, "");
	}

	public static void setHonorPushSdk(String honorPushSdk) {
		putStringPref(IfengNewsApp.requireInstance(), HONOR_PUSH_SDK, honorPushSdk);
	}

	public static boolean isHotNewsPush() {
		// Hot news push, Jiguang and the non-disturbance flag default to false, while install
		// reporting defaults to true.
		return getBooleanPref(IfengNewsApp.requireInstance(), HOT_NEWS_PUSH, false);
	}

	public static void setHotNewsPush(boolean isCheck) {
		putBooleanPref(IfengNewsApp.requireInstance(), HOT_NEWS_PUSH, isCheck);
	}

	public static boolean isInstallReportEnabled() {
		return getBooleanPref(IfengNewsApp.requireInstance(), INSTALL_REPORT_ENABLE_SETTING, true);
	}

	public static void setInstallReportEnable(boolean isReported) {
		putBooleanPref(IfengNewsApp.requireInstance(), INSTALL_REPORT_ENABLE_SETTING, isReported);
	}

	/**
	 * context must be non-null here, as in every accessor except getStringPref.
	 */
	public static int getIntPref(@NonNull Context context, String key, int defaultValue) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		return p.getInt(key, defaultValue);
	}

	public static void putIntPref(Context context, String key, int value) {
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor edit = p.edit();
		edit.putInt(key, value);
		// Like every put here, this writes through apply(), which returns nothing, so the caller
		// learns nothing about the disk write.
		edit.apply();
	}

	public static boolean isJiguangEnabled() {
		return getBooleanPref(IfengNewsApp.requireInstance(), JIGUANG_ENABLE_SETTING, false);
	}

	public static void setJiguangEnable(boolean isEnable) {
		putBooleanPref(IfengNewsApp.requireInstance(), JIGUANG_ENABLE_SETTING, isEnable);
	}

	/**
	 * 获取用户最后一次密码登录的账号
	 */
	public static String getLastPswLoginAccount(Context context) {
		return getStringPref(context, LAST_PSW_LOGIN_ACCOUNT, "");
	}

	public static void saveEventSaveTime() {
		// Stores the current wall-clock time in ms since the epoch; getEventSaveTime returns 0
		// while none is stored.
		putLongPref(IfengNewsApp.requireInstance(), "event_save_time", System.currentTimeMillis());
	}

	/**
	 * 获取用户最后一次短信登录的账号
	 */
	public static String getLastSmsLoginAccount(Context context) {
		return getStringPref(context, LAST_SMS_LOGIN_ACCOUNT, "");
	}

	/**
	 * 添加long类型偏好
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putLongPref(Context context, String key, long value) {
		// Backs every long setter here, including the close times, the event save time and the
		// splash timeout.
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor edit = p.edit();
		edit.putLong(key, value);
		edit.apply();
	}

	public static long getEventSaveTime() {
		return getLongPref(IfengNewsApp.requireInstance(), "event_save_time", 0);
	}
}
