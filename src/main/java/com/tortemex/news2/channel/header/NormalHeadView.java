/*
 * Builds a channel's header strip of tappable entries from a list of channel items, and opens an
 * entry's link when it is tapped. setData stores the channel, items and style code, then
 * renderHeadItems rebuilds every child. Style "7" goes to a single row of business tiles; other
 * styles choose an entry count with getCount and one layout for that count through createItemView.
 * Each bound item reports an exposure statistic while its view is built. Taps go through
 * openItemLink, which fills the link's page statistics before routing. The channel, items and
 * style fields are shared state, so setData has to run before any render or tap handling.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import unnamed.AdItemUtil;
import unnamed.DensityUtil;
import unnamed.IntentRouter;
import unnamed.ViewExposureUtil;
import unnamed.ViewLineUtil;

/**
 * 栏目头标签
 */

public class NormalHeadView extends RelativeLayout {

    /**
     * Style codes compared against styleType in getCount; "1" to "5" fix the number of entries
     * shown.
     */
    private static final String oneText = "1";
    private static final String twoText = "2";
    private static final String threeText = "3";
    private static final String fourText = "4";
    private static final String fiveText = "5";
    /**
     * "7" sends rendering to buildSingleRowLayout instead of the count-based layouts.
     */
    private static final String sevenText = "7";
    /**
     * Assigned only on the last line of renderHeadItems and restyled by setBottomLineStyle and
     * applyThinBottomLine, so it stays null until a count-based render has finished.
     */
    private View bottomDividerLine;

    private LayoutInflater inflater;

    /**
     * Items and style code from the last non-empty setData call; a call with empty items leaves
     * both unchanged.
     */
    private ArrayList<ChannelItemBean> channelItems;
    private Channel channel;
    private String styleType;

    public NormalHeadView(@NonNull Context context) {
        super(context);
        initInflater();
    }

    public NormalHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInflater();
    }


    private void initInflater() {
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Does nothing for an empty list, an out-of-range position, a missing link or a link with an
     * empty URL. Before routing, it overwrites the link's page statistic fields with this item's
     * values, so the target page receives the item's identifiers and its position as rnum, e.g.
     * "2" for the third entry.
     */
    public void openItemLink(int position, @NonNull View view) {
        if (channelItems == null || channelItems.isEmpty()) {
            return;
        }

        if (position < 0 || position >= channelItems.size()) {
            return;
        }

        ChannelItemBean channelItemBean = channelItems.get(position);

        Extension link = channelItemBean.getLink();
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            return;
        }

        //统计
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        pageStatisticBean.setReftype(ChannelItemRenderUtil.formatReftype(channelItemBean.getReftype()));
        pageStatisticBean.setRecomToken(channelItemBean.getRecomToken());
        pageStatisticBean.setShowtype(AdItemUtil.getShowType(channelItemBean));
        pageStatisticBean.setTag(StatisticUtil.TagId.t41.toString());
        pageStatisticBean.setSrc(AdItemUtil.getSrc(channelItemBean));
        pageStatisticBean.setRnum(String.valueOf(position));
        // The link's own static id wins; the item's static id is the fallback when the link has
        // none.
        if (TextUtils.isEmpty(link.getStaticId())) {
            pageStatisticBean.setId(channelItemBean.getStaticId());
        } else {
            pageStatisticBean.setId(link.getStaticId());
        }
        Bundle bundle = new Bundle();
        // An empty page ref leaves any ref already on the statistic bean in place.
        if (!TextUtils.isEmpty(channelItemBean.getPageRef())) {
            pageStatisticBean.setRef(channelItemBean.getPageRef());
        }
        // Start type 1 is the default. When the channel id matches the aoyun page type, type 23 is
        // used and the bundle marks the URL as not an ad.
        int startType = 1;
        if (TextUtils.equals(channel.getId(), StatisticUtil.StatisticPageType.aoyun.toString())) {   //奥运频道
            startType = 23;
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        }
        bundle.putString("WEB_TYPE_STATISTIC_ID", channelItemBean.getStaticId());
        IntentRouter.startActivity(view.getContext(), channelItemBean.getLink(), startType, channel, bundle);
    }

    /**
     * Builds one tile of the single-row style; viewGroup is used only for layout params, not
     * attachment. Its click both opens the link and records an action statistic, unlike
     * count-based entries. A null item yields an unbound tile with no click handler and no
     * exposure.
     */
    private View createBusinessItemView(int position, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.business_header_item, viewGroup, false);

        ChannelItemBean channelItemBean = channelItems.get(position);
        if (channelItemBean != null){
            ImageView icon = view.findViewById(R.id.head_item_icon);
            TextView title = view.findViewById(R.id.head_item_name);
            loadThumbnail(icon, channelItemBean.getThumbnail());

            setTitleText(title, channelItemBean.getTitle());

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    openItemLink(position, v);
                    recordHeadClick(NormalHeadView.this,position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            reportExposure(channelItemBean, position, channel);
        }
        return view;
    }

    /**
     * Layout for a single entry, and the only one that also fills an intro line. If position is
     * past the list end, the inflated view is returned unbound; with a fixed style count this
     * happens, e.g. style "4" with two items leaves positions 2 and 3 empty.
     */
    private View createOneItemView(int position, View convertView) {
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.normal_head_item_1, null);
        }

        if (channelItems==null||channelItems.size()<=position) {
            return convertView;
        }
        ChannelItemBean channelItemBean = channelItems.get(position);
        if (channelItemBean==null) {
            return convertView;
        }

        ImageView icon = convertView.findViewById(R.id.head_item_icon);
        TextView title = convertView.findViewById(R.id.head_item_name);
        TextView intro = convertView.findViewById(R.id.head_item_intro);

        loadThumbnail(icon, channelItemBean.getThumbnail());
        setTitleText(title, channelItemBean.getTitle());
        setIntroText(intro, channelItemBean.getIntro());

        reportExposure(channelItemBean, position, channel);
        return convertView;
    }

    /**
     * Same binding as the single-entry layout without the intro, used when two or three entries
     * are shown.
     */
    private View createTwoItemView(int position, View convertView) {
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.normal_head_item_2, null);
        }

        if (channelItems==null||channelItems.size()<=position) {
            return convertView;
        }
        ChannelItemBean channelItemBean = channelItems.get(position);
        if (channelItemBean==null) {
            return convertView;
        }

        ImageView icon = convertView.findViewById(R.id.head_item_icon);
        TextView title = convertView.findViewById(R.id.head_item_name);

        loadThumbnail(icon, channelItemBean.getThumbnail());
        setTitleText(title, channelItemBean.getTitle());

        reportExposure(channelItemBean, position, channel);
        return convertView;
    }

    /**
     * Layout used when four or five entries are shown.
     */
    private View createFourItemView(int position, View convertView) {
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.normal_head_item_4, null);
        }

        if (channelItems==null||channelItems.size()<=position) {
            return convertView;
        }
        ChannelItemBean channelItemBean = channelItems.get(position);
        if (channelItemBean==null) {
            return convertView;
        }

        ImageView icon = convertView.findViewById(R.id.head_item_icon);
        TextView title = convertView.findViewById(R.id.head_item_name);

        loadThumbnail(icon, channelItemBean.getThumbnail());
        setTitleText(title, channelItemBean.getTitle());

        reportExposure(channelItemBean, position, channel);
        return convertView;
    }

    /**
     * Layout used when six to ten entries are shown, which is also the scrollable case.
     */
    private View createMoreItemView(int position, View convertView) {
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.normal_head_item_more, null);
        }

        if (channelItems==null||channelItems.size()<=position) {
            return convertView;
        }
        ChannelItemBean channelItemBean = channelItems.get(position);
        if (channelItemBean==null) {
            return convertView;
        }

        ImageView icon = convertView.findViewById(R.id.head_item_icon);
        TextView title = convertView.findViewById(R.id.head_item_name);

        loadThumbnail(icon, channelItemBean.getThumbnail());
        setTitleText(title, channelItemBean.getTitle());

        reportExposure(channelItemBean, position, channel);
        return convertView;
    }

    /**
     * An empty URL leaves the view untouched, including any image it already shows. Only a
     * GalleryListRecyclingImageView receives the URL; other image views are prepared but get no
     * image.
     */
    private void loadThumbnail(ImageView icon, String thumbnail) {
        if (icon == null || TextUtils.isEmpty(thumbnail)) {
            return;
        }
        ChannelItemRenderUtil.prepareImageView(icon);
        if (icon instanceof GalleryListRecyclingImageView){
            GalleryListRecyclingImageView galleryListRecyclingImageView = (GalleryListRecyclingImageView)icon;
            galleryListRecyclingImageView.setImageUrl(thumbnail);
        }
    }

    /**
     * Empty text is skipped, so the layout's default text remains; otherwise the text is set and
     * the shared text style applied.
     */
    private void setTitleText(TextView title, String text) {
        if (title == null || TextUtils.isEmpty(text)) {
            return;
        }
        title.setText(text);
        ViewExposureUtil.applyTextStyle(title);
    }

    private void setIntroText(TextView intro, String text) {
        if (intro == null || TextUtils.isEmpty(text)) {
            return;
        }
        intro.setText(text);
    }

    /**
     * Chooses the layout from the total count, not the position, so every entry in one header uses
     * the same layout; e.g. count 3 gives three views of the two-entry style.
     */
    private View createItemView(int position, View convertView, ViewGroup viewGroup) {
        if (getCount()==1) {
            return createOneItemView(position,convertView);
        }else if (getCount()==2||getCount()==3) {
            return createTwoItemView(position,convertView);
        }else if (getCount()==4||getCount()==5) {
            return createFourItemView(position, convertView);
        }else {
            return createMoreItemView(position, convertView);
        }
    }

    /**
     * Number of entries to render. Codes "1" to "5" fix the count regardless of list size. Any
     * other non-empty code shows the whole list capped at ten, e.g. 14 items give 10 and 3 items
     * give 3. An empty list or empty style gives 0, which renderHeadItems treats as nothing to
     * draw.
     */
    private int getCount() {
        if (channelItems == null || channelItems.isEmpty()) {
            return 0;
        }

        if (TextUtils.isEmpty(styleType)) {
            return 0;
        }

        int count = 10;
        switch (styleType) {
            case oneText:
                count = 1;
                break;
            case twoText:
                count = 2;
                break;
            case threeText:
                count = 3;
                break;
            case fourText:
                count = 4;
                break;
            case fiveText:
                count = 5;
                break;
            default:
                count = channelItems.size();
                count = Math.min(count, 10);
                break;
        }

        return count;
    }

    /**
     * More than five entries go into a horizontal scroll container; five or fewer share the width
     * equally.
     */
    private boolean isScrollable() {
        return getCount() > 5;
    }

    private void renderHeadItems() {

        if (channelItems == null || channelItems.isEmpty()) {
            return;
        }

        // Style "7" is handled entirely by the single-row builder, which replaces all children
        // itself.
        if (buildSingleRowLayout()) {
            return;
        }

        int count = getCount();
        if (count > 0) {
            // Clears earlier children so repeated setData calls do not stack headers.
            removeAllViews();

            HorizontalScrollView scrollView;
            LinearLayout layout;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isScrollable()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.normal_head_view_content, null);
                scrollView = view.findViewById(R.id.head_horizontal);
                scrollView.setVerticalScrollBarEnabled(false);
                scrollView.setHorizontalScrollBarEnabled(false);
                layout = view.findViewById(R.id.head_content);
                addView(view, params);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.normal_head_view_content_noscroll, null);
                layout = view.findViewById(R.id.head_content);
                addView(view, params);
            }

            for (int i = 0; i < count; i++) {
                // Passing null as convertView inflates a fresh view for every entry; nothing is
                // reused.
                View child = createItemView(i, null, this);
                final int position = i;
                // Count-based entries only open the link and record no action statistic.
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        openItemLink(position, v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                if (isScrollable()) {
                    layout.addView(child);
                } else {
                    // Weight 1 on each child splits the row equally among the entries.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                    int padding4 = DensityUtil.dip2px(5);
                    int padding15 = DensityUtil.dip2px(15);
                    // Four or five entries get 5dp side padding and fewer get 15dp. The same
                    // padding is reapplied on every loop pass.
                    if (count >= 4) {
                        layout.setPadding(padding4, 0, padding4, 0);
                    } else {
                        layout.setPadding(padding15, 0, padding15, 0);
                    }
                    layout.addView(child, params1);
                }
            }
        }

        // Looked up only after the new content is attached, because removeAllViews dropped the
        // earlier views. The single-row path returns before this line and never updates the field.
        bottomDividerLine = findViewById(R.id.bottom_divider_line);
    }


    /**
     * 构建单行布局，多个tab样式的布局
     *
     * @return 返回创建失败或成功
     */
    private boolean buildSingleRowLayout() {
        // Returns false without touching any view unless the list is non-empty and the style is
        // exactly "7".
        if (channelItems == null || channelItems.size() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(styleType) || (!styleType.equals(sevenText))) {
            return false;
        }
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(DensityUtil.dip2px(15), DensityUtil.dip2px(5), DensityUtil.dip2px(15), 0);
        addView(linearLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows every item with no cap of ten. A 5dp spacer goes before each tile after the first,
        // so n tiles use n-1 spacers. Tiles are 40dp high and split the width by weight 1.
        for (int i = 0; i < channelItems.size(); i++) {
            View child = createBusinessItemView(i, linearLayout);
            if (i > 0) {
                LinearLayout emptyLinearLayout = new LinearLayout(getContext());
                emptyLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(5), LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(emptyLinearLayout);
            }
            linearLayout.addView(child, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40), 1));
        }
        return true;
    }

    /**
     * The position is prefixed with "1_", so position 2 reports "1_2". A missing link sends a
     * null page type. A null channel sends a null channel statistic.
     */
    private void reportExposure(ChannelItemBean item, int position, Channel channel) {
        if (item == null) {
            return;
        }
        NormalExposure
                .newNormalExposure()
                .addDocID(item.getStaticId())
                .addPosition("1_" + position)
                .addChannelStatistic(channel == null ? null : channel.getId())
                .addEditorType(item.getReftype())
                .addRecomToken(item.getRecomToken())
                .addSimid(item.getSimId())
                .addSrc(AdItemUtil.getSrc(item))
                .addShowtype(AdItemUtil.getShowType(item))
                .addPayload(item.getPayload())
                .addPagetype(item.getLink() == null ? null : AdItemUtil.getPageType(item.getLink().getType()))
                .start();
    }

    /**
     * The channel is always replaced. Empty items only clear the views and keep the earlier items
     * and style.
     */
    public void setData(Channel channel, ArrayList<ChannelItemBean> items, String styleType) {
        this.channel = channel;
        if (items == null || items.isEmpty()) {
            removeAllViews();
        } else {
            channelItems = items;
            this.styleType = styleType;
            renderHeadItems();
        }
    }

    /**
     * 添加细线样式
     */
    public void applyThinBottomLine() {
        // Applies the thin style through both line utilities to the same divider.
        ChannelItemRenderUtil.setDividerLineStyle(getContext(),"thin",bottomDividerLine);
        ViewLineUtil.applyLineStyle(bottomDividerLine, "thin");
    }

    /**
     * An empty style falls back to thin. Otherwise the given style goes to the divider-style call,
     * while the line-style call still receives "thin".
     */
    public void setBottomLineStyle(String bottomLineStyle) {
        if (TextUtils.isEmpty(bottomLineStyle)) {
            applyThinBottomLine();
        } else {
            ChannelItemRenderUtil.setDividerLineStyle(getContext(),bottomLineStyle,bottomDividerLine);
            ViewLineUtil.applyLineStyle(bottomDividerLine, "thin");
        }
    }

    /**
     * Static bridge called from the anonymous click listener in createBusinessItemView.
     */
    private static void recordHeadClick(NormalHeadView normalHeadView, int position) {
        normalHeadView.recordActionStatistic(position);
    }

    /**
     * Only the first two positions map to an action type; taps on later tiles record nothing.
     */
    private void recordActionStatistic(int position) {
        if (position == 0) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fin_open).start();
        } else if (position == 1) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fin_trade).start();
        }
    }
}
