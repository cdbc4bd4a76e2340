/*
 * Builds the exclusive-recommendation block shown between search hot-word lists: a title and a
 * two-column grid of picture cards. The constructor inflates the layout once. bind then shows or
 * hides the title and the block, clears the grid and calls addRecommendItems. That method inflates
 * one card per non-null bean, sizes its picture from the screen width, writes row_column
 * statistics onto its link and makes the card open that link when clicked. Each card also gets a
 * deferred exposure listener, which reports the card the first time a scroll finds it within the
 * window height.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.search.bean.SearchHotListUnit;
import com.tortemex.news2.search.bean.SearchSoloRecommendBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;

/**
 * 搜索页 热词榜之间的专属推荐区view
 * 包括标题 "标题xxx",其下为专属推荐的列表
 */

public class SearchHotWordRecommendView {
    public Context context;
    public View rootView;
    public TextView titleView;
    public GridLayout itemsGrid;
    /**
     * Kept only when bind receives a config with a non-empty title; otherwise the earlier value
     * stays.
     */
    public SearchHotListUnit.ExclusiveConfig exclusiveConfig;
    public ArrayList<SearchSoloRecommendBean> recommendList;

    /**
     * Row and column of the last card placed. Each card's own pair is passed by value to its
     * exposure listener, so later changes here don't reach earlier cards.
     */
    public int rowIndex = 0;
    public int columnIndex = 0;

    public SearchHotWordRecommendView(Context context) {
        // With a null context nothing is inflated, so rootView and the child views stay null.
        if (context == null) return;
        this.context = context;
        initView();
    }

    public View getRootView() {
        return rootView;
    }

    public final void initView() {
        // Inflated without a parent, so the caller must add rootView to its own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_search_page_hot_word_solo_recommend, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_search_page_hot_word_solo_recommend_title);
        itemsGrid = (GridLayout) rootView.findViewById(R.id.gl_search_page_hot_word_solo_recommend);
    }

    /**
     * Expects recommendList, context and itemsGrid to be set, as bind does before calling. cell
     * counts only the cards that are placed. Each bean's view is inflated and sized before the
     * null check.
     */
    public final void addRecommendItems() {

        int cell = 0;
        for (int i = 0; i < recommendList.size(); i++) {
            final View convertView = LayoutInflater.from(context).inflate(R.layout.item_gridlayout_search_solo_recommend, null);
            GalleryListRecyclingImageView picView = (GalleryListRecyclingImageView) convertView.findViewById(R.id.img_item_gridlayout_search_solo_recommend);
            LinearLayout tagContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_gridlayout_search_solo_recommend_tag);
            TextView tagView = (TextView) convertView.findViewById(R.id.tv_item_gridlayout_search_solo_recommend_tag);

            GalleryListRecyclingImageView smallIcon = (GalleryListRecyclingImageView) convertView.findViewById(R.id.iv_item_gridlayout_search_solo_recommend_pic);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_item_gridlayout_search_solo_recommend);
            ChannelItemRenderUtil.initImageView(context, picView);
            //两列图片的宽度 = (屏幕宽度 - 35dp) / 2
            int picWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(35f)) / 2;
            LinearLayout.LayoutParams picLayoutParams = (LinearLayout.LayoutParams) picView.getLayoutParams();
            picLayoutParams.width = picWidth;
            //比例=56.5%
            picLayoutParams.height = (int) (picWidth * 0.565);
            picView.setLayoutParams(picLayoutParams);

            //单元格的上间距 10
            int marginTop = ScreenUtil.dp2px(context, 10f);
            //右列的左间距 5
            int horMargin = ScreenUtil.dp2px(context, 5f);
            // cell here is the slot this card takes if its bean is non-null. Odd slots are in the
            // right column and get a left gap from the left card.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.topMargin = marginTop;
            if (cell % 2 == 1) {
                layoutParams.leftMargin = horMargin;
            }
            convertView.setLayoutParams(layoutParams);

            final SearchSoloRecommendBean recommendBean = recommendList.get(i);
            // A null bean drops its inflated view and leaves cell unchanged, so the next bean
            // reuses the same slot and margin.
            if (recommendBean == null) continue;

            // rnum is "row_column". For example, cell 5 gives "2_1".
            rowIndex = cell / 2;
            columnIndex = (cell % 2 == 1) ? 1 : 0;
            // Advanced only after the bean is known to be non-null, which keeps the row_column
            // positions contiguous.
            cell++;
            final Extension link = recommendBean.getLink();
            if (link != null) {
                PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                // Written on the bean's own link object, so the click that opens this link carries
                // srh as ref and this card's position.
                pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh.toString());
                pageStatisticBean.setRnum(rowIndex + "_" + columnIndex);

                //统计展示类型
                if (recommendBean.getStyle() != null && !TextUtils.isEmpty(recommendBean.getStyle().getView())) {
                    // A throwaway item wraps the style only so that AdItemUtil.getShowType can
                    // derive the show type from it.
                    ChannelItemBean item = new ChannelItemBean();
                    item.setStyle(recommendBean.getStyle());
                    pageStatisticBean.setShowtype(AdItemUtil.getShowType(item));
                }
            }
            String picUrl = recommendBean.getThumbnail();
            String titleContent = recommendBean.getTitle();
            picView.setImageUrl(picUrl);

            ChannelItemRenderUtil.renderStyleTag(context, recommendBean.getStyle(), tagContainer, smallIcon, tagView);
            titleView.setText(titleContent);
            // The screen height is the limit for counting an exposure. This card's row and column
            // are captured now.
            attachExposureListener(convertView, DensityUtil.getScreenHeight(context), recommendBean, rowIndex, columnIndex, rootView);

            // Cards whose link is missing or has an empty url stay unclickable.
            if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        IntentRouter.open(context, link, 1, null);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            itemsGrid.addView(convertView);
        }
    }


    /**
     * Posting defers setup to the view's message queue. The scroll listener goes on the observer
     * of mItemsWrapper at once if convertView already has a window, and again on each later attach
     * while no exposure was sent. Detaching removes it. Only a scroll event can trigger the
     * report, so a card already on screen is counted at the first scroll after setup. lineIndex
     * and finalI form the row_column position.
     */
    public final void attachExposureListener(final View convertView, final int windowHeight, final SearchSoloRecommendBean searchSoloRecommendBean, final int lineIndex, final int finalI, final View mItemsWrapper) {
        //统计展现,位于当前屏幕上的时候触发展现
        convertView.post(new Runnable() {
               public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

               @Override
               public void run() {
                   NBSRunnableInstrumentation.preRunMethod(this);
                   if (mItemsWrapper == null || searchSoloRecommendBean == null) {
                       NBSRunnableInstrumentation.sufRunMethod(this);
                       return;
                   }
                   // A one-element array, so the anonymous listeners can share and change the
                   // reported flag.
                   final boolean[] exposed = new boolean[1];
                   final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                       @Override
                       public void onScrollChanged() {
                           int[] location = new int[2];
                           convertView.getLocationInWindow(location);
                           // A y of 0 is not counted. With windowHeight 0 or less, any nonzero y
                           // counts. Otherwise the card's top must not be below windowHeight; for
                           // example, y 1500 with a height of 2340 reports.
                           if (location[1] != 0 && (windowHeight <= 0 || (location[1]) <= windowHeight)) {
                               ChannelItemBean item = new ChannelItemBean();
                               item.setStyle(searchSoloRecommendBean.getStyle());
                               NormalExposure.newNormalExposure()
                                       .addDocID(searchSoloRecommendBean.getStaticId())
                                       .addChannelStatistic(StatisticUtil.SpecialPageId.srh.toString())
                                       .addPosition(lineIndex + "_" + finalI)
                                       .needPosition(true)
                                       .addShowtype(AdItemUtil.getShowType(item))
                                       .addPagetype(
                                               searchSoloRecommendBean.getLink() !=null ?
                                               AdItemUtil.getPageType(searchSoloRecommendBean.getLink().getType(),
                                                       searchSoloRecommendBean.getPagetype()) :searchSoloRecommendBean.getPagetype()
                                       )
                                       .start();
                               // Set before removal so that a later attach does not register the
                               // listener again.
                               exposed[0] = true;
                               mItemsWrapper.getViewTreeObserver().removeOnScrollChangedListener(this);
                           }
                       }
                   };
                   convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                       @Override
                       public void onViewAttachedToWindow(View v) {
                           if (!exposed[0]) {
                               mItemsWrapper.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                           }
                       }

                       @Override
                       public void onViewDetachedFromWindow(View v) {
                           // Removed on detach so that scrolls while the card is out of the window
                           // do nothing.
                           mItemsWrapper.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                       }
                   });
                   if (convertView.getWindowToken() != null) {
                       mItemsWrapper.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                   }
                   NBSRunnableInstrumentation.sufRunMethod(this);
               }
           }
        );
    }


    /**
     * Title and grid visibility are decided separately: a missing title hides only the title,
     * while a null or empty list hides the whole block. Each non-empty bind clears the grid before
     * rebuilding, so repeated binds don't stack cards.
     */
    public void bind(SearchHotListUnit.ExclusiveConfig exclusiveConfig, ArrayList<SearchSoloRecommendBean> recommendList) {
        //有标题才显示标题
        if (exclusiveConfig != null && !TextUtils.isEmpty(exclusiveConfig.getTitle())) {
            this.exclusiveConfig = exclusiveConfig;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.exclusiveConfig.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (recommendList != null && recommendList.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            this.recommendList = recommendList;
            rootView.setVisibility(View.VISIBLE);
            itemsGrid.removeAllViews();
            // Two columns match the cell % 2 layout in addRecommendItems; ten rows give room for
            // twenty cards.
            itemsGrid.setColumnCount(2);
            itemsGrid.setRowCount(10);
            addRecommendItems();
        } else {
            rootView.setVisibility(View.GONE);
        }

    }
}
