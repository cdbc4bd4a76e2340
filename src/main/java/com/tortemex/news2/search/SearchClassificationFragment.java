/*
 * Shows search results for one keyword in one of four categories chosen by searchType: 0 text, 1
 * video, 2 audio, 3 subscription accounts. setSearchParams must run before the view is built,
 * because initAdapter picks the adapter type once and onCreate sends a statistic that carries
 * channelId. Paging reaches loadPage, which builds a URL for the category and queues a request
 * with this fragment as its callback. postExecut then filters or highlights the parsed page and
 * clears the result when nothing usable remains. loadComplete and loadFail set the list footer
 * state.
 */
package com.tortemex.news2.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SearchSubscriptionItemNewBean;
import com.tortemex.news2.bean.SearchSubscriptionNewList;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.search.adapter.SearchSubscriptionAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.form.PageEntity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ChannelListListener;
import unnamed.LoadableView;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.PageLoadListener;
import unnamed.HighlightUtil;
import unnamed.ScreenUtil;
import unnamed.RequestQueue;
import unnamed.DataRequest;
import unnamed.LoadCallback;

@NBSInstrumented
public class SearchClassificationFragment extends IfengListLoadableFragment<PageEntity>
        implements PageLoadListener<PageEntity>, PullRefreshRecyclerView.OnRefreshListener {
    public PullRefreshRecyclerView listView;
    public LoadableViewWrapper stateView;
    /**
     * Created lazily by getListListener using the base class's pageSize, then set as the list's
     * page loader so that list and base class share one instance.
     */
    public ChannelListListener presenter;
    public String keyword;
    public String channelId;//频道id，拉取数据用
    public String refId;//page统计用
    public String refTag;//page统计用
    public int searchType = 0;//搜索类型 0图文 1视频 2音频 3订阅号
    /**
     * Guards sendPageStatistic so the statistic goes out at most once per fragment instance.
     */
    public boolean pageStatisticSent = false;

    /**
     * Holds a ChannelRecyclerAdapter for types 0–2 or a SearchSubscriptionAdapter for type 3;
     * onResume casts by searchType, so the two must stay in step.
     */
    public CommenRecyclerAdapter adapter;

    @Override
    public LoadableView getLoadableView() {
        return this.stateView;
    }

    @Override
    public ChannelListListener getListListener() {
        if (presenter == null) {
            presenter = new ChannelListListener(this, pageSize);
        }
        return presenter;
    }

    @Override
    public RequestQueue getRequestQueue() {
        return IfengNewsApp.getNetworkClient();
    }

    /**
     * Every case queues a DataRequest, loaded network-first, with the same callback. Text raises
     * priority to HIGH, and audio turns caching off. Subscriptions parse into
     * SearchSubscriptionNewList and pass pageSize into the URL. Any other searchType queues
     * nothing, so the callback never fires for that page.
     */
    public final void requestSearch(String key, int page, int pageSize, LoadCallback callback) {
        switch (searchType) {
            case 0://图文
                RequestQueue queue = IfengNewsApp.getNetworkClient();
                DataRequest request = new DataRequest<>(buildListUrl(key, page), callback, ChannelListUnits.class,
                        BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST, false);
                request.setPriority(Request.Priority.HIGH);
                queue.add(request);
                break;
            case 1://视频
                IfengNewsApp.getNetworkClient().add(new DataRequest<>(buildVideoUrl(key, page), callback,
                        ChannelListUnits.class, BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST, true));
                break;
            case 2://音频
                RequestQueue queue2 = IfengNewsApp.getNetworkClient();
                DataRequest request2 = new DataRequest<>(buildAudioUrl(key, page), callback, ChannelListUnits.class,
                        BeanParsers.channelListParser(), false, DataRequest.LOAD_NETWORK_FIRST, true);
                request2.setCacheable(false);
                queue2.add(request2);
                break;
            case 3://订阅号
                IfengNewsApp.getNetworkClient().add(new DataRequest<>(buildSubscriptionUrl(key, page, pageSize), callback,
                        SearchSubscriptionNewList.class, BeanParsers.searchSubscriptionParser(), false,
                        DataRequest.LOAD_NETWORK_FIRST, true));
                break;
        }
    }

    /**
     * Removes beans in place through the iterator, which avoids a ConcurrentModificationException.
     * Survivors are changed directly: their title is highlighted, the current keyword is attached,
     * and the full-date display is switched on.
     */
    public final void filterInvalidBeans(List<ChannelItemBean> list) {
        if (list == null || list.size() <= 0) return;
        Iterator<ChannelItemBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ChannelItemBean itemBean = iterator.next();

            // && binds tighter than ||, so this reads as null bean OR (empty title AND style not
            // "channel"). A "channel" item with no title is therefore kept.
            if (itemBean == null || TextUtils.isEmpty(itemBean.getTitle()) && !TextUtils.equals("channel", itemBean.getViewFromStyle())) {
                iterator.remove();
            } else if (itemBean.getViewFromStyle().equals("bigtopic") && itemBean.getNewsList().size() == 0) {
                iterator.remove();
            } else if (itemBean.getViewFromStyle().equals("hotspot") && itemBean.getRelation().size() == 0) {
                iterator.remove();
            } else if (itemBean.getViewFromStyle().equals("zmtlist") && itemBean.getRelation().size() == 0) {
                iterator.remove();
            } else {
                itemBean.setTitle(HighlightUtil.highlight(itemBean.getTitle()));
                itemBean.setQuery(keyword);
                itemBean.setShowYYYYMMDD(true);
            }

        }
    }

    /**
     * Builds redName by wrapping each match of the keyword in <em> tags and passing the result
     * through HighlightUtil.highlight. For example, name "city news" with keyword "news" becomes
     * "city <em>news</em>" before highlighting. Beans with an empty name, or any bean when the
     * keyword is empty, are skipped and left untouched.
     */
    public final void highlightNames(List<SearchSubscriptionItemNewBean> list) {
        if (list == null || list.size() <= 0) return;
        for (SearchSubscriptionItemNewBean itemNewBean : list) {
            if (itemNewBean == null || TextUtils.isEmpty(itemNewBean.getName()) || TextUtils.isEmpty(keyword)) {
                continue;
            }
            String name = itemNewBean.getName();
            if (name.contains(keyword)) {
                // String.replace swaps every occurrence and is case-sensitive, so "News" does not
                // match the keyword "news".
                name = name.replace(keyword, "<em>" + keyword + "</em>");
            }
            itemNewBean.setRedName(HighlightUtil.highlight(name));
        }
    }

    //构建图文地址
    public final String buildListUrl(String key, int page) {
        // If the format or the encoding throws, for example on a null key, the exception is
        // printed and the empty string is returned.
        String url = "";
        try {
            // The template takes the encoded keyword as its only argument. The page is then added
            // with '&', which relies on the template already having a query part.
            String sourceUrl = String.format(Config.SEARCH_NEWS_URL, URLEncoder.encode(key, "UTF-8"));
            url = UrlUtil.appendParams(sourceUrl + "&page=" + page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    //构建视频地址
    public final String buildVideoUrl(String key, int page) {
        String url = "";
        try {
            String sourceUrl = String.format(Config.SEARCH_VIDEO_URL, URLEncoder.encode(key, "UTF-8"));
            // Same pattern as the text URL, plus a type=video parameter; the audio builder adds
            // type=audio the same way.
            url = UrlUtil.appendParams(sourceUrl + "&page=" + page + "&type=video");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    //构建音频地址
    public final String buildAudioUrl(String key, int page) {
        String url = "";
        try {
            String sourceUrl = String.format(Config.SEARCH_AUDIO_URL, URLEncoder.encode(key, "UTF-8"));
            url = UrlUtil.appendParams(sourceUrl + "&page=" + page + "&type=audio");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    //构建公众号地址
    public final String buildSubscriptionUrl(String key, int page, int pageSize) {
        String url = "";
        try {
            // Unlike the other builders, keyword, page and pageSize all go in as format arguments
            // rather than appended parameters.
            String sourceUrl = String.format(Config.SEARCH_SUBSCRIPTION_URL, URLEncoder.encode(key, "UTF-8"), page, pageSize);
            url = UrlUtil.appendParams(sourceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Creates the adapter only once, so a later change of searchType does not swap it. A
     * searchType outside 0–3 leaves the adapter null.
     */
    public final void initAdapter() {
        if (adapter == null) {
            switch (searchType) {
                case 0:
                case 1:
                case 2:
                    // buildChannel reads channelId, so setSearchParams has to run before this
                    // call.
                    adapter = new ChannelRecyclerAdapter(getContext(), buildChannel(), getLifecycle());
                    adapter.setItems(new ArrayList());
                    break;
                case 3:
                    adapter = new SearchSubscriptionAdapter(getContext(), channelId);
                    adapter.setItems(new ArrayList());
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The adapter and presenter must exist before they are wired into the list. Load-more is
     * enabled, while pull-to-refresh is disabled, which matches the empty onRefresh.
     */
    public void initViews(View v) {
        stateView = v.findViewById(R.id.load_state_view);
        stateView.setOnRetryListener(this);
        stateView.setEmptyImg(getContext().getResources().getDrawable(R.drawable.image_no_result_icon));
        listView = v.findViewById(R.id.lv_search_result_list);
        initAdapter();
        ChannelListListener presenter = getListListener();
        presenter.setLoadMoreEnabled(true);
        listView.setState(3);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setListViewListener(this);
        listView.setPageLoader(presenter);
        listView.setItemAnimator(null);
        listView.setPullRefreshEnable(false);
    }

    public final Channel buildChannel() {
        Channel channel = new Channel();
        channel.setShowNegativeFeedback(false);
        channel.setId(channelId);
        return channel;
    }

    @Override
    public boolean loadPage(int page, int pageSize) {
        if (listView == null) return false;
        if (!TextUtils.isEmpty(keyword)) {
            requestSearch(keyword, page, pageSize, this);
        }
        return super.loadPage(page, pageSize);
    }

    /**
     * Copies ref and tag from the statistic bean in the arguments; missing arguments or a missing
     * bean leave both null.
     */
    public final void readArguments(Bundle b) {
        if (b != null) {
            PageStatisticBean statisticBean = (PageStatisticBean) b.getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if (statisticBean != null) {
                refId = statisticBean.getRef();
                refTag = statisticBean.getTag();
            }
        }
    }

    /**
     * Sent from onCreate with the current channelId, refId and refTag. After the first send, the
     * flag makes later calls return at once.
     */
    public final void sendPageStatistic() {
        if (pageStatisticSent) return;
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(channelId);
        pageStatisticBean.setRef(refId);
        pageStatisticBean.setTag(refTag);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        pageStatisticSent = true;
    }

    /**
     * Also records channelId as the report manager's current page id, at call time rather than on
     * resume.
     */
    public void setSearchParams(int searchType, String channelId, String keyword) {
        this.searchType = searchType;
        this.keyword = keyword;
        this.channelId = channelId;
        IfengNewsApp.requireInstance().getReportManager().setCurrentPageId(this.channelId);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stateView != null) {
            stateView.setOnRetryListener(null);
        }
    }

    @Override
    public void onDestroy() {
        if (listView != null) {
            listView.release();
            listView.setListViewListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtil.isLargeScreen()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments(getArguments());
        sendPageStatistic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View fragmentsearchresultclassification = inflater.inflate(R.layout.fragment_search_result_classification, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return fragmentsearchresultclassification;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (adapter != null) {
            switch (searchType) {
                case 0:
                    List<ChannelItemBean> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        if (TextUtils.equals("channel", items.get(i).getViewFromStyle()) ||
                                TextUtils.equals("zmtlist", items.get(i).getViewFromStyle()) ||
                                TextUtils.equals("singlezmt", items.get(i).getViewFromStyle())) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                    break;
                case 3:
                    ((SearchSubscriptionAdapter) adapter).refreshSubscribeState();
                    break;
            }
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry(View view) {
        if (currentPage > totalPage) {
            return;
        }
        super.onRetry(view);
    }

    @Override
    public void loadComplete(DataRequest<?, ?, PageEntity> request) {
        if (getActivity() == null || getActivity().isFinishing() || getContext() == null) {
            return;
        }
        super.loadComplete(request);
        if (currentPage == totalPage) {
            listView.setState(2);
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, PageEntity> request) {
        super.loadFail(request);
        if (isLoadMore && currentPage < totalPage) {
            return;
        }
        listView.setState(2);
    }

    @Override
    public void postExecut(DataRequest<?, ?, PageEntity> request) {
        super.postExecut(request);
        PageEntity pageEntity = request.getResult();
        if (pageEntity != null) {
            if (pageEntity instanceof ChannelListUnits && !((ChannelListUnits) pageEntity).isEmpty()) {//图文 视频 音频
                ChannelListUnits channelListUnits = (ChannelListUnits) pageEntity;
                filterInvalidBeans(channelListUnits.getData());
                // This is the same list that was just filtered, read again through the base type.
                if (pageEntity.getData() == null || pageEntity.getData().isEmpty()) {
                    request.setResult(null);
                }
            } else if (pageEntity instanceof SearchSubscriptionNewList) {//号
                SearchSubscriptionNewList subscriptionNewList = (SearchSubscriptionNewList) pageEntity;
                if (subscriptionNewList.getData() == null || subscriptionNewList.getData().isEmpty()) {
                    request.setResult(null);
                } else {
                    highlightNames(subscriptionNewList.getData());
                }
            } else {
                request.setResult(null);
            }
        } else {
            request.setResult(null);
        }
    }
}
