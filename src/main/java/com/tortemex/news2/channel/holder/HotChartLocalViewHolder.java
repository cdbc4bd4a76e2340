/*
 * Holds a hot chart local row with just a rank icon and a title. recycle runs the base clean-up
 * and then passes the rank icon to ImageLoader2.clear.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifext.newvideo.R;

import unnamed.ImageLoader2;

public class HotChartLocalViewHolder extends BaseChannelViewHolder {

    public ImageView rankIcon;
    public TextView title;

    public HotChartLocalViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        // Both views are found once by id. An id absent from the layout leaves its field null.
        rankIcon = (ImageView) itemView.findViewById(R.id.iv_item_hot_chart_local_rank);
        title = (TextView) itemView.findViewById(R.id.tv_item_hot_chart_local_title);
    }

    @Override
    public void recycle() {
        super.recycle();
        ImageLoader2.clear(rankIcon.getContext(),rankIcon);
    }

}
