package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifext.newvideo.R;

import unnamed.HeadImageRequests;
import unnamed.ImageLoader2;
import unnamed.ImageUrlChecker;
import unnamed.ThemeUtil;

/**
 * A round user head with an honor badge at its lower right. A head that is not an image url, such
 * as a source name, shows its first character on a coloured disc instead.
 */
public class UserHeadLayout extends FrameLayout {
    /** The disc behind a name's first character. */
    public static final int LETTER_BACKGROUND = 0xFF5B8DEF;

    public final GalleryListRecyclingImageView headImage;
    public final TextView letterText;
    public final ImageView honorImage;

    public UserHeadLayout(Context context) {
        this(context, null);
    }

    public UserHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headImage = new GalleryListRecyclingImageView(context);
        headImage.setIsCircle(true);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        letterText = new TextView(context);
        letterText.setGravity(Gravity.CENTER);
        letterText.setTextColor(Color.WHITE);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(LETTER_BACKGROUND);
        letterText.setBackground(disc);
        letterText.setVisibility(GONE);
        addView(letterText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        honorImage = new ImageView(context);
        honorImage.setVisibility(GONE);
        LayoutParams badge = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        addView(honorImage, badge);
    }

    /**
     * Shows head (an image url, or a name) with the badge for the current theme; an empty badge
     * url hides the badge.
     */
    public void setHeadImage(String head, String honorUrl, String honorNightUrl) {
        if (ImageUrlChecker.isInvalidUrl(head)) {
            headImage.setVisibility(GONE);
            letterText.setVisibility(VISIBLE);
            letterText.setText(TextUtils.isEmpty(head) ? "" : head.trim().substring(0, Math.min(1, head.trim().length())));
        } else {
            letterText.setVisibility(GONE);
            headImage.setVisibility(VISIBLE);
            headImage.setImageUrl(head);
        }
        String honor = ThemeUtil.isNightMode() && !TextUtils.isEmpty(honorNightUrl) ? honorNightUrl : honorUrl;
        if (TextUtils.isEmpty(honor)) {
            honorImage.setVisibility(GONE);
        } else {
            honorImage.setVisibility(VISIBLE);
            ImageLoader2.load(new HeadImageRequests.Builder(getContext(), honor).setImageView(honorImage).build());
        }
    }

    public void setHeadData(String head, String honorUrl, String honorNightUrl) {
        setHeadImage(head, honorUrl, honorNightUrl);
    }

    public void loadAvatar(String head, String honorUrl, String honorNightUrl) {
        setHeadImage(head, honorUrl, honorNightUrl);
    }

    public void setHeadUrls(String head) {
        setHeadImage(head, null, null);
    }

    public void bindHead(String head, String honorUrl, String honorNightUrl) {
        setHeadImage(head, honorUrl, honorNightUrl);
    }

    public void setHeadImages(String head, String honorUrl, String honorNightUrl) {
        setHeadImage(head, honorUrl, honorNightUrl);
    }

    /** The signed-out head: the default head image, no letter and no badge. */
    public void showDefaultHead() {
        letterText.setVisibility(GONE);
        honorImage.setVisibility(GONE);
        headImage.setVisibility(VISIBLE);
        headImage.setImageResource(R.drawable.login_user_head_icon_default);
    }

    /** Draws the given drawable as the head's ring, in place of the plain stroke. */
    public void setHeadImgBoundDrawable(int drawableResId) {
        headImage.setDrawableResId(drawableResId);
        headImage.invalidate();
    }
}
