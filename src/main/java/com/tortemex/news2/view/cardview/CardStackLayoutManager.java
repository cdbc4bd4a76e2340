package com.tortemex.news2.view.cardview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CardAnimationConfig;
import unnamed.CardSwipeListener;

/**
 * Lays out a stack of cards: the card at the top position over the next ones, each lower card
 * smaller by scaleInterval and lower by translationInterval dp. It holds the swipe settings that
 * CardStackView uses and tells the listener of each card shown, swiped or reset.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    public final Context context;
    public final CardSwipeListener listener;
    public StackFrom stackFrom = StackFrom.Bottom;
    public int visibleCount = 3;
    public float scaleInterval = 0.95f;
    public float swipeThreshold = 0.3f;
    public float maxDegree = 20f;
    public float translationInterval = 8f;
    public List<Direction> directions = Direction.FREEDOM;
    public boolean canScrollHorizontal = true;
    public boolean canScrollVertical = true;
    public SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    /** Null settings mean: to the right (swipe) or from the bottom (rewind), Normal, decelerating. */
    public CardAnimationConfig swipeAnimationSetting;
    public CardAnimationConfig rewindAnimationSetting;
    public int topPosition;
    public int shownTopPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, CardSwipeListener listener) {
        this.context = context;
        this.listener = listener == null ? CardSwipeListener.EMPTY_LISTENER : listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            topPosition = 0;
            return;
        }
        topPosition = Math.max(0, Math.min(topPosition, count));
        int last = Math.min(count - 1, topPosition + visibleCount - 1);
        float density = context.getResources().getDisplayMetrics().density;
        for (int position = last; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int depth = position - topPosition;
            float scale = (float) Math.pow(scaleInterval, depth);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setTranslationY(stackFrom == StackFrom.Bottom ? depth * translationInterval * density : 0);
            card.setRotation(0);
        }
        if (shownTopPosition != topPosition) {
            shownTopPosition = topPosition;
            View top = getTopView();
            if (top != null) {
                listener.onCardAttached(top, topPosition);
            }
        }
    }

    public int getTopPosition() {
        return topPosition;
    }

    /**
     * The card on top, the last one laid out.
     */
    public View getTopView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setSwipeAnimationSetting(CardAnimationConfig setting) {
        this.swipeAnimationSetting = setting;
    }

    public void setRewindAnimationSetting(CardAnimationConfig setting) {
        this.rewindAnimationSetting = setting;
    }
}
