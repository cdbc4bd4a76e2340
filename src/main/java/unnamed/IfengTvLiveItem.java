/*
 * Binds a list item that plays TV live streams. From the bound ChannelItemBean it takes the live
 * entries, shows the first three of them as selectable columns, makes the first entry the current
 * stream and loads its VideoInfo into the player layout. A column click switches the current entry
 * and restarts playback. A tap on the row opens the current entry's link page. The item toggles
 * between a full player and a compact bar, animating on collapse, and stores that choice under the
 * "ifeng_tv_live_expand" preference, which is read again on every bind. bindData must run first,
 * because it sets viewHolder, context and the bar heights that the other methods read.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveInfoBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.IfengTvLiveViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视直播条目
 *
 */
@NBSInstrumented
public class IfengTvLiveItem extends BaseChannelPresenter<IfengTvLiveViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerCallback, IfengTvLiveViewHolder.Callback2 {

    /**
     * Copied from itemContext in bindData and null until then. It is used for dp conversion,
     * preferences, image requests and routing.
     */
    public Context context;

    /**
     * The same holder as itemHolder once bindData has run. updateExpandState, animateExpand and
     * the placeholder methods test it for null to tell whether the item is bound yet.
     */
    public IfengTvLiveViewHolder viewHolder;
    /**
     * Replaced with the item's list on each bind and never left null. Indexes 0, 1 and 2 map to
     * columns 1, 2 and 3.
     */
    public List<LiveInfoBean> liveInfoList = new ArrayList<>();
    /**
     * The entry that plays and that onItemClick opens. It is set to the first entry on bind and to
     * the clicked entry on a column click, and it is null when the list is empty.
     */
    public LiveInfoBean currentLiveInfo;

    /**
     * 折叠时状态栏高
     */
    public int collapsedBarHeight;

    /**
     * 展开时状态栏高
     */
    public int expandedBarHeight;

    /**
     * 屏幕宽
     */
    public int screenWidth;

    /**
     * 获取直播Holder
     *
     * @return 直播Holder
     */
    @Override
    public IfengTvLiveViewHolder createViewHolder(View itemView) {
        return new IfengTvLiveViewHolder(itemView);
    }

    /**
     * 获取播放容器对象
     *
     * @return 播放容器对象
     */
    @Override
    public MediaPlayerFrameLayout getPlayerView() {
        // Returns null before a holder is attached, so callers must allow for having no player.
        if (itemHolder != null) {
            return itemHolder.playerLayout;
        }
        return null;
    }

    /**
     * 获取直播条目布局
     *
     * @return 直播条目布局xml
     */
    @Override
    public int getLayoutId() {
        return R.layout.ifeng_tv_live_item;
    }

    /**
     * Resets the selection to the first column and loads the first entry's video info into the
     * player without starting playback. The info is set through viewHolder, so it relies on
     * bindData having run.
     */
    @Override
    public void onAction() {
        if (itemHolder != null) {
            itemHolder.selectColumn(0);
            LiveInfoBean liveInfo = liveInfoList.get(0);
            if (liveInfo != null) {
                VideoInfo videoInfo = buildVideoInfo(liveInfo);
                viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
            }
        }
    }

    @Override
    public void bindData() {
        // Stops when the base presenter reports the binding as invalid, before any holder field is
        // touched.
        if (isInvalid()) {
            return;
        }
        ChannelItemBean itemData = listItem.getData();
        if (itemData == null) {
            return;
        }
        itemHolder.setCallback(this);
        liveInfoList = itemData.getLiveInfo();
        if (liveInfoList == null) {
            liveInfoList = new ArrayList<>();
        }
        viewHolder = itemHolder;

        context = itemContext;
        // Bar heights are converted from dp to pixels. For example, at density 3 the collapsed bar
        // is 42 × 3 = 126 px and the expanded bar is 60 × 3 = 180 px.
        collapsedBarHeight = ScreenUtil.dp2px(context, 42f);
        expandedBarHeight = ScreenUtil.dp2px(context, 60f);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // With no live entry there is no current stream and no video info is set.
        currentLiveInfo = EmptyUtils.isNotEmpty(liveInfoList) ? liveInfoList.get(0) : null;
        if (currentLiveInfo != null) {
            VideoInfo videoInfo = buildVideoInfo(currentLiveInfo);
            viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
        }

        // Registers this item as the player's render callback and wires in the base presenter's
        // controller and state listeners.
        viewHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        viewHolder.playerLayout.setOnControllerListener(controllerListener);
        viewHolder.playerLayout.setOnStateChangedListener(stateChangedListener);
        viewHolder.playerLayout.setPosition(position);
        VideoTypeUtil.configurePlayer(itemHolder.playerLayout, false);
        if (ScreenUtil.isSpecialScreen()) {
            ViewExposureUtil.track(viewHolder.playerLayout);
        }
        // The mask over the video and the whole row both lead to the same link page for the
        // current entry.
        itemHolder.videoMaskLayer.setOnClickListener((view) -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onItemClick(itemData, position, channel);
            NBSActionInstrumentation.onClickEventExit();
        });
        itemHolder.itemView.setOnClickListener((view) -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onItemClick(itemData, position, channel);
            NBSActionInstrumentation.onClickEventExit();
        });
        // Columns are bound before the click listeners, so the listeners attach to layouts whose
        // visibility is already set.
        bindThumbnailAndColumns(itemHolder, itemData);
        bindClickListeners(itemData);

        // The preference defaults to true when unset, so an item shows expanded the first time it
        // is displayed.
        updateExpandState(itemData, SharedPrefs.getBooleanPref(context, "ifeng_tv_live_expand", true));
    }

    /**
     * Does nothing when there is no current entry or it has no link. Otherwise it fills the link's
     * statistic bean with this item's tracking fields and list position, then routes to the link.
     * The channel must be non-null because its id is read.
     */
    public final void onItemClick(ChannelItemBean itemData, int position, Channel channel) {
        if (currentLiveInfo == null || currentLiveInfo.getLink() == null) {
            return;
        }
        VideoLauncher videoLauncher = new VideoLauncher();
        // Clears the list player before the new page opens.
        videoLauncher.clearPlayer();
        Extension link = currentLiveInfo.getLink();
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        Bundle bundle = new Bundle();
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(itemData));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.convertRefType(itemData.getReftype()));
        pageStatisticBean.setSimid(itemData.getSimId());
        pageStatisticBean.setRecomToken(itemData.getRecomToken());
        pageStatisticBean.setPayload(itemData.getPayload());
        pageStatisticBean.setTag("");
        // The row number is the list position as text; for example, position 4 becomes "4".
        pageStatisticBean.setRnum(String.valueOf(position));
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemData.getStaticId());
        pageStatisticBean.setRef(channel.getId());
        IntentRouter.route(context, link, 1, channel, 120, bundle, -1, null);
    }

    /**
     * Always clears the player first. A null entry therefore only clears, while a non-null entry
     * is loaded into the player and started.
     */
    public final void playLiveInfo(LiveInfoBean info) {
        finishStatistics();
        if (info != null) {
            VideoInfo videoInfo = buildVideoInfo(info);
            viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
            startPlay(this, videoInfo);
        }
    }

    @NonNull
    public final VideoInfo buildVideoInfo(LiveInfoBean liveInfoBean) {
        VideoInfo videoInfo = VideoTypeUtil.createVideoInfo(liveInfoBean);
        videoInfo.setVideoType("video_ifeng_tv_live");
        videoInfo.setCanSaveProgress(false);
        return videoInfo;
    }

    /**
     * Fills the compact bar from the first entry, not from currentLiveInfo. An empty program
     * leaves only the "正在直播" prefix in the title. The animated living icon loads even when the
     * list is empty.
     */
    public final void bindLiveInfo(@NonNull IfengTvLiveViewHolder holder, ChannelItemBean itemData) {
        if (EmptyUtils.isNotEmpty(liveInfoList)) {
            LiveInfoBean liveInfoBean = liveInfoList.get(0);
            setImage(holder.userColumnImg, liveInfoBean.getIcon());
            setText(holder.txtColumnName, liveInfoBean.getTitle());
            String program = liveInfoBean.getProgram();
            if (TextUtils.isEmpty(program)) {
                program = "";
            }
            setText(holder.title, "正在直播  " + program);
        }
        ResourceImageRequest.Builder builder = new ResourceImageRequest.Builder(context, ResourceUtil.getResourceUri(R.drawable.ifeng_tv_living));
        builder.setImageView(holder.livingGifIcon);
        ImageLoader2.load(builder.build());
    }

    public final void setImage(GalleryListRecyclingImageView imageView, String requestUrl) {
        if (imageView != null) {
            imageView.setImageUrl(requestUrl);
        }
    }

    public void bindThumbnailAndColumns(@NonNull IfengTvLiveViewHolder holder, ChannelItemBean itemData) {
        //1.绑定封面图
        UrlImageRequest.Builder bulder = new UrlImageRequest.Builder(context, itemData.getThumbnail());
        // Both setters receive the same default-drawable resource id.
        bulder.setWidth(R.drawable.list_normal_video_default_drawable);
        bulder.setHeight(R.drawable.list_normal_video_default_drawable);
        bulder.setCrossFade(true);
        bulder.setConfig(CommonImageConfig.DEFAULT);
        bulder.setImageView(holder.thumb);
        ChannelItemRenderUtil.loadImage(bulder.build(), itemData);

        //2.绑定栏目相关
        updateColumnVisibility(liveInfoList.size(), holder);
        if (EmptyUtils.isNotEmpty(liveInfoList)) {
            // Only indexes 0 to 2 are filled, so entries after the third are not shown. The first
            // entry also marks column 1 as selected.
            for (int i = 0; i < liveInfoList.size(); i++) {
                LiveInfoBean liveInfo = liveInfoList.get(i);
                if (i == 0) {
                    setImage(holder.imgColumn1, liveInfo.getIcon());
                    setText(holder.txtColumn1, liveInfo.getTitle());
                    holder.selectColumn(0);
                } else if (i == 1) {
                    setImage(holder.imgColumn2, liveInfo.getIcon());
                    setText(holder.txtColumn2, liveInfo.getTitle());
                } else if (i == 2) {
                    setImage(holder.imgColumn3, liveInfo.getIcon());
                    setText(holder.txtColumn3, liveInfo.getTitle());
                }
            }
        }
    }

    /**
     * Only sizes 1, 2 and 3 are handled. Any other size, including 0, leaves the visibility and
     * margins as they were, for example from a previous binding of the recycled holder.
     */
    public final void updateColumnVisibility(int size, IfengTvLiveViewHolder holder) {
        if (size == 1) {
            holder.columnLayout1.setVisibility(View.VISIBLE);
            holder.columnLayout2.setVisibility(View.GONE);
            holder.columnLayout3.setVisibility(View.GONE);
        } else if (size == 2) {
            holder.columnLayout1.setVisibility(View.VISIBLE);
            holder.columnLayout2.setVisibility(View.VISIBLE);
            holder.columnLayout3.setVisibility(View.GONE);
            // With two columns the second is the last one, so its right margin is set to 0 and it
            // ends flush.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.columnLayout2.getLayoutParams();
            layoutParams.rightMargin = 0;
            holder.columnLayout2.setLayoutParams(layoutParams);
        } else if (size == 3) {
            holder.columnLayout1.setVisibility(View.VISIBLE);
            holder.columnLayout2.setVisibility(View.VISIBLE);
            holder.columnLayout3.setVisibility(View.VISIBLE);
            // Restores the gap after the second column, matching the first column's spacing.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.columnLayout2.getLayoutParams();
            layoutParams.rightMargin = ((LinearLayout.LayoutParams) holder.columnLayout1.getLayoutParams()).rightMargin;
            holder.columnLayout2.setLayoutParams(layoutParams);
        }
    }

    /**
     * One listener serves all five views and picks the action from the clicked view's id.
     */
    public final void bindClickListeners(@NonNull final ChannelItemBean bean) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Clicks are ignored while the list is empty or the item has no holder. The exit
                // call is still made, so every instrumentation enter has a matching exit.
                if (EmptyUtils.isEmpty(liveInfoList) || itemHolder == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_column1:
                        // Each column click makes its entry current, moves the selection marker to
                        // it and restarts playback with it.
                        currentLiveInfo = liveInfoList.get(0);
                        itemHolder.selectColumn(0);
                        playLiveInfo(currentLiveInfo);
                        break;
                    case R.id.ll_column2:
                        currentLiveInfo = liveInfoList.get(1);
                        itemHolder.selectColumn(1);
                        playLiveInfo(currentLiveInfo);
                        break;
                    case R.id.ll_column3:
                        currentLiveInfo = liveInfoList.get(2);
                        itemHolder.selectColumn(2);
                        playLiveInfo(currentLiveInfo);
                        break;
                    // Collapses the item with an animation and reports "liveoff" for the entry
                    // that was current.
                    case R.id.scroll_to_position:
                        animateExpand(true, bean);
                        reportStatistics(true, currentLiveInfo);
                        break;
                    // Expands the item, plays the first entry and reports "liveon" for it,
                    // matching the reset to column 1 in animateExpand.
                    case R.id.rl_expand:
                        animateExpand(false, bean);
                        playLiveInfo(liveInfoList.get(0));
                        reportStatistics(false, liveInfoList.get(0));
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        itemHolder.columnLayout1.setOnClickListener(listener);
        itemHolder.columnLayout2.setOnClickListener(listener);
        itemHolder.columnLayout3.setOnClickListener(listener);
        itemHolder.scrollToPosition.setOnClickListener(listener);
        itemHolder.expandLayout.setOnClickListener(listener);
    }

    /**
     * A null entry sends nothing. Otherwise one action is sent with the entry's static id and the
     * page type liveoff or liveon, chosen by the flag.
     */
    public final void reportStatistics(boolean liveOff, LiveInfoBean playInfo) {
        if (playInfo == null) {
            return;
        }
        StatisticUtil.StatisticPageType pageType;
        if (liveOff) {
            pageType = StatisticUtil.StatisticPageType.liveoff;
        } else {
            pageType = StatisticUtil.StatisticPageType.liveon;
        }
        ActionStatistic.newActionStatistic().addId(playInfo.getStaticId()).addType(pageType.toString()).builder().runStatistics();
    }

    /**
     * Builds video info from currentLiveInfo and plays it through a new launcher, using
     * itemContext cast to ContextWrapper.
     */
    public final void startPlayback() {
        VideoInfo videoInfo = buildVideoInfo(currentLiveInfo);
        new VideoLauncher().playVideo((ContextWrapper) itemContext, videoInfo);
    }

    /**
     * Clears the player through a new launcher.
     */
    public final void finishStatistics() {
        VideoInfo videoInfo = buildVideoInfo(currentLiveInfo);
        new VideoLauncher().clearPlayer();
    }

    /**
     * 修改状态展示
     *
     * @param item     Item数据
     * @param expanded 是否展开
     */
    public final void updateExpandState(ChannelItemBean item, Boolean expanded) {
        // Layout names go against their roles. collapseLayout and the player show in the expanded
        // state, and expandLayout is the compact bar shown in the collapsed state, which is also
        // refilled from the first entry.
        if (viewHolder == null) {
            return;
        }

        if (expanded) {
            viewHolder.collapseLayout.setVisibility(View.VISIBLE);
            viewHolder.playerLayout.setVisibility(View.VISIBLE);
            viewHolder.expandLayout.setVisibility(View.GONE);
        } else {
            viewHolder.collapseLayout.setVisibility(View.GONE);
            viewHolder.playerLayout.setVisibility(View.GONE);
            viewHolder.expandLayout.setVisibility(View.VISIBLE);
            itemHolder.title.setSelected(true);
            bindLiveInfo(itemHolder, item);
        }
    }

    /**
     * 布局收起、展开动画
     *
     * @param isCollapse 是否收起
     * @param item       条目数据
     */
    public final void animateExpand(boolean isCollapse, ChannelItemBean item) {
        // isCollapse true shrinks the player with an animation. False restores the expanded sizes
        // at once, without animating.
        if (viewHolder == null) {
            return;
        }

        // Sizes are read from the current layout as start values. A view that has not been laid
        // out yet reads as 0.
        int playerHeight = viewHolder.playerLayout.getHeight();
        int collapseHeight = viewHolder.collapseLayout.getHeight();
        int top = viewHolder.itemView.getTop();

        RelativeLayout.LayoutParams playLayoutParams = (RelativeLayout.LayoutParams) viewHolder.playerLayout.getLayoutParams();
        RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) viewHolder.collapseLayout.getLayoutParams();

        if (isCollapse) {
            // The compact bar is filled and playback paused before the bar fades in. The collapsed
            // state is saved so later binds start collapsed.
            bindLiveInfo(itemHolder, item);
            pausePlayer();
            SharedPrefs.putBooleanPref(context, "ifeng_tv_live_expand", false);

            viewHolder.expandLayout.setVisibility(View.VISIBLE);

            //1.视频播放布局高度变化动画
            ValueAnimator animator = ValueAnimator.ofInt(playerHeight, 0);
            animator.addUpdateListener(animation -> {
                playLayoutParams.height = (int) animation.getAnimatedValue();
                viewHolder.playerLayout.setLayoutParams(playLayoutParams);
            });

            //2.收起布局高度变化动画
            ValueAnimator animator1 = ValueAnimator.ofInt(collapseHeight, collapsedBarHeight);
            animator1.addUpdateListener(animation -> {
                llLayoutParams.height = (int) animation.getAnimatedValue();
                viewHolder.collapseLayout.setLayoutParams(llLayoutParams);
            });

            //3.收起布局透明度变化动画
            ObjectAnimator alpha = ObjectAnimator.ofFloat(viewHolder.collapseLayout, "alpha", 1f, 0f);

            //4.浮动布局透明度变化动画
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(viewHolder.expandLayout, "alpha", 0f, 1f);
            // When the compact bar has finished fading in, the channel's feedback params, if any,
            // receive the scroll_to_position id with position + 2 and this item's data.
            alpha1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    FeedbackParams params = getFeedbackParams(channel);
                    if (params != null) {
                        params.onFeedback(R.id.scroll_to_position, position + 2, listItem);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet set = new AnimatorSet();
            // All four animators run together over 300 ms with an ease-in-out curve.
            set.setDuration(300);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.playTogether(animator1, animator, alpha, alpha1);
            set.start();
            // Called right after the animation set starts, not when it ends.
            startPlayback();
        } else {
            // Shows the player and column bar again and saves the expanded state before the sizes
            // are restored.
            updateExpandState(item, true);
            SharedPrefs.putBooleanPref(context, "ifeng_tv_live_expand", true);

            //视频播放栏高度恢复
            int videoHeight = (int) (screenWidth / 1.7777778f);
            playLayoutParams.height = videoHeight;
            viewHolder.playerLayout.setLayoutParams(playLayoutParams);

            //小窗口高度恢复
            llLayoutParams.height = expandedBarHeight;
            viewHolder.collapseLayout.setLayoutParams(llLayoutParams);
            // The selection goes back to column 1, matching the first entry that the rl_expand
            // click plays.
            itemHolder.selectColumn(0);
            //透明度恢复
            viewHolder.collapseLayout.setAlpha(1f);
        }
    }

    @Override
    public void showPlaceholder() {
        // Both placeholder methods do nothing before the item is bound.
        if (viewHolder == null) {
            return;
        }
        viewHolder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlaceholder() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.videoMaskLayer.setVisibility(View.GONE);

        // Once the mask is hidden, the auto-play helper, if present, is bound to this holder.
        if (autoPlayHelper != null) {
            autoPlayHelper.bindHolder(viewHolder);
        }
    }

    @Override
    public void release() {
        // Hands cleanup to ChannelLifecycle.
        ChannelLifecycle.release(this);
    }

    @Override
    public BaseChannelVideoViewHolder getVideoViewHolder() {
        // Returns null while no holder is attached.
        return itemHolder;
    }

    /**
     * Skips views that are absent from the layout, as setImage does for images.
     */
    public final void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
