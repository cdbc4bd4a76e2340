/*
 * Supplies the row type and the binding for a CommenRecyclerAdapter, which holds the context and
 * the items. onCreateViewHolder inflates a shared user row into a VoterHolder, whose findViews
 * looks up the head, name and description views by id. bindItemView fills the head picture and the
 * name from the voter, hides the description and sets a tap that opens the voter's home page.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.PraiseBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

/**
 * The users who liked a comment: head and name of each; a tap opens the user's home page (with the
 * page reference the adapter is made with).
 */
public class PraiseDetailAdapter extends CommenRecyclerAdapter<PraiseBean.DataBean.VotersBean> {

    /**
     * Given to every user page opened from this list as its reference.
     */
    public final String pageRef;

    public PraiseDetailAdapter(@NonNull Context context, String pageRef) {
        super(context);
        this.pageRef = pageRef;
    }

    /** All rows are of one kind. */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoterHolder(LayoutInflater.from(getContext()).inflate(R.layout.added_left_user_row, parent, false));
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // The item is cast from getItems(), so the list must hold only VotersBean; any other
        // element throws ClassCastException here.
        PraiseBean.DataBean.VotersBean voter = (PraiseBean.DataBean.VotersBean) getItems().get(position);
        VoterHolder row = (VoterHolder) holder;
        row.headView.setImageUrl(voter.getUserimg());
        row.nameView.setText(voter.getNickname());
        // The shared row layout has a description line that a voter has nothing for, so every bind
        // hides it.
        row.descView.setVisibility(View.GONE);
        // The listener captures this voter, and rebinding a recycled row replaces it, so a tap
        // opens the user now shown; openUserMain does nothing for an empty guid.
        itemView.setOnClickListener(v -> UserMainActivity.openUserMain(getContext(), voter.getGuid(), pageRef));
    }

    public static class VoterHolder extends BaseChannelViewHolder {
        public GalleryListRecyclingImageView headView;
        public TextView nameView;
        public TextView descView;

        public VoterHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            headView = itemView.findViewById(R.id.left_image);
            nameView = itemView.findViewById(R.id.left_title);
            descView = itemView.findViewById(R.id.left_desc);
        }
    }
}
