/*
 * Shows a tabbed list of subscription categories. onCreate restores the cached more-link beans,
 * binds the views, stores the entry time, reads the "weMedia" intent extra and starts a network
 * request. handleData fills tabList, picks the first tab whose type matches weMedia, then
 * setupTabs builds the tab strip and a pager with one fragment per tab type. selectTab runs on
 * every page change: it updates weMedia and the add button, then reports a page view that names
 * the previous tab as its ref. The add button opens the cached more-link for the current type, and
 * the cache survives recreation through onSaveInstanceState and restoreMoreBeans.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean.ListBean.MoreBean;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean.MyHomePageSubscription;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean.TabListBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.MySubscriptFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.TabItem;
import unnamed.UrlUtil;

@NBSInstrumented
public class MyRecSubscriptionActivity extends BaseFragmentActivity implements View.OnClickListener {

    public LoadableViewWrapper loadableWrapper;
    public ChannelTabLayout tabLayout;
    public UniversalViewPager viewPager;
    public Button addButton;
    /**
     * Created anew by each setupTabs call that has tabs, then bound to viewPager.
     */
    public SubscriptionPagerAdapter pagerAdapter;

    /**
     * Type of the selected tab. It starts as the "weMedia" intent extra and selectTab overwrites
     * it; it keys moreBeans and chooses what the add button opens.
     */
    public String weMedia;
    /**
     * Copied into StatisticUtil.currentPageId on each resume.
     */
    public String pageId;

    /**
     * Keyed by tab type, such as "author"; saved and restored under "more_beans_map".
     */
    public HashMap<String, MoreBean> moreBeans = new HashMap<>();       // 缓存Tab的更多聚合链接对象

    /**
     * -1 means no tab has been selected yet, so selectTab takes its ref from intentStatisticBean
     * instead of a previous tab.
     */
    public int currentPosition = -1;               // 当前TabLayout选中的位置
    public int initialPosition = 0;                // 初始TabLayout选中的位置
    /**
     * The same list object is read by the adapter, the tab titles and selectTab, and handleData
     * refills it in place.
     */
    public List<TabListBean> tabList = new ArrayList<>();


    /**
     * Must run before any load result arrives, since selectTab and setupTabs use addButton,
     * tabLayout and viewPager. The wrapper starts in its loading state, and a retry calls loadData
     * again.
     */
    public final void initViews() {
        loadableWrapper = (LoadableViewWrapper) findViewById(R.id.my_rec_sub_act_wrapper);
        loadableWrapper.showLoading();
        loadableWrapper.setOnRetryListener(new LoadableViewWrapper.OnRetryListener() {
            @Override
            public void onRetry(LoadableViewWrapper v) {
                loadData();
            }
        });
        ImageView backSub = (ImageView) findViewById(R.id.img_back_sub);
        tabLayout = (ChannelTabLayout) findViewById(R.id.tabs_sub_second);
        viewPager = (UniversalViewPager) findViewById(R.id.viewpager_mysubscrip_result);

        backSub.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.btn_add_sub);
        addButton.setOnClickListener(this);
    }

    /**
     * An empty key or a null bean is ignored; a nulled map is recreated first.
     */
    public void putMoreBean(String weMedia, MoreBean moreBean) {
        if (moreBeans == null) {
            moreBeans = new HashMap<>();
        }
        if (!TextUtils.isEmpty(weMedia) && moreBean != null) {
            moreBeans.put(weMedia, moreBean);
        }
    }

    /**
     * Fills the map from saved state only while it is still empty, so entries already present are
     * never overwritten. A null state or a missing "more_beans_map" bundle leaves the map
     * unchanged.
     */
    public final void restoreMoreBeans(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (moreBeans == null) {
            moreBeans = new HashMap<>();
        }
        if (moreBeans.isEmpty()) {
            Bundle beans = savedInstanceState.getBundle("more_beans_map");
            if (beans == null) {
                return;
            }
            Set<String> keys = beans.keySet();
            for (String key : keys) {
                moreBeans.put(key, (MoreBean) beans.getSerializable(key));
            }
        }
    }

    /**
     * 获取数据
     */
    public final void loadData() {
        String url = String.format(Config.mySubscriptionUrlFormat, 0, 0);
        url = UrlUtil.buildUrl(url);
        DataRequest<?, ?, MyHomePageSubscriptionBean> request = new DataRequest<>(url,
                new LoadCallback<MyHomePageSubscriptionBean>() {

                    @Override
                    public void postExecut(DataRequest<?, ?, MyHomePageSubscriptionBean> req) {
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, MyHomePageSubscriptionBean> req) {
                        // On failure only the wrapper is reset; tabs from an earlier successful
                        // load stay as they were.
                        loadableWrapper.resetView();
                    }

                    @Override
                    public void loadComplete(DataRequest<?, ?, MyHomePageSubscriptionBean> req) {
                        handleData(req);
                    }
                }, MyHomePageSubscriptionBean.class, BeanParsers.myHomePageSubscriptionParser(),
                DataRequest.LOAD_NETWORK);
        // Caching is off, so every call, a retry included, goes to the network.
        request.setCacheEnabled(false);
        IfengNewsApp.getNetworkClient().enqueue(request);
    }

    /**
     * Acts only when the result has a non-empty tab list. A null bean, null data or an empty list
     * leaves tabList and the views untouched.
     */
    public final void handleData(DataRequest<?, ?, MyHomePageSubscriptionBean> req) {
        MyHomePageSubscriptionBean bean = req.getResult();
        if (bean != null) {
            MyHomePageSubscription myHomePageSubscription = bean.getDatas();
            bean.getMoreBean();
            if (myHomePageSubscription != null) {
                List<TabListBean> listTemp = myHomePageSubscription.getTabList();
                if (listTemp != null && !listTemp.isEmpty()) {
                    tabList.clear();
                    tabList.addAll(listTemp);

                    // Example: weMedia "column" with tabs of types author, column and topic gives
                    // initialPosition 1. If no tab matches, initialPosition keeps its earlier
                    // value.
                    if (!TextUtils.isEmpty(weMedia)) {
                        for (int i = 0; i < tabList.size(); i++) {
                            if (TextUtils.equals(tabList.get(i).getTabType(), weMedia)) {
                                initialPosition = i;
                                break;
                            }
                        }
                    } else {
                        initialPosition = 0;
                    }
                    // Called directly because the page listener is attached only after
                    // viewPager.setCurrentItem in setupTabs, so the pager never reports this first
                    // selection.
                    selectTab(initialPosition);
                    setupTabs();
                }
            }
        }
    }

    /**
     * Builds one tab per tabList entry, titled with getName4Limit. With tabs present, it hides the
     * loading wrapper and wires the tab strip, the pager and the page listener together.
     */
    public final void setupTabs() {
        List<TabItem> items = new ArrayList<>();
        for (TabListBean tabListBean : tabList) {
            TabItem.Builder builder = new TabItem.Builder();
            builder.setTitle(tabListBean.getName4Limit());
            items.add(builder.build());
        }

        if (!items.isEmpty()) {
            loadableWrapper.hideAll();
            // Puts a 26 dp gap between tabs, converted to pixels with the application context.
            tabLayout.setTabBetweenMarginWidthPx(ScreenUtil.dip2px(IfengNewsApp.requireInstance(), 26.0F));
            tabLayout.setTabs(items);
            tabLayout.setCurrentItem(initialPosition);

            pagerAdapter = new SubscriptionPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(initialPosition);
            // The limit equals the tab count, so every tab's fragment stays alive and switching
            // tabs never rebuilds one.
            viewPager.setOffscreenPageLimit(tabList.size());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // With no tabs, the wrapper is reset instead.
            loadableWrapper.resetView();
        }
    }

    /**
     * Reselecting the current position returns at once, so each real change is reported exactly
     * once. position must be a valid index into tabList.
     */
    public final void selectTab(int position) {
        if (position == currentPosition) {
            return;
        }
        weMedia = tabList.get(position).getTabType();

        // An empty type or "topic" hides the add button and any other type shows it, though
        // onClick acts only for "author", "column" and "hotspot".
        if (TextUtils.isEmpty(weMedia) || TextUtils.equals(weMedia, "topic")) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        // The ref must be read before currentPosition is overwritten. Example: moving from a tab
        // of type "author" to position 2 uses getStatisticPageType("author") as the ref, then sets
        // currentPosition to 2.
        String ref = currentPosition == -1 ? intentStatisticBean.getRef() :
                MySubscriptFragment.getStatisticPageType(tabList.get(currentPosition).getTabType());
        currentPosition = position;
        reportPageStatistic(ref);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rec_sub_act_layout);
        // Restores the more-link cache before the views and the request are created.
        restoreMoreBeans(savedInstanceState);
        initViews();
        // Entry time is stored in whole seconds.
        final long lastInMyTime = System.currentTimeMillis() / 1000L;
        SharedPrefs.saveLastInMyTime(activity, lastInMyTime);
        // Must be set before loadData, since handleData picks the initial tab from it.
        weMedia = getIntent().getStringExtra("weMedia");
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.img_back_sub:
                onBackPressed();
                break;
            case R.id.btn_add_sub:
                // Does nothing without a current type or a cache.
                if (TextUtils.isEmpty(weMedia) || moreBeans == null) {
                    break;
                }
                // Each supported type opens its cached link with its own ref type; a missing bean
                // is handled by openMoreLink.
                switch (weMedia) {
                    case "author":
                        openMoreLink(moreBeans.get(weMedia), StatisticUtil.StatisticPageType.msub.toString());
                        break;
                    case "column":
                        openMoreLink(moreBeans.get(weMedia), StatisticUtil.StatisticPageType.msub_set.toString());
                        break;
                    case "hotspot":
                        openMoreLink(moreBeans.get(weMedia), StatisticUtil.StatisticPageType.msub_hot.toString());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns without action for a null bean or one whose link check fails. Otherwise it routes by
     * the link's type, tagging the ref and passing the link url and the current weMedia in the
     * extras.
     */
    public final void openMoreLink(MoreBean moreBean, String refType) {
        if (moreBean == null || !moreBean.linkIsNotNull()) {
            return;
        }
        Extension ext = new Extension();
        ext.setType(moreBean.getLink().getType());
        ext.getPageStatisticBean().setRef(refType);
        Bundle bundle = new Bundle();
        bundle.putString("extra.com.ifeng.news2.url", moreBean.getLink().getUrl());
        bundle.putString("weMedia", weMedia);
        IntentRouter.open(this, ext, 1, null, bundle);
    }

    /**
     * The page id is derived from the current weMedia and the type is always "sub"; callers pass
     * the ref.
     */
    public final void reportPageStatistic(String ref) {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(MySubscriptFragment.getStatisticPageType(weMedia));
        bean.setRef(ref);
        bean.setType(StatisticUtil.StatisticPageType.sub.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    /**
     * getCount and getPageTitle read tabList live. FragmentPagerAdapter calls getItem only when no
     * fragment for that position is already in the manager, so each tab's fragment is built once
     * and given its tab type.
     */
    public class SubscriptionPagerAdapter extends FragmentPagerAdapter {

        public SubscriptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            MySubscriptFragment fragment = new MySubscriptFragment();
            fragment.setTabType(tabList.get(position).getTabType());
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getName4Limit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Flags the exit as a back navigation before the slide-out animation plays.
        StatisticUtil.isBack = true;
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        StatisticUtil.currentPageId = pageId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
        // When the back flag is set, a "back" page view for pageId is sent, then both flags are
        // cleared so later resumes don't repeat it. An empty pageId skips the report but still
        // clears the flags.
        if (StatisticUtil.needBackStatistic) {
            if (!TextUtils.isEmpty(StatisticUtil.currentPageId)
                    && !TextUtils.isEmpty(StatisticUtil.currentPageType)) {
                PageStatisticBean pageBean = new PageStatisticBean();
                pageBean.setId(StatisticUtil.currentPageId);
                pageBean.setRef("back");
                pageBean.setType(StatisticUtil.currentPageType);
                PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();
            }
            StatisticUtil.needBackStatistic = false;
            StatisticUtil.needResumeStatistic = false;
        }

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty map is saved. Each bean goes into a nested bundle under its tab type,
        // the layout restoreMoreBeans reads back.
        if (moreBeans != null && !moreBeans.isEmpty()) {
            Bundle beans = new Bundle();
            Set<String> keys = moreBeans.keySet();
            for (String key : keys) {
                beans.putSerializable(key, moreBeans.get(key));
            }
            outState.putBundle("more_beans_map", beans);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * This and the remaining lifecycle overrides only wrap the superclass call in the
     * instrumentation agent's hooks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
