/*
 * Holds the views of a multi-select user-preference card: the selection view, the submit and
 * modify texts, the submit-success layout, the left image and the other-setting text.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.UserPreferenceMoreSelectedView;
import com.ifext.newvideo.R;

public class UserPreferenceViewHolder extends BaseChannelViewHolder {
    public UserPreferenceMoreSelectedView moreSelectedView;
    public LinearLayout submitSuccessLayout;
    public TextView otherSettingText;
    public TextView submitText;
    public TextView modifyText;
    public ImageView leftImg;

    public UserPreferenceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        View override = itemView.findViewById(R.id.check_box);
        moreSelectedView = itemView.findViewById(R.id.user_preference_more_selected_view);
        // leftImg and otherSettingText are searched inside moreSelectedView, so that view must be
        // found first and must exist in the layout, or these calls throw NullPointerException.
        leftImg = moreSelectedView.findViewById(R.id.img_feedback_left_of_image);
        submitText = itemView.findViewById(R.id.submit_tv);
        submitSuccessLayout = itemView.findViewById(R.id.submit_success_lin);
        modifyText = itemView.findViewById(R.id.modify_tv);
        otherSettingText = moreSelectedView.findViewById(R.id.other_setting_tv);
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
