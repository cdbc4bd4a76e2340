/*
 * Binds a list of ChannelItemBean entries to cards inflated from item_twoses_channel, each with a
 * title and a thumbnail. setItems only swaps the list and calls no notify method, so the owner has
 * to trigger the refresh itself. onBindViewHolder sets the text, theme mode, edge padding and
 * click handler. The thumbnail is loaded separately in onViewAttachedToWindow, each time a holder
 * is attached. A click passes the adapter's context and channel, the bound item and its position
 * as a string to ChannelItemRenderUtil.onItemClick.
 */
package com.tortemex.news2.adapter;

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

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.ImageRequest2;
import unnamed.ThemeUtil;

@NBSInstrumented
public class TwoSesAdapter extends RecyclerView.Adapter<TwoSesAdapter.ChannelHolder> {

    /**
     * Null until setItems is called; getItemCount treats null as an empty list.
     */
    public List<ChannelItemBean> items;
    public Context context;
    public Channel channel;
    public LayoutInflater inflater;
    /**
     * Pixels per dp, read once in the constructor and used to turn the dp paddings below into
     * pixels.
     */
    public final float density;

    public TwoSesAdapter(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;

        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so nothing is bound before setItems supplies data.
        return items != null ? items.size() : 0;
    }

    /**
     * Has no bounds check and relies on RecyclerView passing only positions below getItemCount.
     */
    public ChannelItemBean getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<ChannelItemBean> items) {
        this.items = items;
    }

    public void bindHolder(TwoSesAdapter.ChannelHolder holder, final int position) {
        final ChannelItemBean item = getItem(position);
        String title = item.getTitle();
        // An empty title clears the text view, so a recycled holder does not keep its previous
        // title.
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        } else {
            holder.title.setText("");
        }

        // The current theme mode is applied to the thumbnail again on every bind.
        ImageLoader.applyThemeMode(context, holder.thumbnail, ThemeUtil.getThemeMode());

        // First item gets a larger left margin, the last one also a right margin
        if (position == 0) {
            // The dp values are rounded to pixels: at density 2.0, 13 dp gives (int)(26 + 0.5) =
            // 26 px, and at 1.5 it gives (int)(19.5 + 0.5) = 20 px.
            holder.itemView.setPadding((int)(13 * density + 0.5), 0, 0, 0);
        } else if (position == this.getItemCount() - 1) {
            // Reached only when the position is not 0, so a one-item list gets the 13 dp left
            // padding but no right padding.
            holder.itemView.setPadding((int)(10 * density + 0.5), 0, (int)(13 * density + 0.5), 0);
        } else {
            holder.itemView.setPadding((int)(10 * density + 0.5), 0, 0, 0);
        }

        // Every bind installs a new listener that replaces the previous one and captures this
        // bind's item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The enter and exit calls to the instrumentation bracket the actual click
                // handling.
                NBSActionInstrumentation.onClickEventEnter(view);
                ChannelItemRenderUtil.onItemClick( context, item, null, channel, view,
                        String.valueOf(position));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, final int position) {
        // Tags the holder with its row position for the instrumentation before the normal bind
        // runs.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindHolder(holder, position);
    }

    @Override
    public TwoSesAdapter.ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = inflater.inflate(
                R.layout.item_twoses_channel, parent, false);
        return new TwoSesAdapter.ChannelHolder(view);
    }
    @Override
    public void onViewAttachedToWindow(final ChannelHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This callback receives no position, so the item is looked up from the holder's current
        // adapter position.
        ChannelItemBean temp = getItem(holder.getAdapterPosition());
        String icon = temp.getThumbnail();
        // The thumbnail is prepared before either branch, so both the network load and the
        // fallback drawable start from the same view state.
        ChannelItemRenderUtil.prepareThumbnail(context, holder.thumbnail);
        if (!TextUtils.isEmpty(icon)) {
            ImageRequest2.Builder builder = new ImageRequest2.Builder(context, icon);
            builder.setImageView(holder.thumbnail);
            ImageLoader2.load(builder.build());
        } else {
            // With no thumbnail URL a default drawable is set, so a recycled holder does not keep
            // its previous image.
            holder.thumbnail.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.channel_list_new_default_normal));
        }
    }
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
    }

    /**
     * Looks up the thumbnail and title views once per inflated item view.
     */
    public static class ChannelHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;

        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_channel_thumbnail);
            title = (TextView) itemView.findViewById(R.id.txt_channel_title);
        }
    }

}
