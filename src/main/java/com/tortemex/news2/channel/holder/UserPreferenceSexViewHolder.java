/*
 * Holds the views of a sex-choice user-preference card. bindViews finds the UserPreferenceSexView
 * first and looks up the left image, switch layout and other-setting text inside it. The
 * submit-success layout and the modify text are searched from the whole item view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.UserPreferenceSexView;
import com.ifext.newvideo.R;

public class UserPreferenceSexViewHolder extends BaseChannelViewHolder {
    public UserPreferenceSexView sexView;
    public RelativeLayout switchLayout;
    public LinearLayout submitSuccessLayout;
    public TextView otherSettingText;
    public TextView modifyText;
    public ImageView leftImg;

    public UserPreferenceSexViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        sexView = itemView.findViewById(R.id.user_preference_sex_view);
        // These lookups search only inside sexView, so sexView must be found first; if its id is
        // missing, sexView is null and this line throws.
        leftImg = sexView.findViewById(R.id.img_feedback_left_of_image);
        switchLayout = sexView.findViewById(R.id.switch_man_or_woman_rlv);
        submitSuccessLayout = itemView.findViewById(R.id.submit_success_lin);
        modifyText = itemView.findViewById(R.id.modify_tv);
        otherSettingText = sexView.findViewById(R.id.other_setting_tv);
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
