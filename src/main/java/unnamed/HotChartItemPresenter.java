/*
 * Picks one of six row layouts and view holders from the type fixed at construction, then fills
 * that holder from a ChannelItemBean. getLayoutId and createViewHolder switch on the same
 * constants, so each layout meets the holder that reads it, and any unlisted type falls to the hot
 * spot pair. bindData tests the holder's class to choose a branch and uses the small show and
 * image helpers to hide empty fields. Every branch except the advert one ends by setting the title
 * and binding the item click.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotChartCommentViewHolder;
import com.tortemex.news2.channel.holder.HotChartHotSpotViewHolder;
import com.tortemex.news2.channel.holder.HotChartLocalViewHolder;
import com.tortemex.news2.channel.holder.HotChartMustSeeViewHolder;
import com.tortemex.news2.channel.holder.HotChartTalkViewHolder;
import com.tortemex.news2.channel.holder.HotNewLargeAdvViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * A row of a hot ranking list (NewHotListFragment), drawn as its list says: the hot spots (title,
 * picture, hot label, source, comments and time), the local hot spots (title), the must-see list
 * (picture, title, source, comments), the hot themes (picture, title, introduction) and the hot
 * comments (the commented news's picture and title, and the comment); an advert among them shows
 * as a large picture with its label.
 */
public class HotChartItemPresenter extends BaseChannelPresenter<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * One of the ChannelRecyclerAdapter row types; it is final, so one presenter always draws one
     * kind of row.
     */
    private final int type;

    public HotChartItemPresenter(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        // Any type not listed here, the hot spot type included, gets the hot spot layout.
        switch (type) {
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_LOCAL:
                return R.layout.item_hot_chart_local;
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_MUST_SEE:
                return R.layout.item_hot_chart_must_see;
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_TALK:
                return R.layout.item_hot_chart_talk;
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_COMMENT:
                return R.layout.item_hot_chart_comment;
            case ChannelRecyclerAdapter.TYPE_HOT_NEW_LARGE_ADV:
                return R.layout.item_hot_new_large_adv;
            default:
                return R.layout.item_hot_chart_hotspot;
        }
    }

    @Override
    public BaseChannelViewHolder createViewHolder(View view) {
        // Mirrors getLayoutId case by case, so a new type has to be added to both switches.
        switch (type) {
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_LOCAL:
                return new HotChartLocalViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_MUST_SEE:
                return new HotChartMustSeeViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_TALK:
                return new HotChartTalkViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_HOT_CHART_COMMENT:
                return new HotChartCommentViewHolder(view);
            case ChannelRecyclerAdapter.TYPE_HOT_NEW_LARGE_ADV:
                return new HotNewLargeAdvViewHolder(view);
            default:
                return new HotChartHotSpotViewHolder(view);
        }
    }

    @Override
    public void bindData() {
        ChannelItemBean bean = itemData == null ? null : itemData.getData();
        if (viewHolder == null || bean == null) {
            return;
        }
        // An advert has no title view: it shows its picture and label, binds the click with a null
        // title and returns before the shared title code.
        if (viewHolder instanceof HotNewLargeAdvViewHolder) {
            HotNewLargeAdvViewHolder h = (HotNewLargeAdvViewHolder) viewHolder;
            h.image.setImageUrl(bean.getThumbnail());
            ChannelItemRenderUtil.renderAdvLabel(h.advLabel, bean.getIcon());
            ChannelItemRenderUtil.bindItemClick(context, bean, null, channel, itemView, statPosition);
            return;
        }
        // Each branch below only picks the holder's title view; the title text and the click are
        // applied once, after the chain.
        TextView title;
        if (viewHolder instanceof HotChartHotSpotViewHolder) {
            HotChartHotSpotViewHolder h = (HotChartHotSpotViewHolder) viewHolder;
            title = h.leftText;
            // A missing hot label hides the grade view, and so does an empty description.
            show(h.hotGrade, bean.getHotLabel() == null ? null : bean.getHotLabel().getDesp());
            image(h.rightImage, bean.getThumbnail());
            show(h.sourceText, bean.getSource());
            ChannelItemRenderUtil.bindCommentCount(h.itemComment, bean.getCommentsall());
            ChannelItemRenderUtil.bindTimeView(h.itemTime, bean);
        } else if (viewHolder instanceof HotChartLocalViewHolder) {
            title = ((HotChartLocalViewHolder) viewHolder).title;
        } else if (viewHolder instanceof HotChartMustSeeViewHolder) {
            HotChartMustSeeViewHolder h = (HotChartMustSeeViewHolder) viewHolder;
            title = h.title;
            show(h.headerTitle, bean.getHotLabel() == null ? null : bean.getHotLabel().getDesp());
            image(h.image, bean.getThumbnail());
            // The duration appears only for an item that carries a video, formatted from the
            // video's length.
            show(h.videoDuration, bean.getPhvideo() == null ? null : ChannelItemRenderUtil.formatDuration(bean.getPhvideo().getLength()));
            show(h.source, bean.getSource());
            ChannelItemRenderUtil.bindCommentCount(h.commentCount, bean.getCommentsall());
        } else if (viewHolder instanceof HotChartTalkViewHolder) {
            HotChartTalkViewHolder h = (HotChartTalkViewHolder) viewHolder;
            title = h.title;
            image(h.image, bean.getThumbnail());
            show(h.descText, bean.getIntro());
        } else {
            // createViewHolder makes only the holders tested in this chain, so whatever reaches
            // this branch is the comment holder.
            HotChartCommentViewHolder h = (HotChartCommentViewHolder) viewHolder;
            title = h.linkTitle;
            image(h.linkImage, bean.getThumbnail());
            show(h.contentText, bean.getIntro());
        }
        title.setText(bean.getTitle());
        ChannelItemRenderUtil.bindItemClick(context, bean, title, channel, itemView, statPosition);
    }

    /**
     * Sets the text and hides the view when the text is null or empty, so blank fields take no
     * space.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the picture when the address is empty, but still hands that address to the view.
     */
    private static void image(GalleryListRecyclingImageView view, String url) {
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        view.setImageUrl(url);
    }
}
