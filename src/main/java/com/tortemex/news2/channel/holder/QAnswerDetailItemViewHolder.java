/*
 * Keeps direct references to the views of a question-and-answer row so binding code can fill them
 * without searching the view tree again. initViews looks up each one by id under the given root.
 * Until it runs the fields are null, and any id missing from the inflated layout leaves its field
 * null as well.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.ifext.newvideo.R;

/**
 * A question and its answer: both authors, both texts, the answer time and its like button.
 */
public class QAnswerDetailItemViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView questionUserAvatar;
    public TextView questionUserName;
    public TextView questionText;
    public GalleryListRecyclingImageView replyUserAvatar;
    public TextView replyUserName;
    public TextView replyText;
    public TextView updateTimeText;
    public LikeHeartView like_heart_view;

    public QAnswerDetailItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        questionUserAvatar = view.findViewById(R.id.question_user_avatar);
        questionUserName = view.findViewById(R.id.question_user_name);
        questionText = view.findViewById(R.id.question_text);
        replyUserAvatar = view.findViewById(R.id.reply_user_avatar);
        replyUserName = view.findViewById(R.id.reply_user_name);
        replyText = view.findViewById(R.id.reply_text);
        updateTimeText = view.findViewById(R.id.update_time_text);
        like_heart_view = view.findViewById(R.id.like_heart_view);
    }
}
