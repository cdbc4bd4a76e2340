/*
 * `startActivity` packs the author's id, type, name, description and a `PageStatisticBean` into
 * the intent, and `readPageStatistic` reads the id, type and referrer back. `onCreate` shows the
 * loading state and requests the author's page info from `WE_MEDIA_MAIN_PAGE_URL` plus a follow
 * parameter. A result with a nav list fills `navList` and builds a pager with one
 * `WeMediaBaseFragment` per nav entry, tied to the tab layout. `NavPagerAdapter` reads `navList`
 * and `totalCount` from the activity, so `updateTotalCount` only has to store the count and
 * refresh the adapter and tabs.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.WeMediaMainPageInfoBean;
import com.tortemex.news2.bean.WeMediaMainPageInfoData;
import com.tortemex.news2.bean.WeMediaMainPageNav;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.fragment.WeMediaBaseFragment;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.UrlUtil;

/**
 * The page of a followed author (a "we media" or a source): its tabs (articles, videos, ...), each
 * a list of the author's items (WeMediaBaseFragment). The article tab reports the author's article
 * count, shown on its tab.
 */
public class SubscriptionDetailNewActivity extends BaseFragmentActivity {
    public static final String EXTRA_ID = "ifeng.we.media.cid";
    public static final String EXTRA_TYPE = "ifeng.we.media.type";
    public static final String EXTRA_NAME = "ifeng.we.media.name";
    public static final String EXTRA_DESC = "ifeng.we.media.desc";
    /**
     * Carries the referring page id and `rnum` as a `PageStatisticBean`.
     */
    public static final String EXTRA_STATISTIC = "action.com.ifeng.new2.page.statistic.bean";

    public String mediaId;
    public String mediaType;
    public String ref;
    public WeMediaMainPageInfoData pageInfo;
    public final ArrayList<WeMediaMainPageNav> navList = new ArrayList<>();
    /**
     * -1 means no count has been reported yet, and the article tab then shows its plain name.
     */
    public int totalCount = -1;

    public LoadableViewWrapper loadableView;
    public ChannelTabLayout tabLayout;
    public UniversalViewPager viewPager;

    /**
     * Opens the page of the author with that id; type "source" for a source, else a we media.
     */
    public static void startActivity(Context context, String type, String id, String name, String desc,
                                     String refPageId, String rnum) {
        // A null context or an empty id starts nothing.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, SubscriptionDetailNewActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DESC, desc);
        PageStatisticBean statistic = new PageStatisticBean();
        statistic.setRef(refPageId);
        statistic.setRnum(rnum);
        intent.putExtra(EXTRA_STATISTIC, statistic);
        // A context that is not an activity can only start an activity with
        // `FLAG_ACTIVITY_NEW_TASK`.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void readPageStatistic() {
        // `super` runs first, and the referrer is read from `intentStatisticBean` after it.
        super.readPageStatistic();
        mediaId = (String) getExtra(EXTRA_ID);
        mediaType = (String) getExtra(EXTRA_TYPE);
        ref = intentStatisticBean.getRef();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_comment_manager_channel);
        loadableView = findViewById(R.id.comment_loadview);
        // A retry requests again; the loading state was shown only once, in `onCreate`.
        loadableView.setOnRetryListener(view -> loadPageInfo());
        tabLayout = findViewById(R.id.userinfo_main_page_tabs);
        viewPager = findViewById(R.id.userinfo_main_page_viewpager);
        loadableView.showLoading();
        loadPageInfo();
    }

    /**
     * The author's follow id: "source_" and the encoded id for a source, else "weMedia_" and the id.
     */
    public final String buildFollowParam() {
        try {
            // For example, type `"source"` with id `"a b"` gives `"&followid=source_a+b"`, since
            // `URLEncoder` writes a space as '+'. Any other type, null included, gives
            // `"&followid=weMedia_"` plus the id unencoded.
            return "source".equals(mediaType) ? "&followid=source_" + URLEncoder.encode(mediaId, "UTF-8")
                    : "&followid=weMedia_" + mediaId;
        } catch (UnsupportedEncodingException e) {
            // Java supports UTF-8 on every platform, so this branch does not run in practice; it
            // would load without a follow id.
            return "";
        }
    }

    public final void loadPageInfo() {
        String url = UrlUtil.buildUrl(Config.WE_MEDIA_MAIN_PAGE_URL) + buildFollowParam();
        DataRequest<Object, Object, WeMediaMainPageInfoBean> request = new DataRequest<>(url,
                new LoadCallback<WeMediaMainPageInfoBean>() {
                    @Override
                    public void postExecut(DataRequest<?, ?, WeMediaMainPageInfoBean> request) {
                    }

                    @Override
                    public void loadComplete(DataRequest<?, ?, WeMediaMainPageInfoBean> request) {
                        // A response arriving after the page began finishing is ignored.
                        if (isFinishing()) {
                            return;
                        }
                        WeMediaMainPageInfoData data = request.getResult() == null ? null : request.getResult().getData();
                        // A missing result, data or nav list shows the retry view. A nav list that
                        // is present but empty passes and yields a pager with no pages.
                        if (data == null || data.getNav() == null) {
                            loadableView.showRetryView();
                            return;
                        }
                        pageInfo = data;
                        loadableView.hideAll();
                        setupPager();
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, WeMediaMainPageInfoBean> request) {
                        if (!isFinishing()) {
                            loadableView.showRetryView();
                        }
                    }
                }, ChannelListUnits.class, BeanParsers.weMediaMainPageInfoParser(), false, DataRequest.LOAD_NETWORK, false);
        IfengNewsApp.getNetworkClient().execute(request);
    }

    public final void setupPager() {
        // Clearing before filling keeps the tabs from doubling when a retry succeeds after an
        // earlier load.
        navList.clear();
        navList.addAll(pageInfo.getNav());
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new NavPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The article tab's list reports how many articles the author has.
     */
    public void updateTotalCount(int total) {
        totalCount = total;
        // A count reported before the pager exists is only stored, and `getPageTitle` picks it up
        // once the adapter is set.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            // The tabs are bound to the pager again so that the changed title appears.
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Reads the activity's `navList` and `totalCount` directly, so it has no state of its own.
     */
    public class NavPagerAdapter extends FragmentPagerAdapter {

        public NavPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return navList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // `FragmentPagerAdapter` calls this only for a position with no fragment in the
            // fragment manager. Each fragment gets its position, the author, its nav entry, the
            // referrer and `"subscription"`.
            return WeMediaBaseFragment.newInstance(position, mediaId, mediaType, navList.get(position), ref, "subscription");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            WeMediaMainPageNav nav = navList.get(position);
            // For example, a nav named "Articles" with tag `"article"` and a count of 12 shows
            // "Articles(12)". A count of 0 shows "(0)", and -1 shows the plain name.
            if ("article".equals(nav.getTag()) && totalCount >= 0) {
                return nav.getName() + "(" + totalCount + ")";
            }
            return nav.getName();
        }
    }
}
