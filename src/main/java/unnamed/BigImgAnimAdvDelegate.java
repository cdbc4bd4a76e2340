/*
 * Binds a channel-list row with a large thumbnail and an optional animated image that loads on
 * demand. bindView checks the item and runs the shared row setup. It then calls bindData, which
 * fills the title, thumbnail and source label and finishes with applyTextLayout to size and space
 * the text. Next it wires the click handlers, the icon and the dynamic-image button. The animated
 * image is fetched only when that button is tapped. The row and the loaded image both open the
 * item through the same click handler.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BigImgAnimAdvViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BigImgAnimAdvDelegate extends BaseChannelPresenter<BigImgAnimAdvViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Related-video items take the video_list dimensions for the title text size, the title top
     * margin and the bottom view's bottom margin; all other items take the channel_list ones.
     * getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX and the margins are
     * truncated to int.
     */
    public final void applyTextLayout(@NonNull Context context, BigImgAnimAdvViewHolder holder, @NonNull ChannelItemBean channelItemBean) {
        if (channelItemBean.isRelatedVideo()) {

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.video_list_new_message_title_size_small));
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.channel_list_new_message_title_size_small));
        }
        int paddingVertical = (int) context.getResources().getDimension(R.dimen.channel_list_new_item_text_padding_top_bottom);
        if (channelItemBean.isRelatedVideo()) {
            paddingVertical = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
        }
        // The cast requires the title's parent to be a RelativeLayout, or a ClassCastException is
        // thrown. The params are set back afterwards because changing their fields alone does not
        // request a new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        layoutParams.topMargin = paddingVertical;
        holder.titleView.setLayoutParams(layoutParams);

        int paddingSlideBottom = (int) context.getResources().getDimension(R.dimen.channel_list_new_item_slide_padding_bottom);
        if (channelItemBean.isRelatedVideo()) {
            paddingSlideBottom = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
        }

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)holder.bottomView.getLayoutParams();
        layoutParams2.bottomMargin = paddingSlideBottom;
        holder.bottomView.setLayoutParams(layoutParams2);
    }

    @Override
    public BigImgAnimAdvViewHolder createViewHolder(View itemView) {
        return new BigImgAnimAdvViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.channel_list_big_img_animadv;
    }

    /**
     * The item is typed Object. Anything that is not a ChannelItemBean is skipped, so the holder's
     * views keep whatever the previous binding put there.
     */
    public final void bindData(Context context, BigImgAnimAdvViewHolder holder, Object item) {
        if (item instanceof ChannelItemBean) {
            ChannelItemBean channelItemBean = (ChannelItemBean) item;

            holder.titleView.setText(channelItemBean.getTitle());
            holder.titleView.setTextColor(channelItemBean.getTitleColor(context));

            //图片
            ChannelItemRenderUtil.setupThumbnailView(context, holder.thumbnailView);
            // An empty or null thumbnail URL falls back to the default ad image, so a recycled
            // holder never keeps the previous row's picture.
            if (!TextUtils.isEmpty(channelItemBean.getThumbnail())) {
                holder.thumbnailView.setImageUrl(channelItemBean.getThumbnail());

            } else {
                holder.thumbnailView.setImageResource(R.drawable.img_ad_default_normal);
            }

            //来源或者订阅
            if (!TextUtils.isEmpty(channelItemBean.getSource())) {
                // The source text takes precedence over the subscription category name. When
                // neither is present, the label is GONE so it takes no space.
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.sourceView.setText(channelItemBean.getSource());
            } else if (channelItemBean.getSubscribe() != null && !TextUtils.isEmpty(channelItemBean.getSubscribe().getCatename())) {
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.sourceView.setText(channelItemBean.getSubscribe().getCatename());
            } else {
                holder.sourceView.setVisibility(View.GONE);
            }
            ViewExposureUtil.updateSourceView(holder.sourceView);

            //重新布局
            applyTextLayout(holder.titleView.getContext(), holder, channelItemBean);
        }
    }

    /**
     * With no dynamic URL the button is hidden. Otherwise a tap sends a load request into
     * dynamicImageView, with a DynamicImageLoadListener built from this presenter and the holder.
     * The lambda captures this binding's context, holder and bean, and the next bind replaces it.
     */
    public final void bindDynamicThumbnail(Context context, BigImgAnimAdvViewHolder holder, ChannelItemBean bean) {
        if (TextUtils.isEmpty(bean.getThumbnailDynamic())) {
            holder.dynamicButton.setVisibility(View.GONE);
        } else {
            holder.dynamicButton.setVisibility(View.VISIBLE);
            holder.dynamicButton.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                // The animated image is requested here, on tap, and never while binding, so
                // scrolling past the row costs no download.
                ImageLoader2.load(new ImageLoadRequest
                        .Builder(context, Uri.parse(bean.getThumbnailDynamic()))
                        .into(holder.dynamicImageView)
                        .setLoadType(1)
                        .setListener(new DynamicImageLoadListener(this, holder))
                        .build());
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    @Override
    public void bindView() {
        if (isItemInvalid()) {
            return;
        }
        final ChannelItemBean data = itemData.getData();
        if (data == null) {
            return;
        }

        ChannelItemRenderUtil.setupItemView(getItemAt(position), viewHolder.itemView, itemData, context, channel, position);

        bindData(context, viewHolder, data);


        // The row and the animated image call handleItemClick with identical arguments, so a tap
        // on either opens the same item at the same position.
        viewHolder.itemView.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            ChannelItemRenderUtil.handleItemClick(context, data, viewHolder.titleView, position, viewHolder.itemView, itemCallback);
            NBSActionInstrumentation.onClickEventExit();
        });
        viewHolder.dynamicImageView.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            ChannelItemRenderUtil.handleItemClick(context, data, viewHolder.titleView, position, viewHolder.itemView, itemCallback);
            NBSActionInstrumentation.onClickEventExit();
        });

        ChannelItemRenderUtil.bindIcon(viewHolder.iconView, data.getIcon());

        // This runs on every bind, so a recycled holder re-evaluates the button's visibility
        // instead of keeping the previous row's state.
        bindDynamicThumbnail(context, viewHolder, data);

        viewHolder.setItemData(data);

        ViewExposureUtil.updateTitleView(viewHolder.titleView);
        // The show is recorded each time bindView gets past its checks, so a row that is rebound
        // is recorded again.
        ChannelItemRenderUtil.recordItemShow(data,position);
    }

}
