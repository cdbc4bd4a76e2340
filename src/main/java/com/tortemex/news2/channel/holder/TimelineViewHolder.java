/*
 * Holds the single timeline text view of a list item.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;

public class TimelineViewHolder extends BaseChannelViewHolder {
    public TextView timelineText;

    public TimelineViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindViews(View view) {
        // A null view leaves timelineText unchanged instead of throwing.
        if (view != null) {
            timelineText = view.findViewById(R.id.txt_timeline);
        }
    }
}
