/*
 * Turns each row into a row type and each type into a presenter. getItemViewType asks getRowType,
 * which unwraps ItemData and either reads a carried type or maps the item's style through the
 * static tables. onCreateViewHolder then builds one presenter per holder and keeps it in the
 * presenters map. bindItemView looks the presenter up, hands it the current listeners, the whole
 * list and the channel, and binds it; binding the last row may ask for more data. Actions given to
 * runWhenIdle wait until a RecyclerView is attached and are then posted to it.
 */
package com.tortemex.news2.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.poolingcontainer.PoolingContainer;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.handler.HorizontalItemRenderHandler;
import com.tortemex.news2.channel.handler.IconTitleHeaderHandler;
import com.tortemex.news2.channel.handler.SwitchLargeAppRenderHandler;
import com.tortemex.news2.channel.handler.TopicLoadMoreRenderHandler;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseChannelPresenter;
import unnamed.BigImgAnimAdvDelegate;
import unnamed.BigImgTvVideoPresenter;
import unnamed.BigTopicRender;
import unnamed.CardLikeItemPresenter;
import unnamed.CardPhVideoItem;
import unnamed.ChannelAdapterListener;
import unnamed.ChannelItemPresenter;
import unnamed.FollowBigImgTvVideoItem;
import unnamed.FollowCardPresenter;
import unnamed.FollowTalkThemePresenter;
import unnamed.HorizontalShortVideoPresenter;
import unnamed.HotSpot2ChannelPresenter;
import unnamed.HotChartItemPresenter;
import unnamed.IfengTvLiveItem;
import unnamed.IfengTvNewListItem;
import unnamed.Item;
import unnamed.RenderCallback;
import unnamed.SlideImgItemRenderer;
import unnamed.TalkListItem;
import unnamed.ThirdFeedAdRenderHandler;
import unnamed.TimelinePresenter;
import unnamed.TopicBannerAdvPresenter;
import unnamed.VideoAdvRightRenderer;
import unnamed.VideoBrandAdItem;
import unnamed.VideoChannelItemBinder;
import unnamed.VideoImmersionPresenter;
import unnamed.VideoTopAdRender;
import unnamed.WBCommitVideoBigImgFragment;
import unnamed.WeibostyleItemBinder;
import unnamed.WemediaCenterColumnPresenter;

/**
 * The adapter of a channel's news list. Its rows are the channel's items (mostly
 * ChannelItemBean). Each item's style ("view") picks the presenter that draws it; an item with a
 * style this list does not know shows as a plain news row (title and picture).
 * <p>
 * Every row holder gets its own presenter; binding hands the presenter the item, its position,
 * the channel and the listeners the screen set here.
 */
public class ChannelRecyclerAdapter extends CommenRecyclerAdapter<Object> {

    // ---- row types (the numbers the program's own items already carry are kept)
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SLIDE_IMG = 2;
    public static final int TYPE_BIG_IMG_VIDEO = 3;
    public static final int TYPE_VIDEO_IMMERSION = 4;
    public static final int TYPE_WEIBO_STYLE = 5;
    public static final int TYPE_WB_COMMIT_VIDEO = 6;
    public static final int TYPE_BIG_TOPIC = 7;
    public static final int TYPE_TALK = 8;
    public static final int TYPE_HORIZONTAL_LIST = 9;
    public static final int TYPE_TV_LIVE = 10;
    public static final int TYPE_WEMEDIA_COLUMN = 11;
    public static final int TYPE_CARD_VIDEO = 12;
    public static final int TYPE_VIDEO_CHANNEL = 13;
    public static final int TYPE_FOLLOW_BIG_IMG_VIDEO = 14;
    public static final int TYPE_VIDEO_ADV_RIGHT = 15;
    public static final int TYPE_VIDEO_TOP_ADV = 16;
    public static final int TYPE_VIDEO_BRAND_ADV = 17;
    public static final int TYPE_BIG_IMG_ANIM_ADV = 18;
    public static final int TYPE_ICON_TITLE_HEADER = 19;
    public static final int TYPE_TOPIC_LOAD_MORE = 20;
    /**
     * Values need not follow the order of declaration, but each one must differ from the others:
     * each is a case label in createChannelPresenter, and Java rejects a switch with two equal
     * constant labels. The value 0 is none of them.
     */
    public static final int TYPE_THIRD_FEED_AD = 44;
    // the hot ranking lists' rows, by the list's nav id (NewHotListFragment)
    public static final int TYPE_HOT_CHART_HOTSPOT = 21;
    public static final int TYPE_HOT_CHART_LOCAL = 22;
    public static final int TYPE_HOT_CHART_MUST_SEE = 23;
    public static final int TYPE_HOT_CHART_TALK = 24;
    public static final int TYPE_HOT_CHART_COMMENT = 25;
    public static final int TYPE_HOT_NEW_LARGE_ADV = 43;
    // the liked cards list's rows (CardLikeListActivity)
    public static final int TYPE_CARD_LIKE_DOC = 26;
    public static final int TYPE_CARD_LIKE_VIDEO = 27;
    public static final int TYPE_HOTSPOT = 28;
    public static final int TYPE_TIMELINE = 29;
    // the cards of a followed user's news (FollowedUserNewsFragment), by style
    public static final int TYPE_FOLLOW_SINGLE_TITLE = 30;
    public static final int TYPE_FOLLOW_CARD = 31;
    public static final int TYPE_FOLLOW_SLIDE = 32;
    public static final int TYPE_FOLLOW_VIDEO_SHORT = 33;
    public static final int TYPE_FOLLOW_WB = 34;
    public static final int TYPE_FOLLOW_WB_VIDEO = 35;
    public static final int TYPE_FOLLOW_HOTSPOT = 36;
    public static final int TYPE_FOLLOW_AD_CARD = 37;
    public static final int TYPE_FOLLOW_AD_THREE_IMG = 38;
    public static final int TYPE_FOLLOW_AD_LEFT_TEXT = 39;
    public static final int TYPE_TV_NEW_LIST = 40;
    public static final int TYPE_HORIZONTAL_SHORT_VIDEO = 41;
    public static final int TYPE_TOPIC_BANNER_ADV = 42;
    public static final int TYPE_LARGE_APP = 45;
    public static final int TYPE_LARGE_APP_DOUBLE = 46;
    public static final int TYPE_FOLLOW_TALK_THEME = 47;

    /**
     * Maps an item's style view to its row type for channel lists. Several views share a type; for
     * example, "titleimg" and "singletitle" both give 1. Lookup is exact and case-sensitive, and a
     * view missing here ends as TYPE_NORMAL in getItemType.
     */
    private static final Map<String, Integer> VIEW_TYPES = new HashMap<>();

    static {
        VIEW_TYPES.put("titleimg", TYPE_NORMAL);
        VIEW_TYPES.put("singletitle", TYPE_NORMAL);
        VIEW_TYPES.put("slideimg", TYPE_SLIDE_IMG);
        VIEW_TYPES.put("videoshortimg", TYPE_BIG_IMG_VIDEO);
        VIEW_TYPES.put("bigimg", TYPE_BIG_IMG_VIDEO);
        VIEW_TYPES.put("videoimmersion", TYPE_VIDEO_IMMERSION);
        VIEW_TYPES.put("videoimmersionbigimg", TYPE_VIDEO_IMMERSION);
        VIEW_TYPES.put("wbtextimg", TYPE_WEIBO_STYLE);
        VIEW_TYPES.put("wbsingletext", TYPE_WEIBO_STYLE);
        VIEW_TYPES.put("wbnineblock", TYPE_WEIBO_STYLE);
        VIEW_TYPES.put("wbcommitbigimg", TYPE_WEIBO_STYLE);
        VIEW_TYPES.put("wbcommitvideobigimg", TYPE_WB_COMMIT_VIDEO);
        VIEW_TYPES.put("bigtopic", TYPE_BIG_TOPIC);
        VIEW_TYPES.put("hotspot", TYPE_HOTSPOT);
        VIEW_TYPES.put("focustopiclist", TYPE_FOLLOW_TALK_THEME);
        VIEW_TYPES.put("topic", TYPE_BIG_TOPIC);
        VIEW_TYPES.put("talk", TYPE_TALK);
        VIEW_TYPES.put("videoshortlist", TYPE_HORIZONTAL_SHORT_VIDEO);
        VIEW_TYPES.put("videoshortlist2", TYPE_HORIZONTAL_SHORT_VIDEO);
        VIEW_TYPES.put("phtvsolemarqlist", TYPE_HORIZONTAL_SHORT_VIDEO);
        VIEW_TYPES.put("recommendlist", TYPE_HORIZONTAL_LIST);
        VIEW_TYPES.put("solecolumnlist", TYPE_HORIZONTAL_LIST);
        // The capitals are part of the key, so "soleMarqueeList" matches but "solemarqueelist"
        // does not.
        VIEW_TYPES.put("soleMarqueeList", TYPE_HORIZONTAL_LIST);
        VIEW_TYPES.put("ifengtvlive", TYPE_TV_LIVE);
        VIEW_TYPES.put("tv_live", TYPE_TV_LIVE);
        VIEW_TYPES.put("phtvsolenewslist", TYPE_TV_NEW_LIST);
        VIEW_TYPES.put("wemediacentercolumn", TYPE_WEMEDIA_COLUMN);
        VIEW_TYPES.put("cardvideoimg", TYPE_CARD_VIDEO);
        VIEW_TYPES.put("cardvideoshortimg", TYPE_CARD_VIDEO);
        VIEW_TYPES.put("video", TYPE_VIDEO_CHANNEL);
        VIEW_TYPES.put("followvideobigimg", TYPE_FOLLOW_BIG_IMG_VIDEO);
        VIEW_TYPES.put("videoadvright", TYPE_VIDEO_ADV_RIGHT);
        VIEW_TYPES.put("videotopadv", TYPE_VIDEO_TOP_ADV);
        VIEW_TYPES.put("videobrandadv", TYPE_VIDEO_BRAND_ADV);
        VIEW_TYPES.put("bigimganimadv", TYPE_BIG_IMG_ANIM_ADV);
        VIEW_TYPES.put("banner", TYPE_TOPIC_BANNER_ADV);
        VIEW_TYPES.put("largeapp", TYPE_LARGE_APP);
        VIEW_TYPES.put("largeappdouble", TYPE_LARGE_APP_DOUBLE);
    }

    /**
     * Maps a hot ranking list's nav id to its row type; only getHotChartType reads it.
     */
    private static final Map<String, Integer> HOT_CHART_TYPES = new HashMap<>();

    static {
        HOT_CHART_TYPES.put("hotspotlist", TYPE_HOT_CHART_HOTSPOT);
        HOT_CHART_TYPES.put("localhotspotlist", TYPE_HOT_CHART_LOCAL);
        HOT_CHART_TYPES.put("mustseelist", TYPE_HOT_CHART_MUST_SEE);
        HOT_CHART_TYPES.put("themelist", TYPE_HOT_CHART_TALK);
        HOT_CHART_TYPES.put("commentlist", TYPE_HOT_CHART_COMMENT);
    }

    /** The row type of a hot ranking list's item: an advert as a large advert, else by the list's nav id. */
    public static Integer getHotChartType(ChannelItemBean item, String navId) {
        // Adverts win over the nav id. An advert in "themelist" gives 43, a plain item there gives
        // 24, and a nav id missing from the table gives null, so callers must handle a null
        // Integer. item must not be null.
        return TextUtils.equals(StatisticUtil.ArticleType.ADVERT.getAbbreviation(), item.getType()) ? Integer.valueOf(TYPE_HOT_NEW_LARGE_ADV)
                : HOT_CHART_TYPES.get(navId);
    }

    /**
     * Maps a view to its follow card type for a followed user's news. "titleimg" and "bigimg" both
     * give TYPE_FOLLOW_CARD, and views missing here fall back to getRowType.
     */
    private static final Map<String, Integer> FOLLOW_TYPES = new HashMap<>();

    static {
        FOLLOW_TYPES.put("singletitle", TYPE_FOLLOW_SINGLE_TITLE);
        FOLLOW_TYPES.put("titleimg", TYPE_FOLLOW_CARD);
        FOLLOW_TYPES.put("bigimg", TYPE_FOLLOW_CARD);
        FOLLOW_TYPES.put("slideimg", TYPE_FOLLOW_SLIDE);
        FOLLOW_TYPES.put("videoshortimg", TYPE_FOLLOW_VIDEO_SHORT);
        FOLLOW_TYPES.put("wbtextimg", TYPE_FOLLOW_WB);
        FOLLOW_TYPES.put("wbsingletext", TYPE_FOLLOW_WB);
        FOLLOW_TYPES.put("wbnineblock", TYPE_FOLLOW_WB);
        FOLLOW_TYPES.put("wbcommitbigimg", TYPE_FOLLOW_WB);
        FOLLOW_TYPES.put("wbcommitvideobigimg", TYPE_FOLLOW_WB_VIDEO);
        FOLLOW_TYPES.put("hotspot", TYPE_FOLLOW_HOTSPOT);
    }

    /**
     * The row type of a row in a followed user's news: a follow card for the styles that have one
     * (an advert: beside its picture for "titleimg", over three pictures when it has three, else
     * over one), else the row type of a channel list.
     */
    public static int getFollowRowType(Object row) {
        Object bean = row instanceof ItemData ? ((ItemData<?>) row).getData() : row;
        // A row that is not a channel item, or that carries its own non-zero type, is typed as in
        // a channel list, so a carried type always wins.
        if (!(bean instanceof ChannelItemBean) || ((ChannelItemBean) bean).getItemAdapterType() != 0) {
            return getRowType(row);
        }
        ChannelItemBean item = (ChannelItemBean) bean;
        String view = item.getViewFromStyle();
        if (TextUtils.equals(StatisticUtil.ArticleType.ADVERT.getAbbreviation(), item.getType())) {
            // A missing style gives no image list, which counts as fewer than three images.
            List<String> images = item.getStyle() == null ? null : item.getStyle().getImages();
            // For example, an advert with view "bigimg" gives 38 with three images and 37 with
            // one, while any advert with view "titleimg" gives 39 whatever its images.
            return "titleimg".equals(view) ? TYPE_FOLLOW_AD_LEFT_TEXT
                    : images != null && images.size() >= 3 ? TYPE_FOLLOW_AD_THREE_IMG : TYPE_FOLLOW_AD_CARD;
        }
        Integer type = FOLLOW_TYPES.get(view);
        // A view without a follow card, such as "talk", falls back to the channel type, here
        // TYPE_TALK (8).
        return type != null ? type : getRowType(row);
    }

    /**
     * The row type of a channel item: the one it carries, else an ad SDK's row for an SDK ad, else
     * the one its style names, else a plain news row.
     */
    public static int getItemType(ChannelItemBean bean) {
        // The checks run in a fixed order: carried type, SDK ad, timeline type, style view, then
        // TYPE_NORMAL. Moving one changes which rule wins for an item that matches several.
        int type = bean.getItemAdapterType();
        if (type != 0) {
            return type;
        }
        if (bean.isSDKAd()) {
            return TYPE_THIRD_FEED_AD;
        }
        // Reads the item's type, not its style view, so a timeline item ignores its style.
        if ("timeline".equals(bean.getType())) {
            return TYPE_TIMELINE;
        }
        String view = bean.getStyle() == null ? null : bean.getStyle().getView();
        Integer byView = view == null ? null : VIEW_TYPES.get(view);
        // A null style, a null view or a view missing from VIEW_TYPES all give TYPE_NORMAL; for
        // example, "videoshortlist2" gives 41 and "foo" gives 1.
        return byView != null ? byView : TYPE_NORMAL;
    }

    /**
     * The row type of any list row: channel items by getItemType, a header bean as an icon-title
     * header, other beans by the type they carry.
     */
    public static int getRowType(Object row) {
        // ItemData is unwrapped so the same rules apply to wrapped and bare beans.
        Object bean = row instanceof ItemData ? ((ItemData<?>) row).getData() : row;
        if (bean instanceof ChannelItemBean) {
            return getItemType((ChannelItemBean) bean);
        }
        // A header bean with a non-zero carried type skips this case and is typed by the checks
        // below.
        if (bean instanceof HeaderBean && ((HeaderBean) bean).getItemAdapterType() == 0) {
            return TYPE_ICON_TITLE_HEADER;
        }
        if (bean instanceof BaseItemAttribute) {
            return ((BaseItemAttribute) bean).getItemAdapterType();
        }
        // Anything else gives 0, which matches no case in createChannelPresenter, so
        // NormalItemPresenter draws it.
        return bean instanceof Item ? ((Item) bean).getAdapterType() : 0;
    }

    /**
     * A new presenter for a channel row type; null for types that are not channel rows.
     */
    public static BaseChannelPresenter<?, ?> createChannelPresenter(int type) {
        // Each call makes a new presenter, so no two holders share one.
        switch (type) {
            case TYPE_NORMAL:
                return new NormalItemPresenter();
            case TYPE_SLIDE_IMG:
                return new SlideImgItemRenderer();
            case TYPE_BIG_IMG_VIDEO:
                return new BigImgTvVideoPresenter();
            case TYPE_VIDEO_IMMERSION:
                return new VideoImmersionPresenter();
            case TYPE_WEIBO_STYLE:
                return new WeibostyleItemBinder();
            case TYPE_WB_COMMIT_VIDEO:
                return new WBCommitVideoBigImgFragment();
            case TYPE_BIG_TOPIC:
                return new BigTopicRender();
            case TYPE_TALK:
                return new TalkListItem();
            case TYPE_HORIZONTAL_LIST:
                return new HorizontalItemRenderHandler();
            case TYPE_TV_LIVE:
                return new IfengTvLiveItem();
            case TYPE_WEMEDIA_COLUMN:
                return new WemediaCenterColumnPresenter();
            case TYPE_CARD_VIDEO:
                return new CardPhVideoItem();
            case TYPE_VIDEO_CHANNEL:
                return new VideoChannelItemBinder();
            case TYPE_FOLLOW_BIG_IMG_VIDEO:
                return new FollowBigImgTvVideoItem();
            case TYPE_VIDEO_ADV_RIGHT:
                return new VideoAdvRightRenderer();
            case TYPE_VIDEO_TOP_ADV:
                return new VideoTopAdRender();
            case TYPE_VIDEO_BRAND_ADV:
                return new VideoBrandAdItem();
            case TYPE_BIG_IMG_ANIM_ADV:
                return new BigImgAnimAdvDelegate();
            case TYPE_ICON_TITLE_HEADER:
                return new IconTitleHeaderHandler();
            case TYPE_TOPIC_LOAD_MORE:
                return new TopicLoadMoreRenderHandler();
            case TYPE_THIRD_FEED_AD:
                return new ThirdFeedAdRenderHandler();
            case TYPE_HOT_CHART_HOTSPOT:
            case TYPE_HOT_CHART_LOCAL:
            case TYPE_HOT_CHART_MUST_SEE:
            case TYPE_HOT_CHART_TALK:
            case TYPE_HOT_CHART_COMMENT:
            case TYPE_HOT_NEW_LARGE_ADV:
                // These types share one presenter class, which gets the type to tell them apart.
                return new HotChartItemPresenter(type);
            case TYPE_CARD_LIKE_DOC:
            case TYPE_CARD_LIKE_VIDEO:
                // The flag is true only for TYPE_CARD_LIKE_VIDEO (27).
                return new CardLikeItemPresenter(type == TYPE_CARD_LIKE_VIDEO);
            case TYPE_HOTSPOT:
                return new HotSpot2ChannelPresenter();
            case TYPE_FOLLOW_TALK_THEME:
                return new FollowTalkThemePresenter();
            case TYPE_TIMELINE:
                return new TimelinePresenter();
            case TYPE_FOLLOW_SINGLE_TITLE:
            case TYPE_FOLLOW_CARD:
            case TYPE_FOLLOW_SLIDE:
            case TYPE_FOLLOW_VIDEO_SHORT:
            case TYPE_FOLLOW_WB:
            case TYPE_FOLLOW_WB_VIDEO:
            case TYPE_FOLLOW_HOTSPOT:
            case TYPE_FOLLOW_AD_CARD:
            case TYPE_FOLLOW_AD_THREE_IMG:
            case TYPE_FOLLOW_AD_LEFT_TEXT:
                return new FollowCardPresenter(type);
            case TYPE_TV_NEW_LIST:
                return new IfengTvNewListItem();
            case TYPE_HORIZONTAL_SHORT_VIDEO:
                return new HorizontalShortVideoPresenter();
            case TYPE_TOPIC_BANNER_ADV:
                return new TopicBannerAdvPresenter();
            case TYPE_LARGE_APP:
            case TYPE_LARGE_APP_DOUBLE:
                return new SwitchLargeAppRenderHandler();
            default:
                // onCreateViewHolder replaces this null with a NormalItemPresenter.
                return null;
        }
    }

    public Channel channel;
    public String channelId;
    public String staticId;
    public boolean isCache;
    public Lifecycle lifecycle;
    /**
     * The same list as items.
     */
    public List itemList;

    /**
     * Written by several setters below, and handed to the presenter on every full bind.
     */
    public BaseChannelPresenter.FeedbackParams feedbackListener;
    public BaseVideoPlayHelper videoPlayHelper;
    public ChannelAdapterListener loadMoreListener;
    public ChannelAdapterListener itemListener;
    public RenderCallback renderCallback;
    public boolean inNewsTab;
    public boolean showRecommendPos;
    /**
     * Starts true, so binding the last row asks for more data until a screen sets it false.
     */
    public boolean hasMoreData = true;
    /**
     * Rows above the items (list headers); statistic positions count from after them.
     */
    public int headerCount;
    /**
     * The statistic position of the first item.
     */
    public int nextPosition = 1;

    /**
     * Maps each holder to its presenter. createHolder fills it, a holder's pooling listener
     * removes that holder, and release walks it; bindItemView skips a holder with no entry.
     */
    private final Map<BaseChannelViewHolder, BaseChannelPresenter> presenters = new HashMap<>();
    /**
     * Actions handed to runWhenIdle while no RecyclerView is attached; they are posted and cleared
     * on attach, or dropped by release.
     */
    private final List<Runnable> readyActions = new ArrayList<>();
    /**
     * Non-null only between attach and detach; runWhenIdle queues while it is null.
     */
    private RecyclerView recyclerView;

    public ChannelRecyclerAdapter(Context context, Lifecycle lifecycle) {
        this(context, null, false, lifecycle);
    }

    public ChannelRecyclerAdapter(Context context, Channel channel, Lifecycle lifecycle) {
        this(context, channel, false, lifecycle);
    }

    public ChannelRecyclerAdapter(Context context, Channel channel, boolean isCache, Lifecycle lifecycle) {
        super(context);
        this.channel = channel;
        // A null channel leaves channelId null; setChannelId can change it later without touching
        // channel.
        this.channelId = channel == null ? null : channel.getId();
        this.isCache = isCache;
        this.lifecycle = lifecycle;
        // Starts with an empty, growable list, so insertItems and addItem have a list to change
        // before any data arrives.
        setItems(new ArrayList());
    }

    // ---- the rows

    @Override
    public void setItems(List items) {
        super.setItems(items);
        // itemList keeps the list object passed in; this line makes no copy.
        this.itemList = items;
        // Every row is rebound, since the new list may differ in length and order.
        notifyDataSetChanged();
    }

    public void setData(List items) {
        setItems(items);
    }

    /**
     * A new whole list of items; the base takes a List and shows it in place of the old rows.
     */
    public void updateData(Object data) {
        // Anything but a List is ignored, and the old rows stay.
        if (data instanceof List) {
            setItems((List) data);
        }
    }

    public void appendItems(List newItems) {
        addItems(newItems);
    }

    @SuppressWarnings("unchecked")
    public void insertItems(int position, List newItems) {
        // position may equal the size, which appends: with 5 items, position 5 inserts at the end.
        // Position 6 or -1, a null or empty list, or no items do nothing.
        if (items == null || newItems == null || newItems.isEmpty() || position < 0 || position > items.size()) {
            return;
        }
        items.addAll(position, newItems);
        // Notifies only the inserted range, so rows outside it are not rebound.
        notifyItemRangeInserted(position, newItems.size());
    }

    @SuppressWarnings("unchecked")
    public void addItem(Item item) {
        if (items != null && item != null) {
            items.add(item);
            // The new row is last, so its index is the size after adding, minus one.
            notifyItemInserted(items.size() - 1);
        }
    }

    public boolean removeItemAt(int position) {
        return removeItem(position);
    }

    public void clear() {
        clearItems();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is worked out from the row's data on every call; nothing is cached.
        return getRowType(getItems().get(position));
    }

    // ---- what the screen hands on to the rows

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public void setVideoPlayHelper(BaseVideoPlayHelper videoPlayHelper) {
        this.videoPlayHelper = videoPlayHelper;
    }

    public void setFeedbackListener(BaseChannelPresenter.FeedbackParams listener) {
        this.feedbackListener = listener;
    }

    /**
     * This and the next three setters all write feedbackListener, so the last one called wins.
     */
    public void setOnItemActionListener(BaseChannelPresenter.FeedbackParams listener) {
        setFeedbackListener(listener);
    }

    public void setOnFeedbackListener(BaseChannelPresenter.FeedbackParams listener) {
        setFeedbackListener(listener);
    }

    public void setOnItemClickListener(BaseChannelPresenter.FeedbackParams listener) {
        setFeedbackListener(listener);
    }

    public void setItemActionListener(BaseChannelPresenter.FeedbackParams listener) {
        setFeedbackListener(listener);
    }

    public void setLoadMoreListener(ChannelAdapterListener listener) {
        this.loadMoreListener = listener;
    }

    public void setListener(ChannelAdapterListener listener) {
        this.itemListener = listener;
    }

    /**
     * Writes the same itemListener field as setListener.
     */
    public void setItemListener(ChannelAdapterListener listener) {
        setListener(listener);
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
        // The action reads the field when it runs, not when it is queued. setRenderCallback(a)
        // followed by setRenderCallback(b) before attach queues two actions that both call b, and
        // once release has set the field to null, nothing is called.
        runWhenIdle(() -> {
            if (this.renderCallback != null) {
                this.renderCallback.onRender();
            }
        });
    }

    public void setInNewsTab(boolean inNewsTab) {
        this.inNewsTab = inNewsTab;
    }

    public void setInNewsFragment(boolean inNewsFragment) {
        setInNewsTab(inNewsFragment);
    }

    public void setShowRecommendPos(boolean showRecommendPos) {
        this.showRecommendPos = showRecommendPos;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setHeaderMode(int headerMode) {
        // The mode value is stored as the header count unchanged.
        setHeaderCount(headerMode);
    }

    public void setNextPosition(int nextPosition) {
        this.nextPosition = nextPosition;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    // ---- running after layout

    /**
     * Runs the action once the list has laid out its rows (at once when it is not waiting for a
     * layout).
     */
    public void runWhenIdle(Runnable action) {
        // A null action is ignored, not queued.
        if (action == null) {
            return;
        }
        RecyclerView list = recyclerView;
        if (list == null) {
            readyActions.add(action);
        } else {
            // Posted to the list's message queue, so it runs later on the main thread, never
            // inside this call.
            list.post(action);
        }
    }

    public void setOnReadyAction(Runnable action) {
        runWhenIdle(action);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Queued actions are posted in the order they were queued, then the queue is emptied so
        // each runs only once.
        for (Runnable action : readyActions) {
            recyclerView.post(action);
        }
        readyActions.clear();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Actions already posted stay posted; new ones queue again until the next attach.
        this.recyclerView = null;
    }

    // ---- the rows' views

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int adType) {
        // Types with no presenter, including 0, fall back to a plain news row, so every type gets
        // a holder.
        BaseChannelPresenter presenter = createChannelPresenter(adType);
        if (presenter == null) {
            presenter = new NormalItemPresenter();
        }
        return createHolder(viewGroup, presenter);
    }

    public final BaseChannelViewHolder createHolder(ViewGroup viewGroup, BaseChannelPresenter presenter) {
        // The presenter gets the lifecycle before it builds its holder, and the holder then gets
        // the same one.
        presenter.setLifecycle(lifecycle);
        BaseChannelViewHolder holder = presenter.onCreateViewHolder(viewGroup);
        holder.setLifecycle(lifecycle);
        // Registers the pair so bind, attach, recycle and release can find the presenter from the
        // holder.
        presenters.put(holder, presenter);
        // The list lets go of a row for good when its pool is full or the row cannot be reused; a
        // list that leaves the window lets go of its rows too, but keeps them for its return.
        PoolingContainer.addPoolingContainerListener(holder.itemView, () -> {
            if (viewGroup.isAttachedToWindow()) {
                presenters.remove(holder);
            }
        });
        return holder;
    }

    @Override
    public void bindItemView(View convertView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // A holder whose presenter was let go is left unbound.
        BaseChannelPresenter presenter = presenters.get(holder);
        if (presenter == null) {
            return;
        }
        Object row = getItems().get(position);
        ItemData data;
        // A wrapped row goes as it is, and a bare BaseItemAttribute is wrapped in a new ItemData
        // on every bind; any other row is not bound.
        if (row instanceof ItemData) {
            data = (ItemData) row;
        } else if (row instanceof BaseItemAttribute) {
            data = new ItemData<>((BaseItemAttribute) row);
        } else {
            return;
        }
        // A partial update with payloads only asks the presenter to refresh its data. It skips the
        // listeners, the full bind and the load-more check.
        if (payloads != null && !payloads.isEmpty()) {
            presenter.refreshItemData();
            return;
        }
        // The current listeners and list are handed over before bind, so bind sees the values set
        // since the last bind.
        presenter.setFeedbackParams(feedbackListener);
        presenter.setVideoPlayHelper(videoPlayHelper);
        presenter.setListItems(getItems());
        presenter.bind(context, holder, data, position, channel);
        // Binding the last row asks for more: with 20 rows that is position 19. It asks again each
        // time that row is bound while hasMoreData stays true.
        if (position == getItemCount() - 1 && hasMoreData && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseChannelViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        BaseChannelPresenter presenter = presenters.get(holder);
        if (presenter != null) {
            // Lets the presenter react to its row coming on screen.
            presenter.onAttached();
        }
    }

    @Override
    public void onViewRecycled(BaseChannelViewHolder holder) {
        BaseChannelPresenter presenter = presenters.get(holder);
        if (presenter != null) {
            // The presenter is told before the base recycles the holder. The map entry stays, so a
            // reused holder keeps its presenter.
            presenter.onRecycled();
        }
        super.onViewRecycled(holder);
    }

    // ---- the screen's life

    /**
     * The screen is shown again: bound rows redraw.
     */
    public void resume() {
        // A full change notice, so every bound row binds again with the current listeners.
        notifyDataSetChanged();
    }

    public void onHostResume() {
        resume();
    }

    /**
     * The screen goes away: the rows let go of their players and listeners.
     */
    public void release() {
        // Releases each presenter but keeps the map, so the holders stay mapped to them.
        for (BaseChannelPresenter presenter : presenters.values()) {
            presenter.release();
        }
        readyActions.clear();
        // Only these two callbacks are cleared; feedbackListener, itemListener and videoPlayHelper
        // stay as set.
        renderCallback = null;
        loadMoreListener = null;
    }

    /**
     * destroy and reset both do exactly what release does.
     */
    public void destroy() {
        release();
    }

    public void reset() {
        release();
    }

    /**
     * The plain news row: title, picture, and the row details ChannelItemPresenter draws.
     */
    public static class NormalItemPresenter extends BaseChannelPresenter<NormalChannelViewHolder2, ItemData<ChannelItemBean>> {

        @Override
        public int getLayoutId() {
            return R.layout.added_channel_list_normal_item;
        }

        @Override
        public NormalChannelViewHolder2 createViewHolder(View view) {
            return new NormalChannelViewHolder2(view);
        }

        @Override
        public void bindData() {
            // Nothing is drawn while the presenter is invalid or its item has no bean.
            if (isInvalid()) {
                return;
            }
            ChannelItemBean bean = itemData.getData();
            if (bean == null) {
                return;
            }
            viewHolder.leftText.setText(bean.getTitle());
            // A null or empty thumbnail hides the picture with GONE, so it takes no space;
            // otherwise the picture is shown and loaded from that address.
            if (TextUtils.isEmpty(bean.getThumbnail())) {
                viewHolder.rightImage.setVisibility(View.GONE);
            } else {
                viewHolder.rightImage.setVisibility(View.VISIBLE);
                viewHolder.rightImage.setImageUrl(bean.getThumbnail());
            }
            // The click is bound with the statistic position the base presenter holds.
            ChannelItemRenderUtil.bindItemClick(context, bean, viewHolder.leftText, channel, itemView, statPosition);
            // A new ChannelItemPresenter is made on each bind to draw the rest of the row.
            new ChannelItemPresenter(context, this, viewHolder).bindItem();
        }
    }
}
