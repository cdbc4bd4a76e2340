/*
 * Looks up the title text and category-title views of a subscription page header, keeping neither.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;

/**
 * 订阅页面的标题
 */
public class IfengSubsTitleHolder extends BaseChannelViewHolder {

    @Override
    public void initViews(View itemView) {
        TextView channelTitle = (TextView) itemView.findViewById(R.id.txt_my_sub_title);
        itemView.findViewById(R.id.subs_item_cate_title);
    }

    /**
     * Passes null to the base constructor; there is no way here to supply an item view.
     */
    protected IfengSubsTitleHolder() {
        super(null);
    }
}
