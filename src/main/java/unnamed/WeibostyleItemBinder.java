/*
 * Fills one weibo-style feed row from an ItemData that wraps a ChannelItemBean. bindItem renders
 * the header, follow state, intro with theme labels, tag, divider and feedback. It then shows
 * either a nested sub item or the item's own pictures, and ends with the toolbar or a footer.
 * bindStyle sets the shared imageWidth field that all three picture layouts read, so it must run
 * before them. Picture taps go through openPopup, and GIF overlays start only once the view sizes
 * are known.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.GifImagePoint;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.WeibostyleItemHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@NBSInstrumented
public class WeibostyleItemBinder extends BaseChannelPresenter<WeibostyleItemHolder, ItemData<ChannelItemBean>> {
    /**
     * Width in pixels of one picture cell; it stays 0 until bindStyle runs with a non-empty view
     * name. Example: a 1080 px screen where 36 dp is 108 px gives (1080 - 108) / 3 = 324.
     */
    public int imageWidth;

    /**
     * Returns false for null data, a null or empty footer list, or a null first footer. Otherwise
     * it returns whether FooterTypes supports the first footer's type; later footers are never
     * examined.
     */
    public static boolean hasValidFooter(ItemData data) {
        if (null == data) return false;
        List<FooterBean> footers = data.getItemFooters();
        if (null == footers || footers.isEmpty()) return false;
        FooterBean footer = footers.get(0);
        if (null == footer) return false;
        String type = footer.getType();
        return FooterTypes.isSupported(type);

    }

    @Override
    public void refreshToolbar() {
        // Re-renders only when the like view itself is visible; the check is on the like view, not
        // on toolbarLayout, which bindItem may hide.
        if (holder.toolbarLikeView.getVisibility() == View.VISIBLE) {
            ChannelItemRenderUtil.renderToolbarLike(holder.toolbarLikeView, itemData.getData(), channel);
        }
    }

    @Override
    public WeibostyleItemHolder createHolder(View itemView) {
        return new WeibostyleItemHolder(itemView);
    }


    @Override
    public void bindItem() {
        // Each of these guards returns before any view is touched, leaving the holder showing
        // whatever it showed before.
        if (isInvalid()) {
            return;
        }

        final ChannelItemBean channeItemBean = itemData.getData();
        if (channeItemBean == null) {
            return;
        }

        if (context == null || itemView == null || holder == null) {
            return;
        }

        // The statistics step runs first, so the render calls below see the bean after
        // applyStatistics has handled it with this row's rNo.
        StatisticsLinkBinder.applyStatistics(channeItemBean, rNo);
        ChannelItemRenderUtil.renderUserInfo(context,channeItemBean, rNo,
                channel, holder.userAvatar, holder.userAvatarBorder, holder.userVerifiedIcon, holder.userName);

        ChannelItemRenderUtil.renderFollowState(context,channeItemBean, rNo,
                channel, holder.followLayout, holder.followButton,
                holder.followIcon, holder.followText, holder.followProgress, holder.followedText);


        // Two click bindings with different targets: this one makes the whole row open the item,
        // and the next one does the same for the intro text view.
        ChannelItemRenderUtil.bindItemClick(context,channeItemBean, holder.introText,channel,itemView,rNo);

        ChannelItemRenderUtil.bindItemClick(context,channeItemBean, holder.introText,channel,holder.introText,rNo);

        ChannelItemRenderUtil.renderSourceAndTime(context,holder.sourceLayout, holder.sourceText, holder.updateTimeText, channeItemBean, channel,holder.commentCountText,holder.commentCountIcon,-1,true);

        ChannelItemRenderUtil.renderTag(holder.tagView,channeItemBean);

        // The divider is set both ways on every bind, so no visibility from an earlier binding
        // carries over.
        if (ChannelItemRenderUtil.isHideDivider(channeItemBean)) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        /**屏蔽Item*/
        FollowAndFeedbackBinder.bindNegativeFeedback(context, channeItemBean, holder.feedbackText, holder.feedbackButton, itemView, rNo, position,this);


        ChannelItemBean finalChannelItemBean = channeItemBean;
        if (!TextUtils.isEmpty(channeItemBean.getIntro())) {
            holder.introText.setVisibility(View.VISIBLE);
            // hideExpand is true unless a style exists and its showShortAll value is exactly "1".
            // So a null style, a null value or "0" all hide the expand control.
            boolean hideExpand = !(channeItemBean.getStyle()  != null && "1".equals(channeItemBean.getStyle().getShowShortAll()));

            // Uses the clicked colour only when the bean reports a click and the expand control is
            // hidden. With showShortAll "1" the colour is always the not-clicked one.
            final boolean hasClick = channeItemBean.isHasClick() && hideExpand;
            holder.introText.setTextColor(ChannelItemRenderUtil.getTitleColor(context, hasClick));
            List<ChannelItemBean> themeLabels = channeItemBean.getThemeLabels();
            List<String> themeLabelTitles = new ArrayList<>();
            if (themeLabels != null) {
                // Labels with null or empty titles are dropped, so the title list can be shorter
                // than themeLabels. Example: labels [A, "", B] give titles [A, B]; a tap on title
                // 1 must map back to label B, not the empty one.
                for(int i=0;i<themeLabels.size();i++) {
                    String title = themeLabels.get(i).getTitle();
                    if(!TextUtils.isEmpty(title)) {
                        themeLabelTitles.add(title);
                    }
                }
            }
            // hasLabel is true when at least one titled label survived the filter, not merely when
            // the bean has labels.
            final boolean hasLabel = !themeLabelTitles.isEmpty();
            holder.introText.setIntroText(channeItemBean.getIntro(), themeLabelTitles, hideExpand, hasLabel, false);
        } else {
            holder.introText.setVisibility(View.GONE);
        }

        // The listener is set even when the intro is hidden. The label list is re-read from the
        // bean at click time; the index counts its titled labels, and one past them is ignored.
        holder.introText.setThemeLabelClickListener(index -> {
            ChannelItemBean labelBean = ChannelItemRenderUtil.titledThemeLabel(finalChannelItemBean.getThemeLabels(), index);
            if(labelBean != null) {
                ChannelItemRenderUtil.openThemeLabel(context, labelBean, holder.introText, channel,
                        null, rNo, holder.introText);
                // The intro text is redrawn only after a label was found and opened; a tap that
                // maps to no label changes nothing.
                holder.introText.refresh();
            }
        });
        ViewExposureUtil.track(holder.introText);

        // Both GIF layers start hidden on every bind. Only a GifPlayer created later in this
        // binding is handed one of them.
        holder.nineBlockGifLayer.setVisibility(View.GONE);
        holder.bigImageGifLayer.setVisibility(View.GONE);
        // When a sub item exists, the image container is hidden and bindSubItem gets the nested
        // bean, not the outer one. The outer item's own pictures are then never bound.
        if (channeItemBean.getSubItem() != null) {
            holder.subItemLayout.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.GONE);
            bindSubItem(context, holder, rNo, channeItemBean.getSubItem(), channel);
        } else {
            holder.subItemLayout.setVisibility(View.GONE);
            bindStyle(context, holder, rNo, channeItemBean, channel);
        }

        // Style hideToolBar "1" hides the toolbar and renders the footer with 13, 13. If a footer
        // rendered or the first footer type is supported, footerSpace gets no top margin;
        // otherwise it gets 13 dp.
        if (channeItemBean.getStyle() != null && channeItemBean.getStyle().getHideToolBar() != null && TextUtils.equals("1", channeItemBean.getStyle().getHideToolBar())) {
            holder.toolbarLayout.setVisibility(View.GONE);
            if (ChannelItemRenderUtil.renderFooter(channeItemBean, holder.introText, channel, rNo, holder.footerLayout, 13, 13) || hasValidFooter(itemData)) {
                ((LinearLayout.LayoutParams) holder.footerSpace.getLayoutParams()).topMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) holder.footerSpace.getLayoutParams()).topMargin = DensityUtil.dp2px(13);
            }
        } else {
            // With the toolbar shown, the footer is rendered with 0, 13 and its result is not
            // used; footerSpace margins are left as they were.
            ChannelItemRenderUtil.renderFooter(channeItemBean, holder.introText, channel, rNo, holder.footerLayout, 0, 13);
            holder.toolbarLayout.setVisibility(View.VISIBLE);
            bindToolBar(holder, channeItemBean, channel, rNo);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.channel_list_weibostyle_item;
    }

    /**
     * Wraps openPopup between the instrumentation enter and exit calls, so the tap is recorded
     * around the popup launch.
     */
    public void onItemClick(final Context context, final ChannelItemBean channelItemBean, final Channel channel, final String rNo, int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openPopup(context, channelItemBean, channel, rNo, position);
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Static bridge used by the Glide listener in bindSingleImage to hand the loaded row's image
     * list back to this presenter.
     */
    public static void onGifLoaded(WeibostyleItemBinder presenter, WeibostyleItemHolder holder, List<ImageList> imageLists) {
        presenter.renderGifs(holder, imageLists);

    }

    /**
     * Only the first image's GIF URL is used. The single point takes bigImage's width, height and
     * position at call time, which is why it runs after the image has loaded and been laid out. A
     * null, empty or GIF-less list plays nothing.
     */
    public final void renderGifs(WeibostyleItemHolder holder, List<ImageList> imageLists){
        if (imageLists != null && !imageLists.isEmpty()) {
            String gifUrl = imageLists.get(0).getGif();
            if (!TextUtils.isEmpty(gifUrl)) {
                ArrayList<GifImagePoint> gifImagePoints = new ArrayList<>();
                GifImagePoint point = new GifImagePoint();
                point.setGifUrl(gifUrl);
                point.setWidth(holder.bigImage.getWidth());
                point.setHeight(holder.bigImage.getHeight());
                point.setX(holder.bigImage.getX());
                point.setY(holder.bigImage.getY());
                gifImagePoints.add(point);
                if (!gifImagePoints.isEmpty()) {
                    GifPlayer gifSet = new GifPlayer(holder, holder.bigImageGifLayer, gifImagePoints);
                    gifSet.play();
                }
            }
        }

    }

    /**
     * Assumes getStyle() is non-null. The image spans two grid cells plus one 3 dp gap and is
     * sized by the style's height/width ratio. An empty image list clears the image and its tap
     * handlers instead.
     */
    public final void bindSingleImage(final Context context, final WeibostyleItemHolder holder, final ChannelItemBean channelItemBean, final Channel channel, final String rNo) {
        final List<ImageList> imageList = channelItemBean.getStyle().getImageList();
        holder.bigImageLayout.setVisibility(View.VISIBLE);
        holder.bigImage.setVisibility(View.VISIBLE);
        holder.slideLayout.setVisibility(View.GONE);
        holder.nineBlockGrid.setVisibility(View.GONE);
        if (imageList != null && imageList.size() > 0) {
            RelativeLayout.LayoutParams params;
            float ratio = -1;
            // Example: imageWidth 324 and 3 dp = 9 px give 324 * 2 + 9 = 657 px wide. Height
            // starts equal to width until the ratio is known.
            int width = imageWidth * 2 + ScreenUtil.dp2px(context, 3);
            int height = width;
            params = (RelativeLayout.LayoutParams) holder.bigImage.getLayoutParams();
            if (params != null) {
                try {
                    // Style height 600 and width 400 give ratio 1.5, so height = (int)(657 * 1.5)
                    // = 985. If either value is null or not a number, the exception skips every
                    // size change below, and ratio stays -1 for setRatio.
                    ratio = Float.parseFloat(channelItemBean.getStyle().getHeight()) / Float.parseFloat(channelItemBean.getStyle().getWidth());
                    height = (int) (width * ratio);
                    params.width = width;
                    params.height = height;
                    holder.bigImage.setLayoutParams(params);
                    RelativeLayout.LayoutParams subParams = (RelativeLayout.LayoutParams) holder.bigImageLayout.getLayoutParams();
                    subParams.width = width;
                    subParams.height = height;
                    holder.bigImageLayout.setLayoutParams(subParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ChannelItemRenderUtil.renderImageLabel(context,holder.bigImageLabel,imageList.get(0));
            ChannelItemRenderUtil.setupBigImage(holder.bigImage);
            holder.bigImage.setRatio(ratio);
            holder.bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    openPopup(context, channelItemBean, channel, rNo, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Both callbacks return false, so Glide still applies its normal result to the target.
            // On success the GIF overlay is started from the freshly loaded image's geometry.
            holder.bigImage.loadImage(imageList.get(0).getUrl(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    WeibostyleItemBinder.onGifLoaded(WeibostyleItemBinder.this, holder, imageList);
                    return false;
                }
            });

            // The GIF layer gets the same ratio, crop and tap action as the big image, so a tap on
            // the overlay also opens the popup at index 0.
            holder.bigImageGifLayer.setRatio(ratio);
            holder.bigImageGifLayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.bigImageGifLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    openPopup(context, channelItemBean, channel, rNo, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // With no images, the URLs and tap handlers left by an earlier binding are cleared
            // from both the image and its GIF layer.
            holder.bigImage.setImageUrl(null);
            holder.bigImage.setOnClickListener(null);
            holder.bigImageGifLayer.setImageUrl(null);
            holder.bigImageGifLayer.setOnClickListener(null);
        }

    }

    /**
     * Renders and wires the comment, collect, share and like controls for this bean. The bean is
     * also stored as the like view's tag.
     */
    public final void bindToolBar(final WeibostyleItemHolder holder, final ChannelItemBean channelItemBean, final Channel channel, final String reqNo) {
        ChannelItemRenderUtil.renderToolbarComment(holder.toolbarCommentText, channelItemBean);
        ChannelItemRenderUtil.bindToolbarCommentClick(holder.toolbarCommentLayout.getContext(), channelItemBean, holder.toolbarCommentText,
                channel, null, reqNo, holder.toolbarCommentLayout);
        ChannelItemRenderUtil.renderToolbarCollect(channelItemBean, holder.toolbarCollectView);

        holder.toolbarShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                ChannelItemRenderUtil.shareItem(holder.toolbarShareView.getContext(), channelItemBean, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ChannelItemRenderUtil.renderToolbarLike(holder.toolbarLikeView, channelItemBean, channel);
        holder.toolbarLikeView.setTag(channelItemBean);

    }

    public final void bindStyle(Context context, WeibostyleItemHolder holder, String rNo, final ChannelItemBean channelItemBean, Channel channel) {
        // Assumes getStyle() is non-null. A null or empty view name leaves imageWidth and the
        // image container exactly as they were.
        String view = channelItemBean.getStyle().getView();
        if (!TextUtils.isEmpty(view)) {
            imageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 36)) / 3;
            // An unlisted view name matches no case, so imageContainer keeps its previous
            // visibility and no picture layout is bound.
            switch (view) {
                case "wbsingletext":
                    holder.imageContainer.setVisibility(View.GONE);
                    break;
                case "wbcommitbigimg":
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    bindSingleImage(context, holder, channelItemBean, channel, rNo);
                    break;
                case "wbtextimg":
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    bindSlideImages(context, holder, channelItemBean, channel, rNo);
                    break;
                case "wbnineblock":
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    bindNineBlock(context, holder, channelItemBean, channel, rNo);
                    break;
            }
        }
    }


    /**
     * Shows at most the first nine images. Four images use a 2 x 2 grid; any other count uses
     * three columns. A null or empty list leaves the grid visible but empty.
     */
    public final void bindNineBlock(final Context context, WeibostyleItemHolder holder, final ChannelItemBean channelItemBean, final Channel channel, String rNo) {
        final List<ImageList> imageList = channelItemBean.getStyle().getImageList();
        holder.bigImageLayout.setVisibility(View.GONE);
        holder.bigImage.setVisibility(View.GONE);
        holder.slideLayout.setVisibility(View.GONE);
        holder.nineBlockGrid.setVisibility(View.VISIBLE);
        holder.nineBlockGrid.removeAllViews();
        ArrayList<GifImagePoint> gifImagePoints = new ArrayList<GifImagePoint>();
        if (imageList != null && imageList.size() > 0) {
            // subList is a view of the original list, so the capped list shares its elements.
            final List<ImageList> imageListNineBlock = imageList.size() > 9 ? imageList.subList(0, 9) : imageList;
            int coloumnOrRow = 3;
            if (imageListNineBlock.size() == 4) {
                coloumnOrRow = 2;
            }
            holder.nineBlockGrid.setColumnCount(coloumnOrRow);
            holder.nineBlockGrid.setRowCount(coloumnOrRow);

            for (int i = 0; i < imageListNineBlock.size(); i++) {
                final View view = View.inflate(context, R.layout.item_wb_nine_block, null);
                GalleryListRecyclingImageView imageView = (GalleryListRecyclingImageView) view.findViewById(R.id.img_nine_block);
                TextView textView = (TextView) view.findViewById(R.id.txt_image_lable);
                int margin = ScreenUtil.dp2px(context, 3);
                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.height = imageWidth;
                param.width = imageWidth;
                // Margins go only between cells. With two columns, index 2 and up get a top gap
                // and odd indexes a left gap. With three columns, index 3 and up get a top gap and
                // the middle column (indexes 1, 4, 7) gets gaps on both sides.
                if (coloumnOrRow == 2) {
                    if (i > 1) {
                        param.topMargin = margin;
                    }
                    if (i % 2 == 1) {
                        param.leftMargin = margin;
                    }
                } else {
                    if (i > 2) {
                        param.topMargin = margin;
                    }
                    if (i % 3 == 1) {
                        param.leftMargin = margin;
                        param.rightMargin = margin;
                    }
                }
                view.setLayoutParams(param);

                ChannelItemRenderUtil.setupThumbnail(context,imageView);
                imageView.setImageUrl(imageListNineBlock.get(i).getUrl());

                ChannelItemRenderUtil.renderImageLabel(context,textView,imageListNineBlock.get(i));
                // Each cell's listener is given its own index i, the tapped image's position.
                view.setOnClickListener(new GridLayoutClickListener(this, context, channelItemBean, channel, rNo, i));
                holder.nineBlockGrid.addView(view);
            }

            // Posted so it runs after the grid lays out its cells, when child positions and sizes
            // are real. GIF URL j is paired with child j; a missing child or an empty URL adds no
            // point.
            holder.nineBlockGrid.post(new Runnable() {
                @Override
                public void run() {
                    int childCount = holder.nineBlockGrid.getChildCount();
                    for (int j = 0; j < imageListNineBlock.size(); j++) {
                        String gifUrl = imageListNineBlock.get(j).getGif();
                        View childView = null;
                        if (j < childCount) {
                            childView = holder.nineBlockGrid.getChildAt(j);
                        }
                        if (childView != null && !TextUtils.isEmpty(gifUrl)) {
                            GifImagePoint point = new GifImagePoint();
                            point.setPoint(j);
                            point.setX(childView.getX());
                            point.setY(childView.getY());
                            point.setWidth(childView.getWidth());
                            point.setHeight(childView.getHeight());
                            point.setGifUrl(gifUrl);
                            gifImagePoints.add(point);
                        }
                    }
                    // Only images that carry a GIF URL become points, so a grid with no GIFs
                    // starts no player.
                    if (gifImagePoints != null && !gifImagePoints.isEmpty()) {
                        GifPlayer gifSet = new GifPlayer(holder, holder.nineBlockGifLayer, gifImagePoints);
                        gifSet.play();
                    }
                }
            });
        }
    }

    /**
     * Sends an exposure event on every bind, then renders the title and makes the whole sub item
     * layout clickable. The intro is parsed as HTML, and getStyle() is assumed non-null.
     */
    public final void bindSubItem(final Context context, WeibostyleItemHolder holder, final String rNo, final ChannelItemBean channelItemBean, final Channel channel) {
        /**上报曝光信息**/
        sendExposure(channelItemBean, rNo, channel);
        ChannelItemRenderUtil.renderSubItemTitle(context,holder.subItemTitle, holder.subItemSource, null, channelItemBean);
        ChannelItemRenderUtil.bindItemClick(context, channelItemBean, null, channel, holder.subItemLayout, rNo);
        holder.subItemIntro.setText(Html.fromHtml(channelItemBean.getIntro()));
        String view = channelItemBean.getStyle().getView();
        if (!TextUtils.isEmpty(view)) {
            switch (view) {
                case "titleimg":
                    holder.subItemImageLayout.setVisibility(View.VISIBLE);
                    holder.subItemDurationLayout.setVisibility(View.GONE);
                    ChannelItemRenderUtil.setupThumbnail(context,  holder.subItemImage);
                    holder.subItemImage.setImageUrl(channelItemBean.getThumbnail());
                    PhVideoUnit phVideo = channelItemBean.getPhvideo();
                    // The duration badge shows only when the bean has a video unit with a
                    // non-empty length. Otherwise it is hidden, as it already was at the start of
                    // this case.
                    if (phVideo != null && !TextUtils.isEmpty(phVideo.getLength())) {
                        final String videoDuration = VideoTypeUtil.formatDuration(phVideo.getLength());
                        holder.subItemDurationLayout.setVisibility(View.VISIBLE);
                        holder.subItemDuration.setText(videoDuration);
                    } else {
                        holder.subItemDurationLayout.setVisibility(View.GONE);
                    }
                    break;
                case "singletitle":
                    holder.subItemImageLayout.setVisibility(View.GONE);
                    break;
                // Any other view name, or an empty one below, hides the whole sub item layout,
                // even though bindItem has just made it visible.
                default:
                    holder.subItemLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.subItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays cells in slideContainer, capped at nine images, each square at imageWidth with a 3 dp
     * gap before every cell but the first. Previous cells are removed first.
     */
    public final void bindSlideImages(final Context context, WeibostyleItemHolder holder, final ChannelItemBean channelItemBean, final Channel channel, String rNo) {
        final List<ImageList> imageList = channelItemBean.getStyle().getImageList();
        holder.bigImageLayout.setVisibility(View.GONE);
        holder.bigImage.setVisibility(View.GONE);
        holder.nineBlockGrid.setVisibility(View.GONE);
        holder.slideLayout.setVisibility(View.VISIBLE);
        holder.slideContainer.removeAllViews();
        if (imageList != null && imageList.size() > 0) {
            List<ImageList> imageListSlides = imageList;
            if (imageList.size() > 9) {
                imageListSlides = imageList.subList(0, 9);
            }
            for (int i = 0; i < imageListSlides.size(); i++) {
                final String imageUrl = imageListSlides.get(i).getUrl();
                final View view = View.inflate(context,
                        R.layout.slideimg_scroll_item_layout, null);
                GalleryListRecyclingImageView scrollImageView = (GalleryListRecyclingImageView) view.findViewById(R.id.deep_read_item_img);
                TextView deepReadItemLabel = (TextView) view.findViewById(R.id.txt_slide_image_lable);
                int margin = ScreenUtil.dp2px(context, 3);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                if (i != 0) {
                    param.leftMargin = margin;
                }
                view.setLayoutParams(param);


                ChannelItemRenderUtil.renderImageLabel(context,deepReadItemLabel,imageListSlides.get(i));
                ChannelItemRenderUtil.setupThumbnail(scrollImageView.getContext(), scrollImageView);
                scrollImageView.setImageUrl(imageUrl);
                // The index is copied into a final local so each click listener opens the popup at
                // its own image.
                final int position = i;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        openPopup(context, channelItemBean, channel, rNo, position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.slideContainer.addView(view);
            }

            /** 在imageView的父容器最右侧添加一个空的View */
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(15.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
            // The spacer is added only when at least one image was added, after all cells.
            View emptyView = new View(context);
            emptyView.setLayoutParams(layoutParams);
            holder.slideContainer.addView(emptyView);

        }
    }

    /**
     * The page type is taken from the link, or an empty string when there is no link. The position
     * tag is the statistic tag, or the t72 tag id if it is empty, followed by "_" + rNo + "_1".
     * Example: tag "abc" and rNo "5" give "abc_5_1".
     */
    public final void sendExposure(ChannelItemBean channelItemBean, String rNo, Channel channel) {
        String type = "";
        if (channelItemBean.getLink() != null) {
            type = channelItemBean.getLink().getType();
        }
        String statisticTag = channelItemBean.getStatisticTag();
        if (TextUtils.isEmpty(statisticTag)) {
            statisticTag = StatisticUtil.TagId.t72.toString();
        }
        statisticTag = statisticTag + "_" + rNo + "_1";
        NormalExposure.newNormalExposure()
                .addDocID(channelItemBean.getStaticId())
                .addPosition(statisticTag)
                .addChannelStatistic(channel.getId())
                .addEditorType(channelItemBean.getReftype())
                .addRecomToken(channelItemBean.getRecomToken())
                .addSimid(channelItemBean.getSimId())
                .addShowtype(AdItemUtil.getShowType(channelItemBean))
                .addPayload(channelItemBean.getPayload())
                .addPagetype(AdItemUtil.getPageType(type))
                .start();

    }

    /**
     * The lightbox receives the statistics page info, the document id, the style's preview image
     * URLs and the start index under key "curerntPosition". Preview URLs are sent only when the
     * list is non-empty, and they come from getPreviewImages, not from the image list bound on
     * screen.
     */
    public final void openPopup(Context context, ChannelItemBean channelItemBean, Channel channel, String rNo, int position) {
        Extension extension = new Extension();
        extension.setType("popuplightbox");
        PageStatisticBean page = extension.getPageStatisticBean();
        page.setRef(channel.getId());
        // The source is set only when a subscribe entry with a non-empty cate id exists; that id
        // is passed through EncodeUtil.encode.
        if (channelItemBean.getSubscribe() != null && !TextUtils.isEmpty(channelItemBean.getSubscribe().getCateid())) {
            page.setSrc(EncodeUtil.encode(channelItemBean.getSubscribe().getCateid()));
        }
        page.setSimid(channelItemBean.getSimId());
        page.setRnum(rNo);
        page.setReftype(channelItemBean.getReftype());
        page.setRecomToken(channelItemBean.getRecomToken());
        page.setPayload(channelItemBean.getPayload());
        page.setShowtype(AdItemUtil.getShowType(channelItemBean));
        Bundle bundle = new Bundle();
        bundle.putString("docId", channelItemBean.getDocumentId());
        if (channelItemBean.getStyle().getPreviewImages() != null && channelItemBean.getStyle().getPreviewImages().size() > 0) {
            bundle.putStringArray("imgUrls", channelItemBean.getStyle().getPreviewImages().toArray(new String[channelItemBean.getStyle().getPreviewImages().size()]));
        }

        bundle.putInt("curerntPosition", position);
        Activity activity = VideoTypeUtil.getActivity(context);
        // An empty animation array is passed when no Activity can be resolved from the context.
        // Otherwise the pair is in_from_translate and 0.
        int[] animId = {};
        if (null != activity) {
            animId = new int[]{R.anim.in_from_translate, 0};
        }

        IntentRouter.startPage(context, extension, 1, null, 101, bundle, -1, animId);
    }


}
