/*
 * Holds a talk-list item's views. bindViews finds the title, an AutoSplitTextView, and the pk
 * container under the given view, and recycle only defers to the base class.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.ifext.newvideo.R;

public class TalkListViewHolder extends BaseChannelViewHolder {
    public AutoSplitTextView channelTitle;
    public LinearLayout pkContainer;

    public TalkListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        channelTitle = itemView.findViewById(R.id.channel_title);
        pkContainer = itemView.findViewById(R.id.pk_layout_container);
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
