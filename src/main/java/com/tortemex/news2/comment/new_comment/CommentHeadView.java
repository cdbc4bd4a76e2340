/*
 * Lays out a comment's header as three TextViews in a row: the name, an optional reply label and a
 * like mark. setData fills them from a CommentNewItemBean and reads the display flags, so set the
 * flags first. The like mark shows only while both shouldShowLike and likeNumShow are true.
 * setReplayOtherShow can hide the reply label at once but never shows it.
 */
package com.tortemex.news2.comment.new_comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ifext.newvideo.R;

/**
 * The line above a comment: the commenter's name, whom the comment answers, and the comment's
 * like mark. A tap on the line goes to the view click listener while the line can be clicked.
 */
public class CommentHeadView extends LinearLayout {
    public final TextView nicknameView;
    public final TextView replyOtherView;
    public final TextView likeView;
    public OnClickListener viewClickListener;
    public boolean canClick = true;
    public boolean medalCanClick;
    public boolean shouldShowLike = true;
    public boolean likeNumShow = true;
    public boolean replayOtherShow = true;
    public boolean commentDetailHeadView;
    public CommentNewItemBean data;

    public CommentHeadView(Context context) {
        this(context, null);
    }

    public CommentHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nicknameView = new TextView(context);
        nicknameView.setId(R.id.commenter_nickname);
        replyOtherView = new TextView(context);
        likeView = new TextView(context);
        addView(nicknameView);
        addView(replyOtherView);
        addView(likeView);
        // Both the listener and canClick are read at click time, so either can change after
        // construction.
        setOnClickListener(v -> {
            if (canClick && viewClickListener != null) {
                viewClickListener.onClick(v);
            }
        });
    }

    public void setData(CommentNewItemBean data) {
        this.data = data;
        // A null item clears the name and hides the other two views, but the row stays clickable.
        if (data == null) {
            nicknameView.setText("");
            replyOtherView.setVisibility(GONE);
            likeView.setVisibility(GONE);
            return;
        }
        nicknameView.setText(data.getUname());
        // The name is 16 sp at the head of a thread and 14 sp in a list.
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, commentDetailHeadView ? 16 : 14);
        String replyName = data.reply_uname;
        // The reply label needs both the flag and a non-empty reply_uname; for example, a null
        // reply_uname hides it even when replayOtherShow is true.
        boolean showReply = replayOtherShow && !TextUtils.isEmpty(replyName);
        replyOtherView.setVisibility(showReply ? VISIBLE : GONE);
        if (showReply) {
            // detail_comment_reply_to receives the reply name as its format argument.
            replyOtherView.setText(getContext().getString(R.string.detail_comment_reply_to, replyName));
        }
        likeView.setVisibility(shouldShowLike && likeNumShow ? VISIBLE : GONE);
        // The like text is fixed, and the liked state shows only through the view's selected
        // state.
        likeView.setText(R.string.detail_comment_like);
        likeView.setSelected(data.isLike());
    }

    public void setViewClickListener(OnClickListener listener) {
        this.viewClickListener = listener;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setMedalCanClick(boolean medalCanClick) {
        this.medalCanClick = medalCanClick;
    }

    public void setShouldShowLike(boolean shouldShowLike) {
        this.shouldShowLike = shouldShowLike;
        likeView.setVisibility(shouldShowLike && likeNumShow ? View.VISIBLE : View.GONE);
    }

    public void setLikeNumShow(boolean likeNumShow) {
        this.likeNumShow = likeNumShow;
        likeView.setVisibility(shouldShowLike && likeNumShow ? View.VISIBLE : View.GONE);
    }

    public void setReplayOtherShow(boolean replayOtherShow) {
        this.replayOtherShow = replayOtherShow;
        // Turning the flag off hides the label at once. Turning it on shows nothing until the next
        // setData with a reply name.
        if (!replayOtherShow) {
            replyOtherView.setVisibility(View.GONE);
        }
    }

    /** The line heads the thread of a comment, so the name is shown larger. */
    public void setCommentDetailHeadView(boolean commentDetailHeadView) {
        // Only stored here; the text size changes at the next setData.
        this.commentDetailHeadView = commentDetailHeadView;
    }
}
