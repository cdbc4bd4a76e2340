package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;

/**
 * Base of the headers above a channel list (focus pictures, slides, banners). A header shows only
 * while enabled; it is given its data with bindData, and scrolls its pages between
 * startAutoScroll and stopScrolling. A city channel's header carries a "切换城市" button at its top
 * end once it is given a change-city listener.
 */
public abstract class BaseChannelHeaderView extends FrameLayout {
    private boolean headerEnabled = true;
    protected String bottomLineStyle;
    protected View.OnClickListener changeCityListener;
    protected TextView cityButton;

    public BaseChannelHeaderView(Context context) {
        super(context);
    }

    public BaseChannelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the data (a channel unit, a list of banners); fromCache when it comes from the cache.
     */
    public abstract void bindData(Object data, Channel channel, boolean fromCache);

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    /** The list lays out gone rows too, so a header that is not shown measures as nothing. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVisibility() == GONE) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setHeaderVisible(boolean visible) {
        setHeaderEnabled(visible);
    }

    public void startAutoScroll() {
    }

    public void stopScrolling() {
    }

    /**
     * Forgets the shown data.
     */
    public void reset() {
    }

    public void setBottomLineStyle(String style) {
        bottomLineStyle = style;
    }

    public void resetBottomLineStyle() {
        setBottomLineStyle(null);
    }

    public void setChangeCityListener(View.OnClickListener listener) {
        changeCityListener = listener;
        if (cityButton == null) {
            cityButton = new TextView(getContext());
            cityButton.setText("切换城市");
            cityButton.setTextColor(Color.WHITE);
            cityButton.setBackgroundColor(0x66000000);
            addView(cityButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        cityButton.setOnClickListener(listener);
    }
}
