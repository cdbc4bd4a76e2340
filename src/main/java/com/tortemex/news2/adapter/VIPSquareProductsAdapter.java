package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.VIPSquareBean;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the chosen VIP card on the VIP square, side by side: the price of each, the
 * selected one marked; a tap tells the listener (the page moves the selection).
 */
public class VIPSquareProductsAdapter extends RecyclerView.Adapter<VipProductAdapter.ProductHolder> {

    /**
     * Told which product was tapped, and where.
     */
    public interface OnItemClickListener {
        void onItemClick(int currentIndex, VIPSquareBean.DataBean.CardListBean.ProductListBean product);
    }

    public final Context context;
    public List<VIPSquareBean.DataBean.CardListBean.ProductListBean> data = new ArrayList<>();
    public int selectedPosition;
    public OnItemClickListener onItemClickListener;

    public VIPSquareProductsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VIPSquareBean.DataBean.CardListBean.ProductListBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public VipProductAdapter.ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipProductAdapter.ProductHolder(LayoutInflater.from(context).inflate(R.layout.added_left_vip_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VipProductAdapter.ProductHolder holder, int position) {
        VIPSquareBean.DataBean.CardListBean.ProductListBean product = data.get(position);
        bindProduct(holder.itemView, holder.priceView, holder.freeView, product, position == selectedPosition);
        // The bound position: inside a UniversalRecyclerView, which binds through its WrapAdapter,
        // the holder's adapter position is -1.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, product);
            }
        });
    }

    /**
     * A product: its price, the first-free mark when is_first_free is "1", and whether it is chosen.
     */
    public static void bindProduct(View itemView, TextView priceView, TextView freeView,
                                   VIPSquareBean.DataBean.CardListBean.ProductListBean product, boolean selected) {
        priceView.setText(product.getPrice());
        freeView.setVisibility(TextUtils.equals(product.getIs_first_free(), "1") ? View.VISIBLE : View.GONE);
        freeView.setText(R.string.added_left_first_free);
        itemView.setSelected(selected);
    }
}
