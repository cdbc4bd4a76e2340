/*
 * Chooses between two row kinds with isTitle, which reads the item's style view. Title rows
 * inflate a title layout and columns a grid item layout. ColumnHolder looks up a title and an
 * image view in either layout. onBindViewHolder treats a holder without an image view as a title
 * row: it sets only the text and clears the click. A column row loads its thumbnail and opens its
 * link on a tap.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import java.util.List;

import unnamed.IntentRouter;

/**
 * The exclusive columns in a three-span grid: a section title row (type 0: an item whose style view
 * is "recom" or "total") across the grid, then the columns (type 1) three to a row; a tap opens the
 * column's link.
 */
public class SoloColumnListAdapter extends RecyclerView.Adapter<SoloColumnListAdapter.ColumnHolder> {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_COLUMN = 1;

    public final Context context;
    /**
     * Kept by reference and may be null, which counts as an empty list.
     */
    public final List<ChannelItemBean> items;
    public final Channel channel;

    public SoloColumnListAdapter(Context context, List<ChannelItemBean> items, Channel channel) {
        this.context = context;
        this.items = items;
        this.channel = channel;
    }

    public static boolean isTitle(ChannelItemBean item) {
        // A null item, style or view gives a null view string, which matches neither name, so the
        // item is a column.
        String view = item == null || item.getStyle() == null ? null : item.getStyle().getView();
        return TextUtils.equals(view, "recom") || TextUtils.equals(view, "total");
    }

    /** -1 for a position outside the list. */
    @Override
    public int getItemViewType(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return -1;
        }
        return isTitle(items.get(position)) ? TYPE_TITLE : TYPE_COLUMN;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_TITLE, the -1 for an out-of-range position included, gets the
        // grid item layout.
        int layout = viewType == TYPE_TITLE ? R.layout.added_left_title_row : R.layout.added_left_grid_item;
        return new ColumnHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
        ChannelItemBean item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // The kind of row is told by whether its layout has left_image, not by the view type; such
        // a row shows text only and takes no taps.
        if (holder.imageView == null) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.imageView.setImageUrl(item.getThumbnail());
        holder.itemView.setOnClickListener(v -> {
            // A null link makes the tap do nothing.
            if (item.getLink() != null) {
                IntentRouter.open(context, item.getLink(), 1, channel);
            }
        });
    }

    public static class ColumnHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final GalleryListRecyclingImageView imageView;

        public ColumnHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.left_title);
            imageView = itemView.findViewById(R.id.left_image);
        }
    }
}
