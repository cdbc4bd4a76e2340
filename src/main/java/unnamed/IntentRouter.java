/*
 * Turns a link (Extension) into a started screen. route looks the link's type up in ROUTES, builds
 * an explicit Intent, fills it through putLink, lays the caller's bundle over it, and hands it to
 * start, which chooses startActivity or startActivityForResult and applies flags and animations.
 * The many open, start, navigate and handle methods forward to route with defaults: no channel,
 * requestCode -1, flags -1 and no animations. The address helpers send http(s) urls down the same
 * route as web links and pass any other scheme to an ACTION_VIEW intent. The home helpers route a
 * home link to the main screen with CLEAR_TOP.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortemex.news2.activity.AccountBindActivity;
import com.tortemex.news2.activity.CardLikeListActivity;
import com.tortemex.news2.activity.ConversationListActivity;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.activity.DownloadManagerActivity;
import com.tortemex.news2.activity.FollowAndFansActivity;
import com.tortemex.news2.activity.FontSizeActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.IfengTvDetailActivity;
import com.tortemex.news2.activity.LBDeviceActivity;
import com.tortemex.news2.activity.LBPlayerControlActivity;
import com.tortemex.news2.activity.LockScreenSettingActivity;
import com.tortemex.news2.activity.CollectionActivity;
import com.tortemex.news2.activity.MyCacheActivity;
import com.tortemex.news2.activity.MyRecSubscriptionActivity;
import com.tortemex.news2.activity.NightModeActivity;
import com.tortemex.news2.activity.PayChannelActivity;
import com.tortemex.news2.activity.PhoenixTvDetailActivity;
import com.tortemex.news2.activity.PlayVideoActivity;
import com.tortemex.news2.activity.PrivacyActivity;
import com.tortemex.news2.activity.ProvinceSwitchActivity;
import com.tortemex.news2.activity.ReadingSettingActivity;
import com.tortemex.news2.activity.SettingActivity;
import com.tortemex.news2.activity.SettingPushAndSoundActivity;
import com.tortemex.news2.activity.SettingUserPreferenceActivity;
import com.tortemex.news2.activity.ShareScreenNewActivity;
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.activity.SubjectActivity;
import com.tortemex.news2.activity.UserCommentManagerActivity;
import com.tortemex.news2.activity.UserCommentManagerDetailActivity;
import com.tortemex.news2.activity.VIPBuyHistroryActivity;
import com.tortemex.news2.activity.VIPCodeExchangeActivity;
import com.tortemex.news2.activity.VIPCodeExchangeListActivity;
import com.tortemex.news2.activity.VIPRuleInstructionActivity;
import com.tortemex.news2.activity.VIPSquareActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.MallDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.usercenter.activity.BindDialogActivity;
import com.tortemex.news2.usercenter.activity.LoginDialogActivity;
import com.tortemex.news2.activity.AddSubscriptionActivity;
import com.tortemex.news2.activity.Aggregate24HoursActivity;
import com.tortemex.news2.activity.AudioCategoryActivity;
import com.tortemex.news2.activity.AudioHistoryAndSubActivity;
import com.tortemex.news2.activity.AudioHotRankActivity;
import com.tortemex.news2.activity.ChannelListDetailActivity;
import com.tortemex.news2.activity.ColumSubscriptionsListActivity;
import com.tortemex.news2.activity.ErrorActivity;
import com.tortemex.news2.activity.HotThemeListActivity;
import com.tortemex.news2.activity.MarketForecast;
import com.tortemex.news2.activity.NewHotListActivity;
import com.tortemex.news2.activity.NewShortVideoDetailActivity;
import com.tortemex.news2.activity.OlympicSportActivity;
import com.tortemex.news2.activity.PraiseDetailActivity;
import com.tortemex.news2.activity.QAnswerDetailActivity;
import com.tortemex.news2.activity.SearchChannelActivity;
import com.tortemex.news2.activity.SoloColumnListActivity;
import com.tortemex.news2.activity.TopicDetailActivity;
import com.tortemex.news2.activity.UserInfoEditActivity;
import com.tortemex.news2.activity.VideoWebAdActivity;
import com.tortemex.news2.activity.WeMediaTalkActivity;
import com.tortemex.news2.follow.FollowedUsersActivity;
import com.tortemex.news2.listen_audio.ui.AudioAlbumDetailActivity;
import com.tortemex.news2.module_list.ui.ModuleListActivity;
import com.tortemex.news2.reward_task.WebTaskActivity;
import com.tortemex.news2.reward_task.debu.DebugHelperActivity;
import com.tortemex.news2.reward_task.debu.NetLogActivity;
import com.tortemex.news2.reward_task.share.ShareRecordActivity;
import com.tortemex.news2.search.AudioSearchActivity;
import com.tortemex.news2.usercenter.activity.ShareBindActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen that handles a link (an Extension) by its route type, passing the link's
 * address, id, query and channel as the extras the screens read, plus the caller's bundle.
 *
 * Every open/start method below is route(context, extension, source, channel, requestCode,
 * extras, flags, anims) with some arguments left out: source tells where the link was clicked,
 * requestCode >= 0 asks for a result (from an Activity), flags are Intent flags (-1 or 0: none) and
 * anims the enter and exit animations. A route type with no screen opens nothing and returns false.
 *
 * ROUTES maps each route type to its screen (see the table there); a type whose screen is not in
 * the build is named below the table (it opens nothing) and gains its line when the screen enters.
 */
public class IntentRouter {
    /**
     * Tag under which a failed type lookup or a failed start is logged.
     */
    public static final String TAG = "IntentRouter";

    /**
     * Key of the link's id; putLink falls back to the link's address when the link has no document
     * id.
     */
    public static final String EXTRA_ID = "extra.com.ifeng.news2.id";
    public static final String EXTRA_URL = "extra.com.ifeng.news2.url";
    /**
     * The address also goes out under this key, besides EXTRA_URL, so a screen that reads either
     * key finds it.
     */
    public static final String EXTRA_WEB_URL = "URL";
    public static final String EXTRA_QUERY = "extra.com.ifeng.news2.queryString";
    public static final String EXTRA_ARTICLE_TYPE = "extra.com.ifeng.news2.article_type";
    public static final String EXTRA_CHANNEL = "extra.com.ifeng.news2.channel";
    public static final String EXTRA_CHANNEL_ID = "extra.com.ifeng.news2.channelId";
    public static final String EXTRA_LINK = "extra.com.ifeng.news2.link";
    public static final String EXTRA_LINK_EXT = "extra.com.ifeng.news2.link_ext";
    public static final String EXTRA_THUMBNAIL = "extra.com.ifeng.news2.thumbnail";
    /**
     * A page opened with this boolean set to true is sent to the main screen by redirectHome.
     */
    public static final String EXTRA_REDIRECT_HOME = "extra.com.ifeng.news2.redirect_home";

    /** The route type of a plain web address. */
    public static final String TYPE_WEB = "web";
    /** The route type of the main tab screen. */
    public static final String TYPE_HOME = "home";
    /**
     * The app id that openMiniProgram passes to WXAPIFactory.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** Route type -> the screen that handles it. */
    public static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        // Keys are matched exactly, case included: "videoSeries" has a screen, but "videoseries"
        // would find none and route would return false.
        ROUTES.put(TYPE_HOME, IfengTabMainActivity.class);
        ROUTES.put("doc", DocDetailActivity.class);
        ROUTES.put("slide", SlideActivity.class);
        // linkOf always gives this type, so every address opened through openUrl, open(url, ...)
        // or openUri reaches this screen.
        ROUTES.put(TYPE_WEB, AdDetailActivity.class);
        ROUTES.put("popuplightbox", DetailPopupLightbox.class);
        ROUTES.put("video", PlayVideoActivity.class);
        // Several types share one screen; that screen still receives the exact type under
        // EXTRA_ARTICLE_TYPE.
        ROUTES.put("phvideo", ShortVideoDetailActivity.class);
        ROUTES.put("videoshortimg", ShortVideoDetailActivity.class);
        ROUTES.put("videoimmersion", IfengTvDetailActivity.class);
        ROUTES.put("videoSeries", IfengTvDetailActivity.class);
        ROUTES.put("phoenixTvdetail", PhoenixTvDetailActivity.class);
        ROUTES.put("tv_deep_link", LBDeviceActivity.class);
        ROUTES.put("tv_deep_link_control", LBPlayerControlActivity.class);
        ROUTES.put("audioplay", AudioPlayActivity.class);
        ROUTES.put("video_audio_play", AudioPlayActivity.class);
        ROUTES.put("subject_detail", SubjectActivity.class);
        ROUTES.put("province_switch", ProvinceSwitchActivity.class);
        ROUTES.put("card_like_list_detail", CardLikeListActivity.class);
        ROUTES.put("mysubscribe", MyRecSubscriptionActivity.class);
        ROUTES.put("login", AccountLoginActivity.class);
        ROUTES.put("login_dialog", LoginDialogActivity.class);
        ROUTES.put("bind_dialog", BindDialogActivity.class);
        ROUTES.put("settingAccountBinding", AccountBindActivity.class);
        ROUTES.put("mall", MallDetailActivity.class);
        ROUTES.put("myset", SettingActivity.class);
        ROUTES.put("settingFontSize", FontSizeActivity.class);
        ROUTES.put("settingNightMode", NightModeActivity.class);
        ROUTES.put("readingSetting", ReadingSettingActivity.class);
        ROUTES.put("settingUserPreference", SettingUserPreferenceActivity.class);
        ROUTES.put("settingPush", SettingPushAndSoundActivity.class);
        ROUTES.put("settingLockScreen", LockScreenSettingActivity.class);
        ROUTES.put("settingPrivacy", PrivacyActivity.class);
        ROUTES.put("vipsquare", VIPSquareActivity.class);
        ROUTES.put("vipbuyhistory", VIPBuyHistroryActivity.class);
        ROUTES.put("vip_code_exchange", VIPCodeExchangeActivity.class);
        ROUTES.put("vip_code_exchange_list", VIPCodeExchangeListActivity.class);
        ROUTES.put("vip_rule_instruction", VIPRuleInstructionActivity.class);
        ROUTES.put("pay_channel", PayChannelActivity.class);
        ROUTES.put("commentManagerChannel", UserCommentManagerActivity.class);
        ROUTES.put("commentManagerDetail", UserCommentManagerDetailActivity.class);
        ROUTES.put("followandfans", FollowAndFansActivity.class);
        ROUTES.put("conversationlist", ConversationListActivity.class);
        ROUTES.put("downloadManager", DownloadManagerActivity.class);
        ROUTES.put("myCache", MyCacheActivity.class);
        ROUTES.put("collection", CollectionActivity.class);
        ROUTES.put("myaccount", UserInfoEditActivity.class);
        ROUTES.put("settingShareBinding", ShareBindActivity.class);
        ROUTES.put("update", ErrorActivity.class);
        ROUTES.put("debugHelper", DebugHelperActivity.class);
        ROUTES.put("netLog", NetLogActivity.class);
        // news
        ROUTES.put("list", ChannelListDetailActivity.class);
        ROUTES.put("searchchannel", SearchChannelActivity.class);
        ROUTES.put("hottheme", HotThemeListActivity.class);
        ROUTES.put("hotspotlist", NewHotListActivity.class);
        ROUTES.put("24hours", Aggregate24HoursActivity.class);
        ROUTES.put("exclusive_list", SoloColumnListActivity.class);
        // Two types lead to ModuleListActivity; the type extra is what separates them.
        ROUTES.put("hotspotDetailList", ModuleListActivity.class);
        ROUTES.put("themedetail", ModuleListActivity.class);
        ROUTES.put("topic2", TopicDetailActivity.class);
        ROUTES.put("aoyun", OlympicSportActivity.class);
        ROUTES.put("followlist", FollowedUsersActivity.class);
        ROUTES.put("talk", WeMediaTalkActivity.class);
        ROUTES.put("praise_detail", PraiseDetailActivity.class);
        ROUTES.put("qa_detail", QAnswerDetailActivity.class);
        ROUTES.put("miniVideo", NewShortVideoDetailActivity.class);
        ROUTES.put("videoWebAd", VideoWebAdActivity.class);
        // the card share of articles, galleries, the hot list and web pages (their share sheets' 截图分享)
        ROUTES.put("typeShareScreenNewActivity", ShareScreenNewActivity.class);
        // the "more" links of my subscriptions' tabs (MyRecSubscriptionActivity.openMoreLink)
        ROUTES.put("author", AddSubscriptionActivity.class);
        ROUTES.put("column", ColumSubscriptionsListActivity.class);
        // audio
        ROUTES.put("audioalbum", AudioAlbumDetailActivity.class);
        ROUTES.put("audiocategory", AudioCategoryActivity.class);
        ROUTES.put("audiohotrank", AudioHotRankActivity.class);
        ROUTES.put("audiomy", AudioHistoryAndSubActivity.class);
        ROUTES.put("audiosearch", AudioSearchActivity.class);
        // reward tasks
        ROUTES.put("browseHotArticle", WebTaskActivity.class);
        ROUTES.put("shareRecord", ShareRecordActivity.class);
        ROUTES.put("marketForecast", MarketForecast.class);
        // Types with no screen in the tree: history, videoSetting.
    }

    // ---- the route ----

    public static boolean route(Context context, Extension extension, int source, Channel channel, int requestCode,
                                Bundle extras, int flags, int[] anims) {
        // Without a context there is nothing to start from, and without a link there is no type,
        // so both cases return false before any lookup.
        if (context == null || extension == null) {
            return false;
        }
        // Example: type "phvideo" resolves to ShortVideoDetailActivity. An unknown or null type
        // gives null, and the method logs and returns false.
        Class<? extends Activity> screen = screenOf(extension.getType());
        if (screen == null) {
            Logger.warn(TAG, "no screen for route type " + extension.getType());
            return false;
        }
        // An explicit intent on the screen class, so it goes to that class only.
        Intent intent = new Intent(context, screen);
        putLink(intent, extension, channel);
        // The caller's bundle is added after putLink, so any key it shares with the link extras,
        // such as EXTRA_URL, replaces the link's value.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // start decides between a plain start and a start for a result. Its false, when no
        // activity is found, becomes this method's result.
        return start(context, intent, requestCode, flags, anims);
    }

    /**
     * Looks the type up in ROUTES; null means there is no screen for it.
     */
    public static Class<? extends Activity> screenOf(String type) {
        return type == null ? null : ROUTES.get(type);
    }

    /** The extras the screens read: id, address, query, type, the link itself and its ext, a video's id and address, and the channel. */
    public static void putLink(Intent intent, Extension extension, Channel channel) {
        String url = extension.getUrl();
        // Example: with an empty documentId, EXTRA_ID carries the url itself; a non-empty
        // documentId is used as it is.
        intent.putExtra(EXTRA_ID, TextUtils.isEmpty(extension.documentId) ? url : extension.documentId);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WEB_URL, url);
        intent.putExtra(EXTRA_QUERY, extension.getQueryString());
        intent.putExtra(EXTRA_ARTICLE_TYPE, extension.getType());
        // The whole link travels as an extra, so Extension must be Parcelable or Serializable for
        // this putExtra call to compile.
        intent.putExtra(EXTRA_LINK, extension);
        intent.putExtra(EXTRA_LINK_EXT, extension.ext);
        // A video link's id and address, under the keys the video screens read (a caller's extras still win).
        intent.putExtra("extra.com.ifeng.news2.video.id", extension.getVid());
        intent.putExtra("extra.com.ifeng.news2.video.url", url);
        // The page that a video ad's link shows under its video (VideoWebAdActivity).
        intent.putExtra("extra.com.ifeng.web_url", extension.getWeburl());
        // The comments' address that the opener set on the link (setmCommentURL), under the key the comment screens read.
        intent.putExtra("extra.com.ifeng.news2.video.comments_url", extension.mCommentURL);
        // The link's statistics (its ref) reach the screen under the key BaseFragmentActivity reads.
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", extension.getPageStatisticBean());
        // With no channel, both channel keys are left out, so a screen reading them finds nothing.
        // Otherwise both keys receive the Channel object itself.
        if (channel != null) {
            intent.putExtra(EXTRA_CHANNEL, channel);
            intent.putExtra(EXTRA_CHANNEL_ID, channel);
        }
    }

    /** Starts the intent: for a result when asked and possible, from outside an Activity as a new task. */
    public static boolean start(Context context, Intent intent, int requestCode, int flags, int[] anims) {
        // -1 and 0 both mean no extra flags; any other value is OR-ed into the intent's flags. For
        // example, openUri passes FLAG_ACTIVITY_NEW_TASK and openTabChannel passes
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (flags != -1 && flags != 0) {
            intent.addFlags(flags);
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the Application; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A result is possible only from an Activity. A requestCode of 5 from an Application
            // context is ignored and the screen starts plainly, and any negative code, like the -1
            // default, never asks for a result.
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // For a non-Activity context, this start already carries NEW_TASK from the step
                // above.
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, which turns a scheme or action with no
            // handling app into false. Other exceptions reach the caller.
            Logger.warn(TAG, "cannot open " + intent + ": " + e);
            return false;
        }
        // Animations need an Activity and at least two ids: the enter animation, then the exit
        // animation. They run only after a start that did not throw, and an array with fewer than
        // two entries is skipped.
        if (anims != null && anims.length >= 2 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(anims[0], anims[1]);
        }
        return true;
    }

    /**
     * The bare route: source 0, no channel, no result, no extras, no flags and no animations.
     */
    public static boolean route(Context context, Extension extension) {
        return route(context, extension, 0, null, -1, null, -1, null);
    }

    /**
     * In this overload the channel comes before the source, unlike every other overload here.
     */
    public static boolean route(Context context, Extension extension, Channel channel, int source) {
        return route(context, extension, source, channel, -1, null, -1, null);
    }

    /**
     * The form that most forwarders below call: a channel and extras, but no result, flags or
     * animations.
     */
    public static boolean route(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, -1, extras, -1, null);
    }

    /** Opens the link with the page it came from (ref) and the tag of the click as extras. */
    public static boolean route(Context context, Extension extension, String ref, String tag, Object data) {
        // These keys are laid over the link extras inside route, so a "ref" set here reaches the
        // screen next to the link's statistics bean.
        Bundle extras = new Bundle();
        extras.putString("ref", ref);
        extras.putString("tag", tag);
        // Only a Serializable data object is passed on; any other object, or null, is dropped
        // without notice.
        if (data instanceof java.io.Serializable) {
            extras.putSerializable("data", (java.io.Serializable) data);
        }
        return route(context, extension, 0, null, -1, extras, -1, null);
    }

    // ---- the same route under the names the callers use ----

    public static boolean open(Context context, Extension extension, int source) {
        // Every method in this section forwards straight to route or to one of the overloads
        // above, so a change to route applies to all of them.
        return route(context, extension, source, null, -1, null, -1, null);
    }

    public static boolean open(Context context, Extension extension, int source, Channel channel) {
        // Same as route(context, extension, channel, source), with the arguments in the usual
        // order.
        return route(context, extension, source, channel, -1, null, -1, null);
    }

    public static boolean open(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        // Goes through the five-argument route, so it never asks for a result.
        return route(context, extension, source, channel, extras);
    }

    public static boolean openDetail(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        // The name does not pick a screen; the link's type alone decides which screen opens.
        return route(context, extension, source, channel, extras);
    }

    public static boolean openLink(Context context, Extension extension) {
        return route(context, extension);
    }

    public static boolean openLink(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    public static boolean openLink(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean openPage(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean openSettings(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    /**
     * Only routes the given link; the login dialog screen opens only when the link's type is
     * "login_dialog".
     */
    public static boolean openLoginDialog(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    public static boolean openLoginDialog(Context context, Extension extension, int source, Channel channel, int requestCode,
                                          Bundle extras, int flags, int[] anims) {
        // The only login-dialog form that can ask for a result, set flags or play animations.
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean openVipSquare(Context context, Extension extension, int source) {
        // Opens whatever screen the link's type names, with no channel.
        return open(context, extension, source);
    }

    public static boolean openWebExtension(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean openByType(Context context, Extension extension, int source) {
        return open(context, extension, source);
    }

    public static boolean openWithBundle(Context context, Extension extension, Bundle extras, int source) {
        // Here the bundle comes before the source, and the channel is always null.
        return route(context, extension, source, null, extras);
    }

    public static boolean openWithBundle(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean openWithExtras(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean openWithRequest(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        // In spite of the name, no requestCode reaches route, so this form never asks for a
        // result.
        return route(context, extension, source, channel, extras);
    }

    public static boolean openExtension(Context context, Extension extension) {
        return route(context, extension);
    }

    public static boolean openExtension(Context context, Extension extension, int source) {
        return open(context, extension, source);
    }

    public static boolean openExtension(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    public static boolean openExtension(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean openExtension(Context context, Extension extension, int source, Channel channel, int requestCode) {
        // Asks for a result with requestCode; this takes effect only when context is an Activity.
        return route(context, extension, source, channel, requestCode, null, -1, null);
    }

    public static boolean openExtension(Context context, Extension extension, int source, Channel channel, int requestCode,
                                        Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean openForResult(Context context, Extension extension, int source, Channel channel, int requestCode,
                                        Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean openLightBox(Context context, Extension extension, int source, Channel channel, int requestCode,
                                       Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean navigate(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean handleExtension(Context context, Extension extension) {
        return route(context, extension);
    }

    public static boolean handleExtension(Context context, Extension extension, int source, Channel channel, int requestCode,
                                          Bundle extras, int flags) {
        // The full route without animations; flags are still applied.
        return route(context, extension, source, channel, requestCode, extras, flags, null);
    }

    public static boolean start(Context context, Extension extension) {
        // This start takes a link, unlike start(Context, Intent, ...) above, which starts an
        // intent that is already built.
        return route(context, extension);
    }

    public static boolean start(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    public static boolean start(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean startActivity(Context context, Extension extension) {
        return route(context, extension);
    }

    public static boolean startActivity(Context context, Extension extension, int source) {
        return open(context, extension, source);
    }

    public static boolean startActivity(Context context, Extension extension, Bundle extras) {
        // Source 0 and no channel, as in startAdPage and startExtension with a bundle.
        return route(context, extension, 0, null, extras);
    }

    public static boolean startActivity(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    public static boolean startActivity(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean startActivityWithBundle(Context context, Extension extension, int source, Channel channel,
                                                  Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean startActivityWithExtra(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }

    public static boolean startActivityForResult(Context context, Extension extension, int source, Channel channel,
                                                 int requestCode) {
        // A result with no extras, flags or animations; from a non-Activity context it becomes a
        // plain start in a new task.
        return route(context, extension, source, channel, requestCode, null, -1, null);
    }

    public static boolean startActivityForResult(Context context, Extension extension, int source, Channel channel,
                                                 int requestCode, Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean startActivityWithFlags(Context context, Extension extension, int source, Channel channel,
                                                 int requestCode, Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean startForResult(Context context, Extension extension, int source, Channel channel, int requestCode,
                                         Bundle extras, int flags) {
        // Like startActivityForResult with flags, but without animations.
        return route(context, extension, source, channel, requestCode, extras, flags, null);
    }

    public static boolean startPage(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean startPage(Context context, Extension extension, int source, Channel channel, int requestCode,
                                    Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean startWithAnimation(Context context, Extension extension, int source, Channel channel, int requestCode,
                                             Bundle extras, int flags, int[] anims) {
        return route(context, extension, source, channel, requestCode, extras, flags, anims);
    }

    public static boolean startWithBundle(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean startWithEntry(Context context, Extension extension, int source) {
        // Opens with no channel, no extras and no result.
        return open(context, extension, source);
    }

    public static boolean startLink(Context context, Extension extension, int source, Channel channel, Bundle extras) {
        return route(context, extension, source, channel, extras);
    }

    public static boolean startAdPage(Context context, Extension extension, Bundle extras) {
        // An ad page is routed by its link's type like any other link; nothing here is specific to
        // ads.
        return route(context, extension, 0, null, extras);
    }

    public static boolean startExtension(Context context, Extension extension) {
        return route(context, extension);
    }

    public static boolean startExtension(Context context, Extension extension, int source) {
        return open(context, extension, source);
    }

    public static boolean startExtension(Context context, Extension extension, Bundle extras) {
        return route(context, extension, 0, null, extras);
    }

    public static boolean startExtension(Context context, Extension extension, int source, Channel channel, int requestCode) {
        // The same call as startActivityForResult with five arguments.
        return route(context, extension, source, channel, requestCode, null, -1, null);
    }

    public static boolean startExtensionWithBundle(Context context, Extension extension, int source, Channel channel,
                                                   Bundle extras) {
        // One of several equal names for the five-argument route.
        return route(context, extension, source, channel, extras);
    }

    // ---- addresses ----

    /** A link of the address: a web page for http(s), else the address's own type. */
    public static Extension linkOf(String url) {
        // Whatever the address, the link is typed web, so route always takes it to the web screen.
        // open and openUri check isWebUrl first and send other schemes to openThirdApp.
        Extension extension = new Extension();
        extension.setUrl(url);
        extension.setType(TYPE_WEB);
        return extension;
    }

    /** Opens a web address in the app's web screen. */
    public static boolean openUrl(Context context, String url) {
        // An empty url returns false without routing. A url that is not http(s) is still routed as
        // a web link here.
        return !TextUtils.isEmpty(url) && route(context, linkOf(url));
    }

    /**
     * Opens an address: http(s) in the web screen, anything else (a deep link) in the app that
     * handles its scheme. The channel id and ref go with it as extras.
     */
    public static boolean open(Context context, String url, String channelId, String ref, Bundle extras, int[] anims) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Example: an address with a custom scheme fails isWebUrl and goes to openThirdApp, which
        // drops channelId, ref, extras and anims.
        if (!isWebUrl(url)) {
            return openThirdApp(context, url);
        }
        // A caller's bundle is written into directly, so any "channelId" or "ref" keys it had are
        // replaced by these arguments.
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putString("channelId", channelId);
        bundle.putString("ref", ref);
        // No Channel object goes with it; the channel travels only as the "channelId" string.
        return route(context, linkOf(url), 0, null, -1, bundle, -1, anims);
    }

    public static boolean navigate(Context context, String url, String channelId, String ref, Bundle extras, int[] anims) {
        return open(context, url, channelId, ref, extras, anims);
    }

    public static boolean openUri(Context context, Uri uri, String ref, Channel channel, boolean newTask) {
        if (uri == null) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putString("ref", ref);
        String url = uri.toString();
        if (!isWebUrl(url)) {
            return openThirdApp(context, url);
        }
        // A newTask of false maps to -1, the no-flags value in start. From a non-Activity context,
        // start adds NEW_TASK anyway.
        return route(context, linkOf(url), 0, channel, -1, extras, newTask ? Intent.FLAG_ACTIVITY_NEW_TASK : -1, null);
    }

    /** Hands a deep link (a link whose url is an app scheme) to the app that handles it. */
    public static boolean openDpl(Context context, Extension extension) {
        // A null link returns false. The url is passed on as it is, so an empty url also returns
        // false inside openThirdApp.
        return extension != null && openThirdApp(context, extension.getUrl());
    }

    /** Opens the address in whatever app handles its scheme; false when none does. */
    public static boolean openThirdApp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // An implicit ACTION_VIEW intent: the system chooses the app for the url's scheme. If none
        // is installed, start catches ActivityNotFoundException and returns false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return start(context, intent, -1, -1, null);
    }

    public static boolean launchQuickApp(Context context, String url) {
        // Same as openThirdApp.
        return openThirdApp(context, url);
    }

    public static boolean openQuickApp(Context context, String url) {
        return openThirdApp(context, url);
    }

    /** Starts the installed app of the package; false when it is not installed. */
    public static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The package manager returns null when the package has no launch intent, for example when
        // it is not installed, and that gives false here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent, -1, -1, null);
    }

    /** Opens a WeChat mini program; false when WeChat is not there to take it. */
    public static boolean openMiniProgram(Context context, String userName, String path, int type) {
        if (context == null || TextUtils.isEmpty(userName)) {
            return false;
        }
        // A new API object is created on each call. The method returns sendReq's own answer, and
        // no screen of this app is started.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        return api.sendReq(req);
    }

    public static boolean launchMiniProgram(Context context, String userName, String path, int type) {
        return openMiniProgram(context, userName, path, type);
    }

    public static boolean openPolicy(Context context) {
        // The policy address gets UrlUtil's web parameters and is then opened as a web link.
        return openUrl(context, UrlUtil.addWebParams(com.tortemex.news2.Config.PRIVACY_POLICY_URL));
    }

    // ---- pickers ----

    /** The system picker of images, for a result. */
    public static void openAlbum(Activity activity, int requestCode, boolean multiple) {
        // GET_CONTENT with CATEGORY_OPENABLE limits the picker to items that can be opened as a
        // stream. The chosen items come back in onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        // activity is an Activity, so start uses startActivityForResult when requestCode >= 0.
        // start's false, when no picker exists, is not passed on.
        start(activity, intent, requestCode, -1, null);
    }

    /** The system picker of videos (or images), for a result. */
    public static void pickMedia(Activity activity, int requestCode, boolean video) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // With video false this picks images, the same as openAlbum without multiple selection.
        intent.setType(video ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(activity, intent, requestCode, -1, null);
    }

    // ---- home ----

    /** Opens the main tab screen on the given tab and channel. */
    public static boolean openTabChannel(Context context, String tab, String channelId, String id) {
        // A new link of type home, so route resolves it to the main tab screen through ROUTES.
        Extension home = new Extension();
        home.setType(TYPE_HOME);
        Bundle extras = new Bundle();
        // A null argument is stored as a null value under its key; openChannel, for example,
        // passes null for tab and id.
        extras.putString("tab", tab);
        extras.putString("channelId", channelId);
        extras.putString("id", id);
        // CLEAR_TOP closes the screens above an existing main screen in the task rather than
        // stacking another one on top.
        return route(context, home, 0, null, -1, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

    public static boolean openTaskPage(Context context, String tab, String channelId, String id) {
        return openTabChannel(context, tab, channelId, id);
    }

    public static boolean openChannel(Context context, String channelId) {
        return openTabChannel(context, null, channelId, null);
    }

    /** Back to the main screen on the channel the page came from. */
    public static boolean backToChannel(Context context, Channel channel) {
        // A null channel passes a null channel id to openTabChannel.
        return openTabChannel(context, null, channel == null ? null : channel.getId(), null);
    }

    public static boolean backToChannel(Context context, Intent intent, Channel channel) {
        // This overload goes home only when the intent carries EXTRA_REDIRECT_HOME, unlike the
        // other backToChannel forms.
        return redirectHome(context, intent, channel);
    }

    /** Back to the main screen on the channel with this id; the caller has checked the entry. */
    public static boolean backToChannel(Context context, Intent intent, String channelId) {
        // Opens the channel without checking the intent's EXTRA_REDIRECT_HOME, unlike the overload
        // that takes a Channel.
        return openChannel(context, channelId);
    }

    public static boolean backToChannel(Context context, String channelId) {
        return openChannel(context, channelId);
    }

    /** When the page was opened from outside the app (EXTRA_REDIRECT_HOME), back goes to the main screen. */
    public static boolean redirectHome(Context context, Intent intent, Channel channel) {
        // False tells the caller that nothing was started, so it can go back normally; a missing
        // extra counts as false.
        if (intent == null || !intent.getBooleanExtra(EXTRA_REDIRECT_HOME, false)) {
            return false;
        }
        // Example: with the extra set to true and a channel whose id is "c1", the main screen
        // opens with channelId "c1" and CLEAR_TOP.
        return backToChannel(context, channel);
    }

    public static boolean openRedirectHome(Context context, Intent intent, Channel channel) {
        // Same as redirectHome.
        return redirectHome(context, intent, channel);
    }

    public static boolean backTo(Context context, Intent intent, Channel channel) {
        return redirectHome(context, intent, channel);
    }

    public static boolean backToHome(Context context, Intent intent, Channel channel) {
        return redirectHome(context, intent, channel);
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
