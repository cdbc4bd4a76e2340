/*
 * Holds the app's process-wide settings as public static fields, and builds the server addresses
 * from one normalized host. Class initialization calls setHost with the "api.host" system
 * property. setHost cleans the value through normalizeHost, then runs applyHost, which hands the
 * host to AdConfig and sets each address field to the host plus a fixed path or format template.
 * loadHost and saveHost tie this to the default SharedPreferences under HOST_PREF_KEY: saveHost
 * stores or removes the raw value and applies it at once, and loadHost reapplies a stored value on
 * a later start. The settings fields are plain mutable statics, and only setHost takes a lock.
 */
package com.tortemex.news2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.reward_task.bean.RedpackAdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdConfig;

/**
 * The app's settings, switches, ids and server addresses.
 *
 * <p>Every server address is built from one host setting, HOST (scheme and authority, such as
 * "https://api.news-portal.example" or "http://127.0.0.1:8080"). It is taken, in this order, from
 * the value saved through saveHost (the debug page's first row), the system property "api.host",
 * or DEFAULT_HOST. setHost changes it at run time and rebuilds every address, so it has to run
 * before the requests that should go to the new host.
 */
public class Config {

    /**
     * Used whenever the given host is null or blank. It has no trailing slash, the same shape
     * normalizeHost produces, so url and the paths in applyHost join onto it with exactly one "/".
     */
    public static final String DEFAULT_HOST = "https://api.news-portal.example";
    /** System property that sets the host for a run. */
    public static final String HOST_PROPERTY = "api.host";
    /** Preference key under which saveHost keeps the chosen host. */
    public static final String HOST_PREF_KEY = "debug_api_host";

    /** Scheme and authority that every address starts with. */
    public static volatile String HOST;

    static {
        // Runs during class initialization, which goes in textual order with the field
        // initializers. The address fields below have no initializers, so they keep what applyHost
        // writes here. Giving any of them an initializer would overwrite that value when the
        // initializer runs later. With the property unset, getProperty returns null and the host
        // becomes DEFAULT_HOST.
        setHost(System.getProperty(HOST_PROPERTY));
    }

    /**
     * Sets the host and rebuilds every address. A value without a scheme gets "http://"; a
     * trailing slash is dropped; an empty value means DEFAULT_HOST.
     */
    public static synchronized void setHost(String host) {
        // Normalizing before the assignment keeps HOST free of null, surrounding spaces and
        // trailing slashes, which url relies on. HOST is volatile, so other threads see the new
        // value as soon as it is written.
        HOST = normalizeHost(host);
        // Passes the normalized value, not the raw argument, so the addresses match HOST. The
        // method lock only keeps two setHost calls from interleaving their rebuilds. Readers of
        // the address fields take no lock, which is why the host is to be set before the requests
        // meant for it start.
        applyHost(HOST);
    }

    public static String normalizeHost(String host) {
        if (host == null || host.trim().isEmpty()) {
            return DEFAULT_HOST;
        }
        // Only leading and trailing whitespace is removed; spaces inside the value stay and end up
        // in every address.
        String h = host.trim();
        if (!h.contains("://")) {
            h = "http://" + h;
        }
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h;
    }

    /**
     * Applies the host saved on this device, if any; the app calls it at start. Without a saved
     * value the host stays as the system property or the default made it.
     */
    public static void loadHost(Context context) {
        // Without a context nothing can be read, so the host set during class initialization or by
        // an earlier setHost stays.
        if (context == null) {
            return;
        }
        // Reads the same default preferences file that saveHost writes. Both must keep using
        // getDefaultSharedPreferences and HOST_PREF_KEY for a saved host to come back on the next
        // start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The null default marks that nothing is saved, which the check below treats the same as
        // an empty string.
        String saved = prefs.getString(HOST_PREF_KEY, null);
        // TextUtils.isEmpty is true for both null and "", so a missing key leaves the current host
        // alone. A stored value of only spaces is not empty here and passes through; setHost then
        // turns it into DEFAULT_HOST.
        if (!TextUtils.isEmpty(saved)) {
            setHost(saved);
        }
    }

    /**
     * Saves the host for later starts and applies it now. An empty value removes the saved host
     * and goes back to the system property or the default.
     */
    public static void saveHost(Context context, String host) {
        // A null context skips only the saving. The host is still applied for this run below, so
        // it is gone at the next start.
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // TextUtils.isEmpty is true only for null and "". A value of "   " is not empty: it is
            // stored, and it normalizes to DEFAULT_HOST now and on every later start, so the
            // system property is no longer consulted.
            if (TextUtils.isEmpty(host)) {
                // Removing the key, rather than storing an empty string, makes loadHost leave the
                // host as class initialization set it.
                editor.remove(HOST_PREF_KEY);
            } else {
                // The raw value is stored, not the normalized one; loadHost normalizes it again
                // when it reads it back.
                editor.putString(HOST_PREF_KEY, host);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. A loadHost later in the same process therefore already sees the new
            // value.
            editor.apply();
        }
        setHost(TextUtils.isEmpty(host) ? System.getProperty(HOST_PROPERTY) : host);
    }

    /** The address of path on the current host. */
    public static String url(String path) {
        return HOST + path;
    }

    /** Texts the server sends to guide users to push settings. */
    public static class PushGuide {
        /**
         * Null until something assigns it; getFans returns it without a null check.
         */
        public GuideTip fans;

        public GuideTip getFans() {
            return fans;
        }
    }

    /**
     * Holds only the guide's title; getTitle hands back the public field as it stands.
     */
    public static class GuideTip {
        public String title;

        public String getTitle() {
            return title;
        }
    }


    // ---- switches, ids and state

    /** Schemes that pages may open without asking. */
    public static List<String> adJumpWhiteList = new ArrayList<>();
    /** No client config gives it: the mine tab's downloads entry shows. */
    public static boolean apkDownloadEnabled = true;
    /**
     * Independent of the appId field below despite the similar name; the two start with different
     * values and nothing here links them.
     */
    public static String APP_ID = "ifengnews";
    /** Ad SDK app id; ads are not served. */
    public static String appId = "";
    /**
     * Starts empty like appId; nothing in this class fills it.
     */
    public static String appSecret = "";
    /** Article width passed to the detail page; 0 lets the page use the screen width. */
    public static int ARTICLE_WIDTH = 0;
    /**
     * 30 * 60 * 1000L is 1,800,000 ms, 30 minutes. The L suffix makes the product a long, matching
     * the field type.
     */
    public static long AUTO_REFRESH_INTERVAL = 30 * 60 * 1000L;
    public static boolean backFromDocDetail = false;
    /**
     * bottomPullDisabled and bottomPullEnabled are two independent flags, both false at start;
     * nothing here keeps one the opposite of the other.
     */
    public static boolean bottomPullDisabled = false;
    public static boolean bottomPullEnabled = false;
    /**
     * 5 * 60 * 1000L is 300,000 ms, five minutes.
     */
    public static long cacheExpireTime = 5 * 60 * 1000L;
    public static String CHANNEL_ID = "default";
    public static boolean CHAT_MODE = true;
    /** The client base config last loaded from the server. */
    public static ClientBaseConfigBean clientConfig;
    public static String clientVersion = "7.35.2";
    public static String commentInputHint = "";
    /**
     * A plain ArrayList shared by every user of Config, and it starts empty on each process start.
     * ArrayList is not synchronized, so code adding to it from more than one thread needs its own
     * locking.
     */
    public static List<Long> commentPublishTimes = new ArrayList<>();
    public static String commentSupportPrompt = "";
    /**
     * Null until assigned, like clientConfig, pushMessageBean and redpackAdConfig. Reaching a
     * member through it before then throws NullPointerException.
     */
    public static ConfigurationInfo configurationInfo;
    public static String configVersion = "7.35.2";
    public static String CURRENT_PUBLISH_ID = "ifengnews_default";
    /**
     * DEBUG, DEBUG_MODE, debugEnabled, debugLog, debugMode, isDebug and logEnabled are separate
     * fields, all false at start; setting one changes none of the others.
     */
    public static boolean DEBUG = false;
    public static boolean DEBUG_MODE = false;
    public static boolean debugEnabled = false;
    public static boolean debugLog = false;
    public static boolean debugMode = false;
    public static String defaultCommentHint = "";
    public static String defaultDownRetain = "";
    /** Device models, comma separated, whose start is delayed. */
    public static String DELAYED_START_MODELS = "";
    /**
     * Null until assigned; concatenating it into a string before then inserts the text "null".
     */
    public static String DEVICE_ID = null;
    public static String deviceInfo = "";
    public static String digitalUnionId = "";
    public static boolean disableTrafficTips = false;
    /** Addresses the web page may preload. */
    public static List<String> dpsUrlList = new ArrayList<>();
    /**
     * Not final, so code may reassign it; any comparison against it uses whatever value it holds
     * at that moment.
     */
    public static String EASY_EARN_TASK_TYPE = "easy_earn";
    public static String featureFlags = "";
    public static long flowToastDelayMillis = 1000L;
    public static boolean flowToastDisabled = false;
    public static long flowToastDuration = 3000L;
    public static boolean fontScaleRefresh = false;
    public static boolean fontSizeChanged = false;
    public static List<String> h5PreloadFailIds = new ArrayList<>();
    public static boolean hasNewbieTasks = false;
    public static boolean hideComment = false;
    public static boolean hideShare = false;
    public static long hotCommentTipDelay = 3000L;
    /**
     * hotCommentTipShowCount starts at 0 on every process start, next to a maximum of 3. Nothing
     * in this class persists or compares them.
     */
    public static int hotCommentTipMaxCount = 3;
    public static int hotCommentTipShowCount = 0;
    /** Ids of videos already inserted in full; the three names share one set. */
    public static Set<String> INSERT_FULL_VIDEO_IDS = new HashSet<>();
    /**
     * Assigned the same object as INSERT_FULL_VIDEO_IDS, as is the field below. An add, remove or
     * clear through any of the three names is therefore seen through all of them. Assigning a new
     * set to one name ends that sharing. HashSet is not synchronized, so use from several threads
     * needs outside locking.
     */
    public static Set<String> INSERTED_FULL_VIDEO_IDS = INSERT_FULL_VIDEO_IDS;
    public static Set<String> insertedFullVideoIds = INSERT_FULL_VIDEO_IDS;
    public static boolean ipv4DnsEnabled = false;
    public static String ipv4DnsHost = "";
    public static boolean IS_REWARD_DISABLED = false;
    public static boolean isDebug = false;
    public static boolean isFirstLaunch = false;
    public static boolean isH5FloatShowing = false;
    public static boolean isNewUser = false;
    public static boolean isRewardHomeLoaded = false;
    public static boolean isSpeechEnabled = false;
    public static boolean isVideoListEnabled = true;
    /**
     * Null until assigned, like pendingChannel and pendingUnits further down.
     */
    public static Channel jumpChannel;
    public static boolean KEEP_TRAFFIC_TIPS = false;
    public static boolean keepFontScale = false;
    public static boolean KILL_PROCESS_ON_EXIT = false;
    /** Keeps the rotation hint from being marked shown on mobile data. */
    public static boolean mobileRotationHintDisabled = false;
    public static long lastExternalJumpTime = 0L;
    public static int likeMessageCount = 0;
    public static boolean listMuteTipShown = false;
    public static String loadingMaskFlag = "";
    public static String localCityMode = "";
    public static String LOCATION_INFO = "";
    /** No client config gives it: the settings' lock-screen row shows. */
    public static boolean LOCK_SCREEN_ENABLED = true;
    public static boolean logEnabled = false;
    /** How long the mobile data toast stays. */
    public static long mobileDataToastDuration = 3000L;
    public static boolean mobileCheckDisabled = false;
    public static boolean mobileNetworkHintShown = false;
    public static boolean multiWindowToastShown = false;
    public static boolean muteTipShown = false;
    /**
     * An AtomicBoolean, so compareAndSet(false, true) succeeds for exactly one caller even across
     * threads, unlike the plain boolean flags around it.
     */
    public static AtomicBoolean OPEN_NUM_RECORDED = new AtomicBoolean(false);
    /**
     * pendingCacheKey, pendingChannel, pendingUnits and pendingUnitsFresh are separate fields.
     * Setting pendingUnits updates neither pendingUnitsFresh nor the others.
     */
    public static String pendingCacheKey = null;
    public static Channel pendingChannel;
    public static ChannelListUnits pendingUnits;
    public static boolean pendingUnitsFresh = false;
    /**
     * Both hold the text "0" rather than a number, so code checking them compares strings.
     */
    public static String PERSONAL_INFO_CLEARED = "0";
    public static String personalInfoClearFlag = "0";
    public static boolean preferHdVideoOnWifi = false;
    public static boolean PRELOAD_ENABLED = false;
    public static long PRELOAD_TIME = 0L;
    public static int PREVIEW_FADE_SECONDS = 5;
    /**
     * Starts true, unlike most flags here, which start false.
     */
    public static boolean privacySwitch = true;
    public static String publicKeyText = "";
    /** The distribution id sent with requests. */
    public static String PUBLISH_ID = "ifengnews_default";
    /**
     * Copies PUBLISH_ID's value once, when the class initializes; this works because PUBLISH_ID is
     * declared above it. Assigning a new string to PUBLISH_ID later leaves publishId unchanged.
     * CURRENT_PUBLISH_ID is a third, independent field that starts with the same text.
     */
    public static String publishId = PUBLISH_ID;
    /**
     * 10 * 1000L is 10,000 ms, ten seconds.
     */
    public static long PULL_REFRESH_INTERVAL = 10 * 1000L;
    public static boolean PUSH_BACKUP_DOWN = false;
    /**
     * PUSH_RECORD_SWITCH, readRecordSwitch and URL_RECORD_SWITCH each hold their own name in lower
     * case as text, not a boolean.
     */
    public static String PUSH_RECORD_SWITCH = "push_record_switch";
    /** Push guide texts from the server; null until loaded. */
    public static PushGuide pushMessage;
    public static PushMessageBean pushMessageBean;
    /** Picks the new reward video ad slot. */
    public static boolean useNewRewardVideoSlot = false;
    public static String readRecordSwitch = "read_record_switch";
    public static List<String> redDotChannels = new ArrayList<>();
    public static RedpackAdConfig redpackAdConfig;
    /**
     * 10 * 60 * 1000L is 600,000 ms, ten minutes, twice cacheExpireTime.
     */
    public static long refreshExpireTime = 10 * 60 * 1000L;
    public static int replyMessageCount = 0;
    public static String returnLabelStaticId = null;
    /**
     * 5,000 ms, five seconds.
     */
    public static long SEARCH_KEY_ROLL_INTERVAL = 5000L;
    public static String SETTING_REMIND_VERSION = "1";
    public static String shareCardCallback = null;
    public static boolean sharedFoldAllowed = true;
    /**
     * Null until assigned; unlike the lists above it is not created here, so a get or put before
     * assignment throws NullPointerException.
     */
    public static HashMap<String, ArrayList<ChannelItemBean>> shortVideoItems;
    public static String shortVideoPlayMode = "1";
    public static boolean showCenterAd = true;
    public static boolean showFontSizeDialog = false;
    public static String shuMengAppKey = "";
    public static boolean skipMobileNetworkHint = false;
    public static boolean splashLaunched = false;
    /**
     * Starts at 0 on every process start; nothing in this class stores it anywhere else.
     */
    public static int STARTUP_COUNTER = 0;
    public static boolean SUPPORT_HD = false;
    public static int systemMessageCount = 0;
    public static String URL_RECORD_SWITCH = "url_record_switch";
    public static boolean useSharedFoldState = false;
    public static String VIDEO_PLAYER_TYPE = null;
    public static int VOLUME_FADE_SECONDS = 3;
    public static String wwAgentId = "";
    public static String wwAppKey = "";
    public static String wwAuthId = "";


    // ---- server addresses, rebuilt by applyHost

    public static String ABOUT_US_URL;
    /**
     * The address fields carry no initializers, so the values the static block writes through
     * applyHost survive class initialization. An address field that applyHost does not assign
     * stays null.
     */
    public static String ACCOUNT_BIND_URL;
    public static String ACCOUNT_CANCEL_URL;
    public static String accountUrl;
    public static String accumulatorUrlFormat;
    public static String accusationUrl;
    public static String activeTaskUrl;
    public static String activityBannerUrl;
    public static String ADD_SUBSCRIPTION_URL;
    public static String addFollowUrl;
    public static String adDislikeReasonUrl;
    public static String ANTI_ADDICTION_BIND_URL;
    public static String ANTI_ADDICTION_CHANGE_PWD_URL;
    public static String ANTI_ADDICTION_CHECK_URL;
    public static String ANTI_ADDICTION_UNBIND_URL;
    public static String appCheckUnikeyUrl;
    public static String appGetUnikeyUrl;
    public static String appMarketInfoReportUrl;
    public static String askUrl;
    public static String AUDIO_ALBUM_API;
    public static String AUDIO_CATEGORY_DATA;
    public static String AUDIO_CATEGORY_LIST;
    public static String AUDIO_GUESS_LIKE_URL;
    public static String AUDIO_HOT_RANK_NAV_URL;
    public static String AUDIO_SUB_URL;
    public static String audioChannelUrl;
    public static String audioHotRankUrl;
    public static String audioSubListUrl;
    public static String audioAlbumProgramsUrl;
    public static String backendStatisticReportBaseInfoUrl;
    public static String backendStatisticReportClientInfoUrl;
    public static String backendStatisticReportPageInfoUrl;
    public static String backendStatisticReportStaInfoUrl;
    public static String batchAddFollowsUrl;
    public static String BIND_PHONE_AUTH_URL;
    public static String BIND_PHONE_URL;
    public static String BLOCK_URL;
    public static String blockChainApiUrl;
    public static String blockChainUrl;
    public static String blockEntranceUrl;
    public static String cancelFollowUrl;
    public static String CAST_GUIDE_IMAGE_URL;
    public static String CHANGE_PASSWORD_URL;
    public static String channelOnlineInfoUrl;
    public static String CHECK_PHONE_URL;
    public static String checkBindAccountUrl;
    public static String checkSmsCodeUrl;
    public static String CLEAR_PERSONAL_INFO_URL;
    public static String clearAllCollectionUrl;
    public static String CLICK_THIRD_PARTY_URL;
    public static String clientBaseConfigUrl;
    public static String COLLECT_PERSONAL_INFO_LIST_URL;
    public static String collectionDetailsUrl;
    public static String collectionRelatedVideosUrl;
    public static String columnDetailUrl;
    public static String columnTypeUrl;
    public static String COMMENT_REPLY_URL;
    public static String COMMENT_REPORT_URL;
    public static String commentDeleteUrl;
    public static String commentInteractUrl;
    public static String commentListReportUrl;
    public static String commentListUrl;
    public static String commentTopUrl;
    public static String cowConfigUrl;
    public static String CREDENTIAL_LOGIN_URL;
    public static String credentialFastPassUrl;
    public static String cropImgUrl;
    public static String currentMillisecondUrl;
    public static String DELETE_MESSAGE;
    public static String detailActiveReportUrl;
    public static String detailBaseUrl;
    public static String detailUrl;
    public static String deviceShareConfigUrl;
    public static String dislikeReasonUrl;
    public static String DOC_DETAIL_URL;
    public static String DOC_RECOMMEND_URL;
    public static String DOC_URL_FORMAT;
    public static String DOC_WEB_URL_FORMAT;
    public static String docDetailPreloadUrl;
    public static String docRelationUrl;
    public static String EXPOSURE_THIRD_PARTY_URL;
    public static String exposureReportUrl;
    public static String searchHotWordsUrl;
    public static String FANS_LIST_URL;
    public static String fansUrl;
    public static String FEEDBACK_INFO_URL;
    public static String FEEDBACK_URL;
    public static String feedbackUrlFormat;
    public static String FILE_INFO_URL;
    public static String FINANCE_URL;
    public static String financeEntranceUrl;
    public static String FOLLOW_LIST_URL;
    public static String followsUrl;
    public static String forgetPasswordUrl;
    public static String freeflowUnikeyUrl;
    public static String freeflowUserOrderInfoUrl;
    public static String gameUrl;
    public static String getCheckingStateUrl;
    public static String getCollectionDataUrl;
    public static String getCommentsUrl;
    public static String getCommentUrl;
    public static String getFlowConfigUrl;
    public static String getLikeMessageUrl;
    public static String getMessageListUrl;
    public static String getReplyMessageUrl;
    public static String getUserInfoUrl;
    public static String GRAPH_CODE_URL;
    public static String vipSquarePageUrl;
    public static String h5PreloadUrl;
    public static String HELP_FEEDBACK_URL;
    public static String HK_STOCKS_URL;
    public static String HKSTOCKS_URL;
    public static String hkStocksEntranceUrl;
    public static String hkStockUrl;
    public static String hkStockWapUrl;
    public static String HOT_LIST_NAV_URL;
    public static String hotSpotListUrl;
    public static String hotWordsUrl;
    public static String IFENG_TV_LIST_URL;
    public static String imageCutUrl;
    public static String jiguangLoginUrl;
    public static String jiguangQuickLoginUrl;
    public static String jumpChannelApi;
    public static String uploadImageUrl;
    public static String LB_VIP_VIDEO_URL;
    public static String levelUrl;
    public static String listBaseUrl;
    public static String liveTabUrl;
    public static String lockScreenGetInfoUrl;
    public static String LOGIN_URL;
    public static String loginInitUrl;
    public static String loginNoPasswordUrl;
    public static String logReportConfigUrl;
    public static String logReportUrl;
    public static String subscribePageUrlFormat;
    public static String mallUrl;
    public static String MARKET_BET_LIST_URL;
    public static String MARKET_BET_URL;
    public static String MARKET_INFO_URL;
    public static String MARKET_RULE_URL;
    public static String marketMainUrl;
    public static String medalsUrl;
    public static String messageListUrlFormat;
    public static String miniProgramUrlTemplate;
    public static String MOBILE_SYNC_URL;
    public static String msgBoxUnreadCountUrl;
    public static String mybuyUrl;
    public static String myFollowListUrl;
    public static String reportCommentUrlFormat;
    public static String NETWORK_PROTOCOL_URL;
    public static String NEWS_CARD_URL;
    public static String NEWSCARD_LIST_LIKE_URL;
    public static String newUpdateImgAndNameUrl;
    public static String newVideoShortListUrl;
    public static String notificationHotSearchWordInfoUrl;
    public static String OLYMPIC_BRAND_URL;
    public static String OLYMPICS_URL;
    public static String pageUrlFormat;
    public static String PERSONAL_INFO_LIST_URL;
    public static String PHONE_CERT_URL;
    public static String PHONE_LOGIN_URL;
    public static String PRAISE_DETAIL_URL;
    public static String PRIVACY_POLICY_URL;
    public static String PRIVACY_SWITCH_URL;
    public static String privacyPolicyUrl;
    public static String privatePermissUrl;
    public static String PUSH_NEGATIVE_URL;
    public static String PUSH_SWITCH_URL;
    public static String pushHistoryUrl;
    public static String pushMessageUrl;
    public static String pushOffReasonReportUrl;
    public static String qaDetailPageUrl;
    public static String QQ_BIND_URL;
    public static String QQ_LOGIN_URL;
    public static String QQ_UNBIND_URL;
    public static String mySubscriptionUrlFormat;
    public static String systemMessagesUrl;
    public static String READ_TASK_URL;
    public static String realTimeInfoUrlFormat;
    public static String rebindMobileUrl;
    public static String recommendAvatarUrl;
    public static String recommendSearchUrl;
    public static String recordUrl;
    public static String RELATED_VIDEO_URL;
    public static String relativeVideoUrl;
    public static String replyLikeUrl;
    public static String replyUnlikeUrl;
    public static String REPORT_URL;
    public static String reportNewsCardCancelLikeUrl;
    public static String reportNewsCardLikeUrl;
    public static String reportUserUrl;
    public static String REVIEW_URL;
    public static String reviewBaseUrl;
    public static String REWARD_AD_CONFIG;
    public static String REWARD_COLLECT;
    public static String REWARD_COMMON_INFO;
    public static String REWARD_COUNTDOWN_BOX;
    public static String REWARD_CREATIVE_CONFIG;
    public static String REWARD_EASY_EARN_REPORT;
    public static String REWARD_EXIT_INTERCEPTION;
    public static String REWARD_FIXED_LUCKY_DRAW;
    public static String REWARD_FIXED_TASK;
    public static String REWARD_FIXED_TASK_REPORT;
    public static String REWARD_FIXED_TASK_SHOW;
    public static String REWARD_FIXED_TRANSFER;
    public static String REWARD_FLIP_CARD_CLICK;
    public static String REWARD_FLIP_CARD_NEXT_STEP;
    public static String REWARD_GET_USER_TASK_INFO;
    public static String REWARD_MEMBER_AGAIN_SIGNED;
    public static String REWARD_MEMBER_SIGNED;
    public static String REWARD_MINI_PROGRAM_LAYER;
    public static String REWARD_MINI_TASK_REPORT;
    public static String REWARD_MOTIVATION;
    public static String REWARD_NAVIGATOR_TASKS;
    public static String REWARD_ONLY_SHOW_LAYER;
    public static String REWARD_OPEN_PUSH_NOTIFICATION;
    public static String REWARD_PUDI_AD;
    public static String REWARD_READ_DOUBLE;
    public static String REWARD_READING_TIMER_LAYER;
    public static String REWARD_SHARE_INCOME_PROMPT;
    public static String REWARD_SIMPLE_EARN_PAGE_INFO;
    public static String REWARD_SIMPLE_EARN_REPORT;
    public static String REWARD_TASK_ENTRANCE_CONFIG;
    public static String REWARD_TASK_HOME;
    public static String REWARD_TASK_RULE;
    public static String REWARD_TEN_RED_PACKETS_LIST;
    public static String REWARD_TUIA_AD;
    public static String REWARD_UPDATE;
    public static String REWARD_VIDEO_AD_PRELOAD_SWITCH;
    public static String REWARD_WITHDRAW;
    public static String REWARD_WITHDRAW_HISTORY;
    public static String REWARD_WITHDRAW_HOME;
    public static String rewardCreativeInfoUrl;
    public static String rewardExitInterceptionReportUrl;
    public static String rewardFlipCardInfoUrl;
    public static String rewardGoldInfoUrl;
    public static String rewardShareComponentsUrl;
    public static String rewardShareDocUrl;
    public static String rewardShareReportUrl;
    public static String RID_URL;
    public static String ROOT_COMMENT_URL;
    public static String screenShareUrl;
    public static String SEARCH_AUDIO_URL;
    public static String SEARCH_HOT_URL;
    public static String SEARCH_NEWS_URL;
    public static String SEARCH_SUBSCRIPTION_URL;
    public static String SEARCH_SUGGEST_URL;
    public static String SEARCH_VIDEO_URL;
    public static String searchDetailChannelUrl;
    public static String searchPageUrl;
    public static String searchResultAllUrl;
    public static String searchResultPicVideoUrl;
    public static String SEND_SMS_URL;
    public static String sendCommentUrl;
    public static String setNicknameUrl;
    public static String SHARE_RECORD_URL;
    public static String shareWebUrl;
    public static String SHORT_VIDEO_DETAIL_URL;
    public static String SHORT_VIDEO_LIST_URL;
    public static String shortVideoDetailUpdownUrl;
    public static String shortVideoPushUrl;
    public static String shortVideoTabUrl;
    public static String simpleBindMobileUrl;
    public static String SINA_BIND_URL;
    public static String SINA_LOGIN_URL;
    public static String SINA_UNBIND_URL;
    public static String SMALL_VIDEO_LIST_URL;
    public static String SMALL_VIDEO_REPORT_URL;
    public static String smsLoginUrl;
    public static String snsFastPassUrl;
    public static String specialThirdAdClickUrl;
    public static String specialThirdAdExposeUrl;
    public static String SQUARE_ORIGINAL_URL;
    public static String SQUARE_RCMD_URL;
    public static String statisticUrl;
    public static String stockUrl;
    public static String stockWapUrl;
    public static String subscribeGetListWithUserUrl;
    public static String subscriptionBaseUrl;
    public static String supportCommentUrl;
    public static String supportUploadUrl;
    public static String surveyDetailUrl;
    public static String surveySendUrl;
    public static String switchCitiesUrl;
    public static String syncAddCollectionUrl;
    public static String syncDelCollectionByDocIdUrl;
    public static String syncDelCollectionUrl;
    public static String syncShareUrl;
    public static String syncUserProfileUrl;
    public static String tabFollowUrl;
    public static String taskReportUrl;
    public static String THIRD_ACCOUNT_BIND_PHONE_URL;
    public static String THIRD_ACCOUNT_BIND_URL;
    public static String THIRD_SDK_LIST_URL;
    public static String THIRD_SDKS_URL;
    public static String transmissionUploadUrl;
    public static String tvColumnWemediaCenterUrl;
    public static String tvNewsListUrl;
    public static String ugcGetIdUrl;
    public static String ugcGetInfoUrl;
    public static String UPDATE_NICKNAME_URL;
    public static String updateImgAndNameUrl;
    public static String UPLOAD_URL;
    public static String uploadContactsUrl;
    public static String uploadPushClientIdUrl;
    public static String uploadSubscriptionUrl;
    public static String uploadVideoUrl;
    public static String urlTemplate;
    /** Non-web addresses that start with one of these are dropped when a web page opens them. */
    public static List<String> urlWhiteList = new ArrayList<>();
    public static String USER_AGREEMENT_URL;
    public static String USER_COMMENT_MSG_URL;
    public static String USER_INFO_URL;
    public static String USER_MAIN_LIST_URL;
    public static String USER_MSG_LIKE_URL;
    public static String USER_PREFERENCE_SETTING_URL;
    public static String userActionReportUrl;
    public static String userAddExpandCoinUrl;
    public static String userAgreementUrl;
    public static String userBasicQuitUrl;
    public static String userCenterAdUrl;
    public static String userCenterMainUrl;
    public static String userCheckUrl;
    public static String userEditInfoUrl;
    public static String userFeedBackMessageUrl;
    public static String userFeedBackReturnUrl;
    public static String userForgotPwdUrl;
    public static String userInfoGetUrl;
    public static String userMedalDetailUrl;
    public static String userMedalWallUrl;
    public static String userPageInstructionUrl;
    public static String userPreferenceQuestionReportUrl;
    public static String userRealtimeInfoUrl;
    public static String userRegistProtocolUrl;
    public static String userUpgradeCheckUrl;
    public static String userUpgradeUrl;
    public static String userWebInfoUrl;
    public static String userRecommendAvatarsUrl;
    public static String VIDEO_DETAIL_URL;
    public static String VIDEO_SEARCH_RESULT_URL;
    public static String videoDetailUrlV2;
    public static String videoImmersionUrl;
    public static String VIP_BUY_HISTORY;
    public static String VIP_CHECK_URL;
    public static String VIP_CODE_EXCHANGE;
    public static String VIP_CODE_EXCHANGE_LIST;
    public static String VIP_FIRST_FREE_ORDER_URL;
    public static String VIP_INSTRUCTION_URL;
    public static String VIP_ORDER_URL;
    public static String VIP_REQUEST_KEY;
    public static String vipAuthUrl;
    public static String vipSquareUrl;
    public static String WE_MEDIA_MAIN_PAGE_URL;
    public static String WEATHER_URL;
    public static String weatherUrl;
    public static String WECHAT_BIND_URL;
    public static String WECHAT_LOGIN_URL;
    public static String WECHAT_UNBIND_URL;
    public static String weiboShareInfoUrl;
    public static String wemediaTalkSurveyUrl;
    public static String WRONG_REPORT_URL;

    /**
     * Sets each address field to host plus a fixed path and reads none of the fields, so the
     * assignments do not depend on one another's order. It is public but does not change HOST, so
     * calling it directly leaves url on the old host; setHost does both under one lock. The host
     * is used exactly as given: a null here yields addresses such as "null/about_us".
     */
    public static void applyHost(String host) {
        // Hands the same host to AdConfig. When reached through setHost, that call runs under the
        // same lock and before the fields below are set.
        AdConfig.applyHost(host);
        ABOUT_US_URL = host + "/about_us";
        ACCOUNT_BIND_URL = host + "/account_bind";
        ACCOUNT_CANCEL_URL = host + "/account_cancel";
        accountUrl = host + "/account";
        // Fields holding %s are templates for String.format, filled in the order the placeholders
        // appear. String.format(accumulatorUrlFormat, "123") gives ".../video/accumulator?id=123".
        // Because the host is part of the template, a '%' in the host would be read as a format
        // specifier.
        accumulatorUrlFormat = host + "/video/accumulator?id=%s";
        accusationUrl = host + "/accusation";
        activeTaskUrl = host + "/active_task";
        activityBannerUrl = host + "/activity_banner";
        // Ends in "?" with no parameters, so query parameters are appended right after it without
        // another '?'.
        ADD_SUBSCRIPTION_URL = host + "/subscription/recommend?";
        addFollowUrl = host + "/add_follow";
        adDislikeReasonUrl = host + "/ad_dislike_reason";
        ANTI_ADDICTION_BIND_URL = host + "/anti_addiction_bind";
        ANTI_ADDICTION_CHANGE_PWD_URL = host + "/anti_addiction_change_pwd";
        ANTI_ADDICTION_CHECK_URL = host + "/anti_addiction_check";
        ANTI_ADDICTION_UNBIND_URL = host + "/anti_addiction_unbind";
        appCheckUnikeyUrl = host + "/app_check_unikey";
        appGetUnikeyUrl = host + "/app_get_unikey";
        appMarketInfoReportUrl = host + "/app_market_info_report";
        askUrl = host + "/ask";
        AUDIO_ALBUM_API = host + "/audio_album";
        // Three placeholders in the order cid, tag, page. String.format with "5", "hot", "2" gives
        // ".../audio/category_data?cid=5&tag=hot&page=2". Passing fewer than three arguments makes
        // String.format throw MissingFormatArgumentException.
        AUDIO_CATEGORY_DATA = host + "/audio/category_data?cid=%s&tag=%s&page=%s";
        AUDIO_CATEGORY_LIST = host + "/audio/category_list";
        AUDIO_GUESS_LIKE_URL = host + "/audio_guess_like";
        AUDIO_HOT_RANK_NAV_URL = host + "/audio_hot_rank_nav";
        AUDIO_SUB_URL = host + "/audio_sub";
        audioChannelUrl = host + "/audio_channel";
        audioHotRankUrl = host + "/audio_hot_rank";
        audioSubListUrl = host + "/audio_sub_list";
        // Carries a fixed query already, so any further parameter goes after it with '&' rather
        // than '?'.
        audioAlbumProgramsUrl = host + "/audio/album_programs?type=album";
        backendStatisticReportBaseInfoUrl = host + "/base_info";
        backendStatisticReportClientInfoUrl = host + "/backend_statistic_report_client_info";
        backendStatisticReportPageInfoUrl = host + "/backend_statistic_report_page_info";
        backendStatisticReportStaInfoUrl = host + "/backend_statistic_report_sta_info";
        batchAddFollowsUrl = host + "/batch_add_follows";
        BIND_PHONE_AUTH_URL = host + "/bind_phone_auth";
        BIND_PHONE_URL = host + "/bind_phone";
        BLOCK_URL = host + "/block";
        blockChainApiUrl = host + "/block_chain_api";
        blockChainUrl = host + "/block_chain";
        blockEntranceUrl = host + "/block_entrance";
        cancelFollowUrl = host + "/cancel_follow";
        CAST_GUIDE_IMAGE_URL = host + "/cast_guide_image";
        CHANGE_PASSWORD_URL = host + "/change_password";
        channelOnlineInfoUrl = host + "/channel_online_info";
        CHECK_PHONE_URL = host + "/account/check_phone?phone=%s";
        checkBindAccountUrl = host + "/check_bind_account";
        checkSmsCodeUrl = host + "/check_sms_code";
        CLEAR_PERSONAL_INFO_URL = host + "/clear_personal_info";
        clearAllCollectionUrl = host + "/clear_all_collection";
        // Six placeholders in this order: imei, tradeno, openid, docid, url, appid. String.format
        // inserts each argument unchanged, so a url argument holding '&' or '=' would split into
        // extra query parameters unless it is percent-encoded first.
        CLICK_THIRD_PARTY_URL = host + "/click_third_party?imei=%s&tradeno=%s&openid=%s&docid=%s&url=%s&appid=%s";
        clientBaseConfigUrl = host + "/client_base_config";
        COLLECT_PERSONAL_INFO_LIST_URL = host + "/collect_personal_info_list";
        collectionDetailsUrl = host + "/collection_details";
        collectionRelatedVideosUrl = host + "/collection_related_videos";
        columnDetailUrl = host + "/column_detail";
        columnTypeUrl = host + "/column_type";
        // Placeholders docUrl, commentId, page. The docUrl value is inserted as given, so the same
        // encoding rule applies as for the third-party templates.
        COMMENT_REPLY_URL = host + "/comment/replies?docUrl=%s&commentId=%s&page=%s";
        // Gets the same template as reportCommentUrlFormat further down. They are separate fields,
        // so editing one assignment leaves the other as it was.
        COMMENT_REPORT_URL = host + "/report/comment?docid=%s&title=%s&commentid=%s&content=%s";
        commentDeleteUrl = host + "/comment_delete";
        commentInteractUrl = host + "/comment_interact";
        commentListReportUrl = host + "/comment_list_report";
        commentListUrl = host + "/comment_list";
        commentTopUrl = host + "/comment_top";
        cowConfigUrl = host + "/cow_config";
        CREDENTIAL_LOGIN_URL = host + "/credential_login";
        credentialFastPassUrl = host + "/credential_fast_pass";
        cropImgUrl = host + "/crop_img";
        currentMillisecondUrl = host + "/current_millisecond";
        DELETE_MESSAGE = host + "/message/delete?guid=%s";
        detailActiveReportUrl = host + "/detail_active_report";
        detailBaseUrl = host + "/detail_base";
        detailUrl = host + "/detail";
        deviceShareConfigUrl = host + "/device_share_config";
        dislikeReasonUrl = host + "/dislike_reason";
        DOC_DETAIL_URL = host + "/doc/detail?aid=%s";
        DOC_RECOMMEND_URL = host + "/doc/recommend?aid=%s&page=%s";
        DOC_URL_FORMAT = host + "/doc/detail?aid=%s";
        // Three placeholders in the order aid, title, uid; a title holding spaces or '&' goes in
        // raw unless encoded first.
        DOC_WEB_URL_FORMAT = host + "/doc/web?aid=%s&title=%s&uid=%s";
        docDetailPreloadUrl = host + "/doc_detail_preload";
        docRelationUrl = host + "/doc_relation";
        // The same six placeholders, in the same order, as CLICK_THIRD_PARTY_URL, on a different
        // path.
        EXPOSURE_THIRD_PARTY_URL = host + "/exposure_third_party?imei=%s&tradeno=%s&openid=%s&docid=%s&url=%s&appid=%s";
        exposureReportUrl = host + "/exposure_report";
        // searchHotWordsUrl ("/search/hot_words"), hotWordsUrl ("/hot_words") and SEARCH_HOT_URL
        // ("/search_hot") are three different paths despite the similar names.
        searchHotWordsUrl = host + "/search/hot_words";
        // Ends in "guid=" with no placeholder, so the id is appended by concatenation rather than
        // String.format: FANS_LIST_URL + "42" gives ".../user/fans?guid=42". FOLLOW_LIST_URL and
        // VIDEO_DETAIL_URL follow the same pattern.
        FANS_LIST_URL = host + "/user/fans?guid=";
        fansUrl = host + "/fans";
        FEEDBACK_INFO_URL = host + "/feedback/info?uid=%s";
        // FEEDBACK_URL and feedbackUrlFormat get the same template, with uid before type.
        FEEDBACK_URL = host + "/feedback?uid=%s&type=%s";
        feedbackUrlFormat = host + "/feedback?uid=%s&type=%s";
        // Placeholders token, type, rid in that order; RID_URL uses token, type, key on another
        // path.
        FILE_INFO_URL = host + "/upload/file_info?token=%s&type=%s&rid=%s";
        FINANCE_URL = host + "/finance";
        financeEntranceUrl = host + "/finance_entrance";
        FOLLOW_LIST_URL = host + "/user/follows?guid=";
        followsUrl = host + "/follows";
        forgetPasswordUrl = host + "/forget_password";
        freeflowUnikeyUrl = host + "/freeflow_unikey";
        freeflowUserOrderInfoUrl = host + "/freeflow_user_order_info";
        gameUrl = host + "/game";
        getCheckingStateUrl = host + "/get_checking_state";
        getCollectionDataUrl = host + "/get_collection_data";
        getCommentsUrl = host + "/get_comments";
        getCommentUrl = host + "/get_comment";
        getFlowConfigUrl = host + "/get_flow_config";
        getLikeMessageUrl = host + "/get_like_message";
        getMessageListUrl = host + "/get_message_list";
        getReplyMessageUrl = host + "/get_reply_message";
        getUserInfoUrl = host + "/get_user_info";
        GRAPH_CODE_URL = host + "/graph_code";
        // vipSquarePageUrl ("/vip/square") and vipSquareUrl ("/vip_square") differ in path.
        // HK_STOCKS_URL ("/hk_stocks") and HKSTOCKS_URL ("/hkstocks") differ too, so similar names
        // do not mean the same address.
        vipSquarePageUrl = host + "/vip/square";
        h5PreloadUrl = host + "/h5_preload";
        // The same uid and type placeholders as FEEDBACK_URL, but on the "/feedback/help" path.
        HELP_FEEDBACK_URL = host + "/feedback/help?uid=%s&type=%s";
        HK_STOCKS_URL = host + "/hk_stocks";
        HKSTOCKS_URL = host + "/hkstocks";
        hkStocksEntranceUrl = host + "/hk_stocks_entrance";
        hkStockUrl = host + "/hk_stock";
        hkStockWapUrl = host + "/hk_stock_wap";
        HOT_LIST_NAV_URL = host + "/hot_list_nav";
        hotSpotListUrl = host + "/hot_spot_list";
        hotWordsUrl = host + "/hot_words";
        // Like listBaseUrl, PRIVACY_SWITCH_URL and subscriptionBaseUrl, this ends in "?", so the
        // query follows directly.
        IFENG_TV_LIST_URL = host + "/tv/list?";
        imageCutUrl = host + "/image_cut";
        jiguangLoginUrl = host + "/jiguang_login";
        jiguangQuickLoginUrl = host + "/jiguang_quick_login";
        jumpChannelApi = host + "/jump_channel";
        uploadImageUrl = host + "/upload/image";
        // Two placeholders: source, then type.
        LB_VIP_VIDEO_URL = host + "/vip/cast_video?source=%s&type=%s";
        levelUrl = host + "/level";
        listBaseUrl = host + "/column/list?";
        liveTabUrl = host + "/live_tab";
        lockScreenGetInfoUrl = host + "/lock_screen_get_info";
        LOGIN_URL = host + "/login";
        loginInitUrl = host + "/login_init";
        loginNoPasswordUrl = host + "/login_no_password";
        logReportConfigUrl = host + "/log_report_config";
        logReportUrl = host + "/log_report";
        // Three placeholders: cateid, catename, uid. The catename text is inserted unencoded.
        subscribePageUrlFormat = host + "/subscribe/page?cateid=%s&catename=%s&uid=%s";
        mallUrl = host + "/mall";
        MARKET_BET_LIST_URL = host + "/market_bet_list";
        MARKET_BET_URL = host + "/market_bet";
        MARKET_INFO_URL = host + "/market_info";
        MARKET_RULE_URL = host + "/market_rule";
        marketMainUrl = host + "/market_main";
        medalsUrl = host + "/medals";
        messageListUrlFormat = host + "/message/list?guid=%s&token=%s";
        miniProgramUrlTemplate = host + "/mini_program_url_template";
        MOBILE_SYNC_URL = host + "/mobile_sync";
        msgBoxUnreadCountUrl = host + "/msg_box_unread_count";
        mybuyUrl = host + "/mybuy";
        myFollowListUrl = host + "/my_follow_list";
        reportCommentUrlFormat = host + "/report/comment?docid=%s&title=%s&commentid=%s&content=%s";
        NETWORK_PROTOCOL_URL = host + "/network_protocol";
        NEWS_CARD_URL = host + "/news_card";
        NEWSCARD_LIST_LIKE_URL = host + "/newscard/likes?favoid=%s";
        newUpdateImgAndNameUrl = host + "/new_update_img_and_name";
        newVideoShortListUrl = host + "/new_video_short_list";
        notificationHotSearchWordInfoUrl = host + "/notification_hot_search_word_info";
        OLYMPIC_BRAND_URL = host + "/olympic_brand";
        OLYMPICS_URL = host + "/olympics/list?page=%s";
        // pageUrlFormat and mySubscriptionUrlFormat both take page then pagesize, but on
        // "/subscription/mine_list" and "/subscription/mine" respectively.
        pageUrlFormat = host + "/subscription/mine_list?page=%s&pagesize=%s";
        PERSONAL_INFO_LIST_URL = host + "/personal_info_list";
        PHONE_CERT_URL = host + "/phone_cert";
        PHONE_LOGIN_URL = host + "/login/phone?phone=%s";
        // Placeholders guid, commentId, page in that order. String.format(PRAISE_DETAIL_URL, "g1",
        // "c9", "1") gives ".../comment/praise_detail?guid=g1&commentId=c9&page=1".
        PRAISE_DETAIL_URL = host + "/comment/praise_detail?guid=%s&commentId=%s&page=%s";
        // PRIVACY_POLICY_URL and privacyPolicyUrl get the same address. So do USER_AGREEMENT_URL
        // and userAgreementUrl, and WEATHER_URL and weatherUrl, each pair as separate fields.
        PRIVACY_POLICY_URL = host + "/privacy_policy";
        PRIVACY_SWITCH_URL = host + "/privacy/switch?";
        privacyPolicyUrl = host + "/privacy_policy";
        privatePermissUrl = host + "/private_permiss";
        PUSH_NEGATIVE_URL = host + "/push_negative";
        PUSH_SWITCH_URL = host + "/push_switch";
        pushHistoryUrl = host + "/push_history";
        pushMessageUrl = host + "/push_message";
        pushOffReasonReportUrl = host + "/push_off_reason_report";
        qaDetailPageUrl = host + "/qa_detail_page";
        QQ_BIND_URL = host + "/qq_bind";
        QQ_LOGIN_URL = host + "/login/qq";
        QQ_UNBIND_URL = host + "/qq_unbind";
        mySubscriptionUrlFormat = host + "/subscription/mine?page=%s&pagesize=%s";
        systemMessagesUrl = host + "/user/system_messages";
        READ_TASK_URL = host + "/read_task";
        realTimeInfoUrlFormat = host + "/user/realtime_info?guid=%s";
        rebindMobileUrl = host + "/rebind_mobile";
        recommendAvatarUrl = host + "/recommend_avatar";
        recommendSearchUrl = host + "/recommend_search";
        recordUrl = host + "/record";
        RELATED_VIDEO_URL = host + "/related_video";
        relativeVideoUrl = host + "/relative_video";
        replyLikeUrl = host + "/reply_like";
        replyUnlikeUrl = host + "/reply_unlike";
        // Three placeholders in the order adType, ntype, uid.
        REPORT_URL = host + "/report/ad?adType=%s&ntype=%s&uid=%s";
        reportNewsCardCancelLikeUrl = host + "/report_news_card_cancel_like";
        reportNewsCardLikeUrl = host + "/report_news_card_like";
        reportUserUrl = host + "/report_user";
        REVIEW_URL = host + "/review";
        reviewBaseUrl = host + "/review_base";
        // The reward addresses share the "/reward/" prefix, written out in each line. Among them
        // only REWARD_PUDI_AD and REWARD_TUIA_AD take a placeholder.
        REWARD_AD_CONFIG = host + "/reward/ad_config";
        REWARD_COLLECT = host + "/reward/collect";
        REWARD_COMMON_INFO = host + "/reward/common_info";
        REWARD_COUNTDOWN_BOX = host + "/reward/countdown_box";
        REWARD_CREATIVE_CONFIG = host + "/reward/creative_config";
        REWARD_EASY_EARN_REPORT = host + "/reward/easy_earn_report";
        REWARD_EXIT_INTERCEPTION = host + "/reward/exit_interception";
        REWARD_FIXED_LUCKY_DRAW = host + "/reward/fixed_lucky_draw";
        REWARD_FIXED_TASK = host + "/reward/fixed_task";
        REWARD_FIXED_TASK_REPORT = host + "/reward/fixed_task_report";
        REWARD_FIXED_TASK_SHOW = host + "/reward/fixed_task_show";
        REWARD_FIXED_TRANSFER = host + "/reward/fixed_transfer";
        REWARD_FLIP_CARD_CLICK = host + "/reward/flip_card_click";
        REWARD_FLIP_CARD_NEXT_STEP = host + "/reward/flip_card_next_step";
        REWARD_GET_USER_TASK_INFO = host + "/reward/get_user_task_info";
        REWARD_MEMBER_AGAIN_SIGNED = host + "/reward/member_again_signed";
        REWARD_MEMBER_SIGNED = host + "/reward/member_signed";
        REWARD_MINI_PROGRAM_LAYER = host + "/reward/mini_program_layer";
        REWARD_MINI_TASK_REPORT = host + "/reward/mini_task_report";
        REWARD_MOTIVATION = host + "/reward/motivation";
        REWARD_NAVIGATOR_TASKS = host + "/reward/navigator_tasks";
        REWARD_ONLY_SHOW_LAYER = host + "/reward/only_show_layer";
        REWARD_OPEN_PUSH_NOTIFICATION = host + "/reward/open_push_notification";
        // userId is the single placeholder here and in REWARD_TUIA_AD:
        // String.format(REWARD_PUDI_AD, "7") gives ".../reward/pudi_ad?userId=7".
        REWARD_PUDI_AD = host + "/reward/pudi_ad?userId=%s";
        REWARD_READ_DOUBLE = host + "/reward/read_double";
        REWARD_READING_TIMER_LAYER = host + "/reward/reading_timer_layer";
        REWARD_SHARE_INCOME_PROMPT = host + "/reward/share_income_prompt";
        REWARD_SIMPLE_EARN_PAGE_INFO = host + "/reward/simple_earn_page_info";
        REWARD_SIMPLE_EARN_REPORT = host + "/reward/simple_earn_report";
        REWARD_TASK_ENTRANCE_CONFIG = host + "/reward/task_entrance_config";
        REWARD_TASK_HOME = host + "/reward/task_home";
        REWARD_TASK_RULE = host + "/reward/task_rule";
        REWARD_TEN_RED_PACKETS_LIST = host + "/reward/ten_red_packets_list";
        REWARD_TUIA_AD = host + "/reward/tuia_ad?userId=%s";
        REWARD_UPDATE = host + "/reward/update";
        REWARD_VIDEO_AD_PRELOAD_SWITCH = host + "/reward/video_ad_preload_switch";
        REWARD_WITHDRAW = host + "/reward/withdraw";
        REWARD_WITHDRAW_HISTORY = host + "/reward/withdraw_history";
        REWARD_WITHDRAW_HOME = host + "/reward/withdraw_home";
        rewardCreativeInfoUrl = host + "/reward/creative_info";
        rewardExitInterceptionReportUrl = host + "/reward/exit_interception_report";
        rewardFlipCardInfoUrl = host + "/reward/flip_card_info";
        rewardGoldInfoUrl = host + "/reward/gold_info";
        rewardShareComponentsUrl = host + "/reward/share_components";
        rewardShareDocUrl = host + "/reward/share_doc";
        rewardShareReportUrl = host + "/reward/share_report";
        // Placeholders token, type, key in that order.
        RID_URL = host + "/upload/rid?token=%s&type=%s&key=%s";
        ROOT_COMMENT_URL = host + "/comment/root?commentId=%s";
        screenShareUrl = host + "/screen_share";
        // The search query goes in raw through %s, so a query holding spaces or '&' has to be
        // percent-encoded before String.format. The same holds for SEARCH_NEWS_URL and
        // SEARCH_VIDEO_URL.
        SEARCH_AUDIO_URL = host + "/search/audio?q=%s";
        SEARCH_HOT_URL = host + "/search_hot";
        SEARCH_NEWS_URL = host + "/search/news?q=%s";
        // Three placeholders: q, page, pagesize.
        SEARCH_SUBSCRIPTION_URL = host + "/search/subscription?q=%s&page=%s&pagesize=%s";
        // Uses the parameter name key, not q like the other search templates.
        SEARCH_SUGGEST_URL = host + "/search/suggest?key=%s";
        SEARCH_VIDEO_URL = host + "/search/video?q=%s";
        searchDetailChannelUrl = host + "/search_detail_channel";
        searchPageUrl = host + "/search_page";
        searchResultAllUrl = host + "/search_result_all";
        searchResultPicVideoUrl = host + "/search_result_pic_video";
        SEND_SMS_URL = host + "/send_sms";
        sendCommentUrl = host + "/send_comment";
        setNicknameUrl = host + "/set_nickname";
        SHARE_RECORD_URL = host + "/share_record";
        shareWebUrl = host + "/share_web";
        SHORT_VIDEO_DETAIL_URL = host + "/short_video_detail";
        SHORT_VIDEO_LIST_URL = host + "/short_video_list";
        shortVideoDetailUpdownUrl = host + "/short_video_detail_updown";
        shortVideoPushUrl = host + "/short_video_push";
        shortVideoTabUrl = host + "/short_video_tab";
        simpleBindMobileUrl = host + "/simple_bind_mobile";
        SINA_BIND_URL = host + "/sina_bind";
        SINA_LOGIN_URL = host + "/login/sina";
        SINA_UNBIND_URL = host + "/sina_unbind";
        SMALL_VIDEO_LIST_URL = host + "/small_video_list";
        SMALL_VIDEO_REPORT_URL = host + "/small_video_report";
        smsLoginUrl = host + "/sms_login";
        snsFastPassUrl = host + "/sns_fast_pass";
        specialThirdAdClickUrl = host + "/special_third_ad_click";
        specialThirdAdExposeUrl = host + "/special_third_ad_expose";
        SQUARE_ORIGINAL_URL = host + "/square_original";
        SQUARE_RCMD_URL = host + "/square_rcmd";
        statisticUrl = host + "/statistic";
        stockUrl = host + "/stock";
        stockWapUrl = host + "/stock_wap";
        subscribeGetListWithUserUrl = host + "/subscribe_get_list_with_user";
        subscriptionBaseUrl = host + "/column/subscriptions?";
        supportCommentUrl = host + "/support_comment";
        supportUploadUrl = host + "/support_upload";
        surveyDetailUrl = host + "/survey_detail";
        surveySendUrl = host + "/survey_send";
        switchCitiesUrl = host + "/switch_cities";
        syncAddCollectionUrl = host + "/sync_add_collection";
        syncDelCollectionByDocIdUrl = host + "/sync_del_collection_by_doc_id";
        syncDelCollectionUrl = host + "/sync_del_collection";
        syncShareUrl = host + "/sync_share";
        syncUserProfileUrl = host + "/sync_user_profile";
        tabFollowUrl = host + "/tab_follow";
        taskReportUrl = host + "/task_report";
        THIRD_ACCOUNT_BIND_PHONE_URL = host + "/third_account_bind_phone";
        // Four placeholders in order: platform, openid, unionid, token.
        THIRD_ACCOUNT_BIND_URL = host + "/account/third_bind?platform=%s&openid=%s&unionid=%s&token=%s";
        THIRD_SDK_LIST_URL = host + "/third_sdk_list";
        THIRD_SDKS_URL = host + "/third_sdks";
        transmissionUploadUrl = host + "/transmission_upload";
        tvColumnWemediaCenterUrl = host + "/tv_column_wemedia_center";
        tvNewsListUrl = host + "/tv_news_list";
        ugcGetIdUrl = host + "/ugc_get_id";
        ugcGetInfoUrl = host + "/ugc_get_info";
        // Placeholders token, then nickname; a nickname holding '&' or spaces needs encoding
        // first.
        UPDATE_NICKNAME_URL = host + "/user/update_nickname?token=%s&nickname=%s";
        updateImgAndNameUrl = host + "/update_img_and_name";
        UPLOAD_URL = host + "/upload";
        uploadContactsUrl = host + "/upload_contacts";
        uploadPushClientIdUrl = host + "/upload_push_client_id";
        uploadSubscriptionUrl = host + "/upload_subscription";
        uploadVideoUrl = host + "/upload_video";
        // The one placeholder takes a whole address as a query value, so that address is to be
        // percent-encoded; otherwise its own '?' and '&' become parameters of this address.
        urlTemplate = host + "/slide?url=%s";
        USER_AGREEMENT_URL = host + "/user_agreement";
        USER_COMMENT_MSG_URL = host + "/user_comment_msg";
        USER_INFO_URL = host + "/user/info?token=%s";
        // Five placeholders in order: guid, page, pagesize, uid, caches. String.format throws
        // MissingFormatArgumentException when given fewer arguments and ignores extra ones.
        USER_MAIN_LIST_URL = host + "/user/main_list?guid=%s&page=%s&pagesize=%s&uid=%s&caches=%s";
        USER_MSG_LIKE_URL = host + "/user_msg_like";
        USER_PREFERENCE_SETTING_URL = host + "/user_preference_setting";
        userActionReportUrl = host + "/user_action_report";
        userAddExpandCoinUrl = host + "/user_add_expand_coin";
        userAgreementUrl = host + "/user_agreement";
        userBasicQuitUrl = host + "/user_basic_quit";
        userCenterAdUrl = host + "/user_center_ad";
        userCenterMainUrl = host + "/user_center_main";
        userCheckUrl = host + "/user_check";
        userEditInfoUrl = host + "/user_edit_info";
        userFeedBackMessageUrl = host + "/user_feed_back_message";
        userFeedBackReturnUrl = host + "/user_feed_back_return";
        userForgotPwdUrl = host + "/user_forgot_pwd";
        userInfoGetUrl = host + "/user_info_get";
        userMedalDetailUrl = host + "/user_medal_detail";
        userMedalWallUrl = host + "/user_medal_wall";
        userPageInstructionUrl = host + "/user_page_instruction";
        userPreferenceQuestionReportUrl = host + "/user_preference_question_report";
        userRealtimeInfoUrl = host + "/user_realtime_info";
        userRegistProtocolUrl = host + "/user_regist_protocol";
        userUpgradeCheckUrl = host + "/user_upgrade_check";
        userUpgradeUrl = host + "/user_upgrade";
        userWebInfoUrl = host + "/user_web_info";
        userRecommendAvatarsUrl = host + "/user/recommend_avatars";
        // Appended to by concatenation: VIDEO_DETAIL_URL + "v1" gives ".../video/detail?guid=v1".
        VIDEO_DETAIL_URL = host + "/video/detail?guid=";
        // Placeholders q, then page, on the same "/search/video" path as SEARCH_VIDEO_URL, which
        // takes only q.
        VIDEO_SEARCH_RESULT_URL = host + "/search/video?q=%s&page=%s";
        videoDetailUrlV2 = host + "/video_detail_url_v2";
        videoImmersionUrl = host + "/video_immersion";
        // VIP_BUY_HISTORY and VIP_CODE_EXCHANGE_LIST take a single page placeholder;
        // VIP_CODE_EXCHANGE takes none.
        VIP_BUY_HISTORY = host + "/vip/buy_history?page=%s";
        VIP_CHECK_URL = host + "/vip_check";
        VIP_CODE_EXCHANGE = host + "/vip/code_exchange";
        VIP_CODE_EXCHANGE_LIST = host + "/vip/code_exchange_list?page=%s";
        VIP_FIRST_FREE_ORDER_URL = host + "/vip_first_free_order";
        VIP_INSTRUCTION_URL = host + "/vip_instruction";
        VIP_ORDER_URL = host + "/vip_order";
        // VIP_REQUEST_KEY ("/vip/auth") and vipAuthUrl ("/vip_auth") are different paths.
        VIP_REQUEST_KEY = host + "/vip/auth";
        vipAuthUrl = host + "/vip_auth";
        vipSquareUrl = host + "/vip_square";
        WE_MEDIA_MAIN_PAGE_URL = host + "/we_media_main_page";
        WEATHER_URL = host + "/weather";
        weatherUrl = host + "/weather";
        WECHAT_BIND_URL = host + "/wechat_bind";
        WECHAT_LOGIN_URL = host + "/login/wechat";
        WECHAT_UNBIND_URL = host + "/wechat_unbind";
        weiboShareInfoUrl = host + "/weibo_share_info";
        wemediaTalkSurveyUrl = host + "/wemedia_talk_survey";
        // No other code in this class sets address fields. A field added to the address list above
        // therefore stays null unless a matching assignment is added in this method.
        WRONG_REPORT_URL = host + "/wrong_report";
    }
}
