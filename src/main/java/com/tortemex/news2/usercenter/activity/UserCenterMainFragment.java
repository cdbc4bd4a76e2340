package com.tortemex.news2.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.FollowAndFansActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.Medals;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserMsgListItem;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.receiver.FollowReveiver;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.usercenter.adapter.MineActivityAdapter;
import com.tortemex.news2.usercenter.adapter.MineAdapter;
import com.tortemex.news2.usercenter.adapter.MineVipAdapter;
import com.tortemex.news2.usercenter.bean.AdDataBean;
import com.tortemex.news2.usercenter.bean.UnReadMessageBean;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.CheckNowVIPStatusBroadcast;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.view.recyclerview.SquaredGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DataRequest;
import unnamed.BindResultNotifier;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.BeanParsers;
import unnamed.ThrottledClickListener;
import unnamed.UrlUtil;
import unnamed.Logger;
import unnamed.SharedPrefs;
import unnamed.ViewUtils;
import unnamed.ThemeUtil;
import unnamed.UserManager;
import unnamed.DensityUtil;
import unnamed.PageVisibilityListener;
import unnamed.UserLoginPresenter;
import unnamed.ScreenUtil;
import unnamed.VideoTypeUtil;
import unnamed.TaskStateListener;
import unnamed.ToastHelper;
import unnamed.TaskStateManager;
import unnamed.ImageLoader2;
import unnamed.PlayerManager2;
import unnamed.EmptyUtils;
import unnamed.LoginResultListener;
import unnamed.IntentRouter;
import unnamed.ImageRequest2;
import unnamed.LoginPresenter;
import unnamed.HeadImageRequests;
import unnamed.LoadCallback;
import unnamed.UserDeviceInfoProvider;
import unnamed.ToastManager;
import unnamed.NetworkUtil;
import unnamed.ImageUrlChecker;

/**
 * 我的Fragment
 */
@NBSInstrumented
public class UserCenterMainFragment extends BaseFragment implements TaskStateListener, FollowReveiver.FollowNumListener,
        MineAdapter.OnItemClickListener, PageVisibilityListener {

    public static final String TAG = UserCenterMainFragment.class.getSimpleName();

    private GalleryListRecyclingImageView headIcon, medalImage1, medalImage2, medalImage3;
    private TextView nickNameText, personalPageText, fansNumText, followNumText;
    private LinearLayout unloginLayout, medalWallLayout, medalWallItems, medalLayout1, medalLayout2, medalLayout3;
    private RelativeLayout loginInfoLayout, bannerLayout, vipLayout;
    private RecyclerView vipItems;
    private TextView loginButton, editInfoGuide;
    private RecyclerView activityItems;

    private ImageView vipBadge, vipLineView;
    private GalleryListRecyclingImageView vipBackground, vipImage, vipJumpImage, medalWallIcon;
    private TextView vipJumpTip, vipDate;
    private LinearLayout funItemLayout, funLayout;
    private View rootView;
    private TextView levelTag =null;
    private boolean feedbackHasNew;
    private boolean loginDialogShown = false;
    private String userId = "", nickName, avatarUrl, fansNum, followNum, userLevel, coinCount, levelJumpUrl, statRnum;
    private String userTitle;//用户title
    private boolean viewCreated = false;
    private String pendingUrl;//针对会员
    private boolean loggedIn = false, pendingLoginRefresh = false, viewReady = false;
    private String statPageRef = "";
    private RecyclerView localItems, remoteItems;
    private LinearLayout remoteServiceLayout;
    private List<AdDataBean> menuItems = new ArrayList<>(), customItems = new ArrayList<>(), activityBeans = new ArrayList<>();
    private MineAdapter localAdapter, remoteAdapter;
    MineActivityAdapter activityAdapter;

    UserRealTimeInfo realTimeInfo;

    private AdDataBean currentBean, followBean, commentManagerBean;

    LocalBroadcastManager localBroadcastManager;
    TokenValidReceiver tokenReceiver;
    FollowReveiver followReceiver;

    LoginPresenter thirdPartyLogin;

    MineVipAdapter vipAdapter;
    private boolean medalPopupShown = false;

    private BroadcastReceiver vipStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            String action = intent.getAction();
            // Only the action_check_now broadcast carrying a UserCenterAdBean updates the VIP
            // block; any other payload is ignored.
            if(TextUtils.equals(action,"action_check_now")){
                Serializable s = intent.getSerializableExtra("check_now_result");
                if(s instanceof UserCenterAdBean){
                    UserCenterAdBean adBean = (UserCenterAdBean) s;
                    if (adBean != null) {
                        UserCenterAdBean.UserCenterAdData data = adBean.getData();
                        if (data != null) {
                            updateVipInfo(data);
                        }
                    }
                }
            }
        }
    };

    public UserCenterMainFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //未登录的不需要取本地的数据
        if (UserManager.getInstance().isLoggedIn()) {
            loadUserInfoFromPrefs();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 returns from the bind screen. Result 302 with data carries a new third-party
        // type and credential to authorize. Any other result counts as a finished login if the
        // user is now logged in. No other handling runs for this code.
        if (requestCode == 300) {
            if (resultCode == 302 && data != null) {
                UserLogin.LoginType type = (UserLogin.LoginType) data.getSerializableExtra("bind_new_third_party_name");
                String credential = (String) data.getSerializableExtra("bind_new_third_party_credential");
                thirdPartyLogin.onAuthorized(type, credential);
            } else if (UserManager.getInstance().isLoggedIn()) {
                loginCallback.onLoginDone(true, false);
            }
            return;
        }

        loggedIn = UserManager.getInstance().isLoggedIn();
        if (loggedIn) {
            loadUserPrefs();
            // Each request code replays the action that needed a login: 12 messages, 15 profile or
            // login refresh, 16 my purchases, 17 account, 18 the URL kept in pendingUrl, 19 VIP
            // code exchange, 20 a plain refresh. Nothing runs if the user is still logged out.
            switch (requestCode) {
                case 12:
                    openMessages();
                    break;
                case 15:
                    // The refresh is marked pending before refreshing, and refreshUserInfoView
                    // clears the mark.
                    pendingLoginRefresh = true;
                    TaskStateManager.getInstance().refreshState();
                    refreshLoginStateInternal();
                    break;
                case 16:
                    openMyBuy();
                    break;
                case 17:
                    openAccount();
                    break;
                case 18:
                    openUrl(pendingUrl, "");
                    break;
                case 19:
                    openVipExchange();
                    break;
                case 20:
                    TaskStateManager.getInstance().refreshState();
                    refreshLoginStateInternal();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Login flags are read before findViews, which builds the menu and refreshes the UI from
        // them.
        initLoginFlags();
        rootView = inflater.inflate(R.layout.fragment_user_center_main, container, false);
        // viewCreated makes the first onResume skip its own refresh. viewReady lets
        // TokenValidReceiver act.
        viewCreated = true;
        findViews();
        viewReady = true;
        thirdPartyLogin = new LoginPresenter(getActivity(), loginCallback, "");
        PlayerManager2.getInstance().init();

        View viewRoot = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return viewRoot;
    }

    /**
     * Undoes every registration made in registerReceivers. The receivers registered through
     * localBroadcastManager must also be unregistered through it.
     */
    @Override
    public void onDestroy() {

        CheckNowVIPStatusBroadcast.instance.getBroadcastHelper().unregister(getActivity(),vipStatusReceiver);
        PlayerManager2.getInstance().unregister(this);
        TaskStateManager.getInstance().removeListener(this);
        getActivity().unregisterReceiver(tokenReceiver);
        localBroadcastManager.unregisterReceiver(followReceiver);
        thirdPartyLogin.detach();
        super.onDestroy();
        // Queued guide and statistic messages are dropped, because MessageHandler holds a
        // reference to the fragment.
        handler.removeCallbacksAndMessages(null);
        localAdapter.setItemClickListener(null);
        remoteAdapter.setItemClickListener(null);
        clickListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The page statistic goes out 3000 ms after the tab is shown, through
            // MSG_SEND_STATISTIC.
            handler.sendEmptyMessageDelayed(MSG_SEND_STATISTIC, 3000);
            TaskStateManager.getInstance().refreshState();
            loadUnreadMessages();
            if(!TextUtils.isEmpty(UserManager.getInstance(getActivity()).getString("uid"))) {
                PlayerManager2.getInstance().refreshUserData();
            }
        } else {
            hideEditInfoGuide();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideEditInfoGuide();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        // viewCreated is true only for the first resume after onCreateView. The page statistic is
        // sent on that resume; later visits send it from onHiddenChanged.
        if (viewCreated) {
            sendPageStatistic();
            if(!TextUtils.isEmpty(UserManager.getInstance(getActivity()).getString("uid"))) {
                PlayerManager2.getInstance().refreshUserData();
            }
        }
        // A pending back statistic is sent once with this page's ref and the "other" type, then
        // cleared so the next resume does not repeat it.
        if (StatisticUtil.backStatisticPending) {
            StatisticUtil.backPageRef = statPageRef;
            StatisticUtil.backPageType = StatisticUtil.StatisticPageType.other.toString();
            PageStatisticBean backBean = new PageStatisticBean();
            backBean.setId(StatisticUtil.backPageRef);
            backBean.setRef("back");
            backBean.setType(StatisticUtil.backPageType);
            PageStatistic.newPageStatistic().addPageStatisticBean(backBean).start();
            StatisticUtil.backStatisticPending = false;
        }
        super.onResume();
        if (!viewCreated) {//非第一次可见
            loggedIn = UserManager.getInstance().isLoggedIn();
            refreshLoginStateInternal();
            loadUnreadMessages();
        } else {
            // findViews has already run refreshLoginStateInternal for this view, so the first
            // resume only clears the flag. Every later resume rereads the login state and the
            // unread counts.
            viewCreated = false;
        }

        if (vipLayout != null) {
            vipLayout.setBackgroundColor(getContext().getResources()
                    .getColor(loggedIn ? R.color.day_FFFFFF_night_17171A : R.color.day_F7F7F7_night_17171A));
        }

        if (loggedIn) {
            // The edit-info guide keeps appearing until hideEditInfoGuide stores this flag. After
            // that it is hidden on every resume.
            boolean openedGuide = SharedPrefs.getBooleanPref(getContext(), "person_edit_info_guide", false);
            if (!openedGuide) {
                // The guide is hidden 3000 ms later through MSG_EDIT_USER_INFO_GUIDE, which also
                // records it as seen.
                handler.sendEmptyMessageDelayed(MSG_EDIT_USER_INFO_GUIDE, 3000);
            } else {
                hideEditInfoGuide();
            }
        } else {
            // For logged-out users the feedback dot and the unread flag are cleared, and the tab
            // badge is recomputed from them.
            updateFeedbackRedDot(false);
            ImageUrlChecker.setMessageUnread(false);
            refreshMainTabState();
        }

        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * 初始化未登录时的view
     */
    public void initUnloginViewIfNeed() {
        // The stub is inflated only once, and later calls reuse the layout. Without a context the
        // button is not wired and loginButton stays null.
        if(unloginLayout == null) {
            unloginLayout = (LinearLayout) ViewUtils.findOrInflateView(rootView, R.id.user_login_ll_vs, R.id.user_login_ll);
            if(unloginLayout!=null) {
                if(getContext()!=null) {
                    loginButton = (TextView) unloginLayout.findViewById(R.id.txt_login_btn);
                    unloginLayout.setBackgroundColor(getContext().getResources()
                            .getColor(R.color.day_F7F7F7_night_17171A));
                    unloginLayout.findViewById(R.id.txt_login_btn).setOnClickListener(clickListener);
                }
            }
            Logger.debug("view stub", "initUnloginViewIfNeed success ");
        }

    }

    /**
     * 初始化登录时的view
     */

    public void initLoggedinViewIfNeed() {
        if(loginInfoLayout == null) {
            loginInfoLayout = (RelativeLayout) ViewUtils.findOrInflateView(rootView, R.id.user_login_info_rl_vs, R.id.user_login_info_rl);
            if(loginInfoLayout!=null) {
                if(getContext()!=null) {
                    headIcon = ((GalleryListRecyclingImageView) loginInfoLayout
                            .findViewById(R.id.user_center_head_icon));
                    personalPageText = ((TextView) loginInfoLayout
                            .findViewById(R.id.txt_personal_page));
                    nickNameText = ((TextView) loginInfoLayout
                            .findViewById(R.id.user_nick_name));
                    vipBadge = ((ImageView) loginInfoLayout.findViewById(R.id.user_vip_img));
                    followNumText = ((TextView) loginInfoLayout.findViewById(R.id.txt_follow_num));
                    fansNumText = ((TextView) loginInfoLayout.findViewById(R.id.txt_fans_num));
                    loginInfoLayout.setBackgroundColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_17171A));
                    headIcon.setOnClickListener(clickListener);
                    nickNameText.setOnClickListener(clickListener);
                    personalPageText.setOnClickListener(clickListener);
                    followNumText.setOnClickListener(clickListener);
                    fansNumText.setOnClickListener(clickListener);
                    loginInfoLayout.findViewById(R.id.txt_follow_title).setOnClickListener(clickListener);
                    loginInfoLayout.findViewById(R.id.txt_fans_title).setOnClickListener(clickListener);
                    // The guide is placed 11 dp from the right edge and 112 dp from the top of its
                    // parent.
                    editInfoGuide = (TextView) ViewUtils.findOrInflateView(rootView, R.id.vs_edit_user_info_guide, R.id.tv_edit_user_info_guide);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = DensityUtil.dpToPx(11);
                    params.topMargin = DensityUtil.dpToPx(112);
                    editInfoGuide.setLayoutParams(params);
                }
            }
            Logger.debug("view stub", "initloginedViewIfNeed success ");
        }

    }

    private void loadHeadIcon() {
        if(headIcon == null){
            return;
        }
        avatarUrl = UserManager.getInstance().getString("thumbnails");
        // The current image is cleared first, so a recycled view never shows an earlier avatar
        // while loading. It is cleared even when the fragment is detached and nothing loads.
        ChannelItemRenderUtil.clearHeadImage(headIcon);
        if (getActivity() != null && isAdded()) {
            HeadImageRequests.HeadImageRequest requestBuilder = new HeadImageRequests.HeadImageRequest(getContext(), avatarUrl);
            ImageRequest2.Builder<HeadImageRequests.HeadImageRequest> requestBuilder1 = requestBuilder.setHeight(R.drawable.login_user_head_icon_default);
            ImageRequest2.Builder<HeadImageRequests.HeadImageRequest> requestBuilder2 = requestBuilder1.setWidth(R.drawable.login_user_head_icon_default);
            HeadImageRequests.HeadImageRequest requestBuilder3 = requestBuilder2.setImageView(headIcon);
            ImageRequest2 request = requestBuilder3.build();
            ImageLoader2.load(request);
        }
    }

    private void initLoginFlags() {
        loggedIn = UserManager.getInstance().isLoggedIn();
        // A refresh is pending only if the user was logged in when the view was created;
        // refreshUserInfoView clears it.
        pendingLoginRefresh = loggedIn;
        statPageRef = StatisticUtil.StatisticPageType.yz.toString();
    }

    private void findViews() {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_mine);
        funLayout = (LinearLayout) rootView.findViewById(R.id.layout_fun);
        funItemLayout = (LinearLayout) rootView.findViewById(R.id.layout_fun_item);
        remoteServiceLayout = (LinearLayout) rootView.findViewById(R.id.layout_remote_service);
        localItems = (RecyclerView) rootView.findViewById(R.id.local_items);
        remoteItems = (RecyclerView) rootView.findViewById(R.id.remote_items);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);
        activityItems = (RecyclerView) rootView.findViewById(R.id.activity_items);
        // The local and remote grids use 4 columns, and the activity banners use 2.
        localItems.setLayoutManager(new SquaredGridLayoutManager(getContext(), 4));
        remoteItems.setLayoutManager(new SquaredGridLayoutManager(getContext(), 4));
        activityItems.setLayoutManager(new SquaredGridLayoutManager(getContext(), 2));
        // Change animations are turned off, so frequent single-item red-dot updates redraw in
        // place.
        localItems.setItemAnimator(null);
        localAdapter = new MineAdapter(getContext());
        remoteAdapter = new MineAdapter(getContext());
        vipAdapter = new MineVipAdapter(getContext());
        initMenuItems();
        localAdapter.setBeans(menuItems);
        localAdapter.setItemClickListener(this);
        remoteAdapter.setItemClickListener(this);
        localItems.setAdapter(localAdapter);
        remoteItems.setAdapter(remoteAdapter);
        activityAdapter = new MineActivityAdapter(getActivity());
        // This runs before the VIP views below are looked up. The first login refresh therefore
        // sees vipLayout as null and skips the margin adjustment.
        refreshLoginStateInternal();
        updatePushStatus();

        //会员信息
        vipLineView = (ImageView) rootView.findViewById(R.id.user_vip_line_view);
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.user_vip);
        vipBackground = (GalleryListRecyclingImageView) rootView.findViewById(R.id.vip_bg);
        vipImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.vip_img);
        vipJumpTip = (TextView) rootView.findViewById(R.id.vip_jump_tip);
        vipItems = (RecyclerView) rootView.findViewById(R.id.vip_items);

        vipJumpImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.jump_vippage);
        vipDate = (TextView) rootView.findViewById(R.id.vip_date);

        vipItems.setAdapter(vipAdapter);
        vipItems.setLayoutManager(new SquaredGridLayoutManager(getContext(),4));
        vipItems.setItemAnimator(null);
    }

    /**
     * This runs from onCreate, so getActivity() must already be attached. onDestroy mirrors each
     * registration here.
     */
    private void registerReceivers() {
        IntentFilter webFilter = new IntentFilter();
        webFilter.addAction("com.tortemex.useraccount.refresh");
        tokenReceiver = new TokenValidReceiver();
        getActivity().registerReceiver(tokenReceiver, webFilter);

        PlayerManager2.getInstance().register(this);
        TaskStateManager.getInstance().addListener(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        followReceiver = new FollowReveiver();
        IntentFilter followFilter = new IntentFilter("android.intent.action.UPDATE_FOLLOWNUM");
        followReceiver.setListener(this);
        localBroadcastManager.registerReceiver(followReceiver, followFilter);
        CheckNowVIPStatusBroadcast.instance.getBroadcastHelper().register(getActivity(),vipStatusReceiver);
    }

    private void handleMessageEvent(Object arg) {
        if (menuItems == null) return;
        if (arg == null) return;
        ensureMessageItem();
        // The message entry is expected at index 0, where initMenuItems and ensureMessageItem put
        // it. Every red-dot change in this class reads or writes position 0 only.
        AdDataBean messageItem = menuItems.get(0);
        // Once the badge is above 99, later events are dropped entirely: the counts in Config, the
        // dialog and the tab state are not updated. For example, a badge of 100 stays at 100.
        if (messageItem.getRed_dot() > 99) {
            return;
        }
        if (arg instanceof UserMessageBean) {
            UserMessageBean userMessageBean = (UserMessageBean) arg;
            UnReadMessageBean unReadMessageBean = userMessageBean.getData();
            if (unReadMessageBean != null) {
                int total = unReadMessageBean.getTotal();
                Config.systemMessageCount = unReadMessageBean.getSystem();
                Config.replyMessageCount = unReadMessageBean.getReply();
                Config.likeMessageCount = unReadMessageBean.getLike();
                showNewMessageDialog(total);
                //显示未读消息, 包括离线消息(未读) + 在线接收到的消息(未读)
                if (total > 0) {
                    // The badge is the server total plus the pushes counted locally since the last
                    // reset. A total of 3 with unreadCount 2 shows 5. A server total of 0 falls
                    // back to the local count alone, and with both at 0 the badge keeps its old
                    // value.
                    messageItem.setRed_dot(total + unreadCount);
                } else if (unreadCount > 0) {
                    messageItem.setRed_dot(unreadCount);
                }
            }
        } else if (arg instanceof UserMsgListItem) {
            // A pushed message raises the local counter and the badge by exactly one. The counter
            // is added again to the next server total, until updateMessageRedDot resets it.
            unreadCount++;
            ImageUrlChecker.saveMessage((UserMsgListItem) arg);
            showNewMessageDialog(1);
            messageItem.setRed_dot(messageItem.getRed_dot() + 1);
        }

        refreshMainTabState();
    }

    private void ensureMessageItem() {
        // The message entry is rebuilt only when the list is empty, so callers can rely on index 0
        // existing.
        if (menuItems.size() == 0) {
            AdDataBean messageItem = new AdDataBean();
            messageItem.setName("message");
            messageItem.setTitle(getString(R.string.message));
            messageItem.setNotice(getString(R.string.user_msg_notice));
            messageItem.setIcon_drawable(R.drawable.collection_checked);
            menuItems.add(messageItem);
        }
    }

    //正在显示中的fragment接收到消息,进行用户信息刷新接口回调
    @Override
    public synchronized void update(Object arg) {
        // The call is synchronized on this fragment, so two updates never interleave. Null
        // arguments are ignored, and each branch handles one payload type.
        if (arg == null) return;
        // Message events touch only the first local entry, so only position 0 is redrawn.
        if (arg instanceof UserMessageBean || arg instanceof UserMsgListItem) {
            handleMessageEvent(arg);
            localAdapter.notifyItemChanged(0);
            return;
        }
        if (arg instanceof UserCenterAdBean) {
            UserCenterAdBean adBean = (UserCenterAdBean) arg;
            UserCenterAdBean.UserCenterAdData data = adBean.getData();
            if(data == null){
                return;
            }

            showAdBanner(data);

            // An empty or missing custom list hides the remote service section, so an empty grid
            // is never shown.
            if(customItems!=null ) {
                if (!EmptyUtils.isNotEmpty(data.getCustoms())) {
                    remoteServiceLayout.setVisibility(View.GONE);
                } else {
                    remoteServiceLayout.setVisibility(View.VISIBLE);
                    remoteAdapter.setBeans(data.getCustoms());
                    remoteAdapter.notifyDataSetChanged();
                }
            }

            updateVipInfo(data);

        } else if (arg instanceof UserRealTimeInfo) {

            UserRealTimeInfo userinfo = (UserRealTimeInfo) arg;
            coinCount = userinfo.getRealTimeCoin();
            userLevel = userinfo.getRealTimeLevel();
            userTitle = userinfo.getRealTimeTitle();

            // An empty title leaves the stored one in place.
            if (!TextUtils.isEmpty(userTitle)) {
                UserManager.getInstance().putString("usertitle", userTitle);
            }
            userinfo.isSignIn();
            userinfo.getRealTimeMoneyIncome();
            levelJumpUrl = userinfo.getJump_url_levels();
            UserManager.getInstance().putString("nickname", userinfo.getNickName());
            UserManager.getInstance().putString("introduction", userinfo.getIntroduction());
            UserManager.getInstance().putString("mcoincnt", coinCount);
            UserRealTimeInfo.UserSkin userSkin = userinfo.getUserSkin();
            //保存皮肤下载url
            if (userSkin != null && !TextUtils.isEmpty(userSkin.getDownload_url())) {
                UserManager.getInstance().putString("skin_download_url",
                        userinfo.getUserSkin().getDownload_url());
            }
            refreshUserInfoView();
            //显示勋章弹窗
            showPopup(getActivity(), userinfo);
        } else if (arg instanceof UserFeedBackBean) {
            boolean success = ((UserFeedBackBean) arg).isSuccess();
            String flag = ((UserFeedBackBean) arg).getNew_flag();
            if (success) {
                // Only a successful response with new_flag "1" shows the feedback dot. Any other
                // flag, or a failed response, clears it.
                if ("1".equals(flag)) {
                    updateFeedbackRedDot(true);
                } else {
                    updateFeedbackRedDot(false);
                }
            } else {
                updateFeedbackRedDot(false);
            }
            refreshMainTabState();
        }
    }

    @Override
    public void setRnum(String rnum) {
        statRnum = rnum;
    }

    /**
     * 更新用户信息后显示 更新view
     */
    private void refreshUserInfoView() {
        if(unloginLayout!=null) {
            unloginLayout.setVisibility(View.GONE);
        }
        initLoggedinViewIfNeed();
        if(loginInfoLayout!=null) {
            loginInfoLayout.setVisibility(View.VISIBLE);
            nickName = UserManager.getInstance().getString("nickname");
            if(nickNameText!=null) {
                if (!TextUtils.isEmpty(nickName)) {
                    nickNameText.setText(nickName);
                } else {
                    nickNameText.setText(R.string.no_set_nickname);
                }
            }
            userTitle = UserManager.getInstance().getString("usertitle");
            showLevelTag(userTitle);
        }

        // A missing level is treated as "0".
        if (TextUtils.isEmpty(userLevel)) {
            userLevel = "0";
        }
        if (pendingLoginRefresh) {
            pendingLoginRefresh = false;
        }

        if (funLayout != null && vipLayout != null && vipLayout.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) funLayout
                    .getLayoutParams();
            // With no VIP block, a logged-in header pulls the function block up 37 dp (-18 - 19).
            // The logged-out view uses only -18 dp.
            layoutParams.topMargin = ScreenUtil.dpToPx(getContext(), -18 - 19);
            funLayout.setLayoutParams(layoutParams);
            funItemLayout.setBackgroundResource(R.drawable.comment_dialog_top_background);
        }

    }

    /**
     * 显示等级标识
     */
    private void showLevelTag(String title) {
       if(loginInfoLayout == null) {
           return;
       }
        if (!TextUtils.isEmpty(title)) {
            // The tag view is looked up once and reused. An empty title hides it.
            if(levelTag == null) {
                levelTag = (TextView) loginInfoLayout.findViewById(R.id.tv_level_tag);
            }
            levelTag.setText(title);
            levelTag.setOnClickListener(clickListener);
            levelTag.setVisibility(View.VISIBLE);
        } else {
            if (levelTag != null) {
                levelTag.setVisibility(View.GONE);
            }
        }
    }

    //显示勋章墙

    private void showMedals(List<Medals> medalList) {
        if (medalWallLayout == null) {
            medalWallLayout = (LinearLayout) ViewUtils.findOrInflateView(rootView, R.id.vs_mine_look_medal_wall_image_tag, R.id.tv_mine_look_medal_wall_image_tag);
        }
        if (medalWallLayout != null) {
            medalWallLayout.setOnClickListener(clickListener);
            medalWallIcon = (GalleryListRecyclingImageView) medalWallLayout.findViewById(R.id.iv_medal_wall);
            medalWallItems = (LinearLayout) medalWallLayout.findViewById(R.id.ll_medal_wall_layout);
            medalLayout1 = (LinearLayout) medalWallLayout.findViewById(R.id.ll_medal_wall_img1_layout1);
            medalImage1 = (GalleryListRecyclingImageView) medalWallLayout.findViewById(R.id.medal_wall_img1);
            medalLayout2 = (LinearLayout) medalWallLayout.findViewById(R.id.ll_medal_wall_img2_layout2);
            medalImage2 = (GalleryListRecyclingImageView) medalWallLayout.findViewById(R.id.medal_wall_img2);
            medalLayout3 = (LinearLayout) medalWallLayout.findViewById(R.id.ll_medal_wall_img3_layout3);
            medalImage3 = (GalleryListRecyclingImageView) medalWallLayout.findViewById(R.id.medal_wall_img3);
            // With no medals, the plain wall icon replaces the medal row.
            if (medalList != null && medalList.size() > 0) {
                medalWallIcon.setVisibility(View.GONE);
                medalWallItems.setVisibility(View.VISIBLE);
                // Only the first three medals have slots; later entries are ignored.
                for (int i = 0; i < medalList.size(); i++) {
                    Medals medals = medalList.get(i);
                    if (i == 0) {
                        showMedalImage(medalImage1,medals,medalLayout1);
                    } else if (i == 1) {
                        showMedalImage(medalImage2,medals,medalLayout2);
                    } else if (i == 2) {
                        showMedalImage(medalImage3,medals,medalLayout3);
                    }
                }
            } else {
                medalWallIcon.setVisibility(View.VISIBLE);
                medalWallItems.setVisibility(View.GONE);
            }
        }
    }

    //展示勋章
    private void showMedalImage(GalleryListRecyclingImageView medalImage, Medals medals,LinearLayout medalLayout) {
        if (medals != null && medalImage != null && medalLayout != null) {
            if (!TextUtils.isEmpty(medals.getImg())) {
                medalImage.setImageUrl(medals.getImg());
                medalImage.setVisibility(View.VISIBLE);
                medalLayout.setVisibility(View.VISIBLE);
            } else {
                medalLayout.setVisibility(View.GONE);
            }
        }
    }

    private class TokenValidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            if (intent.getBooleanExtra("token_validate_bool", false)) {
                // Before the views exist, the flag is left alone; initLoginFlags reads the login
                // state when the view is created.
                if (viewReady) {
                    loggedIn = false;
                    refreshLoginStateInternal();
                }
            }
        }
    }

    private LoginResultListener loginCallback = new LoginResultListener() {
        @Override
        public void onLoginDone(boolean isSuccess, boolean clearLocal) {
            // Both success callbacks do the same work. They reread the login state, show the
            // toast, refresh the UI, and send the bind result and the login statistic.
            loggedIn = UserManager.getInstance().isLoggedIn();
            ToastManager.getInstanceWithContext(getContext()).showToastText(getResources().getString(R.string.login_success));
            refreshLoginStateInternal();
            BindResultNotifier.notifyBindResult(IfengNewsApp.requireInstance(),2,"");
            StatisticUtil.sendLoginStatistic(getContext());
        }

        @Override
        public void onLoginSuccess() {
            loggedIn = UserManager.getInstance().isLoggedIn();
            ToastManager.getInstanceWithContext(getContext()).showToastText(getResources().getString(R.string.login_success));
            refreshLoginStateInternal();
            BindResultNotifier.notifyBindResult(IfengNewsApp.requireInstance(),2,"");
            StatisticUtil.sendLoginStatistic(getContext());
        }

        @Override
        public void onThirdPartyBindRequired(UserLogin.LoginType type, String param) {
            UserDeviceInfo deviceInfo = unnamed.UserDeviceInfoProvider.getDeviceInfo(IfengNewsApp.requireInstance());
            BindActivity.startWithThirdParty(getActivity(), deviceInfo, true, type, param);
        }

        @Override
        public void onBindRequired() {
            BindActivity.start(getActivity(), unnamed.UserDeviceInfoProvider.getDeviceInfo(getActivity()));
        }

        @Override
        public void onRegisterFailed() {
            ToastHelper.showTextIn(getActivity(), getString(R.string.register_third_error));
        }

    };

    /**
     * 未登录时的view
     */
    private void showUnloginView() {
        initUnloginViewIfNeed();
        if(unloginLayout != null) {
            unloginLayout.setVisibility(View.VISIBLE);

            if(loginButton != null) {
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setText(getString(R.string.login_tip));
            }

        }
        if (funLayout != null && vipLayout != null && vipLayout.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) funLayout
                    .getLayoutParams();
            // A logged-out header overlaps by 18 dp, which is 19 dp less than the logged-in one.
            layoutParams.topMargin = ScreenUtil.dpToPx(getContext(), -18);
            funLayout.setLayoutParams(layoutParams);
            funItemLayout.setBackgroundResource(R.drawable.comment_dialog_top_background);
        }
    }

    private void refreshLoginStateInternal() {
        // When logged out, the login prompt is shown, userId is cleared, the visitor menu is
        // restored and the medals are hidden.
        if (!loggedIn) {
            showLoggedOutUi();
            userId = "";
            updateFollowMenu(true);
            hideMedalImages();
            return;
        }

        TaskStateManager.getInstance().refreshState();
        loadUserPrefs();
        refreshUserInfoView();
        onFollowNumUpdated();
        loadHeadIcon();
        updateFollowMenu(false);
        updateMessageBadge();
    }

    private void hideMedalImages() {
        if (medalImage1 != null) {
            medalImage1.setVisibility(View.GONE);
        }
        if (medalImage2 != null) {
            medalImage2.setVisibility(View.GONE);
        }
        if (medalImage3 != null) {
            medalImage3.setVisibility(View.GONE);
        }
    }

    //消息入口红点显示系统、回复、点赞未读数之和
    private void updateMessageBadge() {
        // The badge is the sum of the three counts. For example, 2 system, 1 reply and 4 likes
        // give 7.
        ensureMessageItem();
        if (EmptyUtils.isNotEmpty(menuItems)) {
            int total = Config.systemMessageCount + Config.replyMessageCount + Config.likeMessageCount;
            menuItems.get(0).setRed_dot(total);
            localAdapter.notifyItemChanged(0);
        }
    }

    private void showLoggedOutUi() {
        initUnloginViewIfNeed();
        if(unloginLayout != null) {
            unloginLayout.setVisibility(View.VISIBLE);
        }
        if(loginInfoLayout!=null) {
            loginInfoLayout.setVisibility(View.GONE);
        }
        updateMessageRedDot(true);
        showUnloginView();
    }

    /**
     * Fetches follow and fan counts and the medal list for the stored uid, and fills the logged-in
     * header.
     */
    @Override
    public void onFollowNumUpdated() {
        String uid = UserManager.getInstance().getString("uid");

        // Nothing is requested without a stored uid.
        if(!TextUtils.isEmpty(uid)) {
            LoadCallback<UserRealTimeInfo> callback = new LoadCallback<UserRealTimeInfo>() {
                @Override
                public void loadComplete(DataRequest<?, ?, UserRealTimeInfo> request) {
                    if (request != null && request.getResult() != null) {
                        realTimeInfo = request.getResult();
                        followNum = realTimeInfo.getFollowNum();
                        fansNum = realTimeInfo.getFansNum();
                        if (followNumText != null) {
                            if (!TextUtils.isEmpty(followNum)) {
                                followNumText.setText(followNum);
                            } else {
                                // An empty count is shown as "0".
                                followNumText.setText("0");
                            }
                        }

                        if (fansNumText != null) {
                            if (!TextUtils.isEmpty(fansNum)) {
                                fansNumText.setText(fansNum);
                            } else {
                                fansNumText.setText("0");
                            }
                        }

                        //显示勋章墙
                        List<Medals> medalList = realTimeInfo.getMedalsLite();
                        showMedals(medalList);

                    }
                }

                // A failed request leaves the counts and medals as they were.
                @Override
                public void loadFail(DataRequest<?, ?, UserRealTimeInfo> request) {

                }

                @Override
                public void postExecut(DataRequest<?, ?, UserRealTimeInfo> request) {

                }
            };
            String url = UrlUtil.buildSignedUrl(String.format(Config.realTimeInfoUrlFormat, uid));
            String isPyramidUser = SharedPrefs.getStringPref(IfengNewsApp.requireInstance(), "is_pyramid_user", "");
            // Any non-empty is_pyramid_user preference adds the flag with value 1.
            if (!TextUtils.isEmpty(isPyramidUser)) {
                url += "&is_pyramid_user=1";
            }

            DataRequest<?, ?, UserRealTimeInfo> request = new DataRequest<>(url ,
                    callback, UserRealTimeInfo.class, BeanParsers.userRealTimeInfoParser(), DataRequest.LOAD_NETWORK,false);
            IfengNewsApp.getNetworkClient().execute(request);
        }
    }

    public void openActivityBanner(AdDataBean bean) {
        if (bean == null || bean.getLink() == null) {
            return;
        }

        Config.activityBannerUrl = bean.getLink().getUrl();

        Extension extension = bean.getLink();
        extension.getPageStatisticBean().setRef(statPageRef);
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", Config.activityBannerUrl);
        mBundle.putString("com.tortemex.news.user_center.key", "com.tortemex.news.user_center.activity");
        mBundle.putBoolean("isActivities", true);
        IntentRouter.openWithBundle(getActivity(), extension, mBundle, 7);
    }

    @Override
    public void onItemClick(AdDataBean item) {
        if (item != null) {
            currentBean = item;
            Extension link = item.getLink();
            String url = null;
            if (link != null) {
                url = link.getUrl();
            }
            // Entries are dispatched by name. An unknown name opens its link URL with the entry's
            // title. The links for mall, my purchases, account and game are stored in Config
            // before opening.
            switch (item.getName()) {
                case "scml":
                    Config.mallUrl = url;
                    openMall(item.getTitle());
                    break;
                case "mybuy":
                    Config.mybuyUrl = url;
                    openMyBuy();
                    break;
                case "myaccount":
                    Config.accountUrl = url;
                    openAccount();
                    break;
                case "gameclick":
                    Config.gameUrl = url;
                    openGame();
                    break;
                case "mydynamic":
                    openProfile();
                    break;
                case "message":
                    openMessages();
                    updateMessageRedDot(false);
                    break;
                case "follow":
                    openFollowList();
                    break;
                case "collect":
                    openExtensionType("collection");
                    break;
                case "history":
                    openHistory();
                    break;
                case "cache":
                    openCache();
                    break;
                case "setting":
                    openSetting();
                    break;
                case "night_mode":
                    toggleNightMode();
                    break;
                case "vip_code_exchange":
                    openVipExchange();
                    break;
                case "feedback":
                    openFeedback();
                    updateFeedbackRedDot(false);
                    break;
                case "comment_manager":
                    openCommentManager();
                    break;
                case "apk_download_manager":
                    openExtensionType("downloadManager");
                    break;
                case "myaccount2020":
                    if (loggedIn) {
                        openUrl(url, item.getTitle());
                    } else {
                        // Logged-out users have the URL saved and a login dialog opened with code
                        // 18, which onActivityResult replays.
                        pendingUrl = url;
                        openLoginDialog(18);
                    }

                    break;
                default:
                    openUrl(url, item.getTitle());
                    break;
            }

            // The click statistic is recorded for any entry with an action id, whichever branch
            // ran.
            if (!TextUtils.isEmpty(item.getAction_id())) {
                new ActionStatistic.Builder().addTypeStr(item.getAction_id()).builder().runStatistics();
            }
        }
        refreshMainTabState();
    }

    private String getJumpType() {
        // Defaults to "web" when no entry has been clicked or the entry has no link.
        if (currentBean == null) {
            return "web";
        }
        if (currentBean.getLink() == null) {
            return "web";
        }
        return currentBean.getLink().getType();
    }

    private void openUrl(String url, String title) {
        // The URL is kept so that request 18 can reopen it after a login.
        pendingUrl = url;
        Extension mExtension = new Extension();
        mExtension.setType(getJumpType());
        mExtension.getPageStatisticBean().setRef(statPageRef);
        Bundle mBundle = new Bundle();
        mBundle.putString("web_top_title", title);
        mBundle.putString("com.tortemex.news.user_center.key", title);
        mBundle.putString("URL", url);
        IntentRouter.openWithBundle(getActivity(), mExtension, mBundle, 7);
    }

    private void openFeedback() {
        IfengNewsApp.isPrivacyAccepted = false;
        String uid = UserManager.getInstance().getString("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        String url = "";
        // The second format argument is 1 while the feedback dot is showing and 0 otherwise.
        if (feedbackHasNew) {
            url = String.format(Config.feedbackUrlFormat, uid, 1) + "&" + UrlUtil.getCommonParams();
        } else {
            url = String.format(Config.feedbackUrlFormat, uid, 0) + "&" + UrlUtil.getCommonParams();
        }
        Extension extension = new Extension();
        extension.setType("subject_detail");
        extension.getPageStatisticBean().setRef(statPageRef);

        Bundle mBundle = new Bundle();
        mBundle.putString("URL", url);
        mBundle.putBoolean("extra.com.ifeng.news2.redirect_home", false);
        mBundle.putString("title", "意见反馈");
        mBundle.putString("subjectType", "feed_back");
        IntentRouter.openWithBundle(getActivity(), extension, mBundle, 1);
    }

    public void openFansList() {
        FollowAndFansActivity.open(getActivity(), "user_" + userId, "user_" + userId, statPageRef, true, 1);
    }

    private void openFollowList() {
        Extension mExtension = new Extension();
        mExtension.setType("mysubscribe");
        mExtension.getPageStatisticBean().setRef(statPageRef);
        IntentRouter.openByType(getActivity(), mExtension, 7);
    }

    private void openCache() {
        Extension cacheExtension = new Extension();
        cacheExtension.setType("myCache");
        cacheExtension.getPageStatisticBean().setRef(statPageRef);
        IntentRouter.openByType(getActivity(), cacheExtension, 7);
    }

    private void openHistory() {
        Extension historyExtension = new Extension();
        historyExtension.setType("history");
        historyExtension.getPageStatisticBean().setRef(statPageRef);
        IntentRouter.openByType(getActivity(), historyExtension, 7);
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.readrecord).builder().runStatistics();
    }

    //打开商城
    private void openMall(String title) {
        Extension mallExtension = new Extension();
        mallExtension.setType("mall");
        mallExtension.getPageStatisticBean().setRef(statPageRef);
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", Config.mallUrl);
        mBundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        mBundle.putString("web_top_title", title);
        // Coins are passed only when logged in. A my_money page statistic follows the jump.
        if (UserManager.getInstance().isLoggedIn()) {
            mBundle.putString("COIN", coinCount);
        }
        IntentRouter.openWithBundle(getActivity(), mallExtension, mBundle, 7);
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.my_money.toString());
        pageStatisticBean.setRef(statPageRef);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    //打开游戏
    private void openGame() {
        Extension gameExtension = new Extension();
        gameExtension.setType(getJumpType());
        gameExtension.getPageStatisticBean().setRef(statPageRef);
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", Config.gameUrl);
        mBundle.putString("web_top_title", "游戏");
        mBundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        IntentRouter.openWithBundle(getActivity(), gameExtension, mBundle, 7);
    }

    private void toggleNightMode() {
        if (getActivity() != null) {
            IfengNewsApp.requireInstance().setNightModeChanged(true);
            ThemeUtil.switchMode(StatisticUtil.StatisticPageType.yz.toString());
        }
    }


    private void openAccount() {
        if (loggedIn) {
            Extension accountExtension = new Extension();
            accountExtension.setType(getJumpType());
            accountExtension.getPageStatisticBean().setRef(statPageRef);
            accountExtension.getPageStatisticBean().setSrc(StatisticUtil.StatisticRecordAction.myaccount.toString());
            Bundle mBundle = new Bundle();
            mBundle.putString("com.tortemex.news.user_center.key", "com.tortemex.news.user_center.account");
            mBundle.putString("URL",
                    UserDeviceInfoProvider.appendDeviceInfo(UrlUtil.normalizeUrl(Config.accountUrl)));
            IntentRouter.openWithBundle(getActivity(), accountExtension, mBundle, 7);
        } else {
            openLoginPage(17);
        }
    }

    private void openLoginPage(int requestCode) {
        Extension extension = new Extension();
        extension.setType("login");
        extension.getPageStatisticBean().setRef(statPageRef);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("from_reward_task", true);
        IntentRouter.openForResult(getActivity(), extension, 7, null, requestCode, mBundle, -1, null);

    }

    private void openMyBuy() {
        if (loggedIn) {
            if (!TextUtils.isEmpty(Config.mybuyUrl)) {
                Extension mybuyExtension = new Extension();
                mybuyExtension.setType(getJumpType());
                mybuyExtension.getPageStatisticBean().setRef(statPageRef);
                Bundle mBundle = new Bundle();
                mBundle.putString("com.tortemex.news.user_center.key", "com.tortemex.news.user_center.account");
                mBundle.putString("URL",
                        UserDeviceInfoProvider.appendDeviceInfo(UrlUtil.normalizeUrl(Config.mybuyUrl)));
                IntentRouter.openWithBundle(getActivity(), mybuyExtension, mBundle, 7);
            }
        } else {
            openLoginPage(16);
        }


    }

    private void openProfile() {
        if (UserManager.getInstance().isLoggedIn()) {
            String userId = UserManager.getInstance().getString("uid");
            UserMainActivity.openUserMain(getActivity(), userId, StatisticUtil.StatisticPageType.yz.toString());
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return;
        }
        openLoginPage(15);
    }

    public void openLoginDialog(int requestCode){
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(statPageRef);
        // The request code picks which action onActivityResult replays after a login.
        IntentRouter.openForResult(getActivity(), extension, 7, null, requestCode, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, new int[0]);
    }

    private void openMessages() {
        // The conversation list opens without a login when message tips are enabled.
        if (loggedIn || ImageUrlChecker.isMessageTipEnabled()) {
            Extension messageExtension = new Extension();
            messageExtension.setType("conversationlist");
            messageExtension.getPageStatisticBean().setRef(statPageRef);
            IntentRouter.openByType(getActivity(), messageExtension, 7);
        } else {
            openLoginDialog(12);
        }
    }

    private void openSetting() {
        Extension settingExtension = new Extension();
        settingExtension.setType("myset");
        settingExtension.getPageStatisticBean().setRef(statPageRef);
        IntentRouter.openWithBundle(getActivity(), settingExtension, null, 1);
    }

    private void openCommentManager() {
        Extension extension = new Extension();
        extension.setType("commentManagerChannel");
        extension.getPageStatisticBean().setRef(statPageRef);
        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.cid", UserManager.getInstance().getString("user_wemedia_id"));
        bundle.putString("ifeng.we.media.name", "");
        bundle.putString("ifeng.we.media.desc", "");
        bundle.putString("ifeng.we.media.type", "");
        IntentRouter.openWithRequest(getActivity(), extension, 1, null, bundle);
    }

    private void openMedalWall() {
        String url = null;

        if (realTimeInfo != null && !TextUtils.isEmpty(realTimeInfo.getJump_url_medals())) {
            url = realTimeInfo.getJump_url_medals();
        }
        // Falls back to Config.medalsUrl when the user info has no medal URL.
        if (!TextUtils.isEmpty(url)) {
            url = UrlUtil.buildUrl(url);
        } else {
            url = UrlUtil.buildUrl(Config.medalsUrl);
        }
        Extension extension = new Extension();
        extension.getPageStatisticBean().setRef(statPageRef);
        extension.setType("web");
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", url);
        mBundle.putBoolean("action.com.ifeng.news2.from_user_center.coin", true);
        mBundle.putString("web_top_title", "勋章墙");
        IntentRouter.openWithRequest(getActivity(), extension, 7, null, mBundle);
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.bonus).builder().runStatistics();
    }

    private void openLevelPage() {
        Extension extension = new Extension();
        extension.setType("web");
        extension.getPageStatisticBean().setRef(statPageRef);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("action.com.ifeng.news2.from_user_center.evel", true);
        mBundle.putString("web_top_title", "我的等级");
        String url = TextUtils.isEmpty(levelJumpUrl) ? Config.levelUrl : levelJumpUrl;
        url = UrlUtil.buildUrl(url);
        mBundle.putString("URL", url);
        IntentRouter.openWithBundle(getActivity(), extension, mBundle, 7);
    }

    /**
     * 隐藏/显示主页tab的逻辑
     */
    private void refreshMainTabState() {
        // Unread messages or comments decide whether the mine tab badge shows. The flag is stored
        // only when the host is IfengTabMainActivity.
        boolean messageUnread = ImageUrlChecker.hasUnreadMessage() || ImageUrlChecker.hasUnreadComment();
        Logger.debug(TAG,ImageUrlChecker.hasUnreadMessage() + "^^^^" +  ImageUrlChecker.hasUnreadComment() );
        if (getActivity() != null && getActivity() instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
            if (messageUnread) {
                activity.showMineTab();
            } else {
                activity.hideMineTab();
            }
            ImageUrlChecker.setUnreadFlag(messageUnread);
        }
    }

    /**
     * Counts of zero or less never show the dialog. It is also suppressed while one is open, and
     * throttled by the time stored through recordDialogTime.
     */
    private void showNewMessageDialog(int cnt) {
        if (cnt <= 0) {
            return;
        }
        boolean can = ImageUrlChecker.canShowNewMessageDialog(System.currentTimeMillis());
        if (loginDialogShown || !can) {
            return;
        }
        Dialog d = DialogFactory.createUpgradeDialog(getContext(), "您有一条新的消息", "", "点击前往", "取消查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                Extension extension = new Extension();
                extension.setType("conversationlist");
                extension.getPageStatisticBean().setRef(statPageRef);
                Bundle bundle = new Bundle();
                extension.setUrl("replay");
                IntentRouter.openWithBundle(getActivity(), extension, bundle, 7);
                loginDialogShown = false;
                // Opening the reply list clears the reply count and the message badge.
                Config.replyMessageCount = 0;
                updateMessageRedDot(true);
                ImageUrlChecker.recordDialogTime(System.currentTimeMillis());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginDialogShown = false;
                ImageUrlChecker.recordDialogTime(System.currentTimeMillis());
            }
        }, true);
        // The flag is set once a dialog exists. Both buttons and the dismiss listener clear it
        // again and record the time used for throttling.
        loginDialogShown = true;
        if (d == null) {
            return;
        }
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                loginDialogShown = false;
                ImageUrlChecker.recordDialogTime(System.currentTimeMillis());
            }
        });
        DialogUtils.showDialogSafely(d);
    }

    private void updatePushStatus() {
        if(ImageUrlChecker.isMessageTipEnabled()) {
            PlayerManager2.getInstance().syncPushStatus("", "", "");
        }
    }

    private void loadUnreadMessages() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        String uid = UserManager.getInstance().getString("uid");
        String token = UserManager.getInstance().getString("token");
        String messageUrl = "";
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            messageUrl = String.format(Config.messageListUrlFormat, uid, token);
            messageUrl = UrlUtil.buildUrl(messageUrl);
        }
        LoadCallback<UserMessageBean> callback = new LoadCallback<UserMessageBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, UserMessageBean> request) {
                UserMessageBean userMessageBean = request.getResult();
                if (userMessageBean != null && TextUtils.equals(userMessageBean.getCode(), "200")) {
                    UnReadMessageBean unReadMessageBean = userMessageBean.getData();
                    if (unReadMessageBean == null) {
                        return;
                    }
                    int total = unReadMessageBean.getTotal();
                    Config.systemMessageCount = unReadMessageBean.getSystem();
                    Config.replyMessageCount = unReadMessageBean.getReply();
                    Config.likeMessageCount = unReadMessageBean.getLike();
                    if (total > 0) {
                        ImageUrlChecker.setMessageUnread(true);
                    } else {
                        ImageUrlChecker.setMessageUnread(false);
                    }
                    refreshMainTabState();
                    // This path sets the badge to the server total alone, so pushes counted in
                    // unreadCount are not added to the display here. The counter itself is left as
                    // it is.
                    menuItems.get(0).setRed_dot(total);
                    localAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void loadFail(DataRequest<?, ?, UserMessageBean> request) {
            }

            @Override
            public void postExecut(DataRequest<?, ?, UserMessageBean> request) {
            }
        };
        DataRequest<?, ?, UserMessageBean> request = new
                DataRequest<>(messageUrl, callback, UserMessageBean.class, BeanParsers.userMessageParser(),
                DataRequest.LOAD_NETWORK);
        IfengNewsApp.getNetworkClient().execute(request);
    }

    private void loadUserPrefs() {
        userId = UserManager.getInstance().getString("uid");
        UserManager.getInstance().getString("token");
        nickName = UserManager.getInstance().getString("nickname");
        avatarUrl = UserManager.getInstance().getString("thumbnails");
        userLevel = UserManager.getInstance().getString("userlevel");
        userTitle = UserManager.getInstance().getString("usertitle");
    }

    /**
     * A guide that is not showing is left alone. Hiding a visible one marks it as seen and drops a
     * queued delayed hide, so the hide runs only once.
     */
    private void hideEditInfoGuide() {
        if (editInfoGuide != null && editInfoGuide.getVisibility() == View.VISIBLE) {
            editInfoGuide.setVisibility(View.GONE);
            SharedPrefs.putBooleanPref(getContext(), "person_edit_info_guide", Boolean.TRUE);
            handler.removeMessages(MSG_EDIT_USER_INFO_GUIDE);
        }
    }

    private void updateMessageRedDot(boolean clearMessage) {
        if (EmptyUtils.isNotEmpty(menuItems) && "message".equals(menuItems.get(0).getName())) {
            // The local push counter is reset whenever the first entry is the message item, even
            // when clearMessage is false and the badge keeps its value.
            unreadCount = 0;
            if (clearMessage) {
                menuItems.get(0).setRed_dot(0);
                localAdapter.notifyItemChanged(0);
            }
        }
    }

    private void updateFeedbackRedDot(boolean hasNew) {
        if (menuItems != null && menuItems.size() > 0) {
            // The scan runs from the end and stops at the first feedback entry. The field,
            // ImageUrlChecker and the badge are kept in step.
            for (int i = menuItems.size() - 1; i >= 0; i--) {
                if ("feedback".equals(menuItems.get(i).getName())) {
                    if (hasNew) {
                        menuItems.get(i).setRed_dot(1);
                        feedbackHasNew = true;
                        ImageUrlChecker.setFeedbackRedDot(true);
                    } else {
                        menuItems.get(i).setRed_dot(0);
                        feedbackHasNew = false;
                        ImageUrlChecker.setFeedbackRedDot(false);
                    }
                    localAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void initMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        // The message entry must come first and the follow entry second, because red-dot and
        // follow updates address them by index 0 and 1.
        AdDataBean messageItem = new AdDataBean();
        messageItem.setName("message");
        messageItem.setTitle(getString(R.string.message));
        messageItem.setNotice(getString(R.string.user_msg_notice));
        messageItem.setIcon_drawable(R.drawable.icon_message);
        messageItem.setLocal(true);
        menuItems.add(messageItem);

        followBean = new AdDataBean();
        followBean.setName("follow");
        followBean.setTitle(getString(R.string.user_credits_subscription));
        followBean.setIcon_drawable(R.drawable.icon_follow);
        followBean.setLocal(true);
        menuItems.add(followBean);

        AdDataBean collectItem = new AdDataBean();
        collectItem.setName("collect");
        collectItem.setTitle(getString(R.string.user_collection));
        collectItem.setIcon_drawable(R.drawable.icon_collect);
        collectItem.setLocal(true);
        menuItems.add(collectItem);


        AdDataBean historyItem = new AdDataBean();
        historyItem.setName("history");
        historyItem.setTitle(getString(R.string.user_reading_history));
        historyItem.setIcon_drawable(R.drawable.icon_history);
        historyItem.setLocal(true);
        menuItems.add(historyItem);

        AdDataBean settingItem = new AdDataBean();
        settingItem.setName("setting");
        settingItem.setTitle(getString(R.string.setting));
        settingItem.setIcon_drawable(R.drawable.icon_setting);
        settingItem.setLocal(true);
        menuItems.add(settingItem);

        AdDataBean dayNightItem = new AdDataBean();
        dayNightItem.setName("night_mode");
        dayNightItem.setTitle(getString(ThemeUtil.isNightMode() ? R.string.day_mode_setting : R.string.night_mode_setting));
        dayNightItem.setIcon_drawable(R.drawable.icon_night_mode);
        dayNightItem.setLocal(true);
        // The night mode toggle is left out in dev mode.
        if (!IfengNewsApp.isDevMode()) {
            menuItems.add(dayNightItem);
        }

        AdDataBean vipCodeItem = new AdDataBean();
        vipCodeItem.setName("vip_code_exchange");
        vipCodeItem.setTitle("兑换中心");
        vipCodeItem.setIcon_drawable(R.drawable.icon_vip_exchange);
        vipCodeItem.setLocal(true);
        menuItems.add(vipCodeItem);
        AdDataBean feedbackItem = new AdDataBean();
        feedbackItem.setName("feedback");
        feedbackItem.setTitle(getString(R.string.feed_back));
        feedbackItem.setIcon_drawable(R.drawable.icon_feedback);
        feedbackItem.setLocal(true);

        menuItems.add(feedbackItem);
        AdDataBean cacheItem = new AdDataBean();
        cacheItem.setName("cache");
        cacheItem.setTitle(getString(R.string.cache));
        cacheItem.setIcon_drawable(R.drawable.icon_cache);
        cacheItem.setLocal(true);
        menuItems.add(cacheItem);

        // The download manager entry appears only when Config.apkDownloadEnabled is set.
        if (Config.apkDownloadEnabled) {
            AdDataBean apkDownloadItem = new AdDataBean();
            apkDownloadItem.setName("apk_download_manager");
            apkDownloadItem.setTitle(getString(R.string.apk_download_manager));
            apkDownloadItem.setIcon_drawable(R.drawable.apk_download_icon);
            apkDownloadItem.setLocal(true);
            menuItems.add(apkDownloadItem);
        }

        addCommentManagerItem();
    }

    private void addCommentManagerItem() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        String wemediaRole = UserManager.getInstance().getString("user_wemedia_role");
        // Only the "special" wemedia role gets the comment manager entry. Any other or missing
        // role leaves the menu unchanged.
        if (!TextUtils.equals(wemediaRole, "special")) {
            return;
        }
        if (commentManagerBean == null) {
            commentManagerBean = new AdDataBean();
            commentManagerBean.setName("comment_manager");
            commentManagerBean.setTitle(getString(R.string.user_comment_manager));
            commentManagerBean.setIcon_drawable(R.drawable.ic_comment_manager);
            commentManagerBean.setLocal(true);
        }
        // commentManagerBean is created once and reused, so repeated login refreshes cannot add it
        // twice. It is appended at the end of the local grid.
        if (!menuItems.contains(commentManagerBean)) {
            menuItems.add(commentManagerBean);
            localAdapter.notifyItemInserted(menuItems.size() - 1);
        }
    }

    private void openVipExchange() {
        if (!loggedIn) {
           openLoginDialog(19);
        } else {
            Extension extension = new Extension();
            extension.setType("vip_code_exchange");
            extension.getPageStatisticBean().setRef(statPageRef);
            IntentRouter.openByType(getActivity(), extension, 7);
        }

    }

    private void openExtensionType(String type) {
        Extension extension = new Extension();
        extension.setType(type);
        extension.getPageStatisticBean().setRef(statPageRef);
        IntentRouter.openByType(getActivity(), extension, 7);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onSafeClick(View v) {
            onItemClick(v);
        }
    };

    /**
     * 点击跳转的逻辑 view.setOnClickListener(clickListener)
     */

    private void onItemClick(View v) {
        if (v == null) {
            return;
        }
        // Clicks that arrive once the fragment is no longer valid are dropped.
        if (ViewUtils.isFragmentInvalid(this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.user_center_head_icon:
            case R.id.user_nick_name:
            case R.id.txt_personal_page:
                // A logged-out user gets the login page with code 15, which onActivityResult turns
                // into a state refresh.
                if (!loggedIn) {
                    openLoginPage(15);
                } else {
                    openProfile();
                }
                break;
            case R.id.txt_follow_num:
            case R.id.txt_follow_title:
                openFollowList();
                break;
            case R.id.txt_fans_num:
            case R.id.txt_fans_title:
                openFansList();
                break;
            case R.id.txt_login_btn:
                onLoginClick();
                break;
            case R.id.tv_level_tag:
                //跳转我的等级
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.level_person).start();
                openLevelPage();
                break;
            //点击勋章墙 H5
            case R.id.tv_mine_look_medal_wall_image_tag:
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.meidal_see).start();
                openMedalWall();
                break;
            default:
                break;
        }
        refreshMainTabState();
    }

    //登录
    private void onLoginClick() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.showTextIn(getActivity(), getString(R.string.network_not_connected));
            return;
        }
        openLoginPage(15);

        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnlogin).addId(statPageRef).start();
    }

    /**
     * Handles the two delayed messages: 110 hides the guide and 112 sends the page statistic.
     */
    @NBSInstrumented
    private class MessageHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final UserCenterMainFragment fragment;

        public MessageHandler(UserCenterMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            switch (msg.what) {
                case MSG_EDIT_USER_INFO_GUIDE:
                    fragment.hideEditInfoGuide();
                    break;
                case MSG_SEND_STATISTIC:
                    fragment.sendPageStatistic();
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new MessageHandler(this);

    private static final int MSG_EDIT_USER_INFO_GUIDE = 110;
    private static final int MSG_SEND_STATISTIC = 112;
    private int unreadCount = 0;

    /**
     * 发送页面统计
     */
    private void sendPageStatistic() {
        String tabPageRef = null;
        if (getActivity() != null && isAdded() && getActivity() instanceof IfengTabMainActivity) {
            // The ref is the tab host's current page type. It stays null outside
            // IfengTabMainActivity.
            tabPageRef = ((IfengTabMainActivity) getActivity()).getPageType();
        }
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.StatisticPageType.yz.toString());
        bean.setRef(tabPageRef);
        bean.setType(StatisticUtil.StatisticPageType.set.toString());
        bean.setRnum(statRnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
        // rnum goes out with one page statistic only and is then cleared.
        statRnum = "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint", "value:" + isVisibleToUser);
        // Becoming visible reports the page with ref sc and reloads the unread counts. Becoming
        // invisible hides the guide.
        if (isVisibleToUser) {
            PageStatisticBean bean = new PageStatisticBean();
            bean.setId(StatisticUtil.StatisticPageType.yz.toString());
            bean.setRef(StatisticUtil.StatisticPageType.sc.toString());
            bean.setType(StatisticUtil.StatisticPageType.set.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
            loadUnreadMessages();
        } else {
            hideEditInfoGuide();
        }
    }

    //显示活动banner，最多4个
    private void showAdBanner(UserCenterAdBean.UserCenterAdData userCenterAdData) {

        if (userCenterAdData == null) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }

        // filterAdsWithImage removes entries from the list it is given, so the bean's own slide
        // list is changed as well.
        activityBeans = filterAdsWithImage(userCenterAdData.getSlides());
        // When nothing survives the filter, the banner keeps whatever visibility it had before.
        if (activityBeans != null && activityBeans.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            // At most four banners are shown. subList is a view onto the filtered list, so six
            // slides yield the first four.
            if (activityBeans.size() > 4){
                activityBeans = activityBeans.subList(0, 4);
            }
            activityAdapter.setBeans(activityBeans);
            activityItems.setAdapter(activityAdapter);
            activityAdapter.setItemClickListener(this::openActivityBanner);
        }

    }

    //筛选掉无效数据
    private List<AdDataBean> filterAdsWithImage(List<AdDataBean> userAds) {
        // Null or empty input returns null, not an empty list. Entries that are null or have no
        // slide image are removed in place.
        if (userAds != null && userAds.size() > 0) {
            Iterator<AdDataBean> it = userAds.iterator();
            while (it.hasNext()) {
                AdDataBean ad = it.next();
                if (ad == null || TextUtils.isEmpty(ad.getSlide_image())) {
                    it.remove();
                }
            }
            return userAds;
        } else {
            return null;
        }
    }

    private int indexOfMenuItem(String name) {
        if (EmptyUtils.isEmpty(menuItems)) {
            return -1;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            AdDataBean item = menuItems.get(i);
            if (item != null) {
                if (TextUtils.equals(name, item.getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void updateFollowMenu(boolean isVisitor) {
        if (isVisitor) {
            // The comment manager entry belongs only to logged-in users with the special role, so
            // a visitor has it removed before the follow entry is restored.
            int commentPos = indexOfMenuItem("comment_manager");
            if (EmptyUtils.isNotEmpty(menuItems) && commentPos > -1 && commentPos < menuItems.size()) {
                menuItems.remove(commentPos);
                localAdapter.notifyItemRemoved(commentPos);
            }
            if (followBean == null) {
                followBean = new AdDataBean();
                followBean.setName("follow");
                followBean.setTitle(getString(R.string.user_credits_subscription));
                followBean.setIcon_drawable(R.drawable.icon_follow);
                followBean.setLocal(true);
            }
            if (!menuItems.contains(followBean)) {
                // Visitors get the follow entry back at index 1, right after the message entry.
                // followBean is the same instance every time, so contains() stops a second copy.
                menuItems.add(1, followBean);
                localAdapter.notifyItemInserted(1);
            }
        } else {
            // For logged-in users the follow entry is removed only if it sits at index 1, where
            // initMenuItems and the visitor branch place it.
            if (menuItems.size() > 1 && "follow".equals(menuItems.get(1).getName())) {
                menuItems.remove(1);
                localAdapter.notifyItemRemoved(1);
            }
            addCommentManagerItem();
        }
    }

    private void loadUserInfoFromPrefs() {
        nickName = UserManager.getInstance().getString("nickname");
        avatarUrl = UserManager.getInstance().getString("thumbnails");
        userLevel = UserManager.getInstance().getString("userlevel");
        userTitle = UserManager.getInstance().getString("usertitle");
    }


    /**
     * data must not be null. The VIP views looked up in findViews are used without null checks,
     * apart from the name and badge.
     */
    private void updateVipInfo(UserCenterAdBean.UserCenterAdData data) {

        if (data.getMembership() != null) {
            if(nickNameText!= null && vipBadge !=null){
                // A VIP badge takes room beside the name, so the name is capped 23 dp narrower:
                // 237 dp with the badge, 260 dp without it.
                if (data.getMembership().getVip_level() != 0) {
                    nickNameText.setMaxWidth(DensityUtil.dpToPx(237));
                    vipBadge.setVisibility(View.VISIBLE);
                }else{
                    nickNameText.setMaxWidth(DensityUtil.dpToPx(260));
                    vipBadge.setVisibility(View.GONE);
                }
            }
            // vip_level is stored on every update. When no membership is returned, the else branch
            // stores 0.
            UserManager.getInstance().putInt("vip_level", data.getMembership().getVip_level());
            vipLineView.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            UserCenterAdBean.Membership membership = data.getMembership();
            vipBackground.setImageUrl(membership.getBackground());
            vipImage.setImageUrl(membership.getHeadline_image());
            vipLayout.setBackgroundColor(getContext().getResources()
                    .getColor(loggedIn ? R.color.day_FFFFFF_night_17171A : R.color.day_F7F7F7_night_17171A));
            ViewGroup.LayoutParams vipLayoutParams = vipLayout.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vipLayoutParams;
            // The VIP block overlaps the header by the same amounts as the function block would:
            // 37 dp when logged in, 18 dp when logged out.
            params.topMargin = ScreenUtil.dpToPx(getContext(), loggedIn ? -18 - 19 : -18);
            vipLayout.setLayoutParams(params);
            vipLayout.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                openExtension(membership.getLink());
                NBSActionInstrumentation.onClickEventExit();
            });


            // Status "0" shows the benefit grid with the button text. Any other status shows the
            // button image and the expiry date instead.
            if (TextUtils.equals("0", membership.getMembership_status()) && vipItems != null) {
                vipItems.setVisibility(View.VISIBLE);
                vipJumpTip.setVisibility(View.VISIBLE);
                vipJumpImage.setVisibility(View.GONE);
                vipDate.setVisibility(View.GONE);
                vipJumpTip.setText(membership.getButton_text());
                vipAdapter.setBeans(data.getMembership().getItems());
                vipAdapter.setItemClickListener(bean -> {
                    openExtension(membership.getLink());
                });
                vipAdapter.notifyDataSetChanged();
                if (funLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) funLayout
                            .getLayoutParams();
                    // With membership_status "0" the benefit grid is shown, and the function block
                    // is pulled up 68 dp (-50 - 18) under it.
                    layoutParams.topMargin = ScreenUtil.dpToPx(getContext(), -50 - 18);
                    funLayout.setLayoutParams(layoutParams);
                    funItemLayout.setBackgroundResource(R.drawable.radius0_ffffff_222226);
                }
            } else {
                vipJumpImage.setVisibility(View.VISIBLE);
                vipDate.setVisibility(View.VISIBLE);
                vipItems.setVisibility(View.GONE);
                vipJumpTip.setVisibility(View.GONE);

                vipJumpImage.setImageUrl(membership.getButton_image());
                vipDate.setText(membership.getExp_date());
                // A missing or unparseable color string makes Color.parseColor throw, and the
                // fixed fallback color is used instead.
                try {
                    vipDate.setTextColor(Color.parseColor(membership.getExp_date_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                    vipDate.setTextColor(getContext().getResources().getColor(R.color.color_2C2C30));
                }

                if (funLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) funLayout
                            .getLayoutParams();
                    // The expiry-date variant is taller, so the function block is pulled up 122 dp
                    // (-104 - 18).
                    layoutParams.topMargin = ScreenUtil.dpToPx(getContext(), -104 - 18);
                    funLayout.setLayoutParams(layoutParams);
                    funItemLayout.setBackgroundResource(R.drawable.radius0_ffffff_222226);
                }
            }

        } else {
            UserManager.getInstance().putInt("vip_level", 0);
            vipLineView.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            if(vipBadge !=null){
                vipBadge.setVisibility(View.GONE);
            }
        }

    }

    private void openExtension(Extension extension) {
        if (extension == null) {
            return;
        }
        if (TextUtils.isEmpty(extension.getType())) {
            return;
        }
        extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.yz.toString());
        IntentRouter.openLink(getContext(), extension);
    }

    //显示勋章弹窗

    private void showPopup(Context context, UserRealTimeInfo userRealTimeInfo) {
        if (VideoTypeUtil.getActivity(context) == null || VideoTypeUtil.getActivity(context).isFinishing()) {
            return;
        }

        // The medal popup is shown at most once per fragment instance, and only while visible,
        // logged in and attached to an activity that is not finishing.
        if (UserManager.getInstance(context).isLoggedIn() && userRealTimeInfo != null && isVisible() && !medalPopupShown) {
            if (userRealTimeInfo.getPopupInfo() == null) {
                return;
            }
            final UserRealTimeInfo.Popup popup = userRealTimeInfo.getPopupInfo();
            DialogInterface.OnClickListener pLeftClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (popup == null || TextUtils.isEmpty(popup.getJump_url())) {
                        return;
                    }
                    //去展示
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.meidal_see).addId(StatisticUtil.SpecialPageId.medal_xzpop.toString()).start();

                    // The current uid is appended as other_guid.
                    String url = UrlUtil.buildUrl(popup.getJump_url()) + "&" + "other_guid" + "=" + UserManager.getInstance().getString("uid");

                    IntentRouter.openUrl(context, url);
                }
            };

            DialogInterface.OnClickListener pRightClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };

            DialogFactory.showMedalDialog(context,popup, pLeftClickListener, pRightClickListener);

            medalPopupShown = true;
        }
    }
}
