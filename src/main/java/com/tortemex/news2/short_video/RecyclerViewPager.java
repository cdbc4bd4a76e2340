package com.tortemex.news2.short_video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that turns one full-size item per swipe, like a pager, for the small-video
 * players. Listeners hear each settled page change (old and new position). A horizontal swipe is
 * not a page turn: to the right it asks to go back, to the left to open the author's page.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);

        /**
         * The user has put a finger on the pager and started to drag it towards another page.
         */
        default void onFlingUserDown() {
        }

        /**
         * The pager's page is shown again after a detail page opened from it was closed.
         */
        default void onAfterDetailBack() {
        }
    }

    public interface FlingBackListener {
        void onFlingBack();
    }

    public interface FlingUserMainListener {
        void onFlingUserMain();
    }

    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private FlingBackListener flingBackListener;
    private FlingUserMainListener flingUserMainListener;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final int touchSlop;
    // The last page reported to the listeners; -1 before the first report.
    private int reportedPosition = -1;
    private float downX;
    private float downY;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (listener != null && !pageChangedListeners.contains(listener)) {
            pageChangedListeners.add(listener);
        }
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.remove(listener);
    }

    public void setOnFlingBackListener(FlingBackListener listener) {
        flingBackListener = listener;
    }

    public void setOnFlingUserMainListener(FlingUserMainListener listener) {
        flingUserMainListener = listener;
    }

    /**
     * The adapter position of the page that fills the view now, or -1 when nothing is laid out.
     */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? -1 : getChildAdapterPosition(snapView);
    }

    public int getItemCount() {
        Adapter<?> adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Jumps to a page without scrolling; the page change is reported once the page is laid out.
     */
    @Override
    public void scrollToPosition(final int position) {
        super.scrollToPosition(position);
        post(() -> dispatchPageChanged(position));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
                listener.onFlingUserDown();
            }
        } else if (state == SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            if (position >= 0) {
                dispatchPageChanged(position);
            }
        }
    }

    private void dispatchPageChanged(int newPosition) {
        int oldPosition = reportedPosition;
        // A settle on the page already reported is not a change, except for the very first report.
        if (oldPosition == newPosition) {
            return;
        }
        reportedPosition = newPosition;
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.onPageChanged(oldPosition, newPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a clearly horizontal swipe counts; a vertical one turns the page.
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy) * 2) {
                    if (dx > 0 && flingBackListener != null) {
                        flingBackListener.onFlingBack();
                    } else if (dx < 0 && flingUserMainListener != null) {
                        flingUserMainListener.onFlingUserMain();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
