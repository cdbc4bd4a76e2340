/*
 * Holds a topic text item's title, introduction and ad-title views, found by id in bindViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import androidx.room.R;

public class TopicTextHolderNew extends BaseChannelViewHolder {
    //标题
    public TextView titleText;
    //简介
    public TextView introText;
    //广告
    public TextView adTitleText;

    public TopicTextHolderNew(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // The title id is read from the androidx.room R class imported above, while the other two
        // lookups use the app's R class by its full name.
        titleText = itemView.findViewById(R.id.title);
        introText = itemView.findViewById(com.ifext.newvideo.R.id.introduction);
        adTitleText = itemView.findViewById(com.ifext.newvideo.R.id.ad_title);
    }
}
