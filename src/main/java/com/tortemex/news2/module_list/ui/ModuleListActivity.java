/*
 * Shows a list page loaded from a URL taken from the intent. readPageStatistic reads the extras
 * and decides whether entry came from outside the app; onCreate inflates the layout, wires the
 * loading/retry view and calls loadData, which builds the request URL and hands it to a presenter
 * given this activity as its ModuleListView. On success the list type and id are stored, a top-bar
 * fragment receives the root data as arguments and is placed in the content frame, a one-time page
 * statistic is sent, and some channels get a reading-history entry written on a background thread.
 * Loading, error, content and offline states are switched on one shared LoadingOrRetryView plus a
 * lazily inflated offline alert.
 */
package com.tortemex.news2.module_list.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ListPageInfoBean;
import com.tortemex.news2.bean.module_list.TopbarBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.Date;

import unnamed.ModuleListContentLayout;
import unnamed.VisitHeaderLayoutHolder;
import unnamed.ModuleListView;
import unnamed.WorkThreadHelper;
import unnamed.ModuleListPresenter;
import unnamed.ModuleListPresenterImpl;
import unnamed.ModuleListDataHelper;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.ViewUtils;
import unnamed.UserManager;
import unnamed.DeviceUtil2;

@NBSInstrumented
public class ModuleListActivity extends BaseFragmentActivity implements View.OnClickListener, ModuleListView {
    public static final String TAG = ModuleListActivity.class.getSimpleName();

    /**
     * Set to "collapsingToolbar" only in the shading branch of createTopbarFragment; otherwise it
     * keeps its previous value, initially null, and is used as the tag in the fragment replace.
     */
    public String fragmentTag;
    public ModuleListContentLayout contentLayout;

    public LoadingOrRetryView loadStateView;

    public View rootView;
    public View offlineAlertView;
    /**
     * Guards sendPageStatistic so the statistic is sent once per activity instance, even if
     * onLoadSuccess runs again after a retry.
     */
    public boolean statisticsSent = false;
    public String listId;
    public String listType;
    /**
     * Only ever set to true, by checkOutsideEntry; buildUrl reads it to append startfrom=outside.
     */
    public boolean fromOutside;
    public String originUrl;
    public boolean fromShareToComment = false;
    public String queryString;

    public ModuleListPresenter presenter;

    @Override
    public void readPageStatistic() {
        super.readPageStatistic();

        checkOutsideEntry();
        originUrl = (String) getExtra("extra.com.ifeng.news2.url");
        // The Boolean.FALSE default keeps the cast and unboxing from failing when the extra is
        // absent.
        fromShareToComment = (Boolean) getExtra("extra.com.ifeng.news2.from_share_to_comment", Boolean.FALSE);
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");

        Logger.debug(TAG, "mPageRef:" + intentStatisticBean.getRef()
                + ", originUrl:" + originUrl);
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        statusMode = 0;
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_module_list, null);
        setContentView(rootView);

        // Must precede loadData: loadData calls showLoading, which uses loadStateView assigned
        // here.
        initViews();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNetworkUnavailable() {
        showOfflineAlert();
    }


    @Override
    public void onDestroy() {
        fromShareToComment = false;
        super.onDestroy();

        if (null != presenter) {
            presenter.destroy();
        }
    }

    public ModuleListContentLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Runs from onCreate and from the retry listener, each time creating a new presenter; if
     * originUrl is empty, buildUrl returns null and that null is what gets loaded.
     */
    public final void loadData() {
        showLoading();

        presenter = new ModuleListPresenterImpl(this);
        presenter.load(buildUrl(originUrl));
    }

    /**
     * The VIEW action must match exactly, the URL-schema action is matched ignoring case, and a
     * ref of "outside" also counts.
     */
    public final void checkOutsideEntry() {
        if ("android.intent.action.VIEW".equals(getIntent().getAction())
                || "com.tortemex.intent.URL_SCHEMA".equalsIgnoreCase(getIntent().getAction())
                || "outside".equals(intentStatisticBean.getRef())) {
            fromOutside = true;
        }
    }

    public final void initViews() {
        contentLayout = new ModuleListContentLayout(rootView);

        loadStateView = (LoadingOrRetryView) findViewById(R.id.load_state_view);
        loadStateView.setBackButton(true, this);
        // Retry shows the loading state and reloads from scratch with a new presenter.
        loadStateView.setOnRetryListener(view -> {
            loadStateView.showLoadingState();
            loadData();
        });
    }


    public final void sendPageStatistic() {
        if (statisticsSent) {
            return;
        }

        String rnum = intentStatisticBean.getRnum();
        String tag = intentStatisticBean.getTag();

        // Prefixes the tag only when rnum does not already contain it: tag "ad" with rnum "3"
        // gives "ad_3", while rnum "ad_3" is left unchanged.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(rnum) && !rnum.contains(tag)) {
            rnum = tag + "_" + rnum;
        }

        // listId and listType are filled by onLoadSuccess just before this call, so the statistic
        // carries the loaded list's values.
        pageStatisticBean.setId(listId);
        pageStatisticBean.setType(listType);
        pageStatisticBean.setReftype(intentStatisticBean.getReftype());
        pageStatisticBean.setSrc(intentStatisticBean.getSrc());
        pageStatisticBean.setShowtype(intentStatisticBean.getShowtype());
        pageStatisticBean.setRnum(rnum);

        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start();

        statisticsSent = true;
    }

    /**
     * Returns null for an empty path. Example: path "/list" with fromOutside true and queryString
     * "a=1" yields "/list?startfrom=outside&a=1" before UrlUtil.processUrl; a path ending in "?"
     * gets "startfrom=outside" with no extra separator.
     */
    public final String buildUrl(String path) {
        if (!TextUtils.isEmpty(path)) {
            StringBuilder builder = new StringBuilder(path);
            if (fromOutside) {
                if (path.contains("?")) {
                    if (path.endsWith("?")) {
                        builder.append("startfrom=outside");
                    } else {
                        builder.append("&startfrom=outside");
                    }
                } else {
                    builder.append("?startfrom=outside");
                }
            }

            if (!TextUtils.isEmpty(queryString)) {
                // Checks the builder rather than path, so a "?" added by the outside step makes
                // the query string join with "&".
                if (builder.indexOf("?") >= 0) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }

                builder.append(queryString);
            }

            return UrlUtil.processUrl(builder.toString());
        }

        return null;
    }

    /**
     * Returns null when config, pageinfo or topbar is missing, which showFragment treats as an
     * error. Reuse by tag happens only for style "shading" with a banner of type "threelines" or
     * "picwithbgimg"; any other shading banner falls through the case without a break into
     * default, which always creates a new fragment.
     */
    public final Fragment createTopbarFragment(@NonNull CustomListRootBean rootData) {
        ListConfigBean config = rootData.getServerData().getConfig();
        if (config == null) return null;
        ListPageInfoBean pageInfoBaseBean = config.getPageinfo();
        if (pageInfoBaseBean == null) {
            return null;
        }
        TopbarBean topbarBean = pageInfoBaseBean.getTopbar();
        if (topbarBean == null) {
            return null;
        }

        String style = topbarBean.getStyle();
        // A null style is mapped to "" because switching on a null String throws
        // NullPointerException.
        style = TextUtils.isEmpty(style) ? "" : style;
        switch (style) {
            case "shading":
                ListPageInfoBean.BannerBean bannerBean = pageInfoBaseBean.getBanner();
                if (bannerBean != null && (TextUtils.equals(bannerBean.getType(), "threelines")
                        || TextUtils.equals(bannerBean.getType(), "picwithbgimg"))) {
                    fragmentTag = "collapsingToolbar";
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                    return fragment == null ? new CollapsingToolbarFragment() : fragment;
                }
            default:
                return new CollapsingToolbarFragment();
        }
    }

    @Override
    public void onLoadSuccess(@NonNull CustomListRootBean customListRootBean) {
        // Assigned before showFragment, which puts listType into the fragment arguments, and
        // before sendPageStatistic, which reports both.
        listType = ModuleListDataHelper.getListType(customListRootBean);
        listId = ModuleListDataHelper.getListId(customListRootBean);
        showFragment(customListRootBean);
        sendPageStatistic();
    }

    @Override
    public void onPullDownSuccess(@NonNull CustomListRootBean customListRootBean, @NonNull ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean) {

    }

    @Override
    public void onLoadFailed() {
        // The load callback can arrive after the activity is gone; showing the error then would
        // touch dead views.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        showError();
    }

    @Override
    public void onLoadMoreFailed() {

    }

    @Override
    public void onHasMoreChanged(boolean hasMore) {

    }

    @Override
    public void onPullUpSuccess(@NonNull CustomListRootBean customListRootBean, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, boolean hasMore) {

    }


    public final void showFragment(@NonNull CustomListRootBean rootData) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }

        Fragment fragment = createTopbarFragment(rootData);
        // No top bar configuration means nothing can be shown, so the retry/error state is
        // displayed instead.
        if (fragment == null) {
            loadStateView.refreshView();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (fragment instanceof VisitHeaderLayoutHolder) {
            VisitHeaderLayoutHolder visitHeaderLayout = (VisitHeaderLayoutHolder) fragment;

        }

        Bundle args = getIntent().getExtras();

        if (args == null) {
            args = new Bundle();
        }

        // The root data travels as a Serializable argument, so everything reachable from
        // CustomListRootBean must be serializable.
        args.putSerializable("module_list_root_data", rootData);
        args.putString("type", listType);
        args.putBoolean("toComment", fromShareToComment);

        // setArguments may not be called on a fragment that is already added once its state is
        // saved, so an added fragment instead has its existing Bundle cleared and refilled before
        // being shown.
        if (!fragment.isAdded()) {
            fragment.setArguments(args);
            // commitAllowingStateLoss lets the transaction go through when the async load finishes
            // after the activity state was saved, at the cost of that transaction possibly not
            // being restored.
            transaction.replace(R.id.frame_content_wrapper_in_activity, fragment, fragmentTag).commitAllowingStateLoss();

        } else {
            if (fragment.getArguments() != null) {
                fragment.getArguments().clear();
                fragment.getArguments().putAll(args);
            }

            transaction.show(fragment).commitAllowingStateLoss();
        }

        // Content state and reading history happen only once a fragment has actually been placed.
        showContent();
        recordReadingHistory(rootData);
    }

    public final void showLoading() {
        loadStateView.showLoadingState();
        hideOfflineAlert();
    }


    public final void showError() {
        loadStateView.refreshView();
        hideOfflineAlert();
    }

    public final void showContent() {
        loadStateView.hideAllStates();
        hideOfflineAlert();
    }


    /**
     * The offline alert is inflated from its ViewStub on first use and merely made visible
     * afterwards; the back listener is set on every call, guarded against a null inflation result.
     */
    public final void showOfflineAlert() {
        loadStateView.hideAllStates();

        if (null == offlineAlertView) {
            offlineAlertView = ViewUtils.inflateViewStub(rootView,
                    R.id.vs_offline_alert_view,
                    R.id.offline_alert_view);
        } else {
            offlineAlertView.setVisibility(View.VISIBLE);
        }
        if (null != offlineAlertView) {
            offlineAlertView.findViewById(R.id.offline_image_back).setOnClickListener(this);
        }
    }

    /**
     * Does nothing before the offline alert has first been inflated.
     */
    public final void hideOfflineAlert() {
        if (null != offlineAlertView) {
            offlineAlertView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        // image_back comes from loadStateView, which received this activity as its back listener
        // in initViews; offline_image_back is wired in showOfflineAlert.
        if (id == R.id.image_back
                || id == R.id.offline_image_back) {// 返回按钮
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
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

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the left-to-right exit animation replaces the default one.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public final void recordReadingHistory(CustomListRootBean rootData) {
        if (null == rootData || null == rootData.getServerData()) {
            return;
        }
        ListConfigBean configBean = rootData.getServerData().getConfig();
        if (null == configBean || null == configBean.getPageinfo() || null == configBean.getChInfo()) {
            return;
        }

        // History is recorded only for the "hotspotDetailList" and "themedetail" channels, and
        // only when the page has a three-lines banner supplying the title and background image.
        if (!(TextUtils.equals(configBean.getChInfo().getCh(), "hotspotDetailList")
                || TextUtils.equals(configBean.getChInfo().getCh(), "themedetail"))) {
            return;
        }

        String type = configBean.getChInfo().getCh();
        ListPageInfoBean pageInfoBaseBean = configBean.getPageinfo();
        if (null == pageInfoBaseBean
                || null == pageInfoBaseBean.getBanner()
                || null == pageInfoBaseBean.getBanner().getThreelines()) {
            return;
        }

        ListPageInfoBean.BannerBean.ThreeLines threeLinesBean = pageInfoBaseBean.getBanner().getThreelines();
        if (null == threeLinesBean) {
            return;
        }
        // The database write runs off the main thread; the user id stays null when nobody is
        // logged in, and the device id is stored regardless.
        WorkThreadHelper.INSTANCE.runInBackground((scope, continuation) -> {
            String userId = null;
            if (UserManager.getInstance().isLogin()) {
                userId = UserManager.getInstance().getUserInfo("uid");
            }
            String cid = DeviceUtil2.getDeviceId(this);

            ReadingHistoryDBManagerKt
                    .Companion
                    .getInstance()
                    .addHistory(
                            configBean.getStaticId(),
                            originUrl,
                            threeLinesBean.getTitle(),
                            type,
                            new Date(),
                            cid,
                            userId,
                            "",
                            threeLinesBean.getBackgroundImg(),
                            "",
                            "0",
                            "0",
                            queryString);
        });
    }

    public void openChannelItemRender() {
        // listId is null until onLoadSuccess has run, so calling this earlier passes null.
        ChannelItemRenderUtil.openChannel(this, listId);
    }
}
