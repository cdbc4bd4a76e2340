/*
 * Builds a horizontal title bar in code: a back button, a middle host block (head, name and follow
 * button) that starts invisible, and a more button. Back and more taps go to the click listener.
 * showTitleUserInfo and hideTitleUserInfo toggle only the middle block. bindData fills the host
 * from the talk's subscribe data and keeps the two tokens. The follow button flips the state
 * through setSubscribed, which reports only taps to the subscribe listener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.TalkDetailBean;
import com.ifext.newvideo.R;

/**
 * The title bar of a talk page: back, the talk's host with a follow button once the header has
 * scrolled away, and more.
 */
public class TalkDetailTitleView extends LinearLayout {

    public final TextView backButton;
    public final TextView moreButton;
    public final LinearLayout userInfoContainer;
    public final UserHeadLayout hostHead;
    public final TextView hostName;
    public final TextView followButton;
    public DetailTitleClickListener clickListener;
    public OnSubscribeChangeListener subscribeChangeListener;
    public boolean subscribed;
    public String recomToken;
    public String simId;

    public TalkDetailTitleView(Context context) {
        this(context, null);
    }

    public TalkDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 40 dp in pixels for this screen, used as the square size of both the back and more
        // buttons.
        int size = dp(40);
        backButton = titleButton(context, "\u2039", 22);
        backButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBackClick();
            }
        });
        addView(backButton, new LayoutParams(size, size));

        userInfoContainer = new LinearLayout(context);
        userInfoContainer.setGravity(Gravity.CENTER_VERTICAL);
        hostHead = new UserHeadLayout(context);
        userInfoContainer.addView(hostHead, new LayoutParams(dp(28), dp(28)));
        hostName = new TextView(context);
        hostName.setSingleLine();
        hostName.setEllipsize(TextUtils.TruncateAt.END);
        hostName.setPadding(dp(6), 0, dp(6), 0);
        // Zero width with weight 1 lets the name take the space the head and follow button leave.
        // It is ellipsized at the end, so a long name cannot push the follow button out.
        userInfoContainer.addView(hostName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        followButton = titleButton(context, "", 14);
        // A tap passes fromUser true, so the listener hears the new state.
        followButton.setOnClickListener(v -> setSubscribed(!subscribed, true));
        userInfoContainer.addView(followButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE keeps the block's weighted space, so the more button stays at
        // the right end while the host is hidden.
        userInfoContainer.setVisibility(INVISIBLE);
        addView(userInfoContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        moreButton = titleButton(context, "\u00b7\u00b7\u00b7", 22);
        moreButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMoreClick();
            }
        });
        addView(moreButton, new LayoutParams(size, size));
        // Sets the follow text to its unfollowed label without notifying the listener, which may
        // still be null here.
        setSubscribed(false, false);
    }

    public final TextView titleButton(Context context, String word, int sp) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return button;
    }

    public final int dp(float dp) {
        // Converts using the display density. For example, at density 2.0, dp(28) gives 56, and
        // the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setDetailTitleClickListener(DetailTitleClickListener listener) {
        clickListener = listener;
    }

    public void setOnSubscribeChangeListener(OnSubscribeChangeListener listener) {
        subscribeChangeListener = listener;
    }

    public View getUserInfoContainerView() {
        return userInfoContainer;
    }

    /**
     * Binds the talk's host; the tokens go with a follow made from the bar.
     */
    public void bindData(TalkDetailBean talkDetail, String recomToken, String simId) {
        this.recomToken = recomToken;
        this.simId = simId;
        // host is null when the bean, its data or its subscribe entry is missing. The name is then
        // cleared and the head keeps whatever it showed before.
        DocBody.Subscribe host = talkDetail != null && talkDetail.getData() != null ? talkDetail.getData().getSubscribe() : null;
        if (host == null) {
            hostName.setText("");
            return;
        }
        hostName.setText(host.getCatename());
        // With no logo the host name is passed as the head, and UserHeadLayout shows a name that
        // is not an image url as its first character on a disc.
        hostHead.setHeadImage(TextUtils.isEmpty(host.getLogo()) ? host.getCatename() : host.getLogo(),
                host.getHonorImg(), host.getHonorImgNight());
    }

    /**
     * Shows the follow state; a change made by a tap is reported to the listener.
     */
    public void setSubscribed(boolean subscribed, boolean fromUser) {
        this.subscribed = subscribed;
        // The label follows the stored state, so a tap always shows the opposite of the previous
        // text.
        followButton.setText(subscribed ? R.string.string_followed : R.string.string_follow);
        // Calls with fromUser false only update the label, so syncing the state from loaded data
        // does not echo back to the listener.
        if (fromUser && subscribeChangeListener != null) {
            subscribeChangeListener.onSubscribeChanged(subscribed);
        }
    }

    public void showTitleUserInfo() {
        userInfoContainer.setVisibility(VISIBLE);
    }

    public void hideTitleUserInfo() {
        userInfoContainer.setVisibility(INVISIBLE);
    }

    public interface DetailTitleClickListener {
        void onBackClick();

        void onMoreClick();
    }

    public interface OnSubscribeChangeListener {
        void onSubscribeChanged(boolean isSubscribe);
    }
}
