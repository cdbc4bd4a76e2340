/*
 * Turns server response bodies, passed in as Strings, into typed beans through small
 * ResponseParser implementations, with static factory methods that build a new parser on each
 * call. Most parsers map the text straight onto a bean class with Gson. A few use fastjson's
 * JSON.parseObject, and some walk the text with org.json first to reshape it or pick out fields
 * before the bean is built. The parsers share no state: most create a Gson inside parse, and
 * GenericGsonParser keeps one per instance. They differ mainly in how they fail: null,
 * ParseException with offset 0, a default object, or an unchecked Gson exception.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.advertise.splash.bean.AdvertZipReloadBean;
import com.tortemex.news2.advertise.splash.bean.SplashAdList;
import com.tortemex.news2.advertise.splash.bean.SplashAdPreDownloadBean;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.advertise.video.bean.FootAdBean;
import com.tortemex.news2.advertise.video.bean.PreAdBean;
import com.tortemex.news2.antiaddiction.bean.AntiAddictionResult;
import com.tortemex.news2.bean.AddOrCancelSubscription;
import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.tortemex.news2.bean.AddSubscriptListBean;
import com.tortemex.news2.bean.AudioCategoryBean;
import com.tortemex.news2.bean.AudioCategoryData;
import com.tortemex.news2.bean.AudioHotRankBean;
import com.tortemex.news2.bean.AudioHotRankNavBean;
import com.tortemex.news2.bean.AudioSubscribeResultBean;
import com.tortemex.news2.bean.BaseBean;
import com.tortemex.news2.bean.BindBean;
import com.tortemex.news2.bean.BlockChainBean;
import com.tortemex.news2.bean.CardLikeBean;
import com.tortemex.news2.bean.CardNewsBean;
import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.bean.CheckAccountBindBean;
import com.tortemex.news2.bean.CheckSmsBean;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.CodeDataMsgBean;
import com.tortemex.news2.bean.CollectionCallbackUnit;
import com.tortemex.news2.bean.CollectionUnit;
import com.tortemex.news2.bean.ColumBaseBean;
import com.tortemex.news2.bean.CommentTop;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.DateAndWeatherBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.FinanceMarketBean;
import com.tortemex.news2.bean.FlowWinInfo;
import com.tortemex.news2.bean.FollowAndFansChannelInfo;
import com.tortemex.news2.bean.H5PreLoadBean;
import com.tortemex.news2.bean.HKBean;
import com.tortemex.news2.bean.HotHeaderNavBean;
import com.tortemex.news2.bean.HotThemeListPageBean;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.bean.IfengTvListBean;
import com.tortemex.news2.bean.MarketBaseBean;
import com.tortemex.news2.bean.MarketListBean;
import com.tortemex.news2.bean.MessagesPushSwitchBean;
import com.tortemex.news2.bean.MiPushInfoBean;
import com.tortemex.news2.bean.MiPushPayLoad;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.bean.NewHotRankListBean;
import com.tortemex.news2.bean.OlympicBrandBean;
import com.tortemex.news2.bean.PhoenixTvColumnBean;
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean;
import com.tortemex.news2.bean.PhoenixTvReviewListBean;
import com.tortemex.news2.bean.PraiseBean;
import com.tortemex.news2.bean.ProvinceList;
import com.tortemex.news2.bean.PushHistoryBean;
import com.tortemex.news2.bean.QualityReadingBean;
import com.tortemex.news2.bean.ScreenShareShortUrlBean;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.SearchSubscriptionNewList;
import com.tortemex.news2.bean.ShareConfigBean;
import com.tortemex.news2.bean.ShortVideoDetailBean;
import com.tortemex.news2.bean.SlideUnit;
import com.tortemex.news2.bean.SportListBean;
import com.tortemex.news2.bean.SubQueryUnit;
import com.tortemex.news2.bean.SubscribeResultBean;
import com.tortemex.news2.bean.SupportBean;
import com.tortemex.news2.bean.SurveyHttpResult;
import com.tortemex.news2.bean.TVColumnWemediaCenterBean;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.bean.ThirdAccountLoginBean;
import com.tortemex.news2.bean.TokenCheckBean;
import com.tortemex.news2.bean.TopicDetailUnits;
import com.tortemex.news2.bean.UploadMessage;
import com.tortemex.news2.bean.UploadPushTokenBean;
import com.tortemex.news2.bean.UploadUserInfoBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserAccountImageCallback;
import com.tortemex.news2.bean.UserCheckingState;
import com.tortemex.news2.bean.UserCommentsMsgBean;
import com.tortemex.news2.bean.UserCreditMessage;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.UserMsgLikeBean;
import com.tortemex.news2.bean.UserPersonInfo;
import com.tortemex.news2.bean.UserPointsAndCoinMessage;
import com.tortemex.news2.bean.VIPBuyHistoryListBean;
import com.tortemex.news2.bean.VIPCodeExchangeBean;
import com.tortemex.news2.bean.VIPCodeExchangeInstructionBean;
import com.tortemex.news2.bean.VIPCodeExchangeListBean;
import com.tortemex.news2.bean.VIPProductOrderBean;
import com.tortemex.news2.bean.VIPSquareBean;
import com.tortemex.news2.bean.VipCheckRightsBean;
import com.tortemex.news2.bean.WeMediaMainPageInfoBean;
import com.tortemex.news2.bean.WeMediaPageBean;
import com.tortemex.news2.bean.WeiboShareinfoBean;
import com.tortemex.news2.bean.ad.AdPauseDataBean;
import com.tortemex.news2.bean.ad.AdPreAndAfterBean;
import com.tortemex.news2.bean.event.EventActionResponse;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.new_topic.NewTopicResult;
import com.tortemex.news2.bean.statistics.AdDislikeReasonBean;
import com.tortemex.news2.bean.statistics.DislikeReasonBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.bean.user_main.UserMainRootData;
import com.tortemex.news2.bean.video.PhoenixTvDetailBean;
import com.tortemex.news2.bean.video.VideoDetailBean;
import com.tortemex.news2.bean.video.VideoDetailBeanV2;
import com.tortemex.news2.bean.video.VideoRelativeBean;
import com.tortemex.news2.channel.entity.AudioChannelBean;
import com.tortemex.news2.channel.entity.AudioGuessLikeBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.MyUserPreferenceSetting;
import com.tortemex.news2.channel.entity.UploadChannelBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.RootCommentsBean;
import com.tortemex.news2.cow_config.bean.CowConfigBean;
import com.tortemex.news2.listen_audio.data.AudioAlbumBean;
import com.tortemex.news2.picvideo_util.entity.ReplayBean;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.push.IPushBean;
import com.tortemex.news2.search.bean.SearchHotListUnits;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.logreport.LogReportConfig;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no state of its own. Callers get parsers from the static factories or construct the nested
 * classes directly, and several factory names are aliases that build the same parser type.
 */
public class BeanParsers {

    /**
     * Returns the concrete BaseBeanParser type rather than ResponseParser, so a caller can keep
     * the class type without a cast. A fresh instance is built on every call, like most factories
     * here.
     */
    public static BaseBeanParser baseBeanParser() {
        return new BaseBeanParser();
    }

    /**
     * Null text yields null. A body Gson cannot map is rethrown as ParseException, so callers must
     * handle the checked error instead of testing for null.
     */
    public static ResponseParser<TokenCheckBean> tokenCheckParser() {
        return new TokenCheckBeanParser();
    }

    public static ResponseParser<BindBean> bindParser() {
        return new BindBeanParser();
    }

    /**
     * GenericGsonParser rethrows every Gson failure as ParseException, so a malformed login body
     * reaches the caller as a checked error rather than as null.
     */
    public static ResponseParser<UserLoginBean> userLoginParser() {
        return new GenericGsonParser<>(UserLoginBean.class);
    }

    /**
     * Maps the same UserAccountCallbackUnit bean as userAccountCallbackParser. On failure this one
     * throws ParseException, while that one quietly returns null, so choose by how the caller
     * wants errors reported.
     */
    public static ResponseParser<UserAccountCallbackUnit> userAccountParser() {
        return new GenericGsonParser<>(UserAccountCallbackUnit.class);
    }

    /**
     * The body as it is, like plainTextParser.
     */
    public static ResponseParser<String> stringParser() {
        return new PlainTextParser();
    }

    public static ResponseParser<CheckSmsBean> checkSmsParser() {
        return new GenericGsonParser<>(CheckSmsBean.class);
    }

    public static ResponseParser<CardNewsBean> cardNewsParser() {
        return new CardNewsParser();
    }

    public static ResponseParser<CardLikeBean> cardLikeParser() {
        return new CardLikeParser();
    }

    /**
     * Returns its input unchanged, null included. PlainTextParser routes parse through an
     * overridable echo method.
     */
    public static ResponseParser<String> plainTextParser() {
        return new PlainTextParser();
    }

    /**
     * A lambda can be used here only because ResponseParser has a single abstract method. Unlike
     * the class-based echo parsers, it has no echo hook for a subclass to override.
     */
    public static ResponseParser<String> textIdentityParser() {
        return s -> s;
    }

    public static ResponseParser<PhoenixTvColumnBean> phoenixTvColumnParser() {
        return new PhoenixTvColumnParser();
    }

    /**
     * The Phoenix TV factories below share one policy: null text gives null, and an unmappable
     * body becomes ParseException.
     */
    public static ResponseParser<PhoenixTvReviewListBean> phoenixTvReviewListParser() {
        return new PhoenixTvReviewListParser();
    }

    public static ResponseParser<PhoenixTvLiveReviewBean> phoenixTvLiveReviewParser() {
        return new PhoenixTvLiveReviewParser();
    }

    /**
     * VideoDetailParser prints a mapping error and returns null, whereas phoenixTvDetailParser
     * below throws ParseException for the same kind of failure.
     */
    public static ResponseParser<VideoDetailBean> videoDetailParser() {
        return new VideoDetailParser();
    }

    public static ResponseParser<PhoenixTvDetailBean> phoenixTvDetailParser() {
        return new PhoenixTvDetailParser();
    }

    public static ResponseParser<VideoDetailBeanV2> videoDetailV2Parser() {
        return new VideoDetailV2Parser();
    }

    public static ResponseParser<AddSubScriptCategoryBean> addSubScriptCategoryParser() {
        return new AddSubScriptCategoryParser();
    }

    public static ResponseParser<TalkDetailBean> talkDetailParser() {
        return new TalkDetailParser();
    }

    public static ResponseParser<UserMsgLikeBean> userMsgLikeParser() {
        return new GenericGsonParser<>(UserMsgLikeBean.class);
    }

    public static ResponseParser<QualityReadingBean> qualityReadingParser() {
        return new QualityReadingParser();
    }

    public static ResponseParser<UserCommentsMsgBean> userCommentsMsgParser() {
        return new GenericGsonParser<>(UserCommentsMsgBean.class);
    }

    public static ResponseParser<CommentTop> commentTopParser() {
        return new CommentTopParser();
    }

    /**
     * Expects a top-level JSON array. The element type is carried by a TypeToken, because a raw
     * List class would leave Gson without the element type.
     */
    public static ResponseParser<List<AdDislikeReasonBean>> adDislikeReasonListParser() {
        return new AdDislikeReasonListParser();
    }

    /**
     * HkParser has no catch, so a malformed body escapes as Gson's unchecked exception rather than
     * as the declared ParseException.
     */
    public static ResponseParser<HKBean> hkParser() {
        return new HkParser();
    }

    public static ResponseParser<WeMediaPageBean> weMediaPageParser() {
        return new WeMediaPageParser();
    }

    public static ResponseParser<HotThemeListPageBean> hotThemeListPageParser() {
        return new HotThemeListPageParser();
    }

    /**
     * Typed as DocUnitParser so callers keep the concrete class. Its parse also post-processes the
     * body and stamps an expiry time on it.
     */
    public static DocUnitParser docUnitParser() {
        return new DocUnitParser();
    }

    /**
     * The generic ProvinceList<IfengProvince> is described to Gson through a TypeToken. Failures
     * become null without any logging.
     */
    public static ResponseParser<ProvinceList<IfengProvince>> provinceListParser() {
        return new ProvinceListParser();
    }

    public static ResponseParser<String> echoTextParser() {
        return new EchoTextParser();
    }

    public static ResponseParser<CollectionUnit> collectionUnitParser() {
        return new CollectionUnitParser();
    }

    public static ResponseParser<UserMessageBean> userMessageParser() {
        return new UserMessageParser();
    }

    public static ResponseParser<SlideUnit> slideUnitParser() {
        return new SlideUnitParser();
    }

    /**
     * ReplayParser reads the JSON by hand with org.json so it can choose one video address from
     * several candidate keys.
     */
    public static ResponseParser<ReplayBean> replayParser() {
        return new ReplayParser();
    }

    /**
     * The direct Gson variant, with no catch. channelListUnitsParser further down maps the same
     * bean, but it also accepts the {code, data.feeds} object layout and returns null on failure.
     */
    public static ResponseParser<ChannelListUnits> channelListParser() {
        return new ChannelListParser();
    }

    public static ResponseParser<ThirdAccountLoginBean> thirdAccountLoginParser() {
        return new GenericGsonParser<>(ThirdAccountLoginBean.class);
    }

    public static ResponseParser<SubscribeResultBean> subscribeResultParser() {
        return new GenericGsonParser<>(SubscribeResultBean.class);
    }

    public static ResponseParser<AudioSubscribeResultBean> audioSubscribeResultParser() {
        return new GenericGsonParser<>(AudioSubscribeResultBean.class);
    }

    /**
     * One of two UploadMessage parsers. This one maps fields by name with Gson and throws
     * ParseException on bad JSON. uploadMessageParser builds the bean by hand, supplies a default
     * err and flattens an object-valued fileUrl.
     */
    public static ResponseParser<UploadMessage> uploadMessageGsonParser() {
        return new GenericGsonParser<>(UploadMessage.class);
    }

    public static UploadPushTokenParser uploadPushTokenParser() {
        return new UploadPushTokenParser();
    }

    public static UploadUserInfoParser uploadUserInfoParser() {
        return new UploadUserInfoParser();
    }

    public static UploadChannelParser uploadChannelParser() {
        return new UploadChannelParser();
    }

    public static ResponseParser<DeleteCollectionResultBean> deleteCollectionResultParser() {
        return new DeleteCollectionResultParser();
    }

    /**
     * Another identity parser. Each of these string parsers returns the body unchanged, null
     * included.
     */
    public static ResponseParser<String> stringEchoParser() {
        return new StringEchoParser();
    }

    public static ResponseParser<ChannelOnlineEntity> channelOnlineParser() {
        return new ChannelOnlineParser();
    }

    public static ResponseParser<PushMessageBean> pushMessageParser() {
        return new PushMessageParser();
    }

    public static ResponseParser<AddOrCancelSubscription> addOrCancelSubscriptionParser() {
        return new GenericGsonParser<>(AddOrCancelSubscription.class);
    }

    public static ResponseParser<UserRealTimeInfo> userRealTimeInfoParser() {
        return new UserRealTimeInfoParser();
    }

    public static ResponseParser<String> rawTextParser() {
        return new RawTextParser();
    }

    public static ResponseParser<TopicDetailUnits> topicDetailParser() {
        return new TopicDetailParser();
    }

    public static ResponseParser<List<SearchKeyWord>> searchKeyWordListParser() {
        return new SearchKeyWordListParser();
    }

    /**
     * An alias that forwards to dateAndWeatherParser, so both names produce the same
     * DateAndWeatherParser type.
     */
    public static ResponseParser<DateAndWeatherBean> weatherParser() {
        return dateAndWeatherParser();
    }

    public static ResponseParser<DateAndWeatherBean> dateAndWeatherParser() {
        return new DateAndWeatherParser();
    }

    public static ResponseParser<AddSubscriptListBean> addSubscriptListParser() {
        return new AddSubscriptListParser();
    }

    public static WeMediaMainPageInfoParser weMediaMainPageInfoParser() {
        return new WeMediaMainPageInfoParser();
    }

    /**
     * Null text gives null, and a body Gson rejects raises ParseException.
     */
    public static ResponseParser<PreAdBean> preAdParser() {
        return new PreAdBeanParser();
    }

    public static ResponseParser<UserFeedBackBean> userFeedBackParser() {
        return new UserFeedBackParser();
    }

    public static ResponseParser<TVColumnWemediaCenterBean> tvColumnWemediaCenterParser() {
        return new TvColumnWemediaParser();
    }

    /**
     * This is the hand-built variant, not the Gson one above. It tolerates a missing err and
     * accepts fileUrl either as a string or as an object of alternatives.
     */
    public static ResponseParser<UploadMessage> uploadMessageParser() {
        return new UploadMessageParser();
    }

    public static ResponseParser<SubQueryUnit> subQueryUnitParser() {
        return new GenericGsonParser<>(SubQueryUnit.class);
    }

    public static UserMainRootDataParser userMainRootDataParser() {
        return new UserMainRootDataParser();
    }

    /**
     * SearchSubscriptionParser does not hand back null for a body Gson rejects. It falls back to a
     * freshly constructed SearchSubscriptionNewList instead.
     */
    public static ResponseParser<SearchSubscriptionNewList> searchSubscriptionParser() {
        return new SearchSubscriptionParser();
    }

    public static ResponseParser<WeiboShareinfoBean> weiboShareInfoParser() {
        return new WeiboShareInfoParser();
    }

    public static IfengTvListParser ifengTvListParser() {
        return new IfengTvListParser();
    }

    /**
     * Accepts either the list-array layout or a {code, data.feeds} object, rewriting the object
     * form before mapping. Any failure gives null.
     */
    public static ResponseParser<ChannelListUnits> channelListUnitsParser() {
        return new ChannelListUnitsParser();
    }

    /**
     * Reads the ts field of a JSON object. Anything other than an int-sized integer comes back as
     * null.
     */
    public static ResponseParser<Integer> timestampParser() {
        return new TimestampParser();
    }

    public static ResponseParser<MiPushInfoBean> miPushInfoParser() {
        return new GenericGsonParser<>(MiPushInfoBean.class);
    }

    public static ResponseParser<MiPushPayLoad> miPushPayLoadParser() {
        return new GenericGsonParser<>(MiPushPayLoad.class);
    }

    public static ResponseParser<MyHomePageSubscriptionBean> myHomePageSubscriptionParser() {
        return new MyHomePageSubscriptionParser();
    }

    public static ResponseParser<PushHistoryBean> pushHistoryParser() {
        return new PushHistoryParser();
    }

    public static ResponseParser<UserCreditMessage> userCreditMessageParser() {
        return new GenericGsonParser<>(UserCreditMessage.class);
    }

    public static ResponseParser<UserPointsAndCoinMessage> userPointsAndCoinParser() {
        return new GenericGsonParser<>(UserPointsAndCoinMessage.class);
    }

    /**
     * SearchHotListParser prints a failure and returns null, with no exception.
     */
    public static ResponseParser<SearchHotListUnits> searchHotListParser() {
        return new SearchHotListParser();
    }

    public static ResponseParser<HotHeaderNavBean> hotHeaderNavParser() {
        return new HotHeaderNavParser();
    }

    public static ResponseParser<NewHotRankListBean> newHotRankListParser() {
        return new NewHotRankListParser();
    }

    public static ResponseParser<ConfigurationInfo> configurationInfoParser() {
        return new ConfigurationInfoParser();
    }

    public static UserCheckingStateParser userCheckingStateParser() {
        return new UserCheckingStateParser();
    }

    /**
     * An identity parser like plainTextParser, kept as its own class with its own echo hook.
     */
    public static ResponseParser<String> textPassthroughParser() {
        return new TextPassthroughParser();
    }

    /**
     * Both splash parsers below treat null and "" alike and return null for them before Gson runs.
     */
    public static ResponseParser<SplashAdList> splashAdListParser() {
        return new SplashAdListParser();
    }

    public static ResponseParser<SplashAdPreDownloadBean> splashAdPreDownloadParser() {
        return new SplashAdPreDownloadParser();
    }

    public static ResponseParser<AdPauseDataBean> adPauseDataParser() {
        return new AdPauseDataParser();
    }

    public static ResponseParser<AdPreAndAfterBean> adPreAndAfterParser() {
        return new AdPreAndAfterParser();
    }

    public static ResponseParser<FootAdBean> footAdParser() {
        return new FootAdParser();
    }

    public static ResponseParser<ColumBaseBean> columBaseParser() {
        return new GenericGsonParser<>(ColumBaseBean.class);
    }

    public static ResponseParser<UserCenterAdBean> userCenterAdParser() {
        return new UserCenterAdParser();
    }

    public static ResponseParser<PraiseBean> praiseParser() {
        return new PraiseBeanParser();
    }

    public static ResponseParser<H5PreLoadBean> h5PreLoadParser() {
        return new H5PreLoadParser();
    }

    /**
     * Returns the concrete parser type. A mapping failure is printed and gives null.
     */
    public static AudioGuessLikeParser audioGuessLikeBeanParser() {
        return new AudioGuessLikeParser();
    }

    public static ResponseParser<AudioCategoryData> audioCategoryDataParse() {
        return new AudioCategoryDataParser();
    }

    public static ResponseParser<UserPersonInfo> userPersonInfoParser() {
        return new UserPersonInfoParser();
    }

    public static AudioAlbumParser audioAlbumBeanParser() {
        return new AudioAlbumParser();
    }

    public static ResponseParser<AudioCategoryBean> audioCategoryParse() {
        return new AudioCategoryParser();
    }

    public static ResponseParser<AudioHotRankBean> audioHotRankBeanParse() {
        return new AudioHotRankParser();
    }

    public static ResponseParser<AudioHotRankNavBean> audioHotRankNavParse() {
        return new AudioHotRankNavParser();
    }

    public static AudioChannelParser audioChannelParse() {
        return new AudioChannelParser();
    }

    /**
     * On a mapping failure this parser returns an empty list rather than null.
     */
    public static ResponseParser<List<FinanceMarketBean>> financeMarketParser() {
        return new FinanceMarketListParser();
    }

    public static ScreenShareShortUrlParser screenShareShortUrlParser() {
        return new ScreenShareShortUrlParser();
    }

    public static ResponseParser<ClientBaseConfigBean> clientBaseConfigBeanParser() {
        return new ClientBaseConfigParser();
    }

    /**
     * The null-on-failure counterpart of userAccountParser. Errors are swallowed without logging.
     */
    public static ResponseParser<UserAccountCallbackUnit> userAccountCallbackParser() {
        return new UserAccountCallbackParser();
    }

    public static ResponseParser<CowConfigBean> cowConfigBeanParser() {
        return new CowConfigParser();
    }

    public static ResponseParser<UserAccountImageCallback> userAccountImageCallbackParser() {
        return new GenericGsonParser<>(UserAccountImageCallback.class);
    }

    public static ResponseParser<CollectionCallbackUnit> collectionCallbackParser() {
        return new CollectionCallbackParser();
    }

    /**
     * Accepts either a JSON array or a single JSON object and hands back a List or null.
     */
    public static ResponseParser<List<PlutusBean>> plutusParser() {
        return new PlutusBeanListParser();
    }

    public static ResponseParser<DislikeReasonBean> dislikeReasonParser() {
        return new DislikeReasonParser();
    }

    public static OlympicBrandParser olympicBrandParser() {
        return new OlympicBrandParser();
    }

    public static SportListParser sportListParser() {
        return new SportListParser();
    }

    public static ResponseParser<MarketListBean> marketListParser() {
        return new MarketListParser();
    }

    public static ResponseParser<MarketBaseBean> marketBaseParser() {
        return new MarketBaseParser();
    }

    /**
     * LogReportConfigParser discards failures silently and returns null.
     */
    public static ResponseParser<LogReportConfig> logReportConfigParser() {
        return new LogReportConfigParser();
    }

    public static ResponseParser<AntiAddictionResult> antiAddictionResultParser() {
        return new AntiAddictionResultParser();
    }

    public static ResponseParser<FollowAndFansChannelInfo> followAndFansChannelInfoParser() {
        return new GenericGsonParser<>(FollowAndFansChannelInfo.class);
    }

    public static NewTopicResultParser newTopicParser() {
        return new NewTopicResultParser();
    }

    /**
     * An alias of newTopicParser. Both build a new NewTopicResultParser.
     */
    public static NewTopicResultParser newTopicResultParser() {
        return newTopicParser();
    }

    /**
     * Failures are printed and give null.
     */
    public static ResponseParser<EventActionResponse> eventActionResponseParser() {
        return new EventActionResponseParser();
    }

    public static ResponseParser<BlockChainBean> blockChainParser() {
        return new BlockChainParser();
    }

    public static ResponseParser<CheckAccountBindBean> checkAccountBindParser() {
        return new GenericGsonParser<>(CheckAccountBindBean.class);
    }

    public static ResponseParser<MyUserPreferenceSetting> myUserPreferenceParser() {
        return new MyUserPreferenceParser();
    }

    /**
     * Any Gson failure becomes ParseException with offset 0.
     */
    public static ResponseParser<CodeDataMsgBean> codeDataMsgBeanParse() {
        return new CodeDataMsgParser();
    }

    public static ResponseParser<FlowWinInfo> flowOrderBeanParse() {
        return new FlowWinInfoParser();
    }

    public static ResponseParser<ShareConfigBean> shareConfigParser() {
        return new ShareConfigParser();
    }

    public static ResponseParser<SurveyHttpResult> surveyHttpResultParser() {
        return new GenericGsonParser<>(SurveyHttpResult.class);
    }

    public static ResponseParser<SupportBean> supportParser() {
        return new GenericGsonParser<>(SupportBean.class);
    }

    public static AdvertZipReloadParser advertZipReloadParser() {
        return new AdvertZipReloadParser();
    }

    public static ResponseParser<MessagesPushSwitchBean> messagesPushSwitchParser() {
        return new MessagesPushSwitchParser();
    }

    public static ResponseParser<IPushBean> iPushParser() {
        return new IPushParser();
    }

    /**
     * The VIP parsers returned by the factories below all print a mapping failure and return null.
     */
    public static VipBuyHistoryListParser vipBuyHistoryListParser() {
        return new VipBuyHistoryListParser();
    }

    public static VipProductOrderParser vipProductOrderParser() {
        return new VipProductOrderParser();
    }

    public static VipCheckRightsParser vipCheckRightsParser() {
        return new VipCheckRightsParser();
    }

    public static VipCodeExchangeListParser vipCodeExchangeListParser() {
        return new VipCodeExchangeListParser();
    }

    public static VipCodeExchangeParser vipCodeExchangeParser() {
        return new VipCodeExchangeParser();
    }

    public static VipCodeExchangeInstructionParser vipCodeExchangeInstructionParser() {
        return new VipCodeExchangeInstructionParser();
    }

    public static VipSquareParser vipSquareParser() {
        return new VipSquareParser();
    }

    /**
     * Backed by fastjson rather than Gson.
     */
    public static ResponseParser<CustomListRootBean> customListRootParser() {
        return new CustomListRootParser();
    }

    /**
     * Maps text onto the shared BaseBean type. Every failure ends in null.
     */
    public static class BaseBeanParser implements ResponseParser<BaseBean> {

        public BaseBeanParser() {
        }

        @Override
        public BaseBean parse(String string) throws ParseException {
            // The guard makes the null path explicit; Gson itself would also return null for null
            // text. A mapping failure is printed and likewise ends as null, so callers cannot tell
            // a bad body from an absent one.
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    // Gson fills the bean's fields by name through reflection. Unknown keys are
                    // ignored, and missing keys leave fields at their defaults.
                    return gson.fromJson(string, BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Unlike BaseBeanParser, this parser reports malformed JSON to the caller as ParseException.
     */
    public static class BindBeanParser implements ResponseParser<BindBean> {
        @Override
        public BindBean parse(String string) throws ParseException {
            // There is no null guard here. Gson returns null for null or empty text, so that case
            // also yields null, while syntax or type mismatches become ParseException.
            BindBean bindBean;
            try {
                Gson gsonBind = new Gson();
                bindBean = gsonBind.fromJson(string, BindBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                // The ParseException message is copied from the caught exception and may be null.
                // Its error offset is fixed at 0 and does not point into the text.
                throw new ParseException(e.getMessage(), 0);
            }
            return bindBean;
        }
    }

    /**
     * Returns null for every mapping failure, after printing the stack trace.
     */
    public static class OlympicBrandParser implements ResponseParser<OlympicBrandBean> {
        @Override
        public OlympicBrandBean parse(String string) throws ParseException {
            // The Gson instance is created inside the try, so any exception, whether from
            // construction or mapping, is printed and turned into null. This parser does not
            // report mapping errors to its caller.
            try {
                Gson gson = new Gson();
                return gson.fromJson(string, OlympicBrandBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same policy as OlympicBrandParser: a failure is printed and gives null.
     */
    public static class SportListParser implements ResponseParser<SportListBean> {
        @Override
        public SportListBean parse(String string) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(string, SportListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Null text returns null before Gson runs, and other failures become ParseException.
     */
    public static class TokenCheckBeanParser implements ResponseParser<TokenCheckBean> {
        @Override
        public TokenCheckBean parse(String string) throws ParseException {
            TokenCheckBean entity;
            try {
                Gson gsonCheckToken = new Gson();
                // This check sits inside the try and needs no exception handling. Null returns
                // early, so only non-null text reaches Gson.
                if (string != null) {
                    entity = gsonCheckToken.fromJson(string, TokenCheckBean.class);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return entity;
        }
    }

    /**
     * There is no null guard. Null text maps to null through Gson, and malformed text throws
     * ParseException.
     */
    public static class UserCheckingStateParser implements ResponseParser<UserCheckingState> {
        @Override
        public UserCheckingState parse(String string) throws ParseException {
            try {
                Gson charGson = new Gson();
                return charGson.fromJson(string, UserCheckingState.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    /**
     * Null in gives null out. The try covers only non-null text, so a ParseException from this
     * parser means a body was present but could not be mapped.
     */
    public static class CardNewsParser implements ResponseParser<CardNewsBean> {

        public CardNewsParser() {
        }

        @Override
        public CardNewsBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, CardNewsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Same contract as CardNewsParser: null gives null, and an unmappable body becomes
     * ParseException.
     */
    public static class CardLikeParser implements ResponseParser<CardLikeBean> {
        @Override
        public CardLikeBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, CardLikeBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a body Gson cannot map becomes ParseException.
     */
    public static class PhoenixTvReviewListParser implements ResponseParser<PhoenixTvReviewListBean> {
        public PhoenixTvReviewListParser() {
        }

        @Override
        public PhoenixTvReviewListBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, PhoenixTvReviewListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class PhoenixTvLiveReviewParser implements ResponseParser<PhoenixTvLiveReviewBean> {

        public PhoenixTvLiveReviewParser() {
        }

        @Override
        public PhoenixTvLiveReviewBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, PhoenixTvLiveReviewBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Same null-or-throw contract as the other Phoenix TV parsers.
     */
    public static class PhoenixTvColumnParser implements ResponseParser<PhoenixTvColumnBean> {
        public PhoenixTvColumnParser() {
        }

        @Override
        public PhoenixTvColumnBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, PhoenixTvColumnBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Lenient: a mapping failure is printed and the method returns null instead of throwing.
     */
    public static class VideoDetailParser implements ResponseParser<VideoDetailBean> {

        @Override
        public VideoDetailBean parse(String string) throws ParseException {
            // Starts as null and stays null if Gson throws, so the single return covers both the
            // success path and the failure path.
            VideoDetailBean vdb = null;
            try {
                Gson gson = new Gson();
                vdb = gson.fromJson(string, VideoDetailBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vdb;
        }
    }

    /**
     * The strict counterpart of VideoDetailParser: null gives null, and an unmappable body is
     * rethrown as ParseException.
     */
    public static class PhoenixTvDetailParser implements ResponseParser<PhoenixTvDetailBean> {

        @Override
        public PhoenixTvDetailBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, PhoenixTvDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Lenient like VideoDetailParser: a failure is printed and the result is null.
     */
    public static class VideoDetailV2Parser implements ResponseParser<VideoDetailBeanV2> {

        @Override
        public VideoDetailBeanV2 parse(String string) throws ParseException {
            VideoDetailBeanV2 vdb = null;
            try {
                Gson gson = new Gson();
                vdb = gson.fromJson(string, VideoDetailBeanV2.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vdb;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class AddSubScriptCategoryParser implements ResponseParser<AddSubScriptCategoryBean> {
        public AddSubScriptCategoryParser() {
        }

        @Override
        public AddSubScriptCategoryBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, AddSubScriptCategoryBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class TvColumnWemediaParser implements ResponseParser<TVColumnWemediaCenterBean> {
        public TvColumnWemediaParser() {
        }

        @Override
        public TVColumnWemediaCenterBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, TVColumnWemediaCenterBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class TalkDetailParser implements ResponseParser<TalkDetailBean> {
        public TalkDetailParser() {
        }

        @Override
        public TalkDetailBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, TalkDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class NewHotRankListParser implements ResponseParser<NewHotRankListBean> {

        public NewHotRankListParser() {
        }

        @Override
        public NewHotRankListBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, NewHotRankListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class HotHeaderNavParser implements ResponseParser<HotHeaderNavBean> {
        @Override
        public HotHeaderNavBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, HotHeaderNavBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class ShareConfigParser implements ResponseParser<ShareConfigBean> {
        @Override
        public ShareConfigBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, ShareConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Uses fastjson, so bean mapping follows fastjson's rules for setters and annotations rather
     * than Gson's.
     */
    public static class CommentTopParser implements ResponseParser<CommentTop> {
        @Override
        public CommentTop parse(String string) throws ParseException {
            CommentTop commentTop;
            try {
                // A fastjson exception is printed and rethrown as ParseException with offset 0.
                commentTop = JSON.parseObject(string, CommentTop.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return commentTop;
        }
    }

    public static class DislikeReasonParser implements ResponseParser<DislikeReasonBean> {
        @Override
        public DislikeReasonBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, DislikeReasonBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * The result is a List, so the body must be a JSON array. A top-level object makes Gson throw,
     * and that surfaces as ParseException.
     */
    public static class AdDislikeReasonListParser implements ResponseParser<List<AdDislikeReasonBean>> {

        @Override
        public List<AdDislikeReasonBean> parse(String string) throws ParseException {
            List<AdDislikeReasonBean> result;
            if (string != null) {
                try {
                    // The anonymous TypeToken subclass keeps List<AdDislikeReasonBean> past
                    // erasure, so Gson builds AdDislikeReasonBean elements.
                    Type type = new TypeToken<List<AdDislikeReasonBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    result = gson.fromJson(string, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            } else {
                return null;
            }
            return result;
        }
    }

    /**
     * Maps through fastjson, and a failure becomes ParseException.
     */
    public static class QualityReadingParser implements ResponseParser<QualityReadingBean> {

        public QualityReadingParser() {
        }

        @Override
        public QualityReadingBean parse(String string) throws ParseException {
            QualityReadingBean qualityReadingBean;
            try {
                qualityReadingBean = JSON.parseObject(string, QualityReadingBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return qualityReadingBean;
        }
    }

    /**
     * Guards only against empty input. Everything Gson throws after that goes straight to the
     * caller.
     */
    public static class HkParser implements ResponseParser<HKBean> {
        @Override
        public HKBean parse(String string) throws ParseException {
            // TextUtils.isEmpty treats null and "" alike, so both return null without touching
            // Gson.
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new Gson();
                // Not wrapped in a try. JsonSyntaxException is unchecked and propagates past the
                // declared ParseException.
                return gson.fromJson(string, HKBean.class);
            }
            return null;
        }
    }

    public static class WeMediaPageParser implements ResponseParser<WeMediaPageBean> {
        @Override
        public WeMediaPageBean parse(String string) throws ParseException {
            // Holds the WeMediaPageBean result. A failure is discarded without logging, so the
            // method returns null with no trace of the cause.
            WeMediaPageBean commentTop = null;
            try {
                Gson gson = new Gson();
                commentTop = gson.fromJson(string, WeMediaPageBean.class);
            } catch (Exception e) {
            }
            return commentTop;
        }
    }

    public static class HotThemeListPageParser implements ResponseParser<HotThemeListPageBean> {
        @Override
        public HotThemeListPageBean parse(String string) throws ParseException {
            // A failure is printed, and the result is set to null explicitly.
            HotThemeListPageBean hotThemeListPageBean;
            try {
                Gson gson = new Gson();
                hotThemeListPageBean = gson.fromJson(string, HotThemeListPageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                hotThemeListPageBean = null;
            }
            return hotThemeListPageBean;
        }
    }

    /**
     * Maps a document and then prepares its body, so a returned DocUnit has already been
     * post-processed and carries an expiry time.
     */
    public static class DocUnitParser implements ResponseParser<DocUnit> {

        public DocUnitParser() {
        }

        @Override
        public DocUnit parse(String string) throws ParseException {
            DocUnit docUnit;
            try {
                Gson gson = new Gson();
                // Null or empty text leaves docUnit null here. The getBody() call below then
                // throws, and the outer catch turns that into ParseException, so this parser does
                // not return null for empty input.
                docUnit = gson.fromJson(string, DocUnit.class);
                // Wrapped on its own so that a failure while reading the id from meta is only
                // printed. The body post-processing below still runs.
                try {
                    docUnit.getDocumentIdfromMeta();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs the body's three JSON setters in this order on the freshly mapped body. A
                // null body, or any failure in these calls, aborts the parse with ParseException.
                docUnit.getBody().setExtSlidesJson().setVideoJson().setShortDocImgJson();
                // The expiry is an absolute epoch-millisecond time, 180000 ms (3 × 60 × 1000)
                // after parsing. For example, text parsed at 1,000,000 ms expires at 1,180,000.
                // Because it is based on the moment of parsing, reparsing cached text gives a new
                // expiry.
                docUnit.getBody().setExpiredTime(3 * 60 * 1000 + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return docUnit;
        }
    }

    public static class ProvinceListParser implements ResponseParser<ProvinceList<IfengProvince>> {
        @Override
        public ProvinceList<IfengProvince> parse(String string) throws ParseException {
            // Gson and the TypeToken are built outside the try. Only the mapping is guarded, and
            // its failure gives null without logging.
            Gson gson = new Gson();
            Type type = new TypeToken<ProvinceList<IfengProvince>>() {
            }.getType();
            ProvinceList<IfengProvince> result;
            try {
                result = gson.fromJson(string, type);
            } catch (Exception e) {
                result = null;
            }
            return result;
        }
    }

    public static class EchoTextParser implements ResponseParser<String> {
        @Override
        public String parse(String s) throws ParseException {
            // Delegates to echo, so a subclass that overrides echo changes what parse returns.
            return echo(s);
        }

        public String echo(String s) throws ParseException {
            return s;
        }
    }

    public static class CollectionUnitParser implements ResponseParser<CollectionUnit> {
        @Override
        public CollectionUnit parse(String string) throws ParseException {
            // Silent on failure: nothing is logged and null is returned.
            CollectionUnit collectionUnit = null;
            try {
                Gson gson = new Gson();
                collectionUnit = gson.fromJson(string, CollectionUnit.class);
            } catch (Exception e) {
            }
            return collectionUnit;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class UserMessageParser implements ResponseParser<UserMessageBean> {

        public UserMessageParser() {
        }

        @Override
        public UserMessageBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, UserMessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class SlideUnitParser implements ResponseParser<SlideUnit> {
        @Override
        public SlideUnit parse(String string) throws ParseException {
            // Null returns null, but there is no try, so malformed text propagates Gson's
            // unchecked exception.
            if (string != null) {
                Gson gson = new Gson();
                return gson.fromJson(string, SlideUnit.class);
            }
            return null;
        }
    }

    public static class ReplayParser implements ResponseParser<ReplayBean> {
        @Override
        public ReplayBean parse(String string) throws ParseException {
            try {
                // The bean is created first but returned only once an mp4 address has been chosen.
                ReplayBean replayBean = new ReplayBean();
                // The whole method sits in one try. A null or malformed body, or any missing
                // required key, ends in null.
                JSONObject json = new JSONObject(string);

                // getInt throws if code is missing or not numeric. A code of 1 returns null, and
                // any other value goes on to read data.
                int code = json.getInt("code");
                if (code == 1) {
                    return null;
                }

                JSONObject data = json.getJSONObject("data");
                // getString throws when vpic is absent, which ends the parse with null.
                String vpic = data.getString("vpic");
                replayBean.setVpic(vpic);

                // A missing transcoding object throws here and the result is null.
                JSONObject transcoding = data.getJSONObject("transcoding");

                String mp4 = "";
                // A missing mp4 key is tolerated. The exception is dropped and mp4 stays empty,
                // which sends control into the fallback chain.
                try {
                    mp4 = transcoding.getString("mp4");
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(mp4)) {
                    // Fallbacks are tried in the order 350, 550, 1000. Each getString throws on a
                    // missing key, and the outer catch turns that into null, so a later key is
                    // reached only when the earlier one exists with an empty value. Example:
                    // {"mp4":"","350":"","550":"a"} picks a, while {"550":"a"} alone returns null.
                    String mp4Value = transcoding.getString("350");
                    if (TextUtils.isEmpty(mp4Value)) {
                        String mp4Value2 = transcoding.getString("550");
                        if (TextUtils.isEmpty(mp4Value2)) {
                            String mp4Value3 = transcoding.getString("1000");
                            if (TextUtils.isEmpty(mp4Value3)) {
                                // All candidates are empty, so there is no playable address and
                                // the parser returns null rather than a bean without mp4.
                                return null;
                            } else {
                                replayBean.setMp4(mp4Value3);
                            }
                        } else {
                            replayBean.setMp4(mp4Value2);
                        }
                    } else {
                        replayBean.setMp4(mp4Value);
                    }
                } else {
                    // A non-empty mp4 value takes priority, and the numbered keys are never read.
                    replayBean.setMp4(mp4);
                }
                return replayBean;
            } catch (Exception e) {
                // Every failure collapses into null, and nothing is logged.
                return null;
            }
        }
    }

    public static class ChannelListParser implements ResponseParser<ChannelListUnits> {
        @Override
        public ChannelListUnits parse(String string) throws ParseException {
            // No try and no null guard. Null text gives null through Gson, and malformed text
            // throws Gson's unchecked exception.
            Gson channelGson = new Gson();
            return channelGson.fromJson(string, ChannelListUnits.class);
        }
    }

    public static class ChannelListUnitsParser implements ResponseParser<ChannelListUnits> {
        @Override
        public ChannelListUnits parse(String string) throws ParseException {
            ChannelListUnits units;
            try {
                // A {code, data.feeds} response is rewritten into the single-item list layout
                if (new JSONTokener(string).nextValue() instanceof JSONObject) {
                    // The text is parsed twice: once by JSONTokener to check the top-level type,
                    // and again here to read fields. A top-level array skips the rewrite and goes
                    // straight to Gson.
                    JSONObject json = new JSONObject(string);
                    // Only code 0 triggers the rewrite, and any other code leaves the object text
                    // untouched for Gson. getInt throws if code is absent, and the catch turns
                    // that into null.
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // getJSONObject throws rather than returning null, so a missing data key
                        // leaves through the catch.
                        if (data != null) {
                            JSONObject feeds = data.getJSONObject("feeds");
                            JSONObject listItem = new JSONObject();
                            // The keys are renamed to the list layout's camel case. Example:
                            // {"code":0,"data":{"feeds":{"total_page":3,"current_page":1,"list":[...]}}}
                            // becomes
                            // [{"totalPage":3,"currentPage":1,"type":"list","item":[...]}].
                            listItem.put("totalPage", feeds.getInt("total_page"));
                            listItem.put("currentPage", feeds.getInt("current_page"));
                            listItem.put("type", "list");
                            listItem.put("item", feeds.getJSONArray("list"));
                            JSONArray array = new JSONArray();
                            array.put(listItem);
                            // Replacing the input with the rewritten array text lets the single
                            // Gson call below handle both layouts.
                            string = array.toString();
                        }
                    }
                }
                units = new Gson().fromJson(string, ChannelListUnits.class);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during the rewrite or the mapping is printed and gives null.
                units = null;
            }
            return units;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class H5PreLoadParser implements ResponseParser<H5PreLoadBean> {
        public H5PreLoadParser() {
        }

        @Override
        public H5PreLoadBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, H5PreLoadBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class CustomListRootParser implements ResponseParser<CustomListRootBean> {

        public CustomListRootParser() {
        }

        @Override
        public CustomListRootBean parse(String string) throws ParseException {
            CustomListRootBean result;
            try {
                // fastjson maps the text, and its exceptions are printed and rethrown as
                // ParseException.
                result = JSON.parseObject(string, CustomListRootBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return result;
        }
    }

    public static class AudioGuessLikeParser implements ResponseParser<AudioGuessLikeBean> {
        @Override
        public AudioGuessLikeBean parse(String string) throws ParseException {
            // The Gson instance is built outside the try. Only the mapping is guarded, and a
            // failure gives null.
            Gson audioGuessLikeBeanGson = new Gson();
            AudioGuessLikeBean audioGuessLikeBean;
            try {
                audioGuessLikeBean = audioGuessLikeBeanGson.fromJson(string, AudioGuessLikeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                audioGuessLikeBean = null;
            }
            return audioGuessLikeBean;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class AudioCategoryDataParser implements ResponseParser<AudioCategoryData> {

        public AudioCategoryDataParser() {
        }

        @Override
        public AudioCategoryData parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, AudioCategoryData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class UserPersonInfoParser implements ResponseParser<UserPersonInfo> {

        public UserPersonInfoParser() {
        }

        @Override
        public UserPersonInfo parse(String string) throws ParseException {
            // A failure is printed and the result falls back to null.
            UserPersonInfo userPersonInfo;
            try {
                Gson infoGson = new Gson();
                userPersonInfo = infoGson.fromJson(string, UserPersonInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                userPersonInfo = null;
            }

            return userPersonInfo;
        }
    }

    public static class UploadUserInfoParser implements ResponseParser<UploadUserInfoBean> {

        public UploadUserInfoParser() {
        }

        @Override
        public UploadUserInfoBean parse(String string) throws ParseException {
            // Strict: a failure is printed and rethrown as ParseException. Null text still maps to
            // null through Gson.
            UploadUserInfoBean uploadUserInfo;
            try {
                Gson uploadUserInfoGson = new Gson();
                uploadUserInfo = uploadUserInfoGson.fromJson(string, UploadUserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return uploadUserInfo;
        }
    }

    public static class AudioAlbumParser implements ResponseParser<AudioAlbumBean> {
        @Override
        public AudioAlbumBean parse(String string) throws ParseException {
            // Lenient: a failure gives null after printing.
            AudioAlbumBean audioAlbumBean;
            try {
                Gson likeGson = new Gson();
                audioAlbumBean = likeGson.fromJson(string, AudioAlbumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                audioAlbumBean = null;
            }
            return audioAlbumBean;
        }
    }

    public static class AudioChannelParser implements ResponseParser<AudioChannelBean> {
        @Override
        public AudioChannelBean parse(String string) throws ParseException {
            // Lenient: a failure gives null after printing.
            AudioChannelBean audioChannelBean;
            try {
                Gson gson = new Gson();
                audioChannelBean = gson.fromJson(string, AudioChannelBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                audioChannelBean = null;
            }
            return audioChannelBean;
        }
    }

    /**
     * The three audio parsers from here down share the null-or-throw contract: null gives null,
     * and an unmappable body raises ParseException.
     */
    public static class AudioCategoryParser implements ResponseParser<AudioCategoryBean> {

        public AudioCategoryParser() {
        }

        @Override
        public AudioCategoryBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, AudioCategoryBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class AudioHotRankParser implements ResponseParser<AudioHotRankBean> {

        public AudioHotRankParser() {
        }

        @Override
        public AudioHotRankBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, AudioHotRankBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class AudioHotRankNavParser implements ResponseParser<AudioHotRankNavBean> {
        public AudioHotRankNavParser() {
        }

        @Override
        public AudioHotRankNavBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, AudioHotRankNavBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class ChannelOnlineParser implements ResponseParser<ChannelOnlineEntity> {
        @Override
        public ChannelOnlineEntity parse(String string) throws ParseException {
            ChannelOnlineEntity channelOnline = null;
            if (null != string) {
                try {
                    // The GsonBuilder registers IntTypeAdapter for primitive int only, so every
                    // int field of the entity is read through that adapter, while boxed Integer
                    // fields keep Gson's built-in handling. Errors are printed and leave the
                    // result null.
                    Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).create();
                    channelOnline = gson.fromJson(string, ChannelOnlineEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return channelOnline;
        }
    }

    public static class AdvertZipReloadParser implements ResponseParser<AdvertZipReloadBean> {
        @Override
        public AdvertZipReloadBean parse(String string) throws ParseException {
            AdvertZipReloadBean result;
            try {
                // Strict: any Gson failure is printed and rethrown as ParseException with offset
                // 0.
                result = new Gson().fromJson(string, AdvertZipReloadBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return result;
        }
    }

    public static class WeiboShareInfoParser implements ResponseParser<WeiboShareinfoBean> {

        @Override
        public WeiboShareinfoBean parse(String string) throws ParseException {
            // A failure is swallowed without logging and the method returns null.
            WeiboShareinfoBean bean = null;
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(string, WeiboShareinfoBean.class);
            } catch (Exception e) {
            }
            return bean;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class PushMessageParser implements ResponseParser<PushMessageBean> {
        public PushMessageParser() {
        }

        @Override
        public PushMessageBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, PushMessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException. Both weather factories return
     * this parser.
     */
    public static class DateAndWeatherParser implements ResponseParser<DateAndWeatherBean> {

        public DateAndWeatherParser() {
        }

        @Override
        public DateAndWeatherBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, DateAndWeatherBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class MyHomePageSubscriptionParser implements ResponseParser<MyHomePageSubscriptionBean> {
        @Override
        public MyHomePageSubscriptionBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, MyHomePageSubscriptionBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class ConfigurationInfoParser implements ResponseParser<ConfigurationInfo> {
        @Override
        public ConfigurationInfo parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, ConfigurationInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class TopicDetailParser implements ResponseParser<TopicDetailUnits> {

        public TopicDetailParser() {
        }

        @Override
        public TopicDetailUnits parse(String string) throws ParseException {
            try {
                // Parses the text into a Gson tree first and then maps that tree in toTopicDetail.
                // A top-level value that is not an object makes getAsJsonObject throw, which
                // becomes ParseException.
                JsonParser parser = new JsonParser();
                JsonElement topicElement = parser.parse(string);
                if (topicElement != null) {
                    return toTopicDetail(topicElement.getAsJsonObject());
                } else {
                    return new TopicDetailUnits();
                }
            } catch (Exception e) {
                // The exception is rethrown with offset 0 and is not printed here.
                throw new ParseException(e.getMessage(), 0);
            }
        }

        /**
         * Public, so a caller that already holds a JsonObject can map it without reparsing text.
         * Mapping errors are printed and give null, so parse can return null for well-formed JSON
         * whose shape does not fit TopicDetailUnits.
         */
        public TopicDetailUnits toTopicDetail(JsonObject preHotTopic) {
            TopicDetailUnits update = null;
            try {
                Gson gson = new Gson();
                update = gson.fromJson(preHotTopic, TopicDetailUnits.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return update;
        }
    }

    public static class ScreenShareShortUrlParser implements ResponseParser<ScreenShareShortUrlBean> {
        @Override
        public ScreenShareShortUrlBean parse(String string) throws ParseException {
            ScreenShareShortUrlBean screenShareShortUrlBean;
            try {
                // A failure is printed and the result becomes null.
                screenShareShortUrlBean = new Gson().fromJson(string, ScreenShareShortUrlBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                screenShareShortUrlBean = null;
            }

            return screenShareShortUrlBean;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class PreAdBeanParser implements ResponseParser<PreAdBean> {
        @Override
        public PreAdBean parse(String str) throws ParseException {
            if (str != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(str, PreAdBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class FootAdParser implements ResponseParser<FootAdBean> {

        @Override
        public FootAdBean parse(String string) throws ParseException {
            // Stays null for null text. For non-null text it holds Gson's result, or the method
            // throws.
            FootAdBean result = null;
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(string, FootAdBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return result;
        }
    }

    public static class AdPauseDataParser implements ResponseParser<AdPauseDataBean> {

        @Override
        public AdPauseDataBean parse(String string) throws ParseException {
            // A failure is printed and the result stays null.
            AdPauseDataBean adPauseDataBean = null;
            try {
                Gson adPauseGson = new Gson();
                adPauseDataBean = adPauseGson.fromJson(string, AdPauseDataBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return adPauseDataBean;
        }
    }

    public static class AdPreAndAfterParser implements ResponseParser<AdPreAndAfterBean> {

        @Override
        public AdPreAndAfterBean parse(String string) throws ParseException {
            // A failure is printed and the result stays null.
            AdPreAndAfterBean adPreAndAfterBean = null;
            try {
                Gson gson = new Gson();
                adPreAndAfterBean = gson.fromJson(string, AdPreAndAfterBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return adPreAndAfterBean;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class UserCenterAdParser implements ResponseParser<UserCenterAdBean> {
        @Override
        public UserCenterAdBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, UserCenterAdBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class PraiseBeanParser implements ResponseParser<PraiseBean> {
        @Override
        public PraiseBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, PraiseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * A static helper, not a ResponseParser. It maps a JSON array into a SplashCoverUnit list.
     * Null or empty text and any mapping failure give null, and only the failure is printed.
     */
    public static List<SplashCoverUnit> parseSplashCoverUnits(String json) {
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken supplies the element type, so each array entry becomes a
                // SplashCoverUnit.
                Type type = new TypeToken<List<SplashCoverUnit>>() {
                }.getType();
                return gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static class SplashAdListParser implements ResponseParser<SplashAdList> {
        @Override
        public SplashAdList parse(String string) throws ParseException {
            Gson gson = new Gson();
            // Null and "" return null before Gson runs. A mapping failure is printed and also
            // returns null.
            if (!TextUtils.isEmpty(string)) {
                try {
                    return gson.fromJson(string, SplashAdList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }

    public static class SplashAdPreDownloadParser implements ResponseParser<SplashAdPreDownloadBean> {
        @Override
        public SplashAdPreDownloadBean parse(String string) throws ParseException {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(string)) {
                try {
                    return gson.fromJson(string, SplashAdPreDownloadBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides the stack trace, the message is passed to LogUtil.log with a fixed
                    // prefix, so pre-download failures also reach that log.
                    LogUtil.log("requestSplashAdSource fail : " + e.getMessage());
                    return null;
                }
            }
            return null;
        }
    }

    public static class FlowWinInfoParser implements ResponseParser<FlowWinInfo> {
        @Override
        public FlowWinInfo parse(String string) throws ParseException {
            Gson gson = new Gson();
            FlowWinInfo flowWinInfo;
            try {
                // A failure is printed and the result becomes null.
                flowWinInfo = gson.fromJson(string, FlowWinInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                flowWinInfo = null;
            }
            return flowWinInfo;
        }
    }

    public static class SearchKeyWordListParser implements ResponseParser<List<SearchKeyWord>> {
        @Override
        public List<SearchKeyWord> parse(String string) throws ParseException {
            // Expects a JSON array. A failure is printed and falls through to the final null.
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SearchKeyWord>>() {
                    }.getType();
                    return gson.fromJson(string, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static class SearchSubscriptionParser implements ResponseParser<SearchSubscriptionNewList> {

        public SearchSubscriptionParser() {
        }

        @Override
        public SearchSubscriptionNewList parse(String string) throws ParseException {
            Gson gson = new Gson();
            SearchSubscriptionNewList result;
            try {
                result = gson.fromJson(string, SearchSubscriptionNewList.class);
            } catch (Exception e) {
                // A failure yields an empty SearchSubscriptionNewList, so callers get a non-null
                // object for a body Gson rejects. Null or empty text still maps to null through
                // Gson.
                result = new SearchSubscriptionNewList();
            }
            return result;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class VideoRelativeParser implements ResponseParser<VideoRelativeBean> {
        @Override
        public VideoRelativeBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, VideoRelativeBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class TextPassthroughParser implements ResponseParser<String> {
        @Override
        public String parse(String str) throws ParseException {
            // Delegates to echo, which a subclass can override to change the returned text.
            return echo(str);
        }

        public String echo(String str) throws ParseException {
            return str;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class ShortVideoDetailParser implements ResponseParser<ShortVideoDetailBean> {
        @Override
        public ShortVideoDetailBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, ShortVideoDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Unlike most of the null-guarded parsers, a mapping failure here is printed and returns null
     * rather than throwing.
     */
    public static class RootCommentsParser implements ResponseParser<RootCommentsBean> {
        @Override
        public RootCommentsBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, RootCommentsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Same lenient policy as RootCommentsParser: a failure is printed and gives null.
     */
    public static class CommentsParser implements ResponseParser<CommentsBean> {
        @Override
        public CommentsBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, CommentsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static class ClientBaseConfigParser implements ResponseParser<ClientBaseConfigBean> {
        @Override
        public ClientBaseConfigBean parse(String string) throws ParseException {
            ClientBaseConfigBean clientBaseConfigBean;
            try {
                // A failure is printed and the result becomes null.
                clientBaseConfigBean = new Gson().fromJson(string, ClientBaseConfigBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                clientBaseConfigBean = null;
            }
            return clientBaseConfigBean;
        }
    }

    public static class UserAccountCallbackParser implements ResponseParser<UserAccountCallbackUnit> {
        @Override
        public UserAccountCallbackUnit parse(String string) throws ParseException {
            UserAccountCallbackUnit userAccountCallbackUnit;
            try {
                Gson gson = new Gson();
                userAccountCallbackUnit = gson.fromJson(string, UserAccountCallbackUnit.class);
            } catch (Exception e) {
                // The failure is discarded without logging.
                userAccountCallbackUnit = null;
            }
            return userAccountCallbackUnit;
        }
    }

    public static class CowConfigParser implements ResponseParser<CowConfigBean> {
        @Override
        public CowConfigBean parse(String string) throws ParseException {
            CowConfigBean bean;
            try {
                Gson gson = new Gson();

                // Gson is built before the null check. Null text sets bean to null and reaches the
                // final return, while non-null text returns Gson's result directly or throws
                // ParseException.
                if (string != null) {
                    return gson.fromJson(string, CowConfigBean.class);
                } else {
                    bean = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    public static class CollectionCallbackParser implements ResponseParser<CollectionCallbackUnit> {
        @Override
        public CollectionCallbackUnit parse(String string) throws ParseException {
            CollectionCallbackUnit collectionCallbackUnit;
            try {
                Gson callbackGson = new Gson();
                // The failure is discarded without logging and null is returned.
                collectionCallbackUnit = callbackGson.fromJson(string, CollectionCallbackUnit.class);
            } catch (Exception e) {
                collectionCallbackUnit = null;
            }
            return collectionCallbackUnit;
        }
    }

    public static class IfengTvListParser implements ResponseParser<IfengTvListBean> {
        @Override
        public IfengTvListBean parse(String string) throws ParseException {
            IfengTvListBean result;
            try {
                // A failure is printed and the result becomes null.
                result = new Gson().fromJson(string, IfengTvListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class UserRealTimeInfoParser implements ResponseParser<UserRealTimeInfo> {

        public UserRealTimeInfoParser() {
        }

        @Override
        public UserRealTimeInfo parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, UserRealTimeInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class UserMainRootDataParser implements ResponseParser<UserMainRootData> {
        @Override
        public UserMainRootData parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, UserMainRootData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class SearchHotListParser implements ResponseParser<SearchHotListUnits> {
        @Override
        public SearchHotListUnits parse(String string) throws ParseException {
            SearchHotListUnits result;
            try {
                Gson gson = new Gson();
                // A failure is printed and the result becomes null.
                result = gson.fromJson(string, SearchHotListUnits.class);

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }

    public static class MarketListParser implements ResponseParser<MarketListBean> {
        @Override
        public MarketListBean parse(String string) throws ParseException {
            MarketListBean result;
            try {
                Gson gson = new Gson();
                // A failure is printed and the result becomes null.
                result = gson.fromJson(string, MarketListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }

    public static class MarketBaseParser implements ResponseParser<MarketBaseBean> {
        @Override
        public MarketBaseBean parse(String string) throws ParseException {
            MarketBaseBean marketBaseBean;
            try {
                Gson gson = new Gson();
                // A failure is printed and the result becomes null.
                marketBaseBean = gson.fromJson(string, MarketBaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                marketBaseBean = null;
            }

            return marketBaseBean;
        }
    }

    public static class FinanceMarketListParser implements ResponseParser<List<FinanceMarketBean>> {
        @Override
        public List<FinanceMarketBean> parse(String string) throws ParseException {
            Gson gson = new Gson();
            List<FinanceMarketBean> result;
            try {
                Type type = new TypeToken<List<FinanceMarketBean>>() {
                }.getType();
                // The TypeToken keeps FinanceMarketBean as the element type. Null text maps to
                // null through Gson, but malformed text gives a new empty ArrayList without
                // logging, so an empty list can mean either no items or an unreadable body.
                result = gson.fromJson(string, type);
            } catch (Exception e) {
                result = new ArrayList<>();
            }
            return result;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class AddSubscriptListParser implements ResponseParser<AddSubscriptListBean> {
        public AddSubscriptListParser() {
        }

        @Override
        public AddSubscriptListBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, AddSubscriptListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class WeMediaMainPageInfoParser implements ResponseParser<WeMediaMainPageInfoBean> {

        public WeMediaMainPageInfoParser() {
        }

        @Override
        public WeMediaMainPageInfoBean parse(String string) throws ParseException {
            Gson gson = new Gson();
            // There is no null guard: null text returns null from Gson, and any failure is printed
            // and rethrown as ParseException.
            try {
                return gson.fromJson(string, WeMediaMainPageInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    public static class LogReportConfigParser implements ResponseParser<LogReportConfig> {

        @Override
        public LogReportConfig parse(String string) throws ParseException {
            LogReportConfig logReportConfig = null;
            try {
                Gson gson = new Gson();
                // A failure is swallowed without logging and the config stays null.
                logReportConfig = gson.fromJson(string, LogReportConfig.class);
            } catch (Exception e) {
            }
            return logReportConfig;
        }
    }

    public static class AntiAddictionResultParser implements ResponseParser<AntiAddictionResult> {
        @Override
        public AntiAddictionResult parse(String string) throws ParseException {
            AntiAddictionResult result = null;
            try {
                Gson gson = new Gson();
                // A failure is swallowed without logging and the result stays null.
                result = gson.fromJson(string, AntiAddictionResult.class);
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Null gives null, and a mapping failure becomes ParseException.
     */
    public static class UserFeedBackParser implements ResponseParser<UserFeedBackBean> {
        public UserFeedBackParser() {
        }

        @Override
        public UserFeedBackBean parse(String string) throws ParseException {
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, UserFeedBackBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class PushHistoryParser implements ResponseParser<PushHistoryBean> {
        @Override
        public PushHistoryBean parse(String string) throws ParseException {
            PushHistoryBean pushHistoryBean = null;
            try {
                Gson gson = new Gson();
                // A failure is swallowed without logging and the result stays null.
                pushHistoryBean = gson.fromJson(string, PushHistoryBean.class);
            } catch (Exception e) {
            }
            return pushHistoryBean;
        }
    }

    public static class IPushParser implements ResponseParser<IPushBean> {
        @Override
        public IPushBean parse(String str) throws ParseException {
            try {
                Gson gson = new Gson();
                // Strict: any failure is printed and rethrown. Null text maps to null.
                return gson.fromJson(str, IPushBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    /**
     * Maps text onto whatever bean class it is given at construction. The factories use it for
     * beans that need no custom handling.
     */
    public static class GenericGsonParser<T> implements ResponseParser<T> {
        /**
         * Public and mutable, so reassigning it changes the target class for later parse calls on
         * the same instance. The bound "? extends T" allows a subclass of T to be produced while
         * the parser stays typed by T.
         */
        public Class<? extends T> beanClass;
        /**
         * One Gson per parser instance, reused across parse calls instead of being rebuilt on each
         * call.
         */
        public Gson gson;

        public GenericGsonParser(Class<? extends T> clazz) {
            this.beanClass = clazz;
            gson = new Gson();
        }

        @Override
        public T parse(String s) throws ParseException {
            try {
                // Null or empty text yields null, and anything Gson rejects becomes ParseException
                // with offset 0.
                return this.gson.fromJson(s, this.beanClass);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    public static class UploadMessageParser implements ResponseParser<UploadMessage> {
        @Override
        public UploadMessage parse(String s) throws ParseException {
            UploadMessage uploadMessage = null;
            try {
                // Built by hand rather than mapped by Gson, so that fileUrl can be a plain string
                // or an object of alternatives. Null or non-object text throws inside the try and
                // ends as null.
                JSONObject jsonObject = new JSONObject(s);
                uploadMessage = new UploadMessage();
                // err is set whenever a bean is returned: the server value when the key exists,
                // and otherwise a fixed placeholder message.
                if (jsonObject.has("err")) {
                    uploadMessage.setErr(jsonObject.getString("err"));
                } else {
                    uploadMessage.setErr("找不到err");
                }

                // status, rid and callback are copied only when present. Otherwise they keep
                // UploadMessage's defaults.
                if (jsonObject.has("status")) {
                    uploadMessage.setStatus(jsonObject.getString("status"));
                }

                if (jsonObject.has("rid")) {
                    uploadMessage.setRid(jsonObject.getString("rid"));
                }

                if (jsonObject.has("callback")) {
                    uploadMessage.setCallback(jsonObject.getString("callback"));
                }

                // optJSONObject returns null both when fileUrl is missing and when it is not an
                // object, so the has check below separates those two cases.
                JSONObject fileUrl = jsonObject.optJSONObject("fileUrl");
                if (fileUrl == null) {
                    if (jsonObject.has("fileUrl")) {
                        // getString also converts a numeric value into its text form.
                        uploadMessage.setFileUrl(jsonObject.getString("fileUrl"));
                    }
                } else {
                    // In the object form, the first key found in the order mp4, 350, 550, 1000
                    // wins, so {"550":"b","1000":"c"} gives b. If none of these keys exist,
                    // fileUrl is left unset.
                    if (fileUrl.has("mp4")) {
                        uploadMessage.setFileUrl(fileUrl.getString("mp4"));
                    } else if (fileUrl.has("350")) {
                        uploadMessage.setFileUrl(fileUrl.getString("350"));
                    } else if (fileUrl.has("550")) {
                        uploadMessage.setFileUrl(fileUrl.getString("550"));
                    } else if (fileUrl.has("1000")) {
                        uploadMessage.setFileUrl(fileUrl.getString("1000"));
                    }
                }

                // vpicUrl is copied only when the key is present.
                if (jsonObject.has("vpicUrl")) {
                    uploadMessage.setVpicUrl(jsonObject.getString("vpicUrl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure discards the partly filled bean and returns null.
                uploadMessage = null;
            }

            return uploadMessage;
        }
    }

    public static class PlainTextParser implements ResponseParser<String> {
        @Override
        public String parse(String str) throws ParseException {
            // Delegates to echo, so overriding echo in a subclass changes the parsed result.
            return echo(str);
        }

        public String echo(String str) throws ParseException {
            return str;
        }
    }

    public static class MyUserPreferenceParser implements ResponseParser<MyUserPreferenceSetting> {
        @Override
        public MyUserPreferenceSetting parse(String string) throws ParseException {
            // A failure is swallowed without logging and null is returned.
            MyUserPreferenceSetting bean = null;
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(string, MyUserPreferenceSetting.class);
            } catch (Exception e) {
            }
            return bean;
        }
    }

    public static class MessagesPushSwitchParser implements ResponseParser<MessagesPushSwitchBean> {
        @Override
        public MessagesPushSwitchBean parse(String string) throws ParseException {
            // A failure is swallowed without logging and null is returned.
            MessagesPushSwitchBean bean = null;
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(string, MessagesPushSwitchBean.class);
            } catch (Exception e) {
            }
            return bean;
        }
    }

    public static class NewTopicResultParser implements ResponseParser<NewTopicResult> {
        @Override
        public NewTopicResult parse(String string) throws ParseException {
            // Null gives null, and a mapping failure becomes ParseException. Both newTopic
            // factories return this parser.
            if (string != null) {
                try {
                    return new Gson().fromJson(string, NewTopicResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class EventActionResponseParser implements ResponseParser<EventActionResponse> {

        @Override
        public EventActionResponse parse(String s) throws ParseException {
            EventActionResponse result;
            try {
                Gson eventGson = new Gson();
                // A failure is printed and the result becomes null.
                result = eventGson.fromJson(s, EventActionResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }

    public static class CodeDataMsgParser implements ResponseParser<CodeDataMsgBean> {
        @Override
        public CodeDataMsgBean parse(String string) throws ParseException {
            try {
                // Strict: any Gson failure is printed and rethrown with offset 0.
                return new Gson().fromJson(string, CodeDataMsgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    public static class VipBuyHistoryListParser implements ResponseParser<VIPBuyHistoryListBean> {
        @Override
        public VIPBuyHistoryListBean parse(String string) throws ParseException {
            VIPBuyHistoryListBean result;
            // The Gson instance is built before the try. Only the mapping can fail into the catch,
            // which prints and returns null.
            Gson gson = new Gson();
            try {
                result = gson.fromJson(string, VIPBuyHistoryListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }

    public static class VipProductOrderParser implements ResponseParser<VIPProductOrderBean> {
        @Override
        public VIPProductOrderBean parse(String string) throws ParseException {
            VIPProductOrderBean result;
            // Same lenient pattern as the other VIP parsers: a failure gives null.
            Gson gson = new Gson();
            try {
                result = gson.fromJson(string, VIPProductOrderBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }
    }

    public static class VipCheckRightsParser implements ResponseParser<VipCheckRightsBean> {
        @Override
        public VipCheckRightsBean parse(String string) throws ParseException {
            VipCheckRightsBean bean;
            // A failure is printed and the bean becomes null.
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(string, VipCheckRightsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                bean = null;
            }
            return bean;
        }
    }

    public static class VipCodeExchangeListParser implements ResponseParser<VIPCodeExchangeListBean> {
        @Override
        public VIPCodeExchangeListBean parse(String string) throws ParseException {
            VIPCodeExchangeListBean result;
            // A failure is printed and the result becomes null.
            Gson gson = new Gson();
            try {
                result = gson.fromJson(string, VIPCodeExchangeListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }
    }

    public static class VipCodeExchangeParser implements ResponseParser<VIPCodeExchangeBean> {
        @Override
        public VIPCodeExchangeBean parse(String string) throws ParseException {
            VIPCodeExchangeBean result;
            // A failure is printed and the result becomes null.
            Gson gson = new Gson();
            try {
                result = gson.fromJson(string, VIPCodeExchangeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }
    }

    public static class VipCodeExchangeInstructionParser implements ResponseParser<VIPCodeExchangeInstructionBean> {
        @Override
        public VIPCodeExchangeInstructionBean parse(String string) throws ParseException {
            VIPCodeExchangeInstructionBean result;
            // A failure is printed and the result becomes null.
            Gson gson = new Gson();
            try {
                result = gson.fromJson(string, VIPCodeExchangeInstructionBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }
    }

    public static class VipSquareParser implements ResponseParser<VIPSquareBean> {
        @Override
        public VIPSquareBean parse(String string) throws ParseException {
            VIPSquareBean result;
            // A failure is printed and the result becomes null.
            Gson gson = new Gson();
            try {
                result = gson.fromJson(string, VIPSquareBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }
    }

    public static class UploadPushTokenParser implements ResponseParser<UploadPushTokenBean> {
        @Override
        public UploadPushTokenBean parse(String string) throws ParseException {
            UploadPushTokenBean uploadPushTokenBean;
            try {
                Gson gson = new Gson();
                // Strict: a failure is printed and rethrown as ParseException. Null text maps to
                // null.
                uploadPushTokenBean = gson.fromJson(string, UploadPushTokenBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return uploadPushTokenBean;
        }
    }

    public static class DeleteCollectionResultParser implements ResponseParser<DeleteCollectionResultBean> {
        @Override
        public DeleteCollectionResultBean parse(String string) throws ParseException {
            DeleteCollectionResultBean responseBean = null;
            try {
                // A failure is swallowed without logging and null is returned.
                responseBean = new Gson().fromJson(string, DeleteCollectionResultBean.class);
            } catch (Exception e) {
            }

            return responseBean;
        }
    }

    public static class UploadChannelParser implements ResponseParser<UploadChannelBean> {

        public UploadChannelParser() {
        }

        @Override
        public UploadChannelBean parse(String string) throws ParseException {
            // Null gives null, and a mapping failure becomes ParseException.
            if (string != null) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(string, UploadChannelBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return null;
        }
    }

    public static class TimestampParser implements ResponseParser<Integer> {
        @Override
        public Integer parse(String string) throws ParseException {
            // Null is answered first, so the JSONObject constructor never sees it.
            if (string == null) {
                return null;
            }
            try {
                // A malformed body or a missing ts key raises JSONException, which is printed and
                // turned into null. Only JSONException is caught here.
                JSONObject jsonObject = new JSONObject(string);
                // get throws JSONException if ts is absent. Otherwise the value keeps whatever
                // Java type org.json chose for it.
                Object time = jsonObject.get("ts");
                // Only an Integer passes. {"ts":12345} gives 12345, but {"ts":"12345"} is a String
                // and {"ts":12.5} a Double, so both give null. On Android's org.json, a whole
                // number outside int range is read as a Long and also gives null.
                if (time instanceof Integer) {
                    return (Integer) time;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class BlockChainParser implements ResponseParser<BlockChainBean> {
        @Override
        public BlockChainBean parse(String str) throws ParseException {
            BlockChainBean bean = null;
            // Null or empty text returns null. Non-empty text goes to Gson with no catch, so
            // malformed text propagates Gson's unchecked exception.
            if (!TextUtils.isEmpty(str)) {
                Gson gson = new Gson();
                bean = gson.fromJson(str, BlockChainBean.class);
            }
            return bean;
        }
    }

    public static class PlutusBeanListParser implements ResponseParser<List<PlutusBean>> {
        @Override
        public List<PlutusBean> parse(String string) throws ParseException {
            // Null and "" are answered before any parsing.
            if (TextUtils.isEmpty(string)) {
                return null;
            }

            try {
                List<PlutusBean> plutusList = null;
                // The shape is decided by the first and last characters only, with no trimming.
                // "[{...}]" is read as a list, while " [{...}]" with a leading space takes the
                // single-object branch.
                if (string.startsWith("[") && string.endsWith("]")) {
                    Type type = new TypeToken<ArrayList<PlutusBean>>() {
                    }.getType();
                    // The ArrayList type token makes the elements PlutusBean objects. An empty
                    // array "[]" yields an empty list.
                    plutusList = new Gson().fromJson(string, type);
                } else {
                    // A single object is wrapped into a one-element list, so callers handle one
                    // shape. If Gson returns null, the method returns null.
                    PlutusBean bean = new Gson().fromJson(string, PlutusBean.class);
                    if (bean != null) {
                        plutusList = new ArrayList<>();
                        plutusList.add(bean);
                    }
                }
                return plutusList;
            } catch (Exception e) {
                e.printStackTrace();
                // The text "[[]]" passes the array check, but its inner element is an array rather
                // than an object, so Gson throws. This exact text is turned into an empty list,
                // and any other failure gives null.
                if ("[[]]".equals(string)) {
                    return new ArrayList<>();
                }
                return null;
            }
        }
    }

    public static class RawTextParser implements ResponseParser<String> {
        @Override
        public String parse(String str) throws ParseException {
            // Delegates to echo, so a subclass overriding echo changes the parsed result.
            return echo(str);
        }

        public String echo(String str) throws ParseException {
            return str;
        }
    }

    public static class StringEchoParser implements ResponseParser<String> {
        @Override
        public String parse(String s) throws ParseException {
            // Delegates to echo and returns the text untouched, null included.
            return echo(s);
        }

        public String echo(String s) throws ParseException {
            return s;
        }
    }
}
