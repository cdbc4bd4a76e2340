/*
 * A RecyclerView adapter for a list of UserCenterAdBean.VipDataBean. Each row shows a title in a
 * color taken from the bean's color string and an icon loaded from a URL, and a tap is passed to a
 * VipItemClickListener. The caller sets the list through setBeans and the listener through
 * setItemClickListener. RecyclerView then binds rows through onBindViewHolder, which tags the row
 * for instrumentation and delegates to bindItem.
 */
package com.tortemex.news2.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class MineVipAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<UserCenterAdBean.VipDataBean> beans;
    public VipItemClickListener itemClickListener;

    public MineVipAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return beans == null ? 0 : beans.size();
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itme_mine_vip, parent, false);
        return new VipViewHolder(view);
    }

    public void bindItem(@NonNull VipViewHolder holder, int position) {
        final UserCenterAdBean.VipDataBean bean = beans.get(position);
        // A null entry returns early, leaving a recycled holder's previous title, color, icon and
        // listener in place.
        if (bean == null) return;
        holder.getTitle().setText(bean.getTitle());
        // Color.parseColor reads forms such as "#FF0000". A null or malformed string throws, the
        // catch reports it, and the title falls back to color_2C2C30, so a bad color never stops
        // the row from binding.
        try {
            String color = bean.getTitle_color();
            holder.getTitle().setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
            holder.getTitle().setTextColor(context.getResources().getColor(R.color.color_2C2C30));
        }
        holder.getImage().setImageUrl(bean.getIcon_img());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // The listener is used without a null check, so setItemClickListener must be
                // called before any row can be tapped.
                itemClickListener.onItemClick(bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setBeans(List<UserCenterAdBean.VipDataBean> beans) {
        this.beans = beans;
    }


    public class VipViewHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView image;
        public TextView title;

        public VipViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_mine_fun);
            title = itemView.findViewById(R.id.txt_mine_fun);
        }

        TextView getTitle() {
            return title;
        }

        GalleryListRecyclingImageView getImage() {
            return image;
        }

    }

    public void setItemClickListener(VipItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface VipItemClickListener {
        void onItemClick(UserCenterAdBean.VipDataBean bean);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // The cast holds because onCreateViewHolder only ever returns VipViewHolder.
        bindItem((VipViewHolder) holder, position);
    }
}
