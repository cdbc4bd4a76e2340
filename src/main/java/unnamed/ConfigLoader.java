/*
 * Loads two text files into the app's in-memory settings: channel_config.json seeds the channel
 * database, and config.txt supplies one flat JSON object of service addresses. Each file is read
 * from app-private storage through readInternalOrAssetText, falling back to the APK asset of the
 * same name. loadConfigFile hands the text to parseConfigText, which parses it once and copies
 * string values key by key into static fields of Config, AdConfig, UpgradeConfig and
 * StatisticUtil, handing groups of keys to the parse*Config helpers. Apart from version, which
 * falls back to a fixed default, each copy goes through getJsonString and a check on the returned
 * string, so a missing key leaves the field as it was.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.util.StatisticUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no state of its own and every member is static. Only loadChannelConfig and loadConfigFile
 * are synchronized; both lock ConfigLoader.class, so those two never run at the same time, while
 * the public parse methods take no lock of their own.
 */
public class ConfigLoader {
    /**
     * Tag passed to every Logger call in this class; search the log for this exact value to find
     * its messages.
     */
    public static final String logTag = "l62";

    /**
     * Seeds the channel database from channel_config.json only when the database holds no rows, so
     * the file acts as a first-run default and never overwrites channels already stored.
     */
    public static synchronized void loadChannelConfig(Context context) {
        // A fresh ChannelManager is created only to ask for the row count; the save below goes
        // through ChannelManager2 instead.
        ChannelManager localChannelManager = new ChannelManager();
        long count = localChannelManager.getChannelCount();
        // Any positive count, even a single row, returns early, and only a count of 0 falls
        // through to the load. Editing the private or asset copy of channel_config.json therefore
        // has no effect once the database has been filled.
        if (count > 0L) {
            Logger.debug(logTag, "channel database is not empty. size = " + count);
            return;
        }
        // This timestamp brackets only reading and parsing; the save below is outside the measured
        // span.
        long startTimeMillis = System.currentTimeMillis();
        // Text comes from the private copy when it can be read, otherwise from the asset, and is
        // null when both reads fail.
        String jsonText = readInternalOrAssetText(context, "channel_config.json");
        // Returns null when the text is null, empty or not valid JSON for ChannelOnlineEntity, so
        // entity may be null from here on.
        ChannelOnlineEntity entity = parseChannelConfig(jsonText);
        // The null check keeps a failed parse from throwing a NullPointerException at the setter.
        if (entity != null) {
            // Cleared on the parsed entity before saving, so the file's additional part is not
            // handed on to saveChannels.
            entity.setAdditional(null);
        }
        // Example: a start of 1000 and a finish of 1045 milliseconds logs duration = 45ms.
        Logger.debug(logTag, "read and parse channel config: duration = " + (System.currentTimeMillis() - startTimeMillis) + "ms");
        // Receives whatever parsing produced, including null when reading or parsing failed. It
        // still runs inside the class lock, so a concurrent loadConfigFile waits until this save
        // returns.
        ChannelManager2.saveChannels(entity);
    }

    /**
     * Applies config.txt to the static address fields. Every exception from parsing is caught and
     * logged here, so callers never see a failure; JSON syntax errors and a root that is not an
     * object are raised before any field is written, so such a file leaves every field untouched.
     */
    public static synchronized void loadConfigFile(Context context) {
        // Same lookup order as the channel file: private storage first, then the asset. A null
        // result, when neither can be read, is treated by parseConfigText as nothing to do.
        String configText = readInternalOrAssetText(context, "config.txt");
        try {
            parseConfigText(context, configText);
        } catch (Exception e) {
            // The throwable is handed to Logger along with the message so the stack trace of the
            // parse error is kept.
            Logger.error(logTag, "parse config.txt error, in parseConfigFile", e);
        }
    }

    /**
     * Reads an APK asset whole into a String, returning null when opening or reading throws, for
     * example when no asset has that name.
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            // The buffer length comes from available(), and one read call fills it; bytes beyond
            // that length are not read.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            return new String(bytes);
        } catch (Exception e) {
            // Any failure, including a missing asset, is only printed; control then passes through
            // finally and reaches the null return.
            e.printStackTrace();
        } finally {
            // The stream stays null when open threw, so the check skips close in that case while
            // still closing a stream that opened but failed during read.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception. readInternalOrAssetText passes this null straight
        // to its caller, and parseConfigText returns early for it.
        return null;
    }

    /**
     * Compares dot-separated versions: true if the first differing part of {@code version}
     * is not greater than that of {@code oldVersion}; false if no part differs.
     */
    public static boolean isVersionNotNewer(String version, String oldVersion) {
        // Worked example: 3.12.1 against 3.13.0 matches at 3, differs at 12 versus 13, and returns
        // 12 <= 13, true. 4.0 against 3.9 differs at the first part and returns 4 <= 3, false.
        try {
            // split takes a regular expression, so the dot is escaped; an unescaped dot would
            // match every character, leave an empty array and make the loop run zero times.
            String[] curArray = version.split("\\.");
            String[] oldArray = oldVersion.split("\\.");
            // Only the shorter length is walked: 3.12 against 3.12.5 matches on both shared parts,
            // the loop ends without finding a difference, and the method returns false.
            for (int i = 0; i < curArray.length && i < oldArray.length; i++) {
                // Parts are compared as text first, so equal parts are never parsed. A pair such
                // as 07 and 7 differs as text, then parses to 7 and 7 and returns true.
                if (!curArray[i].equals(oldArray[i])) {
                    // The first differing pair decides the result and later parts are never looked
                    // at. A part that is not an integer, such as beta, makes parseInt throw, which
                    // lands in the catch and yields false.
                    return Integer.parseInt(curArray[i]) <= Integer.parseInt(oldArray[i]);
                }
            }
        } catch (Exception e) {
            // Also catches a null argument, whose split call throws NullPointerException.
            e.printStackTrace();
        }
        // False covers every case without a decision: all shared parts equal, a part that is not
        // an integer, and a null input.
        return false;
    }

    /**
     * Returns the string form of one top-level member, or null when none can be had; every lookup
     * in the parse methods of this class goes through here and relies on it not throwing.
     */
    public static String getJsonString(JsonObject configJsonObj, String key) {
        try {
            // A missing key makes get return null and the chained call throw NullPointerException;
            // a JSON null or a nested object throws from getAsString. A number or boolean comes
            // back as text, so {"detail": 5} yields "5".
            return configJsonObj.get(key).getAsString();
        } catch (Exception e) {
            // Each absent key prints a stack trace, so a config.txt that leaves out many keys
            // fills the log with one trace per omitted key.
            e.printStackTrace();
        }
        // Reached only after a caught exception; callers read null the same way as an empty value
        // and skip the assignment.
        return null;
    }

    /**
     * Copies the reward-related keys from the same top-level object into Config. It runs last in
     * parseConfigText, and each key is read and applied on its own, so an absent or unreadable key
     * does not stop the ones after it.
     */
    public static void parseRewardConfig(JsonObject configJsonObj) {
        String rewardAdConfig = getJsonString(configJsonObj, "redpack_ad_config");
        // TextUtils.isEmpty is true for both null and an empty string, so an absent key and a
        // value of "" both leave REWARD_AD_CONFIG at its prior value.
        if (!TextUtils.isEmpty(rewardAdConfig)) {
            Config.REWARD_AD_CONFIG = rewardAdConfig;
        }
        String rewardTaskEntranceConfig = getJsonString(configJsonObj, "reward_task_entrance_config");
        // From here through reward_motivation_preload_switch the check is EmptyUtils.isNotEmpty
        // rather than TextUtils.isEmpty; the later group switches back to TextUtils.isEmpty.
        if (EmptyUtils.isNotEmpty(rewardTaskEntranceConfig)) {
            Config.REWARD_TASK_ENTRANCE_CONFIG = rewardTaskEntranceConfig;
        }
        String rewardTaskHome = getJsonString(configJsonObj, "reward_task_home");
        if (EmptyUtils.isNotEmpty(rewardTaskHome)) {
            Config.REWARD_TASK_HOME = rewardTaskHome;
        }
        String rewardTaskRule = getJsonString(configJsonObj, "reward_task_rule");
        if (EmptyUtils.isNotEmpty(rewardTaskRule)) {
            Config.REWARD_TASK_RULE = rewardTaskRule;
        }
        String rewardGetUserTaskInfo = getJsonString(configJsonObj, "reward_get_user_task_info");
        if (EmptyUtils.isNotEmpty(rewardGetUserTaskInfo)) {
            Config.REWARD_GET_USER_TASK_INFO = rewardGetUserTaskInfo;
        }
        String rewardTenRedPacketsList = getJsonString(configJsonObj, "reward_ten_red_packets_list");
        if (EmptyUtils.isNotEmpty(rewardTenRedPacketsList)) {
            Config.REWARD_TEN_RED_PACKETS_LIST = rewardTenRedPacketsList;
        }
        String rewardWithdrawHome = getJsonString(configJsonObj, "reward_withdraw_home");
        if (EmptyUtils.isNotEmpty(rewardWithdrawHome)) {
            Config.REWARD_WITHDRAW_HOME = rewardWithdrawHome;
        }
        String rewardWithdrawHistory = getJsonString(configJsonObj, "reward_withdraw_history");
        if (EmptyUtils.isNotEmpty(rewardWithdrawHistory)) {
            Config.REWARD_WITHDRAW_HISTORY = rewardWithdrawHistory;
        }
        String rewardWithdraw = getJsonString(configJsonObj, "reward_withdraw");
        if (EmptyUtils.isNotEmpty(rewardWithdraw)) {
            Config.REWARD_WITHDRAW = rewardWithdraw;
        }
        String rewardMemberSigned = getJsonString(configJsonObj, "reward_member_signed");
        if (EmptyUtils.isNotEmpty(rewardMemberSigned)) {
            Config.REWARD_MEMBER_SIGNED = rewardMemberSigned;
        }
        String rewardMemberAgainSigned = getJsonString(configJsonObj, "reward_member_again_signed");
        if (EmptyUtils.isNotEmpty(rewardMemberAgainSigned)) {
            Config.REWARD_MEMBER_AGAIN_SIGNED = rewardMemberAgainSigned;
        }
        String rewardUpdate = getJsonString(configJsonObj, "reward_update");
        if (EmptyUtils.isNotEmpty(rewardUpdate)) {
            Config.REWARD_UPDATE = rewardUpdate;
        }
        String rewardCollect = getJsonString(configJsonObj, "reward_collect");
        if (EmptyUtils.isNotEmpty(rewardCollect)) {
            Config.REWARD_COLLECT = rewardCollect;
        }
        String rewardMotivation = getJsonString(configJsonObj, "reward_motivation");
        if (EmptyUtils.isNotEmpty(rewardMotivation)) {
            Config.REWARD_MOTIVATION = rewardMotivation;
        }
        String rewardReadingTimerLayer = getJsonString(configJsonObj, "reward_reading_timer_layer");
        if (EmptyUtils.isNotEmpty(rewardReadingTimerLayer)) {
            Config.REWARD_READING_TIMER_LAYER = rewardReadingTimerLayer;
        }
        // Key and field names follow different patterns in this method, as here where
        // special_third_ad_expose fills specialThirdAdExposeUrl; trace a key to its field by the
        // assignment rather than by the name.
        String specialThirdAdExpose = getJsonString(configJsonObj, "special_third_ad_expose");
        if (EmptyUtils.isNotEmpty(specialThirdAdExpose)) {
            Config.specialThirdAdExposeUrl = specialThirdAdExpose;
        }
        String specialThirdAdClick = getJsonString(configJsonObj, "special_third_ad_click");
        if (EmptyUtils.isNotEmpty(specialThirdAdClick)) {
            Config.specialThirdAdClickUrl = specialThirdAdClick;
        }
        String rewardGoldInfo = getJsonString(configJsonObj, "reward_gold_info");
        if (EmptyUtils.isNotEmpty(rewardGoldInfo)) {
            Config.rewardGoldInfoUrl = rewardGoldInfo;
        }
        String rewardShareIncomePrompt = getJsonString(configJsonObj, "reward_share_income_prompt");
        if (EmptyUtils.isNotEmpty(rewardShareIncomePrompt)) {
            Config.REWARD_SHARE_INCOME_PROMPT = rewardShareIncomePrompt;
        }
        String rewardShareComponents = getJsonString(configJsonObj, "reward_share_components");
        if (EmptyUtils.isNotEmpty(rewardShareComponents)) {
            Config.rewardShareComponentsUrl = rewardShareComponents;
        }
        String rewardShareReport = getJsonString(configJsonObj, "reward_share_report");
        if (EmptyUtils.isNotEmpty(rewardShareReport)) {
            Config.rewardShareReportUrl = rewardShareReport;
        }
        // reward_share_record fills SHARE_RECORD_URL, a field without the REWARD prefix, so code
        // reading that field receives a value from this reward group.
        String rewardShareRecord = getJsonString(configJsonObj, "reward_share_record");
        if (EmptyUtils.isNotEmpty(rewardShareRecord)) {
            Config.SHARE_RECORD_URL = rewardShareRecord;
        }
        String rewardCountdownBox = getJsonString(configJsonObj, "reward_countdown_box");
        if (EmptyUtils.isNotEmpty(rewardCountdownBox)) {
            Config.REWARD_COUNTDOWN_BOX = rewardCountdownBox;
        }
        String rewardNavigatorTasks = getJsonString(configJsonObj, "reward_navigator_tasks");
        if (EmptyUtils.isNotEmpty(rewardNavigatorTasks)) {
            Config.REWARD_NAVIGATOR_TASKS = rewardNavigatorTasks;
        }
        String rewardOnlyShowLayer = getJsonString(configJsonObj, "reward_only_show_layer");
        if (EmptyUtils.isNotEmpty(rewardOnlyShowLayer)) {
            Config.REWARD_ONLY_SHOW_LAYER = rewardOnlyShowLayer;
        }
        // The local variable name does not follow the key; reward_share_doc is what is looked up,
        // and its value goes to rewardShareDocUrl.
        String rewardDocTitle = getJsonString(configJsonObj, "reward_share_doc");
        if (EmptyUtils.isNotEmpty(rewardDocTitle)) {
            Config.rewardShareDocUrl = rewardDocTitle;
        }
        String rewardDoubleUrl = getJsonString(configJsonObj, "reward_read_double");
        if (EmptyUtils.isNotEmpty(rewardDoubleUrl)) {
            Config.REWARD_READ_DOUBLE = rewardDoubleUrl;
        }
        // The address the reward video preload switch is asked from (RewardTaskDAO).
        String rewardRequestLimitControl = getJsonString(configJsonObj, "reward_motivation_preload_switch");
        if (EmptyUtils.isNotEmpty(rewardRequestLimitControl)) {
            Config.REWARD_VIDEO_AD_PRELOAD_SWITCH = rewardRequestLimitControl;
        }

        //** 普迪广告
        String reward_pudi_ad = getJsonString(configJsonObj, "reward_pudi_ad");
        // From here on the check is TextUtils.isEmpty, which treats a missing key and an empty
        // value alike.
        if (!TextUtils.isEmpty(reward_pudi_ad)) {
            Config.REWARD_PUDI_AD = reward_pudi_ad;
        }

        //** 推啊广告
        String reward_tuia_ad = getJsonString(configJsonObj, "reward_tuia_ad");
        if (!TextUtils.isEmpty(reward_tuia_ad)) {
            Config.REWARD_TUIA_AD = reward_tuia_ad;
        }
        //** 限时福利
        String rewardLimitedBenefits = getJsonString(configJsonObj, "reward_limited_benefits");
        if (!TextUtils.isEmpty(rewardLimitedBenefits)) {
            // The key says limited while the field says FIXED; the same pairing holds below for
            // the lucky draw, transfer, report and show keys.
            Config.REWARD_FIXED_TASK = rewardLimitedBenefits;
        }
        //** 限时抽奖
        String rewardLimitedLuckyDraw = getJsonString(configJsonObj, "reward_limited_lucky_draw");
        if (!TextUtils.isEmpty(rewardLimitedLuckyDraw)) {
            Config.REWARD_FIXED_LUCKY_DRAW = rewardLimitedLuckyDraw;
        }
        String rewardLimitedTransfer = getJsonString(configJsonObj, "reward_limited_transfer");
        if (!TextUtils.isEmpty(rewardLimitedTransfer)) {
            Config.REWARD_FIXED_TRANSFER = rewardLimitedTransfer;
        }
        //** 限时专享 - 上报
        String rewardLimitedReport = getJsonString(configJsonObj, "reward_limited_report");
        if (!TextUtils.isEmpty(rewardLimitedReport)) {
            Config.REWARD_FIXED_TASK_REPORT = rewardLimitedReport;
        }
        // reward_mini_layer and reward_mini_report fill REWARD_MINI_PROGRAM_LAYER and
        // REWARD_MINI_TASK_REPORT, whose names spell out more than their keys.
        String rewardMiniLayer = getJsonString(configJsonObj, "reward_mini_layer");
        if (!TextUtils.isEmpty(rewardMiniLayer)) {
            Config.REWARD_MINI_PROGRAM_LAYER = rewardMiniLayer;
        }
        String rewardMiniReport = getJsonString(configJsonObj, "reward_mini_report");
        if (!TextUtils.isEmpty(rewardMiniReport)) {
            Config.REWARD_MINI_TASK_REPORT = rewardMiniReport;
        }
        // 限时专享 - 展示
        String rewardLimitedShow = getJsonString(configJsonObj, "reward_limited_show");
        if (!TextUtils.isEmpty(rewardLimitedShow)) {
            Config.REWARD_FIXED_TASK_SHOW = rewardLimitedShow;
        }
        // 翻牌 - 信息
        String rewardFlipCardInfo = getJsonString(configJsonObj, "reward_flip_card_info");
        if (!TextUtils.isEmpty(rewardFlipCardInfo)) {
            Config.rewardFlipCardInfoUrl = rewardFlipCardInfo;
        }
        // 翻牌 - 点击
        String rewardFlipCardClick = getJsonString(configJsonObj, "reward_flip_card_click");
        if (!TextUtils.isEmpty(rewardFlipCardClick)) {
            Config.REWARD_FLIP_CARD_CLICK = rewardFlipCardClick;
        }
        // 翻牌 - 下一步
        String rewardFlipCardNextStep = getJsonString(configJsonObj, "reward_flip_card_next_step");
        if (!TextUtils.isEmpty(rewardFlipCardNextStep)) {
            Config.REWARD_FLIP_CARD_NEXT_STEP = rewardFlipCardNextStep;
        }
        //** 轻松赚上报
        String rewardEasyEarnReport = getJsonString(configJsonObj, "reward_easy_earn_report");
        if (!TextUtils.isEmpty(rewardEasyEarnReport)) {
            Config.REWARD_EASY_EARN_REPORT = rewardEasyEarnReport;
        }
        // reward_simple_earn_report is a key of its own, separate from reward_easy_earn_report
        // above, with its own field; a file may carry both and neither overrides the other.
        String rewardSimpleEarnReport = getJsonString(configJsonObj, "reward_simple_earn_report");
        if (!TextUtils.isEmpty(rewardSimpleEarnReport)) {
            Config.REWARD_SIMPLE_EARN_REPORT = rewardSimpleEarnReport;
        }

        String rewardSimpleEarnPageInfo = getJsonString(configJsonObj, "reward_simple_earn_page_info");
        if (!TextUtils.isEmpty(rewardSimpleEarnPageInfo)) {
            Config.REWARD_SIMPLE_EARN_PAGE_INFO = rewardSimpleEarnPageInfo;
        }

        String rewardCommonInfo = getJsonString(configJsonObj, "reward_common_info");
        if (!TextUtils.isEmpty(rewardCommonInfo)) {
            Config.REWARD_COMMON_INFO = rewardCommonInfo;
        }
        //** 打开推送
        String rewardOpenPushNotification = getJsonString(configJsonObj, "reward_open_push_notification");
        if (!TextUtils.isEmpty(rewardOpenPushNotification)) {
            Config.REWARD_OPEN_PUSH_NOTIFICATION = rewardOpenPushNotification;
        }
        //** 退出行为拦截
        String rewardExitInterception = getJsonString(configJsonObj, "reward_exit_interception");
        if (!TextUtils.isEmpty(rewardExitInterception)) {
            Config.REWARD_EXIT_INTERCEPTION = rewardExitInterception;
        }
        //** 退出行为拦截的上报
        String rewardExitInterceptionReport = getJsonString(configJsonObj, "reward_exit_interception_report");
        if (!TextUtils.isEmpty(rewardExitInterceptionReport)) {
            // Unlike the capitalized fields around it, this key fills the camel-case
            // rewardExitInterceptionReportUrl.
            Config.rewardExitInterceptionReportUrl = rewardExitInterceptionReport;
        }

        String rewardCreativeConfig = getJsonString(configJsonObj, "reward_creative_config");
        if (!TextUtils.isEmpty(rewardCreativeConfig)) {
            Config.REWARD_CREATIVE_CONFIG = rewardCreativeConfig;
        }

        // The last reward key; a new key appended after it still runs after every other key in
        // config.txt, because this method is called at the end of parseConfigText.
        String rewardCreativeInfo = getJsonString(configJsonObj, "reward_creative_info");
        if (!TextUtils.isEmpty(rewardCreativeInfo)) {
            Config.rewardCreativeInfoUrl = rewardCreativeInfo;
        }
    }

    /**
     * Copies the four backend statistic addresses into Config. One local is reused for every key;
     * each value is assigned before the next lookup replaces it.
     */
    public static void parseBackendStatisticConfig(JsonObject configJsonObj) {
        String url = getJsonString(configJsonObj, "backend_statistic_report_base_info_url");
        if (!TextUtils.isEmpty(url)) {
            Config.backendStatisticReportBaseInfoUrl = url;
        }
        url = getJsonString(configJsonObj, "backend_statistic_report_page_info_url");
        if (!TextUtils.isEmpty(url)) {
            Config.backendStatisticReportPageInfoUrl = url;
        }
        url = getJsonString(configJsonObj, "backend_statistic_report_client_info_url");
        if (!TextUtils.isEmpty(url)) {
            Config.backendStatisticReportClientInfoUrl = url;
        }
        url = getJsonString(configJsonObj, "backend_statistic_report_sta_info_url");
        if (!TextUtils.isEmpty(url)) {
            Config.backendStatisticReportStaInfoUrl = url;
        }
    }

    /**
     * The first nine keys go to AdConfig, while the last three (private_permiss_url,
     * private_thrid_sdk_url and collect_personal_info_list_url) go to Config. It is called right
     * after the version is set and before every other key.
     */
    public static void parseAdConfig(JsonObject configJsonObj) {
        String url = getJsonString(configJsonObj, "splash_ad_cover_story_url");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.splashAdCoverStoryUrl = url;
        }
        url = getJsonString(configJsonObj, "splash_ad_pre_download_url");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.splashAdPreDownloadUrl = url;
        }
        url = getJsonString(configJsonObj, "client_adv_url");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.clientAdvUrl = url;
        }
        url = getJsonString(configJsonObj, "send_device_info_to_ad_url");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.sendDeviceInfoToAdUrl = url;
        }
        // ad_video_patch_config, ad_pause and the rest are copied through the same local named
        // url; the code treats every value as an opaque string whatever it holds.
        url = getJsonString(configJsonObj, "ad_video_patch_config");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.adVideoPatchConfig = url;
        }
        url = getJsonString(configJsonObj, "ad_video_pre_and_after");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.adVideoPreAndAfter = url;
        }
        url = getJsonString(configJsonObj, "advert_zip_reload_url");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.advertZipReloadUrl = url;
        }
        url = getJsonString(configJsonObj, "ad_pause");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.adPause = url;
        }
        url = getJsonString(configJsonObj, "ad_video_foot");
        if (!TextUtils.isEmpty(url)) {
            AdConfig.adVideoFoot = url;
        }
        // From here the target switches from AdConfig to Config, so these three values are read
        // from Config even though they are parsed in this method.
        url = getJsonString(configJsonObj, "private_permiss_url");
        if (!TextUtils.isEmpty(url)) {
            Config.privatePermissUrl = url;
        }
        url = getJsonString(configJsonObj, "private_thrid_sdk_url");
        if (!TextUtils.isEmpty(url)) {
            Config.THIRD_SDK_LIST_URL = url;
        }
        url = getJsonString(configJsonObj, "collect_personal_info_list_url");
        if (!TextUtils.isEmpty(url)) {
            Config.COLLECT_PERSONAL_INFO_LIST_URL = url;
        }
    }

    /**
     * Copies the four anti-addiction addresses; parseConfigText calls it between the main list and
     * parseFreeflowConfig.
     */
    public static void parseAntiAddictionConfig(JsonObject configJsonObj) {
        String value = getJsonString(configJsonObj, "anti_addiction_unbind_account");
        if (!TextUtils.isEmpty(value)) {
            Config.ANTI_ADDICTION_UNBIND_URL = value;
        }
        value = getJsonString(configJsonObj, "anti_addiction_change_pwd");
        if (!TextUtils.isEmpty(value)) {
            Config.ANTI_ADDICTION_CHANGE_PWD_URL = value;
        }
        value = getJsonString(configJsonObj, "anti_addiction_check_account");
        if (!TextUtils.isEmpty(value)) {
            Config.ANTI_ADDICTION_CHECK_URL = value;
        }
        value = getJsonString(configJsonObj, "anti_addiction_bind_account");
        if (!TextUtils.isEmpty(value)) {
            Config.ANTI_ADDICTION_BIND_URL = value;
        }
    }

    /**
     * Copies the two freeflow addresses into Config, each kept at its prior value when its key is
     * missing or empty.
     */
    public static void parseFreeflowConfig(JsonObject configJsonObj) {
        String value = getJsonString(configJsonObj, "freeflow_unikey_url");
        if (!TextUtils.isEmpty(value)) {
            Config.freeflowUnikeyUrl = value;
        }
        value = getJsonString(configJsonObj, "freeflow_user_order_info_url");
        if (!TextUtils.isEmpty(value)) {
            Config.freeflowUserOrderInfoUrl = value;
        }
    }

    /**
     * Turns channel_config.json text into a ChannelOnlineEntity, returning null for null or empty
     * text and for any parse failure.
     */
    public static ChannelOnlineEntity parseChannelConfig(String jsonText) {
        ChannelOnlineEntity channelOnlineEntity = null;
        try {
            // A new Gson is built for each call, with primitive int fields read through
            // IntTypeAdapter instead of Gson's built-in handling; boxed Integer fields are not
            // covered by this registration.
            Gson g = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).create();
            // Gson returns null rather than throwing when given null or empty text, which is how a
            // missing file ends as a null entity.
            channelOnlineEntity = g.fromJson(jsonText, ChannelOnlineEntity.class);
        } catch (Exception e) {
            // Syntax and type errors are logged with the throwable, and the method falls through
            // to return the still-null entity.
            Logger.error(logTag, "parse channel_config.json error, in parseChannelConfig", e);
        }
        return channelOnlineEntity;
    }

    /**
     * Parses config.txt text and copies its values. Null or empty text returns quietly; a syntax
     * error or a root that is not a JSON object throws to the caller before any field is written.
     * After that, version is set, then parseAdConfig runs, then the long list of single keys with
     * three helper groups in the middle, and parseRewardConfig last.
     */
    public static void parseConfigText(Context context, String configText) throws Exception {
        // Covers the null returned when neither the private file nor the asset could be read, and
        // a private file that exists but is empty.
        if (TextUtils.isEmpty(configText)) {
            return;
        }
        // The parsed tree is only read from here on, never changed, and it is dropped when the
        // method returns.
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException for a root such as an array or a bare
        // string, so config.txt must be one JSON object whose keys are the names looked up below.
        JsonObject configJsonObj = jsonParser.parse(configText).getAsJsonObject();
        if (configJsonObj == null) {
            return;
        }
        // version is the only key here that does not keep the prior value when missing.
        String remoteVersion = getJsonString(configJsonObj, "version");
        // An absent or empty version is replaced by the fixed default string, so
        // Config.configVersion is reassigned on every call, even when the file leaves the key out.
        Config.configVersion = TextUtils.isEmpty(remoteVersion) ? "7.35.2" : remoteVersion;
        // Ad and privacy addresses are applied before all other keys; none of them depends on a
        // value set later in this method.
        parseAdConfig(configJsonObj);

        // upgrade and the two statics keys fill UpgradeConfig and StatisticUtil rather than
        // Config; every key after them goes to Config.
        String remoteConfig = getJsonString(configJsonObj, "upgrade");
        if (!TextUtils.isEmpty(remoteConfig)) {
            UpgradeConfig.upgradeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "statics");
        if (!TextUtils.isEmpty(remoteConfig)) {
            StatisticUtil.staticsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "statics_post");
        if (!TextUtils.isEmpty(remoteConfig)) {
            StatisticUtil.staticsPostUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "getComment");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getCommentUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "sendComment");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.sendCommentUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "detail");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.detailUrl = remoteConfig;
        }
        // Key strings are matched literally against the file, including spellings such as
        // syncAddColletion and syncDelColletion; the Config field names differ from them, so a key
        // changed here but not in config.txt leaves its field at the default.
        remoteConfig = getJsonString(configJsonObj, "syncAddColletion");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.syncAddCollectionUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "syncDelColletion");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.syncDelCollectionUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "clearAllCollection");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.clearAllCollectionUrl = remoteConfig;
        }
        // syncDelColletionByDocId is a key of its own, separate from syncDelColletion; a file that
        // carries only one of them updates only its field.
        remoteConfig = getJsonString(configJsonObj, "syncDelColletionByDocId");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.syncDelCollectionByDocIdUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "getCollectionData");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getCollectionDataUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "surveySendUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.surveySendUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "videoDetailUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIDEO_DETAIL_URL = remoteConfig;
        }
        // videoDetailUrl and videoDetailUrlV2 fill two separate fields, and setting one never
        // changes the other.
        remoteConfig = getJsonString(configJsonObj, "videoDetailUrlV2");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.videoDetailUrlV2 = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "videoDetailRelativeUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.relativeVideoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "related_videos_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.RELATED_VIDEO_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "checkMobileUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.CHECK_PHONE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "loginUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.LOGIN_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "userForgotPwdUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userForgotPwdUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "bind_third_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.THIRD_ACCOUNT_BIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "setNicknameUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.setNicknameUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "getUserInfoUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getUserInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "imageCutUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.imageCutUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "uploadVideoUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.uploadVideoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "supportComment");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.supportCommentUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "myFollowList");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.myFollowListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "addFollow");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.addFollowUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "cancelFollow");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.cancelFollowUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "subscribeGetListwithUser");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.subscribeGetListWithUserUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "msgboxunreadcount");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.msgBoxUnreadCountUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_info_get");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userInfoGetUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "updateImgAndName");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.updateImgAndNameUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "newUpdateImgAndName");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.newUpdateImgAndNameUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "getCheckingState");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getCheckingStateUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "loginInitUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.loginInitUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "support_upload");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.supportUploadUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "accusation_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.accusationUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_edit_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userEditInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "comment_list_report");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.commentListReportUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "ifeng_fans_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.fansUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "ifeng_follows_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.followsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_upgrade");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userUpgradeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_upgrade_check");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userUpgradeCheckUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "hot_words");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.hotWordsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "recommend_search_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.recommendSearchUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "feed_back");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.FEEDBACK_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "switch_cities");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.switchCitiesUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "usercenter_ad_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userCenterAdUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "dislike_reason_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.dislikeReasonUrl = remoteConfig;
        }
        // addislike_reason_url fills adDislikeReasonUrl, which is separate from dislikeReasonUrl
        // set just above.
        remoteConfig = getJsonString(configJsonObj, "addislike_reason_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.adDislikeReasonUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_realtime_info_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userRealtimeInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_web_info_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userWebInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "channel_online_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.channelOnlineInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "sync_user_profile");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.syncUserProfileUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_medal_wall_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userMedalWallUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_medal_detail_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userMedalDetailUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_add_expand_coin_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userAddExpandCoinUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "search_detail_subscription_new");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SEARCH_SUBSCRIPTION_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "search_detail_channel");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.searchDetailChannelUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "stock_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.stockUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "stock_wap_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.stockWapUrl = remoteConfig;
        }
        // The key front_page_date_and_weather_info fills weatherUrl; trace it by the key string
        // rather than the field name.
        remoteConfig = getJsonString(configJsonObj, "front_page_date_and_weather_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.weatherUrl = remoteConfig;
        }
        // current_millisecond is copied as a string like every other value here; nothing in this
        // method reads a time from it.
        remoteConfig = getJsonString(configJsonObj, "current_millisecond");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.currentMillisecondUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_feed_back_message");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userFeedBackMessageUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_feed_back_return");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userFeedBackReturnUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "comment_report");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.COMMENT_REPORT_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "client_base_config");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.clientBaseConfigUrl = remoteConfig;
        }
        // upload_push_chlientid_url is matched exactly as spelled and fills uploadPushClientIdUrl.
        remoteConfig = getJsonString(configJsonObj, "upload_push_chlientid_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.uploadPushClientIdUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "comment_list");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.commentListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_comments");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getCommentsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_child_comment");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.COMMENT_REPLY_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "comment_delete");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.commentDeleteUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "live_tab_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.liveTabUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_page_instruction");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userPageInstructionUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "sync_share_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.syncShareUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "comment_interact_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.commentInteractUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_message_list");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getMessageListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_reply_message");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getReplyMessageUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_like_message");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getLikeMessageUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_praise_detail");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.PRAISE_DETAIL_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "delete_message");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.DELETE_MESSAGE = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_center_main_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userCenterMainUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "report_user_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.reportUserUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "upLoadSubcription");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.uploadSubscriptionUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_flow_config");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.getFlowConfigUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "login_sms_graph_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.GRAPH_CODE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "login_sms_code_new_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SEND_SMS_URL = remoteConfig;
        }
        // login_no_passworld_url is matched exactly as spelled and fills loginNoPasswordUrl.
        remoteConfig = getJsonString(configJsonObj, "login_no_passworld_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.loginNoPasswordUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "userRegistProtocolUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userRegistProtocolUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "networkUsingProtocolUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.NETWORK_PROTOCOL_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "third_sdks_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.THIRD_SDKS_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "wemeida_main_page_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.WE_MEDIA_MAIN_PAGE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "blockChain");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.blockChainUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "upload_contacts");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.uploadContactsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "short_video_detail_updown_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.shortVideoDetailUpdownUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "short_video_tab_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.shortVideoTabUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "short_video_push_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.shortVideoPushUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "doc_relation_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.docRelationUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_action_report_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userActionReportUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "simple_bind_mobile");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.simpleBindMobileUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "rebind_mobile");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.rebindMobileUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "check_sms_code");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.checkSmsCodeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "bind_mobile");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.BIND_PHONE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "push_history");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.pushHistoryUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "hkstock_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.hkStockUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "hkstock_wap_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.hkStockWapUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "ugc_get_id");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.ugcGetIdUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "transmission_upload");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.transmissionUploadUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "ugc_get_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.ugcGetInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "lock_screen_get_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.lockScreenGetInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "notification_hot_search_word_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.notificationHotSearchWordInfoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "search_page_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.searchPageUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "search_result_all_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.searchResultAllUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "search_result_pic_video_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.searchResultPicVideoUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "search_result_audio_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SEARCH_AUDIO_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "active_task");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.activeTaskUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "detail_active_report_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.detailActiveReportUrl = remoteConfig;
        }
        // cancle_account_url is matched exactly as spelled and fills ACCOUNT_CANCEL_URL.
        remoteConfig = getJsonString(configJsonObj, "cancle_account_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.ACCOUNT_CANCEL_URL = remoteConfig;
        }
        // The keys these three helpers read appear nowhere else in this class, so moving the calls
        // changes only the order in which missing-key traces are printed.
        parseAntiAddictionConfig(configJsonObj);
        parseFreeflowConfig(configJsonObj);

        parseBackendStatisticConfig(configJsonObj);
        remoteConfig = getJsonString(configJsonObj, "weibo_share_info");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.weiboShareInfoUrl = remoteConfig;
        }
        // wrong_caracter is matched exactly as spelled and fills WRONG_REPORT_URL.
        remoteConfig = getJsonString(configJsonObj, "wrong_caracter");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.WRONG_REPORT_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "video_immersion_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.videoImmersionUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "app_get_unikey_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.appGetUnikeyUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "app_check_unikey_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.appCheckUnikeyUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "tab_follow_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.tabFollowUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "jiguang_login_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.jiguangLoginUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "jiguang_quick_login_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.jiguangQuickLoginUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "new_video_short_list_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.newVideoShortListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "upload_clear_personal_info_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.CLEAR_PERSONAL_INFO_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "survey_detail_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.surveyDetailUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "log_report_config_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.logReportConfigUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "hotSpotList_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.hotSpotListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "square_remd_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SQUARE_RCMD_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "square_fhs_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SQUARE_ORIGINAL_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "colum_type_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.columnTypeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "colum_detail_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.columnDetailUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "ifeng_tv_newslist");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.tvNewsListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "get_root_comment_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.ROOT_COMMENT_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "messages_pushswitch");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.PUSH_SWITCH_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "userbasic_quit");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userBasicQuitUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "wxchatLoginUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.WECHAT_LOGIN_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "wxchatBindUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.WECHAT_BIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "wxchatUnbindUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.WECHAT_UNBIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "qqLoginUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.QQ_LOGIN_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "qqBindUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.QQ_BIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "qqUnbindUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.QQ_UNBIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "weiboLoginUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SINA_LOGIN_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "weiboBindUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SINA_BIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "weiboUnbindUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SINA_UNBIND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "checkBindAccountUrl");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.checkBindAccountUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "snsFastPass");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.snsFastPassUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "credentialFastPass");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.credentialFastPassUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "doc_detail_preload");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.docDetailPreloadUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "push_message");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.pushMessageUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "recommend_avatar_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.recommendAvatarUrl = remoteConfig;
        }
        // The two keys here fill detailBaseUrl and reviewBaseUrl, which are separate from
        // detailUrl filled from the detail key earlier.
        remoteConfig = getJsonString(configJsonObj, "phoenixTvDetail");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.detailBaseUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "phoenixTvReview");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.reviewBaseUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "video_search_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.SEARCH_VIDEO_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "screen_share_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.screenShareUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "q_a_detail_page_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.qaDetailPageUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "reply_like_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.replyLikeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "reply_unlike_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.replyUnlikeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "ask_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.askUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_code_exchange");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIP_CODE_EXCHANGE = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_code_exchange_list");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIP_CODE_EXCHANGE_LIST = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_code_exchange_instruction");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIP_INSTRUCTION_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_buy_history");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIP_BUY_HISTORY = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_square");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.vipSquareUrl = remoteConfig;
        }
        // Several vip keys fill fields named differently, such as vip_create_free_order into
        // VIP_FIRST_FREE_ORDER_URL and vip_create_credit_order into VIP_ORDER_URL below.
        remoteConfig = getJsonString(configJsonObj, "vip_create_free_order");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIP_FIRST_FREE_ORDER_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_create_credit_order");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.VIP_ORDER_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "vip_auth");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.vipAuthUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "push_off_reason_report");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.pushOffReasonReportUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "batch_add_follows");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.batchAddFollowsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_preference_question_report");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userPreferenceQuestionReportUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_preference_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.USER_PREFERENCE_SETTING_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "collectionDetails");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.collectionDetailsUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "collectionRelatedVideos");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.collectionRelatedVideosUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "h5_preload");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.h5PreloadUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "wemedia_talk_survey");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.wemediaTalkSurveyUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "commentTop");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.commentTopUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "tv_column_wemedia_center");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.tvColumnWemediaCenterUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "cow_config");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.cowConfigUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "newscard_list");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.NEWS_CARD_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "newscard_like_list");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.NEWSCARD_LIST_LIKE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "report_newscard_like");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.reportNewsCardLikeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "report_newscard_cancel_like");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.reportNewsCardCancelLikeUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "device_shareconfig");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.deviceShareConfigUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "crop_img");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.cropImgUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "market_main_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.marketMainUrl = remoteConfig;
        }
        // market_list_url and market_vote_url fill MARKET_BET_LIST_URL and MARKET_BET_URL, whose
        // names differ from their keys.
        remoteConfig = getJsonString(configJsonObj, "market_list_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.MARKET_BET_LIST_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "market_vote_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.MARKET_BET_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "market_rule_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.MARKET_RULE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "olympic");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.OLYMPICS_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "olympic_brand");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.OLYMPIC_BRAND_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_category");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.AUDIO_CATEGORY_LIST = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_category_data");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.AUDIO_CATEGORY_DATA = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_channel_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.audioChannelUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_guess_like_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.AUDIO_GUESS_LIKE_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_album");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.AUDIO_ALBUM_API = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_hot_rank_nav");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.AUDIO_HOT_RANK_NAV_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_hot_rank");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.audioHotRankUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "user_check");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.userCheckUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "appmarket_info_report");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.appMarketInfoReportUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "lb_vip_video_url");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.LB_VIP_VIDEO_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_sub");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.AUDIO_SUB_URL = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "audio_sub_list");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.audioSubListUrl = remoteConfig;
        }
        remoteConfig = getJsonString(configJsonObj, "h5_about_us");
        if (!TextUtils.isEmpty(remoteConfig)) {
            Config.ABOUT_US_URL = remoteConfig;
        }
        // Called last, after every other key including h5_about_us above, on the same parsed
        // object.
        parseRewardConfig(configJsonObj);
    }

    /** Reads the file from app-private storage, falling back to the asset of the same name. */
    public static String readInternalOrAssetText(Context context, String fileName) {
        // Starts null so the finally block can tell whether openFileInput succeeded before
        // closing.
        FileInputStream is = null;
        // openFileInput throws FileNotFoundException when no private file with this name exists,
        // which sends control to the asset fallback.
        try {
            is = context.openFileInput(fileName);
            // As with assets, the buffer is sized from available() and filled by one read call.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            // A private file that exists but is empty yields an empty string rather than the
            // asset; parseConfigText then changes nothing, and the channel path ends with a null
            // entity.
            return new String(bytes);
        } catch (Exception e) {
            // Any exception, not only a missing file, falls back to the asset, so a private copy
            // that fails while being read is passed over for the asset. The finally block still
            // runs after this return and closes the private stream if it opened.
            return readAssetText(context, fileName);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // A failed close is only printed; the text already read is still returned.
                    e.printStackTrace();
                }
            }
        }
    }
}
