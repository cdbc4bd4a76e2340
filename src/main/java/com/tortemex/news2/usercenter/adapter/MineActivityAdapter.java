/*
 * A RecyclerView adapter that shows a list of AdDataBean entries, one image per row loaded from
 * each entry's slide image URL, and passes taps to an optional listener. The caller supplies the
 * list through setBeans and the listener through setItemClickListener. RecyclerView then calls
 * getItemCount, onCreateViewHolder and onBindViewHolder, and onBindViewHolder tags the row for
 * instrumentation and delegates to bindItem. setBeans only stores the list reference, so the
 * caller must trigger a refresh of the adapter itself.
 */
package com.tortemex.news2.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.usercenter.bean.AdDataBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class MineActivityAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AdDataBean> beans;
    public OnItemClickListener itemClickListener;

    public MineActivityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so the view draws nothing before setBeans
        // is called.
        return beans == null ? 0 : beans.size();
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itme_mine_activity, parent, false);
        return new ActivityViewHolder(view);
    }

    public void bindItem(@NonNull ActivityViewHolder holder, int position) {
        final AdDataBean bean = beans.get(position);
        // A null entry returns before anything is bound, so a recycled holder keeps the previous
        // row's image and click listener.
        if (bean == null) return;
        // The image view is prepared on every bind, before the URL is set, because holders are
        // reused across positions.
        ChannelItemRenderUtil.initImageView(context, holder.getImage());
        holder.image.setImageUrl(bean.getSlide_image());
        // The handler captures this row's bean but reads itemClickListener only at tap time, so a
        // listener set after binding still receives taps; with no listener, a tap does nothing
        // beyond instrumentation.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setBeans(List<AdDataBean> beans) {
        this.beans = beans;
    }


    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView image;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_activity);
        }

        GalleryListRecyclingImageView getImage() {
            return image;
        }

    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(AdDataBean bean);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // The cast holds because onCreateViewHolder only ever returns ActivityViewHolder.
        bindItem((ActivityViewHolder) holder, position);
    }
}
