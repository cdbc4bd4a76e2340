/*
 * Maps each row to a view type and keeps one presenter per view holder to draw it. getItemViewType
 * asks getRowType for the type, and onCreateViewHolder builds a new presenter for that type,
 * storing it against the holder it creates. bindItemView looks that presenter up, hands it the
 * current listeners, play helper and row list, and then binds the row. Attach and recycle events
 * are forwarded to the same presenter, and release reaches every presenter in the map. init should
 * run before rows are bound so that context and channel are set; listeners set later reach a row
 * only when it is bound again.
 */
package com.tortemex.news2.module_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.bean.module_list.TopicModuleTitleData;
import com.tortemex.news2.bean.module_list.TopicTitleData;
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.TopicTextHolderNew;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.ifext.newvideo.R;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseChannelAdapter;
import unnamed.BaseChannelPresenter;
import unnamed.ClickEventListener;
import unnamed.CommentItem;
import unnamed.CommentItemCallback;
import unnamed.DocDetailEditRecommendHolder;
import unnamed.DocSupportAdapter;
import unnamed.QAnswerDetailItemDelegate;

/**
 * The adapter of the module lists (article bottoms, topics, comments, cards): rows of ItemData,
 * each drawn by the presenter of its type. Channel items draw as in a channel list; comment,
 * support, editor-recommend and answer rows by their presenters; blank rows (SpaceParam,
 * EmptyData) as empty space.
 */
public class ModuleRecyclerAdapter extends BaseChannelAdapter<ItemData> {

    /**
     * These are the view types of module rows. Adding a type needs a branch in getRowType and in
     * createPresenter, or its rows fall through to the channel mapping and to a blank row.
     */
    public static final int TYPE_EDIT_RECOMMEND = 80;
    public static final int TYPE_SPACE = 85;
    /**
     * createPresenter gives this type the same CommentItem presenter as TYPE_COMMENT.
     */
    public static final int TYPE_COMMENT_REPLY = 108;
    public static final int TYPE_COMMENT = 109;
    public static final int TYPE_DOC_SUPPORT = 110;
    public static final int TYPE_QA_ANSWER = 111;
    public static final int TYPE_BLANK = 112;
    public static final int TYPE_TOPIC_TITLE = 113;

    /**
     * Changes one row's item in place.
     */
    public interface ItemUpdater {
        /**
         * updateItem calls this on the object already in the list and then redraws the row, so the
         * change must be made on that object itself.
         */
        void update(ItemData item);
    }

    /**
     * This lifecycle is handed to every presenter and holder created in onCreateViewHolder, and to
     * the play helper that init builds.
     */
    public final Lifecycle lifecycle;
    /**
     * bindItemView uses the view's own context while this is null.
     */
    public Context context;
    public Channel channel;
    public String channelId;
    /**
     * Stays null unless init runs with autoPlay and a context, or setVideoPlayHelper is called;
     * each bind passes the current value to the row's presenter.
     */
    public BaseVideoPlayHelper videoPlayHelper;
    /**
     * This listener and the two below are read at every bind, not when a presenter is created.
     */
    public BaseChannelPresenter.FeedbackParams feedbackListener;
    public CommentItemCallback commentCallback;
    public ClickEventListener clickEventListener;
    public boolean inNewsTab;

    /**
     * Filled in onCreateViewHolder and never emptied in this class, so release still reaches the
     * presenters of holders that are off screen.
     */
    private final Map<BaseChannelViewHolder, BaseChannelPresenter> presenters = new HashMap<>();

    public ModuleRecyclerAdapter(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Starting with an empty list lets add, insert and remove work before setData is called.
        this.items = new ArrayList<>();
    }

    // ---- the page the rows belong to

    /**
     * Sets the page up: its id and channel, and a play helper for the rows that play video in
     * place (when autoPlay is set).
     */
    public void init(Context context, String id, boolean autoPlay, Channel channel) {
        this.context = context;
        this.channelId = id;
        this.channel = channel;
        // With autoPlay false, a helper built by an earlier init is kept rather than cleared.
        if (autoPlay && context != null) {
            videoPlayHelper = new BaseVideoPlayHelper(context, channel, lifecycle);
        }
    }

    /**
     * initChannel, initPage and setPageInfo are plain aliases of init.
     */
    public void initChannel(Context context, String id, boolean autoPlay, Channel channel) {
        init(context, id, autoPlay, channel);
    }

    public void initPage(Context context, String id, boolean autoPlay, Channel channel) {
        init(context, id, autoPlay, channel);
    }

    public void setPageInfo(Context context, String id, boolean autoPlay, Channel channel) {
        init(context, id, autoPlay, channel);
    }

    public BaseVideoPlayHelper getVideoPlayHelper() {
        return videoPlayHelper;
    }

    /**
     * getChannelAdapter and getPageSource both return the play helper.
     */
    public BaseVideoPlayHelper getChannelAdapter() {
        return getVideoPlayHelper();
    }

    public BaseVideoPlayHelper getPageSource() {
        return getVideoPlayHelper();
    }

    public void setVideoPlayHelper(BaseVideoPlayHelper videoPlayHelper) {
        this.videoPlayHelper = videoPlayHelper;
    }

    public void setInNewsTab(boolean inNewsTab) {
        this.inNewsTab = inNewsTab;
    }

    // ---- listeners handed on to the rows

    public void setFeedbackListener(BaseChannelPresenter.FeedbackParams listener) {
        this.feedbackListener = listener;
    }

    public void setOnFeedbackListener(BaseChannelPresenter.FeedbackParams listener) {
        setFeedbackListener(listener);
    }

    /**
     * setFeedbackListener, setOnFeedbackListener and setDeleteListener all write one field, so the
     * last call wins.
     */
    public void setDeleteListener(BaseChannelPresenter.FeedbackParams listener) {
        setFeedbackListener(listener);
    }

    /**
     * Every comment, click, share and report setter below writes this one field, so setting one
     * replaces whatever another set.
     */
    public void setCommentItemCallback(CommentItemCallback callback) {
        this.commentCallback = callback;
    }

    public void setCommentCallback(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setItemCallback(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setCallback(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setOnCommentListener(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setOnItemClickListener(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setOnShareListener(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setOnReportListener(CommentItemCallback callback) {
        setCommentItemCallback(callback);
    }

    public void setClickEventListener(ClickEventListener listener) {
        this.clickEventListener = listener;
    }

    // ---- the rows

    public ItemData getItem(int position) {
        // Out-of-range positions give null rather than throwing; for example, position 3 of a
        // 3-row list returns null.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    public ItemData getItemData(int position) {
        return getItem(position);
    }

    public List<ItemData> getItems() {
        return items;
    }

    public List<ItemData> getData() {
        return items;
    }

    public List<ItemData> getDataList() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends ItemData> data) {
        // The given list is kept as is, not copied, so later adds and removes change the caller's
        // list and need a list that allows changes.
        this.items = data == null ? new ArrayList<>() : (List<ItemData>) data;
        notifyDataSetChanged();
    }

    public void setItems(List<? extends ItemData> data) {
        setData(data);
    }

    public void clear() {
        // The list is emptied in place, which also empties a list that was handed to setData.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public void addItem(ItemData item) {
        if (item != null) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void addData(ItemData item) {
        addItem(item);
    }

    public void addItems(List<? extends ItemData> list) {
        if (list != null && !list.isEmpty()) {
            // The old size is taken before adding; for example, 5 rows plus 3 new ones notifies
            // rows 5 to 7 with (5, 3).
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void addData(List<? extends ItemData> list) {
        addItems(list);
    }

    public void appendData(List<? extends ItemData> list) {
        addItems(list);
    }

    /**
     * This overload takes the position first, while addItem(item, position) takes it last.
     */
    public void addData(int position, List<? extends ItemData> list) {
        insertItems(position, list);
    }

    public void addItem(ItemData item, int position) {
        insertItem(item, position);
    }

    public void insertItem(ItemData item, int position) {
        // A position equal to the size appends; any other out-of-range position or a null item is
        // ignored without a notify.
        if (item != null && position >= 0 && position <= items.size()) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void insertItems(int position, List<? extends ItemData> list) {
        if (list != null && !list.isEmpty() && position >= 0 && position <= items.size()) {
            items.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    /**
     * Returns false and notifies nothing when the position is out of range.
     */
    public boolean removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            return true;
        }
        return false;
    }

    public void removeItems(int start, int count) {
        if (start < 0 || count <= 0 || start >= items.size()) {
            return;
        }
        // The end is clamped to the list size; for example, size 10, start 8 and count 5 removes
        // rows 8 and 9 and notifies (8, 2).
        int end = Math.min(items.size(), start + count);
        // Clearing the subList view removes that range from items itself.
        items.subList(start, end).clear();
        notifyItemRangeRemoved(start, end - start);
    }

    /**
     * Changes the row at position through updater and redraws it.
     */
    public void updateItem(int position, ItemUpdater updater) {
        ItemData item = getItem(position);
        // An out-of-range position or a null updater changes nothing and redraws nothing.
        if (item == null || updater == null) {
            return;
        }
        updater.update(item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getRowType(items.get(position));
    }

    /**
     * The row type of a module row: a type the row carries wins; else its bean's kind decides.
     */
    public static int getRowType(ItemData row) {
        // The first three checks apply only when the row carries no type of its own, so such a
        // bean with a nonzero adapter type goes to the channel mapping. Space, empty, topic-title
        // and dividing-line beans match whatever the row carries.
        Object bean = row == null ? null : row.getData();
        if (bean instanceof CommentNewItemBean && row.getItemAdapterType() == 0) {
            return TYPE_COMMENT;
        }
        if (bean instanceof DocSupportBean && row.getItemAdapterType() == 0) {
            return TYPE_DOC_SUPPORT;
        }
        if (bean instanceof QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean && row.getItemAdapterType() == 0) {
            return TYPE_QA_ANSWER;
        }
        if (bean instanceof SpaceParam) {
            return TYPE_SPACE;
        }
        if (bean instanceof EmptyData) {
            return TYPE_BLANK;
        }
        if (bean instanceof TopicTitleData || bean instanceof TopicModuleTitleData) {
            return TYPE_TOPIC_TITLE;
        }
        if (bean instanceof DocDividingLineBean) {
            // The line above the comments carries its page's number (12 to 16), which channel rows use too.
            return TYPE_SPACE;
        }
        // Every other row, including a null row, gets its type from the channel list's rules.
        return ChannelRecyclerAdapter.getRowType(row);
    }

    /**
     * A new presenter for a row type: module rows here, channel rows as in a channel list, and a
     * blank row for any other type.
     */
    public static BaseChannelPresenter<?, ?> createPresenter(int type) {
        // Each call builds a new presenter, so no presenter is shared between holders.
        switch (type) {
            case TYPE_EDIT_RECOMMEND:
                return new DocDetailEditRecommendHolder();
            case TYPE_COMMENT:
            case TYPE_COMMENT_REPLY:
                return new CommentItem();
            case TYPE_DOC_SUPPORT:
                return new DocSupportAdapter();
            case TYPE_QA_ANSWER:
                return new QAnswerDetailItemDelegate();
            case TYPE_TOPIC_TITLE:
                return new TopicTitlePresenter();
            default:
                BaseChannelPresenter<?, ?> presenter = ChannelRecyclerAdapter.createChannelPresenter(type);
                // Types that neither this switch nor the channel list knows become a blank row, so
                // this method never returns null.
                return presenter != null ? presenter : new SpacePresenter();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The lifecycle is set on both presenter and holder before the holder is returned and
        // bound.
        BaseChannelPresenter presenter = createPresenter(viewType);
        presenter.setLifecycle(lifecycle);
        BaseChannelViewHolder holder = presenter.onCreateViewHolder(parent);
        holder.setLifecycle(lifecycle);
        presenters.put(holder, presenter);
        return holder;
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position) {
        BaseChannelPresenter presenter = presenters.get(holder);
        // A holder that no presenter is mapped to is left unbound.
        if (presenter == null) {
            return;
        }
        // The listeners and play helper are pushed at every bind, so values changed since the
        // holder was created reach the row now.
        presenter.setFeedbackParams(feedbackListener);
        presenter.setCommentItemCallback(commentCallback);
        presenter.setClickListener(clickEventListener);
        presenter.setVideoPlayHelper(videoPlayHelper);
        // The presenter receives the adapter's own list object, not a copy.
        presenter.setListItems(items);
        presenter.bind(context != null ? context : itemView.getContext(), holder, items.get(position), position, channel);
    }

    @Override
    public void onViewAttachedToWindow(BaseChannelViewHolder holder) {
        // The base handling runs first, then the row's presenter is told it is attached.
        super.onViewAttachedToWindow(holder);
        BaseChannelPresenter presenter = presenters.get(holder);
        if (presenter != null) {
            presenter.onAttached();
        }
    }

    @Override
    public void onViewRecycled(BaseChannelViewHolder holder) {
        // The presenter is told first, then the base handling runs.
        BaseChannelPresenter presenter = presenters.get(holder);
        if (presenter != null) {
            presenter.onRecycled();
        }
        super.onViewRecycled(holder);
    }

    /**
     * The page goes away: the rows let go of their players and listeners.
     */
    public void release() {
        // Every presenter created by this adapter is released, then any playback is stopped.
        for (BaseChannelPresenter presenter : presenters.values()) {
            presenter.release();
        }
        if (videoPlayHelper != null) {
            videoPlayHelper.stopPlay();
        }
    }

    /**
     * A topic page's title rows: the topic's title and introduction on top, and each module's
     * title with its shoulder ad's title, when it has one.
     */
    public static class TopicTitlePresenter extends BaseChannelPresenter<TopicTextHolderNew, ItemData> {

        @Override
        public int getLayoutId() {
            return R.layout.item_topic_title;
        }

        @Override
        public TopicTextHolderNew createViewHolder(View view) {
            return new TopicTextHolderNew(view);
        }

        @Override
        public void bindData() {
            // Binding before a holder or row is set leaves the views as they were.
            if (holder == null || itemData == null) {
                return;
            }
            Object bean = itemData.getData();
            String title = null;
            String intro = null;
            String adTitle = null;
            // Only one branch applies, so a topic title never gets an ad title and a module title
            // never gets an introduction. A TopicTitleData without meta leaves all three values
            // null.
            if (bean instanceof TopicTitleData && ((TopicTitleData) bean).meta != null) {
                title = ((TopicTitleData) bean).meta.getTitle();
                intro = ((TopicTitleData) bean).meta.getIntroduction();
            } else if (bean instanceof TopicModuleTitleData) {
                title = ((TopicModuleTitleData) bean).getTitle();
                ChannelItemBean ad = ((TopicModuleTitleData) bean).shoulderAd;
                adTitle = ad == null ? null : ad.getTitle();
            }
            ChannelItemRenderUtil.showIcon(holder.titleText, title);
            ChannelItemRenderUtil.showIcon(holder.introText, intro);
            ChannelItemRenderUtil.showIcon(holder.adTitleText, adTitle);
        }
    }

    /**
     * A blank row: the height a SpaceParam gives, else nothing.
     */
    public static class SpacePresenter extends BaseChannelPresenter<BaseChannelViewHolder, ItemData> {

        @Override
        public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent) {
            // The view starts with height 0 and gets its real height at bind.
            View space = new View(parent.getContext());
            space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new BaseChannelViewHolder(space);
        }

        @Override
        public void bindData() {
            if (itemView == null) {
                return;
            }
            Object bean = itemData == null ? null : itemData.getData();
            // Only SpaceParam sets a height; empty rows, dividing lines and unknown types get 0.
            // For example, a SpaceParam with height 24 makes the row 24 px tall.
            int height = bean instanceof SpaceParam ? ((SpaceParam) bean).height : 0;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = height;
            // The params object is set back on the view so the new height is laid out.
            itemView.setLayoutParams(params);
        }
    }
}
