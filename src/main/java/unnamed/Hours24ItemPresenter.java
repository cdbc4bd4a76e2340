/*
 * Fills one digest row by choosing among three picture layouts and two bottom bars. A thumbnail
 * with the "bigimg" style gives the big picture block, any other thumbnail gives the side picture
 * with its own title copy, and no thumbnail leaves only the plain title. The advert type swaps the
 * source and comment bar for the label bar. Empty texts are hidden through show.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.Hours24ViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;

/**
 * A row of the 24-hour digest (Aggregate24HoursActivity): the time of the news, its title and
 * introduction, its picture (big for a "bigimg" item, else beside the title), and the source and
 * comment count below; an advert shows its label there instead.
 */
public class Hours24ItemPresenter extends BaseChannelPresenter<Hours24ViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public int getLayoutId() {
        return R.layout.channel_list_24hours;
    }

    @Override
    public Hours24ViewHolder createViewHolder(View view) {
        return new Hours24ViewHolder(view);
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null) {
            return;
        }
        Hours24ViewHolder h = viewHolder;
        // "2026-12-16 08:30:00" shows as "08:30"
        String time = bean.getUpdateTime();
        // Keeps at most five characters after the first space; a time with no space is shown
        // whole, and a null time hides the view.
        int space = time == null ? -1 : time.indexOf(' ');
        show(h.topTime, space < 0 ? time : time.substring(space + 1, Math.min(time.length(), space + 6)));
        // big and side are never both true, so at most one picture layout is visible.
        boolean big = "bigimg".equals(bean.getViewFromStyle()) && !TextUtils.isEmpty(bean.getThumbnail());
        boolean side = !big && !TextUtils.isEmpty(bean.getThumbnail());
        h.bigImageLayout.setVisibility(big ? View.VISIBLE : View.GONE);
        h.textImgLayout.setVisibility(side ? View.VISIBLE : View.GONE);
        // The side layout carries its own title copy, so the plain title is hidden while the side
        // layout shows.
        h.title.setVisibility(side ? View.GONE : View.VISIBLE);
        h.title.setText(bean.getTitle());
        show(h.introduction, big ? null : bean.getIntro());
        if (big) {
            h.image.setImageUrl(bean.getThumbnail());
            show(h.bigImageIntroduction, bean.getIntro());
        } else if (side) {
            h.textImg.setImageUrl(bean.getThumbnail());
            h.textImgTitle.setText(bean.getTitle());
        }
        String duration = bean.getPhvideo() == null ? null : ChannelItemRenderUtil.formatDuration(bean.getPhvideo().getLength());
        // The duration goes to the overlay of whichever layout is in use; without a video it is
        // hidden.
        show(big ? h.bigImageDuration : h.videoDuration, duration);
        boolean advert = TextUtils.equals(StatisticUtil.ArticleType.ADVERT.getAbbreviation(), bean.getType());
        h.bottomAdLayout.setVisibility(advert ? View.VISIBLE : View.GONE);
        h.bottomLayout.setVisibility(advert ? View.GONE : View.VISIBLE);
        if (advert) {
            show(h.adIcon, bean.getIcon());
        } else {
            show(h.srcName, bean.getSource());
            ChannelItemRenderUtil.bindCommentCount(h.commentNum, bean.getCommentsall());
        }
        // The click is bound for every row, and the plain title view is passed even when it is
        // hidden.
        ChannelItemRenderUtil.bindItemClick(context, bean, h.title, channel, itemView, statPosition);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
