/*
 * Shows a dialog with a shareable card for an article, built from a passed-in screenshot, praise
 * and comment counts, a QR code of the share URL, and buttons for four share platforms. initViews,
 * called from onCreateView, fills the layout. After 200 ms it captures part of that layout into a
 * bitmap and swaps to a composed view: the capture becomes the background and the original
 * screenshot sits on top. Tapping a share item captures the root view, shares it through
 * BitmapShareUtil, reports the share and dismisses the dialog; the back view only dismisses.
 * onCreate records a page statistic, and onResume dims the window behind and sizes the dialog. All
 * data arrives through the constructor rather than through fragment arguments.
 */
package com.tortemex.news2.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ShareItem;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.BitmapShareUtil;
import unnamed.ShareContentBuilder;
import unnamed.DeviceUtil2;
import unnamed.ScreenUtil;
import unnamed.ShareDialog;
import unnamed.ShareManager;
import unnamed.ThemeUtil;
import unnamed.QrCodeUtil;
import unnamed.ShareParams;

@NBSInstrumented
@SuppressLint("ValidFragment")
public class ShareScreenDialogFragment extends DialogFragment implements
        DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * bitmapLayout is the area captured after the delay, and both layouts are hidden once that
     * capture succeeds.
     */
    public LinearLayout bitmapRootLayout;
    public LinearLayout bitmapLayout;
    /**
     * Hidden at first and shown only after a successful capture, holding the capture as background
     * and the screenshot on top.
     */
    public LinearLayout canvasBitmapLayout;
    public ImageView shortImageView;
    public ImageView canvasBitmapImage;
    public ImageView canvasBackgroundImage;
    /**
     * When true, both count text views are hidden and the gradient overlay is shown in the
     * composed view.
     */
    public boolean hideCounts = false;
    /**
     * Screenshot passed in. It is shown in shortImageView on resume and in canvasBitmapImage after
     * capture, and the field is cleared on dismiss.
     */
    public Bitmap bitmap;
    public DocUnit docUnit;
    /**
     * Captured whole when sharing; it is null before initViews runs, and then sharing does
     * nothing.
     */
    public FrameLayout rootView;
    public Channel channel;
    public View leftCircleView;
    public View rightCircleView;
    public View gradientView;
    /**
     * Any value other than 0 shows the comment part of the counts text.
     */
    public int commentCount;

    public ShareScreenDialogFragment(Bitmap bitmap, DocUnit docUnit, Channel channel, int commentCount, boolean hideCounts) {
        this.bitmap = bitmap;
        this.docUnit = docUnit;
        this.channel = channel;
        this.commentCount = commentCount;
        this.hideCounts = hideCounts;
    }

    /**
     * Uses "&" if the URL already has a query and "?" otherwise: "a/b" becomes "a/b?from=shot" and
     * "a?x=1" becomes "a?x=1&from=shot". Null or empty input is returned unchanged.
     */
    public final String appendShotFrom(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            url = url + "&from=shot";
        } else {
            url = url + "?from=shot";
        }
        return url;
    }

    /**
     * Falls back to the wap URL when the share URL is empty, and the result can still be empty.
     * docUnit and its body must be non-null here.
     */
    public final String getShareUrl() {
        String mShareUrl = docUnit.getBody().getShareurl();
        if (TextUtils.isEmpty(mShareUrl)) {
            mShareUrl = docUnit.getBody().getWapurl();
        }

        return mShareUrl;
    }

    /**
     * Builds text such as "12赞  3评论" for praise "12" and commentCount 3. When neither part applies
     * (praise empty or "0", and comment count 0), both text views are hidden.
     */
    public final void updateCommentAndPraise(TextView noImageTextView, TextView imageTextView) {
        if (hideCounts) {
            noImageTextView.setVisibility(View.GONE);
            imageTextView.setVisibility(View.GONE);
            return;
        }
        boolean showComment = commentCount != 0;
        boolean showPraise = false;
        String praiseNum = "";
        if (docUnit != null && docUnit.getBody() != null) {
            praiseNum = docUnit.getBody().getPraise();
            // A praise string of "0" counts as no praise, the same as an empty one.
            showPraise = !TextUtils.isEmpty(praiseNum) && !TextUtils.equals(praiseNum, "0");
        }

        StringBuilder displayString = new StringBuilder();
        if (showPraise) {
            displayString.append(praiseNum).append("赞");
        }
        if (showComment) {
            if (showPraise) {
                displayString.append("  ");
            }
            displayString.append(commentCount).append("评论");
        }
        if (TextUtils.isEmpty(displayString.toString())) {
            noImageTextView.setVisibility(View.GONE);
            imageTextView.setVisibility(View.GONE);
            return;
        }
        // noImageTextView 设为 invisible 占位，由 imageTextView 显示内容
        noImageTextView.setVisibility(View.INVISIBLE);
        imageTextView.setVisibility(View.VISIBLE);
        imageTextView.setText(displayString.toString());
    }

    /**
     * Each of the four items uses this dialog as its click listener. The corner badge is set only
     * when ShareDialog enables that platform, with the day or night icon chosen by the theme.
     */
    public final void initShareItems(View view) {

        // 微信好友
        ShareItem weixin = (ShareItem) view.findViewById(R.id.weixin_share);
        weixin.setOnClickListener(this);
        if (ShareDialog.weixinEnabled) {
            weixin.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.weixinNightIcon : ShareDialog.weixinDayIcon);
        }

        // 朋友圈
        ShareItem pengyou = (ShareItem) view.findViewById(R.id.pengyou_share);
        pengyou.setOnClickListener(this);
        if (ShareDialog.pengyouEnabled) {
            pengyou.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.pengyouNightIcon : ShareDialog.pengyouDayIcon);
        }

        // 新浪微博
        ShareItem weibo = (ShareItem) view.findViewById(R.id.weibo_share);
        weibo.setOnClickListener(this);
        if (ShareDialog.weiboEnabled) {
            weibo.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.weiboNightIcon : ShareDialog.weiboDayIcon);
        }

        // QQ
        ShareItem tenqq = (ShareItem) view.findViewById(R.id.tenqq_share);
        tenqq.setOnClickListener(this);
        if (ShareDialog.tenQqEnabled) {
            tenqq.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.tenQqNightIcon : ShareDialog.tenQqDayIcon);
        }
    }

    public final void initViews(View view) {

        rootView = view.findViewById(R.id.root_view);
        View slideTopBack = view.findViewById(R.id.slide_top_back);
        View topBg = view.findViewById(R.id.share_screen_red_top_bg_view);
        View bottomBg = view.findViewById(R.id.share_screen_red_bottom_bg_view);
        ImageView bottomLogo = view.findViewById(R.id.share_bottom_logo);
        ImageView shareLinkIv = view.findViewById(R.id.share_link_iv);
        canvasBackgroundImage = view.findViewById(R.id.canvas_bitmap_bg_iv);
        bitmapRootLayout = view.findViewById(R.id.creat_bitmap_lin_root);
        bitmapLayout = view.findViewById(R.id.creat_bitmap_lin);
        canvasBitmapLayout = view.findViewById(R.id.canvas_bitmap_linear);
        canvasBitmapImage = view.findViewById(R.id.canvas_bitmap_iv);
        leftCircleView = view.findViewById(R.id.left_circle_view);
        rightCircleView = view.findViewById(R.id.right_circle_view);
        View noImageView = view.findViewById(R.id.share_screen_no_image_view);

        slideTopBack.setOnClickListener(this);

        shortImageView = (ImageView) view.findViewById(R.id.creat_bitmap_short_iv);
        gradientView = view.findViewById(R.id.canvas_bitmap_gradient_view);
        shortImageView.setVisibility(View.INVISIBLE);
        TextView noImageTextView = (TextView) view.findViewById(R.id.creat_bitmat_comment_id_tv);
        TextView imageTextView = (TextView) view.findViewById(R.id.canvas_bitmap_comment_id_tv);
        initShareItems(view);
        updateCommentAndPraise(noImageTextView, imageTextView);


        // True only with no related recommendation, no videos and at least one image. getVideos
        // and getImg must return non-null lists.
        boolean hasImages = false;
        if ((docUnit.getBody().getRelateRecommend() == null && docUnit.getBody().getVideos().size() == 0
                && docUnit.getBody().getImg().size() > 0)) {
            hasImages = true;
        }

        // The image case uses the red top and bottom backgrounds, the red logo and the red corner
        // drawables; the other case shows the no-image view with the white variants.
        if (hasImages) {
            topBg.setVisibility(View.VISIBLE);
            bottomBg.setVisibility(View.VISIBLE);
            noImageView.setVisibility(View.GONE);
            bottomLogo.setImageResource(R.drawable.share_screen_logo_red);
            leftCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_corners);
            rightCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_corners);
        } else {
            noImageView.setVisibility(View.VISIBLE);
            topBg.setVisibility(View.GONE);
            bottomBg.setVisibility(View.GONE);
            bottomLogo.setImageResource(R.drawable.share_screen_logo);
            leftCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_white_corners);
            rightCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_white_corners);
        }

        // The QR code encodes the URL with the from=shot marker, while the share parameters built
        // in shareToPlatform use the plain URL.
        String shareUrl = appendShotFrom(getShareUrl());
        if (!TextUtils.isEmpty(shareUrl) && getActivity() != null) {
            // An 80 dp QR size is converted to pixels for this screen.
            QrCodeUtil.showQrCode(getActivity(), shareLinkIv, shareUrl, ScreenUtil.dip2px(getActivity(), 80.0f));
        }

        // 延迟截取布局位图，再切换到合成后的画面
        bitmapLayout.postDelayed(() -> {
            // A null capture returns early, so the original layout stays visible and the composed
            // view is never shown.
            Bitmap bitmap = DeviceUtil2.captureView(bitmapLayout, false);
            if (bitmap == null) {
                return;
            }
            bitmapLayout.setVisibility(View.GONE);
            bitmapRootLayout.setVisibility(View.GONE);
            canvasBitmapLayout.setVisibility(View.VISIBLE);
            canvasBackgroundImage.setImageBitmap(bitmap);
            // this.bitmap is the screenshot field, distinct from the local capture that shadows
            // its name.
            canvasBitmapImage.setImageBitmap(this.bitmap);
            if (hideCounts) {
                gradientView.setVisibility(View.VISIBLE);
            } else {
                gradientView.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Records one page view with id sharecard, the document id as ref, type shot, and a tag made
     * of "t_" plus that type.
     */
    public final void recordShareCardStatistic() {
        PageStatisticBean prePageBean = new PageStatisticBean();
        prePageBean.setId(StatisticUtil.StatisticPageType.sharecard.toString());
        prePageBean.setRef(docUnit.getBody().getDocumentId());
        prePageBean.setType(StatisticUtil.StatisticPageType.shot.toString());
        prePageBean.setTag("t_" + StatisticUtil.StatisticPageType.shot.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(prePageBean).start();
    }

    public final void shareToPlatform(int id) {
        if (rootView == null) {
            return;
        }
        // The shared image is the root view exactly as it is drawn at the moment of the tap.
        Bitmap shotBitmap = DeviceUtil2.captureView(rootView, false);
        if (shotBitmap == null) {
            return;
        }
        // cateId stays empty when the document has no subscribe info.
        String cateId = "";
        if (docUnit.getBody().getSubscribe() != null) {
            cateId = docUnit.getBody().getSubscribe().getCateid();
        }

        ShareParams.Builder builder = new ShareParams.Builder();
        builder.setDocumentId(docUnit.getBody().getDocumentId());
        builder.setCateId(cateId);
        builder.setPageType(StatisticUtil.StatisticPageType.shot.toString());
        builder.setArticleType(BaseShareUtil.ArticleType.other.toString());
        // The channel id is null when the dialog was created without a channel.
        builder.setChannelId(channel != null ? channel.getId() : null);
        builder.setTitle(docUnit.getBody().getShareTitle());
        builder.setUrl(getShareUrl());
        builder.setContent(ShareContentBuilder.getInstance().getShareContent(docUnit));
        builder.setStatisticId(docUnit.getBody().getDocumentId());
        builder.setWeiboContentType(WeiboContentType.carddoc);
        builder.setShareInfo(docUnit.getBody().getShareInfo());
        ShareParams shareParams = builder.build();
        BitmapShareUtil shareUtil = new BitmapShareUtil(getContext(), shotBitmap, shareParams);

        // Any exception from sharing or reporting is printed and swallowed, and the dialog is
        // dismissed either way.
        try {
            shareToPlatform(shareUtil, id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Shares the card's picture to the platform of the tapped item and reports the share of param
     * (null: the one held). An unmatched id still reports a share. ShareScreenNewActivity shares
     * its card through this too.
     */
    public static void shareToPlatform(BitmapShareUtil shareUtil, int id, SyncShareParamBean param) throws Exception {
        switch (id) {
            case R.id.weixin_share:
                shareUtil.shareToWeChat(true);
                break;
            case R.id.pengyou_share:
                shareUtil.shareToWeChat(false);
                break;
            case R.id.weibo_share:
                shareUtil.shareToSina();
                break;
            case R.id.tenqq_share:
                shareUtil.shareToQq();
                break;
        }
        // The report runs after the switch whatever the id was, with the platform ShareManager
        // holds at that moment.
        ShareManager mgr = ShareManager.getInstance();
        ShareContentBuilder.getInstance().reportShare(shareUtil.context, mgr.getPlatform(), param);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The four share ids go to shareToPlatform, the back view only dismisses, and other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.weixin_share:
            case R.id.pengyou_share:
            case R.id.weibo_share:
            case R.id.tenqq_share:
                shareToPlatform(v.getId());
                break;
            case R.id.slide_top_back:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommentListFragment);
        // Recorded each time onCreate runs, before any view exists.
        recordShareCardStatistic();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // With attachToRoot true, inflate returns the container itself when one is given, and the
        // inflated layout when container is null.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_screen_dialog_layout, container, true);
        // Must run before the view is returned so the delayed capture and the click listeners are
        // set up on this layout.
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (bitmap != null) {
            // Dropping the reference makes a later onResume skip setting shortImageView's image.
            bitmap = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // getDialog must be non-null here, because its window is used directly.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 0.5 dims the content behind the dialog by half.
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        // In full screen the dialog fills the height. Otherwise its height is the screen height
        // minus the status bar, for example 2340 − 80 = 2260 px.
        if (ScreenUtil.isFullScreen(getActivity())) {
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.getStatusBarHeight((getActivity())));
        }

        if (bitmap != null) {
            // Set again on every resume while the bitmap is still held.
            shortImageView.setImageBitmap(bitmap);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the following overrides only forward lifecycle events to FragmentTrackHelper
        // after the normal super call.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
