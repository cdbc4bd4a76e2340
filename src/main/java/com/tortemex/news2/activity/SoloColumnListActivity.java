/*
 * Lists exclusive-column items in a three-span grid under a collapsing app bar. readPageStatistic
 * stores the channel and URL extras. onCreate builds the views and the grid, then requestData
 * appends the common parameters and loads through the base loader, with this activity as the
 * callback. postExecut drops results whose main list is empty. loadComplete flattens the
 * recommended and full lists into the items list that was given to the adapter, with a header row
 * before each section. App bar scrolling fades in the title and bottom line, and the collapsed
 * state switches the back icon.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.adapter.SoloColumnListAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ToastManager;
import unnamed.UrlUtil;

/**
 * 独家专栏列表页面
 */
@NBSInstrumented
public class SoloColumnListActivity extends ListLoadableActivity<ChannelListUnits> implements View.OnClickListener {
    public static final String TAG = SoloColumnListActivity.class.getSimpleName();

    /**
     * Read from the intent extra; if it is empty, requestData sends nothing.
     */
    public String url;
    public Channel channel;
    public ImageView backButton, bottomLine;
    public LoadableViewWrapper loadableView;
    public TextView titleView;
    public SoloColumnListAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Given to the adapter constructor and refilled in place by populateItems, never reassigned.
     */
    public ArrayList<ChannelItemBean> items = new ArrayList<>();

    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;

    @Override
    public LoadableView getLoadableView() {
        return loadableView;
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        // Sets the channel used as the fallback statistics ref and the URL used by
        // buildRequestUrl.
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        url = (String) getExtra("extra.com.ifeng.news2.url");
    }

    /**
     * 构建请求url
     */
    public final String buildRequestUrl() {
        // A missing URL yields an empty string, which requestData treats as nothing to load.
        String requestUrl = "";
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            requestUrl = UrlUtil.appendCommonParams(builder.toString());
        }
        return requestUrl;
    }

    /**
     * 整合推荐列表和全部列表
     */
    public final void populateItems(ChannelListUnits channelListUnits) {
        // The list is cleared even when the result is null, so a null result leaves the grid
        // empty.
        if (!items.isEmpty()) {
            items.clear();
        }

        if (channelListUnits != null) {

            {
                // The recommended section is added only when it has both a config and at least one
                // item. Its header uses the config title and the "recom" view style.
                ChannelListUnit.AggregateConfig recomConfig = channelListUnits.getRecomConfig();
                List<ChannelItemBean> recomItems = channelListUnits.getRecomList();
                if (recomConfig != null && recomItems != null && !recomItems.isEmpty()) {
                    ChannelItemBean item = new ChannelItemBean();
                    item.setTitle(recomConfig.title);
                    ChannelStyle style = new ChannelStyle();
                    style.setView("recom");
                    item.setStyle(style);

                    items.add(item);
                    items.addAll(recomItems);
                }
            }

            {
                // The full section follows the recommended one, with a "total" header. For
                // example, 2 recommended items and 5 list items give 1+2+1+5 = 9 entries.
                ChannelListUnit.AggregateConfig listConfig = channelListUnits.getListConfig();
                List<ChannelItemBean> listItems = channelListUnits.getData();
                if (listConfig != null && listItems != null && !listItems.isEmpty()) {
                    ChannelItemBean item = new ChannelItemBean();
                    item.setTitle(listConfig.title);
                    ChannelStyle style = new ChannelStyle();
                    style.setView("total");
                    item.setStyle(style);

                    items.add(item);
                    items.addAll(listItems);
                }
            }
        }
    }

    /**
     * 响应滚动
     */
    public final void setTitleAlpha(float percentage) {
        if (titleView != null) {
            // The value is clamped: 0.00001 or less gives 0 and above 0.99999 gives 1, so 0.4
            // stays 0.4. The bottom line is only updated when titleView exists.
            float alpha = percentage <= 0.00001d ? 0 : (percentage > 0.99999d ? 1 : percentage);
            titleView.setAlpha(alpha);
            if (bottomLine != null) {
                bottomLine.setAlpha(alpha);
            }
        }
    }

    @Override
    public void loadComplete(DataRequest<?, ?, ChannelListUnits> request) {
        // Nothing is updated once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // Items are filled, and the grid told, before the base class handles completion.
        populateItems(request.getResult());
        // The grid is refreshed before super.loadComplete, so the base class sees the items
        // already filled.
        adapter.notifyDataSetChanged();
        super.loadComplete(request);
    }

    @Override
    public void loadFail(DataRequest<?, ?, ChannelListUnits> request) {
        if (isFinishing()) {
            return;
        }

        // The view is reset before the base class handles the failure. The network-error toast
        // appears only when no network is available.
        loadableView.resetView();
        super.loadFail(request);

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastManager.getInstance(this).showNetworkError();
        }
    }


    public final void setupRecyclerView() {
        int viewCacheSize = 58;
        int spanCount = 3;

        // Each row has three spans, and the span lookup below decides how many each item takes.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(viewCacheSize);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter's channel uses the exclusive_list page id, not the channel from the extras.
        Channel column = new Channel(StatisticUtil.SpecialPageId.exclusive_list.toString());
        adapter = new SoloColumnListAdapter(this, items, column);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 returns 3 spans and any other valid type returns 1, so ordinary
                // items sit three to a row. Type -1 or a missing adapter returns 0.
                if (adapter != null && adapter.getItemViewType(position) != -1) {
                    // 标题项占满一行
                    return adapter.getItemViewType(position) == 0 ? 3 : 1;
                }
                return 0;
            }
        });
    }

    public final void initTopBar() {
        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        // The title starts fully transparent and fades in as the bar collapses. bottomLine is
        // assigned only after this call, so the first call sets just the title's alpha.
        setTitleAlpha(0f);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);
        ImageView mIvRightLink = (ImageView) findViewById(R.id.image_fold_txt_img);
        RelativeLayout mLayoutWrap = (RelativeLayout) findViewById(R.id.rl_for_night_mode);
    }

    public final void initViews() {
        loadableView = (LoadableViewWrapper) findViewById(R.id.load_state_view);
        loadableView.setOnRetryListener(new RetryListener() {

            @Override
            public void onRetry(View v) {
                // Retry sends the same request again through requestData.
                requestData();
            }
        });

        loadableView.setBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);

                // The fade follows how far the bar has scrolled. For example, an offset of -150
                // with a range of 300 gives an alpha of 0.5.
                int range = appBarLayout.getTotalScrollRange();
                float diff = Math.abs(verticalOffset);
                float percentage = diff / range;
                setTitleAlpha(percentage);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Each state change reported by AppBarStateChangeListener swaps the back icon and
                // the bottom-line visibility.
                updateBackButton(state);
            }
        });

        initTopBar();
        setupRecyclerView();
    }

    /**
     * 统一返回处理
     */
    @Override
    public void onBackPressed() {
        // The back button, the loadable view's back button and the system back all finish with the
        // same slide animation.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.image_back) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo_column_list);
        initViews();
        requestData();
        reportPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void requestData() {
        String requestUrl = buildRequestUrl();
        Logger.debug(TAG, "requestUrl = " + requestUrl);
        // With no URL, the view is reset and no request is sent.
        if (TextUtils.isEmpty(requestUrl)) {
            loadableView.resetView();
        } else {
            // This activity is passed as the callback, so postExecut, loadComplete and loadFail
            // here receive the result.
            DataRequest<?, ?, ChannelListUnits> request = new DataRequest<>(requestUrl, this,
                    ChannelListUnits.class, BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST);
            request.setPriority(Request.Priority.HIGH);
            request.setCacheEnabled(true);
            getLoader().startLoading(request);
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, ChannelListUnits> request) {
        ChannelListUnits result = request.getResult();
        // A result whose main list is null or empty is replaced with null before the base class
        // sees it, even if the recommended list has entries.
        if ((result != null) && (result.getData() == null || result.getData().isEmpty())) {
            request.setResult(null);
        }
        super.postExecut(request);
    }

    public final void reportPageStatistic() {
        // The ref comes from the intent statistics, then from the channel id, and finally falls
        // back to "".
        String ref = intentStatisticBean.getRef();
        if (TextUtils.isEmpty(ref)) {
            ref = channel != null ? channel.getId() : "";
        }
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.exclusive_list.toString());
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.topic.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final void updateBackButton(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }

        // COLLAPSED shows the gray back icon and any other state shows the white one; the bottom
        // line is visible only when collapsed.
        switch (state) {
            case COLLAPSED:
                backButton.setImageResource(R.drawable.gray_back);
                break;
            default:
                backButton.setImageResource(R.drawable.white_back);
                break;
        }

        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

    }

    /**
     * This method and the lifecycle overrides below report to the NBS instrumentation around the
     * normal super call.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
