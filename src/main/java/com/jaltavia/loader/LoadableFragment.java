package com.jaltavia.loader;

import android.view.View;

import com.jaltavia.app.BaseFragment;
import com.tortemex.news2.IfengNewsApp;

import unnamed.DataRequest;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.RequestQueue;
import unnamed.RetryListener;

/**
 * A fragment that loads its content through DataRequests and shows the loading, retry and content
 * states on its state view.
 */
public abstract class LoadableFragment<T> extends BaseFragment implements LoadCallback<T>, RetryListener {

    /** Told when the user touches the fragment's list. */
    public interface StateListener {
        void onListTouch();
    }

    public StateListener stateListener;
    public Request.Priority priority = Request.Priority.NORMAL;
    public boolean loading;
    public boolean showing = true;
    public boolean loadData = true;
    public String loadType = "default";

    /** The view that shows the load states; null when the page has none. */
    public LoadableView getStateView() {
        return getLoadStateView();
    }

    /** The name some pages give the view of their load states. */
    public LoadableView getLoadStateView() {
        return getViewStateHolder();
    }

    public LoadableView getViewStateHolder() {
        return getLoadableView();
    }

    /** The end of the names (getStateView, getLoadStateView, getViewStateHolder): a page may name its state view here. */
    public LoadableView getLoadableView() {
        return null;
    }

    public RequestQueue getRequestQueue() {
        return IfengNewsApp.getNetworkClient();
    }

    public RequestQueue getRequestLoader() {
        return getRequestQueue();
    }

    public RequestQueue getResourceLoader() {
        return getRequestQueue();
    }

    public RequestQueue getDataLoader() {
        return getRequestQueue();
    }

    /** The queue of the requests that load ahead of the user (the next list before a pull). */
    public RequestQueue getPreloadQueue() {
        return getRequestQueue();
    }

    /** The host turns loading on for a page whose content it wants loaded: it shows loading and loads. */
    public void setLoading(Boolean loading) {
        this.loading = Boolean.TRUE.equals(loading);
        LoadableView view = getStateView();
        if (view != null && this.loading) {
            view.showLoading();
        }
        if (this.loading) {
            pullDownRefresh(false);
        }
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    /** Loads the content again; subclasses do the request. */
    public void pullDownRefresh(boolean ignoreExpired) {
    }

    public void startRefresh(boolean ignoreExpired) {
        pullDownRefresh(ignoreExpired);
    }

    public void load(boolean ignoreExpired) {
        pullDownRefresh(ignoreExpired);
    }

    public void loadWithType(String type, boolean ignoreExpired) {
        this.loadType = type;
        pullDownRefresh(ignoreExpired);
    }

    /** The retry state's button: shows loading and loads again. */
    public void onRetry(View view) {
        LoadableView state = getStateView();
        if (state != null) {
            state.showLoading();
        }
        pullDownRefresh(true);
    }

    @Override
    public void loadComplete(DataRequest<?, ?, T> request) {
        loading = false;
        LoadableView state = getStateView();
        if (state != null) {
            if (request != null && request.getResult() != null) {
                state.hideAllStates();
            } else {
                state.showRetry();
            }
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, T> request) {
        loading = false;
        LoadableView state = getStateView();
        if (state != null) {
            state.showRetry();
        }
    }

    @Override
    public void postExecut(DataRequest<?, ?, T> request) {
    }
}
