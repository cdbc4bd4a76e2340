/*
 * Shows an author's followed accounts and fans as pages under a tab strip, with one page for each
 * entry in tabTitles. open packs the author id, follow id, fans-mode boolean and an int flag into
 * a bundle and starts the page through IntentRouter. readPageStatistic unpacks those extras into
 * fields, and initViews depends on tabTitles and flag already being set. The pager adapter keeps
 * the fans-position fragment in followListFragment, so onResume and onActivityResult can ask it to
 * refresh. In fans mode the page also reports a page statistic and may show a fans tip popup once
 * per process.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.FollowListFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.DeviceStateUtil;
import unnamed.FansTipPopup;
import unnamed.FollowUtil;
import unnamed.IntentRouter;
import unnamed.ScreenUtil;

/**
 * 关注和粉丝列表
 */
@NBSInstrumented
public class FollowAndFansActivity extends BaseFragmentActivity implements View.OnClickListener {

    public ImageView backButton;

    public ChannelTabLayout tabLayout;
    public UniversalViewPager viewPager;
    /**
     * Index of the tab selected at start: 1 (fans) in fans mode, otherwise 0. It is applied only
     * when two tabs exist.
     */
    public int initialTab = 0;
    /**
     * Stays null until readPageStatistic runs. Its length sets the page count and decides which
     * fragment is kept in followListFragment.
     */
    public String[] tabTitles = null;
    public String authorLoginId;
    public String followId;
    public FollowPagerAdapter pagerAdapter;
    public boolean fansMode;
    /**
     * The fragment at the fans position, captured in getItem. Every refresh in this class goes
     * through it and is skipped while it is null.
     */
    public FollowListFragment followListFragment;
    /**
     * Defaults to -1. A value of 1 gives a single fans tab with a transparent indicator.
     */
    public int flag=-1;

    /**
     * The bundle keys written here must match the ones read back in readPageStatistic. fromRef
     * becomes the page statistic ref on the routed Extension.
     */
    public static void open(Activity ctx, String authorLoginId, String followId, String fromRef, boolean fansMode,int flag) {
        Extension extension = new Extension();
        extension.setType("followandfans");
        extension.getPageStatisticBean().setRef(fromRef);
        Bundle data = new Bundle();
        data.putString("author_login_id", authorLoginId);
        data.putString("follow_id", followId);
        data.putBoolean("is_funs", fansMode);
        data.putInt("flag",flag);
        IntentRouter.startActivity(ctx, extension, 1, null, data);
    }
    @Override
    public void readPageStatistic() {
        super.readPageStatistic();
        authorLoginId = (String) getExtra("author_login_id");
        followId = (String) getExtra("follow_id");
        // A missing extra falls back to Boolean.FALSE, so the cast never unboxes null.
        fansMode = (boolean) getExtra("is_funs", Boolean.FALSE);
        initialTab = fansMode ? 1 : 0;
        // Read straight from the intent and not through getExtra, and it is -1 when absent.
        flag = this.getIntent().getIntExtra("flag",-1);
        // With flag 1 there is one page titled "粉丝". Any other value gives two pages: "关注" at
        // index 0 and "粉丝" at index 1.
        if (flag==1){
            tabTitles=new String[]{"粉丝"};
        }else {
            tabTitles = new String[]{"关注", "粉丝"};
        }
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back_follow_fans);
        tabLayout = (ChannelTabLayout) findViewById(R.id.tabs_follow_fans);
        viewPager = (UniversalViewPager) findViewById(R.id.viewpager_follow_fans);
        pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabBetweenMarginWidthPx(ScreenUtil.dip2px(IfengNewsApp.requireInstance(), 26f));
        // With a single tab only index 0 exists, while initialTab may be 1 in fans mode, so
        // selection is skipped.
        if (tabTitles.length > 1) {
            tabLayout.setCurrentItem(initialTab);
        }
        if (flag==1){
            tabLayout.setIndicatorColor(getResources().getColor(R.color.transparent));
        }
        if (fansMode) {
            // The ref comes from the statistic bean that the base class filled from the launching
            // intent.
            reportFansPage(intentStatisticBean.getRef());
            showFansTip();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public final void reportFansPage(String ref) {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.SpecialPageId.my_fans.toString());
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        bean.setRef(ref);
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(bean)
                .start();
    }

    /**
     * Static, so once the tip is shown no later instance shows it again while the process lives.
     * Nothing in this class resets it.
     */
    public static boolean fansTipShown = false;

    public final void showFansTip() {
        // The tip needs the flag to be unset, the device not in restricted mode, and push fans
        // data present. An empty title returns before the flag is set, so a later visit can still
        // try.
        if (!fansTipShown && !DeviceStateUtil.isRestrictedMode()
                && Config.pushMessage != null && Config.pushMessage.getFans() != null) {
            String title = Config.pushMessage.getFans().getTitle();
            if (TextUtils.isEmpty(title)) return;
            fansTipShown = true;
            // Posted on the pager's view 500 ms later.
            viewPager.postDelayed(() -> {
                FansTipPopup.show(this, title, false, StatisticUtil.SpecialPageId.my_fans.toString());
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code and a result code both equal to 101 trigger a follow-state sync. A failed
        // sync does nothing, and a successful one refreshes the fans list.
        if (requestCode == 101 && resultCode == 101) {
            FollowUtil.syncFollowState(this, new FollowUtil.SubscribeCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess() {
                    //刷新界面
                    if(followListFragment != null)
                        followListFragment.refreshAdapter();
                }
            });
        }
        // This runs separately from the 101 branch, so when both match the list can be refreshed
        // twice.
        if (followListFragment != null && requestCode == followListFragment.initialPage) {
            followListFragment.refreshAdapter();
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        switch (view.getId()) {
            case R.id.img_back_follow_fans:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds pages on demand from tabTitles and records the fans page fragment in the outer class.
     */
    public class FollowPagerAdapter extends FragmentPagerAdapter {
        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for any position past the array, not an exception.
            return position >= tabTitles.length ? "" : tabTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            // For a single tab the fragment is always created with type 1 (fans). With two tabs
            // the type equals the position: i = 0 gives 0, i = 1 gives 1.
            Fragment result = FollowListFragment.newInstance(tabTitles.length == 1 ? 1 : i,
                    authorLoginId, followId);
            // Only the fans fragment is kept, so the follow page at index 0 is never refreshed
            // from here. getItem runs only when the pager creates a page's fragment, so this
            // assignment happens at that point.
            if (tabTitles.length == 1 || i == 1) {
                followListFragment = (FollowListFragment) result;
            }
            return result;
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Refreshes the fans list on every resume once the fragment exists.
        if (followListFragment != null) {
            followListFragment.refreshAdapter();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_fans_layout);
        initViews();
        // Bound after initViews, which assigns backButton.
        backButton.setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The instrumentation hooks wrap each lifecycle, touch and key callback without changing
        // its result.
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
