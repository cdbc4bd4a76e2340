/*
 * Binds each purchase record to RecordHolder, a four-text row declared here and reused by
 * VIPCodeExchangeListAdapter. The price goes into the description slot, and the extra line is
 * hidden on every bind.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.VIPBuyHistoryListBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

/**
 * The user's VIP purchases: what was bought, its price and when. The pages the list loads are added to it.
 */
public class VIPBuyHistoryListAdapter extends CommenRecyclerAdapter<VIPBuyHistoryListBean.DataBean.ListBean> {

    public VIPBuyHistoryListAdapter(@NonNull Context context) {
        super(context);
    }

    /** All rows are of one kind. */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the code exchange list.
        return new RecordHolder(LayoutInflater.from(getContext()).inflate(R.layout.added_left_record_row, parent, false));
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        VIPBuyHistoryListBean.DataBean.ListBean record = (VIPBuyHistoryListBean.DataBean.ListBean) getItems().get(position);
        RecordHolder row = (RecordHolder) holder;
        row.titleView.setText(record.getTitle());
        // The price string is shown as the record gives it, with no formatting here.
        row.descView.setText(record.getPrice());
        // Hidden on each bind, so a reused row never shows the extra line.
        row.extraView.setVisibility(View.GONE);
        row.timeView.setText(record.getTime());
    }

    /**
     * Shared with VIPCodeExchangeListAdapter. findViews maps the left_* ids of
     * added_left_record_row, so both lists depend on those ids.
     */
    public static class RecordHolder extends BaseChannelViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView extraView;
        public TextView timeView;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleView = itemView.findViewById(R.id.left_title);
            descView = itemView.findViewById(R.id.left_desc);
            extraView = itemView.findViewById(R.id.left_extra);
            timeView = itemView.findViewById(R.id.left_time);
        }
    }
}
