/*
 * Lists the subscription accounts a search found, one text row each. onCreateViewHolder builds a
 * padded TextView in code, and bindItemView fills it from the bean at that position, preferring
 * the highlighted name. refreshSubscribeState rebinds every row.
 */
package com.tortemex.news2.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavia.form.CommenRecyclerAdapter;
import com.tortemex.news2.bean.SearchSubscriptionItemNewBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

import java.util.List;

import unnamed.ScreenUtil;

/**
 * 搜索结果中的“号”：每行一个号名，搜到的词标红
 */
public class SearchSubscriptionAdapter extends CommenRecyclerAdapter<SearchSubscriptionItemNewBean> {
    /** The search channel the rows belong to, for the statistics. */
    public String channelId;

    public SearchSubscriptionAdapter(@NonNull Context context, String channelId) {
        super(context);
        this.channelId = channelId;
    }

    /** The rows are plain beans, not channel items, and all of one kind. */
    @Override
    public int getItemViewType(int position) {
        // With one view type, every row is built the same way and holders can be reused for any
        // position.
        return 0;
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int adType) {
        TextView nameView = new TextView(getContext());
        // 15 dp is turned into pixels by ScreenUtil and used on all four sides.
        int padding = ScreenUtil.dp2px(getContext(), 15f);
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The TextView is the whole item view, so it needs RecyclerView.LayoutParams: the full
        // list width and the height of its text.
        nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseChannelViewHolder(nameView);
    }

    @Override
    public void bindItemView(View convertView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // The cast expects every entry in items to be a SearchSubscriptionItemNewBean.
        SearchSubscriptionItemNewBean bean = (SearchSubscriptionItemNewBean) items.get(position);
        // redName is used when it is not empty and name otherwise. The chosen text is parsed as
        // HTML, so its tags become styles, and a null name gives an empty row.
        String name = TextUtils.isEmpty(bean.getRedName()) ? bean.getName() : bean.getRedName();
        ((TextView) convertView).setText(name == null ? "" : Html.fromHtml(name));
    }

    /** Binds the rows again, so a subscription made on another page shows when coming back. */
    public void refreshSubscribeState() {
        notifyDataSetChanged();
    }
}
