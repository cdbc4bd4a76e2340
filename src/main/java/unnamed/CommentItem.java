/*
 * Binds one comment row in a channel list. bindData reads the CommentNewItemBean from the item and
 * fills in the header, comment info, time, collapsible text, avatar, attached image, hot and top
 * tags, and a one-time tip. It also attaches click and long-click handlers. Each handler first
 * tries the actionHandler's click action and falls back to callback only when that action is
 * missing. When the item needs a cover click, most of these handlers do nothing and the action bar
 * is swapped for a disabled layout. currentItem and expandState persist between the bindData call
 * and later listener callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.MainCommentHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.video_module.utils.UserUtils;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 评论item
 */
@NBSInstrumented
public class CommentItem extends BaseChannelPresenter<MainCommentHolder, ItemData<CommentNewItemBean>> implements View.OnClickListener {
    /**
     * Set by bindData and read by onClick and by the lambdas when they fire, so a click acts on
     * the item bound most recently.
     */
    public CommentNewItemBean currentItem;
    /**
     * When this handler is set and returns a non-null click action, that action takes precedence
     * over callback in every listener.
     */
    public CommentActionHandler actionHandler;
    /**
     * Set the first time the scroll tip appears, so a scroll event already queued before the
     * listener is removed cannot show the tip again.
     */
    public boolean scrollTipShown;

    @Override
    public MainCommentHolder createHolder(View itemView) {
        return new MainCommentHolder(itemView);
    }

    /**
     * Written by the expand and shrink listeners and passed back to setContent on the next bind,
     * so the text keeps its expanded or collapsed state when rebound.
     */
    public int expandState;

    /**
     * Picks the image from one of two sources. The first is an image URL pulled out of the comment
     * text, shown as a fixed 90dp square and flagged as a gif. The second is the first entry of
     * getPics, shown at its own size. With no usable image the view is hidden.
     */
    public final void bindImage(final Context context, final GalleryListRecyclingImageView commentImageView, final CommentNewItemBean itemBean, SpannableStringBuilder text) {
        String imgStr = CommentTextUtil.extractImageUrl(itemBean.getComment_contents().trim());
        int width;
        int height;
        String imgUrl;
        boolean isGif;
        // An image embedded in the text wins; the pics list is consulted only when no URL was
        // extracted.
        if (TextUtils.isEmpty(imgStr)) {
            if (itemBean == null || itemBean.getPics() == null || itemBean.getPics().isEmpty()) {
                commentImageView.setVisibility(View.GONE);
                return;
            }
            CommentImgBean commentImgBean = itemBean.getPics().get(0);
            if (commentImgBean == null) {
                commentImageView.setVisibility(View.GONE);
                return;
            }
            imgUrl = commentImgBean.getUrl();
            width = commentImgBean.getWidth();
            height = commentImgBean.getHeight();
            // The image needs a URL and a positive size; a pic with height 0, for example, hides
            // the view.
            if(TextUtils.isEmpty(imgUrl) || width <= 0 || height <= 0) {
                commentImageView.setVisibility(View.GONE);
                return;
            }
            isGif = false;
        } else {
            imgUrl = imgStr;
            // The embedded image carries no size, so a fixed 90x90dp box is used.
            width = DensityUtil.dip2px(90.0F);
            height = DensityUtil.dip2px(90.0F);
            isGif = true;
        }

        LinearLayout.LayoutParams commImgParams = (LinearLayout.LayoutParams)holder.commentImage.getLayoutParams();
        if (TextUtils.isEmpty(text)) { //评论头像下面没有评论内容，跟评论头像的间距要变小10dp
            commImgParams.topMargin = 0;
        } else {
            commImgParams.topMargin = DensityUtil.dip2px(10.0F);
        }
        holder.commentImage.setLayoutParams(commImgParams);
        // The handler returns true even when neither branch runs, so a long press is consumed for
        // items that need a cover click.
        holder.commentImage.setOnLongClickListener(view -> {
            if(actionHandler != null && actionHandler.getClickAction() != null && !itemBean.isNeedCoverClick()) {
                actionHandler.getClickAction().onLongClick(model, view, actionHandler, index);
            } else if (callback != null && !itemBean.isNeedCoverClick()) {
                callback.onCommentLongClick(view, itemBean, true, false);
            }
            // 返回 true 消费长按事件
            return true;
        });
        ChannelItemRenderUtil.resetImageView(commentImageView);
        CommentImageHelper.setImageSize(context, commentImageView, height, width);
        commentImageView.setVisibility(View.VISIBLE);
        commentImageView.setImageUrl(imgUrl);
        final String finalUrl = imgUrl;
        // Same as isGif || !URLUtil.isNetworkUrl(imgUrl). A pics entry with an http(s) URL gives
        // false; an extracted URL, or a pics URL that is not a network URL, gives true.
        final boolean typeGif = !(!isGif && URLUtil.isNetworkUrl(imgUrl));
        commentImageView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Opens the lightbox with this single image at position 0. The cast below needs
            // context to be an Activity.
            Intent intent = new Intent(context, DetailPopupLightbox.class);
            intent.putExtra("imgUrls", new String[]{finalUrl});
            intent.putExtra("curerntPosition", 0);
            intent.putExtra("type_gif", typeGif);
            intent.putExtra("need_show_guide", false);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.in_from_translate, 0);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * timeStr must hold a number that Long.parseLong accepts. The view is made visible before
     * parsing and hidden again if parsing or formatting throws, so "abc" leaves it hidden.
     */
    public final void bindTime(@NonNull TextView timeTv, String timeStr) {
        if(TextUtils.isEmpty(timeStr)) {
            timeTv.setVisibility(View.GONE);
        } else {
            try {
                timeTv.setVisibility(View.VISIBLE);
                long time = Long.parseLong(timeStr);
                timeTv.setText(DateUtil.formatTime(time));
            } catch (Exception e) {
                timeTv.setVisibility(View.GONE);
            }
        }
    }

    public void setActionHandler(CommentActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only the head wrap and the commenter info ids open the user center; clicks from any
        // other view are ignored.
        switch (v.getId()) {
            case R.id.commenter_head_wrap:
            case R.id.commenter_info:
                openUserCenter(v, currentItem);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void openUserCenter(View v, CommentNewItemBean data){
        // The statistic id is prefixed with "reply_" when it is passed to the user page.
        UserMainActivity.launch(v.getContext(), data.getUser_id(), "reply_" + data.getStatisticId());
    }

    @Override
    public void bindData() {
        if(isDetached()) {
            return;
        }
        // A null item body leaves the holder untouched, so views keep whatever the previous bind
        // set.
        currentItem = item.getData();
        if (currentItem == null) {
            return;
        }
        // Computed once per bind and captured by the lambdas; false when the item needs a cover
        // click, and this disables content, reply, delete and long-press actions.
        boolean flag = !currentItem.isNeedCoverClick();
        // Shared by the content view and the action layout, so both route through the same action
        // or onCommentClick.
        View.OnClickListener clickListener = v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if(actionHandler != null && actionHandler.getClickAction() != null && flag) {
                actionHandler.getClickAction().onClick(model, v, actionHandler, index);
            } else if (callback != null && flag) {
                callback.onCommentClick(v, currentItem, true);
            }
            NBSActionInstrumentation.onClickEventExit();
        };

        holder.commenterHeadWrap.setOnClickListener(this);
        // This reply listener is used only when the replacement in the branch below is not
        // installed. That replacement is set for comments by other users while flag is true.
        holder.replyView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if(actionHandler != null && actionHandler.getClickAction() != null && flag) {
                actionHandler.getClickAction().onClick(model, v, actionHandler, index);
            } else if (callback != null && flag) {
                callback.onReplyClick(v, currentItem, true);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        // Header clicks are not gated by flag; they go to onViewClick or onItemClick even for
        // cover-click items.
        holder.headerView.setViewClickListener(v ->{
            if (actionHandler != null && actionHandler.getClickAction() != null) {
                actionHandler.getClickAction().onViewClick(model);
            }else if(callback != null) {
                callback.onItemClick(model, true);
            }
        });
        holder.headerView.setData(currentItem);
        ChannelItemRenderUtil.renderCommentInfo(holder.commentInfoView, currentItem);
        bindTime(holder.timeView, currentItem.getCreate_time());
        holder.contentView.setExpandListener(new CollapsibleTextView.OnExpandListener() {
            @Override
            public void onExpand(CollapsibleTextView textView) {
                expandState = textView.getExpandState();
            }

            @Override
            public void onShrink(CollapsibleTextView textView) {
                expandState = textView.getExpandState();
            }
        });
        // The built text is also passed to bindImage, where an empty text removes the image's top
        // margin.
        SpannableStringBuilder text = ChannelItemRenderUtil.buildCommentText(context, currentItem, context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp));

        if(!TextUtils.isEmpty(text)) {
            holder.contentView.setVisibility(View.VISIBLE);
            // 处理展开问题
            holder.contentView.setContent(text, holder.contentView.getWidth(), expandState);

        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        holder.contentView.setOnClickListener(clickListener);

        // Long press tints the content background before delegating; when flag is false nothing
        // happens, but the press is still consumed.
        holder.contentView.setOnLongClickListener(view -> {
            if (actionHandler != null && actionHandler.getClickAction() != null && flag) {
                view.setBackgroundColor(view.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                actionHandler.getClickAction().onLongClick(model, view, actionHandler, index);
            } else if (callback != null && flag) {
                view.setBackgroundColor(view.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                callback.onCommentLongClick(view, currentItem, false, false);
            }
            // 返回 true 消费长按事件
            return true;
        });

        if(flag) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionLayout.setOnClickListener(clickListener);
            holder.disabledLayout.setVisibility(View.GONE);

            // The logged-in uid is compared with the comment's author. The author sees delete
            // instead of reply; an empty uid counts as someone else.
            String currentUid = UserManager.getInstance(IfengNewsApp.requireInstance()).getString("uid");
            String notifUid = currentItem.getUser_id();
            if(!TextUtils.isEmpty(currentUid) && currentUid.equals(notifUid)) {
                holder.replyView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if(actionHandler != null && actionHandler.getClickAction() != null && flag) {
                        actionHandler.getClickAction().onClick(model, v, actionHandler, index);
                    } else if (callback != null && flag) {
                        callback.onDeleteClick(currentItem);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
            } else {
                holder.replyView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.GONE);
                // Replaces the reply listener set earlier; this branch runs only when flag is
                // true.
                holder.replyView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if(actionHandler != null && actionHandler.getClickAction() != null) {
                        actionHandler.getClickAction().onClick(model, v, actionHandler, index);
                    } else if (callback != null) {
                        callback.onReplyClick(v, currentItem, true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        } else {
            // Items that need a cover click show the disabled layout and hide all actions,
            // including more actions.
            holder.actionLayout.setVisibility(View.GONE);
            holder.disabledLayout.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            holder.replyView.setVisibility(View.GONE);
            holder.moreActionView.setVisibility(View.GONE);
        }

        loadAvatar(holder.avatarImage, currentItem.getFaceurl(), currentItem.getUser_id());
        bindImage(context, holder.commentImage, currentItem, text);
        holder.hotTag.setVisibility(currentItem.isHot() ? View.VISIBLE : View.GONE);

        //默认设置背景透明
        holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(R.color.transparent));

        // The highlight runs after the next layout pass. Clearing needBgBuling on the model makes
        // it flash only once, and the color returns to transparent after 2000 ms.
        if (currentItem.isNeedBgBuling()) {
            holder.rootLayout.post(() -> {
                holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(R.color.day_263091F5_night_262A7FD3));
                item.getData().setNeedBgBuling(false);
                holder.rootLayout.postDelayed(()-> {
                    holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(R.color.transparent));
                }, 2000);
            });
        }

        // The uid is compared with getFhtId, not getUser_id, to decide whether the comment is the
        // user's own.
        String userId = UserManager.getInstance().getString("uid");
        // 如果不是自己发的评论并且在置顶列表中，则要显示【置顶】
        if (currentItem.isFirst() && !TextUtils.equals(userId,currentItem.getFhtId()) && currentItem.isTop()){
            holder.topTag.setVisibility(View.VISIBLE);
        }else{
            holder.topTag.setVisibility(View.GONE);
        }

        // 隐藏提示
        holder.commentTip.setVisibility(View.GONE);
        // 首条评论滑入屏幕后只展示一次提示
        if (!SharedPrefs.getBooleanPref(IfengNewsApp.requireInstance(), "show_comment_tip", false) && currentItem.isFirst()) {
            holder.contentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    int[] contentLoc = new int[2];
                    holder.contentView.getLocationOnScreen(contentLoc);
                    int contentTop = contentLoc[1];
                    if (!scrollTipShown && DensityUtil.getScreenHeight(context) - contentTop > DensityUtil.dip2px(60.0F)) {
                        // The listener is removed and the preference is saved before the tip is
                        // shown, so the tip appears once across all later binds and launches.
                        holder.contentView.getViewTreeObserver().removeOnScrollChangedListener(this);
                        scrollTipShown = true;
                        SharedPrefs.putBooleanPref(IfengNewsApp.requireInstance(), "show_comment_tip", Boolean.TRUE);
                        holder.commentTip.setVisibility(View.VISIBLE);
                        holder.commentTip.setFocusable(true);
                        //最后消失
                        holder.commentTip.postDelayed(() ->{
                            holder.commentTip.setVisibility(View.GONE);
                        }, 3000);

                    }
                }
            });
        }
    }

    /**
     * Normalizes faceurl and clears the view first. An empty or invalid URL shows the default
     * avatar chosen from userId; any other URL starts a head-image request with the default crop.
     */
    public static void loadAvatar(GalleryListRecyclingImageView imageView, String faceurl, String userId) {
        boolean invalidUrl;
        faceurl = ImageUtil.normalizeUrl(faceurl);
        // 清理一下ImageView
        ImageLoader.clear(imageView);
        if (TextUtils.isEmpty(faceurl)) {
            invalidUrl = true;
        } else {
            invalidUrl = ImageUrlChecker.isInvalidUrl(faceurl);
        }
        if (invalidUrl) {
            imageView.setImageResource(UserUtils.getDefaultAvatarRes(userId));
        } else {
            HeadImageRequests.HeadImageRequest imageRequest = new HeadImageRequests.HeadImageRequest(imageView.getContext(), faceurl);
            imageRequest.setImageView(imageView);
            imageRequest.setWidth(R.drawable.comment_default_photo);
            imageRequest.setHeight(R.drawable.comment_default_photo);
            imageRequest.setDefaultCrop(CommonImageConfig.DEFAULT_CROP);
            ImageLoader2.load(imageRequest.build());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_comment_item_view;
    }
}
