/*
 * Draws products with VIPSquareProductsAdapter.bindProduct, so both product lists share one row
 * look and the ProductHolder declared here. This adapter moves the selection itself. A tap rebinds
 * the old and the new row, then tells the listener. selectedPosition starts from the constructor's
 * value, and the product list is fixed once the adapter is built.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.VIPSquareBean;
import com.ifext.newvideo.R;

import java.util.List;

/**
 * The products of a VIP card in the buy sheet: the price of each; one is chosen (the one at the
 * given position at first), and choosing one tells the listener.
 */
public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.ProductHolder> {

    /**
     * Told which product was chosen.
     */
    public interface OnProductSelectedListener {
        void onProductSelected(VIPSquareBean.DataBean.CardListBean.ProductListBean product);
    }

    public final Context context;
    /**
     * Final and may be null; getItemCount treats null as an empty list.
     */
    public final List<VIPSquareBean.DataBean.CardListBean.ProductListBean> products;
    public final OnProductSelectedListener listener;
    /**
     * Index of the marked row. A value outside the list marks no row.
     */
    public int selectedPosition;

    public VipProductAdapter(Context context, int selectedPosition, List<VIPSquareBean.DataBean.CardListBean.ProductListBean> products,
                             OnProductSelectedListener listener) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.added_left_vip_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        VIPSquareBean.DataBean.CardListBean.ProductListBean product = products.get(position);
        // The comparison with selectedPosition sets the row's selected state.
        VIPSquareProductsAdapter.bindProduct(holder.itemView, holder.priceView, holder.freeView, product, position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int old = selectedPosition;
            // The holder's position at tap time.
            selectedPosition = holder.getAdapterPosition();
            // Rebinds both rows so the old one is unmarked and the new one marked. Moving from 0
            // to 2 rebinds rows 0 and 2; tapping the chosen row rebinds that row twice.
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                // Called even when the tapped product was already the chosen one.
                listener.onProductSelected(product);
            }
        });
    }

    /**
     * Also used by VIPSquareProductsAdapter. The price goes in left_title and the first-free mark
     * in left_desc.
     */
    public static class ProductHolder extends RecyclerView.ViewHolder {
        public final TextView priceView;
        public final TextView freeView;

        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.left_title);
            freeView = itemView.findViewById(R.id.left_desc);
        }
    }
}
