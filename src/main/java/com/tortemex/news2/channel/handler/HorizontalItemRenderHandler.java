/*
 * Renders a feed module whose body is a horizontally scrolling list of cards. bindView fills the
 * module title and its optional day or night icon. On a holder's first bind it sets up the inner
 * RecyclerView with spacers, a horizontal layout manager, a spacing decoration and an adapter;
 * later binds only hand new data to that adapter. The inner adapter picks a card layout from each
 * item's view style and records an exposure statistic for each content card it binds. Clicks go
 * through ChannelItemRenderUtil or IntentRouter with the module's own channel, and a trailing
 * "more" card and the header's right-hand text both open the module link.
 */
package com.tortemex.news2.channel.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.HorizontalRecomListViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration;
import com.ifext.newvideo.R;

import java.util.ArrayList;

import unnamed.AdItemUtil;
import unnamed.BaseChannelPresenter;
import unnamed.FollowUtil;
import unnamed.IntentRouter;
import unnamed.ScreenUtil;

/**
 * 横向滑动模块item
 */

public class HorizontalItemRenderHandler extends BaseChannelPresenter<HorizontalRecomListViewHolder, ItemData<ChannelItemBean>> {

   /**
    * Shared by every instance. Each bindView overwrites it; clicks and exposures inside a module
    * use that module's own channel instead.
    */
   public static     Channel currentChannel;

    @Override
    public HorizontalRecomListViewHolder createViewHolder(View view) {
        return new HorizontalRecomListViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.horizontal_item_list_layout;
    }

    @Override
    public void bindView() {
        if (isInvalid()) return;

        // Assigned before the data null check, so the shared field tracks the latest bound module
        // even when that module has no data.
        currentChannel = channel;
        ChannelItemBean channelItemBean = itemData.getData();
        // Returning here leaves every view as the previous binding set it.
        if (null == channelItemBean) return;

        holder.interestText.setText(channelItemBean.getTitle());

        String titleIcon;
        // Night mode reads the night icon URL; an empty URL for the active mode hides the tag even
        // if the other mode has one.
        if (ChannelItemRenderUtil.isNightMode()){
            titleIcon = channelItemBean.getTitleNightIcon();
        }else {
            titleIcon = channelItemBean.getTitleIcon();
        }
        if (!TextUtils.isEmpty(titleIcon)) {
            ChannelItemRenderUtil.setupTitleIcon(context,holder.interestTag);
            holder.interestTag.setVisibility(View.VISIBLE);
            holder.interestTag.setImageUrl(titleIcon);
        } else {
            holder.interestTag.setVisibility(View.GONE);
        }
        // A null adapter means this holder's RecyclerView has never been set up, so the setup
        // below runs once per holder; repeating it on rebind would add another decoration and more
        // spacers each time.
        if (holder.recyclerView.getAdapter() == null) {
            ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            holder.recyclerView.addHeaderView(createHeaderPlaceholder(context));
            holder.recyclerView.addFooterView(createFooterPlaceholder(context));
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // getDimension returns pixels as a float; the cast drops the fraction before it
            // becomes the gap between cards.
            int dp5 = (int) (context.getResources().getDimension(R.dimen.horizontal_item_decoration));
            holder.recyclerView.addItemDecoration(new HorizontalItemDecoration(dp5));
            HorizontalItemAdapter adapter = new HorizontalItemAdapter(context);
            // The channel and statistic keys are set on every bind, because a recycled holder can
            // be bound to a different module and clicks and exposures read them from the adapter.
            adapter.moduleChannel = channel;
            adapter.setStatisticKeys(positionTag, channelId);
            adapter.setData(channelItemBean);
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setNestedScrollingEnabled(true);

        } else {
            // Rebind path: the adapter already exists, so only its channel, keys and data change.
            HorizontalItemAdapter adapter = (HorizontalItemAdapter) holder.recyclerView.getAdapter();
            adapter.moduleChannel = channel;
            adapter.setStatisticKeys(positionTag, channelId);
            adapter.setData(channelItemBean);
            // setData swaps the whole list reference, so a full refresh is needed rather than
            // item-level notifications.
            adapter.notifyDataSetChanged();
        }

        //右侧更多
        if (isLinkInvalid(channelItemBean)) {
            // With no usable link there is nothing to open, so the right-hand text is hidden.
            holder.rightMoreText.setVisibility(View.GONE);
        } else {
            holder.rightMoreText.setVisibility(View.VISIBLE);
            // The "soleMarqueeList" style gets a different label; every other style shows the
            // default "more" label.
            if ("soleMarqueeList".equals(channelItemBean.getViewFromStyle())){
                holder.rightMoreText.setText("全部");
            }else {
                holder.rightMoreText.setText("更多");
            }
            // The listener is set again on each bind so it captures this bind's bean; the link is
            // opened through openLinkOf.
            holder.rightMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLinkOf(context, channelItemBean);
                }
            });
        }

    }

    /**
     * True when the link is missing or its type or URL is empty; the same test decides the header
     * text and whether the adapter appends a trailing "more" card.
     */
    public final boolean isLinkInvalid(ChannelItemBean channelItemBean) {
        return channelItemBean.getLink() == null || TextUtils.isEmpty(channelItemBean.getLink().getType()) || TextUtils.isEmpty(channelItemBean.getLink().getUrl());
    }

    public final void openLinkOf(Context context, ChannelItemBean channelItemBean) {
        // Opens the item's link with the handler's channel field, which is the module channel
        // current at the last bind.
        IntentRouter.openLink(context, channelItemBean.getLink(), 1, channel, null);
    }

    /**
     * Inner class, so it can call isLinkInvalid and read the handler's positionTag; it keeps its
     * own copy of the keys for exposures.
     */
    public class HorizontalItemAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        /**
         * The list returned by the bean's getMarqueeList; appendEndMoreItem adds the trailing card
         * to this same list.
         */
        public ArrayList<ChannelItemBean> marqueeList;
        public ChannelItemBean selectedItem;
        /**
         * The last trailing card created; appendEndMoreItem checks for it so the same card is not
         * added twice.
         */
        public ChannelItemBean endMoreItem;
        public String positionTag;
        public String channelId;
        public Channel moduleChannel;
        /**
         * recordTouchXY is attached to each bound card and parseLinkForChannelItemBean runs before
         * each content-card click.
         */
        public AdClickPositionRecorder positionRecorder = new AdClickPositionRecorder();

        public HorizontalItemAdapter(Context context) {
            this.context = context;
        }

        public void setData(ChannelItemBean channelItemBean) {
            // A null bean keeps the previous list and selected item.
            if (channelItemBean == null) {
                return;
            }

            // The module bean is kept because the trailing card's click opens this bean's link,
            // not one of its own.
            selectedItem = channelItemBean;
            marqueeList = channelItemBean.getMarqueeList();

            //非soleMarqueeList类型模块添加更多item
            appendEndMoreItem(channelItemBean);
        }

        public void setStatisticKeys(String positionTag, String channelId) {
            this.positionTag = positionTag;
            this.channelId = channelId;
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both give zero cards, so the view-type and bind methods are
            // never called on them.
            if (marqueeList == null || marqueeList.isEmpty()) {
                return 0;
            }
            return marqueeList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the style name to a type code; onCreateViewHolder gives 5, 6 and 7 their own
            // layouts, and 1, 4 and any unknown style (super returns 0) all get the normal card.
            // For example "videoshortlist" gives 4, which falls through to HorizontalNormalHolder.
            String viewFromStyle = marqueeList.get(position).getViewFromStyle();
            if (TextUtils.equals("normal", viewFromStyle)) {
                return 1;
            } else if (TextUtils.equals("videoshortlist", viewFromStyle)) {
                return 4;
            } else if (TextUtils.equals("endmoreitem", viewFromStyle)) {
                return 6;
            } else if (TextUtils.equals("soleMarqueeListColumn", viewFromStyle)) {
                return 5;
            } else if (TextUtils.equals("wemedia", viewFromStyle)){
                return 7;
            } else {
                return super.getItemViewType(position);
            }
        }

        public final void appendEndMoreItem(ChannelItemBean channelItemBean) {
            // Append only for lists of four or more, outside the "soleMarqueeList" style, with a
            // usable link, and only if the last card is not already a trailing card. For example 5
            // normal items with a valid link grow to 6; on a rebind with the same bean the last
            // style is now "endmoreitem", so nothing is added.
            boolean needAppendEndMoreItem = marqueeList != null && marqueeList.size() >= 4
                    && !"soleMarqueeList".equals(channelItemBean.getViewFromStyle())
                    && !isLinkInvalid(channelItemBean)
                    && !marqueeList.get(marqueeList.size() - 1).getViewFromStyle().equals("endmoreitem")
                    && !marqueeList.contains(endMoreItem);
            if (needAppendEndMoreItem) {
                createEndMoreItem();
                marqueeList.add(endMoreItem);
            }
        }

        /**
         * The trailing card carries only a style whose view name is "endmoreitem", the value
         * getItemViewType maps to type 6 and appendEndMoreItem checks for.
         */
        public final void createEndMoreItem() {
            endMoreItem = new ChannelItemBean();
            ChannelStyle style = new ChannelStyle();
            style.setView("endmoreitem");
            endMoreItem.setStyle(style);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChannelItemBean channelItemBean = marqueeList.get(position);
            if (null==channelItemBean) return;
            // Copies the link type into the item's type; bindSubHolder later passes that type to
            // the subscribe call.
            if (channelItemBean.getLink() != null) {
                channelItemBean.setType(channelItemBean.getLink().getType());
            }
            // Every card bound here is flagged as shown inside a horizontal list before any click
            // handler can read it.
            channelItemBean.setMarquee(true);
            positionRecorder.recordTouchXY(holder.itemView);

            // The trailing "more" card records no exposure; each of the other three kinds records
            // one with the adapter's own positionTag, which setStatisticKeys set to the handler's
            // value.
            if (holder instanceof HorizontalNormalHolder) {
                // 作为横滑列表的item
                bindNormalHolder((HorizontalNormalHolder) holder, channelItemBean, String.valueOf(position));
                recordExposure(channelItemBean, positionTag, position, moduleChannel, null);
            } else if (holder instanceof MoreItemHolder) {
                bindMoreHolder((MoreItemHolder) holder);
            } else if (holder instanceof SoloItemHolder) {
                bindSoloHolder((SoloItemHolder) holder, channelItemBean, HorizontalItemRenderHandler.this.positionTag);
                recordExposure(channelItemBean, positionTag, position, moduleChannel, null);
            } else if (holder instanceof HorizontalSubHolder) {
                bindSubHolder((HorizontalSubHolder) holder, channelItemBean, position, HorizontalItemRenderHandler.this.positionTag);
                recordExposure(channelItemBean, positionTag, position, moduleChannel, null);
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 6 is the trailing card, 5 a solo card, 7 a subscribe card; every other code,
            // including 1 and 4, uses the normal card layout.
            if (viewType == 6) {
                // 特定结尾点击Item
                View rightMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_right_more, parent, false);
                return new MoreItemHolder(rightMore);
            } else if (viewType == 5) {
                View soloItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_solo_item_layout, parent, false);
                return new SoloItemHolder(soloItem);
            } else if (viewType == 7){
                View subItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_subscribe_item_layout, parent, false);
                return new HorizontalSubHolder(subItem);
            } else {
                View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_normal_item_layout, parent, false);
                return new HorizontalNormalHolder(normalView);
            }
        }

        /**
         * 记录模块内部Item曝光数据
         */
        public final void recordExposure(ChannelItemBean itemBean, String positionTag, int position, Channel channel, String ml) {
            // Falls back to the channel's id only when no id was set; it writes the adapter field,
            // so later exposures reuse it until setStatisticKeys runs again.
            if (TextUtils.isEmpty(channelId) && channel != null) {
                channelId = channel.getId();
            }
            // Reassigns the parameter only, not the field. With tag "p3" and position 2 this gives
            // "p3_2"; with a prefix "m" it gives "m_p3_2". Every caller here passes a null prefix.
            if (!TextUtils.isEmpty(ml)) {
                positionTag = ml + "_" + positionTag + "_" + position;
            } else {
                positionTag += "_" + position;
            }
            // The page type is read from the item's link; an item without a link reports an empty
            // page type.
            NormalExposure.newNormalExposure()
                    .addDocID(itemBean.getStaticId())
                    .addPosition(positionTag)
                    .addChannelStatistic(channelId)
                    .addEditorType(itemBean.getReftype())
                    .addRecomToken(itemBean.getRecomToken())
                    .addSimid(itemBean.getSimId())
                    .addSrc(AdItemUtil.getSrc(itemBean))
                    .addShowtype(AdItemUtil.getShowType(itemBean))
                    .addPayload(itemBean.getPayload())
                    .needPosition(true)
                    .addPagetype(AdItemUtil.getPageType(itemBean.getLink() != null ? itemBean.getLink().getType() : "")).start();//记录pagetype
        }

        public final void setFollowIcon(@NonNull HorizontalSubHolder holder,
                                   @NonNull ChannelItemBean itemBeanData, String followId) {
            // Three states: a followed id shows the followed icon; otherwise a style view type of
            // "red" picks one follow icon and anything else, including a missing style, picks the
            // other.
            ChannelStyle style = itemBeanData.getStyle();
            boolean isWeMediaHead = style != null && TextUtils.equals("red", style.getViewType());
            if (FollowUtil.isFollowed(followId)) {
                holder.statusView.setImageResource(R.drawable.iv_followed_tv_and_wemedia);
            } else if (isWeMediaHead) {
                holder.statusView.setImageResource(R.drawable.iv_follow_top);
            }else {
                holder.statusView.setImageResource(R.drawable.iv_follow_tv);
            }
        }

        public final void loadThumbnail(GalleryListRecyclingImageView imageView, String thumb) {
            // A null view or empty URL skips loading entirely.
            if (imageView != null && !TextUtils.isEmpty(thumb)) {
                ChannelItemRenderUtil.setupThumbnailView(imageView);
                imageView.setImageUrl(thumb);
            }
        }


        @SuppressLint("DefaultLocale")
        public final void bindNormalHolder(HorizontalNormalHolder holder, final ChannelItemBean itemBeanData, final String position) {
            loadThumbnail(holder.imageView, itemBeanData.getThumbnail());
            // Hidden first, so the time view stays hidden unless bindTimeView changes it.
            holder.timeView.setVisibility(View.GONE);
            ChannelStyle channelStyle = itemBeanData.getStyle();

            ChannelItemRenderUtil.bindTimeView(holder.timeView, itemBeanData);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click writes the position tag into the link's page statistics, e.g.
                    // "p3_2", before the item is opened.
                    itemBeanData.getLink().getPageStatisticBean().setRnum(positionTag + "_" + position);
                    positionRecorder.parseLinkForChannelItemBean(itemBeanData);
                    ChannelItemRenderUtil.handleItemClick(context, itemBeanData, holder.titleView,moduleChannel, holder.itemView, position);
                }
            });

            // With a recommendation reason name the tag shows that name; an empty or missing
            // reason hides it.
            if (channelStyle != null) {
                RecomTag recomReason = channelStyle.getRecomReason();
                if (recomReason != null && !TextUtils.isEmpty(recomReason.getReasonName())) {
                    holder.topicTagView.setText(recomReason.getReasonName());
                    holder.topicTagView.setVisibility(View.VISIBLE);
                } else {
                    holder.topicTagView.setVisibility(View.GONE);
                }
            }
            ChannelItemRenderUtil.bindTitleView(context, itemBeanData, holder.titleView);

        }

        // 点击更多
        public final void bindMoreHolder(MoreItemHolder holder) {
            int height;
            int width;
            // Sizes the trailing card to match the module's content cards, read from the first
            // item: 122x196 dp for "videoshortlist", 146x180 for "wemedia", 146x208 for "normal";
            // any other style keeps the layout's own size.
            switch (marqueeList.get(0).getViewFromStyle()) {
                case "videoshortlist":
                    height = 196;
                    width = 122;
                    holder.layout.getLayoutParams().height = ScreenUtil.dpToPx(context, (float) height);
                    holder.layout.getLayoutParams().width = ScreenUtil.dpToPx(context, (float) width);

                    break;
                case "wemedia":
                    float width1 = 146;
                    float height1 = 180;

                    holder.layout.getLayoutParams().width = ScreenUtil.dpToPx(context,width1);
                    holder.layout.getLayoutParams().height = ScreenUtil.dpToPx(context,height1);
              break;
                case "normal":
                    height = 208;
                    width = 146;
                    holder.layout.getLayoutParams().height = ScreenUtil.dpToPx(context, (float) height);
                    holder.layout.getLayoutParams().width = ScreenUtil.dpToPx(context, (float) width);

            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the module bean's link, the same target as the header's right-hand
                    // text.
                    IntentRouter.openLink(context, selectedItem.getLink(), 1, moduleChannel, null);
                }
            });
        }

        /**
         * Solo clicks pass the module position tag without a position suffix, unlike normal and
         * subscribe cards.
         */
        public final void bindSoloHolder(SoloItemHolder holder, final ChannelItemBean itemBean, final String positionTag) {
            ChannelItemRenderUtil.bindTitleView(context, itemBean,holder.titleView);
            loadThumbnail(holder.imageView, itemBean.getThumbnail());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positionRecorder.parseLinkForChannelItemBean(itemBean);
                    ChannelItemRenderUtil.handleItemClick(context, itemBean, holder.titleView,moduleChannel, holder.itemView, positionTag);
                }
            });
        }

        public final void bindSubHolder(HorizontalSubHolder holder, @NonNull final ChannelItemBean itemBeanData,
                                   final int position, final String positionTag1) {
            // Item clicks pass the tag with the position appended, e.g. "p3_2".
            holder.itemView.setOnClickListener(v -> ChannelItemRenderUtil.handleItemClick(context, itemBeanData, null,moduleChannel, holder.itemView, positionTag1+ "_" + position ));

            holder.headLayout.setHeadImages(itemBeanData.getThumbnail(),
                    itemBeanData.getHonorImg(),
                    itemBeanData.getHonorImg_night());
            holder.titleView.setText(itemBeanData.getTitle());
            holder.introView.setText(itemBeanData.getIntro());
            final String followId = itemBeanData.getFollowid();
            setFollowIcon(holder, itemBeanData, followId);
            // Both outcomes rebind this card so setFollowIcon shows the new state; the position is
            // the one captured at bind time. A successful follow also sends a local follow-count
            // broadcast and reports a subscribe action.
            FollowUtil.SubscribeCallback callback = new FollowUtil.SubscribeCallback() {
                @Override
                public void onFollowSucceeded() {
                    notifyItemChanged(position);
                    Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    reportSubscribeStatistic(itemBeanData);
                }

                @Override
                public void onFollowCancelled() {
                    notifyItemChanged(position);
                }
            };
            // When already followed, tapping the status icon opens the item like a card click;
            // otherwise it starts a subscription with this card's callback.
            holder.statusView.setOnClickListener(v -> {
                if (FollowUtil.isFollowed(followId)) {
                    ChannelItemRenderUtil.handleItemClick(context, itemBeanData, null, moduleChannel,holder.itemView, positionTag1);
                } else {
                    SubParamsBean subParamsBean = new SubParamsBean();
                    subParamsBean.setContext(context);
                    subParamsBean.setFollowId(followId);
                    subParamsBean.setType(itemBeanData.getType());
                    subParamsBean.setStatisticId(itemBeanData.getStaticId());
                    subParamsBean.setCallback(callback);
                    FollowUtil.subscribe(subParamsBean);
                }
            });
        }

        public final void reportSubscribeStatistic(@NonNull ChannelItemBean channelItemBean) {
            // Reports a subscribe button action for the item's statistic id under a fixed page
            // type.
            new ActionStatistic.Builder()
                    .addId(channelItemBean.getStaticId())
                    .addPty(StatisticUtil.StatisticPageType.phtvmedia.toString())
                    .addType(StatisticUtil.StatisticRecordAction.btnsub)
                    .builder()
                    .runStatistics();
        }
    }

    public static class HorizontalNormalHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView imageView;
        public TextView timeView;
        public TextView topicTagView;
        public TextView titleView;

        public HorizontalNormalHolder(View itemView) {
            super(itemView);
            // The views are looked up once here and reused on every rebind of the holder.
            imageView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.item_img);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            topicTagView = (TextView) itemView.findViewById(R.id.item_topic_tag);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    public static class MoreItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;

        public MoreItemHolder(View itemView) {
            super(itemView);
            // bindMoreHolder resizes this layout's params and puts the click handler on it.
            layout = (LinearLayout) itemView.findViewById(R.id.more_item_layout);
        }
    }

    public static class SoloItemHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView imageView;
        public TextView titleView;

        public SoloItemHolder(View itemView) {
            super(itemView);
            imageView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.item_img);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    public static class HorizontalSubHolder extends RecyclerView.ViewHolder {
        public UserHeadLayout headLayout;

        public TextView titleView;

        public TextView introView;

        public ImageView statusView;

        public HorizontalSubHolder(View itemView) {
            super(itemView);
            headLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            introView = (TextView) itemView.findViewById(R.id.item_des);
            statusView = (ImageView) itemView.findViewById(R.id.tv_status_sub);
        }
    }


    /**
     * 获取占位
     *
     * @return View view
     */
    public final View createHeaderPlaceholder(Context context) {
        // An empty full-height view whose width comes from a dimension resource; it is added as
        // the list header so the first card starts after that offset.
        LinearLayout emptyView = new LinearLayout(context);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.horizontal_item_header_part_width), ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    public final View createFooterPlaceholder(Context context) {
        // Same as the header spacer, using the footer width so the last card ends before that
        // offset.
        LinearLayout emptyView = new LinearLayout(context);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.horizontal_item_footer_part_width), ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }
}
