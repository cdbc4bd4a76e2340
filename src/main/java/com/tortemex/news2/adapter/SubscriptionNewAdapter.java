/*
 * Binds each subscribed source's bean to a SourceHolder row and sends the row's two taps to two
 * methods: the follow button to toggleFollow and the row itself to openSource. toggleFollow checks
 * FollowUtil's follow state at tap time rather than a field of the bean. Only a successful
 * unfollow reaches followChangeListener. openSource copies the bean into a SubscriptBean and hands
 * it to FollowUtil. pageType feeds both paths: it is the statistic id of a follow request and the
 * page ref of an opened source.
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

import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.FollowChangeListener;
import unnamed.FollowUtil;

/**
 * The user's subscriptions of one tab: head, name and description of each source, and its follow
 * button. Unfollowing one tells the page (FollowChangeListener, with the row's id), which takes the
 * row out; a tap on a row opens the source.
 */
public class SubscriptionNewAdapter extends CommenRecyclerAdapter<MyHomePageSubscriptionBean.ListBean.DataBean> {

    /**
     * Passed on unchanged. It is set as SubParamsBean's statistic id when following and as
     * SubscriptBean's page ref when opening a source.
     */
    public final String pageType;
    /**
     * May be null. Then a successful unfollow only resets the button icon.
     */
    public final FollowChangeListener followChangeListener;

    public SubscriptionNewAdapter(@NonNull Context context, String pageType, FollowChangeListener followChangeListener) {
        super(context);
        this.pageType = pageType;
        this.followChangeListener = followChangeListener;
        // Starts with an empty list rather than none, so getItems() in bindItemView has a list
        // before any data is set.
        setItems(new ArrayList<>());
    }

    /** All rows are of one kind. */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout. SourceHolder.findViews maps its left_* ids to the
        // holder's fields.
        return new SourceHolder(LayoutInflater.from(getContext()).inflate(R.layout.added_left_user_row, parent, false));
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // The cast matches the adapter's type argument.
        MyHomePageSubscriptionBean.ListBean.DataBean bean = (MyHomePageSubscriptionBean.ListBean.DataBean) getItems().get(position);
        SourceHolder row = (SourceHolder) holder;
        row.headView.setImageUrl(bean.getLogo());
        row.nameView.setText(bean.getName());
        row.descView.setText(bean.getDesc());
        // A null or empty description hides its line instead of showing an empty one.
        row.descView.setVisibility(TextUtils.isEmpty(bean.getDesc()) ? View.GONE : View.VISIBLE);
        // Set on every bind, so the button shows on every row.
        row.followButton.setVisibility(View.VISIBLE);
        // The icon comes from FollowUtil's state for this followid, not from any field of the
        // bean.
        row.followButton.setImageResource(FollowUtil.isFollowed(bean.getFollowid()) ? R.drawable.iv_followed_top : R.drawable.iv_follow_top);
        // Both listeners are set again on each bind, so a reused holder acts on the bean it now
        // shows.
        row.followButton.setOnClickListener(v -> toggleFollow(bean, row.followButton));
        itemView.setOnClickListener(v -> openSource(bean, position));
    }

    /**
     * Picks the branch from FollowUtil's state at tap time. On unfollow success, the icon switches
     * to not-followed and the listener gets the link URL (null when the bean has no link) and the
     * bean id. On follow, a SubParamsBean is built from the bean and pageType. Its success changes
     * only the icon; the listener is not told. Both callbacks override only onSuccess, so the icon
     * changes only on success.
     */
    public final void toggleFollow(MyHomePageSubscriptionBean.ListBean.DataBean bean, ImageView button) {
        if (FollowUtil.isFollowed(bean.getFollowid())) {
            FollowUtil.unfollow(bean.getFollowid(), new FollowUtil.FollowCallback() {
                @Override
                public void onSuccess() {
                    button.setImageResource(R.drawable.iv_follow_top);
                    if (followChangeListener != null) {
                        followChangeListener.onFollowChange(bean.getLink() == null ? null : bean.getLink().getUrl(), bean.getId());
                    }
                }
            }, true);
        } else {
            SubParamsBean params = new SubParamsBean();
            params.setContext(getContext());
            params.setFollowId(bean.getFollowid());
            params.setType(bean.getType());
            params.setStatisticId(pageType);
            params.setCallback(new FollowUtil.FollowCallback() {
                @Override
                public void onSuccess() {
                    button.setImageResource(R.drawable.iv_followed_top);
                }
            });
            FollowUtil.follow(params);
        }
    }

    /**
     * Copies the row's fields into a SubscriptBean. With no link, its link and follow_url stay
     * unset. position is the bound row's index, passed through as is.
     */
    public final void openSource(MyHomePageSubscriptionBean.ListBean.DataBean bean, int position) {
        SubscriptBean source = new SubscriptBean();
        source.setId(bean.getId());
        source.setName(bean.getName());
        source.setDesc(bean.getDesc());
        source.setFollowid(bean.getFollowid());
        source.setType(bean.getType());
        source.setPageRef(pageType);
        Extension link = bean.getLink();
        if (link != null) {
            source.setLink(link);
            source.setFollow_url(link.getUrl());
        }
        FollowUtil.openSubscription(getContext(), source, position, null);
    }

    public static class SourceHolder extends BaseChannelViewHolder {
        public GalleryListRecyclingImageView headView;
        public TextView nameView;
        public TextView descView;
        public ImageView followButton;

        public SourceHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            headView = itemView.findViewById(R.id.left_image);
            nameView = itemView.findViewById(R.id.left_title);
            descView = itemView.findViewById(R.id.left_desc);
            followButton = itemView.findViewById(R.id.left_action);
        }
    }
}
