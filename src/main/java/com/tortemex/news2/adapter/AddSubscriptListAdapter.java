/*
 * Shows a list of items the user can follow, using one of three row layouts: view types 1, 2 and 3
 * map to the wemedia, column and hotspot holders. bindItemView fetches the item for a position,
 * and bindHolder passes it to the bind method that matches the holder's class. Each bind method
 * fills in the text, draws the follow icon from the item's follow_status, and wires the follow
 * button to toggleFollow and the row to openSubscriptDetail. toggleFollow changes follow_status
 * only in the success callback, then rebinds the list, records a statistic and sends a local
 * broadcast. pageRef is shared by both paths: it goes into the detail bean and is the statistic id
 * on follow requests.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.AddSubscriptListBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

import unnamed.DeviceUtil2;
import unnamed.FollowUtil;

@NBSInstrumented
public class AddSubscriptListAdapter extends CommenRecyclerAdapter<AddSubscriptListBean.DataEntity.ListEntity> {

    /**
     * Page reference given at construction. openSubscriptDetail copies it into the SubscriptBean,
     * and toggleFollow sends it as the statistic id when following.
     */
    public String pageRef;

    public AddSubscriptListAdapter(@NonNull Context context, String pageRef) {
        super(context);
        this.pageRef = pageRef;
    }

    /**
     * Column rows show a head image, a name and a description. Holders are recycled, so an empty
     * name or description is written as "" rather than skipped; otherwise a reused row would keep
     * the previous item's text.
     */
    public final void bindColumnHolder(ColumnViewHolder holder, AddSubscriptListBean.DataEntity.ListEntity entity, int index) {
        String logo = entity.getLogo();
        holder.headView.setHeadUrls(logo);
        String name = entity.getName();
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        String desc = entity.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
            // The description view is shown only when there is text and hidden with GONE
            // otherwise, so an empty description takes up no space in the row.
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setText("");
            holder.descView.setVisibility(View.GONE);
        }
        // The icon is drawn from the item's current follow_status before the listener is attached,
        // so a recycled row never shows the previous item's state.
        updateFollowIcon(entity, holder.followButton);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (entity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                toggleFollow(entity, holder.followButton);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A tap anywhere on the row opens the detail page, passing the adapter position as the
        // index.
        holder.rootView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openSubscriptDetail(entity, index);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Hotspot rows show the name wrapped in hash marks, so a name "Rain" becomes "#Rain#". An
     * empty name gives empty text with no marks.
     */
    public final void bindHotspotHolder(HotspotViewHolder holder, AddSubscriptListBean.DataEntity.ListEntity entity, int index) {
        String name = entity.getName();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            holder.titleView.setText(builder.append("#").append(name).append("#").toString());
        } else {
            holder.titleView.setText("");
        }
        ChannelItemRenderUtil.prepareImageView(holder.imageView);
        String logo = entity.getLogo();
        // With no logo, a fixed placeholder drawable is used instead of loading a URL.
        if (TextUtils.isEmpty(logo)) {
            holder.imageView.setImageResource(R.drawable.icon_follow_empty);
        } else {
            holder.imageView.setImageUrl(logo);
        }
        // The description is set as it is, with no empty check and no visibility change, unlike
        // the column and wemedia rows.
        holder.descView.setText(entity.getDesc());
        updateFollowIcon(entity, holder.followButton);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (entity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                toggleFollow(entity, holder.followButton);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.rootView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openSubscriptDetail(entity, index);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Chooses the bind method by the holder's runtime class, not by view type. A holder of any
     * other class is left unbound.
     */
    public final void bindHolder(BaseChannelViewHolder holder, AddSubscriptListBean.DataEntity.ListEntity entity, int index) {
        if (holder instanceof WemediaViewHolder) {
            bindWemediaHolder((WemediaViewHolder) holder, entity, index);
        } else if (holder instanceof ColumnViewHolder) {
            bindColumnHolder((ColumnViewHolder) holder, entity, index);
        } else if (holder instanceof HotspotViewHolder) {
            bindHotspotHolder((HotspotViewHolder) holder, entity, index);
        }
    }

    /**
     * Wemedia rows bind the same fields as column rows, plus a fan-count line. The raw fans_num
     * string is formatted by DeviceUtil2.formatCount and prefixed with a fixed label.
     */
    public final void bindWemediaHolder(WemediaViewHolder holder, AddSubscriptListBean.DataEntity.ListEntity entity, int index) {
        String logo = entity.getLogo();
        holder.headView.setHeadUrls(logo);
        String name = entity.getName();
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        String desc = entity.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setText("");
            holder.descView.setVisibility(View.GONE);
        }
        String fans_num = entity.getFans_num();
        holder.fansView.setText("粉丝数：" + DeviceUtil2.formatCount(fans_num));
        updateFollowIcon(entity, holder.followButton);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (entity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                toggleFollow(entity, holder.followButton);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.rootView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openSubscriptDetail(entity, index);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Copies the item's id, description, follow id, name and type into a new SubscriptBean, adds
     * pageRef, and hands the bean to FollowUtil.openSubscription. A null item opens nothing.
     */
    public final void openSubscriptDetail(AddSubscriptListBean.DataEntity.ListEntity entity, int index) {
        if (entity == null) {
            return;
        }
        SubscriptBean bean = new SubscriptBean();
        bean.setId(entity.getId());
        bean.setDesc(entity.getDesc());
        bean.setFollowid(entity.getFollowid());
        bean.setName(entity.getName());
        bean.setPageRef(pageRef);
        bean.setType(entity.getType());
        Extension link = entity.getLink();
        // The follow URL and link are set only when the item has a link; otherwise both stay unset
        // on the bean.
        if (link != null) {
            bean.setFollow_url(link.getUrl());
            bean.setLink(link);
        }
        FollowUtil.openSubscription(getContext(), bean, index, null);
    }

    /**
     * The direction is decided from follow_status at tap time. "1" sends an unfollow and any other
     * value sends a follow. The item's status changes only inside onSuccess, so a failed request
     * leaves the status and the icon as they were.
     */
    public final void toggleFollow(AddSubscriptListBean.DataEntity.ListEntity entity, ImageView view) {
        // Status "1" means the item is already followed, so the click unfollows it.
        boolean isCancel = TextUtils.equals(entity.getFollow_status(), "1");
        FollowUtil.FollowCallback callback = new FollowUtil.FollowCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {
                updateFollowIcon(entity, view);
                ActionStatistic.Builder builder = new ActionStatistic.Builder();
                builder.addId(entity.getId());
                builder.addSrc(StringUtil.encodeGetParamsByUTF_8(entity.getName()));
                // Flips the stored status and picks the matching statistic. For example, "1"
                // becomes "0" and is logged as btnunsub; "0", null or any other value becomes "1"
                // and is logged as btnsub.
                if (TextUtils.equals(entity.getFollow_status(), "1")) {
                    entity.setFollow_status("0");
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    entity.setFollow_status("1");
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }
                // Rebinds every row after the status change, so each follow icon is redrawn from
                // the updated follow_status.
                notifyDataSetChanged();
                builder.addPty(StatisticUtil.StatisticPageType.other.toString());
                builder.builder().runStatistics();
                // Sends an in-process broadcast with this action string after each successful
                // follow or unfollow, so any receiver registered for it can react.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        };
        // Unfollowing needs only the follow id. Following builds a SubParamsBean carrying the
        // context, follow id, type, pageRef and the shared callback.
        if (isCancel) {
            FollowUtil.unfollow(entity.getFollowid(), callback);
        } else {
            SubParamsBean bean = new SubParamsBean();
            bean.setContext(getContext());
            bean.setFollowId(entity.getFollowid());
            bean.setType(entity.getType());
            bean.setStatisticId(pageRef);
            bean.setCallback(callback);
            FollowUtil.follow(bean);
        }
    }

    /**
     * Only the exact string "1" shows the followed icon. Null, empty or any other status shows the
     * follow icon.
     */
    public final void updateFollowIcon(AddSubscriptListBean.DataEntity.ListEntity entity, ImageView view) {
        if (TextUtils.equals(entity.getFollow_status(), "1")) {
            view.setImageResource(R.drawable.iv_followed_top);
        } else {
            view.setImageResource(R.drawable.iv_follow_top);
        }
    }

    /**
     * View types outside 1 to 3 return null instead of a holder.
     */
    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new WemediaViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_subscript_wemedia_layout, parent, false));
            case 2:
                return new ColumnViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_subscript_column_layout, parent, false));
            case 3:
                return new HotspotViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_subscript_hotspot_layout, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int index, List<Object> payloads) {
        // A null item hides the row's view instead of binding it.
        AddSubscriptListBean.DataEntity.ListEntity entity = (AddSubscriptListBean.DataEntity.ListEntity) getItem(index);
        if (entity == null) {
            itemView.setVisibility(View.GONE);
        } else {
            bindHolder(holder, entity, index);
        }
    }

    /**
     * Finds the wemedia row's views once at creation and tags the item view with this holder. The
     * column and hotspot holders do not set a tag.
     */
    public static class WemediaViewHolder extends BaseChannelViewHolder {

        public View rootView;
        public UserHeadLayout headView;
        public TextView nameView;
        public TextView descView;
        public TextView fansView;
        public ImageView followButton;

        public WemediaViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.add_subscript_wemedia_root);
            headView = (UserHeadLayout) itemView.findViewById(R.id.add_subscript_wemedia_head);
            nameView = (TextView) itemView.findViewById(R.id.add_subscript_wemedia_name);
            descView = (TextView) itemView.findViewById(R.id.add_subscript_wemedia_desc);
            fansView = (TextView) itemView.findViewById(R.id.add_subscript_wemedia_fans);
            followButton = (ImageView) itemView.findViewById(R.id.add_subscript_wemedia_follow);
            itemView.setTag(this);
        }
    }

    /**
     * Keeps references to the column row's views. It is an inner class, so each instance holds a
     * reference to its adapter.
     */
    public class ColumnViewHolder extends BaseChannelViewHolder {

        public View rootView;
        public UserHeadLayout headView;
        public TextView nameView;
        public TextView descView;
        public ImageView followButton;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.add_subscript_column_root);
            headView = (UserHeadLayout) itemView.findViewById(R.id.add_subscript_column_head);
            nameView = (TextView) itemView.findViewById(R.id.add_subscript_column_name);
            descView = (TextView) itemView.findViewById(R.id.add_subscript_column_desc);
            followButton = (ImageView) itemView.findViewById(R.id.add_subscript_column_follow);
        }
    }

    /**
     * Keeps references to the hotspot row's views. It uses a recycling image view in place of the
     * head layout used by the other two row types.
     */
    public class HotspotViewHolder extends BaseChannelViewHolder {

        public View rootView;
        public GalleryListRecyclingImageView imageView;
        public TextView titleView;
        public TextView descView;
        public ImageView followButton;

        public HotspotViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.add_subscript_hotspot_root);
            imageView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.add_subscript_hotspot_img);
            titleView = (TextView) itemView.findViewById(R.id.add_subscript_hotspot_title);
            descView = (TextView) itemView.findViewById(R.id.add_subscript_hotspot_desc);
            followButton = (ImageView) itemView.findViewById(R.id.add_subscript_hotspot_follow);
        }
    }

}
