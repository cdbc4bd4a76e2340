/*
 * Abstract base for a fragment that shows one paged media tab, either as a list or as a two-column
 * grid. newInstance stores the nav name, tag and URL, cid, type, index and a statistics bean in
 * the arguments, and onCreate reads cid, type, navTag and navUrl back from them. onCreateView
 * builds a WeMediaWrapper around a PullRefreshRecyclerView. onViewCreated then links the subclass
 * adapter, the shared items list and the page loader, and setupRecyclerView picks the layout from
 * navTag. Every page load goes through loadPage, which gets a request from the subclass's
 * createRequest and passes it to the app's bean loader; requests are addressed by navUrl plus a
 * followid/page query.
 */
package com.tortemex.news2.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeMediaMainPageNav;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.WeMediaWrapper;
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.form.PageEntity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.AdItemUtil;
import unnamed.DataRequest;
import unnamed.IntentRouter;
import unnamed.LoadableView;
import unnamed.ScreenUtil;
import unnamed.UrlUtil;

/**
 * T is the page bean type that the subclass's requests return; subclasses provide the adapter and
 * the per-page request.
 */
@NBSInstrumented
public abstract class WeMediaBaseFragment<T extends PageEntity> extends IfengListLoadableFragment<T> implements PullRefreshRecyclerView.OnRefreshListener {
    /**
     * Content id used in the followid query and the statistic id; loadPage does nothing while it
     * is empty.
     */
    public String cid;
    /**
     * Only the exact value "source" switches the query to the URL-encoded source_ prefix.
     */
    public String type;
    public PullRefreshRecyclerView recyclerView;
    public WeMediaWrapper wrapper;
    public CommenRecyclerAdapter adapter;
    public RecyclerOnItemClickListener itemClickListener;
    /**
     * Item most recently tapped in grid mode, kept after the click handler opens it.
     */
    public ChannelItemBean selectedBean;
    /**
     * Tab tag that selects the statistic id suffix and, for "miniVideo", the grid layout.
     */
    public String navTag;
    public String navUrl;
    /**
     * Handed to the adapter in onViewCreated; the grid click handler reads the tapped item from
     * this list by position.
     */
    public ArrayList items = new ArrayList<>();

    /**
     * Returns null when nav is null or has no tag, so callers must check for null. Otherwise it
     * always builds a WeMediaListFragment, and the argument keys must match the ones onCreate
     * reads.
     */
    public static WeMediaBaseFragment newInstance(int fragmentIndex,
                                                  String cid,
                                                  String type,
                                                  WeMediaMainPageNav nav,
                                                  String pageRef,
                                                  String pageFrom) {
        if (nav == null || TextUtils.isEmpty(nav.getTag())) {
            return null;
        }
        WeMediaListFragment weMediaListFragment = new WeMediaListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.nav_name", nav.getName());
        bundle.putString("ifeng.we.media.nav_tag", nav.getTag());
        bundle.putString("ifeng.we.media.nav_url", nav.getUrl());
        bundle.putString("ifeng.we.media.page_from", pageFrom);
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", fragmentIndex);
        bundle.putString("ifeng.we.media.cid", cid);
        PageStatisticBean bean = new PageStatisticBean();
        bean.setRef(pageRef);
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean);
        bundle.putString("ifeng.we.media.type",type);
        weMediaListFragment.setArguments(bundle);
        return weMediaListFragment;
    }

    @Override
    public LoadableView getLoadableView() {
        // Null until onCreateView has run.
        return wrapper;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On large screens the adapter rebinds its items after a configuration change; it is
        // skipped while no view exists.
        if (ScreenUtil.isLargeScreen() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int index = bundle.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
            // The arguments may be null, for example if the fragment was not built by newInstance;
            // then cid stays null and loadPage does nothing.
            cid = bundle.getString("ifeng.we.media.cid");
            type = bundle.getString("ifeng.we.media.type");
            PageStatisticBean pageStatisticBean = (PageStatisticBean) bundle.getSerializable("action.com.ifeng.new2.page.statistic.bean");
            String ref = pageStatisticBean == null ? "" : pageStatisticBean.getRef();
            String navName = bundle.getString("ifeng.we.media.nav_name");
            navTag = bundle.getString("ifeng.we.media.nav_tag");
            navUrl = bundle.getString("ifeng.we.media.nav_url");
            String pageFrom = bundle.getString("ifeng.we.media.page_from");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The recycler view and wrapper are rebuilt for each view, and the wrapper is what this
        // fragment returns as its root and its LoadableView.
        recyclerView = new PullRefreshRecyclerView(getActivity());
        wrapper = new WeMediaWrapper(getActivity(), recyclerView);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty image and retry padding are set before setupStateViews, which builds the state
        // views that use them.
        wrapper.setEmptyImg(getDrawable(R.drawable.mypage_no_origin));
        wrapper.setRetryViewPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.user_main_retry_view_padding_bottom));
        wrapper.setupStateViews();
        initLoadState();
        WeMediaWrapper view = wrapper;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the listeners and clears and drops the adapter, so onResume and
        // onConfigurationChanged skip it until onViewCreated creates a new one.
        super.onDestroyView();
        if (wrapper != null) {
            wrapper.setOnRetryListener(null);
        }
        recyclerView.release();
        recyclerView.setListViewListener(null);
        adapter.clearItemsNotify();
        adapter = null;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (adapter != null) {
            adapter.onPrepare();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRetry(View v) {
        // Restores the empty message, shows the loading state and reloads from page 1. In
        // WeMediaListFragment, page 1 also clears the adapter first.
        wrapper.setEmptyMsg(getString(R.string.we_media_empty_msg));
        wrapper.showLoading();
        loadPage(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: the adapter must exist and hold items before it is attached, and the
        // page loader and listener are set before setupRecyclerView adds the layout manager.
        wrapper.setTargetView(wrapper.getRetryWrapper());
        wrapper.setOnRetryListener(this);
        recyclerView.setPullRefreshEnable(false);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        adapter = createAdapter();

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setPageLoader(getPageLoader());
        recyclerView.setTriggerMode(0);
        recyclerView.setListViewListener(this);
        setupRecyclerView();

        recyclerView.setItemAnimator(null);
        recyclerView.setPullRefreshEnable(false);    //刷新不请求接口，不能下拉刷新
    }

    /**
     * Resolves against the host activity, so it is only valid while the fragment is attached.
     */
    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getActivity(), id);
    }

    public abstract CommenRecyclerAdapter createAdapter();

    @Override
    public void onRefresh() { }

    @Override
    public boolean loadNextPage(int nextPageNumber, int diff) {
        // Every page request, including the first, goes through loadPage.
        loadPage(nextPageNumber);
        return false;
    }

    /**
     * 获取Channel对象
     */
    @NonNull
    public Channel getChannel() {
        Channel channel = new Channel();
        channel.setId(getStatisticId());
        channel.setName(StatisticUtil.StatisticPageType.sub.toString());
        channel.setShowNegativeFeedback(false);//不展示负反馈
        return channel;
    }


    public final String getStatisticId(){
        // Checked first because a switch on a null String throws. With cid "123" and navTag
        // "video", the result is buildStatisticId("123v"); a null or unlisted tag uses cid alone.
        if (navTag==null){
            return StatisticUtil.buildStatisticId(cid);
        }
        switch (navTag){
            case "article":
                return StatisticUtil.buildStatisticId(cid + "_doc");
            case "video":
                return StatisticUtil.buildStatisticId(cid + "v");
            case "miniVideo":
                return StatisticUtil.buildStatisticId(cid + "_sv");
            case "talk":
                return StatisticUtil.buildStatisticId(cid + "_hd");
            case "short":
                return StatisticUtil.buildStatisticId(cid + "_live");

        }
        return StatisticUtil.buildStatisticId(cid);
    }



    /**
    * 子类加载数据
    */
    public abstract DataRequest<?, ?, ?> createRequest(int page);

    /**
     * With navUrl "api/list?a=1", cid "42", a non-source type and page 2, this formats
     * "api/list?a=1&followid=weMedia_42&page=2".
     */
    public String getPageUrl(int page){
        return UrlUtil.formatUrl(navUrl + buildPageQuery(page));
    }

    public final String buildPageQuery(int page) {
        StringBuffer sb = new StringBuffer();
        // An empty navUrl yields an empty query; loadPage already refuses to load in that case.
        if(TextUtils.isEmpty(navUrl)){
            return sb.toString();
        }
        // Chooses the separator depending on whether navUrl already carries parameters.
        if (navUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        if(isSourceType()){
            // Only source ids are URL-encoded; weMedia ids are appended raw. UTF-8 is a charset
            // every Java platform must support, so the catch is not reached in practice.
            try {
                sb.append("followid=source_" + URLEncoder.encode(cid,"UTF-8") + "&page=" + page);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            sb.append("followid=weMedia_" + cid + "&page=" + page);
        }
        return sb.toString();
    }

    /**
     * The empty check is implied by the equals test; null or any other value counts as weMedia.
     */
    public boolean isSourceType(){
        return !TextUtils.isEmpty(type) && TextUtils.equals("source",type);
    }

    public void loadPage(int pageIndex) {
        // Both guards return silently, so the wrapper keeps whatever state it was showing.
        if (TextUtils.isEmpty(cid)){
            return;
        }
        if(TextUtils.isEmpty(navUrl)){
            return;
        }
        IfengNewsApp.getBeanLoader().startLoading(createRequest(pageIndex));
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }


    public final void setupRecyclerView(){
        // The miniVideo tab uses a two-column grid with spacing and its own touch listener for
        // clicks; every other tag gets a plain vertical list with no listener added here.
        if ("miniVideo".equals(navTag)) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.addItemDecoration(new SpacesItemDecoration());
            layoutManager .setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(layoutManager);
            itemClickListener = new RecyclerOnItemClickListener(getContext(), recyclerView, new RecyclerOnItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // The bounds check protects against a position beyond the items list.
                    if (!items.isEmpty() && position < items.size()) {
                        selectedBean = (ChannelItemBean) items.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("small_video_from_wemedia", true);
                        bundle.putString("extra.com.ifeng.news2.video.comments_url", selectedBean.getCommentsUrl());
                        Extension extension = selectedBean.getLink();
                        // Items without a link are ignored, so nothing opens.
                        if (extension == null) {
                            return;
                        }
                        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
                        pageStatisticBean.setShowtype(AdItemUtil.getShowType(selectedBean));
                        pageStatisticBean.setReftype(ChannelItemRenderUtil.formatRefType(selectedBean.getReftype()));
                        pageStatisticBean.setSimid(selectedBean.getSimId());
                        pageStatisticBean.setRecomToken(selectedBean.getRecomToken());
                        pageStatisticBean.setPayload(selectedBean.getPayload());
                        pageStatisticBean.setTag(selectedBean.getStatisticTag());
                        // This reads the same statistics bean updated above. A preset rnum is
                        // kept, then the item's statistic position is tried, and otherwise
                        // row_column is derived for the two-column grid: position 5 gives "2_1".
                        String rnum = selectedBean.getLink().getPageStatisticBean().getRnum();
                        if (TextUtils.isEmpty(rnum)) {
                            if (!TextUtils.isEmpty(selectedBean.getStatisticPosition())) {
                                rnum = selectedBean.getStatisticPosition();
                            } else {
                                rnum = position / 2 + "_" + position % 2;
                            }
                        }
                        pageStatisticBean.setRnum(rnum);
                        // The ref is set to this tab's statistic id, so the opened page attributes
                        // its entry to this tab.
                        pageStatisticBean.setRef(getStatisticId());
                        extension.setUrl(selectedBean.getLink().getUrl());
                        // Passes the number of the next page to load.
                        extension.setPullUpNum(getPageLoader().getPageNum() + 1);
                        extension.setDocumentId(selectedBean.getLink().getUrl());
                        extension.setVid(selectedBean.getLink().getVid());
                        extension.setThumbnail(selectedBean.getThumbnail());
                        // The whole items list is passed, not only the tapped item.
                        extension.replacePlayingVideos(items);
                        IntentRouter.open(getContext(), extension, 1, null, bundle);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            recyclerView.addOnItemTouchListener(itemClickListener);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

}
