package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * The pull-to-refresh header of a feed list. Its height follows the finger; the state tells what
 * a release would do: STATE_NORMAL, STATE_PULL (below the refresh height), STATE_RELEASE (past it)
 * or STATE_REFRESHING. After a refresh it can show a tip, and while pulled an ad image or a
 * loading notice.
 */
public class HeaderView extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL = 3;
    public static final int STATE_RELEASE = 4;
    public static final int STATE_REFRESHING = 5;

    /** The pulled height past which a release refreshes, set from the first header's size. */
    public static int refreshHeight;

    public final FrameLayout loadContentView;
    public final ImageView adImage;
    public final ProgressBar progressBar;
    public final TextView stateText;
    public final TextView tipText;
    public int state = STATE_NORMAL;
    public int visibleHeight;
    public OnStopRefreshListener stopRefreshListener;
    public String loadingInfo;

    public HeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // One pixel at rest: the list counts itself at its top (and lets a pull start) only while
        // the header is a completely visible first child, which a header of no height never is.
        setMinimumHeight(1);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshHeight = getResources().getDimensionPixelOffset(R.dimen.pull_load_content_height);

        loadContentView = new FrameLayout(context);
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImage.setVisibility(GONE);
        loadContentView.addView(adImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout stateRow = new LinearLayout(context);
        stateRow.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        stateRow.addView(progressBar, new LayoutParams(size, size));
        stateText = new TextView(context);
        stateText.setPadding(size / 2, 0, 0, 0);
        stateRow.addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadContentView.addView(stateRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, refreshHeight, Gravity.BOTTOM));
        addView(loadContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER);
        tipText.setVisibility(GONE);
        addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public View getLoadContentView() {
        return loadContentView;
    }

    public void setStopRefreshListener(OnStopRefreshListener listener) {
        stopRefreshListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Moves to a state; leaving STATE_REFRESHING tells the stop listener, which hides the header.
     */
    public void setState(int newState) {
        boolean stopped = state == STATE_REFRESHING && newState != STATE_REFRESHING;
        state = newState;
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        if (newState == STATE_RELEASE) {
            stateText.setText(R.string.header_release_to_refresh);
        } else if (newState == STATE_REFRESHING) {
            stateText.setText(TextUtils.isEmpty(loadingInfo) ? getResources().getString(R.string.header_refreshing) : loadingInfo);
        } else {
            stateText.setText(R.string.header_pull_to_refresh);
        }
        if (stopped && stopRefreshListener != null) {
            stopRefreshListener.onStopRefresh();
        }
    }

    public int getVisiableHeight() {
        return visibleHeight;
    }

    public void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        LayoutParams params = (LayoutParams) loadContentView.getLayoutParams();
        params.height = visibleHeight;
        loadContentView.setLayoutParams(params);
    }

    /**
     * How far the pull has gone, as a share of the refresh height; the state text fades in with
     * it.
     */
    public void updatePullProgress(float proportion) {
        stateText.setAlpha(Math.max(0f, Math.min(1f, proportion)));
    }

    /**
     * Shows the ad's image behind the pull area.
     */
    public void showAd(ChannelItemBean ad, Channel channel) {
        if (ad == null || TextUtils.isEmpty(ad.getThumbnail())) {
            adImage.setVisibility(GONE);
            return;
        }
        adImage.setVisibility(VISIBLE);
        unnamed.ImageLoader2.load(new unnamed.HeadImageRequests.Builder(getContext(), ad.getThumbnail())
                .setImageView(adImage).build());
    }

    /**
     * Shows the item's title in place of the refreshing text.
     */
    public void showLoadingInfo(ChannelItemBean item, Channel channel) {
        loadingInfo = item == null ? null : item.getTitle();
        if (state == STATE_REFRESHING) {
            stateText.setText(TextUtils.isEmpty(loadingInfo) ? getResources().getString(R.string.header_refreshing) : loadingInfo);
        }
    }

    /**
     * Shows a tip under the list top, such as how many items a refresh brought.
     */
    public void showTip(String tip) {
        setTip(tip);
    }

    /**
     * Sets the tip; null or empty hides it.
     */
    public void setTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    public void showRefreshTip(String tip) {
        setTip(tip);
    }

    /**
     * Hides the tip, then runs onHidden (may be null).
     */
    public void hideTip(Runnable onHidden) {
        setTip(null);
        if (onHidden != null) {
            onHidden.run();
        }
    }

    public void hideRefreshTip(Runnable onHidden) {
        hideTip(onHidden);
    }

    public void setPullDownAd(ChannelItemBean ad, Channel channel) {
        showAd(ad, channel);
    }

    public void setLoadingInfo(ChannelItemBean item, Channel channel) {
        showLoadingInfo(item, channel);
    }

    /**
     * Drops the images the header holds.
     */
    public void release() {
        adImage.setImageDrawable(null);
        stopRefreshListener = null;
    }

    public interface OnStopRefreshListener {
        void onStopRefresh();
    }
}
