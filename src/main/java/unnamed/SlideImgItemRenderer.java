/*
 * Renders a channel list item that shows its images as a horizontal strip, or as one large image
 * when there is only one, along with a title, bottom bar, source and dislike control. bindView
 * sets the order: it checks the data, renders the shared parts through ChannelItemRenderUtil, then
 * calls bindSource and bindImages. Each image click goes to openGallery. That method fills the
 * statistics on a new popuplightbox link and opens it for a result, passing the document id, the
 * preview image urls and the tapped index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.SlideimgPreviewViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 滑动图片Item 样式
 */
@NBSInstrumented
public class SlideImgItemRenderer extends BaseChannelPresenter<SlideimgPreviewViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Redraws only the preview part, using the same call that bindView makes first.
     */
    @Override
    public void renderPreview() {
        ChannelItemRenderUtil.renderPreviewView(context, itemData.getData(), viewHolder.previewView, channel, channelTag);
    }

    @Override
    public SlideimgPreviewViewHolder createViewHolder(View view) {
        return new SlideimgPreviewViewHolder(view);
    }

    /**
     * Assumes bean.getStyle() is non-null. A null or empty image list leaves the holder's views as
     * they were. position is the list position, which openGallery passes on as rnum.
     */
    public final void bindImages(final Context context, SlideimgPreviewViewHolder holder, final int position, final ChannelItemBean bean, final Channel channel) {
        List<String> imgUrls = bean.getStyle().getImages();
        if (null != imgUrls && imgUrls.size() > 0) {
            holder.imageContainer.removeAllViews();
            holder.singleImage.setVisibility(View.GONE);
            holder.singleImageOverlay.setVisibility(View.GONE);
            holder.imageScrollView.setVisibility(View.VISIBLE);
            if (imgUrls.size() > 1) {

                List<String> temList = imgUrls;
                // At most six images go into the strip; a list of 9 urls shows indexes 0 to 5.
                if (imgUrls.size() > 6) {
                    temList = imgUrls.subList(0, 6);
                }

                for (int i = 0; i < temList.size(); i++) {
                    String url = temList.get(i);
                    // Copied to a final local so that each click handler keeps its own index.
                    final int imagePosition = i;
                    View itemView = View.inflate(context, R.layout.slideimg_scroll_item_layout, null);
                    GalleryListRecyclingImageView picView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.deep_read_item_img);
                    ChannelItemRenderUtil.initImageView(picView.getContext(), picView);
                    picView.setImageUrl(url);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            openGallery(context, bean, channel, position, imagePosition);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    holder.imageContainer.addView(itemView);
                }

                //在最后添加一个透明的view
                View view = new View(context);
                // Only its 15dp width matters: it pads the end of the strip after the last image.
                view.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(15f), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imageContainer.addView(view);

            } else {
                // For exactly one image, the strip is hidden and the single view opens the gallery
                // at index 0.
                holder.singleImage.setVisibility(View.VISIBLE);
                holder.singleImageOverlay.setVisibility(View.VISIBLE);
                holder.imageScrollView.setVisibility(View.GONE);

                ChannelItemRenderUtil.prepareImageView(holder.singleImage);
                holder.singleImage.setImageUrl(imgUrls.get(0));
                holder.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        openGallery(context, bean, channel, position, 0);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public final void bindSource(SlideimgPreviewViewHolder holder, ChannelItemBean bean) {
        // The subscription's category name wins over the plain source when a subscription exists.
        String srcName = (bean.getSubscribe() != null) ? bean.getSubscribe().getCatename() : bean.getSource();
        holder.sourceText.setText(srcName);
    }

    /**
     * imagePosition becomes the gallery's start index. position becomes rnum as text; for example,
     * 4 gives "4".
     */
    public final void openGallery(Context context, ChannelItemBean bean, Channel channel, int position, int imagePosition) {
        Extension e = new Extension();
        e.setType("popuplightbox");
        // 设置统计信息
        PageStatisticBean pageStatisticBean = e.getPageStatisticBean();
        if (channel != null) {
            pageStatisticBean.setRef(channel.getId());
        }
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRnum(position + "");
        pageStatisticBean.setReftype(bean.getReftype());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(bean));
        // src is set only for a non-empty subscription category id, and only after encoding.
        if (bean.getSubscribe() != null && !TextUtils.isEmpty(bean.getSubscribe().getCateid())) {
            pageStatisticBean.setSrc(EncodeUtil.encode(bean.getSubscribe().getCateid()));
        }

        Bundle bundle = new Bundle();
        bundle.putString("docId", bean.getDocumentId());
        // Gallery urls come from the style's preview images, not from the strip's images. When
        // there are none, no imgUrls key is put.
        if (null != bean.getStyle().getPreviewImages() && bean.getStyle().getPreviewImages().size() > 0) {
            bundle.putStringArray("imgUrls", bean.getStyle().getPreviewImages().toArray(new String[bean.getStyle().getPreviewImages().size()]));
        }
        bundle.putInt("curerntPosition", imagePosition);
        // The enter animation is passed only when the context resolves to an Activity; otherwise
        // an empty array is passed. The result comes back under request code 101.
        Activity a = VideoTypeUtil.getActivity(context);
        IntentRouter.openForResult(context, e, 1, null, 101, bundle, -1,
                a != null ? new int[]{R.anim.in_from_translate, 0} : new int[]{});
    }

    @Override
    public void bindView() {
        // Stops on invalid data, a null bean or a missing holder before any view is touched.
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean bean = itemData.getData();
        if (bean == null || viewHolder == null) {
            return;
        }

        ChannelItemRenderUtil.renderPreviewView(context, bean, viewHolder.previewView, channel, channelTag);

        ChannelItemRenderUtil.renderTitle(context, bean, viewHolder.titleText);
        ChannelItemRenderUtil.renderTitleState(context, bean, viewHolder.titleText, channel, rootView, channelTag);

        ChannelItemRenderUtil.renderBottomBar(context, bean, channelTag, channel, viewHolder.bottomLayout, viewHolder.bottomSource, viewHolder.bottomComment, viewHolder.bottomTime, viewHolder.bottomTag, viewHolder.bottomIcon);

        bindSource(viewHolder, bean);
        bindImages(context, viewHolder, position, bean, channel);

        // The dislike UI is wired only for a channel with a non-empty id that allows negative
        // feedback; in any other case the icon is hidden. The same icon view is passed as both
        // icon and text.
        if (channel != null && !TextUtils.isEmpty(channel.getId()) && channel.isShowNegativeFeedback()) {
            DislikeHelper.Builder builder = DislikeHelper.createBuilder(context);
            builder.setCallback(createDislikeCallback(channel));
            builder.setRootView(rootView);
            builder.setDislikeIcon(viewHolder.dislikeIcon);
            builder.setDislikeText(viewHolder.dislikeIcon);
            builder.setPosition(position);
            builder.setChannel(channel);
            builder.setItemData(itemData);
            builder.bind();
        } else {
            viewHolder.dislikeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.channel_list_slideimg;
    }
}
