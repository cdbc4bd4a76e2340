/*
 * Builds the bottom share sheet with its optional extra items and loads an ad image at its top.
 * Constructors pass the share data on to ShareDialog and hand the sync parameter to the shared
 * ShareContentBuilder; the setters only store flags and listeners. createShareDialog reads the
 * flags once while building the Dialog, so flag setters take effect only if called before it,
 * while most listeners are looked up when an item is clicked. The top ad request is answered by
 * AdLoadCallback and AdImageCallback, which use the static accessors here to read the context and
 * channel, mark the ad loaded or hide the slot.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.ChannelListAdsUtils;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ShareItem;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.WbSdk;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShareDialog2 extends ShareDialog {
    private ScreenShareListener screenShareListener;
    private boolean uninterestedEnabled;
    private UninterestedListener uninterestedListener;

    private Context context;
    private String shareText;
    private Channel channel;
    /**
     * Set to true by AdImageCallback once the ad image has been delivered. hideAdSlot checks it,
     * so a failure reported after that does not hide the ad already shown.
     */
    private boolean adLoaded = false;
    private boolean screenShareEnabled = false;
    private boolean reportEnabled = false;
    private boolean collectEnabled = false;
    private boolean collected = false;
    private boolean cacheEnabled = false;
    /**
     * Right-top icon for the cache item, chosen in setCacheOption: a drawable for "vip" or "free",
     * and 0 for any other type.
     */
    private int cacheIconRes = 0;
    private boolean nightModeEnabled = false;
    private boolean fontSettingEnabled = false;
    private boolean praiseEnabled = false;
    /**
     * The only item option that starts enabled; the other items stay hidden until a setter turns
     * them on.
     */
    private boolean copyLinkEnabled = true;
    private boolean smsEnabled = false;
    private boolean refreshEnabled = false;
    private boolean videoSettingEnabled = false;
    private boolean speedSettingEnabled = false;
    private boolean dislikeEnabled = false;
    /**
     * When true, the first share line is hidden and the container wraps its content instead of
     * taking a fixed height.
     */
    private boolean compactLayout = false;
    //是否是热点转发拉取的分享
    private boolean hotCard;

    private ReportListener reportListener = null;
    private CollectListener collectListener = null;
    private RefreshListener refreshListener = null;
    private CacheListener cacheListener = null;
    private View.OnClickListener smsClickListener = null;
    private View.OnClickListener fontSettingListener = null;
    private View.OnClickListener nightModeListener = null;
    private View.OnClickListener praiseListener = null;
    private View.OnClickListener videoSettingListener = null;
    private View.OnClickListener speedSettingListener = null;
    private View.OnClickListener dislikeListener = null;
    /**
     * recomToken, simId, id and pty feed recordStatistic. Only the constructors that take them set
     * them, so otherwise they stay null. id holds the trialId argument rather than the id passed
     * to the superclass, and pty is set by a single constructor.
     */
    private String recomToken;
    private String simId;
    private String id;
    private String pty;

    public void setReservedFlag(boolean reservedFlag) {

    }

    /**
     * 添加刷新分享选项
     *
     * @param enabled         是否显示
     * @param refreshListener 刷新监听器
     */
    public void setRefreshOption(boolean enabled, RefreshListener refreshListener) {
        // The refresh item records the refresh statistic, dismisses the sheet and then calls this
        // listener if it is non-null.
        this.refreshListener = refreshListener;
        this.refreshEnabled = enabled;
    }

    /**
     * 是否支持夜间模式
     *
     * @param enabled
     */
    public void setNightModeEnabled(boolean enabled) {
        // In dev mode the option is forced off, whatever value is passed.
        nightModeEnabled = IfengNewsApp.isDevMode() ? false : enabled;
    }

    /**
     * 是否显示点赞选项
     *
     * @param enabled
     */
    public void setPraiseEnabled(boolean enabled) {
        praiseEnabled = enabled;
    }

    /**
     * Whether the sheet offers the report item.
     */
    public void setShowReport(boolean showReport) {
        reportEnabled = showReport;
    }

    /**
     * 设置举报点击事件监听
     *
     * @param reportListener
     */
    public void setReportListener(ReportListener reportListener) {
        // A null listener changes nothing, so this call cannot turn the report item off. A
        // non-null listener also enables the item.
        if (reportListener != null) {
            reportEnabled = true;
            this.reportListener = reportListener;
        } else {
            return;
        }
    }

    /**
     * 是否有短信分享
     *
     * @param smsEnabled
     */
    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    /**
     * 设置不感兴趣选项
     *
     * @param dislikeEnabled
     * @param dislikeListener
     */
    public void setDislikeOption(boolean dislikeEnabled, View.OnClickListener dislikeListener) {
        // The listener is only reachable while dislikeEnabled is true at build time, because the
        // click is attached only then.
        this.dislikeEnabled = dislikeEnabled;
        this.dislikeListener = dislikeListener;
    }

    /**
     * 设置视频设置点击事件监听
     *
     * @param videoSettingEnabled
     * @param listener
     */
    public void setVideoSettingOption(boolean videoSettingEnabled, View.OnClickListener listener) {
        // The flag is read when the sheet is built. The listener is read at click time, so
        // replacing it after the sheet is shown still takes effect.
        this.videoSettingEnabled = videoSettingEnabled;
        videoSettingListener = listener;
    }

    /**
     * 设置倍速播放设置点击事件监听
     *
     * @param speedSettingEnable
     * @param listener
     */
    public void setSpeedSettingOption(boolean speedSettingEnable, View.OnClickListener listener) {
        // When speed setting is unsupported, the whole call is ignored and earlier values are
        // kept.
        if (ActivityUtils.isSpeedSettingSupported()) {
            this.speedSettingEnabled = speedSettingEnable;
            speedSettingListener = listener;
        }
    }

    /**
     * 投屏点击监听器
     */
    public interface ScreenShareListener {
        void onScreenShareClick();
    }

    /**
     * 设置投屏点击事件监听器
     *
     * @param l
     */
    public void setScreenShareListener(ScreenShareListener l) {
        // Read at click time. With a null listener the click still dismisses the sheet and records
        // the statistic.
        screenShareListener = l;
    }

    /**
     * 是否显示投屏选项
     *
     * @param enabled
     */
    public void setScreenShareEnabled(boolean enabled) {
        screenShareEnabled = enabled;
    }

    /**
     * 是否显示"不感兴趣"
     *
     * @return
     */
    private boolean isUninterestedEnabled() {
        return uninterestedEnabled;
    }

    /**
     * 设置是否显示"不感兴趣"
     *
     * @param enabled
     */
    public void setUninterestedEnabled(boolean enabled) {
        uninterestedEnabled = enabled;
    }

    /**
     * "不感兴趣"点击监听器
     */
    public interface UninterestedListener {
        void onUninterestedClick();
    }

    /**
     * 设置"不感兴趣"点击事件监听
     *
     * @param listener
     */
    public void setUninterestedListener(UninterestedListener listener) {
        uninterestedListener = listener;
    }

    /**
     * These static accessors let AdLoadCallback and AdImageCallback reach this dialog's private
     * state. Each one dereferences shareDialog, so it must be non-null.
     */
    public static void hideAdSlotFor(ShareDialog2 shareDialog, View view) {
        shareDialog.hideAdSlot(view);
    }

    /**
     * Returns the value it was given, not the previous state.
     */
    public static boolean setAdLoadedFor(ShareDialog2 shareDialog, boolean adLoaded) {
        shareDialog.adLoaded = adLoaded;
        return adLoaded;
    }

    public static Channel getChannelFor(ShareDialog2 shareDialog) {
        // Null when the dialog was built without a channel; callers then fall back to "".
        return shareDialog.channel;
    }

    /**
     * Null for the Bitmap constructor, which does not store a context.
     */
    public static Context getContextFor(ShareDialog2 shareDialog) {
        return shareDialog.context;
    }

    /**
     * Each constructor hands the sync parameter, or null where none is taken, to the
     * ShareContentBuilder singleton. That singleton is shared across dialogs, so the value a
     * dialog sees depends on the most recent construction.
     */
    public ShareDialog2(Context mContext, @NonNull NewShareInfoBean newShareInfoBean, String from, String id, BaseShareUtil.ArticleType type, @Nullable String bookId, @Nullable Channel channel, @Nullable String recomToken, @Nullable String simId, @Nullable SyncShareParamBean param) {
        super(mContext, newShareInfoBean, from, id, type, bookId, channel, recomToken, simId);
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType) {
        // A null page type is passed on as null; any other value is passed in its toString() form.
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, null == pageType ? null : pageType.toString(), articleType, null, null,null,null, null, false,null,null);
        this.context = mContext;
        ShareContentBuilder.getInstance().setSyncParam(null);
    }

    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel) {
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, null == pageType ? null : pageType.toString(), articleType, pty, channel,null,null, null, false,null,null);
        this.context = mContext;
        this.channel = channel;
        ShareContentBuilder.getInstance().setSyncParam(null);
    }

    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel, String recomToken, String simId, SyncShareParamBean param) {
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, null == pageType ? null : pageType.toString(), articleType, pty, channel, recomToken, simId, null, false,null,null);
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel, String recomToken, String simId, SyncShareParamBean param, NewShareInfoBean newShareInfoBean, boolean isNeedArticleToArticlePool, String trlShareUrl) {
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, null == pageType ? null : pageType.toString(), articleType, pty, channel, recomToken, simId, newShareInfoBean, isNeedArticleToArticlePool, trlShareUrl, null);
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel, String recomToken, String simId, SyncShareParamBean param, NewShareInfoBean newShareInfoBean, boolean isNeedArticleToArticlePool, String trlShareUrl, String weiboContent, WeiboContentType weiboContentType) {
        // The Weibo text and content type are wrapped in a new ShareData2 for the superclass.
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, null == pageType ? null : pageType.toString(), articleType, pty, channel, recomToken, simId, newShareInfoBean, isNeedArticleToArticlePool, trlShareUrl, new ShareData2(weiboContent, weiboContentType));
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    /**
     * trialId goes to the id field used by statistics, and pty1 goes to pty. The id argument only
     * reaches the superclass.
     */
    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel, String recomToken, String simId, SyncShareParamBean param, NewShareInfoBean newShareInfoBean, boolean isNeedArticleToArticlePool, String trlShareUrl, String weiboContent, WeiboContentType weiboContentType, String trialId, String pty1) {
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, null == pageType ? null : pageType.toString(), articleType, pty, channel, recomToken, simId, newShareInfoBean, isNeedArticleToArticlePool, trlShareUrl, new ShareData2(weiboContent, weiboContentType));
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        this.id = trialId;
        this.pty = pty1;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, String pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel, String recomToken, String simId, SyncShareParamBean param, NewShareInfoBean newShareInfoBean, boolean isNeedArticleToArticlePool, String trlShareUrl, ShareData2 shareData2) {
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, pageType, articleType, pty, channel, recomToken, simId, newShareInfoBean, isNeedArticleToArticlePool, trlShareUrl, shareData2);
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    /**
     * hotCard makes the screen-share click record sharehotcard instead of sharescreen.
     */
    public ShareDialog2(Context mContext, ShareResultHandler shareResultHandler, String from, String id, String image, ArrayList<String> imageArrayList, String title, String pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId pty, Channel channel, String recomToken, String simId, SyncShareParamBean param, NewShareInfoBean newShareInfoBean, boolean isNeedArticleToArticlePool, String trlShareUrl, ShareData2 shareData2, String trialId,boolean hotCard) {
        super(mContext, shareResultHandler, from, id, image, imageArrayList, title, pageType, articleType, pty, channel, recomToken, simId, newShareInfoBean, isNeedArticleToArticlePool, trlShareUrl, shareData2);
        this.context = mContext;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        this.id = trialId;
        this.hotCard = hotCard;
        ShareContentBuilder.getInstance().setSyncParam(param);
    }

    /**
     * This constructor stores no context, channel or tokens in this class. getContextFor then
     * returns null, and statistics are sent without those values.
     */
    public ShareDialog2(Context mContext, Bitmap image2, String from, String id) {
        super(mContext, image2, from, id);
        ShareContentBuilder.getInstance().setSyncParam(null);
    }

    /**
     * Returns a full-width dialog anchored at the bottom. All view setup runs only when the Dialog
     * has a window; otherwise the bare Dialog is returned with only cancel handling set.
     */
    @Override
    public Dialog createShareDialog(final Context mContext,
                                    DialogInterface.OnCancelListener onCancelListener,
                                    ShareActionListener shareActionListener) {
        final Dialog mDialog = new Dialog(mContext, R.style.shareDialogTheme);

        // Touching outside cancels the dialog, which reaches onCancelListener when one was given.
        mDialog.setCanceledOnTouchOutside(true);
        if (onCancelListener != null) {
            mDialog.setOnCancelListener(onCancelListener);
        }
        final Window window = mDialog.getWindow();
        if (window != null) {
            final View view = window.getDecorView();
            // Zero decor padding together with a MATCH_PARENT width lets the sheet span the screen
            // edge to edge.
            view.setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.detail_share);

            // Gravity.BOTTOM together with the WRAP_CONTENT height keeps the sheet at the bottom
            // and only as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            final RelativeLayout rlParent = (RelativeLayout) window.findViewById(R.id.detail_share_root);

            final ShareItem weixinShareLayout = (ShareItem) window
                    .findViewById(R.id.weixin_share);
            // The inherited per-platform flags only decide whether a right-top icon is drawn,
            // chosen by day or night mode. The share items themselves get click listeners below
            // whatever these flags are.
            if (weixinEnabled) {
                weixinShareLayout
                        .setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? weixinNightIcon : weixinDayIcon);
            }
            final ShareItem pengyouShareLayout = (ShareItem) window
                    .findViewById(R.id.pengyou_share);
            if (pengyouEnabled) {
                pengyouShareLayout
                        .setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? pengyouNightIcon : pengyouDayIcon);
            }
            final ShareItem weixinProgramLayout = (ShareItem) window
                    .findViewById(R.id.weixinprogram_share);
            if (weixinProgramEnabled) {
                weixinProgramLayout
                        .setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? weixinProgramNightIcon : weixinProgramDayIcon);
            }
            final ShareItem weiboShareLayout = (ShareItem) window
                    .findViewById(R.id.weibo_share);
            if (weiboEnabled) {
                weiboShareLayout
                        .setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? weiboNightIcon : weiboDayIcon);
            }
            final ShareItem tenQQShareLayout = (ShareItem) window
                    .findViewById(R.id.tenqq_share);
            if (tenQqEnabled) {
                tenQQShareLayout
                        .setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? tenQqNightIcon : tenQqDayIcon);
            }
            final ShareItem tenZoneShareLayout = (ShareItem) window
                    .findViewById(R.id.tenqz_share);
            if (tenQzEnabled) {
                tenZoneShareLayout
                        .setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? tenQzNightIcon : tenQzDayIcon);
            }
            final ShareItem weworkShareLayout = (ShareItem) window
                    .findViewById(R.id.wework_share);
            // Both wework items get the same icon and the same action code. doHideDelayed hides
            // both at the end of the build.
            final ShareItem weworkSiteShareLayout = (ShareItem) window
                    .findViewById(R.id.wework_share_whitelist);
            //本地开关设置
            if (weworkEnabled) {
                weworkShareLayout.setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? weworkNightIcon : weworkDayIcon);
                weworkSiteShareLayout.setShareRightTopIcon(DayNightModeHelper.isNightMode(context) ? weworkNightIcon : weworkDayIcon);
            }
            final RelativeLayout txt_uninterested = (ShareItem) window
                    .findViewById(R.id.txt_uninterested);
            final RelativeLayout share_report = (ShareItem) window
                    .findViewById(R.id.share_report);
            final RelativeLayout copyLinkShareLayout = (ShareItem) window.findViewById(R.id.copy_link_share);
            final RelativeLayout screenShare = (ShareItem) window.findViewById(R.id.screen_share);
            final ShareItem smsShareLayout = (ShareItem) window.findViewById(R.id.sms_share);
            final ShareItem collectLayout = (ShareItem) window
                    .findViewById(R.id.share_collect);
            final ShareItem shareCacheLayout = (ShareItem) window.findViewById(R.id.share_cache);
            final ShareItem nightMode = (ShareItem) window.findViewById(R.id.night_mode);
            final RelativeLayout fontSettinglayout = (ShareItem) window.findViewById(R.id.font_setting);
            final RelativeLayout shareRefresh = (ShareItem) window.findViewById(R.id.share_h5_refresh);
            final RelativeLayout videoSetting = (ShareItem) window.findViewById(R.id.share_video_setting);
            final RelativeLayout dislike = (ShareItem) window.findViewById(R.id.share_news_card_unlike);
            final ShareItem praise = (ShareItem) window.findViewById(R.id.praise);
            final TextView dlgCancel = (TextView) window.findViewById(R.id.dlg_cancel);
            final GalleryListRecyclingImageView topAdImg = (GalleryListRecyclingImageView) window.findViewById(R.id.top_ad_img);
            final RelativeLayout share_video_speed_setting = (ShareItem) window.findViewById(R.id.share_video_speed_setting);
            // The ad request starts before the rest of the sheet is set up. Its answer arrives
            // later through AdLoadCallback, which may show topAdImg or hide it via hideAdSlot.
            loadTopAd(topAdImg, mDialog);

            // When the Weibo SDK reports no installed client, the Weibo item is disabled and
            // dimmed.
            weiboShareLayout.setEnabled(WbSdk.isWbInstall(mContext));
            weiboShareLayout.setImgAlpha(WbSdk.isWbInstall(mContext));

            LinearLayout llShareContainer = (LinearLayout) window.findViewById(R.id.share_container);
            HorizontalScrollView hsvFirstShareLine = (HorizontalScrollView) window.findViewById(R.id.first_line_share);

            if (compactLayout) {
                llShareContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                hsvFirstShareLine.setVisibility(View.GONE);
            } else {
                // The non-compact layout fixes the container at 266dp converted to pixels and
                // shows the first share line.
                llShareContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(266.0F)));
                hsvFirstShareLine.setVisibility(View.VISIBLE);
            }

            /**
             * 是否显示"不感兴趣"
             */
            if (isUninterestedEnabled()) {
                // The click dismisses the sheet first, then calls the listener if one is set.
                txt_uninterested.setVisibility(View.VISIBLE);
                txt_uninterested.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (null != uninterestedListener) {
                            uninterestedListener.onUninterestedClick();
                        }
                    }
                });
            } else {
                txt_uninterested.setVisibility(View.GONE);
            }

            // A tap on the root layout that no item consumes dismisses the sheet.
            rlParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            //是否有投屏
            if (screenShareEnabled || showExtraItems) {
                // Shown when either this class's flag or the inherited showExtraItems is set.
                screenShare.setVisibility(View.VISIBLE);
            } else {
                screenShare.setVisibility(View.GONE);
            }

            if (collectEnabled) {
                // The icon reflects the collected field at build time and is not refreshed while
                // the sheet is open.
                collectLayout.setVisibility(View.VISIBLE);
                collectLayout
                        .setImg(collected ? R.drawable.share_collect_collected
                                : R.drawable.share_collect_default);
            } else {
                collectLayout.setVisibility(View.GONE);
            }

            if (reportEnabled) {
                // Only a true flag changes visibility; otherwise the item keeps its layout
                // default. The null check covers a layout without this item.
                if (null != share_report) {
                    share_report.setVisibility(View.VISIBLE);
                }
            }
            screenShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (null != screenShareListener) {
                        screenShareListener.onScreenShareClick();
                    }
                    // hotCard selects which action is recorded, after the listener has run.
                    recordStatistic(hotCard ? StatisticUtil.StatisticRecordAction.sharehotcard : StatisticUtil.StatisticRecordAction.sharescreen);
                }
            });
            weiboShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Share items pass a fixed code to shareActionListener and then dismiss. Both
                    // wework items send the same code 9.
                    shareActionListener.onShareAction(0);
                    mDialog.dismiss();
                }
            });
            tenZoneShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareActionListener.onShareAction(3);
                    mDialog.dismiss();
                }
            });
            weworkSiteShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareActionListener.onShareAction(9);
                    mDialog.dismiss();
                }
            });
            weworkShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareActionListener.onShareAction(9);
                    mDialog.dismiss();
                }
            });
            tenQQShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareActionListener.onShareAction(4);
                    mDialog.dismiss();
                }
            });
            if (weixinShareLayout != null)
                weixinShareLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareActionListener.onShareAction(1);
                        mDialog.dismiss();
                    }
                });

            if (pengyouShareLayout != null)
                pengyouShareLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareActionListener.onShareAction(2);
                        mDialog.dismiss();
                    }
                });
            weixinProgramLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareActionListener.onShareAction(8);
                    mDialog.dismiss();
                }
            });
            if (copyLinkEnabled) {
                copyLinkShareLayout.setVisibility(View.VISIBLE);
                copyLinkShareLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The copy-link statistic is recorded before the action fires.
                        recordStatistic(StatisticUtil.StatisticRecordAction.cpurl);
                        shareActionListener.onShareAction(7);
                        mDialog.dismiss();
                    }
                });
            } else {
                copyLinkShareLayout.setVisibility(View.GONE);
            }

            /**
             * 添加举报选项
             */
            if (null != share_report) {
                share_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike most items, the listener runs before the dismiss.
                        if (reportListener != null) {
                            reportListener.onReportClick();
                        }
                        mDialog.dismiss();
                    }
                });
            }

            if (smsEnabled) {
                smsShareLayout.setVisibility(View.VISIBLE);
                smsShareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SMS fires the share action and the optional smsClickListener; the latter
                        // runs after the dismiss.
                        shareActionListener.onShareAction(5);
                        mDialog.dismiss();
                        if (null != smsClickListener) {
                            smsClickListener.onClick(smsShareLayout);
                        }
                    }
                });
            } else {
                smsShareLayout.setVisibility(View.GONE);
            }

            if (refreshEnabled) {
                shareRefresh.setVisibility(View.VISIBLE);
                shareRefresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The statistic is recorded first, then the dialog closes and the listener
                        // runs.
                        recordStatistic(StatisticUtil.StatisticRecordAction.refresh);
                        mDialog.dismiss();
                        if (null != refreshListener) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            } else {
                shareRefresh.setVisibility(View.GONE);
            }

            // The collect and cache click listeners are attached even when their items are hidden.
            collectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (collectListener != null) {
                        collectListener.onCollectClick();
                    }
                }
            });

            if (cacheEnabled) {
                shareCacheLayout.setVisibility(View.VISIBLE);
                // cacheIconRes is 0 unless setCacheOption received "vip" or "free".
                shareCacheLayout.setShareRightTopIcon(cacheIconRes);
            } else {
                shareCacheLayout.setVisibility(View.GONE);
            }
            shareCacheLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (null != cacheListener) {
                        cacheListener.onCacheClick();
                    }
                }
            });

            // dismiss() does not trigger onCancelListener. Only a cancel, such as an outside touch
            // or the back key, runs that listener.
            dlgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            // This check calls isNightMode() without a context, unlike the icon checks above.
            if (nightModeEnabled) {
                // 夜间模式下显示切换到日间模式的文案
                if (DayNightModeHelper.isNightMode()) {
                    nightMode.setText(mContext.getResources().getString(R.string.day_mode_setting));
                } else {
                    nightMode.setText(mContext.getResources().getString(R.string.night_mode_setting));
                }
                nightMode.setVisibility(View.VISIBLE);

                nightMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The night mode, font setting, praise and video setting items share one
                        // pattern: dismiss, then call their listener if set, with no statistic
                        // recorded.
                        mDialog.dismiss();
                        if (nightModeListener != null) {
                            nightModeListener.onClick(v);
                        }
                    }
                });
            } else {
                nightMode.setVisibility(View.GONE);
            }

            if (fontSettingEnabled) {
                fontSettinglayout.setVisibility(View.VISIBLE);
                fontSettinglayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (fontSettingListener != null) {
                            fontSettingListener.onClick(v);
                        }

                    }
                });
            } else {
                fontSettinglayout.setVisibility(View.GONE);
            }

            if (praiseEnabled) {
                praise.setVisibility(View.VISIBLE);
                // shareText is null unless setShareText was given non-empty text.
                praise.setText(shareText);
                praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (praiseListener != null) {
                            praiseListener.onClick(praise);
                        }
                    }
                });
            } else {
                praise.setVisibility(View.GONE);
            }

            if (videoSettingEnabled) {
                videoSetting.setVisibility(View.VISIBLE);
                videoSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (videoSettingListener != null) {
                            videoSettingListener.onClick(v);
                        }
                    }
                });
            } else {
                videoSetting.setVisibility(View.GONE);
            }
            if (speedSettingEnabled) {
                share_video_speed_setting.setVisibility(View.VISIBLE);
                share_video_speed_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This item records a statistic and calls its listener but leaves the
                        // dialog open.
                        recordStatistic(StatisticUtil.StatisticRecordAction.speed);
                        if (null != speedSettingListener) {
                            speedSettingListener.onClick(v);
                        }
                    }
                });
            } else {
                share_video_speed_setting.setVisibility(View.GONE);
            }
            if (dislikeEnabled) {
                dislike.setVisibility(View.VISIBLE);
                dislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before recording the dislikecard statistic and calling the
                        // listener.
                        mDialog.dismiss();
                        recordStatistic(StatisticUtil.StatisticRecordAction.dislikecard);
                        if (null != dislikeListener) {
                            dislikeListener.onClick(v);
                        }
                    }
                });
            } else {
                dislike.setVisibility(View.GONE);
            }
            // Runs last, after the wework items have received their icons and listeners, and hides
            // them.
            doHideDelayed(weworkShareLayout,weworkSiteShareLayout,mDialog);
        }
        return mDialog;
    }

    /**
     * @param imageView 分享图片布局
     */
    private void loadTopAd(final GalleryListRecyclingImageView imageView, final Dialog dialog) {
        // hideAdSlot clears and reports the same slot identifier. The request tries the network
        // first, parses with the plutus parser and runs on the app's shared network client. Its
        // result is delivered to AdLoadCallback.
        String adSlotUrl = ChannelListAdsUtils.buildAdSlotUrl("10017713");
        AdLoadCallback loadCallback = new AdLoadCallback(this, imageView, dialog);
        DataRequest request = new DataRequest(adSlotUrl, loadCallback, List.class, BeanParsers.plutusParser(),
                DataRequest.LOAD_NETWORK_FIRST);
        IfengNewsApp.getNetworkClient().execute(request);
    }

    /**
     * Acts only while no ad has been marked loaded: it hides the view, clears the slot's cache
     * entry and reports an empty exposure with the channel id or "". Once AdImageCallback sets
     * adLoaded, later calls do nothing.
     */
    private void hideAdSlot(View topAdImg) {
        if (!adLoaded) {
            topAdImg.setVisibility(View.GONE);
            AdCacheManager.getInstance().clearSlot("10017713");
            AdClickTracker.reportEmptyExposure("10017713", context, null != channel ? channel.getId() : "");
        }
    }

    /**
     * 隐藏企业微信位置
     * @param weworkShareLayout
     * @param weworkSiteShareLayout
     * @param mDialog
     */
    private void doHideDelayed(final ShareItem weworkShareLayout, final ShareItem weworkSiteShareLayout, final Dialog mDialog) {

        // The items are hidden at once. When DelayedHider.config reports disabled, a DelayedHider
        // also starts and hides them again when it finishes, but only if the dialog is still
        // showing.
        hideItems(weworkShareLayout, weworkSiteShareLayout);
        if (!DelayedHider.config.isEnabled()) {
            DelayedHider delayedHider = new DelayedHider();
            delayedHider.setTask(new DelayedHider.DelayedTask() {
                @Override
                public void onDelayedFinished() {
                    if (null != mDialog && mDialog.isShowing()) {
                        hideItems(weworkShareLayout, weworkSiteShareLayout);
                    }
                }
            });
            delayedHider.start();
        }
    }

    private void hideItems(View weworkShareLayout, View weworkSiteShareLayout) {
        ViewUtils.setVisibilitySafely(weworkShareLayout, View.GONE);
        ViewUtils.setVisibilitySafely(weworkSiteShareLayout, View.GONE);
    }

    private void recordStatistic(StatisticUtil.StatisticRecordAction action) {
        // The event carries whichever fields the constructor in use set; any that were not set are
        // passed as null.
        new ActionStatistic.Builder().addId(id)
                .addType(action)
                .addRecomToken(recomToken)
                .addSimId(simId)
                .addPty(pty)
                .builder()
                .runStatistics();
    }

    public interface ReportListener {
        public void onReportClick();
    }

    public void setCompactLayout(boolean compactLayout) {
        // Read only in createShareDialog, so it must be set before the sheet is built.
        this.compactLayout = compactLayout;
    }

    public interface CollectListener {
        public void onCollectClick();
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    public interface CacheListener {
        public void onCacheClick();
    }

    /**
     * 添加缓存选项, type:vip为vip缓存，type:free为免vip缓存
     *
     * @param type
     * @param cacheListener
     */
    public void setCacheOption(CacheListener cacheListener, String type) {
        // Any call enables the cache item, and its listener is kept even if null. The type only
        // chooses the icon, with 0 for anything other than "vip" or "free".
        this.cacheEnabled = true;
        this.cacheListener = cacheListener;
        if ("vip".equals(type)) {
            cacheIconRes = R.drawable.cache_video_vip;
        } else if ("free".equals(type)) {
            cacheIconRes = R.drawable.cache_video_free;
        } else {
            cacheIconRes = 0;
        }
    }

    /**
     * 控制是否显示复制链接选项
     *
     * @param copyLinkEnabled
     */
    public void setCopyLinkEnabled(boolean copyLinkEnabled) {
        // Defaults to true, so the copy-link item shows unless this is called with false before
        // building.
        this.copyLinkEnabled = copyLinkEnabled;
    }

    public void setFontSettingListener(View.OnClickListener fontSettingListener) {
        this.fontSettingListener = fontSettingListener;
    }

    public void setNightModeListener(View.OnClickListener nightModeListener) {
        this.nightModeListener = nightModeListener;
    }

    /**
     * Read at click time; the listener receives the praise view rather than the clicked view
     * argument.
     */
    public void setPraiseListener(View.OnClickListener listener) {
        praiseListener = listener;
    }

    /**
     * 设置点赞选项文案
     *
     * @param strPraiseText
     */
    public void setShareText(String strPraiseText) {
        // Empty or null text is ignored, so an earlier value is kept.
        if (!TextUtils.isEmpty(strPraiseText)) {
            shareText = strPraiseText;
        }
    }

    /**
     * 添加字体设置选项
     *
     * @param enabled
     */
    public void setFontSettingEnabled(boolean enabled) {
        this.fontSettingEnabled = enabled;
    }

    /**
     * The alias setters below only forward to the matching setters, so both names share the same
     * fields and rules.
     */
    public void setFontSizeEnabled(boolean enabled) {
        setFontSettingEnabled(enabled);
    }

    public void setFontSizeClickListener(View.OnClickListener listener) {
        setFontSettingListener(listener);
    }

    /**
     * Forwards to setNightModeEnabled, so dev mode also forces the theme item off.
     */
    public void setThemeEnabled(boolean enabled) {
        setNightModeEnabled(enabled);
    }

    public void setThemeClickListener(View.OnClickListener listener) {
        setNightModeListener(listener);
    }

    public void setCollectEnabled(boolean enabled) {
        this.collectEnabled = enabled;
    }

    /**
     * Sets only the flag. The listener stays whatever setDislikeOption last stored; if that is
     * null, the click only dismisses and records the statistic.
     */
    public void setDislikeEnabled(boolean enabled) {
        this.dislikeEnabled = enabled;
    }

    /**
     * Card share uses the screen-share item, so both its flag and its listener go to the
     * screen-share fields.
     */
    public void setCardShareEnabled(boolean enabled) {
        setScreenShareEnabled(enabled);
    }

    public void setOnCardShareListener(ScreenShareListener listener) {
        setScreenShareListener(listener);
    }
}
