/*
 * Renders the editor-recommendation block under an article body: a header with title, label,
 * avatars and an optional link arrow, and a stack of item pages in one FrameLayout, where only one
 * page is opaque at a time. bindData builds the pages through renderRecommendItems and then the
 * header. When there is more than one page, a Timer ticks every 5 s on its own thread and posts
 * message 11 to handler, which crossfades to the next page through animateSwitch and wraps from
 * the last page back to the first. First-page items report exposure once the block scrolls into
 * the window, and later pages report it as rotation reaches them, unless itemShown marks the
 * page's first item as already reported. Rotation starts and stops as the view holder is shown or
 * hidden and as any DocDetailActivity resumes or pauses, and clicks find their item from pageIndex
 * and columns.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 正文底部编辑推荐
public class DocDetailEditRecommendHolder extends BaseChannelPresenter<DocDetailEditRecommendHolder.RecommendViewHolder, ItemData<DocBody.EditRecommend>> {
    /**
     * Guards the module-level exposure so recordModuleExposure reports at most once per presenter
     * instance.
     */
    public boolean exposed = false;
    /**
     * Rotation timer, non-null only between startAutoScroll and stopAutoScroll; its task runs on
     * the timer's own thread and only posts messages.
     */
    public Timer timer;
    /**
     * Items from the last bind; click handling and page exposure index into this list.
     */
    public ArrayList<ChannelItemBean> items;
    /**
     * One LinearLayout per page, in page order, so an index here is a page number.
     */
    public ArrayList<View> layouts;
    /**
     * Page count set by renderRecommendItems, rounded up from the item count.
     */
    public int rowCount;
    /**
     * Page the next timer tick switches away from; handler advances it and resets it to 0 after
     * wrapping.
     */
    public int rotateIndex = 0;
    /**
     * Page being faded out in the current switch; animateSwitch leaves it visible while it forces
     * every other page to alpha 0.
     */
    public int visibleIndex = 0;
    /**
     * Screen height, used as the lower bound of the visible area in the scroll exposure check.
     */
    public int windowHeight;
//    每页展示个数
    public int columns = 2;
    /**
     * Copy of rotateIndex taken by stopAutoScroll and read back by resumeAutoScroll.
     */
    public int savedRotateIndex = 0;
//    当前页码
    public int pageIndex = 0;
    /**
     * One flag per item, set to true once recordItemExposureAt has reported that item.
     */
    public List<Boolean> itemShown;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter; the timer thread only sends it message 11 carrying the page index to switch
     * from.
     */
    public Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // With 3 pages, ticks carrying 0, 1 and 2 switch page 0 to 1, 1 to 2 and then 2 back
            // to 0, leaving rotateIndex at 1, 2 and 0.
            if (msg.what == 11) {
                // The object is the boxed rotateIndex that the timer task read.
                int index = (int) msg.obj;
                // Set before animateSwitch so that method knows which page to keep opaque during
                // the fade.
                visibleIndex = index;
                //        最後一页滚动到第一页
                if (index + 1 >= layouts.size()) {
//                    rotateIndex 置0
                    animateSwitch(layouts.get(index), 0, layouts.get(0));
                    rotateIndex = 0;
                } else if ((index >= 0) && (index < layouts.size())) {
//                    如果不是最后一页 rotateIndex++  展示下一页
                    animateSwitch(layouts.get(index), index + 1, layouts.get(index + 1));
                    rotateIndex++;
                }
            }
        }
    };

    /**
     * Registered on the Application while the holder is shown, so it hears every activity; only
     * DocDetailActivity instances pause and resume the rotation.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof DocDetailActivity) {
                resumeAutoScroll();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof DocDetailActivity) {
                stopAutoScroll();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof DocDetailActivity) {
                handler.removeCallbacksAndMessages(activity);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.doc_detail_bottom_edit_recommend_layout;
    }

    /**
     * Does nothing when isInvalid() reports the presenter unusable or the item carries no data.
     */
    @Override
    public void bindData() {
        if (isInvalid()) {
            return;
        }
        DocBody.EditRecommend data = itemData.getData();
        if (data == null) {
            return;
        }
        // renderRecommendItems is what sets columns, so it runs before renderHeader, whose module
        // exposure tag reads columns.
        renderRecommendItems(context, data, holder, view);
        renderHeader(context, data, holder);
    }

    /**
     * Fills the header from data and makes it clickable only when the link has a URL; a click then
     * goes to openExtension with position "0". It ends by attempting the one-time module exposure.
     */
    public final void renderHeader(final Context context, final DocBody.EditRecommend data, RecommendViewHolder holder) {
        if(data == null) {
            return;
        }
        String title = data.getTitle();
        holder.titleView.setText(title);

        String icon = data.getIcon();
        holder.labelView.setText(icon);

        final Extension link = data.getLink();
        // Without a usable link the arrow is hidden and no click listener is set here.
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.headerRoot.setOnClickListener( v -> openExtension(context, link, "0", data.getStyle()));
        }

        recordModuleExposure(data);
    }

    /**
     * Rebuilds the paged item views from data.getItem(): it sets columns from the view type, fills
     * the avatars and label, creates one page layout per group of columns items, schedules scroll
     * exposure for first-page items and starts rotation when there are several pages. A null or
     * empty item list returns without touching the container.
     */
    public final void renderRecommendItems(final Context context, DocBody.EditRecommend data, final RecommendViewHolder holder, final View convertView) {
        if(data == null) {
            return;
        }
        items = data.getItem();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Clearing first lets a rebind replace the pages instead of stacking new ones over them.
        holder.containerLayout.removeAllViews();
//        由接口返回确定 设置每页显示条目个数
        if(TextUtils.equals(data.getViewType(),"single")) {
            columns = 1;
        } else {
            columns = 2;
        }

        // The small logo fills the single-line header avatar and the full logo, chosen below,
        // fills the two-line one; each uses its night variant in night mode and hides its avatar
        // when empty.
        String videoLogo;
        if (ThemeUtil.isNightMode()) {
            videoLogo = data.getSmalllogo_night();
        } else {
            videoLogo = data.getSmalllogo();
        }
        if (TextUtils.isEmpty(videoLogo)) {
            holder.singleLineAvatar.setVisibility(View.GONE);
        } else {
            holder.singleLineAvatar.setVisibility(View.VISIBLE);
            holder.singleLineAvatar.setHeadUrls(videoLogo);
        }

        if (ThemeUtil.isNightMode()) {
            videoLogo = data.getLogo_night();
        } else {
            videoLogo = data.getLogo();
        }
        if (!TextUtils.isEmpty(videoLogo)) {
            holder.twoLineAvatar.setVisibility(View.VISIBLE);
            holder.twoLineAvatar.setHeadUrls(videoLogo);
        } else {
            holder.twoLineAvatar.setVisibility(View.GONE);
        }

        String icon = data.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(icon);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        // A fresh list, so the timer and handler work only on the pages built by this bind.
        layouts = new ArrayList<>();
//        屏幕宽高
        int viewWidth = DensityUtil.getScreenWidth(context);

        windowHeight = DensityUtil.getScreenHeight(context);
        // Rounding up keeps a trailing partial page. For example, 5 items in 2 columns give 3
        // pages, the last holding only the fifth item; 1 item in 2 columns gives one page.
        int pageNum = (items.size() + columns - 1)/columns;
        // Running index into items across all pages, so page p starts at item p * columns.
        int itemNum = 0;
        itemShown = new ArrayList<>();
        // One slot per item, so slot indexes match item indexes.
        Boolean show_flag = new Boolean(false);
        //每个条目的曝光标记初始化为false
        for(int i = 0; i < items.size(); i++){
            itemShown.add(show_flag);
        }
        this.rowCount = pageNum;
        //    按页创建布局，每页 columns 个条目
            for (int i = 0; i < rowCount; i++) {
                LinearLayout itemsLinearLayout = new LinearLayout(context);
                itemsLinearLayout.setOrientation(LinearLayout.VERTICAL);
                itemsLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                itemsLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                for (int j = 1; itemNum < items.size() &&j <= columns; j++) {
                    // 1-based position of this item, passed to exposure, which turns it back into
                    // an index.
                    final int finalI = itemNum + 1;
                    final ChannelItemBean bean = items.get(itemNum);
                    String title = bean.getTitle();
                    // The source text falls back to the module-wide source when the item's
                    // subscription has no category name.
                    String cateName = bean.getSubscribe() != null ? bean.getSubscribe().getCatename() : "";
                    if(TextUtils.isEmpty(cateName)) {
                        cateName = data.getSource();
                    }
//                    quantity 评论数
                    String quantity = bean.getCommentsall();
                    String thumbnail = bean.getThumbnail();
                    View view = LayoutInflater.from(context).inflate(R.layout.doc_detail_edit_recommend_title_pic_layout, null);
                    RelativeLayout currentLayout = view.findViewById(R.id.doc_detail_edit_recommend_right_image_wrapper);
                    TextView currentTitleView = view.findViewById(R.id.doc_detail_edit_recommend_title);
                    TextView sourceView = view.findViewById(R.id.doc_detail_item_source);
                    GalleryListRecyclingImageView thumbnailImage = view.findViewById(R.id.doc_detail_edit_recommend_right_image);
//                   分隔线
                    View columnsView = view.findViewById(R.id.doc_detail_edit_recommend_item_line);
                    TextView bottomComment = view.findViewById(R.id.doc_detail_item_comments);
//                    如果没有右侧图
                    if (TextUtils.isEmpty(thumbnail)) {
                        currentLayout.setVisibility(View.GONE);
                        // The title is measured at the screen width less 54 dp to choose between
                        // the single-line and two-line text layouts.
                        StaticLayout staticLayout = TextLayoutUtil.createStaticLayout(currentTitleView, title, viewWidth - DensityUtil.dpToPx(54.0F));
//                        判断是一行还是两行
                        if(staticLayout.getLineCount()<2) {
                            view = LayoutInflater.from(context).inflate(R.layout.doc_detail_bottom_edit_recommend_singleline_no_pic_layout, null);
                            currentTitleView = view.findViewById(R.id.doc_detail_edit_recommend_title);
                            sourceView = view.findViewById(R.id.doc_detail_item_source);
                            columnsView = view.findViewById(R.id.doc_detail_edit_recommend_item_line);
                            bottomComment = view.findViewById(R.id.doc_detail_item_comments);
                        }else {
                            view = LayoutInflater.from(context).inflate(R.layout.doc_detail_edit_recommend_two_line_no_pic, null);
                            currentTitleView = view.findViewById(R.id.doc_detail_edit_recommend_title);
                            sourceView = view.findViewById(R.id.doc_detail_item_source);
                            columnsView = view.findViewById(R.id.doc_detail_edit_recommend_item_line);
                            bottomComment = view.findViewById(R.id.doc_detail_item_comments);
                        }
                    } else {
                        currentLayout.setVisibility(View.VISIBLE);
                        ChannelItemRenderUtil.setupThumbnailView(thumbnailImage);
                        thumbnailImage.setImageUrl(thumbnail);
                    }
//                    第一个条目的分隔线在2列的时候展示
                    if (j == 1 && columns == 2) {
                        columnsView.setVisibility(View.VISIBLE);
                    } else {
                        // In one column the divider can be shown again below when a hot label
                        // footer follows the item.
                        columnsView.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(cateName)) {
                        sourceView.setVisibility(View.GONE);
                    }
                    else {
                        sourceView.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(quantity)) {
                        bottomComment.setVisibility(View.GONE);
                    }else {
                        bottomComment.setVisibility(View.VISIBLE);
                    }
//                    设置内容
                    currentTitleView.setText(title);
                    sourceView.setText(cateName);
                    // The suffix is appended even to an empty count, but that view is hidden in
                    // that case.
                    bottomComment.setText(quantity + "评");
                    itemNum++;
//                    设置条目的点击事件
                    if((columns == 2) && (j == 2)){
                        view.setOnClickListener(v -> onItemClick(context, true, false));
                    }else {
                        view.setOnClickListener(v -> onItemClick(context, false, false));
                    }
                    itemsLinearLayout.addView(view);
                    // 单列时添加底部热点标签
                    if(columns ==1) {
                        View view1 = LayoutInflater.from(context).inflate(R.layout.doc_detail_edit_recommend_footer, null);
                        TextView profileView = view1.findViewById(R.id.tv_doc_detail_edit_recommend_footer);
                        TopLabelBean topLabel = bean.getHotLabel();
                        if (topLabel != null) {
                            profileView.setText(bean.getHotLabel().getDesp());
                            columnsView.setVisibility(View.VISIBLE);
                            final Extension extension = topLabel.getLink();
                            if(extension != null && !TextUtils.isEmpty(extension.getUrl())){
                                view1.setOnClickListener((v -> onItemClick(context,false,true)));
                            }
                            itemsLinearLayout.addView(view1);
                        }
                    }
                    // Only first-page items get scroll-based exposure; later pages are reported by
                    // recordVisibleItems as rotation reaches them.
                    if (i == 0) {
//                       开启监听 处理曝光
                        scheduleScrollExposure(convertView, windowHeight, bean, finalI, holder.containerLayout, finalI - 1);
                    }
                }
                // Pages after the first start fully transparent in the stacked FrameLayout, so
                // only page 0 shows until the first switch.
                if (i != 0) {
                    itemsLinearLayout.setAlpha(0f);
                }
                layouts.add(itemsLinearLayout);
                // Rotation is started once, after the last page exists, and only when there are at
                // least two pages.
                if (rowCount > 1 && i == (rowCount - 1)) {
                    resumeAutoScroll();
                }
                holder.containerLayout.addView(itemsLinearLayout, i);
            }
    }

    /**
     * Gives t74 for one column and t71 for two; click statistics and item exposure share it.
     */
    public final String getStatisticTag() {
        StatisticUtil.TagId tagId = isSingleColumn() ? StatisticUtil.TagId.t74 : StatisticUtil.TagId.t71;
        return tagId.toString();
    }

//    打开头部链接
    public final void openExtension(final Context context,Extension extension,
                               String rnum, ChannelStyle channelStyle){
        // The ChannelItemBean built here only carries the module style so AdItemUtil.getShowType
        // can read it; the statistics are written into the extension's own PageStatisticBean
        // before routing.
        String type = extension != null ? extension.getType() : "";
        ChannelItemBean channelItemBean = new ChannelItemBean();
        channelItemBean.setStyle(channelStyle);
        PageStatisticBean pageBean = extension.getPageStatisticBean();
        pageBean.setRef(channel != null ? channel.getId() : "");
        pageBean.setTag(getStatisticTag());
        pageBean.setRnum(rnum);
        pageBean.setShowtype(AdItemUtil.getShowType(channelItemBean));
        pageBean.setPtype(AdItemUtil.getPType(type));

        IntentRouter.route(context,extension, null, 4103);
    }

    public final boolean isSingleColumn() {
        return columns == 1;
    }

    /**
     * The clicked item is found from pageIndex, not from the clicked view: the first slot of page
     * p is p * columns, and the right slot adds one. The reported position is 1-based in two
     * columns and 0-based in one. For example, page 1 in two columns gives item 2 with position
     * "3" for the left slot and item 3 with "4" for the right, while page 2 in one column gives
     * item 2 with position "2".
     */
    public final void onItemClick(Context context,boolean isRightClick,boolean isFooterClick) {
//       当前页 pageIndex；itemIndex 为条目下标，itemNum 为上报的位置
        int itemNum = pageIndex * columns;
        int itemIndex;
        if(isRightClick) {
            itemNum ++;
            itemIndex = itemNum++;
        }else if(columns != 2) {
            itemIndex = itemNum;
        }else {
            itemIndex = itemNum++;
        }
        String element = itemNum+"";
        if (items != null && items.size() > 0 && itemIndex < items.size()) {
            ChannelItemBean bean = items.get(itemIndex);
            Extension link = null;
            // A footer click opens the hot label's link; footers are only added for items that
            // have a hot label.
            if (isFooterClick){
                link = bean.getHotLabel().getLink();
            }else {
                link = bean.getLink();
            }
            // An item without a link does nothing when clicked.
            if (link != null) {
                PageStatisticBean pageBean = link.getPageStatisticBean();
                pageBean.setRef(channel != null ? channel.getId() : "");
                pageBean.setTag(getStatisticTag());
                pageBean.setRnum(element);
                pageBean.setShowtype(AdItemUtil.getShowType(bean));
                pageBean.setPtype(AdItemUtil.getPType(link.getType()));
                IntentRouter.route(context, link, null, 4103);
            }
        }
    }

    /**
     * Cancels any running timer first, so at most one timer drives rotation; with one page or
     * none, nothing is scheduled. The first tick comes 5 s after the call and then every 5 s.
     */
    public void startAutoScroll() {
        stopAutoScroll();
        if (layouts != null && layouts.size() > 1) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked again on the timer thread because a rebind may have replaced layouts
                    // since scheduling.
                    if (layouts != null && layouts.size() > 1) {
                        // Wraps an index left over after the page list shrinks, e.g. rotateIndex 3
                        // with 2 pages becomes 1.
                        rotateIndex = rotateIndex % layouts.size();
                        handler.obtainMessage(11, rotateIndex).sendToTarget();
                    }
                }
            },5000L,5000L);
        }
    }

    /**
     * Saves the rotation position before cancelling, so resumeAutoScroll continues from the same
     * page.
     */
    public void stopAutoScroll() {
        savedRotateIndex = rotateIndex;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The flag is set before the link check, so a module without a linked URL is never reported
     * and is never checked again. The position is the column tag plus "_0", and the page type
     * combines the link type with the module's page type.
     */
    public final void recordModuleExposure(DocBody.EditRecommend data) {
        if (exposed) {
            return;
        }
        exposed = true;
        Extension extension = data.getLink();
        if(extension == null || TextUtils.isEmpty(extension.getUrl())) {
            return;
        }
        String type = extension != null ? extension.getType() : null;
        ChannelItemBean channelItemBean = new ChannelItemBean();
        channelItemBean.setStyle(data.getStyle());
        String styletype = data.getPageType();

        StatisticUtil.TagId tagId = isSingleColumn() ? StatisticUtil.TagId.t74 : StatisticUtil.TagId.t71;
        String position = tagId.toString() + "_"+"0";
        NormalExposure.newNormalExposure()
                .addDocID(data.getStaticId())
                .addChannelStatistic(channel == null ? "" : channel.getId())
                .addPosition(position)
                .addShowtype(AdItemUtil.getShowType(channelItemBean))
                .addPagetype(AdItemUtil.getPageType(type,styletype)).start();
    }

    /**
     * Takes a 1-based position and turns it into the item index. The reported position stays
     * 1-based in two columns and 0-based in one, so finalI 3 gives tag_3 or tag_2. It then marks
     * that index in itemShown.
     */
    public final void recordItemExposureAt(ChannelItemBean bean, int finalI) {
        String id = "",type = "";
        if(bean != null) {
            id = bean.getStaticId();
            type = bean.getLink()!= null?bean.getLink().getType():"";
        }
        finalI -= 1;
        String tag = getStatisticTag();
        String element = isSingleColumn() ? tag + "_" + finalI : tag + "_" + (finalI + 1);

        NormalExposure.newNormalExposure()
                .addDocID(id)
                .addPosition(element)
                .addChannelStatistic(channel != null ?channel.getId():"")
                .addEditorType(bean.getReftype())
                .addShowtype(AdItemUtil.getShowType(bean))
                .addPagetype(AdItemUtil.getPType(type))
                .start();
        // The bounds check covers a position from an earlier bind after itemShown has been rebuilt
        // shorter.
        if(finalI<itemShown.size()) {
            itemShown.set(finalI,(new Boolean(true)));
        }
    }

    //itemsWrapper 条目容器, windowHeight 屏幕高度, finalI 第几个item, itemIndex 条目下标
    public final void scheduleScrollExposure(View convertView, int windowHeight, ChannelItemBean channelItemBean, int finalI, View itemsWrapper, int itemIndex) {
        // Posting defers adding the scroll listener until the view's message queue runs the task,
        // after the current bind has returned.
        convertView.post(new ScrollWatcherTask(convertView, windowHeight, channelItemBean, finalI, itemsWrapper));
    }

    /**
     * Holds what one item's exposure check needs; each first-page item gets its own task and
     * listener.
     */
    private class ScrollWatcherTask implements Runnable {
        final int windowHeight;
        final ChannelItemBean channelItemBean;
        final int finalI;
        final View itemsWrapper;
        final View convertView;

        public ScrollWatcherTask(View convertView, int windowHeight, ChannelItemBean channelItemBean, int finalI, View itemsWrapper) {
            this.convertView = convertView;
            this.windowHeight = windowHeight;
            this.channelItemBean = channelItemBean;
            this.finalI = finalI;
            this.itemsWrapper = itemsWrapper;
        }

        @Override
        public void run() {
            // With a null item or container no listener is added, so that item never reports
            // scroll exposure.
            if (itemsWrapper != null && channelItemBean != null) {
                itemsWrapper.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(this));
            }
        }
    }

    /**
     * Checks the whole block's position, not the item's, so all first-page items report on the
     * same scroll event.
     */
    private class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        ScrollWatcherTask task;

        public ScrollListener(ScrollWatcherTask task) {
            this.task = task;
        }

        @Override
        public void onScrollChanged() {
            int[] location = new int[2];
            task.convertView.getLocationInWindow(location);
            // A top of 0 is skipped, and a window height of 0 or less removes the lower bound;
            // e.g. with windowHeight 1920 a top at 2100 waits and a top at 1800 reports.
            if ((location[1] != 0) && (task.windowHeight <=0 || location[1] <= task.windowHeight)) {
                recordItemExposureAt(task.channelItemBean, task.finalI);
                // Removing itself makes each listener report at most once.
                task.itemsWrapper.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        }
    }

    /**
     * First forces every page except visibleIndex to alpha 0, clearing any page an earlier
     * animation left partly visible. It then fades fromView out and toView in together over 700
     * ms. pageIndex changes at once, so clicks during the fade already open items of the incoming
     * page.
     */
    public final void animateSwitch(View fromView, int toIndex, View toView) {
        if (layouts != null && layouts.size() > 0) {
            for (int i = 0; i < layouts.size(); i++) {
                if (i != visibleIndex) {
                    layouts.get(i).setAlpha(0f);
                }
            }
        }
        ObjectAnimator hide = ObjectAnimator.ofFloat(fromView, "alpha", 1f, 0f);
        hide.setDuration(700);
        hide.setInterpolator(new AccelerateDecelerateInterpolator());
        hide.start();
        ObjectAnimator show = ObjectAnimator.ofFloat(toView, "alpha", 0f, 1f);
        show.setDuration(700);
        show.setInterpolator(new AccelerateDecelerateInterpolator());
        show.start();
        pageIndex = toIndex;
        recordVisibleItems(toIndex);
    }

    // 记录当前页条目曝光
    public final void recordVisibleItems(int pageNo) {
        // Page exposure is skipped when the page's first item is already marked shown; only that
        // first slot is checked. Example: 5 items in 2 columns, page 2 gives i = 4 and reports
        // only item 4, at position 5.
        final int i = pageNo * columns;
        if (i < itemShown.size() && itemShown.get(i) != null) {
            if (itemShown.get(i)) {
                return;
            }
        }
        // With one page, or with no more items than columns, nothing is reported here, and that
        // single page relies on scroll exposure.
        if (rowCount > 1 && items != null && items.size() > columns) {
            int rowNum = pageNo * columns;
            int itemNum = rowNum;
            for (int j = 0; j < columns; j++) {
                if (itemNum < items.size()) {
                    recordItemExposureAt(items.get(itemNum), itemNum + 1);
                    itemNum++;
                }
            }
        }
    }

    /**
     * Looks up the header and container views once and forwards onShown and onHidden to the
     * callback, which ties rotation and lifecycle registration to the holder's visibility.
     */
    public class RecommendViewHolder extends BaseChannelViewHolder {
        public FrameLayout containerLayout;
        public RelativeLayout headerRoot;
        public UserHeadLayout singleLineAvatar,twoLineAvatar;
        public TextView titleView,labelView;
        public ImageView arrowView;
        public AttachCallback callback;

        public RecommendViewHolder(View convertView, AttachCallback callback) {
            super(convertView);
            containerLayout = convertView.findViewById(R.id.fl_doc_detail_edit_recommend_container_layout);
            headerRoot = convertView.findViewById(R.id.doc_detail_edit_recommend_single_line_header_rootview);
            singleLineAvatar = convertView.findViewById(R.id.doc_detail_edit_recommend_single_line_header_logo_img);
            twoLineAvatar = convertView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_avatar);
            labelView = convertView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_label);
            titleView = convertView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_title);
            arrowView = convertView.findViewById(R.id.doc_detail_edit_recommend_two_line_header_arrow);
             this.callback = callback;
        }

        @Override
        public void onShown() {
            super.onShown();
            callback.onAttach();
        }
        @Override
        public void onHidden() {
            super.onHidden();
            callback.onDetach();
        }
    }

    public interface AttachCallback {
        void onAttach();
        void onDetach();
    }

    /**
     * Showing the holder restarts rotation and registers lifecycleCallbacks on the Application;
     * hiding it stops rotation and unregisters them, so activity pause and resume are heard only
     * while the block is shown.
     */
    @Override
    public RecommendViewHolder createViewHolder(final View convertView) {
        return new RecommendViewHolder(convertView, new AttachCallback() {
            @Override
            public void onAttach() {
                resumeAutoScroll();
                Application application = (Application) convertView.getContext().getApplicationContext();
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }

            @Override
            public void onDetach() {
                stopAutoScroll();
                Application application = (Application) convertView.getContext().getApplicationContext();
                if (application != null) {
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        });
    }

    /**
     * stopAutoScroll copies rotateIndex into savedRotateIndex just before it is read back, so
     * rotation continues from the current page; the new timer waits a full 5 s before its first
     * switch.
     */
    public void resumeAutoScroll() {
        stopAutoScroll();
        rotateIndex = savedRotateIndex;
        startAutoScroll();
    }
}
