/*
 * Shows a ranked list of hot topics loaded from a URL passed in the launching intent, under a
 * collapsible banner app bar. readPageStatistic reads the channel and URL extras, onCreate builds
 * the views, and initViews starts a network-first request. The result arrives in loadComplete, or
 * in loadFail when there is no result or no server data. A successful load binds the banner, fills
 * ThemeListAdapter, stores the aggregate statistic id and reports the page view. The app bar
 * offset drives the title's alpha and the back button and status bar style, and tapping a row
 * opens its link extension with that stored id as the referrer.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.HotThemeListPageBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.DeviceUtil;
import unnamed.IntentRouter;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ScreenUtil;
import unnamed.ThemeUtil;
import unnamed.ToastManager;
import unnamed.UrlUtil;

/**
 * 热点列表页
 */
@NBSInstrumented
public class HotThemeListActivity extends ListLoadableActivity<HotThemeListPageBean> implements View.OnClickListener {
    /**
     * Log tag used by onResume.
     */
    private final String tag = HotThemeListActivity.class.getSimpleName();
    private ImageView backButton;
    private String url;
    private Channel channel;
    private GalleryListRecyclingImageView tagImage;
    private GalleryListRecyclingImageView foldThumbnail;
    private ImageView bottomLine;
    private TextView titleText;
    private AppBarLayout appBarLayout;
    /**
     * Carries only the referrer id taken from the intent statistics in readPageStatistic.
     */
    private Channel statChannel = new Channel();
    private ThemeListAdapter adapter;
    private PageRecyclerView recyclerView;
    /**
     * Statistic id from the server data, falling back to "discusslist"; it is reported as the page
     * id and set as the referrer of links opened from rows, and stays null until the first
     * successful load.
     */
    private String aggregateStaticId;
    /**
     * Last collapse state reported by the app bar listener; starts as EXPANDED.
     */
    private AppBarStateChangeListener.State curState = AppBarStateChangeListener.State.EXPANDED;
    private LoadableViewWrapper loadStateView;

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        url = (String) getExtra("extra.com.ifeng.news2.url");
        // A missing channel extra becomes an empty Channel, so the setId calls in initRecyclerView
        // and handleServerData have an object to work on.
        channel = channel == null ? new Channel() : channel;
        statChannel.setId(intentStatisticBean.getRef());
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Appends "?" when the URL has no query yet, or "&" when it already has one, so UrlUtil can
     * add the common parameters directly; for example a URL ending in "?x=1" becomes "...?x=1&"
     * before the parameters are added. It returns null for an empty URL, which requestData never
     * passes because it checks first.
     */
    private String buildUrl() {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder url2 = new StringBuilder(url);
            if (url.contains("?")) {
                url2.append("&");
            } else {
                url2.append("?");
            }
            return UrlUtil.appendCommonParams(url2.toString());
        }
        return null;
    }

    /**
     * 根据垂直方向的百分比设置title的透明度
     */
    private void updateTitleAlpha(float percent) {
        if (titleText != null) {
            float alpha = 0;
            // Alpha is a step, not a fade: it becomes 1 only once percent exceeds 0.99999, meaning
            // the app bar is fully collapsed, and is 0 for every smaller value, so 0.5 gives 0.
            // The bottom line follows the same alpha.
            if (percent > 0.00001 && percent > 0.99999) {
                alpha = 1;
            }
            titleText.setAlpha(alpha);
            if (bottomLine != null)
                bottomLine.setAlpha(alpha);
        }
    }

    /**
     * Makes the given view taller by the notch banner dimension on devices ScreenUtil reports as
     * having a notch; a null view is ignored.
     */
    private void applyNotchPadding(final View root) {
        if (root == null) {
            return;
        }
        if (ScreenUtil.hasNotch(this)) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.height += getResources().getDimensionPixelOffset(R.dimen.top_banner_notch_height);
            root.setLayoutParams(params);
        }
    }

    private void handleServerData(@NonNull HotThemeListPageBean.DataBean dataList) {
        // Order matters: aggregateStaticId must be set before sendPageStatistic, which reads it as
        // the page id. An empty server value becomes "discusslist", the same id initRecyclerView
        // puts on the channel.
        bindBanner(dataList);
        aggregateStaticId = dataList.getAggregateStaticId();
        if (TextUtils.isEmpty(aggregateStaticId)) {
            aggregateStaticId = "discusslist";
        }
        channel.setId(aggregateStaticId);
        sendPageStatistic();
    }

    /**
     * 加载完成的网络数据的处理
     */
    @Override
    public void loadComplete(DataRequest<?, ?, HotThemeListPageBean> request) {
        // Results that arrive after the activity has begun finishing are dropped, so no views are
        // touched.
        if (isFinishing()) {
            return;
        }
        // Three outcomes: a result with server data hides the load state and fills the banner and
        // list; a result without server data resets the load state view; no result at all goes
        // through loadFail.
        if (request != null && request.getResult() != null) {
            HotThemeListPageBean info = request.getResult();
            HotThemeListPageBean.DataBean dataList = info.getServerData();
            if (dataList != null) {
                loadStateView.hideAll();
                handleServerData(dataList);
                adapter.setItems(info.getData());
            } else {
                loadStateView.resetView();
            }
        } else {
            loadFail(request);
        }
    }

    /**
     * 网络失败统一处理
     */
    @Override
    public void loadFail(DataRequest<?, ?, HotThemeListPageBean> request) {
        if (isFinishing()) {
            return;
        }
        super.loadFail(request);
        // Offline failures also get the no-network toast, and every failure that reaches this
        // point ends with the load state view reset.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstanceWithContext(this).showNoNetworkToast();
        }
        loadStateView.resetView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Recycling children on detach lets the row views go back to the pool when the list
        // detaches.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the full refresh from setItems redraws without animations.
        recyclerView.setItemAnimator(null);
        // Keeps up to 58 off-screen row views cached before they are recycled.
        recyclerView.setItemViewCacheSize(58);
        // The channel starts with the default id, and handleServerData replaces it after a load.
        channel.setId("discusslist");
        adapter = new ThemeListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setFadingEdgeLength(0);
        // Row children cannot take focus ahead of the list itself.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void initViews() {
        // loadStateView is set up first because the retry listener and showLoading below use it; a
        // retry shows loading again and issues the same request.
        loadStateView = (LoadableViewWrapper) findViewById(R.id.load_state_view);
        loadStateView.setBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        loadStateView.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry(View view) {
                loadStateView.showLoading();
                requestData();
            }
        });
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        applyNotchPadding(appBarLayout);
        // The offset listener turns the app bar's scroll into a 0..1 fraction for
        // updateTitleAlpha: an offset of -150 in a 300 pixel range gives 150 / 300 = 0.5. State
        // changes swap the back button and status bar style.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                int scrollRange = appBarLayout.getTotalScrollRange();
                float percent = (float) Math.abs(verticalOffset) / (float) scrollRange;
                updateTitleAlpha(percent);
            }
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                curState = state;
                updateBackStyle(curState);
            }
        });
        loadStateView.showLoading();
        titleText = (TextView) findViewById(R.id.txt_title);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);

        recyclerView = (PageRecyclerView) findViewById(R.id.page_recycler_view);
        backButton = (ImageView) findViewById(R.id.image_back);
        tagImage = (GalleryListRecyclingImageView) findViewById(R.id.tag_img);
        foldThumbnail = (GalleryListRecyclingImageView) findViewById(R.id.image_fold_thumbnail);
        // The adapter must exist before requestData, because loadComplete calls adapter.setItems.
        initRecyclerView();
        requestData();
        // The title and bottom line start hidden until the app bar is fully collapsed.
        updateTitleAlpha(0);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes with the in_from_left / out_to_right transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        int i = view.getId();
        // Both the normal back button id and the offline back button id lead to onBackPressed.
        if (i == R.id.image_back
                || i == R.id.offline_image_back) {
            onBackPressed();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // All rows are rebound only when ScreenUtil reports that the configuration change needs a
        // refresh.
        if (ScreenUtil.needRefreshOnConfigurationChange()) {// 待核实屏幕切换问题
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views.
        setContentView(R.layout.activity_hottheme_list);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        Logger.d(tag, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void postExecut(DataRequest<?, ?, HotThemeListPageBean> request) {
        super.postExecut(request);
        // A missing result or missing server data gets loadFail posted through runOnUiThread,
        // because loadFail updates views.
        if (request != null && request.getResult() != null) {
            if (request.getResult().getServerData() == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFail(request);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadFail(request);
                }
            });
        }

    }

    private void requestData() {
        // Without a URL nothing is requested and the load state view is reset.
        if (!TextUtils.isEmpty(url)) {
            String Url = buildUrl();
            // The request goes to the network first, is not cached, and is queued at high priority
            // on the activity's loader.
            DataRequest<String, Object, HotThemeListPageBean> request =
                    new DataRequest<String, Object, HotThemeListPageBean>(Url, this, HotThemeListPageBean.class, BeanParsers.hotThemeListPageParser(), false, DataRequest.LOAD_NETWORK_FIRST);
            request.setPriority(Request.Priority.HIGH);
            request.setCacheable(false);
            getLoader().startLoading(request);
        } else {
            loadStateView.resetView();
        }
    }

    @Override
    public LoadableView getLoadableView() {
        // Returns no loadable view; this page drives loading, error and retry display through
        // loadStateView.
        return null;
    }

    @SuppressLint("SetTextI18n")
    private void bindBanner(HotThemeListPageBean.DataBean dataList) {
        if (dataList != null) {
            HotThemeListPageBean.BannerBean banner = dataList.getBanner();
            String title = banner.getTitle();
            foldThumbnail.setImageUrl(banner.getImg());
            tagImage.setImageUrl(banner.getTitleImg());
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
    }

    /**
     * 频道页面统计
     */
    private void sendPageStatistic() {
        // Reports the page with aggregateStaticId as its id and the newsgroup page type, using the
        // inherited pageStatisticBean.
        pageStatisticBean.setId(aggregateStaticId);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.newsgroup.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    private void updateBackStyle(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }
        // The collapsed state gets the gray back icon, a visible bottom line and a status bar
        // style that depends on night mode; every other state gets the white icon, no line and the
        // style with false.
        switch (state) {
            case COLLAPSED:
             backButton.setImageResource(R.drawable.gray_back);
            if (state == AppBarStateChangeListener.State.COLLAPSED) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            DeviceUtil.setStatusBarStyle(HotThemeListActivity.this, 1, !ThemeUtil.isNightMode());
            break;
            default:
                backButton.setImageResource(R.drawable.white_back);
                bottomLine.setVisibility(View.GONE);
                DeviceUtil.setStatusBarStyle(HotThemeListActivity.this, 1, false);
                break;
        }
    }

    @Override
    public boolean checkLoginState() {
        // This page does no login check.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events and key presses are passed to the NBS instrumentation before normal
        // handling.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Caches the rank and title views of one row, so binding does not search the view tree again.
     */
    class ThemeItemHolder extends RecyclerView.ViewHolder {
        TextView numView;
        TextView titleView;

        ThemeItemHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        void bindViews() {
            numView = (TextView) itemView.findViewById(R.id.num);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    @NBSInstrumented
    class ThemeListAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * Starts empty, so getItemCount returns 0 before the first load.
         */
        private List<HotThemeListPageBean.ListBean> items = new ArrayList<>();

        ThemeListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private HotThemeListPageBean.ListBean getItem(int pos) {
            return items.get(pos);
        }

        void bindItem(@NonNull ThemeItemHolder holder, int pos) {
            HotThemeListPageBean.ListBean item = getItem(pos);
            // The rank is position plus one. Ranks 1 to 3 use the first color, 4 to 10 the second,
            // and 11 and above the third, so position 9 shows 10 in the second color.
            holder.numView.setText(String.valueOf(pos + 1));
            if (pos + 1 < 4) {
                //[F54343][D33939]
                holder.numView.setTextColor(context.getResources().getColor(R.color.day_F54343_night_D33939));
            } else if (pos + 1 < 11) {
                //[FF7900][DE6900]
                holder.numView.setTextColor(context.getResources().getColor(R.color.day_FF7900_night_DE6900));
            } else {
                //[9E9E9E][626266]
                holder.numView.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
            }
            holder.titleView.setText(item.getTitle());

            // A new listener is set on each bind, so a recycled row opens its current item. Items
            // with no link or an empty link URL do nothing; otherwise the link's page statistic
            // gets aggregateStaticId as its referrer and the URL goes in the bundle passed to
            // IntentRouter.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    Bundle bd = new Bundle();
                    Extension extension = item.getLink();
                    if (extension != null && !TextUtils.isEmpty(extension.getUrl())) {
                        extension.getPageStatisticBean().setRef(aggregateStaticId);
                        bd.putString("extra.com.ifeng.news2.url", extension.getUrl());
                        IntentRouter.openExtension(context, extension,0,null,bd);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        @NonNull
        public ThemeItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row itself.
            return new ThemeItemHolder(LayoutInflater.from(context).inflate(R.layout.item_hottheme_list, viewGroup, false));

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            NBSActionInstrumentation.setRowTagForList(viewHolder, i);
            // Only ThemeItemHolder rows are created, so the cast holds.
            ThemeItemHolder holder = (ThemeItemHolder) viewHolder;
            bindItem(holder, i);
        }

        void setItems(List<HotThemeListPageBean.ListBean> adapterItems) {
            // The given list is kept by reference, not copied, and replaces the old one.
            this.items = adapterItems;
            notifyDataSetChanged();
        }
    }
}
