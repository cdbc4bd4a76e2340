/*
 * Full-screen popup that shows itself as soon as it is constructed and loops a guide animation
 * until dismissed. The constructor inflates the guide layout and hands the popup to DialogUtils
 * for display at the bottom. It then dims and fades the owning activity window and starts the
 * animator. Each time the animation ends, it restarts with a longer delay. A tap on the content
 * root view calls dismiss, which stops the loop and restores the window.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.DialogUtils;

/**
 * 引导浮层，循环播放引导动画
 *
 */

public class NegativePopWin extends PopupWindow  {
    public Context context;

    public NegativePopWin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Animator pageGuideAnimator;

    public NegativePopWin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initGuideView();
    }

    public final void setDimBehind(boolean shouldDimBehind){
        // Both window helpers do nothing unless the context is an Activity. With any other context
        // there is no dim or fade, and dismiss has nothing to restore.
        if(context instanceof Activity) {
            if(shouldDimBehind) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public final void setWindowAlpha(float alpha) {
        if(context instanceof Activity) {
            Activity activity =(Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // 0.5 makes the whole activity window half transparent while the guide is up. dismiss
            // sets it back to 1.
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public final void initGuideView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_negative_page_guide, null);
        ImageView imgGuide = (ImageView) view.findViewById(R.id.img_negative_page_guide);
        setContentView(view);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        DialogUtils.showPopupSafely(this, view, Gravity.BOTTOM, 0, 0);
        setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setDimBehind(true);
        setWindowAlpha(0.5f);
        pageGuideAnimator = AnimatorInflater.loadAnimator(context, R.animator.negative_page_guide);
        pageGuideAnimator.setTarget(imgGuide);
        // The first run waits 1000 ms. Later runs wait 2000 ms, which the end listener sets.
        pageGuideAnimator.setStartDelay(1000);
        pageGuideAnimator.start();
        pageGuideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This null check is what ends the loop: once dismiss has cleared the field, the
                // end event raised by cancel does not restart the animation.
                if(null != pageGuideAnimator) {
                    pageGuideAnimator.setStartDelay(2000);
                    pageGuideAnimator.start();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(null != pageGuideAnimator) {
            // 先置空，避免 cancel 触发 onAnimationEnd 时再次启动动画
            Animator animator = pageGuideAnimator;
            pageGuideAnimator = null;
            animator.cancel();
        }
        // Runs after super.dismiss, so the activity window is restored even though the popup is
        // already gone. A second dismiss skips the animator branch because the field is already
        // null.
        setDimBehind(false);
        setWindowAlpha(1f);
    }
}
