/*
 * Shows exchanged codes in the same layout and holder as the purchase history, with the code in
 * the slot where that list puts the price. Each bind fills the title, code and time, and hides the
 * extra line.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.VIPCodeExchangeListBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

/**
 * The user's exchanged VIP codes: what the code gave, the code and when. The pages the list loads are added to it.
 */
public class VIPCodeExchangeListAdapter extends CommenRecyclerAdapter<VIPCodeExchangeListBean.ListBean> {

    public VIPCodeExchangeListAdapter(@NonNull Context context) {
        super(context);
    }

    /** All rows are of one kind. */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Borrows VIPBuyHistoryListAdapter's holder, so any change to its fields or ids changes
        // these rows too.
        return new VIPBuyHistoryListAdapter.RecordHolder(LayoutInflater.from(getContext()).inflate(R.layout.added_left_record_row, parent, false));
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        VIPCodeExchangeListBean.ListBean record = (VIPCodeExchangeListBean.ListBean) getItems().get(position);
        VIPBuyHistoryListAdapter.RecordHolder row = (VIPBuyHistoryListAdapter.RecordHolder) holder;
        row.titleView.setText(record.getTitle());
        // The code takes the description slot, which holds the price in the purchase list.
        row.descView.setText(record.getCode());
        row.extraView.setVisibility(View.GONE);
        row.timeView.setText(record.getTime());
    }
}
