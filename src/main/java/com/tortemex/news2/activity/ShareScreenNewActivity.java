package com.tortemex.news2.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.fragment.ShareScreenDialogFragment;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;

import java.util.List;

import unnamed.BitmapShareUtil;
import unnamed.DeviceUtil2;
import unnamed.QrCodeUtil;
import unnamed.ScreenUtil;
import unnamed.ShareParams;
import unnamed.VideoImmersionItem;

/**
 * The card share screen (route typeShareScreenNewActivity) of an article, a text selection, a
 * gallery, the hot list and web pages: it draws the card the page hands over (source, title,
 * summary, the hot list's items, the picture when there is one, a QR code of the link) and shares
 * the card as a picture to the tapped platform, as ShareScreenDialogFragment does; 取消 returns to
 * the page.
 */
public class ShareScreenNewActivity extends BaseFragmentActivity {
    public static final String EXTRA_CARD = "com.tortemex.news2.activity.card_share_info";
    public static final String EXTRA_SHARE_INFO = "com.tortemex.news2.activity.share_param_info";
    public static final String EXTRA_SYNC_PARAM = "com.tortemex.news2.activity.sync_share_param_info";
    public static final String EXTRA_HOTSPOT_LIST = "com.tortemex.news2.activity.card_share_hotspot_list_info";
    public static final int[] PLATFORMS = {R.id.weixin_share, R.id.pengyou_share, R.id.weibo_share, R.id.tenqq_share};

    public ShareScreenCardBean card;
    public View cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_screen_new);
        card = getIntent().getParcelableExtra(EXTRA_CARD);
        cardView = findViewById(R.id.share_screen_card);
        VideoImmersionItem.setTextOrHide(findViewById(R.id.share_screen_source), card.catename);
        VideoImmersionItem.setTextOrHide(findViewById(R.id.share_screen_title), card.shareTitle);
        VideoImmersionItem.setTextOrHide(findViewById(R.id.share_screen_summary), card.shareDesc);
        VideoImmersionItem.setTextOrHide(findViewById(R.id.share_screen_hot_list), getHotList());
        showImage(R.id.share_screen_logo, card.logo);
        showImage(R.id.share_screen_image, card.showTopImage ? card.shareImageUrl : null);
        if (!TextUtils.isEmpty(card.shareUrl)) {
            QrCodeUtil.showQrCode(this, findViewById(R.id.share_link_iv), card.shareUrl, ScreenUtil.dip2px(this, 80.0f));
        }
        for (int id : PLATFORMS) {
            findViewById(id).setOnClickListener(v -> shareToPlatform(v.getId()));
        }
        findViewById(R.id.slide_top_back).setOnClickListener(v -> finish());
    }

    /** Loads the image, or hides its view when there is none. */
    public final void showImage(int id, String url) {
        ImageView view = findViewById(id);
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(view);
        }
    }

    /** The hot list's items as numbered lines ("1. title"); empty for other cards. */
    public final String getHotList() {
        List<?> items = (List<?>) getIntent().getSerializableExtra(EXTRA_HOTSPOT_LIST);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; items != null && i < items.size(); i++) {
            lines.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(((ChannelItemBean) items.get(i)).getTitle());
        }
        return lines.toString();
    }

    /** Captures the card and shares it with the page's share parameters, then returns to the page. */
    public final void shareToPlatform(int id) {
        Bitmap shotBitmap = DeviceUtil2.captureView(cardView, false);
        ShareParams.Builder builder = new ShareParams.Builder();
        builder.setDocumentId(card.documentId);
        builder.setCateId(card.src);
        builder.setPageType(StatisticUtil.StatisticPageType.shot.toString());
        builder.setArticleType(BaseShareUtil.ArticleType.other.toString());
        builder.setChannelId(card.mChannel != null ? card.mChannel.getId() : null);
        builder.setTitle(card.shareTitle);
        builder.setUrl(card.shareUrl);
        builder.setContent(TextUtils.isEmpty(card.shareDesc) ? card.shareTitle : card.shareDesc);
        builder.setStatisticId(card.documentId);
        builder.setWeiboContentType(WeiboContentType.carddoc);
        builder.setShareInfo((NewShareInfoBean) getIntent().getSerializableExtra(EXTRA_SHARE_INFO));
        try {
            ShareScreenDialogFragment.shareToPlatform(new BitmapShareUtil(this, shotBitmap, builder.build()), id,
                    (SyncShareParamBean) getIntent().getSerializableExtra(EXTRA_SYNC_PARAM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
