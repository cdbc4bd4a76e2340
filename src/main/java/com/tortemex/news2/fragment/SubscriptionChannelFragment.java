/*
 * Manages the user's channel subscription screen: a four-column grid of channels that can be
 * dragged, added and removed, and closed with the close button or the back key. onCreate loads the
 * subscribed channels and registers for key events on the tab activity; onCreateView builds the
 * grid and records a page statistic. Channels added during the visit collect in changedChannels,
 * and on close the news fragment is given the first of them, or its own current channel, before
 * the back stack is popped. onDestroy unregisters, clears the adapter and passes the list captured
 * at creation, together with the current subscribed list, to the channel-change report.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.adapter.SubscriptionChannelAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.helper.ItemDragHelperCallback;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;

import unnamed.ChannelActionListener;
import unnamed.ChannelManager;
import unnamed.ChannelScrollListener;
import unnamed.DeviceUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

/**
 * 我的频道
 */
@NBSInstrumented
public class SubscriptionChannelFragment extends BaseFragment implements View.OnClickListener, ChannelActionListener, ChannelScrollListener {

    public final String TAG = SubscriptionChannelFragment.class.getSimpleName(); // 本类的名字

    public View rootView;

    public RecyclerView channelRecyclerView; // 频道列表

    public View statusPlaceBg;//状态栏占位

    public View closeButton; // 关闭当前Fragment(返回主页)

    /**
     * This is replaced in onCreate by the subscribed list as it was at creation, which
     * releaseChannels later compares against.
     */
    public ArrayList<Channel> selectedChannels = new ArrayList<Channel>(); //选中的频道

    public SubscriptionChannelAdapter channelAdapter;

    public ChannelManager channelConfig; //频道管理器

    /**
     * Channels added in this visit, in the order they were added; a channel leaves the list when
     * it is selected.
     */
    public final ArrayList<Channel> changedChannels = new ArrayList<Channel>();

    /**
     * The ref comes from the statistic bean in the arguments and stays null if that bean is
     * absent.
     */
    public String pageRef;//页面统计

    @Override
    public void onChannelRemoved(Channel ch) {
        // The removed channel is passed on as the suggested channel, so the news fragment is
        // updated with it.
        closeAndSelectChannel(ch);
    }

    /**
     * 关闭本fragment,建议父Activity将当前tab切换到fromChannel,为null时保持当前频道
     */
    public final void closeAndSelectChannel(Channel fromChannel) {
        // Does nothing when detached, so no back-stack pop and no unregister take place.
        if (!isFragmentAttached()) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            // 建议选择的channel
            IfengNewsFragment fr = (IfengNewsFragment) fm.findFragmentByTag("bottomNavNews");
            if (fr != null) {
                // A null fromChannel keeps the news fragment's current channel.
                fr.updateChannels(fromChannel == null ? fr.getCurrentChannel() : fromChannel);
            }
            fm.popBackStack();
            unregisterTabListener();
        }
    }

    /**
     * fragment是否可用
     */
    public final boolean isFragmentAttached() {
        return getActivity() != null && isAdded();
    }

    /**
     * 关闭本fragment,建议父Activity将当前tab切换到第一个新增的频道
     */
    public void closeFragment() {
        // If A and then B were added, A is suggested; if A was later selected, it left the list
        // and B is suggested.
        Channel fromChannel = !changedChannels.isEmpty() ? changedChannels.get(0) : null;
        closeAndSelectChannel(fromChannel);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on every action except the key-up, and the event is consumed; any other
        // key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            closeFragment(); // 退出频道管理
            return true;
        }
        return false;
    }

    public final void initRecyclerView() {
        statusPlaceBg = rootView.findViewById(R.id.view_subscribe_status_place_bg);
        updateStatusBarHeight();//配置statusbar
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        channelRecyclerView = rootView.findViewById(R.id.recyclerview);
        // Four spans per row, which the span lookup below depends on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
            // 忽略布局时抛出的IndexOutOfBoundsException
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is printed and swallowed, so that
                // layout pass ends without a crash.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        channelRecyclerView.setLayoutManager(gridLayoutManager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(channelRecyclerView);
        // The adapter gets the touch helper so it can start drags, and the channel manager so it
        // can read and change subscriptions.
        channelAdapter = new SubscriptionChannelAdapter(getActivity(), helper, channelConfig);
        channelAdapter.setOnChannelListener(this);//添加监听事件
        channelRecyclerView.setAdapter(channelAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A missing adapter or view type -1 gives span 0.
                if (null == channelAdapter || channelAdapter.getItemViewType(position) == -1) {
                    return 0;
                } else {
                    int viewType = channelAdapter.getItemViewType(position);
                    // View types 1, 3, 5 and 6 take one of the four columns; every other type
                    // fills the whole row.
                    if (viewType == 1
                            || viewType == 3
                            || viewType == 5
                            || viewType == 6) { // 占一格
                        return 1;
                    } else { // 占满一行
                        return 4;
                    }
                }
            }
        });
    }


    @Override
    public void onShowMoreChannels() {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.more_ch).builder().runStatistics();
    }

    @Override
    public void onChannelSelected(Channel ch) {
        // A selected channel is no longer suggested when the screen closes.
        changedChannels.remove(ch);
    }

    @Override
    public void onChannelAdded(Channel ch) {
        changedChannels.add(ch);
    }

    public final void releaseChannels() {
        Logger.debug(TAG, "clear");
        if (channelAdapter != null) {
            channelAdapter.clear();
        }
        // The added list is cleared before the report, and the report compares selectedChannels
        // from onCreate with the manager's current list.
        changedChannels.clear();
        //我的频道统计
        StatisticUtil.reportChannelChange(selectedChannels, channelConfig.getSubscribedChannels());
    }

    public final void notifyAdapterChanged() {
        Logger.debug(TAG, "notifyData");
        if (channelAdapter != null) {
            channelAdapter.refresh();
        }

    }

    public final void unregisterTabListener() {
        Logger.debug(TAG, "removeListener");
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).removeKeyEventListener(this);
        }

    }

    @Override
    public void onClick(final View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only the close view's id leads to closing the screen.
        if (view.getId() == R.id.close) { // 关闭当前fragment
            closeFragment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onEditMode(boolean rearrange) {
        // Only entering rearrange mode records editch; leaving it records nothing.
        if (rearrange) { // 进入排序模式
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.editch).builder().runStatistics();
        }
    }

    /**
     * 上报页面统计
     */
    public final void reportSubscribePage() {
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        // The page id is cmg and the type is set, with the ref taken from the arguments.
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.cmg.toString());
        pageStatisticBean.setRef(pageRef);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    public final void updateStatusBarHeight() {
        // The visibility rule is the same as in isPlaceholderVisible: network readiness in the tab
        // activity, immersive status bar elsewhere.
        if (isPlaceholderVisible()) {
            //占位布局显示
            statusPlaceBg.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = statusPlaceBg.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusPlaceBg.setLayoutParams(layoutParams);
        } else {
            //占位布局隐藏
            statusPlaceBg.setVisibility(View.GONE);
        }
    }

    public boolean isPlaceholderVisible() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).isNetworkReady();
        } else if (getActivity() != null) {
            return DeviceUtil.isStatusBarImmersive(getActivity());
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // The arguments must be set, or getArguments returns null here; a missing bean leaves
        // pageRef null.
        PageStatisticBean tPageStatisticBean = (PageStatisticBean) getArguments().getSerializable("action.com.ifeng.new2.page.statistic.bean");
        if (tPageStatisticBean != null) {
            pageRef = tPageStatisticBean.getRef();
        }
        channelConfig = new ChannelManager();
        // This snapshot of the subscribed channels at creation is what releaseChannels reports
        // against on destroy.
        selectedChannels = channelConfig.getSubscribedChannels();
        FragmentActivity activity = getActivity();
        // The key-event registration is undone in unregisterTabListener, called on close and again
        // in onDestroy.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addKeyEventListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        rootView = inflater.inflate(R.layout.subscription_channel_layout, null);
        // The views are built before the page statistic is recorded, both during view creation.
        initRecyclerView();
        reportSubscribePage();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        unregisterTabListener();
        releaseChannels();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (isFragmentAttached()) {
            // The grid is refreshed on each resume while attached, so changes made elsewhere show
            // up.
            notifyAdapterChanged();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

}
