/*
 * Collects the content of one share in fields filled by one of three constructors and by setters,
 * then turns it into a share util. show() asks the subclass to build the sheet with this object as
 * the action listener, so every tapped target code arrives in onShareAction. For each tap,
 * onShareAction builds a fresh BaseShareUtil from the fields through createShareUtil, adds
 * statistic overrides, shares to the target, may close the sheet and reports the share through
 * ShareContentBuilder. share() and its aliases go into onShareAction without a sheet. SMS and
 * copy-link are handled here and bypass the util.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ifext.newvideo.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;

/**
 * A share sheet for one piece of content (link, title, text, images, statistics id) or one image.
 * Subclasses build the sheet in createShareDialog; show() opens it, and each share target the user
 * taps arrives in onShareAction, which shares through BaseShareUtil and ShareManager. share() and
 * shareDirectly() share to WeChat without the sheet.
 */
public abstract class ShareDialog implements ShareActionListener {

    /**
     * Corner badges of the share targets (the server may mark a target, e.g. "rewarded"): whether a
     * target shows one, and the day and night images. None is set, so no badge shows.
     */
    public static boolean weixinEnabled;
    public static int weixinDayIcon;
    public static int weixinNightIcon;
    public static boolean pengyouEnabled;
    public static int pengyouDayIcon;
    public static int pengyouNightIcon;
    public static boolean weixinProgramEnabled;
    public static int weixinProgramDayIcon;
    public static int weixinProgramNightIcon;
    public static boolean weiboEnabled;
    public static int weiboDayIcon;
    public static int weiboNightIcon;
    public static boolean tenQqEnabled;
    public static int tenQqDayIcon;
    public static int tenQqNightIcon;
    public static boolean tenQzEnabled;
    public static int tenQzDayIcon;
    public static int tenQzNightIcon;
    public static boolean weworkEnabled;
    public static int weworkDayIcon;
    public static int weworkNightIcon;

    /** Told of the choice of the avatar sheet (take a photo, pick one, recommended ones) and its result. */
    public interface OnItemSelectedListener {
        void onItemSelected(int item);

        void onCropped(String path);

        void fail();
    }

    public interface ScreenShareListener {
        void onScreenShareClick();
    }

    /** Told when a share target of the sheet is tapped. */
    public interface OnShareClickListener {
        void onShareClick();
    }

    /**
     * Replaced by any non-null context given to show(); sharing, SMS and copying all use it.
     */
    public Context shareContext;
    /**
     * Receives a message only when a share throws; successful shares never reach it.
     */
    public ShareResultHandler shareResultHandler;
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    /**
     * Only the first entry is used, as the util's imageUrl.
     */
    public ArrayList<String> shareImages;
    /**
     * When set, createShareUtil builds a BitmapShareUtil instead of a plain one.
     */
    public Bitmap shareBitmap;
    public String statisticId;
    /**
     * Each constructor that sets statisticId copies it here too, so both start equal.
     */
    public String documentId;
    public String pageType;
    public BaseShareUtil.ArticleType articleType;
    public StatisticUtil.TagId tagId;
    public Channel shareChannel;
    public String shareRecomToken;
    public String shareSimId;
    public NewShareInfoBean shareInfoBean;
    public boolean miniProgramEnabled;
    public String miniProgramPath;
    /**
     * Only its content type is read, in createShareUtil.
     */
    public ShareData2 weiboData;
    /**
     * Falls back to columnId when this is empty.
     */
    public String statisticSrc;
    public String statisticRef;
    public String columnId;
    public boolean videoMode;
    public boolean showTitle;
    /**
     * Used only when tagId is null.
     */
    public String tag;
    public String commentId;
    public String wordCode;
    public boolean wordCodeVisible;
    public boolean showExtraItems;
    public boolean dismissOnShare = true;
    public boolean fullScreen;
    public boolean cancelable = true;
    public OnShareClickListener shareClickListener;
    /**
     * Created anew on each show(); dismiss() and isShowing() act on the latest sheet.
     */
    public Dialog dialog;

    public ShareDialog(Context context) {
        this.shareContext = context;
    }

    /** A share of the server's share info, from a page with a statistics id, a page type and a tag. */
    public ShareDialog(Context context, NewShareInfoBean shareInfoBean, String statisticId, String pageType,
                       BaseShareUtil.ArticleType articleType, String tag, Channel channel, String recomToken, String simId) {
        this(context);
        this.shareInfoBean = shareInfoBean;
        if (shareInfoBean != null) {
            shareUrl = shareInfoBean.weburl;
            shareTitle = shareInfoBean.shareTitle;
            shareContent = shareInfoBean.desc;
            // Prefers thumbnail and falls back to img. With neither, shareImages stays null and
            // the share carries no image URL.
            String image = TextUtils.isEmpty(shareInfoBean.thumbnail) ? shareInfoBean.img : shareInfoBean.thumbnail;
            if (!TextUtils.isEmpty(image)) {
                shareImages = new ArrayList<>();
                shareImages.add(image);
            }
        }
        this.statisticId = statisticId;
        this.documentId = statisticId;
        this.pageType = pageType;
        this.articleType = articleType;
        this.tag = tag;
        this.shareChannel = channel;
        this.shareRecomToken = recomToken;
        this.shareSimId = simId;
    }

    public ShareDialog(Context context, ShareResultHandler handler, String url, String title, String content,
                       ArrayList<String> images, String statisticId, String pageType, BaseShareUtil.ArticleType articleType,
                       StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, NewShareInfoBean shareInfoBean,
                       boolean miniProgramEnabled, String miniProgramPath, ShareData2 weiboData) {
        this(context);
        this.shareResultHandler = handler;
        this.shareUrl = url;
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImages = images;
        this.statisticId = statisticId;
        this.documentId = statisticId;
        this.pageType = pageType;
        this.articleType = articleType;
        this.tagId = tagId;
        this.shareChannel = channel;
        this.shareRecomToken = recomToken;
        this.shareSimId = simId;
        this.shareInfoBean = shareInfoBean;
        this.miniProgramEnabled = miniProgramEnabled;
        this.miniProgramPath = miniProgramPath;
        this.weiboData = weiboData;
    }

    /** Shares one image, e.g. a generated picture, with a title and a link. */
    public ShareDialog(Context context, Bitmap image, String title, String url) {
        this(context);
        this.shareBitmap = image;
        this.shareTitle = title;
        this.shareUrl = url;
    }

    /**
     * Builds the sheet (not shown yet); the taps of its share targets go to actionListener.
     */
    public abstract Dialog createShareDialog(Context context, DialogInterface.OnCancelListener cancelListener,
                                             ShareActionListener actionListener);

    public void show(Context context) {
        if (context != null) {
            shareContext = context;
        }
        // A dialog shown for an activity that is finishing can fail on its window, so nothing is
        // built in that case.
        if (shareContext instanceof Activity && ((Activity) shareContext).isFinishing()) {
            return;
        }
        // Passes no cancel listener and itself as the action listener, which is how taps reach
        // onShareAction.
        dialog = createShareDialog(shareContext, null, this);
        if (dialog != null) {
            // Applied before show() so the sheet opens with the chosen back-button and
            // outside-touch behaviour.
            dialog.setCancelable(cancelable);
            if (fullScreen && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            dialog.show();
        }
    }

    public void showDialog(Context context) {
        show(context);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void closeDialog() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The sheet is laid out for the orientation it opened in, so a turn closes it. */
    public void onOrientationChanged() {
        dismiss();
    }

    /** Shares to WeChat at once, without the sheet: a friend (session) or the moments. */
    public void share(boolean session) {
        // true maps to target code 1 and false to code 2, so the code path, listener call and
        // report are the same as for a tap on the sheet.
        onShareAction(session ? 1 : 2);
    }

    public void shareDirectly(boolean session) {
        share(session);
    }

    public void shareDirect(boolean session) {
        share(session);
    }

    public void shareToWechat(boolean session) {
        share(session);
    }

    public void setStatisticSrc(String src) {
        this.statisticSrc = src;
    }

    public void setStatisticRef(String ref) {
        this.statisticRef = ref;
    }

    public void setPageId(String pageId) {
        setStatisticSrc(pageId);
    }

    public void setSpecialPageId(String pageId) {
        setStatisticSrc(pageId);
    }

    /** The comment a share of a comment page is about; shares are recorded under it. */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /** A share code the user can paste elsewhere; while shown, "copy link" copies it. */
    public void setWordCode(String wordCode) {
        this.wordCode = wordCode;
    }

    public void setWordCodeVisible(boolean visible) {
        this.wordCodeVisible = visible;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setShowExtraItems(boolean showExtraItems) {
        this.showExtraItems = showExtraItems;
    }

    public void setDismissOnShare(boolean dismissOnShare) {
        this.dismissOnShare = dismissOnShare;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** The content of the sheet as BaseShareUtil shares it. */
    public BaseShareUtil createShareUtil() {
        // Null articleType or channel leave those entries null instead of failing.
        ShareParams.Builder builder = new ShareParams.Builder()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setDocumentId(documentId)
                .setStatisticId(statisticId)
                .setPageType(pageType)
                .setArticleType(articleType == null ? null : articleType.toString())
                .setChannelId(shareChannel == null ? null : shareChannel.getId())
                .setShareInfo(shareInfoBean);
        if (weiboData != null) {
            builder.setWeiboContentType(weiboData.getContentType());
        }
        BaseShareUtil util;
        // A bitmap takes precedence: with both a bitmap and a URL set, the image util is chosen.
        if (shareBitmap != null) {
            util = new BitmapShareUtil(shareContext, shareBitmap, builder.build());
        } else {
            util = new BaseShareUtil(shareContext, builder.build());
        }
        if (shareImages != null && !shareImages.isEmpty()) {
            util.imageUrl = shareImages.get(0);
        }
        if (miniProgramEnabled) {
            // The path is copied only when enabled; otherwise the util keeps whatever it holds by
            // default.
            util.miniProgramPath = miniProgramPath;
        }
        return util;
    }

    @Override
    public void onShareAction(int action) {
        // Notified before the target is checked, so even an unknown code, SMS, copy or a failing
        // share triggers it.
        if (shareClickListener != null) {
            shareClickListener.onShareClick();
        }
        // A fresh util on each tap keeps the overrides below from carrying over between taps.
        BaseShareUtil util = createShareUtil();
        if (!TextUtils.isEmpty(commentId)) {
            // On a comment page the share is recorded under the comment instead of the page's
            // statistics id.
            util.statisticId = commentId;
        }
        // Example: statisticSrc "" with columnId "c1" gives src "c1"; statisticSrc "p1" gives
        // "p1".
        util.src = TextUtils.isEmpty(statisticSrc) ? columnId : statisticSrc;
        util.ref = statisticRef;
        // A tagId set by the long constructor wins over the plain tag string.
        util.tag = tagId != null ? tagId.toString() : tag;
        try {
            // Codes 0–4, 8 and 9 go through the util; 5 and 7 are handled here; 6 and any other
            // code do nothing after the listener call.
            switch (action) {
                case 0:
                    util.shareToSina();
                    break;
                case 1:
                    util.shareToWeChat(true);
                    break;
                case 2:
                    util.shareToWeChat(false);
                    break;
                case 3:
                    util.shareToQzone();
                    break;
                case 4:
                    util.shareToQq();
                    break;
                case 5:
                    shareBySms();
                    // SMS and copy return early: the sheet stays open and no share is reported.
                    return;
                case 7:
                    copyLink();
                    return;
                case 8:
                    util.shareToMiniProgram();
                    break;
                case 9:
                    util.shareToWework();
                    break;
                default:
                    return;
            }
            if (dismissOnShare) {
                dismiss();
            }
            // Runs as soon as the share call returns, not when the channel reports success.
            // Passing null makes ShareContentBuilder use the parameter it holds, together with the
            // platform ShareManager holds now.
            ShareContentBuilder.getInstance().reportShare(shareContext, ShareManager.getInstance().getPlatform(), null);
        } catch (Exception e) {
            e.printStackTrace();
            if (shareResultHandler != null) {
                // The failure text's string resource id is sent as the message code.
                shareResultHandler.sendEmptyMessage(R.string.weixin_share_content_fail);
            }
        }
    }

    /** Opens the SMS app with the title and link as the message. */
    public void shareBySms() {
        if (shareContext == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Example: title "T" and link "u" give "T u"; with an empty link the body is just "T".
        intent.putExtra("sms_body", TextUtils.isEmpty(shareUrl) ? shareTitle : shareTitle + " " + shareUrl);
        // Android requires this flag when an activity is started from a context that is not an
        // activity.
        if (!(shareContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            shareContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyLink() {
        // Precedence: a visible, non-empty share code, then the link, then the title when the link
        // is empty.
        String text = wordCodeVisible && !TextUtils.isEmpty(wordCode) ? wordCode : TextUtils.isEmpty(shareUrl) ? shareTitle : shareUrl;
        if (ShareManager.copyLink(shareContext, text)) {
            // The toast shows only when ShareManager.copyLink returns true.
            ToastHelper.showResourceIn(shareContext, R.string.copy_comment);
        }
    }
}
