/*
 * Base for a paged list shown on a user's main page; subclasses supply the adapter and the request
 * for each page. newInstance packs the tab index, user guid and a PageStatisticBean carrying ref
 * into the arguments, and onCreate reads index and guid back. onCreateView wraps a
 * PullRefreshRecyclerView in a WeMediaWrapper state view, and onViewCreated binds the adapter to
 * dataList with this fragment as load-more listener. Every load goes through loadPage, which
 * stores the page and executes createRequest(page) on the app's network client. Retry reloads page
 * 1, load-more loads the index the list asks for, and userGuid survives state saving.
 */
package com.tortemex.news2.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.WeMediaWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.form.PageEntity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;

import unnamed.DataRequest;
import unnamed.LoadableView;
import unnamed.UrlUtil;
import unnamed.UserManager;

@NBSInstrumented
public abstract class UserMainBaseFragment<T extends PageEntity> extends IfengListLoadableFragment<T> implements PullRefreshRecyclerView.OnRefreshListener {

    public int requestCode = DataRequest.LOAD_NETWORK_FIRST;
    public WeMediaWrapper stateWrapper;
    public PullRefreshRecyclerView refreshRecyclerView;
    /**
     * Handed to the adapter through setItems in onViewCreated.
     */
    public ArrayList dataList = new ArrayList();
    /**
     * Set by loadPage even when no request is sent because userGuid is empty.
     */
    public int currentPage;
    public int tabIndex;
    public String userGuid;

    /**
     * Always builds a UserMainListFragment. The keys match the ones onCreate reads, and index 0
     * makes it the default tab.
     */
    public static UserMainBaseFragment newInstance(int index, String guid, String ref) {
        final UserMainListFragment fragment = new UserMainListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("UserMainBaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        bundle.putString("ifeng.user.main.guid", guid);
        final PageStatisticBean stat = new PageStatisticBean();
        stat.setRef(ref);
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", stat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public LoadableView getStateView() {
        return stateWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (null != args) {
            tabIndex = args.getInt("UserMainBaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
            userGuid = args.getString("ifeng.user.main.guid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Both fields are created here; onViewCreated and onRetry dereference them without null
        // checks.
        refreshRecyclerView = new PullRefreshRecyclerView(getActivity());
        stateWrapper = new WeMediaWrapper(getActivity(), refreshRecyclerView);
        stateWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int index = tabIndex;
        stateWrapper.setEmptyImg(getDrawableById(R.drawable.mypage_no_comment));
        stateWrapper.setRetryViewPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.user_main_retry_view_padding_bottom));
        // Called after the empty image and retry padding are set.
        stateWrapper.initState();
        WeMediaWrapper wrapper = stateWrapper;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return wrapper;
    }

    public abstract CommenRecyclerAdapter createAdapter();

    public Args createArgs() {
        return new Args();
    }

    public Drawable getDrawableById(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public abstract DataRequest<?, ?, ?> createRequest(int page);

    /**
     * Only the default tab gets an id: guid "abc" gives "ph_abc_cmt". Other tabs leave the id
     * unset.
     */
    @NonNull
    public Channel createDefaultChannel() {
        final Channel channel = new Channel();
        if (isDefaultTab()) {
            channel.setId("ph_" + userGuid + "_cmt");
        }
        channel.setName(StatisticUtil.StatisticPageType.sub.toString());
        channel.setShowNegativeFeedback(false);
        return channel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stateWrapper != null) {
            // Clearing the retry listener stops the wrapper from calling into this fragment once
            // its view is gone.
            stateWrapper.setOnRetryListener(null);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry(View v) {
        // Resets the empty message before showing loading and reloading from page 1.
        stateWrapper.setEmptyMsg(getString(R.string.we_media_empty_msg));
        stateWrapper.showLoading();
        loadPage(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("userId", userGuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets the wrapper's target view and makes this fragment its retry listener, so retries
        // reach onRetry.
        stateWrapper.setTargetView(stateWrapper.getRetryWrapper());
        stateWrapper.setOnRetryListener(this);
        refreshRecyclerView.setPullRefreshEnable(false);
        refreshRecyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        final CommenRecyclerAdapter adapter = createAdapter();
        adapter.setItems(dataList);
        refreshRecyclerView.setAdapter(adapter);
        // The pager comes from the superclass and drives onLoadMore below.
        refreshRecyclerView.setPageLoader(getPager());
        refreshRecyclerView.setTriggerMode(0);
        refreshRecyclerView.setListViewListener(this);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecyclerView.setItemAnimator(null);
        refreshRecyclerView.setPullRefreshEnable(false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the guid only when the arguments did not supply one.
        if (TextUtils.isEmpty(userGuid) && savedInstanceState != null) {
            userGuid = savedInstanceState.getString("userId");
        }
    }

    @Override
    public boolean onLoadMore(int curPageIndex, int loadMorePageSize) {
        loadPage(curPageIndex);
        return false;
    }

    public boolean isDefaultTab() {
        return tabIndex == 0;
    }

    public String buildRequestUrl(int page) {
        String uid = UserManager.getInstance().getValue("uid");
        String caches = UserManager.getInstance().getValue("token");
        // Format arguments in order: user guid, page, pageSize, login uid, token. The default tab
        // also appends "&type=1" before UrlUtil.appendParams.
        String url = String.format(Config.USER_MAIN_LIST_URL, userGuid, page, pageSize, uid, caches);
        if (isDefaultTab()) {
            url += "&type=1";
        }
        return UrlUtil.appendParams(url);
    }

    public void loadPage(int page) {
        currentPage = page;
        // Without a guid no request is made, but currentPage has already changed.
        if (TextUtils.isEmpty(userGuid)) {
            return;
        }
        IfengNewsApp.getNetworkClient().execute(createRequest(page));
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
