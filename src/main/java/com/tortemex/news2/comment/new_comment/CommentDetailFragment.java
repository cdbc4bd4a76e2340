/*
 * Shows one comment and its paged replies inside a frameless dialog pinned to the bottom of the
 * screen. There are two ways in, chosen by the fromMessage flag in the comment parameters.
 * Normally the main comment comes from the arguments, so the header and title row are bound at
 * once and reply page 1 is requested. When opened from a message, the root comment, the current
 * reply and the first replies are fetched by comment id first, and the views are bound when that
 * response arrives. Further pages are requested by a scroll listener as the end of the list nears.
 * Popup-menu, click and composer callbacks all feed back into the same adapter, popup and shared
 * CommentParamBean.
 */
package com.tortemex.news2.comment.new_comment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.utils.UserUtils;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.BeanParsers;
import unnamed.ClickGuard;
import unnamed.CommentActions;
import unnamed.CommentDetailListener;
import unnamed.CommentImageLoader;
import unnamed.CommentItemCallback;
import unnamed.CommentPopup;
import unnamed.DataRequest;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.DialogBuilder;
import unnamed.DialogUtils;
import unnamed.ImageLoader;
import unnamed.ImageUrlChecker;
import unnamed.ImageUtil;
import unnamed.LoadCallback;
import unnamed.NetworkUtil;
import unnamed.PageLifecycleListener;
import unnamed.ScreenUtil;
import unnamed.ToastManager;
import unnamed.UserManager;
import unnamed.VideoTypeUtil;
import unnamed.ViewUtils;

/**
 * Acts as the reply list's item callback, as the long-press popup's action listener and as the
 * click listener for most of its own views, so every user action is routed through the methods
 * below.
 */
@NBSInstrumented
public class CommentDetailFragment extends DialogFragment implements CommentPopup.CommentActionListener,
        View.OnClickListener, CommentItemCallback {

    /**
     * Copied from the comment parameters in onCreate; true sends onViewCreated down the network
     * root-comment path and turns on the original-article link in the header.
     */
    private boolean fromMessage = false;

    private RelativeLayout rootLayout;

    private FrameLayout listContainer;

    public CommentListView commentList;

    /**
     * Gates paging. It is true once a page has been appended or a load has failed, so one more
     * request is allowed. It is false while a request is in flight and after the server returns an
     * empty page, which stops paging.
     */
    private boolean loadingFlag = false;

    /**
     * Hosts the list; its onClose callback dismisses the dialog the same way a tap on the dim root
     * does.
     */
    private CommentSlidingLayout slidingLayout;

    private Channel channel;

    @Nullable
    private CommentParamBean commentParam;

    private String commentUrl;

    /**
     * Fraction of the screen the dialog should fill. Below 1 it pushes the sliding layout down by
     * a top margin and sets the window's dim amount to zero in onResume.
     */
    private float heightProportion = 1;
    private float topOffset = 0;
    private LinearLayout topListLayout;
    private LottieAnimationView lottieView;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Optional hook run after dismissAllowingStateLoss on a sliding close, a top-bar tap or a root
     * tap, but not by the close button.
     */
    private Dismissible dismissCallback;

    public interface Dismissible {
        void dismiss();
    }

    /**
     * Next reply page to request. It starts at 1 and is raised only by appendComments after a
     * non-empty page; the message path sets it to 2 when the root response carries no replies.
     */
    private int page = 1;


    /**
     * Filled in only by buildPageStatistic; replies appended before that call carry whatever value
     * it holds at the time.
     */
    private String pageType;
    private String statisticRef;
    private String statisticRefType;
    /**
     * Built as "codetail_" plus the main comment id, both in buildPageStatistic and while the
     * header binds the original-article link.
     */
    private String statisticPageId;


    private TextView bottomWriterView;
    @Nullable
    public ModuleRecyclerAdapter adapter;

    private View headerView;

    @Nullable
    private CommentNewItemBean mainComment;
    private String fhtId = "";


    /**
     * Read only by loadRootComment; when it is empty nothing is fetched in the message path.
     */
    private String commentId;


    @NonNull
    public static CommentDetailFragment newInstance(Channel channel, CommentParamBean commentParam, float heightProportion, @NonNull CommentNewItemBean commentBean, String fhtId) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_comment_param_bean", commentParam);
        args.putParcelable("extra_channel", channel);
        args.putFloat("extra_height_proportion", heightProportion);
        args.putSerializable("extra_main_comment_bean", commentBean);
        args.putString("extra_comment_param_fhtId", fhtId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static CommentDetailFragment newInstance(Channel channel, CommentParamBean commentParam, float heightProportion, @NonNull CommentNewItemBean commentBean, String fhtId, boolean fromDoc) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_comment_param_bean", commentParam);
        args.putParcelable("extra_channel", channel);
        args.putFloat("extra_height_proportion", heightProportion);
        args.putSerializable("extra_main_comment_bean", commentBean);
        args.putString("extra_comment_param_fhtId", fhtId);
        args.putBoolean("extra_from_doc", fromDoc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentListFragment);
        Bundle arguments = getArguments();
        if (arguments != null) {
            channel = arguments.getParcelable("extra_channel");
            heightProportion = arguments.getFloat("extra_height_proportion");
            fhtId = arguments.getString("extra_comment_param_fhtId", "");
            commentParam= (CommentParamBean) getArguments().getSerializable("extra_comment_param_bean");
            if (commentParam == null) {
                commentParam = CommentParamBean.newCommentParamBean().build();
            }
            mainComment = (CommentNewItemBean) arguments.getSerializable("extra_main_comment_bean");
            if (mainComment != null) {
                mainComment.setPageType(StatisticUtil.StatisticPageType.comment_detail.toString());
            }
            // This URL is the first format argument of every reply-page request and is also passed
            // to the pin action.
            commentUrl = commentParam.getCommentUrl();
            statisticRefType = commentParam.getmRefType();
            if (mainComment != null && !TextUtils.isEmpty(fhtId)) {
                mainComment.setFhtId(fhtId);
            }
            commentId = commentParam.getCommentId();
            fromMessage = commentParam.isFromMessage();
            fromDoc = arguments.getBoolean("extra_from_doc");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation is wrapped in the instrumentation begin and end hooks; the layout holds the
        // sliding root, list container and bottom writer bar found in initViews.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_contetn, container, true);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Filled only by loadRootComment: the article thumbnail and link for the header, the reply the
     * message points at, and the first list of replies.
     */
    private String articleThumbnail;
    private Extension extension;
    private CommentNewItemBean rootReplyBean;
    private ArrayList<CommentNewItemBean> rootComments;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        if (!fromMessage) {
            setupViews();
            loadComments(1);
            sendPageStatistic();
        } else {
            loadRootComment();
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    /**
     * Despite its name, this only loads an avatar. The URL is normalised, and any earlier load on
     * the view is cleared so a reused view does not keep an old face. When the URL is empty or
     * judged invalid, a default head drawable picked from the user id is shown instead.
     */
    private void openUserProfile(GalleryListRecyclingImageView imageView, String faceUrl, String uerId) {
        faceUrl = ImageUtil.normalizeUrl(faceUrl);
        ImageLoader.clear(imageView);
        if (!TextUtils.isEmpty(faceUrl)) {
            if (ImageUrlChecker.isInvalidUrl(faceUrl)) {
                imageView.setImageResource(UserUtils.getDefaultHeadRes(uerId));
            } else {
                imageView.setImageUrl(faceUrl);
            }
        } else {
            imageView.setImageResource(UserUtils.getDefaultHeadRes(uerId));
        }
    }

    /**
     * The time text must parse as a long before DateUtil formats it. An empty value, or text such
     * as "abc" that makes parseLong throw, hides the view instead; bindHeaderView then reads this
     * visibility to show or hide the dot separator.
     */
    private void bindTime(@NonNull TextView timeView, String timeText) {
        if (TextUtils.isEmpty(timeText)) {
            timeView.setVisibility(View.GONE);
        } else {
            try {
                timeView.setVisibility(View.VISIBLE);
                long time = Long.parseLong(timeText);
                String timeFormat = DateUtil.formatTime(time);
                timeView.setText(timeFormat);
            } catch (Exception e) {
                timeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pending distance the list still has to move so the replied item clears the composer; it is
     * reduced to the part the list could not scroll itself.
     */
    private int scrollOffset;
    private int anchorBottom;             // 回复输入框顶到评论列表的 anchor
    /**
     * Last offset passed to onScrollPosition; zero is treated as the first report after the
     * composer opens.
     */
    private int lastScrollPosition;
    private int remainingScroll;
    /**
     * Taken from the main comment when the header binds. When true, the composer will not open,
     * the header gets no click handlers, and in the message path the reply, like, report and
     * bottom writer controls are hidden.
     */
    private boolean isDeleted;
    public boolean fromDoc;
    public FrameLayout emptyLayout;
    /**
     * Paused when speech input starts in the composer and resumed when it stops; every use is
     * null-checked.
     */
    private PageLifecycleListener lifecycleListener;
    @Nullable
    private NormalCommentWriteFragment writeFragment;
    @Nullable
    private CommentPopup commentMenu;
    @Nullable
    private View highlightedContent;
    @Nullable
    private Drawable contentBackground;
    //滑动分页
    private int totalScrollY = 0;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Starts the next page when the last visible row is within four rows of the end. For
        // example, with 20 rows, first visible 12 and 5 visible, 17 is at least 16, so it fires.
        // The flag is cleared before loading so later scroll events cannot queue the same page
        // twice, and the footer is set to state 0.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (commentList.getFirstVisiblePosition() + commentList.getVisibleItemCount() >= commentList.getItemCount() - 4) {
                if (loadingFlag) {
                    loadingFlag = false;
                    commentList.setFooterState(0);
                    loadComments(page);
                }
            }
            totalScrollY += dy;
        }
    };

    /**
     * Adds a title row after the main comment header. Its empty-state frame is kept in emptyLayout
     * for the loaders to show or hide, and tapping it opens the composer replying to the main
     * comment. Nothing is added if the activity is gone or finishing.
     */
    private void bindTitleLine() {
        FragmentActivity activity1 = VideoTypeUtil.getActivity(getActivity());
        if (activity1 != null && !activity1.isFinishing()) {
            View titleLine = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_title_line_view, null);
            FrameLayout listContainer = titleLine.findViewById(R.id.comments_empty_layout);
            emptyLayout = listContainer;

            listContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    showWriteComment(false, mainComment, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            commentList.addHeaderView(titleLine);
        }
    }

    /**
     * Opens the reply composer for the given comment. It stops early for a finished activity, a
     * deleted main comment, or no network, which also shows the network toast. The bottom edge
     * passed in is kept for scrollToAnchor.
     */
    public void showWriteComment(boolean openKeyboard, CommentNewItemBean item, int bottom) {
        FragmentActivity activity = getActivity();
        if (ViewUtils.isActivityFinished(activity)) {
            return;
        }
        if (isDeleted) {
            return;
        }
        // This is the same object as the field, not a copy, so the reply target, tag and
        // message-path values set below stay on the shared parameters for later calls.
        CommentParamBean commentParamBean = commentParam;
        if (!NetworkUtil.isConnected()) {
            ToastManager.with(activity).showNetworkError();
            return;
        }
        anchorBottom = bottom;
        writeFragment = new NormalCommentWriteFragment();
        Bundle args = new Bundle();
        if (fromMessage) {
            commentParamBean.setStaId(commentParam.getDocumentID());
            commentParamBean.setDocThumbnail(articleThumbnail);
        }
        commentParamBean.setNewReplyComment(item);
        commentParamBean.setWriteCommentTag(StatisticUtil.TagId.t57.toString());
        args.putSerializable("comment_param_bean", commentParamBean);
        args.putBoolean("to_emoji", openKeyboard);
        // The statistic ref falls back to the document id when the statistic id is empty.
        String ref = commentParamBean.getStaID();
        if (TextUtils.isEmpty(ref)) {
            ref = commentParamBean.getDocumentID();
        }
        PageStatisticBean bean = new PageStatisticBean();
        bean.setRef(ref);
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean);
        writeFragment.setArguments(args);
        // Only a published comment and the speech start and stop events do anything; the other
        // composer callbacks are empty.
        writeFragment.setCommentListener(new NormalCommentWriteFragment.CommentListener() {

            @Override
            public void onDismissed() {
            }



            @Override
            public void onKeyboardToggle(boolean show) {
            }

            @Override
            public void onPublishResult(int statusCode, String description) {
            }

            @Override
            public void onCommentPublished(CommentNewItemBean commentBean) {
                // The new reply is appended locally to the end of the list; the list is not
                // reloaded.
                addReplyItem(commentBean);
            }

            @Override
            public void onStartSpeech() {
                if (lifecycleListener != null) {
                    lifecycleListener.onPause();
                }
            }

            @Override
            public void onPauseSpeech() {
                if (lifecycleListener != null) {
                    lifecycleListener.onResume();
                }
            }

        });
        // Shown through the activity's fragment manager under the tag "comment", not through this
        // dialog's child manager.
        writeFragment.show(activity.getSupportFragmentManager(), "comment");
    }

    @Override
    public void onCommentLongClick(View anchorView, CommentNewItemBean commentItemBean, boolean isTop, boolean showDelete) {
        if (commentItemBean != null) {
            commentMenu.showPopupWithFlags(anchorView, commentItemBean, true, isTop, true, false);
        }
    }

    @Override
    public void onReplyClick(View anchorView, CommentNewItemBean commentItemBean, boolean isReply) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        showWriteComment(false, commentItemBean, rect.bottom);
    }

    @Override
    public void onMoreCommentClick(MoreCommentItemBean itemData) {
    }


    /**
     * Scrolls the list so the row being replied to sits above the composer. The anchor is first
     * lowered by 110dp, and only a row bottom below that line needs moving. Example at 3x density:
     * row bottom 1500, anchor 1600 gives 1600 - 330 = 1270, a scroll of 230, plus 105 for the 35dp
     * margin, 335 in all. Clearing anchorBottom makes one reply tap scroll only once.
     */
    public void scrollToAnchor(int anchor) {
        if (anchorBottom <= 0) {
            return;
        }
        anchor = anchor - DensityUtil.dp2px(110);
        int scroll = 0;
        if (anchorBottom > anchor) {
            scroll = anchorBottom - anchor;    // 用户点击的回复点滚出可视区域 | 回复输入框上方不留白
        }

        scrollOffset = scroll;
        if (scrollOffset <= 0) {
            return;
        }
        scrollOffset += DensityUtil.dp2px(35);      // 列表滚动之后 | 输入框上方露出一小块列表 防止被误解
        // Reset here so the scroll listener measures only the scrollBy posted below.
        totalScrollY = 0;
        anchorBottom = 0;
        commentList.stopScroll();
        // After 50ms the list is scrolled; 50ms later, whatever the list could not absorb, such as
        // 135 of 335 when it was already near its end, is applied to the container and kept as the
        // offset.
        commentList.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                commentList.scrollBy(0, scrollOffset);
                listContainer.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (scrollOffset > totalScrollY) {
                            remainingScroll = scrollOffset - totalScrollY;
                            listContainer.scrollBy(0, remainingScroll);
                            scrollOffset = remainingScroll;
                        } else {
                            scrollOffset = 0;
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 50);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50);
    }

    /**
     * Puts the container back at its origin and drops any pending offset, undoing the extra shift
     * made by scrollToAnchor.
     */
    protected void resetScroll() {
        listContainer.scrollTo(0, 0);
        scrollOffset = 0;
    }

    /**
     * Called with composer positions. A rising offset, for example 1200 after 1600, resets the
     * container, while the first call or a falling one scrolls toward the anchor. The last offset
     * is stored in every case.
     */
    public void onScrollPosition(int offset) {
        if (lastScrollPosition == 0) { // 切换页面时 重置位置
            scrollToAnchor(offset);
        } else if (offset - lastScrollPosition > 0) {  // 向下滚动时 重置位置
            resetScroll();
        } else {
            scrollToAnchor(offset);
        }

        lastScrollPosition = offset;
    }
    /**
     * Appends a reply the user has just published, so the empty-state frame is hidden first. When
     * the reply targets the main comment's author, its reply uid and name are cleared before the
     * row is added.
     */
    protected void addReplyItem(CommentNewItemBean replyBean) {
        if (replyBean == null) {
            return;
        }
        ViewUtils.setVisibility(emptyLayout, View.GONE);


        if (mainComment !=null&&TextUtils.equals(mainComment.getUser_id(),replyBean.getReply_uid())){
            replyBean.setReply_uid(null);
            replyBean.setReply_uname(null);
        }
        // The same adapter type that appendComments uses for loaded replies.
        replyBean.setItemAdapterType(ModuleRecyclerAdapter.TYPE_COMMENT_REPLY);
        // Added at the end of the adapter, after any loaded pages.
        adapter.addItem(new ItemData<>(replyBean));
    }





    /**
     * Builds the main-comment header and adds it to the list. It needs mainComment to be set and
     * returns without effect once the fragment is detached. Text, time, avatar, level badge,
     * attachment image and hot marker are always bound; click, long-press, delete and report
     * handlers are wired only when the comment is not deleted.
     */
    private void bindHeaderView() {
        if (!isAdded()) {
            return;
        }
        final CommentNewItemBean itemData = mainComment;
        isDeleted = itemData.isDelete();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_header_view,
                commentList, false);
        final CommentHeadView detailHeadView = headerView.findViewById(R.id.detail_header_view);
        LinearLayout contentLayout = headerView.findViewById(R.id.commenter_detail_head_wrap);
        RelativeLayout headerRlv = headerView.findViewById(R.id.header_rlv);
        final TextView userTime = headerView.findViewById(R.id.comment_time_main);
        final TextView repay = headerView.findViewById(R.id.comment_replay_main);
        final TextView deleteView = headerView.findViewById(R.id.comment_delete);
        final ImageView reportView = headerView.findViewById(R.id.comment_share_main);
        final ImageView spot = headerView.findViewById(R.id.spot);
        ImageView levelImageView = headerView.findViewById(R.id.detail_level_of_special_effects_img);
        final CollapsibleTextView content = headerView.findViewById(R.id.comment_content);
        final GalleryListRecyclingImageView userIcon = headerView.findViewById(R.id.detail_commenter_head);
        final GalleryListRecyclingImageView attachmentImage = headerView.findViewById(R.id.comment_image);
        LinearLayout llLink = headerView.findViewById(R.id.ll_parent_doc_link_layout);
        // Only the message path shows the original-article link, and only when the fetched root
        // response carried a link extension.
        if (fromMessage) {
            if (!isDeleted) {
                llLink.setVisibility(View.VISIBLE);

                //原文图片
                final GalleryListRecyclingImageView ivThumbnail = headerView.findViewById(R.id.giv_comment_parent_doc_image);
                //原文标题
                final TextView tvTitle = headerView.findViewById(R.id.tv_comment_parent_doc_title);
                String title2 = itemData.getDoc_name();
                Extension link = extension;
                if (null != link) {
                    llLink.setVisibility(View.VISIBLE);
                    PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                    if (mainComment != null) {
                        // In the message path the header binds before buildPageStatistic runs, so
                        // the page id is built here for the link's statistic ref.
                        statisticPageId = "codetail_" + mainComment.getComment_id();
                    }
                    pageStatisticBean.setRef(statisticPageId);
                    ChannelItemRenderUtil.bindParentDocLink(getActivity(), llLink, ivThumbnail, tvTitle, title2, articleThumbnail, link);
                } else {
                    llLink.setVisibility(View.GONE);
                }
            } else {
                repay.setVisibility(View.GONE);
                detailHeadView.setShouldShowLike(false);
                reportView.setVisibility(View.GONE);
                bottomWriterView.setVisibility(View.GONE);
            }
        } else {
            llLink.setVisibility(View.GONE);
        }
        bindTime(userTime, itemData.getCreate_time());
        // The dot separator follows the time view, which bindTime hides for an empty or
        // unparseable time.
        spot.setVisibility(userTime.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        openUserProfile(userIcon, itemData.getFaceurl(), itemData.getUser_id());
        detailHeadView.setCommentDetailHeadView(true);
        detailHeadView.setData(itemData);
        ChannelItemRenderUtil.bindLevelImage(levelImageView, itemData);
        Resources resources = getActivity().getResources();
        // The emoji size in pixels is passed into the span builder so inline emoji match the 16sp
        // comment text.
        int emojiLayoutParameterSize = resources.getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp);
        SpannableStringBuilder ssb = ChannelItemRenderUtil.buildCommentText(getActivity(), itemData, emojiLayoutParameterSize);
        content.setText(ssb);
        content.setVisibility(TextUtils.isEmpty(ssb) ? View.GONE : View.VISIBLE);
        CommentImageLoader.loadCommentImage(getActivity(), attachmentImage, itemData);
        ImageView hotItemIv = headerView.findViewById(R.id.iv_hot_img);
        hotItemIv.setVisibility(itemData.isHot() ? View.VISIBLE : View.GONE);
        if (!isDeleted) {
            detailHeadView.setOnClickListener(this);
            headerRlv.setOnClickListener(this);
            // Long press tints the content and opens the popup for the main comment. The original
            // background is saved only on the first press, so a second press never saves the tint
            // as the original.
            content.setOnLongClickListener(v -> {
                if (highlightedContent == null) {
                    contentBackground = content.getBackground();
                    highlightedContent = content;
                }
                content.setBackgroundColor(getResources().getColor(R.color.comment_content_color_3091f5_2A7FD3));
                if (mainComment != null) {
                    commentMenu.showPopupWithFlags(v, mainComment, true, false, false, true);
                }
                return true;
            });
            attachmentImage.setOnLongClickListener(v -> {
                if (mainComment != null) {
                    commentMenu.showPopupWithFlags(v, mainComment, true, true, false, true);
                }
                return true;
            });
            content.setOnClickListener(this);
            repay.setOnClickListener(this);
            // The logged-in uid is compared with the comment author. The author gets the delete
            // control, and everyone else gets the report control, which routes to shareComment
            // through onClick.
            String uid = UserManager.getInstance(IfengNewsApp.getInstance()).getString("uid");
            String commentUid = itemData.getUser_id();
            if (!TextUtils.isEmpty(uid) && uid.equals(commentUid)) {
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                deleteView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    showDeleteMainConfirm();
                    NBSActionInstrumentation.onClickEventExit();
                });
            } else {
                deleteView.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
                reportView.setOnClickListener(this);
            }
            // 无当前回复时高亮主评论片刻
            if (fromMessage) {
                if (rootReplyBean == null) {
                    // The highlight is applied on the next frame and removed after 2000ms. The
                    // delayed step checks isAdded because getResources throws once the fragment
                    // has been detached.
                    contentLayout.post(() -> {
                        mainComment.setNeedBgBuling(false);
                        contentLayout.setBackgroundColor(getResources().getColor(R.color.day_263091F5_night_262A7FD3));
                        contentLayout.postDelayed(() -> {
                            if (!isAdded()) {
                                return;
                            }
                            contentLayout.setBackgroundColor(getResources().getColor(R.color.day_FFFFFF_night_222226));
                        }, 2000);
                    });
                }
            }
        }
        commentList.addHeaderView(headerView);
    }

    private void initViews(View anchorView) {
        // Finds the views and sizes the sliding layout. Below a full height, the top margin is the
        // hidden share of the screen minus the status bar: with a 2400px screen, proportion 0.7
        // and an 80px status bar, 2400 x 0.3 - 80 = 640. At full height the margin is 0 from a
        // document, otherwise 43dp.
        slidingLayout = anchorView.findViewById(R.id.comment_detail_root);
        rootLayout = anchorView.findViewById(R.id.comment_detail_root_rlv);
        rootLayout.setOnClickListener(this);
        listContainer = anchorView.findViewById(R.id.listview_container);
        commentList = anchorView.findViewById(R.id.detail_list);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        if (heightProportion < 1) {
            topOffset = ScreenUtil.getScreenHeight(getContext()) * (1 - heightProportion) - ScreenUtil.getStatusBarHeight(getActivity());
            layoutParams.topMargin = (int) topOffset;
        } else {
             if (fromDoc) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = ScreenUtil.dip2px(getContext(), 43);
            }
        }

        slidingLayout.setLayoutParams(layoutParams);
        topListLayout = anchorView.findViewById(R.id.comment_detail_lottie_top_list_lin);
        lottieView = anchorView.findViewById(R.id.comment_detail_lottie_top_list);
        // The top-bar animation starts at its end frame.
        lottieView.setProgress(1);
        topListLayout.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        commentList.setLayoutManager(linearLayoutManager);
        slidingLayout.bindScrollViews(commentList,lottieView);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onClose() {
                dismissAllowingStateLoss();
                if (dismissCallback != null) {
                    dismissCallback.dismiss();
                }
            }


        });
        // With no item animator, replies appended page by page or after publishing appear without
        // insert animations.
        commentList.setItemAnimator(null);
        commentList.addOnScrollListener(scrollListener);
        commentList.setFadingEdgeLength(0);
        // Child rows cannot take focus, so a focused child cannot make the list jump while pages
        // are appended.
        commentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        initAdapter();
        commentList.setAdapter(adapter);
        anchorView.findViewById(R.id.close).setOnClickListener(this);
        // The close button keeps its listener but is hidden, so in this layout the sliding close,
        // the top bar and the root tap are the visible ways out.
        anchorView.findViewById(R.id.close).setVisibility(View.GONE);
        bottomWriterView = anchorView.findViewById(R.id.bottom_writer_comment);
        bottomWriterView.setOnClickListener(this);

        commentMenu = new CommentPopup(getActivity());
        commentMenu.setActionListener(this);
    }

    private void initAdapter() {
        // The adapter is tied to this fragment's lifecycle and document id, and sends row events
        // back here through the item callback.
        adapter = new ModuleRecyclerAdapter(getLifecycle());

        adapter.init(getContext(), commentParam.getDocumentID(), false, null);
        adapter.setItemCallback(this);
    }

    private void setupViews() {
        // Header first, then the title row, so the empty-state frame sits under the main comment.
        bindHeaderView();

        bindTitleLine();

    }


    /**
     * Appends one page of replies. Each row gets the current page type, the fht id and the reply
     * adapter type. A total of 1 hides the empty state. Paging is then re-armed, page moves on by
     * one and the footer is set to state 3.
     */
    private void appendComments(int total, ArrayList<CommentNewItemBean> newComments) {
        if (total == 1) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < newComments.size(); i++) {
            final CommentNewItemBean element = newComments.get(i);
            element.setPageType(pageType);
            element.setFhtId(fhtId);
            element.setItemAdapterType(ModuleRecyclerAdapter.TYPE_COMMENT_REPLY);
            adapter.addItem(new ItemData<>(element));
        }
        loadingFlag = true;
        if (page == 1) {
            newComments.size();
        }
        page++;
        commentList.setFooterState(3);
    }

    @Override
    public void onDismiss() {
        if (highlightedContent != null) {
            highlightedContent.setBackground(contentBackground);
            highlightedContent = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onStart() {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        if (heightProportion < 1) {
            params.dimAmount = 0;
        }
        if (ScreenUtil.isFullScreen(getActivity())){
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.getStatusBarHeight(getActivity()));
        }
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void loadComments(final int nextPage) {
        // Requests one reply page of ten for the main comment. The template takes the comment URL,
        // the main comment id and the page number, and the pagesize is appended afterwards.
        String urlTemplate = String.format(Config.COMMENT_REPLY_URL, commentUrl, mainComment.getComment_id(), nextPage);
        String mUrl = urlTemplate + "&pagesize=10";
        DataRequest<String, LoadCallback<CommentsBean>, CommentsBean> request = new DataRequest<>(mUrl,
                new LoadCallback<CommentsBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, CommentsBean> task) {
                        // Missing results and a hidden fragment are both ignored, leaving paging
                        // and the footer unchanged.
                        if (task.getResult() == null || isHidden()) {
                            return;
                        }
                        // This count is taken from the request parameter and compared with 1 to
                        // choose first-page handling: the empty state here and in appendComments.
                        int total = CommentImageLoader.parseCount(task.getParam().toString());
                        task.getResult().getCount();
                        ArrayList<CommentNewItemBean> newComments = task.getResult().getComments();
                        // An empty page ends paging. Any locally held new comments from the
                        // parameters are added as reply rows instead; if there are none and this
                        // was the first page, the empty state is shown.
                        if (newComments == null || newComments.isEmpty()) {
                            //本地对比
                            if (commentParam.getNewComments() != null) {
                                for (CommentNewItemBean bean : commentParam.getNewComments()) {
                                    bean.setPageType(pageType);
                                    bean.setStatisticId(commentParam.getStaID());
                                    bean.setItemAdapterType(ModuleRecyclerAdapter.TYPE_COMMENT_REPLY);
                                    adapter.addItem(new ItemData<>(bean));
                                }
                            } else if (total == 1) {
                                ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
                            }
                            loadingFlag = false;
                            commentList.setFooterState(2);
                            return;
                        }
                        appendComments(total, newComments);
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, CommentsBean> task) {
                        // On failure, the empty state appears only if the adapter has no rows.
                        // Paging is re-armed without moving page on, so the next scroll retries
                        // the same page, and the footer shows state 1.
                        if (adapter.getItemCount() <= 0) {
                            ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
                        }
                        loadingFlag = true;
                        commentList.setFooterState(1);
                    }

                    @Override
                    public void postExecut(DataRequest<?, ?, CommentsBean> task) {
                    }
                },
                CommentsBean.class, new BeanParsers.CommentsParser(), DataRequest.LOAD_NETWORK_FIRST);
        // Queued on the app's shared network client; the result arrives in the callbacks above.
        IfengNewsApp.getNetworkClient().addRequest(request);
    }


    @Override
    public void onMoreClick(View chooseachorView, boolean b) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        commentMenu.showMorePopup(chooseachorView);
    }

    /**
     * Closes the popup, then passes the comment with its URL-encoded article title to the shared
     * share action. If encoding throws, the title stays empty.
     */
    public void shareComment(CommentNewItemBean commentBean) {
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        String title = "";
        try {
            title = URLEncoder.encode(commentParam.getTitleStr(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentActions.shareComment(getActivity(), commentBean, title, commentParam.getDocumentID());
    }

    @Override
    public void onTop(View view) {
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        if (!ClickGuard.isFastClick() && adapter != null) {
            CommentActions.setTop(commentMenu.getCurrentComment(), adapter, commentUrl, 0);
        }
    }

    @Override
    public void shareClick(View view) {
        CommentNewItemBean bean = commentMenu.getCurrentComment();
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle(commentParam.getTitleStr());
        shareInfoBean.setWeburl(commentParam.getShareUrl());
        shareInfoBean.setNewShareInfoBean(commentParam.getNewShareInfoBean());
        CommentActions.shareToPlatform(getContext(), bean, shareInfoBean, channel);
    }

    @Override
    public void reportClick(View view) {
        if (commentMenu ==null) {
            return;
        }
        commentMenu.dismissPopup();
        CommentNewItemBean bean = commentMenu.getCurrentComment();
        shareComment(bean);
    }

    @Override
    public void copyClick(View view) {
        CommentNewItemBean bean = commentMenu.getCurrentComment();
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        CommentImageLoader.copyComment(getContext(), bean);
    }

    @Override
    public void deleteClick(View view) {
        if (commentMenu != null) {
            commentMenu.dismissPopup();
        }
        if (!ClickGuard.isFastClick() && adapter != null) {
            CommentNewItemBean bean = commentMenu.getCurrentComment();
            if (commentMenu != null) {
                commentMenu.dismissPopup();
            }
            if (bean.getComment_id().equals(mainComment.getComment_id())) {
                showDeleteMainConfirm();
            } else {
                showDeleteReplyConfirm(bean);
            }
        }
    }

    /**
     * Message path only: fetches the root comment by comment id. Data is used only when both the
     * data block and its root are present. The header is bound first, and the statistic is sent
     * last.
     */
    private void loadRootComment() {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        String mUrl = String.format(Config.ROOT_COMMENT_URL, commentId) + "&pagesize=10";
        DataRequest<String, LoadCallback<RootCommentsBean>, RootCommentsBean> request = new DataRequest<>(mUrl,
                new LoadCallback<RootCommentsBean>() {
                    @Override
                    public void postExecut(DataRequest<?, ?, RootCommentsBean> task) {
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, RootCommentsBean> task) {

                    }

                    @Override
                    public void loadComplete(DataRequest<?, ?, RootCommentsBean> task) {
                        RootCommentsBean rootCommentsBean = task.getResult();
                        if (rootCommentsBean == null) {
                            return;
                        }
                        RootCommentsBean.DataBean dataBean = rootCommentsBean.getDatas();
                        if (dataBean != null && dataBean.getRoot() != null) {
                            articleThumbnail = dataBean.getArtical_thumbnail();
                            extension = dataBean.getLink();
                            mainComment = dataBean.getRoot();
                            // The reply the message points at gets the setNeedBgBuling flag and is
                            // inserted at index 0, so it comes before the listed replies.
                            rootReplyBean = dataBean.getCurrent();
                            rootComments = dataBean.getList().getComments();
                            if (mainComment != null) {
                                mainComment.setPageType(StatisticUtil.StatisticPageType.comment_detail.toString());
                                setupViews();
                                if (rootReplyBean != null) {
                                    if (null == rootComments){
                                        rootComments=new ArrayList<>();
                                    }

                                    rootReplyBean.setNeedBgBuling(true);
                                    rootComments.add(0,rootReplyBean);

                                }
                                if (rootComments != null &&!rootComments.isEmpty()){
                                    // Posted so the rows are appended after the header and title
                                    // row are laid out; passing 1 takes the first-page branch,
                                    // which hides the empty state.
                                    commentList.post(()->{
                                        appendComments(1, rootComments);
                                    });

                                }else {
                                    // With no replies in the root response, paging starts at page
                                    // 2 instead of 1.
                                    page = 2;
                                    loadComments(2);
                                }

                                sendPageStatistic();
                            }
                        }
                    }

                }, RootCommentsBean.class, new BeanParsers.RootCommentsParser(), DataRequest.LOAD_NETWORK_FIRST);
        IfengNewsApp.getNetworkClient().addRequest(request);
    }


    @Override
    public void onDeleteComment(CommentNewItemBean itemData) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (itemData.getComment_id().equals(mainComment.getComment_id())) {
            showDeleteMainConfirm();
        } else {
            showDeleteReplyConfirm(itemData);
        }
    }
    /**
     * On confirm, records the delete-comment statistic, asks the shared helper to delete the main
     * comment, and dismisses the whole dialog because its subject is gone. requireNonNull throws
     * when the fragment has no activity.
     */
    private void showDeleteMainConfirm() {
        DialogBuilder.Builder builder = DialogBuilder.create(Objects.requireNonNull(getActivity()));
        builder.setContentLayout(R.layout.confirm_cancel_dialog_comment_layout);
        builder.setConfirmListener((dialogInterface, i) -> {
            // 统计删除评论
            new ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.deletecomment)
                    .addId(mainComment.getComment_id()).builder().runStatistics();
            CommentImageLoader.deleteComment(mainComment.getComment_id(), mainComment.getUser_id());
            dismiss();
        });
        DialogUtils.show(builder.build());
    }

    private void showDeleteReplyConfirm(final CommentNewItemBean itemData) {
        // On confirm, the reply is removed through the shared helper with the adapter's item list
        // and a listener wrapping this fragment.
        DialogBuilder.Builder builder = DialogBuilder.create(getActivity());
        builder.setContentLayout(R.layout.confirm_cancel_dialog_comment_layout);
        builder.setConfirmListener((dialogInterface, i) ->
                CommentActions.deleteReply(itemData, adapter.getItems(), new CommentDetailListener(this))
        );
        DialogUtils.show(builder.build());
    }

    @Override
    public void onReportComment(CommentNewItemBean bean, boolean clickReport) {
        shareComment(bean);
    }

    /**
     * Returns an empty bean when the main comment or the parameters are missing. Otherwise it sets
     * the page id and the page type used by later reply rows. Inside a SlideActivity the ref joins
     * the document id and slide position, so document abc at position 2 gives abc_2; elsewhere it
     * is the statistic id.
     */
    private PageStatisticBean buildPageStatistic() {
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        if (mainComment == null || commentParam == null) {
            return pageStatisticBean;
        }
        statisticPageId = "codetail_" + mainComment.getComment_id();
        if (getActivity() instanceof SlideActivity) {
            statisticRef = commentParam.getDocumentID() + "_" + commentParam.getmSlidePosition();
        } else {
            statisticRef = commentParam.getStaID();
        }
        pageType = StatisticUtil.StatisticPageType.comment_detail.toString();
        pageStatisticBean.setId(statisticPageId);
        pageStatisticBean.setRef(statisticRef);
        pageStatisticBean.setReftype(statisticRefType);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.comment_detail.toString());

        pageStatisticBean.setRecomToken(commentParam.getRecomToken());
        pageStatisticBean.setSimid(commentParam.getSimId());
        pageStatisticBean.setSrc(commentParam.getSrc());
        pageStatisticBean.setShowtype(commentParam.getmRefShowType());
        pageStatisticBean.setTag(commentParam.getRefTag());

        return pageStatisticBean;
    }
    /**
     * Builds the page record, which also fills pageType and the statistic fields, then starts the
     * statistic.
     */
    private void sendPageStatistic() {
        PageStatisticBean pageStatisticBean = buildPageStatistic();
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    @Override
    public void onWriteCommentClick() {
        showWriteComment(false,mainComment,0);
    }

    @Override
    public void onItemLongClick(boolean isLong, View view) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.bottom_writer_comment:
                showWriteComment(false, mainComment, 0);
                break;
            case R.id.close:
                dismissAllowingStateLoss();
                break;
            case R.id.comment_detail_lottie_top_list_lin:
                dismissAllowingStateLoss();
                if (dismissCallback != null) {
                    dismissCallback.dismiss();
                }
                break;
            case R.id.comment_detail_root_rlv:
                dismissAllowingStateLoss();
                if (dismissCallback != null) {
                    dismissCallback.dismiss();
                }
                break;

            case R.id.comment_share_main://更多
                shareComment(mainComment);
                break;
            case R.id.detail_header_view://头部
            case R.id.header_rlv://头部嵌套区
                openUserProfile(v, mainComment);
                break;
            case R.id.comment_replay_main://回复

            case R.id.comment_content://评论内容

                showWriteComment(false, mainComment, 0);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Opens the author's user page with a tag of "reply_" followed by the comment's statistic id.
     */
    private void openUserProfile(View view, CommentNewItemBean getCommentBehindBean) {
        String tag = "reply_" + getCommentBehindBean.getStatisticId();
        UserMainActivity.openUserMain(view.getContext(),
                getCommentBehindBean.getUser_id(),
                tag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper.trackFragmentPause(this);
    }

}
