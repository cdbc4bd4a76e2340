/*
 * Shows the logged-in user's system messages as a paged list inside a wrapper that switches
 * between loading, empty and retry states. onCreate reads uid and token from UserManager and
 * builds the views once; each page URL carries uid, token and the page number. A network request
 * is sent only while isReload is true, which reload and onRetry set, and loadPageData always
 * returns false. postExecut nulls results whose code is not 200; loadComplete passes the result to
 * the base class and then shows the no-more or empty state. MsgAdapter binds each message row with
 * avatar, name, content, time and a click that opens the message's link.
 */
package com.tortemex.news2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserCommentMsgBeanItem;
import com.tortemex.news2.bean.UserCommentsMsgBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.view.PageListView;

import java.util.ArrayList;
import java.util.Date;

import unnamed.DateFormats;
import unnamed.ImageLoader;
import unnamed.IntentRouter;
import unnamed.ListPageAdapter;
import unnamed.LoadableView;
import unnamed.BeanParsers;
import unnamed.UrlUtil;
import unnamed.UserManager;
import unnamed.TimeUtil;
import unnamed.DataRequest;

/**
 * The wrapper, list and adapter are built in onCreate, before any view is requested.
 */
@NBSInstrumented
public class UserSysMsgFragment extends IfengListLoadableFragment<UserCommentsMsgBean> implements PageListViewWithHeader.OnRefreshListener {
    /**
     * Passed to the adapter through setItems and emptied by reload.
     */
    public ArrayList<UserCommentMsgBeanItem> messages = new ArrayList<>();
    public String uid;
    public String token;
    public PageListView listView;
    public LoadableViewWrapper loadableWrapper;
    public MsgAdapter msgAdapter;
    /**
     * Set to the notice page type in loadUserInfo and copied into StatisticUtil on each resume.
     */
    public String pageType;
    /**
     * Stays false until reload or onRetry, so until then loadPageData sends nothing.
     */
    public boolean isReload = false;

    @Override
    public LoadableView getStateView() {
        return loadableWrapper;
    }

    /**
     * Starts in the loading state and sets the empty image, message and padding used later by
     * showEmpty.
     */
    @Override
    public void initViews() {
        listView = new PageListView(getActivity());
        loadableWrapper = new LoadableViewWrapper(getActivity(), listView);
        loadableWrapper.setOnRetryListener(this);
        loadableWrapper.showLoading();
        loadableWrapper.setEmptyImg(ContextCompat.getDrawable(getActivity(), R.drawable.user_empty_msg));
        loadableWrapper.setEmptyMsg(getActivity().getString(R.string.msg_no_msg));
        loadableWrapper.setEmptyMsgViewPadding(20);
        initListView();
    }

    /**
     * Relies on the URL from appendParams already holding a query, since more parameters follow
     * with '&'; for targetPage 2 the tail is &guid=<uid>&token=<token>&page=2.
     */
    public final String buildPageUrl(int targetPage) {
        return UrlUtil.appendParams(getContext(), Config.systemMessagesUrl) + "&guid=" + uid + "&token=" + token
                + "&page=" + targetPage;
    }

    @Override
    public void loadComplete(DataRequest<?, ?, UserCommentsMsgBean> request) {
        // On refresh the adapter is set on the list again with the messages list before the base
        // class handles the result.
        if (isRefresh) {
            msgAdapter.setItems(messages);
            listView.setAdapter(msgAdapter);
        }
        loadableWrapper.hideAll();
        UserCommentsMsgBean commentsMsgBean = request.getResult();
        super.loadComplete(request);
        // When pageIndex reaches the total page count, e.g. page 3 of 3, the list shows that there
        // is no more to load.
        if (pageIndex >= commentsMsgBean.getPageSum()) {
            listView.showNoMore();
        }
        if (listView != null) {
            if (commentsMsgBean != null && commentsMsgBean.getData() != null) {
                // A short page shows the empty view only if it has zero items and the adapter is
                // empty too.
                boolean dataNotEnough = commentsMsgBean.getData().size() < pageSize;
                if (dataNotEnough) {
                    if (request.getResult().getData().size() == 0 && msgAdapter.getCount() == 0) {
                        if (getStateView() != null) {
                            getStateView().showEmpty();
                            loadableWrapper.setEmptyMsgView(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, UserCommentsMsgBean> request) {
        super.loadFail(request);
        // Only a refresh failure reveals the empty-message view, and only while the activity is
        // alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isRefresh) {
                loadableWrapper.setEmptyMsgView(View.VISIBLE);
            }
        }
    }

    //加载网络数据
    @Override
    public boolean loadPageData(int pageIndex, int pageSize) {
        // The request is sent in network mode only while isReload is true.
        if (isReload) {
            IfengNewsApp.getNetworkClient().submit(new DataRequest<>(buildPageUrl(pageIndex), this,
                    UserCommentsMsgBean.class, BeanParsers.userCommentsMsgParser(), isRefresh, DataRequest.LOAD_NETWORK));
        }
        return false;
    }

    /**
     * Removes dividers and uses the base class's page load listener for paging.
     */
    public final void initListView() {
        listView.setDivider(null);
        listView.setFooterDividersEnabled(false);
        msgAdapter = new MsgAdapter(getActivity());
        msgAdapter.setItems(messages);
        listView.setAdapter(msgAdapter);
        listView.setOnPageLoadListener(getPageLoadListener());
    }

    public final void loadUserInfo() {
        pageType = StatisticUtil.StatisticPageType.notice.toString();
        uid = UserManager.getInstance().getValue("uid");
        token = UserManager.getInstance().getValue("token");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUserInfo();
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The wrapper is made once in onCreate, so when the view is recreated it may still sit in
        // an old container; it is detached first because Android does not let a view be added to a
        // second parent.
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return loadableWrapper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadableWrapper != null) {
            loadableWrapper.setOnRetryListener(null);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        // The static statistic fields are set before super.onResume.
        StatisticUtil.sysMsgPageId = pageType;
        StatisticUtil.sysMsgPageType = StatisticUtil.StatisticPageType.ph.toString();
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry(View v) {
        // isReload is set before loadPageData so page 1 is actually requested.
        super.onRetry(v);
        isReload = true;
        loadableWrapper.showLoading();
        loadPageData(1, pageSize);
    }

    /**
     * Resets paging state: pageIndex 0, messages and adapter cleared, isRefresh true, then page 1
     * is requested with isReload set.
     */
    public void reload() {
        if (loadableWrapper != null) {
            loadableWrapper.showLoading();
        }
        isReload = true;
        messages.clear();
        pageIndex = 0;
        if (msgAdapter != null) {
            msgAdapter.clearItems();
        }
        isRefresh = true;
        loadPageData(1, pageSize);
    }

    @Override
    public void postExecut(DataRequest<?, ?, UserCommentsMsgBean> request) {
        // The code is parsed with TimeUtil.toInt and anything other than 200 nulls the result;
        // this override does not call super.
        int code = TimeUtil.toInt(request.getResult().code);
        if (code != 200) {
            request.setResult(null);
        }
    }

    /**
     * Clears any earlier load on the recycled image view before setting the new image; an empty
     * URL shows the default photo.
     */
    public final void setHeadImage(String imageUrl, GalleryListRecyclingImageView imageView) {
        ImageLoader.clear(imageView);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.comment_default_photo);
        } else {
            imageView.setImageUrl(imageUrl);
        }
    }

    /**
     * Caches the row's child views; stored as the row view's tag so a reused row skips the
     * lookups.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public GalleryListRecyclingImageView headImage;
        public View divider;

        public ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.txt_user_name);
            contentText = (TextView) view.findViewById(R.id.txt_content);
            timeText = (TextView) view.findViewById(R.id.txt_time);
            headImage = (GalleryListRecyclingImageView) view.findViewById(R.id.img_head);
            divider = view.findViewById(R.id.user_sys_msg_line);
        }
    }

    @NBSInstrumented
    public class MsgAdapter extends ListPageAdapter<UserCommentMsgBeanItem> {
        public MsgAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout(int position) {
            return R.layout.user_sys_msg_list_item;
        }

        @Override
        public void bindItemView(final int position, View contentView) {
            // A row with no tag is new, so its holder is built and stored on it.
            Object tag = contentView.getTag();
            ViewHolder viewHolder;
            if (tag != null) {
                viewHolder = (ViewHolder) tag;
            } else {
                viewHolder = new ViewHolder(contentView);
                contentView.setTag(viewHolder);
            }
            bindItem(viewHolder, position, contentView);
        }

        /**
         * Notifies the list only when there was something to remove.
         */
        public void clearItems() {
            if (getItems() != null && !getItems().isEmpty()) {
                getItems().clear();
                notifyDataSetChanged();
            }
        }

        public final void bindItem(ViewHolder holder, int position, View convertView) {
            final UserCommentMsgBeanItem item = getItem(position);
            setHeadImage(item.getUserimg(), holder.headImage);
            String userName = item.getNickname();
            if (TextUtils.isEmpty(userName)) {
                userName = UserSysMsgFragment.this.getResources().getString(R.string.unknown);
            }
            // The first row hides its divider; all later rows show it.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(userName);
            holder.contentText.setText(item.getContent());
            // The content text has its own click handler, which opens the link only when there is
            // one.
            holder.contentText.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                Extension extension = item.getLink();
                if (extension != null) {
                    IntentRouter.openLink(context, extension);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1));
            // ctime is in seconds and is cast to long before multiplying by 1000; without the
            // cast, 1700000000 × 1000 would overflow int, whose maximum is 2147483647.
            holder.timeText.setText(DateFormats.TIME_FORMAT.format(new Date(((long) item.getCtime()) * 1000L)));
            // Clicks on the rest of the row open the same link as the content text.
            convertView.setOnClickListener(arg0 -> {
                NBSActionInstrumentation.onClickEventEnter(arg0);
                if (item.getLink() != null) {
                    IntentRouter.openLink(context, item.getLink());
                }
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    /**
     * Sends one page statistic for the my-message page id with the given ref and type other.
     */
    public void sendPageStatistic(String ref){
        PageStatisticBean pageStatistic = new PageStatisticBean();
        pageStatistic.setId(StatisticUtil.SpecialPageId.my_message.toString());
        pageStatistic.setRef(ref);
        pageStatistic.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatistic)
                .start();
    }

    /**
     * Wraps super.onStart with the same begin and end session calls used in onResume and
     * onCreateView.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
