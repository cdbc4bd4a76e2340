/*
 * Holds the views of a grid-style section row: a header, a six-block grid and a "more" link with
 * its text. bindViews resolves them once, and the binding code fills the grid and header.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;

public class PPtvStyleItemHolder extends BaseChannelViewHolder {
    public LinearLayout moreLayout;
    public GridLayout sixBlockGrid;
    public TextView header;
    public TextView moreText;

    public PPtvStyleItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // The grid is a framework GridLayout; its six cells are the children that the binding code
        // fills.
        sixBlockGrid = (GridLayout) itemView.findViewById(R.id.gl_six_block);
        header = (TextView) itemView.findViewById(R.id.txt_header);
        moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
        moreText = (TextView) itemView.findViewById(R.id.txt_more);
    }
}
