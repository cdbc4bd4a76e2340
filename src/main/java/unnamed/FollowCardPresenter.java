/*
 * Binds one card of a followed user's feed, where the card's kind is fixed by the view type given
 * to the constructor. That type picks a layout in getLayoutId and the matching holder in
 * createViewHolder, and bindData then finds its branch by the holder's class, so the three must
 * stay paired. Each branch fills its own views through the shared helpers author, timeAndComments,
 * advert, show and image, and leaves its title view behind. The title text and the click that
 * opens the news are then bound once for every kind.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextAdvViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextViewHolder;
import com.tortemex.news2.channel.holder.FollowCardThreeImgNewAdvViewHolder;
import com.tortemex.news2.channel.holder.FollowHotspotCardViewHolder;
import com.tortemex.news2.channel.holder.FollowLeftTextRightImgAdHolder;
import com.tortemex.news2.channel.holder.FollowSingleTitleViewHolder;
import com.tortemex.news2.channel.holder.FollowSlideViewHolder;
import com.tortemex.news2.channel.holder.FollowVideoShortPlayViewHolder;
import com.tortemex.news2.channel.holder.FollowWBStyleItemHolder;
import com.tortemex.news2.channel.holder.FollowWBVideoBigImgHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

import java.util.List;

/**
 * A card of a followed user's news (FollowedUserNewsFragment), by the item's style: the author
 * (head, name) above the news (title only, a picture with the text below, a slide album, a short
 * video, a micro-blog post or its video, a hot spot with its news), with its time and comments; an
 * advert shows its picture(s), source and label. A tap opens the news.
 */
public class FollowCardPresenter extends BaseChannelPresenter<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * The adapter's view type for this card; it is final, so one presenter always inflates and
     * binds the same kind of card.
     */
    private final int type;

    public FollowCardPresenter(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        // Each case here needs the same case in createViewHolder. The default layout,
        // follow_list_item, goes with FollowCardBottomTextViewHolder, which also takes any type
        // not listed.
        switch (type) {
            case ChannelRecyclerAdapter.TYPE_FOLLOW_SINGLE_TITLE:
                return R.layout.follow_single_title_card;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_SLIDE:
                return R.layout.follow_slide_card;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_VIDEO_SHORT:
                return R.layout.follow_video_short_play_card;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_WB:
                return R.layout.follow_list_weibostyle_item;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_WB_VIDEO:
                return R.layout.follow_wb_video_big_img_community;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_HOTSPOT:
                return R.layout.follow_hotspot_card;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_AD_CARD:
                return R.layout.follow_video_bigimg_ad_card;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_AD_THREE_IMG:
                return R.layout.follow_three_img_new_ad_card;
            case ChannelRecyclerAdapter.TYPE_FOLLOW_AD_LEFT_TEXT:
                return R.layout.follow_left_text_right_img_ad_card;
            default:
                return R.layout.follow_list_item;
        }
    }

    @Override
    public BaseChannelViewHolder createViewHolder(View view) {
        // Every holder returned here has its own branch in bindData.
        // FollowLeftTextRightImgAdHolder is the one reached by the final else, so a new holder
        // class needs a new branch there.
        switch (type) {
            case ChannelRecyclerAdapter.TYPE_FOLLOW_SINGLE_TITLE:
                return new FollowSingleTitleViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_SLIDE:
                return new FollowSlideViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_VIDEO_SHORT:
                return new FollowVideoShortPlayViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_WB:
                return new FollowWBStyleItemHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_WB_VIDEO:
                return new FollowWBVideoBigImgHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_HOTSPOT:
                return new FollowHotspotCardViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_AD_CARD:
                return new FollowCardBottomTextAdvViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_AD_THREE_IMG:
                return new FollowCardThreeImgNewAdvViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_FOLLOW_AD_LEFT_TEXT:
                return new FollowLeftTextRightImgAdHolder(view);
            default:
                return new FollowCardBottomTextViewHolder(view);
        }
    }

    @Override
    public void bindData() {
        // Nothing is bound before the holder exists or while the item has no bean; the views then
        // keep whatever an earlier bind left in them.
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null) {
            return;
        }
        // Only an item with a phvideo gets a duration, formatted from its length. Otherwise it
        // stays null, and show() hides each duration view that receives it.
        String duration = bean.getPhvideo() == null ? null : ChannelItemRenderUtil.formatDuration(bean.getPhvideo().getLength());
        // Each branch below picks the view that shows the title, so the title text and the
        // open-on-tap click can be bound once after the branches.
        TextView title;
        if (viewHolder instanceof FollowSingleTitleViewHolder) {
            FollowSingleTitleViewHolder h = (FollowSingleTitleViewHolder) viewHolder;
            title = h.titleText;
            author(h.headerLayout, h.nameText, bean, h.cancelSubView, h.addSubView, h.deleteButton);
            timeAndComments(h.timeText, h.commentText, bean);
        } else if (viewHolder instanceof FollowCardBottomTextViewHolder) {
            FollowCardBottomTextViewHolder h = (FollowCardBottomTextViewHolder) viewHolder;
            title = h.titleText;
            author(h.headerLayout, h.nameText, bean, h.cancelSubView, h.addSubView, h.deleteButton);
            image(h.cardImage, bean.getThumbnail());
            // The play mark appears only when the item carries a phvideo, the same test that gives
            // the duration.
            h.videoPlayImage.setVisibility(bean.getPhvideo() == null ? View.GONE : View.VISIBLE);
            show(h.durationText, duration);
            timeAndComments(h.timeText, h.commentText, bean);
        } else if (viewHolder instanceof FollowSlideViewHolder) {
            FollowSlideViewHolder h = (FollowSlideViewHolder) viewHolder;
            title = h.titleText;
            author(h.headerLayout, h.nameText, bean, h.cancelSubView, h.addSubView, h.deleteButton);
            image(h.slideImage, bean.getThumbnail());
            // The count is the size of the style's image list followed by the suffix 图, so five
            // images show as 5图. With no style, no list or an empty list, the text is null and the
            // view is hidden.
            List<String> images = bean.getStyle() == null ? null : bean.getStyle().getImages();
            show(h.slideCountText, images == null || images.isEmpty() ? null : images.size() + "图");
            timeAndComments(h.timeText, h.commentText, bean);
        } else if (viewHolder instanceof FollowVideoShortPlayViewHolder) {
            FollowVideoShortPlayViewHolder h = (FollowVideoShortPlayViewHolder) viewHolder;
            title = h.titleText;
            author(h.headerLayout, h.nameText, bean, h.cancelSubView, h.addSubView, h.deleteButton);
            image(h.videoImage, bean.getThumbnail());
            show(h.videoTimeText, duration);
            timeAndComments(h.timeText, h.commentText, bean);
        } else if (viewHolder instanceof FollowWBStyleItemHolder) {
            FollowWBStyleItemHolder h = (FollowWBStyleItemHolder) viewHolder;
            title = h.titleView;
            author(h.headerView, h.wemediaName, bean, h.cancelSubButton, h.addSubButton, h.deleteButton);
            // Unlike image(), this hides the whole picture frame rather than the image view when
            // the thumbnail is empty.
            h.singleImageLayout.setVisibility(TextUtils.isEmpty(bean.getThumbnail()) ? View.GONE : View.VISIBLE);
            h.singleImage.setImageUrl(bean.getThumbnail());
            timeAndComments(h.time, h.commentCount, bean);
        } else if (viewHolder instanceof FollowWBVideoBigImgHolder) {
            FollowWBVideoBigImgHolder h = (FollowWBVideoBigImgHolder) viewHolder;
            title = h.titleView;
            author(h.headerView, h.wemediaName, bean, h.cancelSubButton, h.addSubButton, h.deleteButton);
            h.thumb.setImageUrl(bean.getThumbnail());
            show(h.flowDuration, duration);
            timeAndComments(h.time, h.commentCount, bean);
        } else if (viewHolder instanceof FollowHotspotCardViewHolder) {
            FollowHotspotCardViewHolder h = (FollowHotspotCardViewHolder) viewHolder;
            // The hotspot card has no author: its name text takes the title, and the head layout
            // is hidden.
            title = h.nameText;
            h.headerLayout.setVisibility(View.GONE);
            // Holders are reused, so the rows of an earlier bind are removed before one row per
            // related item is inflated. Each row shows that item's title and opens that item on a
            // tap, not the hotspot.
            h.contentContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(h.itemView.getContext());
            for (ChannelItemBean related : bean.getRelation()) {
                TextView row = (TextView) inflater.inflate(R.layout.channel_item_hotspot2_row, h.contentContainer, false);
                row.setText(related.getTitle());
                ChannelItemRenderUtil.bindItemClick(context, related, row, channel, row, statPosition);
                h.contentContainer.addView(row);
            }
            // The card's own news opens from its name text and from the view-more layout. The
            // common step after the branches binds it once more with the whole item view.
            ChannelItemRenderUtil.bindItemClick(context, bean, h.nameText, channel, h.viewMoreLayout, statPosition);
        } else if (viewHolder instanceof FollowCardBottomTextAdvViewHolder) {
            // The advert branches bind no author, time or comment count; their source text and
            // label come from advert().
            FollowCardBottomTextAdvViewHolder h = (FollowCardBottomTextAdvViewHolder) viewHolder;
            title = h.titleText;
            image(h.cardImage, bean.getThumbnail());
            advert(h.sourceText, h.advLabel, bean);
        } else if (viewHolder instanceof FollowCardThreeImgNewAdvViewHolder) {
            FollowCardThreeImgNewAdvViewHolder h = (FollowCardThreeImgNewAdvViewHolder) viewHolder;
            title = h.titleText;
            // The first three images of the style fill the three slots in order.
            List<String> images = bean.getStyle().getImages();
            h.image1.setImageUrl(images.get(0));
            h.image2.setImageUrl(images.get(1));
            h.image3.setImageUrl(images.get(2));
            advert(h.sourceText, h.advLabel, bean);
        } else {
            // Left-text advert holders are the only class left after the tests above, so this cast
            // has no test of its own.
            FollowLeftTextRightImgAdHolder h = (FollowLeftTextRightImgAdHolder) viewHolder;
            title = h.leftText;
            image(h.rightImage, bean.getThumbnail());
            advert(h.sourceText, h.advLabel, bean);
        }
        // Runs for every branch: it sets the title and makes the title view and the whole item
        // view open the bean's news.
        title.setText(bean.getTitle());
        ChannelItemRenderUtil.bindItemClick(context, bean, title, channel, itemView, statPosition);
    }

    /** The author: the head picture (or the name's first letter), the name and its follow buttons (FollowBinder). */
    private void author(UserHeadLayout head, TextView name, ChannelItemBean bean, View followed, View follow, View delete) {
        // The follow, unfollow and delete buttons are bound by FollowBinder with this card's view,
        // position and presenter. The name shown is the subscription's catename, or the item's
        // source when there is no subscription or its catename is empty. With a logo the head
        // shows it, else the head is given the name text; the honor images are null without a
        // subscription.
        SubscribeBean author = bean.getSubscribe();
        FollowBinder.bindSubscribeCard(context, author, followed, follow, delete, itemView, position, this);
        String text = author != null && !TextUtils.isEmpty(author.getCatename()) ? author.getCatename() : bean.getSource();
        show(name, text);
        String logo = author == null ? null : author.getLogo();
        head.setHeadImage(TextUtils.isEmpty(logo) ? text : logo, author == null ? null : author.getHonorImg(),
                author == null ? null : author.getHonorImgNight());
    }

    /**
     * Time and comment count together, as every author card shows them; the count comes from the
     * bean's commentsall.
     */
    private static void timeAndComments(TextView time, TextView comments, ChannelItemBean bean) {
        ChannelItemRenderUtil.bindTimeView(time, bean);
        ChannelItemRenderUtil.bindCommentCount(comments, bean.getCommentsall());
    }

    private static void advert(TextView source, TextView label, ChannelItemBean bean) {
        show(source, bean.getSource());
        ChannelItemRenderUtil.renderAdvLabel(label, bean.getIcon());
    }

    /**
     * The text is set even when it is empty, so a reused view never keeps an older text; a null or
     * empty text hides the view.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing URL hides the picture; the URL is passed to the view in either case.
     */
    private static void image(GalleryListRecyclingImageView view, String url) {
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        view.setImageUrl(url);
    }
}
