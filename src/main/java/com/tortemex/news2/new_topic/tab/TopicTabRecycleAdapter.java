/*
 * Holds its own copy of the tab list and builds each tab as a centred TextView in code. Binding
 * colours and marks the tab at selectedPosition. setSelectedPosition redraws the old and new
 * positions so that only one tab shows as selected. A tap reports the title captured at bind
 * together with the holder's position at the time of the tap.
 */
package com.tortemex.news2.new_topic.tab;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabItem;

/**
 * The tabs of a topic page's module strip: each module's title; the selected one is marked, and a
 * tap tells the listener the title and position.
 */
public class TopicTabRecycleAdapter extends RecyclerView.Adapter<TopicTabRecycleAdapter.TabHolder> {

    /**
     * Told which tab was tapped.
     */
    public interface OnTabClickListener {
        void onTabClick(String title, int position);
    }

    /**
     * setTabs copies into this list, so later changes to the caller's list do not show.
     */
    public final List<TabItem> tabs = new ArrayList<>();
    /**
     * Starts at 0, so the first tab is marked until another position is set.
     */
    public int selectedPosition;
    public OnTabClickListener onTabClickListener;

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setTabs(List<TabItem> tabs) {
        this.tabs.clear();
        if (tabs != null) {
            this.tabs.addAll(tabs);
        }
        notifyDataSetChanged();
    }

    /**
     * The position is not range-checked; redrawing the old position clears its mark.
     */
    public void setSelectedPosition(int selectedPosition) {
        int old = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }

    /** The position of the tab with this title; -1 when none has it. */
    public int getPositionByTitle(String title) {
        // With duplicate titles the first match wins, and TextUtils.equals treats two null titles
        // as equal.
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).getTitle(), title)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Each tab is as wide as its text and as tall as the strip.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        String title = tabs.get(position).getTitle();
        boolean selected = position == selectedPosition;
        holder.titleView.setText(title);
        // setSelected also switches any selected-state drawables on the view, besides the colour
        // set below.
        holder.titleView.setSelected(selected);
        holder.titleView.setTextColor(holder.titleView.getResources().getColor(selected
                ? R.color.day_F54343_night_D33939 : R.color.day_212223_night_CFCFD1));
        holder.titleView.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                // The position is read when the tap happens, so it reflects any move of the row
                // since it was bound.
                onTabClickListener.onTabClick(title, holder.getAdapterPosition());
            }
        });
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TabHolder(@NonNull TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }
}
