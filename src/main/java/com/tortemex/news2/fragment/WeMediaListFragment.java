/*
 * Concrete tab fragment: it makes one DataRequest per page with the media page parser and shows
 * the results in a ChannelRecyclerAdapter. Before a page reaches the base class, postExecut turns
 * a result with no data into null, and loadComplete then drops it. For non-null results,
 * loadComplete reports the total count to a SubscriptionDetailNewActivity on the article tab.
 * Under a UserCommentManagerActivity it instead redirects item, comment and vote links to the
 * comment-manager detail page, keeping the original link type in an ext JSON. cid is saved to and
 * restored from the instance state.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.UserCommentManagerActivity;
import com.tortemex.news2.activity.UserCommentManagerDetailActivity;
import com.tortemex.news2.bean.WeMediaPageBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import unnamed.BeanParsers;
import unnamed.DataRequest;

/**
 * 描述:获取列表的fragment
 */

@NBSInstrumented
public class WeMediaListFragment extends WeMediaBaseFragment<WeMediaPageBean> implements PullRefreshRecyclerView.OnRefreshListener {


    @Override
    public void loadComplete(DataRequest<?, ?, WeMediaPageBean> request) {
        WeMediaPageBean bean = request.getResult();

        // A null result stops here, so super.loadComplete is not called for it; postExecut sets
        // the result to null when data is missing.
        if (bean == null) {
            return;
        }

        if (getActivity() != null) {
            if (getActivity() instanceof SubscriptionDetailNewActivity) {
                SubscriptionDetailNewActivity activity = (SubscriptionDetailNewActivity) getActivity();

                if ("article".equals(navTag)) {
                    if (bean.getRootData() != null && bean.getRootData().getFeeds() != null) {
                        activity.updateTotalCount(bean.getRootData().getFeeds().getTotal());
                    }
                }
            }

            if (getActivity() instanceof UserCommentManagerActivity && bean.getRootData() != null && bean.getRootData().getFeeds() != null && bean.getRootData().getFeeds().getList() != null) {
                //将item的链接、回复链接及投票链接指向评论管理详情页
                for (ChannelItemBean bean1 : bean.getRootData().getFeeds().getList()) {
                    if (bean1.getLink() != null) {
                        // buildExtJson must run before setType, because it records the link's
                        // original type that setType then overwrites.
                        bean1.getLink().setExt(buildExtJson(bean1.getLink()));
                        bean1.getLink().setType("commentManagerDetail");
                    }
                    if (bean1.getCommentLink() != null && !TextUtils.isEmpty(bean1.getCommentLink().getType()) && !TextUtils.isEmpty(bean1.getCommentLink().getUrl())) {
                        bean1.getCommentLink().setExt(buildExtJson(bean1.getCommentLink()));
                        //给type赋值
                        bean1.getCommentLink().setType("commentManagerDetail");
                    }
                    //投票设置回复按钮的跳转信息
                    if (bean1.getVote() != null && bean1.getVote().getVoteLink() != null && !TextUtils.isEmpty(bean1.getVote().getVoteLink().getType()) && !TextUtils.isEmpty(bean1.getVote().getVoteLink().getUrl())) {
                        bean1.getVote().getVoteLink().setExt(buildExtJson(bean1.getVote().getVoteLink()));
                        bean1.getVote().getVoteLink().setType("commentManagerDetail");
                    }
                }

            }
        }
        super.loadComplete(request);
    }

    @Override
    public void loadFail(DataRequest<?, ?, WeMediaPageBean> request) {
        super.loadFail(request);
    }

    @Override
    public CommenRecyclerAdapter createAdapter() {

        // This runs from onViewCreated, after onCreate has read cid and navTag, which getChannel
        // needs to build the statistic id.
        return new ChannelRecyclerAdapter(getActivity(), getChannel(), getLifecycle());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "id" so onViewStateRestored can recover cid if the arguments did not supply
        // it.
        outState.putString("id", cid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only fills cid when the arguments left it empty, and then passes the restored id to the
        // subscribe manager.
        if (TextUtils.isEmpty(cid) && savedInstanceState != null) {
            cid = savedInstanceState.getString("id");
            IfengNewsApp.getInstance().getSubscribeManager().restoreId(cid);
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, WeMediaPageBean> request) {
        // A missing result or missing data becomes a null result and skips the base handling;
        // loadComplete then returns early.
        if (request.getResult() == null || request.getResult().getData() == null) {
            request.setResult(null);
        } else {
            super.postExecut(request);
        }
    }

    @Override
    public DataRequest<?, ?, ?> createRequest(int page) {
        // A page 1 request clears the adapter first, so retries and first loads start from an
        // empty list.
        if (page == 1) {
            if (adapter != null) {
                adapter.clearItemsNotify();
            }
        }
        return new DataRequest<>(getPageUrl(page), this, WeMediaPageBean.class, BeanParsers.weMediaPageParser(), requestFlag, DataRequest.LOAD_NETWORK_FIRST);
    }

    /**
     * 根据Extension的字段生成JSON串
     */
    public final String buildExtJson(Extension extension) {
        String type = extension.getType();
        //如果是videoshortimg类型，统一转换为phvideo类型
        if ("videoshortimg".equals(type)) {
            type = "phvideo";
        }
        //保存link信息的类
        UserCommentManagerDetailActivity.LinkExtraData extraData = new UserCommentManagerDetailActivity.LinkExtraData();
        //初始化rawLinkType
        extraData.setRawLinkType(type);
        return JSON.toJSONString(extraData);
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
