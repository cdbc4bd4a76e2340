/*
 * Binds a "check more" row in a topic list: it tracks the hint text for exposure and, on tap,
 * sends a click event named topic_news_check_more_button_click carrying the page info, exposure
 * tag and item data to the binder's click listener.
 */
package com.tortemex.news2.channel.handler;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

import unnamed.BaseChannelItemBinder;
import unnamed.ClickEventListener;
import unnamed.ViewExposureUtil;

public class TopicLoadMoreRenderHandler extends BaseChannelItemBinder<TopicLoadMoreRenderHandler.TopicLoadMoreHolder, ItemData<ChannelItemBean>> {
    @Override
    public TopicLoadMoreHolder createHolder(View contentView) {
        return new TopicLoadMoreHolder(contentView);
    }

    @Override
    public void bindItem() {
        if(isInvalid()) {
            return;
        }

        ChannelItemBean channelItemBean = itemData.getData();

        // With a null bean, neither exposure tracking nor a click handler is set during this bind.
        if(channelItemBean == null) {
            return;
        }

        ViewExposureUtil.trackView(viewHolder.hintText);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                if(clickListener == null) {
                    return;
                }

                ClickEventListener.ClickEvent clickEvent = new ClickEventListener.ClickEvent("topic_news_check_more_button_click",
                        pageInfo, exposureTag, itemData);
                clickListener.onEvent(clickEvent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_relation_check_more;
    }

    public static class TopicLoadMoreHolder extends BaseChannelViewHolder {

        public TextView hintText;

        /**
         * The hint view is looked up here in the constructor, which is why findViews is empty.
         */
        public TopicLoadMoreHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.txt_recommend_hint);
        }

        @Override
        public void findViews(View contentView) {
        }


        @Override
        public void recycle() {
            super.recycle();
        }
    }
}
