/*
 * Renders a list of ChannelItemBean entries as theme rows in a RecyclerView. onCreateViewHolder
 * inflates a row and ViewHolder looks up its child views once. onBindViewHolder tags the row for
 * the network agent's list tracking and hands off to bindItem, which fills the thumbnail, unread
 * dot, tag, title, count and update time and installs the click handler. The list reference is
 * held as given and replaced through setItems, which refreshes every row.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AfterClickBuilder;

@NBSInstrumented
public class FollowTalkThemeAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports 0.
     */
    public ArrayList<ChannelItemBean> items;
    /**
     * Optional prefix for the per-row identity passed to click handling.
     */
    public String idPrefix;
    public Channel channel;

    public FollowTalkThemeAdapter(ArrayList<ChannelItemBean> items, String idPrefix, Channel channel) {
        this.items = items;
        this.idPrefix = idPrefix;
        this.channel = channel;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void bindItem(@NonNull final ViewHolder holder, final int position) {
        // A missing list, a position past the end or a null entry leaves the holder as a previous
        // binding left it.
        if (items == null || position >= items.size()) {
            return;
        }

        final ChannelItemBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        final Context context = holder.itemView.getContext();
        // Example: prefix "theme" at position 3 gives "theme_3"; a null or empty prefix gives just
        // "3".
        final String identity = TextUtils.isEmpty(idPrefix) ? String.valueOf(position) : idPrefix + "_" + position;

        // 主题缩略图
        ChannelItemRenderUtil.loadThumbnail(holder.thumb, bean);

        // 主题未读标识
        ChannelItemRenderUtil.updateRedDot(holder.redDot, bean);

        // 点击主题条目
        holder.itemView.setOnClickListener(v -> {
            // The agent's enter and exit calls bracket the whole click handling, so the exit call
            // must stay last.
            NBSActionInstrumentation.onClickEventEnter(v);
            // 已读标识
            ChannelItemRenderUtil.markAsRead(holder.redDot, bean);
            // 通用点击埋点
            AfterClickBuilder afterClickBuilder = new AfterClickBuilder(context, bean);
            // The builder carries channel, identity, link and title view into the shared click
            // handling in ChannelItemRenderUtil.
            afterClickBuilder.setChannel(channel);
            afterClickBuilder.setIdentity(identity);
            afterClickBuilder.setLink(bean.getLink());
            afterClickBuilder.setTitleView(holder.title);
            // 执行点击行为
            ChannelItemRenderUtil.handleItemClick(afterClickBuilder);
            NBSActionInstrumentation.onClickEventExit();
        });

        // 主题标签，应与新闻一致
        ChannelItemRenderUtil.setTitleTag(context, bean.getStyle(), null, holder.icon, holder.tag);

        // 主题标题
        holder.title.setText(bean.getTitle());

        // 主题动态数
        setTextOrHide(holder.count, bean.getIntro());

        // 主题更新时间
        setTextOrHide(holder.updateTime, ChannelItemRenderUtil.getUpdateTimeText(bean));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater
                .inflate(R.layout.item_follow_talk_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder,position);
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder)holder,position);
    }

    public void setItems(ArrayList<ChannelItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rows are reused, so the view is made visible again whenever text is present; null or empty
     * text hides it with GONE so it takes no space, and a null view is ignored.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public GalleryListRecyclingImageView thumb, icon;
        public TextView tag;
        public ImageView redDot;
        public TextView count, updateTime;

        public ViewHolder(@NonNull View itemView) {
            // A missing id leaves the matching field null.
            super(itemView);
            title = itemView.findViewById(R.id.follow_talk_theme_title);
            thumb = itemView.findViewById(R.id.talk_theme_thumb);
            tag = itemView.findViewById(R.id.title_tag);
            icon = itemView.findViewById(R.id.title_icon);
            redDot = itemView.findViewById(R.id.img_red_dot);
            updateTime = itemView.findViewById(R.id.follow_talk_theme_update_time);
            count = itemView.findViewById(R.id.follow_talk_theme_count);
        }
    }

}
