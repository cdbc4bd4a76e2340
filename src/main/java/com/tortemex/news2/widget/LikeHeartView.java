/*
 * Pairs an IfengLikeView with a count label. A tap on the like view flips checked through
 * setChecked, which also swaps the button image, and then tells the callback the new state;
 * setChecked called from outside updates only the state and image, without the callback.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.view.commentlike.IfengLikeView;

/**
 * A like button with its count beside it. A like toggles the checked state and tells the
 * callback.
 */
public class LikeHeartView extends LinearLayout {

    public final IfengLikeView likeView;
    public final TextView numberView;
    public boolean checked;
    public LikeCallBack likeCallBack;

    public LikeHeartView(Context context) {
        this(context, null);
    }

    public LikeHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        likeView = new IfengLikeView(context);
        addView(likeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        numberView = new TextView(context);
        // Padding is in raw pixels, not dp.
        numberView.setPadding(8, 0, 0, 0);
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        likeView.setLikeClickListener(v -> {
            // Toggling before the callback means onLikeChanged gets the state after the tap: true
            // when a like was just added.
            setChecked(!checked);
            if (likeCallBack != null) {
                likeCallBack.onLikeChanged(checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        likeView.setLikeButtonImageSource(checked);
    }

    /**
     * The count is shown as given; nothing here changes it when the like toggles.
     */
    public void setLikeNumber(String number) {
        numberView.setText(number);
    }

    public void setmLikeCallBack(LikeCallBack callBack) {
        likeCallBack = callBack;
    }

    public IfengLikeView getLikeView() {
        return likeView;
    }

    public interface LikeCallBack {
        void onLikeChanged(boolean isLike);
    }

    /**
     * The same callback under the name Kotlin callers use.
     */
    public interface LikeCallback extends LikeCallBack {
    }
}
