/*
 * Base of the square's blocks: a title view, hidden at first, above a vertical list of item rows.
 * Subclasses fill it through showUnit, which sets the title and then the rows, or through
 * showItems for rows alone. Each row opens its item's link through IntentRouter when tapped.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.util.List;

import unnamed.IntentRouter;

/**
 * A block of the news square: a title over a list of items, each opening its link on a tap.
 */
public abstract class SquareListLayout extends LinearLayout {

    public final TextView titleView;
    public final LinearLayout itemsLayout;
    public String channelId;

    public SquareListLayout(Context context) {
        this(context, null);
    }

    public SquareListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Shows the unit's title and items; a null unit empties the block.
     */
    public final void showUnit(ChannelListUnit unit) {
        String title = unit == null ? null : unit.getTitle();
        titleView.setText(title);
        // A null or empty title hides the view, so a unit without a title leaves no blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        showItems(unit == null ? null : unit.getItem());
    }

    public final void showItems(List<ChannelItemBean> items) {
        // Rows are rebuilt on every call, so new content replaces the old. A null list leaves the
        // block empty.
        itemsLayout.removeAllViews();
        if (items == null) {
            return;
        }
        for (ChannelItemBean item : items) {
            // Null entries are skipped, so one missing item does not stop the rest from showing.
            if (item == null) {
                continue;
            }
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getTitle());
            itemView.setPadding(0, 12, 0, 12);
            itemView.setOnClickListener(v -> {
                // The link is checked at tap time. A row whose item has no link does nothing when
                // tapped.
                if (item.getLink() != null) {
                    IntentRouter.startActivity(getContext(), item.getLink());
                }
            });
            itemsLayout.addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
