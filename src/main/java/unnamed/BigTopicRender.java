/*
 * Renders one feed entry that groups several child articles into a single card, choosing among
 * three layouts: a card list built from the news list or related items, a plain list of docs, or
 * the entry itself when it has no children. Each child is bound by a presenter from
 * AdItemUtil.create into a holder from ViewHolderUtil.obtainHolder, then added to the topicItem
 * container. Card lists show only the first getShowNewNum children until the group is unfolded.
 * Unfolding adds the entry id to the shared ChannelUtil.unfoldedIdSet, which later binds read to
 * lift the limit, and saves that set to the app cache. Click positions go through an
 * AdClickPositionRecorder that bindTopic recreates on every bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TopicChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class BigTopicRender extends BaseChannelPresenter<TopicChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Replaced on every bindTopic call; while it is still null, recordLink does nothing.
     */
    public AdClickPositionRecorder adClickRecorder;

    /**
     * Fills the subscription header used for zmtlist entries. The avatar and title open the entry,
     * and the follow button toggles follow state through FollowUtil. When the item has no
     * subscribe data it returns at once, so the header keeps whatever text and listeners a
     * previous bind left in it.
     */
    public final void bindSubscribe(final Context context, TopicChannelViewHolder holder, final Channel channel, final ChannelItemBean item, final String pos) {
        final SubscribeBean subscribe = item.getSubscribe();
        if (subscribe == null) return;

        String logo = subscribe.getLogo();
        recordLink(item);
        final String followId = subscribe.getFollowId();
        final String type = subscribe.getType();
        View.OnClickListener title = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                ChannelItemRenderUtil.openItem(v.getContext(), item, null, channel, v, pos);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // The avatar and the name get the click handler only when they have content; an empty logo
        // or title leaves the earlier image, text and listener in place.
        if (!TextUtils.isEmpty(logo)) {
            holder.userHead.loadAvatar(logo, "", "");
            holder.userHead.setOnClickListener(title);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.zmtName.setText(Html.fromHtml(item.getTitle()));
            holder.zmtName.setOnClickListener(title);
        }
        // The icon shows follow state as of this bind; the tap handler passes the holder to
        // SubscribeCallback along with the state it read.
        if (FollowUtil.isFollowed(followId)) {
            holder.channelCheckBox.setImageResource(R.drawable.iv_followed_top);
        } else {
            holder.channelCheckBox.setImageResource(R.drawable.iv_follow_top);
        }

        holder.checkBoxContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Follow state is read again on each tap rather than captured at bind, so the
                // handler subscribes or unsubscribes based on the state at that moment.
                boolean isFollowed = FollowUtil.isFollowed(followId);
                SubscribeCallback subscribeCallback = new SubscribeCallback(BigTopicRender.this, item, isFollowed, holder, context);
                if (!isFollowed) {
                    SubParamsBean subParamsBean = new SubParamsBean();
                    subParamsBean.setContext(v.getContext());
                    subParamsBean.setFollowId(followId);
                    subParamsBean.setType(type);
                    subParamsBean.setStatisticId(item.getStaticId());
                    subParamsBean.setCallback(subscribeCallback);
                    FollowUtil.subscribe(subParamsBean);
                } else {
                    FollowUtil.unsubscribe(followId, subscribeCallback, true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * True only for a non-null item whose style view is exactly "zmtlist"; a missing style or view
     * gives false.
     */
    public final boolean isZmtList(ChannelItemBean item) {
        return item != null && item.getStyle() != null && item.getStyle().getView() != null
                && TextUtils.equals("zmtlist", item.getStyle().getView());
    }

    /**
     * Opens the entry with moreLayout as the source view and the presenter's statPosition,
     * whichever view was actually clicked.
     */
    public void onTopicItemClick(Context context, ChannelItemBean item, Channel channel, TopicChannelViewHolder holder, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        ChannelItemRenderUtil.openItem(context, item, null, channel, holder.moreLayout, statPosition);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Registers the item's link with the current recorder; calls made before the first bindTopic
     * are skipped.
     */
    public final void recordLink(ChannelItemBean data) {
        if (adClickRecorder == null) {
            return;
        }

        adClickRecorder.parseLinkForChannelItemBean(data);
    }

    @Override
    public TopicChannelViewHolder createHolder(View view) {
        return new TopicChannelViewHolder(view);
    }

    @Override
    public void bindData() {
        // A detached presenter or an entry with no data leaves the views untouched.
        if (isDetached()) {
            return;
        }
        final ChannelItemBean data = dataHolder.getData();
        if (data == null) {
            return;
        }

        final Context context = this.context;
        TopicChannelViewHolder holder = this.holder;
        final Channel parent = this.channel;
        bindTopic(context, holder, data, parent, getFeedbackParams(parent), this.position);
        // Feedback controls are bound only when the news list or relation list is non-empty, which
        // are the cases where bindTopic takes the card path; docs and single-item entries get
        // none.
        if (!data.getNewsList().isEmpty() || !data.getRelation().isEmpty()) {
            ChannelItemRenderUtil.bindFeedback(getFeedbackParams(this.channel), this.itemView, dataHolder, this.context, this.position, this.channel);
        }
    }

    public final void bindTopic(final Context context, final TopicChannelViewHolder holder, final ChannelItemBean item, Channel channel, final FeedbackParams feedbackParams, int pos) {
        ChannelItemRenderUtil.setupTopAdImage(context, holder.topAdImg);
        holder.moreText.setPadding(0, -3, 0, 0);
        // A fresh recorder on each bind, hooked to the item view's touch coordinates, so later
        // recordLink calls use this bind's recorder and not one from an earlier item.
        adClickRecorder = new AdClickPositionRecorder();
        adClickRecorder.recordTouchXY(holder.itemView);

        // News list and related articles render as cards, docs as a plain list, anything else as one item
        if (!item.getNewsList().isEmpty()) {
            bindTopicCards(context, holder, item, toItemList(item.getNewsList()), channel, feedbackParams, pos);
        } else if (!item.getRelation().isEmpty()) {
            bindTopicCards(context, holder, item, item.getRelation(), channel, feedbackParams, pos);
        } else if (!item.getDocs().isEmpty()) {
            bindDocs(context, holder, item, channel, feedbackParams, pos);
        } else {
            bindEmpty(context, holder, item, channel, feedbackParams, pos);
        }
    }

    /**
     * Docs layout: the frame's side lines, title and ad image are hidden, while the top line and
     * the more row are shown. The more text is built by inserting the entry title into a format
     * string. Children are rebuilt from scratch on each bind.
     */
    public final void bindDocs(final Context context, TopicChannelViewHolder holder, final ChannelItemBean item, Channel channel, FeedbackParams feedbackParams, int pos) {
        holder.topMsgLayout.setVisibility(View.VISIBLE);
        holder.topDriveLine.setVisibility(View.VISIBLE);
        holder.bottomDriveLine.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.leftLine.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.rightLine.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.bottomLine.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        final List<ChannelItemBean> docs = item.getDocs();
        holder.topicTitle.setVisibility(View.GONE);
        holder.topAdImg.setVisibility(View.GONE);
        holder.leftLine.setVisibility(View.GONE);
        holder.rightLine.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.VISIBLE);
        holder.moreText.setText(String.format(context.getString(R.string.big_topic_recommend_more), item.getTitle()));
        holder.topDriveLine.setVisibility(View.GONE);

        holder.topicItem.removeAllViews();
        // idx counts every doc, including skipped ones, so statistic positions can have gaps: with
        // statPosition "4" and only docs 0 and 2 kept, the positions are "4_0" and "4_2".
        int showNewLimit = docs.size();
        for (int idx = 0; idx < showNewLimit; idx++) {
            ChannelItemBean itemBean = docs.get(idx);
            // Only docs with adapter type 0 are rendered; null entries and every other type are
            // skipped.
            if (itemBean == null || itemBean.getAdapterType() != 0) {
                continue;
            }
            // Build the link from the item's own type and url
            Extension link = new Extension();
            // Each doc's link is built from its own type and url before binding, so the click
            // handlers below can open it.
            link.setType(itemBean.getType());
            link.setUrl(itemBean.getUrl());
            itemBean.setLink(link);
            BaseChannelPresenter holderBinder = AdItemUtil.create(itemBean.getAdapterType());
            if (holderBinder != null) {
                BaseChannelViewHolder viewHolder = ViewHolderUtil.obtainHolder(holder.topicItem, holderBinder);
                if (viewHolder != null) {
                    // The last doc by index has a bold bottom line changed to none, and this
                    // change is written into the bean itself. If that last doc was skipped, no doc
                    // is changed.
                    if (idx == showNewLimit - 1 && TextUtils.equals(itemBean.getBottomLineTheme().getBottomLineStyle(), "bold")) {
                        itemBean.getBottomLineTheme().setBottomLineStyle("none");
                    }
                    if (!TextUtils.isEmpty(statPosition)) {
                        itemBean.setStatisticPosition(statPosition + "_" + idx);
                    }
                    // The binder is attached to the channel and the feedback params before
                    // bindItem, the same order used in every bind path here.
                    holderBinder.attach(channel, feedbackParams);

                    holderBinder.bindItem(new ChannelItemContext<>(context, viewHolder.itemView, pos, viewHolder, itemBean, channel), null);
                    recordLink(itemBean);
                    // A row click opens the doc and passes the row's channel_left_text view as the
                    // title view.
                    viewHolder.itemView.setOnClickListener(
                            new BigTopicClickListener(context, itemBean, viewHolder.itemView.findViewById(R.id.channel_left_text), channel, "doc", this.statPosition));
                    holder.topicItem.addView(viewHolder.itemView);
                }
            }
        }
        // The top and bottom lines get no click handler in docs mode.
        holder.topLine.setOnClickListener(null);
        holder.bottomLine.setOnClickListener(null);
        recordLink(item);
        // The type is "doc", so a click on the big_topic_more view opens a page by title and
        // channel id instead of the entry.
        holder.moreLayout.setOnClickListener(new BigTopicClickListener(context, item, null, channel, "doc", this.statPosition));
    }

    /**
     * Card layout for news list or relation children, with two header styles. With no ad picture,
     * the header is either the zmtlist subscription header or a single title line that unfolds the
     * group. With an ad picture, it is a bordered banner that opens the entry. The more row is
     * shown only when the style's showMore is "1".
     */
    public final void bindTopicCards(final Context context, final TopicChannelViewHolder holder, final ChannelItemBean item,
                               List<ChannelItemBean> data, Channel channel, FeedbackParams feedbackParams, int pos) {
        holder.topMsgLayout.setVisibility(View.VISIBLE);
        holder.topDriveLine.setVisibility(View.GONE);
        holder.bottomDriveLine.setVisibility(View.GONE);
        boolean isZmt = isZmtList(item);
        if (item.getStyle() != null && TextUtils.equals(item.getStyle().getShowMore(), "1")) {
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        // Sets the default bottom line color first; the ad-picture branch overrides it when the
        // border color parses.
        holder.bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.day_F7F7F7_night_17171A));
        holder.moreText.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));
        if (TextUtils.isEmpty(item.getBigTopicAdPic())) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.topAdImg.setVisibility(View.GONE);
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.GONE);

            // The cast assumes topMsgLayout sits in a LinearLayout; the margin set in either
            // branch is written back after the branch.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.topMsgLayout.getLayoutParams();
            if (isZmt) {
                layoutParams.bottomMargin = 0;
                holder.spaceLine.setVisibility(View.GONE);
                holder.spaceItem.setVisibility(View.GONE);
                holder.zmtListRoot.setVisibility(View.VISIBLE);
                holder.singleLineContainer.setVisibility(View.GONE);

                bindSubscribe(context, holder, channel, item, statPosition);
            } else {
                // A -3dp bottom margin pulls the title line closer to the list below it.
                layoutParams.bottomMargin = DensityUtil.dp2px(-3.0F);
                holder.spaceLine.setVisibility(View.VISIBLE);
                holder.spaceItem.setVisibility(View.GONE);
                holder.zmtListRoot.setVisibility(View.GONE);
                holder.singleLineContainer.setVisibility(View.VISIBLE);

                holder.topicTitle.setText(Html.fromHtml(item.getTitle()));
                holder.topicTitle.setVisibility(View.VISIBLE);
                ViewExposureUtil.styleTitle(holder.topicTitle);
                // The delete controls are shown only for channels that allow negative feedback;
                // nothing in this branch hides them otherwise.
                if (channel != null && channel.isShowNegativeFeedback()) {
                    holder.deleteWrap.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }
                recordLink(item);
                // Tapping the single title line unfolds the group through UnfoldClickListener.
                holder.singleLineContainer.setOnClickListener(new UnfoldClickListener(this, context, item, channel, holder));
                ChannelItemRenderUtil.bindStyleTag(context, item.getStyle(), holder.singleLineTag, holder.singleLinePic, holder.singleLineTagText);
            }
            holder.topMsgLayout.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.topMsgLayout.getLayoutParams();
            LinearLayout.LayoutParams adImgLp = (LinearLayout.LayoutParams) holder.topAdImg.getLayoutParams();
            // The uploader style takes its banner height in dp from bigTopicPicHeight: "80" gives
            // 80dp, while an empty, zero, negative or unparsable value falls back to 51dp.
            if (item.getStyle() != null && TextUtils.equals(item.getStyle().getViewType(), "uploader")) {
                String height = item.getBigTopicPicHeight();
                if (!TextUtils.isEmpty(height)) {
                    int heightNum = 51;
                    try {
                        int val = Integer.parseInt(height);
                        if (val > 0) {
                            heightNum = val;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adImgLp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightNum, context.getResources().getDisplayMetrics());
                } else {
                    adImgLp.height = DensityUtil.dp2px(51.0F);
                }
                holder.spaceItem.setVisibility(View.GONE);
                layoutParams.bottomMargin = 0;
            } else {
                // Other ad styles use a fixed 51dp banner and a -11dp bottom margin, and set
                // spaceItem to INVISIBLE so it still takes up space.
                layoutParams.bottomMargin = DensityUtil.dp2px(-11.0F);
                adImgLp.height = DensityUtil.dp2px(51.0F);
                holder.spaceItem.setVisibility(View.INVISIBLE);
            }
            holder.topAdImg.setLayoutParams(adImgLp);
            holder.topMsgLayout.setLayoutParams(layoutParams);

            holder.topicTitle.setVisibility(View.GONE);
            holder.singleLineContainer.setVisibility(View.GONE);
            holder.deleteWrap.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.topAdImg.setVisibility(View.VISIBLE);

            holder.spaceLine.setVisibility(View.GONE);

            try {
                // An unparsable border color is ignored, which leaves the side lines with their
                // previous color and the bottom line with the default set above.
                int borderColor = Color.parseColor(item.getBigTopicBorderColor());
                holder.leftLine.setBackgroundColor(borderColor);
                holder.rightLine.setBackgroundColor(borderColor);
                holder.bottomLine.setBackgroundColor(borderColor);
            } catch (Exception ignored) {
            }
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.VISIBLE);

            holder.topAdImg.setImageUrl(item.getBigTopicAdPic());
            holder.topAdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // The banner passes the adapter position as the statistic position, unlike the
                    // other clicks here, which use statPosition.
                    ChannelItemRenderUtil.openItem(context, item, null, channel, v, String.valueOf(pos));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Falls back to the default more label when there is no style or its showMoreText is
        // empty.
        if (item.getStyle() == null || TextUtils.isEmpty(item.getStyle().getShowMoreText())) {
            holder.moreText.setText(R.string.big_topic_more);
        } else {
            holder.moreText.setText(item.getStyle().getShowMoreText());
        }
        holder.moreText.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));
        ViewExposureUtil.styleMoreText(holder.moreText);
        holder.moreArrow.setImageResource(R.drawable.big_topic_more_small_new);

        holder.topicItem.removeAllViews();

        // Number of children visible before unfolding; zero or less shows all of them.
        int visiNewLimit = item.getShowNewNum();

        if (!TextUtils.isEmpty(item.getId()) && ChannelUtil.unfoldedIdSet.contains(item.getId())) {
            visiNewLimit = 0; // 已展开，不设置限制
        }

        // Children are sorted in place before binding, with a flag that says whether the more row
        // is hidden, so this must run after moreLayout's visibility has been set above.
        BottomLineUtil.sortItems(data, new SortOrder(0, holder.moreLayout.getVisibility() == View.GONE));

        int showNewLimit = data.size();
        for (int idx = 0; idx < showNewLimit; idx++) {
            ChannelItemBean itemBean = data.get(idx);
            // The presenter is chosen for each child from its item type in the channel adapter,
            // unlike the docs path, which accepts only type 0.
            BaseChannelPresenter holderBinder = AdItemUtil.create(ChannelRecyclerAdapter.getItemType(itemBean));
            if (holderBinder != null) {
                BaseChannelViewHolder viewHolder = ViewHolderUtil.obtainHolder(holder.topicItem, holderBinder);
                if (viewHolder != null) {
                    if (!TextUtils.isEmpty(statPosition)) {
                        itemBean.setStatisticPosition(statPosition + "_" + idx);
                    }
                    holderBinder.attach(channel, feedbackParams);
                    holderBinder.bindItem(new ChannelItemContext<>(context, viewHolder.itemView, pos, viewHolder, itemBean, channel), null);
                    // An exposure record is started for every bound child, including the ones the
                    // limit hides next.
                    NormalExposure.newNormalExposure().addDocID(itemBean.getStaticId()).addPosition(statPosition + "_" + idx).
                            addChannelStatistic(channel == null ? "" : channel.getId()).addEditorType(itemBean.getReftype()).
                            addRecomToken(itemBean.getRecomToken()).addSimid(itemBean.getSimId()).
                            addSrc(ItemShowTypeHelper.getSrc(itemBean)).addShowtype(ItemShowTypeHelper.getShowType(itemBean)).addPayload(itemBean.getPayload()).
                            addPagetype(ItemShowTypeHelper.getPageType(itemBean.getLink().getType())).start();
                    // Items past the limit stay hidden until the group is unfolded
                    if (visiNewLimit > 0 && idx >= visiNewLimit) {
                        // With a limit of 3 and five children, indexes 3 and 4 are added but
                        // hidden; showUnfoldedGroup later makes every child visible.
                        viewHolder.itemView.setVisibility(View.GONE);
                    }
                    holder.topicItem.addView(viewHolder.itemView);
                }
            }
        }
        recordLink(item);
        // The more row opens the entry first and then reveals the hidden children. Its type is
        // "zmtlist" or "list", so BigTopicClickListener opens the item rather than a page.
        BigTopicClickListener clickListener = new BigTopicClickListener(context, item, null, channel, isZmt ? "zmtlist" : "list", statPosition) {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                super.onClick(v);
                unfoldGroup(BigTopicRender.this, item, holder.topicItem);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        holder.moreLayout.setOnClickListener(clickListener);
    }

    /**
     * Used when the entry has no children. It hides the whole frame and renders the entry itself
     * with the type-0 presenter, setting statPosition as the statistic position with no child
     * suffix.
     */
    public final void bindEmpty(Context context, TopicChannelViewHolder holder, ChannelItemBean item, Channel channel, FeedbackParams feedbackParams, int pos) {
        holder.zmtListRoot.setVisibility(View.GONE);
        holder.topMsgLayout.setVisibility(View.GONE);
        holder.spaceItem.setVisibility(View.GONE);
        holder.leftLine.setVisibility(View.GONE);
        holder.rightLine.setVisibility(View.GONE);
        holder.bottomLine.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.topDriveLine.setVisibility(View.GONE);
        holder.bottomDriveLine.setVisibility(View.GONE);
        ViewUtils.removeAllChildViews(holder.topicItem);

        int adapterType = 0;
        BaseChannelPresenter holderBinder = AdItemUtil.create(adapterType);
        if (holderBinder != null && item != null) {
            BaseChannelViewHolder viewHolder = ViewHolderUtil.obtainHolder(holder.topicItem, holderBinder);
            if (viewHolder != null) {
                if (!TextUtils.isEmpty(statPosition)) {
                    item.setStatisticPosition(statPosition);
                }
                holderBinder.attach(channel, feedbackParams);
                holderBinder.bindItem(new ChannelItemContext<>(context, viewHolder.itemView, pos, viewHolder, item, channel), null);
                holder.topicItem.addView(viewHolder.itemView);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.big_topic_wrap;
    }

    /**
     * Static bridge that lets listeners reach the presenter's showUnfoldedGroup.
     */
    public static void unfoldGroup(BigTopicRender obj, ChannelItemBean item, ViewGroup topicItem) {
        obj.showUnfoldedGroup(item, topicItem);
    }

    /**
     * The id goes into the shared set at once, so a rebind before the delayed reveal already binds
     * with no limit. An entry with an empty id is never recorded, so that group folds again on
     * rebind.
     */
    public final void showUnfoldedGroup(@NonNull final ChannelItemBean item, @NonNull final ViewGroup topicItem) {
        if (!TextUtils.isEmpty(item.getId())) {
            ChannelUtil.unfoldedIdSet.add(item.getId());
        }
        // After 350 ms every child in the container is made visible, and the whole unfolded set is
        // stored in the data store cache under a fixed key.
        topicItem.postDelayed(() -> {
            int i = 0;
            for (int count = topicItem.getChildCount(); i < count; i++) {
                View childAt = topicItem.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(View.VISIBLE);
                }
            }
            IfengNewsApp.requireInstance().getDataStore().getCache().put(
                    "https://api.iclient.tortemex.com/ClientNews?id=unfolded_id_file", ChannelUtil.unfoldedIdSet);
        }, 350L);
    }

    @NBSInstrumented
    public static class BigTopicClickListener implements View.OnClickListener {
        public ChannelItemBean item;
        public Channel channel;
        public Context context;
        public TextView titleView;
        public String type;
        public String position;

        public BigTopicClickListener(Context context, ChannelItemBean item, TextView textView, Channel channel, String type, String statPosition) {
            this.channel = channel;
            this.item = item;
            this.context = context;
            this.titleView = textView;
            this.type = type;
            this.position = statPosition;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            // Only the big_topic_more view branches on type: "list" and "zmtlist" open the entry,
            // and any other type opens a page by title and channel id, tagged t21.
            if (view.getId() == R.id.big_topic_more) {
                if ("list".equals(this.type) || "zmtlist".equals(this.type)) {

                    ChannelItemRenderUtil.openItem(this.context, this.item, this.titleView, this.channel, view, this.position);
                } else {
                    RouteUtil.openPage(this.context, this.item.getTitle(), this.channel.getId(), StatisticUtil.TagId.t21.toString());
                }
            } else {
                TextView tvTitle = view.findViewById(R.id.channel_left_text);
                // For any other view, the link's page statistics are tagged t20 when a link
                // exists, and the entry is then opened with the clicked view's channel_left_text
                // as the title view.
                if (this.item != null && this.item.getLink() != null) {
                    this.item.getLink().getPageStatisticBean().setTag(StatisticUtil.TagId.t20.toString());
                }
                ChannelItemRenderUtil.openItem(this.context, this.item, view.findViewById(R.id.channel_left_text), this.channel, view, this.position);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
