/*
 * Shows a paged list of either the accounts an author follows or the author's fans, chosen by the
 * index passed to newInstance (0 for the follow list). onCreate reads the ids and index from the
 * arguments. onCreateView wraps a ChannelList in a LoadableViewWrapper whose empty image depends
 * on the list type and on whether the signed-in user owns the page, and onViewCreated binds the
 * adapter to the shared items list. Pages are fetched through loadPage with a URL built from the
 * matching id, and responses pass through postExecut and loadComplete before being handed on to
 * the superclass; onLoadMore asks for later pages.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.AddSubscriptionActivity;
import com.tortemex.news2.bean.FollowAndFansChannelInfo;
import com.tortemex.news2.bean.FollowItemBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.FollowListAdapter;
import unnamed.FollowUtil;
import unnamed.LoadableView;
import unnamed.UrlUtil;
import unnamed.UserManager;

@NBSInstrumented
public class FollowListFragment extends IfengListLoadableFragment<FollowAndFansChannelInfo> implements AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener {
    /**
     * Created in onCreateView and wrapped by loadableWrapper, which is the fragment's root view
     * and shows the loading, empty and retry states.
     */
    public ChannelList channelList;
    public LoadableViewWrapper loadableWrapper;

    public FollowListAdapter adapter;
    /**
     * Handed to the adapter in onViewCreated, so the adapter reads its rows from this same list
     * instance.
     */
    public ArrayList<FollowItemBean> items = new ArrayList<>();
    public int initialPage = 2;
    public String authorLoginId, followId;
    /**
     * Last page number asked for by onLoadMore; loadComplete compares it with the superclass's
     * totalPages to decide when to show the end-of-list footer.
     */
    public int currentPage;
    /**
     * Stays -1 until onCreate finds arguments; there a missing index key reads as 0, which selects
     * the follow list.
     */
    public int fragmentIndex = -1;
    /**
     * Set once any response carries a non-empty remain text and never cleared here; from then on
     * onLoadMore stops fetching and shows the load-without-data footer instead.
     */
    public boolean hasMore;

    /**
     * Stores the ids and index under the keys onCreate reads back; buildUrl uses authorLoginId for
     * the follow list and followId for the fans list.
     */
    public static Fragment newInstance(int fragmentIndex, String authorLoginId, String followId) {
        Bundle bundle = new Bundle();
        Fragment fragment = new FollowListFragment();
        bundle.putString("author_login_id", authorLoginId);
        bundle.putString("follow_id", followId);
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", fragmentIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the follow list gets a prompt for its empty state; the fans list gets an empty string
     * instead.
     */
    public final String getFollowHint() {
        if (isFollowList()) {
            return "\u7acb\u5373\u5173\u6ce8>";
        }
        return "";
    }

    @Override
    public void loadComplete(DataRequest<?, ?, FollowAndFansChannelInfo> req) {
        if (!TextUtils.isEmpty(req.getResponse().getRemain())) {
            hasMore = true;
            TextView textLoadMore = (TextView) channelList.getStateLoadWithoutDataView().findViewById(R.id.text_hint_load_more);
            textLoadMore.setText(req.getResponse().getRemain());
        }
        ArrayList<FollowItemBean> followItemBeens = req.getResponse().getData();
        if (isFollowList()) {
            markAdapterType(followItemBeens, "follow");
        } else {
            markAdapterType(followItemBeens, "fans");
        }
        super.loadComplete(req);
        if (currentPage == totalPages) {
            channelList.showLoadWithoutData();
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, FollowAndFansChannelInfo> request) {
        super.loadFail(request);
    }

    /**
     * Encodes the value as UTF-8 for use in a query string; if encoding throws for any reason, the
     * raw input is returned unchanged.
     */
    public final String encodeParam(String d) {
        String resultParam = d;
        try {
            resultParam = URLEncoder.encode(d, "UTF-8");
        } catch (Exception e) {
            //resultParam本身就是d未经过处理的值
        }
        return resultParam;
    }

    /**
     * Network-only request for one page with this fragment as the callback target; the
     * superclass's refresh flag and pageSize are read at the moment of the call.
     */
    public final DataRequest<?, ?, ?> createRequest(int page) {
        return new DataRequest<>(buildUrl(page, pageSize), this, FollowAndFansChannelInfo.class, BeanParsers.followAndFansChannelInfoParser(), refresh, DataRequest.LOAD_NETWORK);
    }

    /**
     * For example page 2 with pagesize 20 on the follow list gives FOLLOW_LIST_URL, then the
     * encoded authorLoginId, then &page=2&pagesize=20, and UrlUtil.appendParams is applied to that
     * result.
     */
    public final String buildUrl(int page, int pagesize) {
        String url;
        if (isFollowList()) {
            url = Config.FOLLOW_LIST_URL + encodeParam(authorLoginId) + "&page=" + page + "&pagesize=" + pagesize;
        } else {
            url = Config.FANS_LIST_URL + encodeParam(followId) + "&page=" + page + "&pagesize=" + pagesize;
        }
        url = UrlUtil.appendParams(url);
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null and fragmentIndex stays -1, which counts as the
        // fans list.
        Bundle args = getArguments();
        if (args != null) {
            authorLoginId = args.getString("author_login_id");
            followId = args.getString("follow_id");
            fragmentIndex = args.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        channelList = new ChannelList(getActivity());
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList);
        loadableWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadableWrapper.setOnRetryListener(this);
        // The empty image comes from four drawables, one per pairing of own or other user's page
        // with follow or fans list; only an own page also gets the follow hint as its empty
        // message.
        int dimension = 0;
        if (isOwnPage(authorLoginId)) {
            if (isFollowList()) {
                dimension = R.drawable.icon_nofollow_empty_view;
            } else {
                dimension = R.drawable.icon_nofans_empty_view;
            }

            loadableWrapper.setEmptyMsgForJumpOtherPage(getFollowHint());
        } else {
            if (isFollowList()) {
                dimension = R.drawable.icon_nofollow_empty_view_other;
            } else {
                dimension = R.drawable.icon_nofans_empty_view_other;
            }
        }

        Drawable drawable = ContextCompat.getDrawable(getActivity(), dimension);
        loadableWrapper.setEmptyImg(drawable);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return loadableWrapper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners that point back at this fragment; the null checks cover a fragment
        // whose view was never created.
        if (loadableWrapper != null) {
            loadableWrapper.setOnRetryListener(null);
        }
        if (channelList != null) {
            channelList.setOnItemClickListener(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        // The cast assumes every non-null item in the adapter is a FollowItemBean.
        Object o = av.getAdapter().getItem(position);
        if (o != null) {
            FollowItemBean itemBean = (FollowItemBean) o;
            SubscriptBean memberItem = new SubscriptBean();
            memberItem.setId(itemBean.getId());
            memberItem.setDesc(itemBean.getDesc());
            // The link is optional; without it the SubscriptBean gets neither a link nor a follow
            // URL.
            Extension link = itemBean.getLink();
            if (link != null) {
                memberItem.setLink(link);
                memberItem.setFollow_url(itemBean.getLink().getUrl());
            }
            memberItem.setFollowid(itemBean.getFollowid());
            memberItem.setName(itemBean.getName());
            memberItem.setPageRef(StatisticUtil.StatisticPageType.other.toString());
            memberItem.setType(itemBean.getType());
            FollowUtil.openSubscription(getContext(), memberItem, position, null);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Left empty because pull-to-refresh is switched off in onViewCreated.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry(View view) {
        if (isOwnPage(authorLoginId)) {
            loadableWrapper.setEmptyMsgForJumpOtherPage(getFollowHint());
        }
        // Read before showLoading replaces the empty state, so the check reflects what the user
        // saw when tapping retry.
        boolean showingEmpty = loadableWrapper.isShowingEmpty(getActivity());
        loadableWrapper.showLoading();
        loadPage(1);
        // On the signed-in user's own follow list, retrying from the empty state both reloads page
        // 1 and opens AddSubscriptionActivity.
        if (showingEmpty && isOwnPage(authorLoginId) && isFollowList()) {
            Intent intent = new Intent(getActivity(), AddSubscriptionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelList.setBackgroundColor(getResources().getColor(R.color.transparent));
        adapter = new FollowListAdapter(getActivity());
        adapter.setItems(items);
        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(this);
        channelList.setPullRefreshEnable(false);
        channelList.bindPager(getPager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);

    }

    public final boolean isFollowList() {
        return fragmentIndex == 0;
    }

    @Override
    public void postExecut(DataRequest<?, ?, FollowAndFansChannelInfo> req) {
        // A missing response or missing (or empty) data clears the result when refreshing or when
        // nothing is displayed yet, so an empty list shows its empty state. While paging with rows
        // already shown, the response goes to the superclass so the existing rows are kept.
        if (req.getResponse() == null || req.getResponse().getData() == null || req.getResponse().getData().isEmpty()) {
            if (refresh) {
                req.setResult(null);

            } else {
                if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
                    req.setResult(null);
                } else {
                    super.postExecut(req);
                }
            }
        } else {
            super.postExecut(req);
        }
    }

    @Override
    public boolean onLoadMore(int page, int totalItemCount) {
        // Stored for the comparison with totalPages in loadComplete. Answers whether the page was
        // asked for, so the pager waits for it.
        currentPage = page;
        // With hasMore set, no request is sent and the pager is told the page was not requested.
        if (hasMore) {
            channelList.showLoadWithoutData();
        } else {
            loadPage(page);
        }
        return !hasMore;
    }

    // The user id is the last "_" separated part of the author id.
    public final boolean isOwnPage(String authorId) {
        // For example authorId abc_123 splits into abc and 123 and matches uid 123; a null uid or
        // authorId gives false, and since split drops trailing empty parts, abc_ compares abc.
        String uid = UserManager.getInstance().getUserInfo("uid");
        if (uid != null && authorId != null) {
            String[] split = authorId.split("_");
            String x = null;
            if (split != null && split.length > 0) {
                x = split[split.length - 1];

            }
            if (x != null && x.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        // The instrumentation begin and end calls bracket the superclass call, as in onStart.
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

    /**
     * Builds a fresh request for the given page and runs it on the app-wide network client.
     */
    public final void loadPage(int page) {
        IfengNewsApp.getNetworkClient().execute(createRequest(page));
    }

    /**
     * Tags each bean with the given type string, which callers pass as follow or fans; a null list
     * is left alone.
     */
    public final void markAdapterType(ArrayList<FollowItemBean> followItemBeens, String fans) {
        if (followItemBeens == null) {
            return;
        }
        for (FollowItemBean bean : followItemBeens) {
            bean.setAdapterType(fans);
        }
    }
}
