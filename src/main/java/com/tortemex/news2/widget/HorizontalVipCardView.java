/*
 * Pages horizontally through a list of VIP cards. A PagerSnapHelper settles the row on one card,
 * and when scrolling goes idle the snapped child's adapter position goes to selectCard, which
 * reports it to the listener once per change. setData installs the cards, the listener and a fresh
 * adapter whose renew taps are forwarded to the same listener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.adapter.HorizontalVIPCardAdapter;
import com.tortemex.news2.bean.VIPSquareBean;

import java.util.List;

/**
 * A horizontal row of VIP cards that stops on one card at a time. The listener hears which card
 * the row stopped on and when a card's renew button is tapped.
 */
public class HorizontalVipCardView extends RecyclerView {

    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public List<VIPSquareBean.DataBean.CardListBean> cards;
    public OnCardClickListener listener;
    /**
     * NO_POSITION until a card has been reported; setData puts it back so the first stop after new
     * data is reported even at the same place.
     */
    public int selectedPosition = NO_POSITION;

    public HorizontalVipCardView(Context context) {
        this(context, null);
    }

    public HorizontalVipCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checked only at idle, so a fling that passes several cards reports just the card
                // it comes to rest on.
                if (newState == SCROLL_STATE_IDLE) {
                    android.view.View snapped = snapHelper.findSnapView(getLayoutManager());
                    if (snapped != null) {
                        selectCard(getChildAdapterPosition(snapped));
                    }
                }
            }
        });
    }

    public void setData(List<VIPSquareBean.DataBean.CardListBean> list, OnCardClickListener listener) {
        this.cards = list;
        this.listener = listener;
        selectedPosition = NO_POSITION;
        HorizontalVIPCardAdapter adapter = new HorizontalVIPCardAdapter(getContext());
        adapter.setCardList(list);
        // The lambda reads this.listener when tapped, so it uses whatever listener is set at that
        // moment.
        adapter.setItemClickListener((view, position, cardBean) -> {
            if (this.listener != null) {
                this.listener.onRenewClick(view.getContext(), position, cardBean);
            }
        });
        setAdapter(adapter);
    }

    /**
     * Reports the card the row stopped on, once for each change.
     */
    public final void selectCard(int position) {
        // NO_POSITION is -1 and fails the position < 0 test; settling twice on card 2 reports it
        // once.
        if (cards == null || position < 0 || position >= cards.size() || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onCardSelected(position, cards.get(position));
        }
    }

    public interface OnCardClickListener {
        void onRenewClick(Context context, int position, VIPSquareBean.DataBean.CardListBean cardListBean);

        void onCardSelected(int position, VIPSquareBean.DataBean.CardListBean cardListBean);
    }
}
