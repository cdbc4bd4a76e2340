/*
 * Shows a channel's web page inside a tab, creating the child WebFragment only once the tab is
 * both visible and laid out. onCreate reads the channel from the arguments. onViewCreated wires
 * the loading-state wrapper's retry and adds the web fragment if the tab is already visible;
 * otherwise setUserVisibleHint adds it later, with viewCreated and webAdded as guards. The web
 * fragment's page-done callback hides the loading states, and both pull-down refresh and retry
 * call its retryLoad. Key events go to the web fragment's back handling, and the fragment
 * registers with the tab activity in onCreate and unregisters in onDestroy.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengLoadableFragment;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.ChannelScrollListener;
import unnamed.LoadableView;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ViewUtils;

@NBSInstrumented
public class SaleFragment extends IfengLoadableFragment<String> implements ChannelScrollListener {

    public static final String TAG = SaleFragment.class.getSimpleName();

    /**
     * Child created in addWebFragment and null until then, so every use below checks it first.
     */
    public WebFragment webFragment;
    public LoadableViewWrapper loadableViewWrapper;
    public Channel channel;
    /**
     * Set in onViewCreated; until then setUserVisibleHint must not add the web fragment, because
     * the R.id.web_content container does not exist yet.
     */
    public boolean viewCreated = false;
    /**
     * Set at the end of addWebFragment so setUserVisibleHint does not add a second child on later
     * visibility changes.
     */
    public boolean webAdded = false;

    @Override
    public LoadableView getStateView() {
        return loadableViewWrapper;
    }

    @Override
    public void pullDownRefresh(boolean isReverse) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        // Runs 200 ms later, so the activity is checked again inside the runnable because it may
        // be gone by then.
        getView().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ViewUtils.isActivityAlive(getActivity()) && webFragment != null) {
                    webFragment.retryLoad();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200);
    }

    public final void addWebFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        bundle.putBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", false);
        // Without a channel the web fragment is given an empty URL.
        bundle.putString("com.tortemex.news.web_fragment.WEB_URL", channel != null ? channel.getApi() : "");

        // replace swaps out any earlier child in web_content, and assigning webFragment in the
        // same expression lets the listener below attach to this new instance.
        transaction.replace(R.id.web_content, webFragment = (WebFragment) Fragment.instantiate(getContext(),
                WebFragment.class.getName(), bundle));
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, which a visibility change can trigger.
        transaction.commitAllowingStateLoss();
        webFragment.setWebListener(new WebFragment.WebFragmentListener() {
            @Override
            public void onWebViewReady(@NonNull WebView webView) {

            }

            @Override
            public boolean shouldOverrideUrl(@NonNull WebView view, String url) {
                return false;
            }

            @Override
            public void onPageDone(@NonNull WebView view, String url) {
                // Hiding every load state when a page finishes reveals the web content underneath.
                if (loadableViewWrapper != null) {
                    loadableViewWrapper.hideAll();
                }
            }
        });
        webAdded = true;
    }

    public boolean webCanGoBack() {
        // False when no child exists yet; otherwise the result is whatever the web fragment's
        // handleBackPressed returns.
        return webFragment != null && webFragment.handleBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is answered with the back-handling result, so this fragment reports a
        // key as consumed only when the web page handled back.
        return webCanGoBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Same key that addWebFragment uses to pass the channel on to the WebFragment.
            channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addCallback(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.sale_layout, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).removeCallback(this);
        }
        super.onDestroy();
        // Clearing both listeners stops the retry and page-done callbacks from reaching this
        // destroyed fragment.
        if (loadableViewWrapper != null) {
            loadableViewWrapper.setOnRetryListener(null);
        }
        if (webFragment != null) {
            webFragment.setWebListener(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String channelInfo = channel == null ? "" : channel.toString();
        Logger.debug(TAG, "onHiddenChanged, hidden = " + hidden + "; channel = " + channelInfo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadableViewWrapper = (LoadableViewWrapper) view.findViewById(R.id.load_state_view);
        loadableViewWrapper.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry(View view) {
                // Without a network the tap does nothing, and the wrapper keeps its current state.
                if (webFragment != null && NetworkUtil.isNetworkAvailable()) {
                    loadableViewWrapper.showLoading();
                    webFragment.retryLoad();
                }
            }
        });
        viewCreated = true;
        // If the tab was already visible, setUserVisibleHint returned early because viewCreated
        // was still false, so the child is added here instead.
        if (getUserVisibleHint()) {
            addWebFragment();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String channelInfo = channel == null ? "" : channel.toString();
        Logger.debug(TAG, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser + "; channel = " + channelInfo);
        if (!isVisibleToUser || !viewCreated || webAdded) {
            return;
        }
        // 页面可见且视图已创建时才添加 webFragment，只添加一次
        addWebFragment();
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
