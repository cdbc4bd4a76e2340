/*
 * Binds a list of bet records to rows of four text cells. setData swaps the backing list without
 * notifying, so the caller must call notifyDataSetChanged afterwards. Every row uses one inflated
 * layout, and the column-title row goes through the same path as any bet. Each holder looks up its
 * four text views once, and onBindViewHolder copies the record's four strings into them.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.MarketListBean;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bets of the market forecast, one row each in four columns: date, stake, result, payout.
 * The first row the page gives is the column titles.
 */
public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.BetHolder> {

    public final Context context;
    /**
     * Starts empty so that getItemCount and binding work before setData is called.
     */
    public List<MarketListBean.MarketList> data = new ArrayList<>();

    public MarketListAdapter(Context context) {
        this.context = context;
    }

    /** Shows the given rows (kept, not copied); call notifyDataSetChanged after a change. */
    public void setData(List<MarketListBean.MarketList> data) {
        // A null list becomes an empty one, so size and get never meet null.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public BetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves adding it to the RecyclerView.
        return new BetHolder(LayoutInflater.from(context).inflate(R.layout.added_left_record_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BetHolder holder, int position) {
        MarketListBean.MarketList bet = data.get(position);
        // Each column goes to the view found by that id: date into left_title, stake into
        // left_desc, result into left_extra and payout into left_time.
        holder.dateView.setText(bet.getBet_date());
        holder.betView.setText(bet.getMy_bet());
        holder.resultView.setText(bet.getResult());
        holder.priceView.setText(bet.getMy_price());
    }

    public static class BetHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView betView;
        public final TextView resultView;
        public final TextView priceView;

        /**
         * The lookups run once per holder, not on every bind.
         */
        public BetHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.left_title);
            betView = itemView.findViewById(R.id.left_desc);
            resultView = itemView.findViewById(R.id.left_extra);
            priceView = itemView.findViewById(R.id.left_time);
        }
    }
}
