/*
 * A bottom-anchored dialog that loads recommended avatars from the network into a sliding list and
 * reports the avatar URL the user picks. newInstance stores the current avatar URL in the
 * arguments, and onCreate reads it back. onViewCreated builds the views before starting the load,
 * whose result preselects the row and index holding that URL. Taps in the adapter update
 * selectedUrl and the confirm view's enabled state. Confirm hands selectedUrl to the
 * OnConfirmListener and dismisses, while close, sliding the panel away or any configuration change
 * dismisses without reporting.
 */
package com.tortemex.news2.homepage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.RecommendAvatarBean;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.DensityUtil;
import unnamed.LoadCallback;
import unnamed.ScreenUtil;

/**
 * 系统推荐头像 DialogFragment
 *
 */
@NBSInstrumented
public class RecommendAvatarDialogFragment extends DialogFragment implements View.OnClickListener {

    public RelativeLayout rootLayout;
    public CommentSlidingLayout slidingLayout;
    public CommentListView listView;
    public RecommendAvatarAdapter adapter;
    public View topShadow;
    public TextView confirmView;
    public ImageView closeView;
    /**
     * Key of the kept bean and index whose URL equals avatarUrl, found in loadAvatars; stays null
     * when no kept bean contains that URL.
     */
    public String selectedKey;                 //0_0
    /**
     * Starts empty and changes only when the adapter reports a non-empty URL, so confirming before
     * any tap reports "" even if an avatar was preselected.
     */
    public String selectedUrl = "";
    public String avatarUrl;

    public OnConfirmListener confirmListener;

    /**
     * The avatar URL put in the arguments later decides which avatar loadAvatars preselects.
     */
    public static RecommendAvatarDialogFragment newInstance(float heightProportion, String avatarUrl) {
        Bundle params = new Bundle();
        RecommendAvatarDialogFragment fragment = new RecommendAvatarDialogFragment();
        params.putFloat("extra_height_proportion", heightProportion);
        params.putString("extra_user_avatar_url", avatarUrl);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Must run before loadAvatars, which uses the listView and adapter set here.
     */
    public final void initViews(View view) {
        slidingLayout = (CommentSlidingLayout) view.findViewById(R.id.user_recommend_avatar_root);
        rootLayout = (RelativeLayout) view.findViewById(R.id.user_recommend_avatar_root_rlv);
        rootLayout.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(20);
        slidingLayout.setLayoutParams(params);
        listView = (CommentListView) view.findViewById(R.id.detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setRecycleChildrenOnDetach(true);
        listView.setLayoutManager(layoutManager);
        // Lets the sliding layout follow the list's scrolling; sliding it shut calls onClose,
        // which dismisses the dialog.
        slidingLayout.attachScrollView(listView, null);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onClose() {
                dismissAllowingStateLoss();
            }
        });
        listView.setItemAnimator(null);
        listView.addOnScrollListener(scrollListener);
        listView.setFadingEdgeLength(0);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The adapter's listener refers to confirmView, which is assigned further down, but it
        // only runs on taps, after this method has finished.
        initAdapter();
        listView.setAdapter(adapter);
        topShadow = view.findViewById(R.id.user_recommend_avatar_top_shadow);
        topShadow.setVisibility(View.GONE);
        confirmView = (TextView) view.findViewById(R.id.confirm_txt);
        confirmView.setOnClickListener(this);
        closeView = (ImageView) view.findViewById(R.id.close);
        closeView.setOnClickListener(this);
    }


    public final void initAdapter() {
        adapter = new RecommendAvatarAdapter(getActivity());
        adapter.setListener(new RecommendAvatarAdapter.OnAvatarSelectListener() {
            @Override
            public void onAvatarSelected(String imgUrl) {
                // An empty URL means the user cleared the selection: selectedUrl keeps the earlier
                // pick, but confirm is disabled, so a disabled view cannot deliver that stale URL.
                if (!TextUtils.isEmpty(imgUrl)) {
                    selectedUrl = imgUrl;
                }
                confirmView.setEnabled(!TextUtils.isEmpty(imgUrl));
            }
        });
    }

    /**
     * 获取系统推荐头像
     */
    public final void loadAvatars() {
        // Refresh states used here: 0 before the request, 1 on failure or a null array, 2 for an
        // empty array and 3 once the list is set.
        listView.setRefreshState(0);
        String url = Config.userRecommendAvatarsUrl;
        DataRequest dataRequest = new DataRequest<>(url, new LoadCallback<String>() {

            @Override
            public void loadFail(DataRequest<?, ?, String> request) {
                listView.setRefreshState(1);
            }

            @Override
            public void loadComplete(DataRequest<?, ?, String> request) {
                String string = request.getResult();
                JSONArray array = JSON.parseArray(string);
                // The list is updated only for a non-null, non-empty array. Otherwise the adapter
                // stays as it was: an empty array shows no data, anything else shows failed.
                if (array != null && array.size() > 0) {
                    List<RecommendAvatarBean> beans = new ArrayList<>();

                    for (int i = 0, size = array.size(); i < size; i++) {
                        RecommendAvatarBean bean = JSON.parseObject(array.getJSONObject(i).toString(), RecommendAvatarBean.class);
                        // A bean is kept only with a non-empty title and a picurl that is either
                        // null or non-empty, so the row index of the key counts kept beans only.
                        if (!TextUtils.isEmpty(bean.getTitle()) && (bean.getPicurl() == null || bean.getPicurl().size() != 0)) {
                            if (bean.getPicurl() != null) {
                                for (int j = 0, count = bean.getPicurl().size(); j < count; j++) {
                                    // E.g. A kept, B dropped for an empty title, C whose picurl[2]
                                    // equals avatarUrl: beans.size() is 1 at that point, giving
                                    // the key "1_2".
                                    if (TextUtils.equals(avatarUrl, bean.getPicurl().get(j))) {
                                        // The row is this bean's position among the kept beans.
                                        // break ends the search only within this bean, so a later
                                        // matching bean overwrites the key.
                                        selectedKey = beans.size() + "_" + j;// 0_0
                                        break;
                                    }
                                }
                            }
                            beans.add(bean);
                        }
                    }
                    // Copied before setBeans so the rebind it triggers shows the preselected
                    // bound.
                    if (selectedKey != null) {
                        adapter.selectedPosition = selectedKey;
                    }
                    adapter.setBeans(beans);
                    listView.setRefreshState(3);
                } else {
                    listView.setRefreshState(array == null ? 1 : 2);
                }
            }

            @Override
            public void postExecut(DataRequest<?, ?, String> request) {

            }
        }, RecommendAvatarBean.class, BeanParsers.echoTextParser(), DataRequest.LOAD_NETWORK_FIRST);

        IfengNewsApp.getNetworkClient().execute(dataRequest);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Clicks on the root layout match neither id and fall to the default branch, doing
        // nothing.
        switch (v.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                break;
            case R.id.confirm_txt:
                // The listener runs before the dismissal and receives selectedUrl as it stands,
                // which may be "".
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedUrl);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the dialog instead of laying it out
        // again.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommentListFragment);

        if (getArguments() != null) {
            getArguments().getFloat("extra_height_proportion");
            avatarUrl = getArguments().getString("extra_user_avatar_url");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Because attachToRoot is true, LayoutInflater returns the container when one is passed
        // and the inflated layout's root otherwise.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_avator_layout, container, true);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = win.getAttributes();
        // Anchors the window to the bottom; landscape fills the screen, portrait height is screen
        // height minus status bar height, e.g. 2340 - 80 = 2260 px.
        windowParams.gravity = Gravity.BOTTOM;

        win.setAttributes(windowParams);
        if (ScreenUtil.isLandscape(getActivity())) {
            win.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.getStatusBarHeight(getActivity()));
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must come first because loadAvatars uses the list view and adapter it creates.
        initViews(view);
        loadAvatars();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The shadow is updated only while the first item is visible: it shows once that
            // item's top has moved more than 200 px from the list's top and hides otherwise; past
            // the first item it keeps its last state.
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                if (Math.abs(listView.getChildAt(firstVisiblePosition).getTop()) > 200) {
                    topShadow.setVisibility(View.VISIBLE);
                } else {
                    topShadow.setVisibility(View.GONE);
                }
            }
        }
    };

    public interface OnConfirmListener {
        void onConfirm(String selectedUrl);
    }

}
