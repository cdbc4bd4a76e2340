/*
 * Shows the video channel grid in three columns, lets items be dragged, and closes back to the
 * video home screen with a channel selected. onCreate builds the ChannelManager model and
 * registers with IfengTabMainActivity. onCreateView then inflates the layout, and initViews wires
 * the close button, grid layout manager, drag helper and adapter, with this fragment as the
 * channel listener. Every close path (close button, back key, channel removal) ends in
 * closeWithChannel, which tells the fragment tagged "bottomNavVideo" which channel to select, pops
 * the back stack and unregisters from the activity. onDestroy unregisters again and releases the
 * adapter.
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
import com.tortemex.news2.adapter.SubscriptionVideoChannelAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.helper.ItemDragHelperCallback;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragment;

import unnamed.ChannelActionListener;
import unnamed.ChannelManager;
import unnamed.ChannelScrollListener;
import unnamed.DeviceUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

@NBSInstrumented
public class SubscriptionVideoChannelFragment extends BaseFragment implements View.OnClickListener, ChannelActionListener, ChannelScrollListener {

    /**
     * Log tag passed to Logger.debug in onCreate and notifyDataChanged.
     */
    public final String tag = SubscriptionVideoChannelFragment.class.getSimpleName();

    public View rootView;
    public View closeButton;
    public RecyclerView recyclerView;
    public SubscriptionVideoChannelAdapter adapter;
    /**
     * Created in onCreate, which runs before onCreateView, so it already exists when initViews
     * passes it to the adapter constructor.
     */
    public ChannelManager channelListModel;
    // 平板部分
    public View statusPlaceBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(tag,"onCreate");
        // Must be assigned before initViews runs, because the adapter is built from this model.
        channelListModel = new ChannelManager();
        FragmentActivity activity = getActivity();
        // Registration with the tab activity; detachFromMainActivity undoes it and is called from
        // both closeWithChannel and onDestroy, so it can run twice for one instance.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).attachFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.subscription_channel_layout, null);
        initViews();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachFromMainActivity();
        releaseAdapter();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // Skips the adapter refresh when the fragment is not attached to an activity.
        if (isActive()) {
            notifyDataChanged();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onChannelAdded(Channel channel) {
    }

    /**
     * Passes the removed channel on, so closeWithChannel asks the video home fragment to select
     * that channel's id instead of its current one.
     */
    @Override
    public void onChannelRemoved(Channel channel) {
        closeWithChannel(channel);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back action other than ACTION_UP (normally ACTION_DOWN) closes and consumes the
        // event; the matching ACTION_UP falls through and returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public void onChannelSelected(Channel channel) {
    }

    public void close() {
        // A null channel makes closeWithChannel fall back to the home fragment's current channel.
        closeWithChannel(null);
    }

    /**
     * Example: close() passes null, the home fragment's current channel has id "x", so
     * selectChannelById("x") is called. If it has no current channel, selectChannelById(null) is
     * called. If no fragment is found under "bottomNavVideo", no selection is made but the back
     * stack is still popped.
     */
    public final void closeWithChannel(Channel channel) {
        // getActivity() is dereferenced below, so a detached fragment returns early without
        // popping anything.
        if (!isActive()) {
            return;
        }
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }
        HomeVideoFragment fragment = ((HomeVideoFragment) supportFragmentManager.findFragmentByTag("bottomNavVideo"));
        if (fragment != null) {
            Channel selected = channel == null ? fragment.getCurrentChannel() : channel;
            fragment.selectChannelById(selected == null ? null : selected.getId());
        }
        supportFragmentManager.popBackStack();
        detachFromMainActivity();
    }

    public final boolean isActive() {
        // Both checks are needed: callers dereference getActivity() and use the fragment manager
        // only while the fragment is added.
        return getActivity() != null && isAdded();
    }

    @Override
    public void onEditMode(boolean isEditMode) {
    }

    public final void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * statusPlaceBg must already be looked up; initViews calls this right after findViewById. In
     * tablet layout the view gets the status bar's height, otherwise it is removed from layout.
     */
    public final void updateStatusPlaceHeight() {
        if (isTabletLayout()) {
            statusPlaceBg.setVisibility(View.VISIBLE);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = statusPlaceBg.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusPlaceBg.setLayoutParams(layoutParams);
        } else {
            statusPlaceBg.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        statusPlaceBg = rootView.findViewById(R.id.view_subscribe_status_place_bg);
        updateStatusPlaceHeight();

        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The override catches IndexOutOfBoundsException from super.onLayoutChildren and only
        // prints the stack trace, so that layout pass is abandoned instead of crashing the app.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {//需捕捉一个异常
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The same ItemTouchHelper is attached to the recycler view and also handed to the adapter
        // below.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter = new SubscriptionVideoChannelAdapter(getActivity(), helper, channelListModel);
        adapter.setChannelListener(this);
        recyclerView.setAdapter(adapter);
        // Column widths out of the grid's 3: view type 1 takes one column, so three such items
        // share a row. Type -1, or a null adapter, gets span 0. Any other type spans all 3 columns
        // and fills a row alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null || adapter.getItemViewType(position) == -1) {
                    return 0;
                } else if (adapter.getItemViewType(position) == 1) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only the close button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.close:
                close();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Inside IfengTabMainActivity the result is the activity's isNetworkReady() value rather than
     * a device check. Other activities use DeviceUtil.isTablet, and a null activity gives false.
     */
    public boolean isTabletLayout() {
        FragmentActivity activity = getActivity();
        boolean isTabletLayout = false;
        if (activity instanceof IfengTabMainActivity) {
            isTabletLayout = ((IfengTabMainActivity) activity).isNetworkReady();
        } else {
            if (activity != null) {
                isTabletLayout = DeviceUtil.isTablet(activity);
            }
        }
        return isTabletLayout;
    }

    /**
     * Called from onResume when active; a null adapter (view not yet built) is skipped.
     */
    public final void notifyDataChanged() {
        Logger.debug(tag,"notifyData");
        if (adapter != null) {
            adapter.notifyChannelsChanged();
        }
    }

    /**
     * 解除和主页的关联
     */
    public final void detachFromMainActivity(){
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).detachFragment(this);
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
