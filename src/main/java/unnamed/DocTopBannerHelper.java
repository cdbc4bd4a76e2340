package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.IfengWebView;

/**
 * Lays the top banner of an article (the page's RecommendSource.getTopBanner()) over the top of
 * its body, where the body's page left room for it; a tap opens the banner's link.
 */
public class DocTopBannerHelper {
    public final Activity activity;
    public final IfengWebView webView;

    public DocTopBannerHelper(Activity activity, IfengWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * @param imgWidth     the picture's width as the page drew its room, unused when 0
     * @param paddingRight the room's right padding
     * @param bannerWidth  the width the banner takes
     * @param paddingLeft  the room's left padding, where the banner starts
     * @param imgSrc       the picture; the banner's own thumbnail when empty
     */
    @SuppressWarnings("deprecation")
    public void showTopBanner(int imgWidth, int paddingRight, int bannerWidth, int paddingLeft, String imgSrc,
                              RecommendSource source) {
        ChannelItemBean banner = source == null ? null : source.getTopBanner();
        if (banner == null || webView == null) {
            return;
        }
        String picture = TextUtils.isEmpty(imgSrc) ? banner.getThumbnail() : imgSrc;
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int width = bannerWidth > 0 ? bannerWidth : imgWidth;
        webView.addView(image, new AbsoluteLayout.LayoutParams(width > 0 ? width : AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, paddingLeft, 0));
        Glide.with(activity).load(picture).into(image);
        image.setOnClickListener(v -> {
            if (banner.getLink() != null) {
                IntentRouter.open(activity, banner.getLink(), 1, null, null);
            }
        });
    }
}
