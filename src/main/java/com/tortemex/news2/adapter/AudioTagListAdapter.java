/*
 * Shows a list of tags in which one can be marked selected. Each row's text colour and background
 * come from the tag's selected flag. A tap sets the flag on the tapped tag only, rebinds every row
 * and reports the position to the listener. The adapter keeps the caller's list rather than a
 * copy, so the selection flags it writes are visible to the caller.
 */
package com.tortemex.news2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.AudioCategoryTagBean;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class AudioTagListAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference, and the click handler writes selection flags into these beans. The
     * adapter does no null check before indexing, so binding requires a non-null list;
     * getItemCount reports 0 for null.
     */
    public final ArrayList<AudioCategoryTagBean> tags;
    public final OnTagSelectedListener listener;

    public AudioTagListAdapter(ArrayList<AudioCategoryTagBean> tags, OnTagSelectedListener listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (tags != null && tags.size() > 0) {
            return tags.size();
        } else {
            return 0;
        }
    }

    /**
     * Binds one tag row. Positions at or past the list size are skipped, which leaves the row with
     * its old content and no new listener. The position captured here is the index the click
     * handler selects.
     */
    public void bindTagItem(@NonNull AudioTagListAdapter.AudioTagListViewHolder holder, int position) {
        if (position < tags.size()) {
            holder.tagNameView.setText(tags.get(position).getTagName());
            if (tags.get(position).isSelected()) {
                holder.tagNameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.day_F54343_night_D33939));
                holder.tagNameView.setBackgroundResource(R.drawable.audio_item_taglist_checked_bg);
            } else {
                holder.tagNameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.day_212223_night_CFCFCF));
                holder.tagNameView.setBackgroundResource(R.drawable.audio_item_taglist_bg);
            }
            holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Sets only the tapped position selected. For example, with four tags and a
                    // tap on position 2, the flags become false, false, true, false. Rebinding
                    // every row afterwards clears the old highlight.
                    for (int i = 0; i < tags.size(); i++) {
                        tags.get(i).setSelected(i == position);
                    }
                    notifyDataSetChanged();
                    // The listener is optional, and a null listener still lets the selection
                    // change.
                    if (listener != null) {
                        listener.onTagSelected(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    @Override
    @NonNull
    public AudioTagListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioTagListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_taglist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tags the holder with its position for the instrumentation library before binding.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindTagItem((AudioTagListAdapter.AudioTagListViewHolder) holder, position);
    }


    public static class AudioTagListViewHolder extends RecyclerView.ViewHolder {

        public TextView tagNameView;
        public LinearLayout tagLayout;

        public AudioTagListViewHolder(@NonNull View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.tv_item_audio_taglist_tag_name);
            tagLayout = itemView.findViewById(R.id.ll_item_audio_taglist_tag);
        }
    }

    /**
     * Receives the index of the newly selected tag after the flags have been updated and the rows
     * rebound.
     */
    public interface OnTagSelectedListener {
        void onTagSelected(int pos);
    }
}
