/*
 * Renders a user's feed of UserMainFeed rows. Each row has a header with the adapter-wide user
 * name and avatar and the item's formatted time, a middle section chosen by mode, and a news block
 * with a thumbnail and a title. In mode 0 the middle shows a like heart and a collapsible,
 * emoji-rendered comment that reports long presses; any other mode hides the like and shows plain
 * comment text. User identity comes from updateUserInfo and extra args from setArgs, and
 * openDetail uses both when it routes to the item's link. Like state is kept on the feed item and
 * in StringEncodeUtils storage keyed by comment id.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.user_main.UserMainFeed;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

import unnamed.ClickGestureManager;
import unnamed.CommentImageLoader;
import unnamed.DateFormats;
import unnamed.DeviceUtil2;
import unnamed.EmojiUtil;
import unnamed.EncodeUtil;
import unnamed.IntentRouter;
import unnamed.LinkTouchMovementMethod;
import unnamed.ScreenUtil;
import unnamed.StringEncodeUtils;

@NBSInstrumented
public class UserMainRecyclerAdapter extends CommenRecyclerAdapter<UserMainFeed> {

    /**
     * Stays plain; openDetail encodes it only into a local copy for the statistics src.
     */
    public String userId;
    public String userName;
    public String userImage;
    /**
     * 0 selects the like-and-comment layout; any other value hides the like and shows plain text.
     */
    public int mode;
    /**
     * Optional; while it is null, a long press on a comment is not consumed.
     */
    public CommentLongClickListener commentLongClickListener;
    public Channel channel;
    public Args args;
    public UserMainRecyclerAdapter(Context mContext, int mode,Channel channel) {
        super(mContext);
        this.channel = channel;
        this.mode = mode;
    }

    /**
     * Copies the fields CommentImageLoader reads into a CommentNewItemBean; the page type is an
     * empty string when the item has no link.
     */
    public final CommentNewItemBean createCommentBean(UserMainFeed item){
        CommentNewItemBean bean = new CommentNewItemBean();
        bean.setComment_contents(item.getComment_contents());
        bean.setComment_id(item.getComment_id());
        bean.setUser_id(item.getGuid());
        bean.setDoc_name(item.getTitle());
        bean.setDoc_url(item.getShare_url());
        bean.setArticle_id(item.getDocId());
        bean.setPageType(item.getLink() != null ? item.getLink().getType() : "");
        return bean;
    }

    @Override
    public UserMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and holder; the item is inflated without a parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_main_list_item,null);
        return new UserMainViewHolder(itemView);
    }

    public static class UserMainViewHolder extends BaseChannelViewHolder {
        public UserHeadLayout headLayout;
        public TextView userNameView;
        public TextView timeView;
        public LikeHeartView likeView;
        public GalleryListRecyclingImageView commentImage;
        public CollapsibleTextView commentContent;
        public GalleryListRecyclingImageView newsImage;
        public TextView newsTitle;
        public CardView logoWrap;
        public UserMainViewHolder(View itemView) {
            super(itemView);
            headLayout = (UserHeadLayout)itemView.findViewById(R.id.user_head_layout);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            likeView = (LikeHeartView) itemView.findViewById(R.id.like_heart_view);
            commentImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.comment_image);
            commentContent = (CollapsibleTextView)itemView.findViewById(R.id.comment_content);
            newsImage = itemView.findViewById(R.id.iv_news_img);
            newsTitle = itemView.findViewById(R.id.fresh_news_title);
            logoWrap = itemView.findViewById(R.id.logo_wrap_cardview);
        }
    }

    /**
     * A row without a thumbnail hides the whole card wrapper instead of showing an empty image.
     */
    public final void bindNewsItem(UserMainViewHolder holder, final UserMainFeed item, final int position){
        if(!TextUtils.isEmpty(item.getThumbnail())){
            holder.logoWrap.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.prepareNewsImage(holder.newsImage);
            holder.newsImage.setImageUrl(item.getThumbnail());
        }else{
            holder.logoWrap.setVisibility(View.GONE);
        }
        String title = item.getTitle();
        if(!TextUtils.isEmpty(title)){
            // Only a non-empty title is trimmed; a null title goes to setText, which shows empty
            // text.
            title = title.trim();
        }
        holder.newsTitle.setText(title);
        holder.newsTitle.setMovementMethod(LinkTouchMovementMethod.getInstance());
        holder.newsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // false opens the article itself rather than its comments; args is read at click
                // time, so a later setArgs still takes effect.
                openDetail(false, item, channel, position, holder.newsTitle.getContext(), args);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void bindHeader(UserMainViewHolder holder, UserMainFeed item){
        holder.userNameView.setText(userName);
        holder.timeView.setText(DateFormats.formatTime(item.getAdd_time()));
        // Every row shows the same adapter-wide avatar and name, not per-item data.
        holder.headLayout.setHeadImage(userImage,null,null);

    }

    public final void updateLikeNumber(LikeHeartView like_heart_view, int likeCount) {
        String likeCountStr = DeviceUtil2.formatNumber(likeCount);
        // When the formatted count is "0" the label is left blank, so an unliked item shows no
        // number.
        like_heart_view.setLikeNumber("0".equals(likeCountStr) ? "" : likeCountStr);
    }

    public void bindLike(final UserMainViewHolder holder, final UserMainFeed item) {
        if (item == null) {
            return;
        }

        // A like saved under the comment id marks the item as liked even if its own flag is false;
        // this only sets the flag and never clears it.
        if (!item.isLike() && "1".equals(StringEncodeUtils.getLikeState(item.getComment_id()))) {
            item.setLike(true);
        }

        // likeNum holds the count without this user's like. For example, likeNum 5 with isLike
        // true shows 6, and false shows 5.
        item.setInitValue(item.getLikeNum());

        updateLikeNumber(holder.likeView, item.isLike() ? item.getLikeNum() + 1 : item.getLikeNum());
        holder.likeView.setVisibility(View.VISIBLE);
        holder.likeView.setChecked(item.isLike());
        holder.likeView.setmLikeCallBack(new LikeHeartView.LikeCallBack() {

            @Override
            public void onLikeChanged(boolean isLike) {
                applyLikeState(isLike,item);
                if (isLike) {
                        recordUpvote(item);
                } else {
                    if (!TextUtils.isEmpty(item.getComment_id())) {
                        StringEncodeUtils.removeLike(item.getComment_id());
                    }
                }
                // applyLikeState has set likeNum to the shown value, for example 6 after liking
                // with a base of 5. It is then reset to the base 5, so the next bind adds 1 again
                // only if isLike is true.
                updateLikeNumber(holder.likeView, item.getLikeNum());
                item.setLikeNum(item.getInitValue());
            }
        });

        // The view is not clickable itself; taps go through the like view's gesture manager, which
        // decides between click, combo and long press.
        holder.likeView.setClickable(false);
        holder.likeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (holder.likeView == null || holder.likeView.getLikeView() == null) {
                    return false;
                }
                ClickGestureManager combo = holder.likeView.getLikeView().getClickOrComboOrLongPressManager();
                if (combo != null) {
                    return combo.handleTouch(event, v);
                }
                // With no gesture manager the event is not consumed and falls through to other
                // handlers.
                return false;
            }
        });
    }

    /**
     * Records the action, sends an upvote statistic with the doc id, comment id and channel id,
     * and saves the like locally only when a comment id exists.
     */
    public final void recordUpvote(UserMainFeed item) {
        StringEncodeUtils.recordAction("ding", item.getDocId(), item.getComment_id());
        ActionStatistic.Builder builder = new ActionStatistic.Builder();
        ActionStatistic statistics = builder
                .addId(item.getDocId())
                .addSw(item.getComment_id())
                .addCh(channel.getId())
                .addTag(StatisticUtil.TagId.t28.toString())
                .addType(StatisticUtil.StatisticRecordAction.upvote)
                .addPty(StatisticUtil.getPty())
                .builder();
        statistics.runStatistics();

        if (!TextUtils.isEmpty(item.getComment_id())) {
            StringEncodeUtils.saveLike(item.getComment_id());
        }
    }

    /**
     * Computes from initValue rather than the current likeNum, so repeated toggles do not
     * accumulate: with a base of 5, like gives 6, unlike 5, and like 6 again.
     */
    public final void applyLikeState(boolean isLike, UserMainFeed item) {
        if (isLike) {
            item.setLike(true);
            item.setLikeNum(item.getInitValue() + 1);
        } else {
            item.setLike(false);
            item.setLikeNum(item.getInitValue());
        }
    }

    public final void bindContentText(UserMainViewHolder holder, UserMainFeed item) {
        holder.commentContent.setVisibility(View.VISIBLE);
        String shareContent = item.getComment_contents();
        if (TextUtils.isEmpty(shareContent)) {
            // An empty comment falls back to a fixed placeholder string, so the text view is
            // always visible in this mode.
            shareContent = "分享内容";
        }
        holder.commentContent.setText(shareContent);
    }

    public final void bindComment(final View view, UserMainViewHolder holder, final UserMainFeed item) {
        String content_str = ChannelItemRenderUtil.getCommentText(item.getComment_contents());
        // Hides the text when the processed comment text is empty; the comment image is still
        // loaded afterwards.
        if (TextUtils.isEmpty(content_str)) {
            holder.commentContent.setVisibility(View.GONE);
        } else {
            holder.commentContent.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content_str);
            int replyEmojSize = IfengNewsApp.requireInstance().getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp);
            EmojiUtil.replaceEmoji(stringBuilder, replyEmojSize);
            SpannableStringBuilder replaceString = new SpannableStringBuilder(stringBuilder);
            int space = ScreenUtil.dip2px(view.getContext(), 13);
            // Collapses against the screen width minus 13 dp; for example, a 1080 px screen at
            // density 3 leaves 1080 - 39 = 1041 px.
            holder.commentContent.setCollapsibleText(replaceString, ScreenUtil.getScreenWidth(view.getContext()) - space, 0);
            holder.commentContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if(commentLongClickListener != null){
                        // Highlights the pressed text before handing the whole row view and item
                        // to the listener, then consumes the press.
                        v.setBackgroundColor(v.getContext().getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                        commentLongClickListener.onLongClick(view, item);
                        return true;
                    }else{
                        return false;
                    }
                }
            });
        }
        // Runs for every mode-0 row, whether the text was shown or hidden.
        CommentImageLoader.loadCommentImage(holder.commentImage.getContext(), holder.commentImage, createCommentBean(item));
    }

    public void openDetail(boolean direct2Comment, UserMainFeed data, Channel channel, int position, Context context, Args args) {
        // Without a link there is nothing to route to, so the click does nothing.
        if (data == null || data.getLink() == null) {
            return;
        }
        Extension ext = data.getLink();
        // The encoded form goes into a local copy, so the field keeps its plain value.
        String src = userId;
        if(!TextUtils.isEmpty(userId)) {
            src = EncodeUtil.encode(userId);
        }
        PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
        // The row number is the adapter position as a string, for example "3" for position 3.
        pageStatisticBean.setRnum(position + "");
        pageStatisticBean.setSrc(src);
        // Only "phvideo" links also receive the comments URL and the video data from the feed
        // item.
        if ("phvideo".equals(ext.getType())) {
            ext.setmCommentURL(data.getCommentsUrl());
            ext.setPhVideo(data.getPhvideo());
        }
        ext.setDirectToComment(direct2Comment);
        IntentRouter.open(context, ext, 1, channel);
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, but onCreateViewHolder ignores it and builds the same
        // holder.
        return getItem(position).getAdapterType();
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder baseViewHolder, int position, List<Object> payloads) {
        UserMainFeed data = (UserMainFeed) getItem(position);
        // Rows without data, or holders of another type, are left unbound.
        if(data == null || !(baseViewHolder instanceof UserMainViewHolder)){
            return;
        }
        UserMainViewHolder viewHolder = (UserMainViewHolder)baseViewHolder;
        bindHeader(viewHolder, data);
        if(mode == 0){
            bindLike(viewHolder, data);
            bindComment(itemView, viewHolder, data);
        } else{
            // The like view is hidden explicitly because a recycled holder may still show it from
            // mode 0.
            viewHolder.likeView.setVisibility(View.GONE);
            bindContentText(viewHolder, data);
        }
        // The news block is bound last, in both modes.
        bindNewsItem(viewHolder, data, position);
    }

    public void updateUserInfo(WeMediaUserInfoBean user) {
        // User info is taken only while both name and image are still empty, so later calls do not
        // overwrite the first user.
        if (user != null &&
                TextUtils.isEmpty(userName) &&
                TextUtils.isEmpty(userImage)) {
            userId = user.getId();
            userName = user.getNickname();
            userImage = user.getUserimg();
        }
    }

    public void setCommentLongClickListener(CommentLongClickListener commentLongClickListener) {
        this.commentLongClickListener = commentLongClickListener;
    }

    /**
     * Receives the row view and its item when a comment is long-pressed in mode 0.
     */
    public interface CommentLongClickListener{
        void onLongClick(View view, UserMainFeed item);
    }
}
