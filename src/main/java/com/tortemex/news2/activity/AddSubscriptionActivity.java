/*
 * Shows subscription categories as swipeable tabs. onCreate shows the loading state, reads the
 * preselected type from the weMedia extra and requests the category list from the network without
 * cache. A successful response is checked level by level in parseCategories and copied into tabs.
 * It is then turned into a selected index, and buildTabs fills the ChannelTabLayout and binds a
 * ViewPager whose pages are AddSubscriptFragment instances made by the inner adapter. Each page
 * change goes through selectTab, which keeps weMedia and lastIndex in step and sends a page
 * statistic whose ref is the previous tab's page type, or the incoming ref for the first page. A
 * failed or empty response shows the error view, whose retry runs the load again.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.AddSubscriptFragment;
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
import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.ScreenUtil;
import unnamed.SharedPrefs;
import unnamed.TabItem;
import unnamed.UrlUtil;

/**
 * Activity for adding subscriptions: display multiple tabs and fragments
 */
@NBSInstrumented
public class AddSubscriptionActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * tab layout
     */
    public ChannelTabLayout tabLayout;
    /**
     * ViewPager
     */
    public UniversalViewPager viewPager;
    /**
     * back button
     */
    public ImageView backButton;
    /**
     * ref of the incoming page statistic
     */
    public String refSource;

    /**
     * Created in buildTabs once categories arrive; it reads tabs live, so tabs must hold the final
     * categories before it is set on the pager.
     */
    public SubscriptionPagerAdapter pagerAdapter;
    /**
     * wraps the page content with loading and error states
     */
    public LoadableViewWrapper loadableWrapper;
    /**
     * current selected position
     */
    public int selectedIndex = 0;
    /**
     * last selected position is used to check if mapped selection has changed
     */
    public int lastIndex = -1;
    /**
     * category tabs
     */
    public List<AddSubScriptCategoryBean.DataEntity.TabEntity> tabs = new ArrayList<>();
    /**
     * type of the selected tab
     */
    public String weMedia;


    /**
     * Build request url for category api
     * @return processed full url string
     */
    public final String getCategoryUrl() {
        // Appends the query for the first page of 20 categories to the configured base before
        // UrlUtil.buildUrl processes it.
        return UrlUtil.buildUrl(Config.ADD_SUBSCRIPTION_URL + "page=1&pagesize=20");
    }


    /**
     * {@link ChannelTabLayout} item selection manager
     */
    public final void selectTab(int position) {
        // Reselecting the page already recorded does nothing, so a repeated selection sends no
        // duplicate statistic; lastIndex starts at -1, so the first call always passes.
        boolean posChanged = lastIndex != position;
        if (!posChanged) {
            return;
        }
        //record current id
        weMedia = tabs.get(position).getType();

        // The ref is the incoming refSource only for the first recorded page; afterwards it is the
        // page type of the tab being left. Example: a first call with position 2 sends ref
        // refSource, and a later swipe to 0 sends the page type of tabs[2]'s type.
        String refLog = refSource;
        if (lastIndex != -1) {
            refLog = AddSubscriptFragment.getStatisticPageType(tabs.get(lastIndex).getType());
        }
        // lastIndex is updated before the statistic is sent, and sendPageStatistic reads weMedia,
        // which was set above to the new tab's type.
        lastIndex = position;
        //统计
        sendPageStatistic(refLog);
    }

    /**
     * prepare selection list, set titles {@link ChannelTabLayout#setTabs(List)}
     */
    public final void buildTabs() {
        // Builds one TabItem per category in order and re-derives selectedIndex from weMedia; with
        // duplicate types the last match wins here, while parseCategories takes the first.
        List<TabItem> tabList = new ArrayList<>();
        int idx = 0;
        for (AddSubScriptCategoryBean.DataEntity.TabEntity bean : tabs) {
            TabItem.TabItemBuilder tab = new TabItem.TabItemBuilder();
            tab.setTitle(bean.getName4Limit());
            tabList.add(tab.build());
            //stash the current position set to selectedIndex
            if (TextUtils.equals(bean.getType(), weMedia)) {
                selectedIndex = idx;
            }
            idx++;
        }


        // With no categories the loading view stays and no adapter is set; parseCategories never
        // calls this with an empty list.
        if (!tabList.isEmpty()) {
            //set normal
            loadableWrapper.hideAll();
            // 26 dp between tabs, converted to pixels for the current screen density.
            tabLayout.setTabBetweenMarginWidthPx(ScreenUtil.dp2px(IfengNewsApp.requireInstance(), 26.0F));
            tabLayout.setTabs(tabList);
            tabLayout.setCurrentItem(selectedIndex);
            //bind fragment
            pagerAdapter = new SubscriptionPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            //set current Item
            viewPager.setCurrentItem(selectedIndex);
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby categories does not rebuild their fragments.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every page change is passed to selectTab, which ignores the position already
                    // recorded.
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
        }
    }

    /**
     * init views
     */
    public final void initViews() {
        loadableWrapper = findViewById(R.id.wrapper_add_subscription);
        // Loading is shown at once, before any request; the retry action reruns loadCategories,
        // the only path that leads back to buildTabs.
        loadableWrapper.showLoading();
        loadableWrapper.setOnRetryListener(view -> loadCategories());
        tabLayout = findViewById(R.id.tabs_add_subscription);
        viewPager = findViewById(R.id.viewpager_add_subscription);
        backButton = findViewById(R.id.iv_back_add_subscription);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit wrap the handler and stay paired around it.
        NBSActionInstrumentation.onClickEventEnter(v);

        if (v.getId() == R.id.iv_back_add_subscription) {
            onBackPressed();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * load category data
     */
    public final void loadCategories() {
        //DataRequest initialization for loading category data
        DataRequest request = new DataRequest<>(getCategoryUrl(),
                new LoadCallback<AddSubScriptCategoryBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, AddSubScriptCategoryBean>
                                                     request) {
                        //parse category data
                        parseCategories((DataRequest<?, ?, AddSubScriptCategoryBean>) request);
                    }

                    // Failure only resets the wrapper view; tabs, indexes and weMedia keep their
                    // previous values.
                    @Override
                    public void loadFail(DataRequest<?, ?, AddSubScriptCategoryBean> request) {
                        //data error, show error page
                        loadableWrapper.resetView();
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, AddSubScriptCategoryBean> request) {

                    }
                }, AddSubScriptCategoryBean.class,
                BeanParsers.addSubScriptCategoryParser(),
                DataRequest.LOAD_NETWORK);

        // Caching is turned off, so each load, including a retry, goes to the network.
        request.setShouldCache(false);

        // Submission returns at once; loadComplete later hands the request to parseCategories.
        IfengNewsApp.getNetworkClient().submit(request);
    }

    /**
     * send page statistics
     */
    public final void sendPageStatistic(String refLog) {

        PageStatisticBean pageBean = new PageStatisticBean();
        // The id is the page type derived from the current weMedia, the type is always sub, and
        // the ref comes from the caller.
        pageBean.setId(AddSubscriptFragment.getStatisticPageType(weMedia));
        pageBean.setRef(refLog);
        pageBean.setType(StatisticUtil.StatisticPageType.sub.toString());

        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();

    }

    /**
     * parse category data and stash them for being consumed for {@link #buildTabs()}
     *
     * @param request
     */
    public final void parseCategories(DataRequest<?, ?, AddSubScriptCategoryBean> request) {
        // Each missing level ends parsing without touching tabs. A missing result, data or tab
        // list shows the error page.
        if (request == null) {
            // A null request returns silently and leaves the loading view as it is, unlike the
            // other missing levels.
            return;
        }
        AddSubScriptCategoryBean data = request.getResult();
        if (data == null) {
            loadableWrapper.resetView();
            return;
        }
        AddSubScriptCategoryBean.DataEntity category = data.getData();
        if (category == null) {
            loadableWrapper.resetView();
            return;
        }

        List<AddSubScriptCategoryBean.DataEntity.TabEntity> categorys = category.getTab();
        if (categorys == null || categorys.isEmpty()) {
            loadableWrapper.resetView();
            return;
        }

        //assign subtitle
        tabs.clear();
        // The list replaces any earlier categories, so a retry does not append duplicates.
        tabs.addAll(categorys);


        //选中了订阅位置
        if (!TextUtils.isEmpty(weMedia)) {
            // Picks the first tab whose type equals the preselected weMedia; when none matches,
            // selectedIndex keeps its previous value, 0 on the first load.
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(tabs.get(i).getType(), weMedia)) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            selectedIndex = 0;
        }

        // selectTab runs before buildTabs, so weMedia is replaced by the chosen tab's type, which
        // buildTabs then uses to place the tab strip and pager; with an empty weMedia the first
        // tab becomes the selection.
        selectTab(selectedIndex);
        //设置tab标签,设置fragment
        buildTabs();
    }

    @Override
    public void onBackPressed() {
        // The screen closes with a slide to the right, and the shared StatisticUtil.isBack flag is
        // raised.
        finish();
        StatisticUtil.isBack = true;
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_subscription_activity_layout);
        //init views
        initViews();
        //record last mine visit time
        long visit_mine_time = System.currentTimeMillis() / 1000L;
        // Stores the current time in seconds as the last-in-my time each time the screen is
        // created.
        SharedPrefs.saveLastInMyTime(activity, visit_mine_time);
        //ref of the incoming page statistic
        refSource = intentStatisticBean.getRef();


        // Preselected category type; when absent, the first tab is chosen once data arrives.
        weMedia = getIntent().getStringExtra("weMedia");
        //get subTitles
        loadCategories();

        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        //后台化统计
        StatisticUtil.backgroundPageId = StatisticUtil.StatisticPageType.dl.toString();
        StatisticUtil.backgroundPageType = StatisticUtil.StatisticPageType.other.toString();
        //发统计
        if (StatisticUtil.needBackStatistic) {
            // When needBackStatistic is set, a page record with ref back is sent for the current
            // category, its type ending as sub because the later setType replaces the earlier one;
            // both flags are then cleared, so it is sent once per return.
            if (!TextUtils.isEmpty(StatisticUtil.backgroundPageId) && !TextUtils.isEmpty(StatisticUtil.backgroundPageType)) {
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setId(AddSubscriptFragment.getStatisticPageType(weMedia));
                pageStatisticBean.setRef("back");
                pageStatisticBean.setType(StatisticUtil.backgroundPageType);
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.sub.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
            }
            StatisticUtil.needBackStatistic = false;
            StatisticUtil.inBackground = false;
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch and key events are reported to the instrumentation agent before normal dispatch;
        // the lifecycle overrides below likewise wrap each super call with begin and end hooks.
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


    /**
     * Creates one AddSubscriptFragment per category, giving it the tab's type and entry list;
     * count and titles are read from the activity's tabs list at call time.
     */
    public class SubscriptionPagerAdapter extends FragmentPagerAdapter {
        public SubscriptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            AddSubscriptFragment fragment = new AddSubscriptFragment();
            fragment.setTabData(tabs.get(position).getType(), tabs.get(position).getList());
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName4Limit();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }
}
