/*
 * Shows a media account's pages as swipeable tabs. readPageStatistic takes the media id, media
 * type, ref and rnum from the launch data. onCreate inflates the layout, and initViews shows
 * loading and calls loadPageInfo, which requests the main page info with a follow parameter built
 * from the id and type. A valid response is stored in pageInfo, and its nav list becomes the tabs,
 * with one fragment per tab. Each selected tab is reported as a page view, and ref is chained from
 * the previous tab. Every failure path calls showErrorView, and the wrapper's retry listener
 * repeats the request.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.WeMediaMainPageInfoBean;
import com.tortemex.news2.bean.WeMediaMainPageInfoData;
import com.tortemex.news2.bean.WeMediaMainPageNav;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.fragment.WeMediaBaseFragment;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.ScreenUtil;
import unnamed.UrlUtil;

@NBSInstrumented
public class UserCommentManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * tab列表和页卡集合
     */
    public ArrayList<WeMediaMainPageNav> navList = new ArrayList<>();
    /**
     * 自媒体主页的tab集合和页卡
     */
    public ChannelTabLayout tabLayout;
    public UniversalViewPager viewPager;

    /**
     * 自媒体id
     */
    public String mediaId;
    /**
     * 自媒体类型
     */
    public String mediaType;

    /**
     * 页面统计id
     */
    public String pageId;

    /**
     * 页面统计需要的信息
     */
    public String ref;
    public String rnum;
    public WeMediaMainPageInfoData pageInfo;


    // 加载及失败布局
    public LoadableViewWrapper loadableView;

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        mediaId = (String) getExtra("ifeng.we.media.cid");
        mediaType = (String) getExtra("ifeng.we.media.type");
        String name = (String) getExtra("ifeng.we.media.name");
        String desc = (String) getExtra("ifeng.we.media.desc");
        // ref and rnum come from intentStatisticBean, which the base class supplies; trackPage
        // later rewrites both.
        ref = intentStatisticBean.getRef();
        rnum = intentStatisticBean.getRnum();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the closing transition uses the in-from-left and
        // out-to-right pair instead of the default one.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Source accounts get the id URL-encoded after a source_ prefix, and others get the raw id
     * after weMedia_. For example, a source type with id "a b" gives "&followid=source_a+b". If
     * encoding throws, the empty string is returned and the request goes out with no follow
     * parameter.
     */
    public final String buildFollowParam() {
        boolean isSourceType = isSourceType();
        String followIdParam = "";
        try {
            followIdParam = isSourceType ? "&followid=source_" + URLEncoder.encode(mediaId, "UTF-8") :
                    "&followid=weMedia_" + mediaId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return followIdParam;
    }

    /**
     * UI初始化
     */
    public final void initViews() {
        loadableView = (LoadableViewWrapper) findViewById(R.id.comment_loadview);
        // The retry listener calls loadPageInfo directly, and loadPageInfo does not call
        // showLoading itself.
        loadableView.setOnRetryListener(view -> loadPageInfo());
        //显示loading
        loadableView.showLoading();

        tabLayout = (ChannelTabLayout) this.findViewById(R.id.userinfo_main_page_tabs);
        viewPager = this.findViewById(R.id.userinfo_main_page_viewpager);
        // The views are looked up before loading because the callback path uses loadableView,
        // tabLayout and viewPager.
        loadPageInfo();
    }

    public final void setupTabs() {
        // Up to two pages on each side of the current one are kept alive instead of being
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        // navList is cleared before it is refilled so that a repeated setup does not duplicate
        // tabs. pageInfo.getNav() is non-null here because loadComplete rejects a null nav before
        // it calls setupPager.
        navList.clear();
        navList.addAll(pageInfo.getNav());
        UserCommentPagerAdapter adapter = new UserCommentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // 26 dp is converted to pixels so that the gap between tabs scales with screen density.
        int tabGap = ScreenUtil.dpToPx(IfengNewsApp.requireInstance(), 26.0F);//间距
        tabLayout.setTabBetweenMarginWidthPx(tabGap);
        tabLayout.setViewPager(viewPager);
    }

    public boolean isSourceType() {
        // Returns true only when mediaType is exactly "source". A null or empty type yields false,
        // which selects the weMedia_ form in buildFollowParam.
        return !TextUtils.isEmpty(mediaType) && TextUtils.equals("source", mediaType);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_comment_manager_channel);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void loadPageInfo() {
        // The configured URL is passed through UrlUtil.buildUrl and the follow parameter is
        // appended. An empty follow parameter leaves the built URL unchanged.
        String url = UrlUtil.buildUrl(Config.WE_MEDIA_MAIN_PAGE_URL) + buildFollowParam();
        DataRequest<Object, Object, WeMediaMainPageInfoBean> request = new DataRequest<>(url,
                new LoadCallback<WeMediaMainPageInfoBean>() {
                    @Override
                    public void postExecut(DataRequest<?, ?, WeMediaMainPageInfoBean> request) {

                    }

                    @Override
                    public void loadComplete(DataRequest<?, ?, WeMediaMainPageInfoBean> request) {
                        // A response that arrives after the activity has started finishing is
                        // ignored, so no views are touched.
                        if (isFinishing()) {
                            return;
                        }

                        if (request.getResult() == null) {
                            showErrorView();
                            return;
                        }
                        // pageInfo is assigned before it is validated, so it keeps the last parsed
                        // data even when the checks below reject it.
                        pageInfo = request.getResult().getData();
                        if (pageInfo == null) {
                            showErrorView();
                            return;
                        }
                        // User info and nav must both be present; setupTabs depends on nav being
                        // non-null.
                        if (pageInfo.getUserinfo() == null || pageInfo.getNav() == null) {
                            showErrorView();
                            return;
                        }

                        loadableView.hideAll();

                        setupPager();
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, WeMediaMainPageInfoBean> request) {
                        showErrorView();
                    }

                }, ChannelListUnits.class, BeanParsers.weMediaMainPageInfoParser(), false, DataRequest.LOAD_NETWORK, false);

        IfengNewsApp.getNetworkClient().execute(request);
    }

    /**
     * Positions past the end of navList are ignored. The nav tag picks a suffix for the statistic
     * id. With mediaId "123", "article" gives "123_doc", "video" gives "123v", "miniVideo" gives
     * "123_sv", "short" gives "123_live" and "talk" gives "123_hd". Any other tag keeps "123".
     */
    public final void trackPage(int position) {
        if (position >= navList.size()) {
            return;
        }

        String statId = mediaId;
        String channelId = navList.get(position).getTag();
        if ("article".equals(channelId)) {
            statId = mediaId + "_doc";
        } else if ("video".equals(channelId)) {
            statId = mediaId + "v";
        } else if ("miniVideo".equals(channelId)) {
            statId = mediaId + "_sv";
        } else if ("short".equals(channelId)) {
            statId = mediaId + "_live";
        } else if ("talk".equals(channelId)) {
            statId = mediaId + "_hd";
        }
        // Only the statistic bean receives the normalized id; the report manager and the next ref
        // receive the raw statId.
        pageId = StatisticUtil.normalizeId(statId);
        pageStatisticBean.setId(pageId);
        pageStatisticBean.setRef(StatisticUtil.normalizeId(ref));
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.sub.toString());
        pageStatisticBean.setSrc(mediaId);
        pageStatisticBean.setRnum(rnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        // rnum is cleared after the first report, so only the first page view carries it. ref
        // becomes this page's id, so the next selected tab records this one as its referrer.
        rnum = "";
        IfengNewsApp.requireInstance().getReportManager().setCurrentPageId(statId);
        ref = statId;
    }

    /*** 页卡滑动，PV状态统计 */
    public final void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                trackPage(position);
            }
        });
    }

    public class UserCommentPagerAdapter extends FragmentPagerAdapter {

        public UserCommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return navList.size();
        }

        @Override
        public Fragment getItem(int position) {
            WeMediaMainPageNav nav = navList.get(position);
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position, so each fragment keeps the ref value that was current when it was created.
            return WeMediaBaseFragment.newInstance(position, mediaId, mediaType, nav, ref, "commentManagerChannel");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position out of range gets an empty title instead of throwing.
            if (position >= navList.size()) {
                return "";
            }
            return navList.get(position).getName();
        }

    }

    /**
     * Used by every failure path of the request. It does nothing once the activity is finishing.
     */
    public final void showErrorView() {
        if (isFinishing()) {
            return;
        }
        if (loadableView != null) {
            loadableView.resetView();
        }
    }

    public final void setupPager() {
        setupTabs();
        // 页卡滑动，PV状态统计
        addPageListener();
        // The first tab is reported directly because the listener added just before it only reacts
        // to later page selections.
        trackPage(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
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
