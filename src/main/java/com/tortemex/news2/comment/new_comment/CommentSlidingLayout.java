package com.tortemex.news2.comment.new_comment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * The body of a sheet that closes when dragged down: a drag that starts on the drag view (or
 * anywhere without one) and, over a scrolling view, only once that view is at its top, moves the
 * sheet with the finger; let go past a quarter of its height it closes, else it
 * slides back.
 */
public class CommentSlidingLayout extends RelativeLayout {

    /**
     * Told when the sheet was dragged closed.
     */
    public interface CommentSlidingListener {
        void onClose();
    }

    public CommentSlidingListener listener;
    public View scrollView;
    public View dragView;
    public final int touchSlop;
    public float downY;
    public boolean dragging;

    public CommentSlidingLayout(Context context) {
        this(context, null);
    }

    public CommentSlidingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCommentSlidingListener(CommentSlidingListener listener) {
        this.listener = listener;
    }

    /**
     * @param scrollView the list inside the sheet; the sheet moves only while it is at its top
     * @param dragView   the view a drag may start on; null lets it start anywhere
     */
    public void setDragViews(@Nullable View scrollView, @Nullable View dragView) {
        this.scrollView = scrollView;
        this.dragView = dragView;
    }

    public void attachScrollView(@Nullable View scrollView, @Nullable View dragView) {
        setDragViews(scrollView, dragView);
    }

    public void bindScrollViews(@Nullable View scrollView, @Nullable View dragView) {
        setDragViews(scrollView, dragView);
    }

    public void bindLottieView(@Nullable View scrollView, @Nullable View dragView) {
        setDragViews(scrollView, dragView);
    }

    public boolean isOnDragView(MotionEvent ev) {
        if (dragView == null || dragView.getVisibility() != VISIBLE) {
            return true;
        }
        Rect rect = new Rect();
        dragView.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public boolean canMove() {
        return scrollView == null || !scrollView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getRawY() - downY > touchSlop && canMove() && isOnDragView(ev)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop
                    && canMove() && isOnDragView(ev)) {
                dragging = true;
            } else {
                return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
            }
        }
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > getHeight() / 4f) {
                    setTranslationY(0);
                    if (listener != null) {
                        listener.onClose();
                    }
                } else {
                    ValueAnimator back = ValueAnimator.ofFloat(getTranslationY(), 0);
                    back.addUpdateListener(a -> setTranslationY((Float) a.getAnimatedValue()));
                    back.start();
                }
                return true;
            default:
                return true;
        }
    }
}
