/*
 * Shows recommended avatars as rows, each an optional title above a four-column grid of avatar
 * images, and tracks a single selection across all rows. The selection is a "row_index" string in
 * selectedPosition. Binding reads it to show or hide each avatar's bound view, and a tap rewrites
 * it, tells the OnAvatarSelectListener and rebinds every row. setBeans replaces the whole list and
 * triggers a full rebind, and each bind rebuilds a row's grid from nothing.
 */
package com.tortemex.news2.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.RecommendAvatarBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeadImageRequests;
import unnamed.ImageLoader2;
import unnamed.ImageRequest2;
import unnamed.ScreenUtil;
import unnamed.TimeUtil;

/**
 * 系统推荐头像适配器
 *
 */
@NBSInstrumented
public class RecommendAvatarAdapter extends RecyclerView.Adapter {
    /**
     * Selection key as "row_index", e.g. "1_2" for the third URL of the second row; "_" means
     * nothing is selected, and the dialog may overwrite it before calling setBeans to preselect an
     * avatar.
     */
    public String selectedPosition = "_";          //0_0
    /**
     * Replaced wholesale by setBeans, which may pass null; getItemCount then reports 0 rows.
     */
    public List<RecommendAvatarBean> beans = new ArrayList<>();
    public Context context;
    public OnAvatarSelectListener listener;

    public RecommendAvatarAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * The position passed in is captured by this bind's click handlers; every selection change and
     * setBeans rebind all rows, so the handlers are recreated with current positions.
     */
    public void bindItem(@NonNull final AvatarViewHolder holder, final int position) {
        final RecommendAvatarBean bean = beans.get(position);
        // A null entry returns at once and leaves the holder's views as they were.
        if (bean == null) {
            return;
        }

        String title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        }

        if (bean.getPicurl() != null) {
            List<String> picUrls = bean.getPicurl();
            // The holder is recycled and the loop only appends, so the old avatars must be removed
            // before the new ones are added.
            holder.avatarGrid.removeAllViews();
            holder.avatarGrid.setColumnCount(4);

            // i counts skipped empty URLs too, so selection keys follow the position in picUrls;
            // margins follow the number of avatars added.
            for (int i = 0, size = picUrls.size(); i < size; i++) {
                final int itemIndex = i;
                final String url = picUrls.get(itemIndex);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                View avatarView = LayoutInflater.from(context).inflate(R.layout.avatar_layout, null);
                GalleryListRecyclingImageView avatarImage = (GalleryListRecyclingImageView) avatarView.findViewById(R.id.iv_avatar);
                final ImageView bound = (ImageView) avatarView.findViewById(R.id.avatar_bound);

                int avatarWidth = ScreenUtil.dip2px(context, 72);        //头像宽度72
                // Spreads the leftover width over the three gaps of a four-column row; e.g. if the
                // screen is 1080 px and dip2px(318) gives 954, each gap is (1080 - 954) / 3 = 42
                // px.
                int horizontalMargin = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 318)) / 3;    //头像间距
                int verticalMardin = ScreenUtil.dip2px(context, 10);         //头像上下间距
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = avatarWidth;
                layoutParams.height = avatarWidth;
                // slot counts avatars already added, not i, so slots 0 and 4 start a row with no
                // left margin and slots 0 to 3 form the first row with no top margin.
                int slot = holder.avatarGrid.getChildCount();
                layoutParams.leftMargin = (slot) % 4 == 0 ? 0 : horizontalMargin;
                layoutParams.topMargin = slot < 4 ? 0 : verticalMardin;
                avatarView.setLayoutParams(layoutParams);

                if (!TextUtils.isEmpty(selectedPosition)) {
                    // The default "_" splits to an empty array because Java drops trailing empty
                    // strings, so the else branch hides the bound; "1_2" splits to ["1", "2"].
                    String positionStrs[] = selectedPosition.split("_");
                    if (positionStrs != null && positionStrs.length > 0) {
                        int parentPosition = TimeUtil.toInt(positionStrs[0]);
                        int childPosition = TimeUtil.toInt(positionStrs[1]);
                        // The bound is shown only when both the row and the index in picUrls match
                        // the key.
                        if (position == parentPosition && childPosition == itemIndex) {
                            bound.setVisibility(View.VISIBLE);
                        } else {                //防止复用
                            bound.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        bound.setVisibility(View.INVISIBLE);
                    }
                }

                ImageRequest2.Builder requestBuilder = new HeadImageRequests.HeadImageRequest(context, url)
                        .setHeight(R.drawable.comment_default_photo).setWidth(R.drawable.comment_default_photo).setImageView(avatarImage);
                ImageLoader2.load(requestBuilder.build());

                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        // Tapping the avatar that is already selected clears the key and reports
                        // an empty URL; only this bound needs hiding, because no other bound is
                        // visible.
                        if (TextUtils.equals(selectedPosition, position + "_" + itemIndex)) {
                            bound.setVisibility(View.INVISIBLE);
                            selectedPosition = "_";
                            if (listener != null) {
                                listener.onAvatarSelected("");
                            }
                        } else {
                            bound.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onAvatarSelected(url);
                            }
                            // The key is updated before notifyDataSetChanged so that the rebind
                            // hides the previously selected bound in whatever row it was and shows
                            // only this one.
                            selectedPosition = position + "_" + itemIndex;
                            RecommendAvatarAdapter.this.notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.avatarGrid.addView(avatarView);
            }
        }
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_avatar_layout, parent, false);
        return new AvatarViewHolder(view);
    }

    public void setListener(OnAvatarSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        NBSActionInstrumentation.setRowTagForList(viewHolder, position);
        // The cast holds because onCreateViewHolder only creates AvatarViewHolder instances.
        bindItem((AvatarViewHolder) viewHolder, position);
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public GridLayout avatarGrid;

        public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            avatarGrid = itemView.findViewById(R.id.avatar_gridlayout);
        }
    }


    public interface OnAvatarSelectListener {
        void onAvatarSelected(String imgUrl);
    }

    public void setBeans(List<RecommendAvatarBean> beans) {
        // Any selectedPosition set before this call takes effect in the rebind it triggers.
        this.beans = beans;
        notifyDataSetChanged();
    }
}
