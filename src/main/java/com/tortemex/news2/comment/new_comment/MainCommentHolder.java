/*
 * Looks up every child view of a comment row once, in the constructor, and keeps each in a public
 * field, so binding code reads fields instead of searching the view tree on each bind. The holder
 * only stores views: it sets no text, listeners or visibility.
 */
package com.tortemex.news2.comment.new_comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ifext.newvideo.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * The views of a comment row (layout main_comment_item_view), bound by CommentItem.
 */
public class MainCommentHolder extends BaseChannelViewHolder {
    public View rootLayout;
    public View commenterHeadWrap;
    public View commentInfoView;
    public GalleryListRecyclingImageView avatarImage;
    public CommentHeadView headerView;
    public CollapsibleTextView contentView;
    public GalleryListRecyclingImageView commentImage;
    public TextView timeView;
    public View actionLayout;
    public View replyView;
    public View deleteView;
    public View moreActionView;
    public View disabledLayout;
    public View hotTag;
    public View topTag;
    public View commentTip;

    /**
     * Each findViewById returns null when the inflated layout has no view with that id, so any of
     * these fields can be null if the holder wraps a different layout; code that binds the row
     * must expect that.
     */
    public MainCommentHolder(@NonNull View itemView) {
        super(itemView);
        // This field is the item view itself, not a child, so changes made through it apply to the
        // whole row.
        rootLayout = itemView;
        commenterHeadWrap = itemView.findViewById(R.id.commenter_head_wrap);
        commentInfoView = itemView.findViewById(R.id.commenter_info);
        avatarImage = itemView.findViewById(R.id.main_comment_avatar);
        headerView = itemView.findViewById(R.id.main_comment_head);
        contentView = itemView.findViewById(R.id.comment_content);
        commentImage = itemView.findViewById(R.id.comment_image);
        timeView = itemView.findViewById(R.id.main_comment_time);
        actionLayout = itemView.findViewById(R.id.main_comment_action);
        replyView = itemView.findViewById(R.id.main_comment_reply);
        deleteView = itemView.findViewById(R.id.comment_delete);
        moreActionView = itemView.findViewById(R.id.main_comment_more);
        disabledLayout = itemView.findViewById(R.id.main_comment_disabled);
        hotTag = itemView.findViewById(R.id.main_comment_hot);
        topTag = itemView.findViewById(R.id.main_comment_top);
        commentTip = itemView.findViewById(R.id.main_comment_tip);
    }
}
