package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.FollowStateChangedHelper;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.controller.BaseMediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders one kind of list row. The adapter creates one presenter per row holder: it inflates
 * getLayoutId(), makes the holder with createViewHolder, and on every bind hands the presenter the
 * row's item, position, channel and the list's listeners, then calls bindItem.
 * <p>
 * The presenters of this program read that state under several names (context / mContext /
 * hostContext ..., viewHolder / holder / mHolder ..., itemData / model / dataHolder ...); every
 * name of a group holds the same value. Likewise each overridable step hands on to the next name
 * of its group, so a presenter overrides whichever name it uses.
 */
public abstract class BaseChannelPresenter<VH extends BaseChannelViewHolder, T extends ItemData>
        implements VideoPlayerCallback, ItemHandler {

    // ---- the screen
    public Context context;
    public Context mContext;
    public Context hostContext;
    public Context baseContext;
    public Context itemContext;
    public Context activityContext;
    public Lifecycle lifecycle;

    // ---- the channel the list shows
    public Channel channel;
    public Channel mChannel;
    public Channel currentChannel;
    public Channel channelContext;
    public String channelId;

    // ---- the row
    public VH viewHolder;
    public VH itemHolder;
    public VH mHolder;
    public VH holder;
    public View itemView;
    public View rootView;
    public View mItemView;
    public View view;
    public View sourceTag;

    public T itemData;
    public T model;
    public T dataHolder;
    public T mItemData;
    public T item;
    public T listItem;

    /**
     * The adapter position of the row.
     */
    public int position;
    public int mPosition;
    public int itemPosition;
    public int index;
    public int itemIndex;
    public int adapterPosition;
    public int pageInfo;

    /**
     * The row's statistic position: the item's own one, else its adapter position.
     */
    public String statPosition;
    public String rNo;
    public String rnum;
    public String mRef;
    public String channelTag;
    public String positionTag;
    public String pkView;
    public String exposureTag;

    // ---- what the list hands on
    public ChannelActionListener actionListener;
    public FeedbackParams feedbackParams;
    public ClickEventListener clickListener;
    public CommentItemCallback callback;
    public FeedbackParams itemCallback;

    /**
     * The list's video play helper; null where the list plays no video in place.
     */
    public BaseVideoPlayHelper pendingVideo;
    public BaseVideoPlayHelper mPlayDelegate;
    public BaseVideoPlayHelper externalPlayHandler;
    public BaseVideoPlayHelper mVideoManager;
    public BaseVideoPlayHelper videoListener;
    public BaseVideoPlayHelper autoPlayHelper;
    public BaseMediaController.VideoControllerListener controllerListener;
    public BaseMediaController.VideoControllerListener mControllerListener;
    public CustomMediaPlayer.PlayerCallback stateChangedListener;
    public CustomMediaPlayer.PlayerCallback mStateChangedListener;
    public CustomMediaPlayer.PlayerCallback stateListener;

    /**
     * The rows of the whole list, for presenters that look at their neighbours.
     */
    public List<?> listItems;

    // ---- building the row

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public VH createViewHolder(View view) {
        return createHolder(view);
    }

    public VH createHolder(View view) {
        return null;
    }

    /**
     * Inflates this presenter's layout into the list and makes its holder.
     */
    public VH onCreateViewHolder(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        VH created = createViewHolder(row);
        setHolder(created);
        return created;
    }

    private void setHolder(VH created) {
        viewHolder = created;
        itemHolder = created;
        mHolder = created;
        holder = created;
        View row = created == null ? null : created.itemView;
        itemView = row;
        rootView = row;
        mItemView = row;
        view = row;
        sourceTag = row;
        if (created instanceof BaseChannelVideoViewHolder) {
            ((BaseChannelVideoViewHolder) created).setVideoPlayCallback(this);
        }
    }

    // ---- binding the row

    /**
     * Gives this presenter the row's state and renders it.
     */
    @SuppressWarnings("unchecked")
    public void bind(Context context, BaseChannelViewHolder holder, ItemData data, int position, Channel channel) {
        setContext(context);
        setHolder((VH) holder);
        setChannel(channel);
        setItem((T) data, position);
        bindItem();
        if (shouldBindExtra()) {
            bindExtra(data == null ? null : data.getData(), channel);
        }
    }

    /**
     * Renders a row inside another row (a topic's rows): the row's state comes in ctx.
     */
    public void bindItem(ChannelItemContext<?> ctx, Object payload) {
        Object row = ctx.item;
        ItemData data = row instanceof ItemData ? (ItemData) row
                : row instanceof BaseItemAttribute ? new ItemData<>((BaseItemAttribute) row) : null;
        bind(ctx.context, ctx.holder, data, ctx.position, ctx.channel);
    }

    /**
     * Gives a row inside another row its channel and the feedback callback of the outer row.
     */
    public void attach(Channel channel, FeedbackParams feedbackParams) {
        setChannel(channel);
        setFeedbackParams(feedbackParams);
    }

    public void setContext(Context ctx) {
        context = ctx;
        mContext = ctx;
        hostContext = ctx;
        baseContext = ctx;
        itemContext = ctx;
        activityContext = ctx;
    }

    public void setChannel(Channel ch) {
        channel = ch;
        mChannel = ch;
        currentChannel = ch;
        channelContext = ch;
        channelId = ch == null ? null : ch.getId();
    }

    public void setItem(T data, int pos) {
        itemData = data;
        model = data;
        dataHolder = data;
        mItemData = data;
        item = data;
        listItem = data;
        position = pos;
        mPosition = pos;
        itemPosition = pos;
        index = pos;
        itemIndex = pos;
        adapterPosition = pos;
        pageInfo = pos;
        String stat = data == null ? null : data.getStatisticPosition();
        if (stat == null || stat.length() == 0) {
            stat = String.valueOf(pos);
        }
        statPosition = stat;
        rNo = stat;
        rnum = stat;
        mRef = stat;
        channelTag = stat;
        positionTag = stat;
        pkView = stat;
        exposureTag = stat;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setActionListener(ChannelActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFeedbackParams(FeedbackParams feedbackParams) {
        this.feedbackParams = feedbackParams;
        this.itemCallback = feedbackParams;
    }

    public void setClickListener(ClickEventListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCommentItemCallback(CommentItemCallback callback) {
        this.callback = callback;
    }

    public void setVideoPlayHelper(BaseVideoPlayHelper helper) {
        pendingVideo = helper;
        mPlayDelegate = helper;
        externalPlayHandler = helper;
        mVideoManager = helper;
        videoListener = helper;
        autoPlayHelper = helper;
        BaseMediaController.VideoControllerListener controls =
                helper instanceof BaseMediaController.VideoControllerListener ? (BaseMediaController.VideoControllerListener) helper : null;
        controllerListener = controls;
        mControllerListener = controls;
        CustomMediaPlayer.PlayerCallback states =
                helper instanceof CustomMediaPlayer.PlayerCallback ? (CustomMediaPlayer.PlayerCallback) helper : null;
        stateChangedListener = states;
        mStateChangedListener = states;
        stateListener = states;
    }

    public void setListItems(List<?> listItems) {
        this.listItems = listItems;
    }

    public void bindItem() {
        bindView();
    }

    public void bindView() {
        bindData();
    }

    public void bindData() {
        renderItem();
    }

    public void renderItem() {
    }

    /** A bind has nothing to show: no holder or no row data. */
    public boolean shouldSkipBind() {
        return viewHolder == null || itemData == null || itemData.getData() == null;
    }

    /**
     * Whether bindExtra runs after the bind: only for a row with data in a channel.
     */
    public boolean shouldBindExtra() {
        return itemData != null && itemData.getData() != null && channel != null;
    }

    public void bindExtra(Object data, Channel channel) {
    }

    // ---- whether there is anything to render (all names ask the same)

    public boolean isInvalid() {
        return viewHolder == null || itemData == null;
    }

    public boolean isDetached() {
        return isInvalid();
    }

    public boolean isEmpty() {
        return isInvalid();
    }

    public boolean isDataInvalid() {
        return isInvalid();
    }

    public boolean isItemInvalid() {
        return isInvalid();
    }

    public boolean isSkipped() {
        return isInvalid();
    }

    public boolean isBindingSkipped() {
        return isInvalid();
    }

    public boolean isBound() {
        return isInvalid();
    }

    // ---- partial refreshes of a bound row

    public void refreshItemData() {
        refreshToolbar();
    }

    public void refreshToolbar() {
        renderPreview();
    }

    public void renderPreview() {
    }

    public void onFollowStateChanged() {
        refreshFollowState();
    }

    public void refreshFollowState() {
    }

    /**
     * Calls listener.onFollowStateChanged() whenever the follow state of followId changes.
     */
    public void registerFollowListener(String followId, FollowStateChangedHelper.OnFollowStateChangedListener listener) {
        FollowStateChangedHelper.register(followId, listener, lifecycle);
    }

    public void observeFollowState(String followId, FollowStateChangedHelper.FollowStateListener listener) {
        registerFollowListener(followId, listener);
    }

    public void addFollowStateListener(String followId, FollowStateChangedHelper.OnFollowStateChangedListener listener) {
        registerFollowListener(followId, listener);
    }

    // ---- the row is shown, hidden and reused

    public void onAttached() {
        ChannelLifecycle.attach(this);
    }

    public void onRecycled() {
        release();
    }

    // ---- the list around the row

    public FeedbackParams getFeedbackParams(Channel channel) {
        return feedbackParams;
    }

    public FeedbackParams getStatisticSource(Channel channel) {
        return getFeedbackParams(channel);
    }

    public FeedbackParams getPageInfo(Channel channel) {
        return getFeedbackParams(channel);
    }

    public FeedbackParams buildRenderParams(Channel channel) {
        return getFeedbackParams(channel);
    }

    public FeedbackParams createFeedbackCallback(Channel channel) {
        return getFeedbackParams(channel);
    }

    public FeedbackParams getDislikeCallback(Channel channel) {
        return createDislikeCallback(channel);
    }

    @Override
    public FeedbackParams createDislikeCallback(Channel channel) {
        return createFeedbackCallback(channel);
    }

    @Override
    public boolean isFeedbackDisabled() {
        return feedbackParams == null;
    }

    @Override
    public ItemData getItemData() {
        return itemData;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getReferrer() {
        return statPosition;
    }

    /**
     * The row at the given position of the list; null outside the list.
     */
    public Object getItemAt(int pos) {
        return listItems == null || pos < 0 || pos >= listItems.size() ? null : listItems.get(pos);
    }

    /**
     * A copy of the rows, so that the caller's changes leave the item's own list as it is.
     */
    public List<ChannelItemBean> toItemList(List<ChannelItemBean> beans) {
        return beans == null ? new ArrayList<>() : new ArrayList<>(beans);
    }

    // ---- in-place video

    @Override
    public BaseChannelVideoViewHolder getHolder() {
        return viewHolder instanceof BaseChannelVideoViewHolder ? (BaseChannelVideoViewHolder) viewHolder : null;
    }

    /**
     * Plays the video of this row in place through the list's play helper.
     */
    public static void playVideoInfo(BaseChannelPresenter<?, ?> presenter, VideoInfo info) {
        if (presenter.pendingVideo != null) {
            presenter.pendingVideo.playVideo(presenter, info);
        }
    }

    public static void playVideo(BaseChannelPresenter<?, ?> presenter, VideoInfo info) {
        playVideoInfo(presenter, info);
    }

    public static void startPlay(BaseChannelPresenter<?, ?> presenter, VideoInfo info) {
        playVideoInfo(presenter, info);
    }

    public static void startVideo(BaseChannelPresenter<?, ?> presenter, VideoInfo info) {
        playVideoInfo(presenter, info);
    }

    public static void handleVideoClick(BaseChannelPresenter<?, ?> presenter, VideoInfo info) {
        playVideoInfo(presenter, info);
    }

    public static void dispatchExternalPlay(BaseChannelPresenter<?, ?> presenter, VideoInfo info) {
        playVideoInfo(presenter, info);
    }

    /**
     * Stops the list's player before the row leaves for another page.
     */
    public void releasePlayer() {
        if (pendingVideo != null) {
            pendingVideo.stopPlay();
        }
    }

    public void pausePlayer() {
        releasePlayer();
    }

    public void beforeOpenDetail() {
        releasePlayer();
    }

    public void onItemOpen() {
        beforeOpenDetail();
    }

    /**
     * Told what happens to the row's item (a tap on its delete or another view).
     */
    public interface FeedbackParams extends ItemRenderParams {
        void onAction(int viewId, int position, Object data);

        default void dispatch(int viewId, int position, Object data) {
            onAction(viewId, position, data);
        }

        default void onFeedback(int viewId, int position, Object data) {
            onAction(viewId, position, data);
        }
    }
}
