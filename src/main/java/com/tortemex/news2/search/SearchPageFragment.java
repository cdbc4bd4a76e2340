/*
 * Search landing page: shows the search history and then a hot-word section fetched over the
 * network. onViewCreated adds the history layout to rootLayout and queues the hot-word request.
 * hotListener takes the first "hotword" unit, drops invalid items, and appends an aggregate view
 * and an optional exclusive-recommendation view below the history. Clicks from history and hot
 * words go through SearchItemClickListener to the hosting SearchActivity. A page statistic with
 * the fixed search page id is sent on every onCreate.
 */
package com.tortemex.news2.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.search.bean.SearchHotBean;
import com.tortemex.news2.search.bean.SearchHotListUnit;
import com.tortemex.news2.search.bean.SearchHotListUnits;
import com.tortemex.news2.search.bean.SearchSoloRecommendBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.SearchHistoryLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.SearchItemClickListener;
import unnamed.SearchHotAggregateView;
import unnamed.SearchHotWordRecommendView;
import unnamed.DataRequest;
import unnamed.LoadCallback;

@NBSInstrumented
public class SearchPageFragment extends BaseFragment implements SearchItemClickListener {

    public LinearLayout rootLayout;
    public SearchHistoryLayout historyLayout;
    public String refId;
    public String pageId = StatisticUtil.SpecialPageId.srh.toString();
    public SearchHotAggregateView aggregateAdapter;
    public SearchHotWordRecommendView exclusiveAdapter;
    /**
     * Starts empty and is replaced as a whole by setHotList once a valid hot-word unit arrives.
     */
    public ArrayList<SearchHotBean> hotList = new ArrayList<>();

    public ArrayList<SearchHotBean> getHotList() {
        return hotList;
    }

    public void setHotList(ArrayList<SearchHotBean> hotList) {
        this.hotList = hotList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_search_page, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * History is added first, so the hot-word views, appended later without an index, always sit
     * below it in rootLayout.
     */
    public final void initViews(View view) {
        rootLayout = view.findViewById(R.id.search_linear_root);

        //历史搜索
        initHistoryLayout();
        requestHotWords();
    }

    /**
     * The history layout is created only once and added to each new root layout. It is refreshed on every call.
     */
    public final void initHistoryLayout() {
        if (historyLayout == null) {
            historyLayout = new SearchHistoryLayout(getContext());
            historyLayout.setOnSearchWordItemClickListener(this);
            historyLayout.setPageInfo(pageId, "news");
        }
        // A View can have only one parent, and addView throws IllegalStateException otherwise. The
        // layout is therefore detached from any earlier root before it is reused.
        if (historyLayout.getParent() != null) {
            ((ViewGroup) historyLayout.getParent()).removeView(historyLayout);
        }
        rootLayout.addView(historyLayout);
        historyLayout.refresh(false);
    }

    //热词推荐
    public final void requestHotWords() {
        // Results go to hotListener; the request is loaded network-first at HIGH priority.
        DataRequest request = new DataRequest<>(buildHotUrl(), hotListener, SearchHotListUnits.class, BeanParsers.searchHotListParser(), false, DataRequest.LOAD_NETWORK_FIRST, false);
        request.setPriority(Request.Priority.HIGH);
        IfengNewsApp.getNetworkClient().add(request);
    }

    public final String buildHotUrl() {
        // An empty configured URL yields "". Otherwise '?' or '&' is added, depending on whether a
        // query part already exists, so UrlUtil.appendParams can add its parameters right after
        // it.
        if (TextUtils.isEmpty(Config.SEARCH_HOT_URL)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(Config.SEARCH_HOT_URL);
        if (Config.SEARCH_HOT_URL.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        return UrlUtil.appendParams(builder.toString());
    }

    /**
     * Ignores results once the activity is gone or finishing. Only the first unit of type
     * "hotword" is used. The aggregate view needs items left after filtering, while the exclusive
     * view depends only on its own list.
     */
    public LoadCallback<SearchHotListUnits> hotListener = new LoadCallback<SearchHotListUnits>() {
        @Override
        public void loadComplete(DataRequest<?, ?, SearchHotListUnits> request) {
            Logger.debug("SearchPageFragment","loadComplete");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            SearchHotListUnits listUnits = request.getResult();
            if (listUnits != null && !listUnits.isEmpty()) {
                for (SearchHotListUnit unit : listUnits) {
                    if (unit != null && TextUtils.equals(unit.getType(), "hotword")) {
                        ArrayList<SearchHotBean> beans = filterHotBeans(unit.getItem());
                        if (beans != null && !beans.isEmpty()) {
                            setHotList(beans);
                            showAggregate(unit.getChConfig(), beans);
                        }
                        if (unit.getExclusiveList() != null && unit.getExclusiveList().size() > 0) {
                            showExclusive(unit.getExclusiveConfig(), unit.getExclusiveList());
                        }
                        // Any later "hotword" units in the same response are ignored.
                        break;
                    }
                }

            }
        }

        @Override
        public void loadFail(DataRequest<?, ?, SearchHotListUnits> request) {
            Logger.debug("SearchPageFragment","loadFail");
        }

        @Override
        public void postExecut(DataRequest<?, ?, SearchHotListUnits> request) {

        }
    };

    /**
     * Filters the given list in place and returns that same list; null input returns null. Beans
     * with no title are removed.
     */
    public final ArrayList<SearchHotBean> filterHotBeans(ArrayList<SearchHotBean> items) {
        if (items == null) {
            return null;
        }
        Iterator<SearchHotBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            SearchHotBean hotBean = iterator.next();
            if (hotBean == null || TextUtils.isEmpty(hotBean.getTitle())) {
                iterator.remove();
            }
        }
        return items;
    }

    /**
     * Each call builds a fresh view and appends it to the end of rootLayout rather than reusing an
     * earlier one.
     */
    public final void showAggregate(SearchHotListUnit.AggregateConfig config, ArrayList<SearchHotBean> data) {
        aggregateAdapter = new SearchHotAggregateView(getContext());
        aggregateAdapter.setOnItemClickListener(this);
        rootLayout.addView(aggregateAdapter.getRootView());
        aggregateAdapter.bind(config, data);
    }

    public final void showExclusive(SearchHotListUnit.ExclusiveConfig config, ArrayList<SearchSoloRecommendBean> data) {
        exclusiveAdapter = new SearchHotWordRecommendView(getContext());
        rootLayout.addView(exclusiveAdapter.getRootView());
        exclusiveAdapter.bind(config, data);
    }

    /**
     * Only the ref is read here; this page takes no tag.
     */
    public final void readArguments(Bundle b) {
        if (b != null) {
            PageStatisticBean statisticBean = (PageStatisticBean) b.getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if (statisticBean != null) {
                refId = statisticBean.getRef();
            }
        }
    }

    /**
     * There is no once-only guard, so a new statistic goes out on every onCreate, including after
     * the fragment is recreated.
     */
    public final void sendPageStatistic() {
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(pageId);
        pageStatisticBean.setRef(refId);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        IfengNewsApp.requireInstance().getReportManager().setCurrentPageId(pageId);
        sendPageStatistic();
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
        if (historyLayout != null) {
            historyLayout.refresh(false);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onDestroy() {
        if (historyLayout != null) {
            historyLayout.setOnSearchWordItemClickListener(null);
        }
        if (aggregateAdapter != null) {
            aggregateAdapter.setOnItemClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onHotWordClick(SearchHotBean hotBean, String positionTag, int position) {
        if (hotBean != null && !TextUtils.isEmpty(hotBean.getTitle()) && getActivity() != null && !getActivity().isFinishing()) {
            ((SearchActivity) getActivity()).onHotWordSelected(hotBean, positionTag, position);
        }
    }

    @Override
    public void onSearchWordClick(String keyword, String pageId) {
        if (!TextUtils.isEmpty(keyword) && getActivity() != null && !getActivity().isFinishing()) {
            ((SearchActivity) getActivity()).searchWithTag(keyword, pageId);
        }
    }
}
