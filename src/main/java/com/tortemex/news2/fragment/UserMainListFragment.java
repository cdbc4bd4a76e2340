/*
 * Shows a paged list of one user's main-page feeds from DataRequest results parsed into
 * UserMainRootData, and on the first tab lets a long press on a comment item open an action popup.
 * createAdapter builds the adapter and, for tab 0 only, wires the long-click listener that shows
 * the popup and records the pressed feed in currentFeed. The popup's copy, report, share, delete
 * and reply callbacks all act on that shared currentFeed and on userInfo, which loadComplete
 * refreshes from each result. postExecut nulls any result that lacks user main data. On the first
 * page, user info is handed to the hosting activity, and an empty feed list is handled as a
 * failure.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.adapter.UserMainRecyclerAdapter;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.user_main.UserMainFeed;
import com.tortemex.news2.bean.user_main.UserMainRootData;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.BeanParsers;
import unnamed.CommentImageLoader;
import unnamed.CommentPopup2;
import unnamed.CommentWriteCallback;
import unnamed.DataRequest;
import unnamed.IoUtils2;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.StringUtil2;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UserManager;
import unnamed.ViewUtils;

public class UserMainListFragment extends UserMainBaseFragment<UserMainRootData>
        implements PullRefreshRecyclerView.OnRefreshListener, CommentPopup2.CommentActionListener {

    /**
     * Created in createAdapter; deleteClick searches it by identity, and it receives user info on
     * the first page.
     */
    public UserMainRecyclerAdapter adapter;
    /**
     * Created in onCreate with this fragment as its listener, so every popup callback below
     * assumes it is non-null.
     */
    public CommentPopup2 commentPopup;
    /**
     * Feed whose item was last long-pressed; set only by longClickListener and not cleared when
     * the popup closes, so each action acts on the most recent press.
     */
    public UserMainFeed currentFeed;
    /**
     * Replaced on every result that carries user main data; share, reply and comment params read
     * names and sub info from it.
     */
    public WeMediaUserInfoBean userInfo;

    /**
     * Attached only on tab 0 and nulled in onDestroy; opens the popup for the pressed view and
     * remembers which feed it belongs to.
     */
    public UserMainRecyclerAdapter.CommentLongClickListener longClickListener = new UserMainRecyclerAdapter.CommentLongClickListener() {
        @Override
        public void onLongClick(View view, UserMainFeed feed) {
            // Does nothing if the list, view, activity or popup is gone.
            if (refreshRecyclerView != null && view != null && getActivity() != null && commentPopup != null) {
                int[] localtion = new int[2];
                refreshRecyclerView.getLocationOnScreen(localtion);
                // getLocationOnScreen fills x then y, so index 1 is the list's top on screen;
                // adding the status bar height gives the value passed to show, e.g. top 300 plus
                // bar 60 gives 360.
                commentPopup.show(view, localtion[1] + ScreenUtil.retrieveStatusBarHeight(getActivity()), feed.getGuid());
                // Set after show; the popup's action callbacks run later and read this field.
                currentFeed = feed;
            }
        }
    };

    @Override
    public CommenRecyclerAdapter createAdapter() {
        adapter = new UserMainRecyclerAdapter(getActivity(), tabIndex, createDefaultChannel());
        adapter.setArgs(createArgs());
        // Only tab 0 gets the long-click listener, so only there can the comment popup appear.
        if (tabIndex == 0) {
            adapter.setCommentLongClickListener(longClickListener);
        }
        return adapter;
    }

    /**
     * 处理返回数据
     *
     */
    @Override
    public void loadComplete(DataRequest<?, ?, UserMainRootData> request) {
        // Results arriving after the activity has gone or is finishing are ignored.
        if (request == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        UserMainRootData rootData = request.getResult();
        if (rootData != null && rootData.getUserMainData() != null) {
            userInfo = rootData.getUserMainData().getUserInfo();
            // userInfo is updated on any page, but the activity and adapter are told about it only
            // on page 1.
            if (userInfo != null && currentPage == 1) {
                if (getActivity() != null && getActivity() instanceof UserMainActivity) {
                    ((UserMainActivity) getActivity()).onUserDataLoaded(rootData.getUserMainData());
                    adapter.updateUserInfo(userInfo);
                }
                // A first page that has user info but no feed items goes to super.loadFail and
                // returns before super.loadComplete runs.
                if (rootData.getData() == null || rootData.getData().size() <= 0) {
                    super.loadFail(request);
                    return;
                }
            }
        }
        // After the first completed load, createRequest builds later requests in cache-first mode.
        requestCode = DataRequest.LOAD_CACHE_FIRST;
        super.loadComplete(request);

        if (refreshRecyclerView != null && rootData != null && rootData.getData() != null) {
            // A page shorter than pageSize is the last one, e.g. pageSize 20 with 7 items; an
            // empty page shows the empty view only when the adapter also holds nothing, otherwise
            // the list is set to state 2.
            if (rootData.getData().size() < pageSize) {
                if (rootData.getData().size() == 0 && adapter.getItemCount() == 0 && getStateView() != null) {
                    getStateView().showEmpty();
                } else {
                    refreshRecyclerView.setState(2);
                }
            }
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, UserMainRootData> request) {
        super.loadFail(request);
    }

    /**
     * Uses the current isRefresh and requestCode, so the mode depends on whether loadComplete has
     * already run.
     */
    @Override
    public DataRequest<?, ?, ?> createRequest(int targetPage) {
        return new DataRequest<>(buildRequestUrl(targetPage), this, UserMainRootData.class,
                BeanParsers.userMainRootDataParser(),
                isRefresh, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentPopup = new CommentPopup2(getActivity());
        commentPopup.setListener(this);
    }

    /**
     * Detaches the adapter and popup listeners and drops longClickListener, so neither object
     * calls back into this fragment after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setCommentLongClickListener(null);
        }
        if (commentPopup != null) {
            commentPopup.setListener(null);
        }
        longClickListener = null;
    }

    @Override
    public void postExecut(DataRequest<?, ?, UserMainRootData> request) {
        // A result with no user main data is turned into null instead of being passed to the base
        // class.
        if (request.getResult() == null || request.getResult().getUserMainData() == null) {
            request.setResult(null);
        } else {
            super.postExecut(request);
        }
    }

    @Override
    public void copyClick(View view) {
        // The popup is dismissed first in every action, even when currentFeed is null.
        commentPopup.dismiss();
        if (currentFeed != null) {
            // Copies through the application context.
            IoUtils2.copyText(IfengNewsApp.requireInstance(), currentFeed.getComment_contents());
            ToastManager.getInstanceWithContext(getActivity()).showCopyToast();
        }
    }

    @Override
    public void reportClick(View view) {
        commentPopup.dismiss();
        if (currentFeed != null && getActivity() != null) {
            Intent intent = new Intent(getContext(), AdDetailActivity.class);
            // Config.reportCommentUrlFormat is a format filled in order: doc id, encoded title, comment id, encoded
            // comment.
            String url = Config.reportCommentUrlFormat;
            String title = "";
            String comment = "";
            // The title and comment are URL-encoded as UTF-8; if encoding throws, both stay empty
            // strings and the URL is still built.
            try {
                title = URLEncoder.encode(currentFeed.getTitle(), "utf-8");
                comment = URLEncoder.encode(currentFeed.getComment_contents(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = String.format(url, currentFeed.getDocId(), title, currentFeed.getComment_id(), comment);
            intent.putExtra("URL", url);
            // Passes false under the ad-flag extra for the detail page.
            intent.putExtra("extra.com.ifeng.extra_url_isad", false);
            // 过度动画
            startActivity(intent);
            // The transition is set right after startActivity so it applies to this launch.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void shareClick(View view) {
        commentPopup.dismiss();
        // Stops after dismissing if the fragment is no longer usable.
        if (ViewUtils.isFragmentInvalid(this)){
            return;
        }
        boolean isNetConnection = NetworkUtil.isNetworkAvailable();
        // Needs both a network connection and a pressed feed; otherwise only a toast is shown.
        if (isNetConnection && currentFeed != null) {
            CommentNewItemBean commentNewItemBean = new CommentNewItemBean();
            commentNewItemBean.setComment_id(currentFeed.getComment_id());
            // Uses the user's name, falling back to an empty string when there is no user info or
            // the name is empty.
            commentNewItemBean.setUname(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : "");
            commentNewItemBean.setComment_contents(currentFeed.getComment_contents());
            StringUtil2.shareComment(getActivity(), currentFeed.getTitle(),
                    commentNewItemBean, createDefaultChannel(), currentFeed.getDocId(), currentFeed.getShare_url(), null);
            // Records a share action keyed by the comment id.
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.share).addId(currentFeed.getComment_id()).builder().runStatistics();
        } else {
            ToastHelper.showTextIn(IfengNewsApp.requireInstance(), getResources().getString(R.string.toast_no_funcition));
        }
    }

    @Override
    public void deleteClick(View view) {
        commentPopup.dismiss();
        boolean isNeedReload = false;
        if (adapter != null && currentFeed != null) {
            // Matches by reference, so only the exact feed object held by the adapter is removed
            // and deleted.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (currentFeed == adapter.getItem(i)) {
                    boolean isResetPosition = adapter.removeItem(i);
                    CommentImageLoader.deleteComment(currentFeed.getComment_id(), UserManager.getInstance().getValue("uid"));
                    // Reloads only when removeItem returns true and the list is now empty, e.g.
                    // deleting the sole remaining item.
                    if (isResetPosition && adapter.getItemCount() == 0) {
                        isNeedReload = true;
                    }
                    break;
                }
            }
        }
        if (isNeedReload) {
            // The current pageIndex is reloaded as a refresh.
            isRefresh = true;
            loadPage(pageIndex);
        }
    }

    @Override
    public void onReply(View view) {
        commentPopup.dismiss();
        showCommentWriteDialog(false);
    }

    /**
     * 显示评论输入框
     *
     */
    public void showCommentWriteDialog(boolean isEditWrite) {
        final boolean isNetConnected = NetworkUtil.isNetworkAvailable();
        if (!isNetConnected) {
            // Without a network it shows an error toast and opens nothing.
            ToastManager.getInstanceWithContext(IfengNewsApp.requireInstance()).showNetworkErrorToast();
            return;
        }
        NormalCommentWriteFragment commentWriteFragment = new NormalCommentWriteFragment();
        Bundle args = new Bundle();
        CommentParamBean commentParamBean = createCommentParam();
        CommentNewItemBean commentItemBean = new CommentNewItemBean();
        if (userInfo != null) {
            // The reply target's name comes from the nickname, whereas shareClick uses getName.
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                commentItemBean.setUname(userInfo.getNickname());
            }
        }
        // The reply is aimed at the pressed feed's comment id.
        commentItemBean.setComment_id(currentFeed.getComment_id());
        commentParamBean.setNewReplyComment(commentItemBean);
        args.putSerializable("comment_param_bean", commentParamBean);
        args.putBoolean("to_emoji", isEditWrite);
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        // The page statistic's ref is the feed's doc id.
        pageStatisticBean.setRef(currentFeed.getDocId());
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
        commentWriteFragment.setArguments(args);
        commentWriteFragment.show(getActivity().getSupportFragmentManager(), "comment");
        // The listener is attached after show; publish and dismiss callbacks do nothing, while
        // speech and keyboard events are forwarded to CommentWriteCallback.
        commentWriteFragment.setCommentListener(new NormalCommentWriteFragment.CommentListener() {

            @Override
            public void onCommentPublished(CommentNewItemBean commentNewItemBean) {
            }

            @Override
            public void onPublishResult(int code, String message) {

            }

            @Override
            public void onStartSpeech() {
                CommentWriteCallback.onStartSpeech(this);
            }

            @Override
            public void onPauseSpeech() {
                CommentWriteCallback.onPauseSpeech(this);
            }

            @Override
            public void onKeyboardToggle(boolean shown) {
                CommentWriteCallback.onKeyboardToggle(this, shown);
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    /**
     * With no pressed feed it returns a param built from an empty builder.
     */
    public CommentParamBean createCommentParam() {
        if (currentFeed == null) {
            return CommentParamBean.newCommentParamBean().build();
        }
        String channelId = createDefaultChannel().getId();
        // Both the article id and the statistic id are the comment id; a missing link gives empty
        // URL and type.
        CommentParamBean.Builder builder = CommentParamBean.newCommentParamBean()
                .articleId(currentFeed.getComment_id())
                .staID(currentFeed.getComment_id())
                .articleUrl(currentFeed.getLink() == null ? "" : currentFeed.getLink().getUrl())
                .addShareUrl(currentFeed.getShare_url())
                .articleType(currentFeed.getLink() != null ? currentFeed.getLink().getType() : "")
                .title(currentFeed.getTitle())
                .commentURL(currentFeed.getCommentsUrl())
                .addDocThumbnail(currentFeed.getThumbnail())
                .channelId(channelId);
        // We-media info is added only when user info was loaded.
        if (userInfo != null) {
            builder.wemediaInfo(userInfo.getSub_id(), userInfo.getSub_name(), userInfo.getSub_type());
        }
        return builder.build();
    }

}
