/*
 * Binds a vertical self-media center video card with its title, its thumbnail sized from the
 * screen width, its series tag, rights icon and optional playtime tag, and its click events.
 * createViewHolder and getLayoutId supply the view, and bindData fills it. bindData returns early
 * when the item is invalid or has no data.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.PlaytimeTag;
import com.tortemex.news2.channel.holder.TVColumnWemediaCenterColumnViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * 视频-自媒体中心-竖版
 */

public class WemediaCenterColumnPresenter extends BaseChannelPresenter<TVColumnWemediaCenterColumnViewHolder, ItemData<ChannelItemBean>> {

    public AdClickPositionRecorder adClickRecorder;

    @Override
    public TVColumnWemediaCenterColumnViewHolder createViewHolder(View itemView) {
        return new TVColumnWemediaCenterColumnViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.column_wemedia_center_column_item_layout;
    }

    @Override
    public void bindData() {
        if (isInvalid()) {
            return;
        }
        ChannelItemBean data = itemData.getData();
        if (data == null) {
            return;
        }

        // Each bind replaces the previous recorder with a new one attached to the current item
        // view.
        adClickRecorder = new AdClickPositionRecorder();
        adClickRecorder.recordTouchXY(viewHolder.itemView);
        if(null != data.getLink()){
            // rnum is copied into the link's page statistics only when the item has a link.
            data.getLink().getPageStatisticBean().setRnum(rnum);
        }

        viewHolder.itemTitle.setText(data.getTitle());
        RelativeLayout.LayoutParams thumbnailParams = (RelativeLayout.LayoutParams) viewHolder.thumbnail.getLayoutParams();
        // Two cards share the width left after 15dp margins on each side and a 9dp gap. For
        // example, a 1080px screen at density 3 gives (1080 - 90 - 27) / 2 = 481px wide, and 481 ×
        // 0.5654 truncates to 271px high.
        thumbnailParams.width = (DensityUtil.getScreenWidth(context) - 2 * DensityUtil.dip2px(15) - DensityUtil.dip2px(9)) / 2;
        thumbnailParams.height = (int) ((thumbnailParams.width) * 0.5654);
        viewHolder.thumbnail.setLayoutParams(thumbnailParams);

        viewHolder.thumbnail.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.renderSeriesTag(context, viewHolder.seriesImg, viewHolder.seriesTitle, viewHolder.seriesTagLayout, data.getSeriesTag(), 3);
        ChannelItemRenderUtil.renderRightsIcon(context, viewHolder.vipLayout, viewHolder.vipLabelImg, data.getStyle().getRightsIcon());
        PlaytimeTag playtimeTag = data.getPlaytimeTag();
        // With a tag present, the icon is always set, but the text view is hidden when the text is
        // empty.
        if(playtimeTag !=null) {
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
            String text = playtimeTag.getText();
            String icon = playtimeTag.getImg();
            viewHolder.tagThumbnail.setImageUrl(icon);
            if(!TextUtils.isEmpty(text)) {
                viewHolder.tagText.setVisibility(View.VISIBLE);
                viewHolder.tagText.setText(text);
            }else {
                viewHolder.tagText.setVisibility(View.GONE);
            }
        }else {
            viewHolder.tagLayout.setVisibility(View.GONE);
        }
        // Click and statistics handling is delegated with a null third argument, together with the
        // current position and rnum.
        ChannelItemRenderUtil.bindItemEvents(context, data, null, channel, position, rnum);
    }
}
