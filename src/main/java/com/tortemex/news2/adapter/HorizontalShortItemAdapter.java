/*
 * Feeds a horizontal RecyclerView of channel items in one of three row layouts. The layout is
 * chosen per list rather than per item: getItemViewType reads only the view name of styleBean's
 * style, so every row in one list shares a type. onCreateViewHolder maps that type to a layout and
 * holder, and onBindViewHolder dispatches on the holder's class. Each bind method fills the cover
 * and any text or counts, then sets a click listener that passes the position and item to
 * itemClickListener. setData replaces items and styleBean without notifying, so the caller has to
 * start the refresh.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import unnamed.CountFormatter;
import unnamed.DeviceUtil2;

/**
 * description ： 水平的短视频列表
 */
@NBSInstrumented
public class HorizontalShortItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list is treated as empty by getItemCount and onBindViewHolder.
     */
    public List<ChannelItemBean> items;

    // styleBean中的style的view获取item类型
    public ChannelItemBean styleBean;

    /**
     * Set once in the constructor and used both for inflating rows and for reading string
     * resources during binds.
     */
    public Context context;

    /**
     * Optional; item clicks are dropped while it is null.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ChannelItemBean item);
    }

    /**
     * Holder for type 0, the default horizontal_shortvideo_item_layout row; the content frame and
     * delete icon are looked up but not kept.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView cover;
        public TextView title;
        public ImageView praiseIcon;
        public TextView playTimes;
        public TextView praiseCount;
        public RelativeLayout bottomContainer;

        public VideoHolder(View item) {
            super(item);
            FrameLayout frameLayout = item.findViewById(R.id.layout_short_video_content);
            cover = item.findViewById(R.id.image_hot_cover);
            praiseIcon = item.findViewById(R.id.img_short_video_praise_icon);
            title = item.findViewById(R.id.txt_short_video_title);
            playTimes = item.findViewById(R.id.txt_play_time_cnt);
            praiseCount = item.findViewById(R.id.txt_short_video_praise_num);
            ImageView del = item.findViewById(R.id.iv_item_del);
            bottomContainer = item.findViewById(R.id.rl_bottom_container);
        }
    }

    /**
     * Holder for type 2, whose row shows only a cover image.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder{

        public GalleryListRecyclingImageView cover;

        public ImageHolder(View item){
            super(item);
            cover = item.findViewById(R.id.img_cover);
        }
    }

    /**
     * videoshortlist2 样式的短视频条目
     */
    public static class VideoHolderStyle2 extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView cover;
        public TextView title;
        public ImageView praiseIcon;
        public TextView playTimes;
        public TextView praiseCount;
        public RelativeLayout bottomContainer;

        public VideoHolderStyle2(View item) {
            super(item);
            FrameLayout frameLayout = item.findViewById(R.id.layout_short_video_content);
            cover = item.findViewById(R.id.image_hot_cover);
            praiseIcon = item.findViewById(R.id.img_short_video_praise_icon);
            title = item.findViewById(R.id.txt_short_video_title);
            playTimes = item.findViewById(R.id.txt_play_time_cnt);
            praiseCount = item.findViewById(R.id.txt_short_video_praise_num);
            ImageView del = item.findViewById(R.id.iv_item_del);
            bottomContainer = item.findViewById(R.id.rl_bottom_container);
        }
    }

    /**
     * Only the context is kept; the RecyclerView argument is not stored.
     */
    public HorizontalShortItemAdapter(Context context, RecyclerView mRecyclerView) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The type comes from getItemViewType: 1 and 2 select the alternate layouts, and any other
        // value falls back to the default video row.
        if (viewType == 1) {
            View item = inflater.inflate(R.layout.horizontal_shortvideo_item_layout2,parent,false);
            return new VideoHolderStyle2(item);
        }else if (viewType == 2){
            View item = inflater.inflate(R.layout.horizontal_ifengtv_item_layout,parent,false);
            return new ImageHolder(item);
        }
        View item = inflater.inflate(R.layout.horizontal_shortvideo_item_layout,parent,false);
        return new VideoHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // A null or empty list, or a position past its end, hides the row instead of reading the
        // list.
        if (items != null && items.size() > 0 && position <= items.size() - 1) {
            ChannelItemBean item = items.get(position);
            // Dispatch goes by the holder's class, which follows from the type chosen in
            // onCreateViewHolder.
            if (holder instanceof VideoHolderStyle2){
                bindVideoHolderStyle2((VideoHolderStyle2)holder,item,position);
            }else if (holder instanceof ImageHolder){
                bindImageHolder((ImageHolder) holder,item,position);
            }else{
                bindVideoHolder((VideoHolder) holder, item, position);
            }
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Image rows get the shared image style and the thumbnail only; the click listener captures
     * the position this bind received.
     */
    public final void bindImageHolder(ImageHolder viewHolder, final ChannelItemBean item, final int position) {
        ChannelItemRenderUtil.applyImageStyle(context, viewHolder.cover);
        viewHolder.cover.setImageUrl(item.getThumbnail());
        viewHolder.itemView.setOnClickListener(v->{
            NBSActionInstrumentation.onClickEventEnter(v);
            if (itemClickListener!=null){
                itemClickListener.onItemClick(v,position,item);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public final void bindVideoHolder(VideoHolder viewHolder, final ChannelItemBean item, final int position) {
        ChannelItemRenderUtil.applyImageStyle(context,viewHolder.cover);

        // 设置封面
        viewHolder.cover.setImageUrl(item.getThumbnail());

        // 设置标题
        viewHolder.title.setText(item.getTitle());

        // Hides the bottom bar when there is no phvideo, or when praise and play count are each
        // empty or "0". For example, praise "0" with play time "" hides it, and praise "12" with
        // play time "" shows it.
        if (item.getPhvideo() == null || (item.getPhvideo() != null && TextUtils.isEmpty(item.getPhvideo().getPraise())
                || TextUtils.equals("0", item.getPhvideo().getPraise()))
                && (TextUtils.isEmpty(item.getPhvideo().getPlayTime())
                || TextUtils.equals("0", item.getPhvideo().getPlayTime()))) {
            viewHolder.bottomContainer.setVisibility(View.GONE);
        } else {
            viewHolder.bottomContainer.setVisibility(View.VISIBLE);
        }

        //设置点赞
        if (item.getPhvideo() != null && !TextUtils.isEmpty(item.getPhvideo().getPraise())&& !TextUtils.equals("0", item.getPhvideo().getPraise())){
            viewHolder.praiseCount.setVisibility(View.VISIBLE);
            viewHolder.praiseIcon.setVisibility(View.VISIBLE);
            viewHolder.praiseCount.setText(CountFormatter.formatCount(item.getPhvideo().getPraise()));
        }else{
            viewHolder.praiseCount.setVisibility(View.GONE);
            viewHolder.praiseIcon.setVisibility(View.GONE);
        }

        // 添加播放次数
        if (item.getPhvideo() != null && !TextUtils.isEmpty(item.getPhvideo().getPlayTime()) && !TextUtils.equals("0", item.getPhvideo().getPlayTime())){
            viewHolder.playTimes.setText(context.getResources().getString(R.string.video_play_times, DeviceUtil2.formatPlayTimes(item.getPhvideo().getPlayTime())));
            viewHolder.playTimes.setVisibility(View.VISIBLE);
        }else{
            viewHolder.playTimes.setVisibility(View.GONE);
        }

        // The listener captures the position given to this bind, which is what onItemClick
        // reports.
        viewHolder.itemView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (itemClickListener!=null){
                itemClickListener.onItemClick(v,position,item);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Applies the same fill and visibility rules as bindVideoHolder to the videoshortlist2 layout.
     */
    public final void bindVideoHolderStyle2(VideoHolderStyle2 viewHolder, final ChannelItemBean item, final int position) {
        ChannelItemRenderUtil.applyImageStyle(context,viewHolder.cover);

        // 设置封面
        viewHolder.cover.setImageUrl(item.getThumbnail());

        // 设置标题
        viewHolder.title.setText(item.getTitle());

        if (item.getPhvideo() == null || (item.getPhvideo() != null && TextUtils.isEmpty(item.getPhvideo().getPraise())
                || TextUtils.equals("0", item.getPhvideo().getPraise()))
                && (TextUtils.isEmpty(item.getPhvideo().getPlayTime())
                || TextUtils.equals("0", item.getPhvideo().getPlayTime()))) {
            viewHolder.bottomContainer.setVisibility(View.GONE);
        } else {
            viewHolder.bottomContainer.setVisibility(View.VISIBLE);
        }

        //设置点赞
        if (item.getPhvideo() != null && !TextUtils.isEmpty(item.getPhvideo().getPraise())
                && !TextUtils.equals("0", item.getPhvideo().getPraise())) {
            viewHolder.praiseCount.setVisibility(View.VISIBLE);
            viewHolder.praiseIcon.setVisibility(View.VISIBLE);
            viewHolder.praiseCount.setText(CountFormatter.formatCount(item.getPhvideo().getPraise()));
        } else {
            viewHolder.praiseCount.setVisibility(View.GONE);
            viewHolder.praiseIcon.setVisibility(View.GONE);
        }

        // 添加播放次数
        if (item.getPhvideo() != null && !TextUtils.isEmpty(item.getPhvideo().getPlayTime()) && !TextUtils.equals("0", item.getPhvideo().getPlayTime())) {
            viewHolder.playTimes.setText(context.getResources().getString(R.string.video_play_times, DeviceUtil2.formatPlayTimes(item.getPhvideo().getPlayTime())));
            viewHolder.playTimes.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playTimes.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (itemClickListener!=null){
                itemClickListener.onItemClick(v,position,item);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     *  根据类型来返回item的类型
     *  view为videoshortlist2时 则是 1
     *  view为phtvsolemarqlist时，则是 2
     *  否则 都为 0
     */
    @Override
    public int getItemViewType(int position) {
        // A null styleBean or style gives type 0; only the exact view strings "videoshortlist2"
        // and "phtvsolemarqlist" select types 1 and 2.
        if (styleBean != null && styleBean.getStyle() != null) {
            if ("videoshortlist2".equals(styleBean.getStyle().getView())) {
                return 1;
            }else if ("phtvsolemarqlist".equals(styleBean.getStyle().getView())){
                return 2;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * pageUrl and sampleId are accepted but not stored, and no notify call is made here.
     */
    public void setData(List<ChannelItemBean> items, ChannelItemBean styleBean, String pageUrl, String sampleId) {
        this.items = items;
        this.styleBean = styleBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Returns the stored list itself, so changes made through it reach the adapter's data.
     */
    public List<ChannelItemBean> getItems() {
        return items;
    }
}
