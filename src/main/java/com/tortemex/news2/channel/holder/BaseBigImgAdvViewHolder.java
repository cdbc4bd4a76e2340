package com.tortemex.news2.channel.holder;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScrollOffsetHandler;
import unnamed.ScrollOffsetListener;

/**
 * Base holder of the big-image ad rows. An animated row may follow the list's scrolling: the list
 * hands its scroll offsets to the row's scrollHelper, which passes them to the listeners the row
 * registered.
 */
public class BaseBigImgAdvViewHolder extends BaseChannelViewHolder {

    /**
     * Null while the list passes no scroll offsets to this row.
     */
    public ScrollHelper scrollHelper;

    public BaseBigImgAdvViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setScrollHelper(ScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    /**
     * Passes each scroll offset on to the registered listeners.
     */
    public static class ScrollHelper implements ScrollOffsetHandler {
        private final List<ScrollOffsetListener> listeners = new ArrayList<>();

        public void addListener(ScrollOffsetListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(ScrollOffsetListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onScrollOffsetChanged(int offset) {
            for (ScrollOffsetListener listener : new ArrayList<>(listeners)) {
                listener.onScrollOffsetChanged(offset);
            }
        }
    }
}
