/*
 * Turns the loader's callbacks into calls on the view. destroy clears both the view and the
 * loader's callback, so answers that arrive later are dropped, and each callback checks the view
 * for that reason.
 */
package unnamed;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

/**
 * Loads the first page of a module list (through a ModuleLoaderImpl) and tells the view: the page, a
 * failure (no address, no answer, no data) or that the device is offline.
 */
public class ModuleListPresenterImpl implements ModuleListPresenter, ModuleListCallback {

    public ModuleListView view;
    /**
     * Refreshes, further pages and setData go straight to this loader, and their answers still
     * come back here.
     */
    public final ModuleLoader loader = new ModuleLoaderImpl(this);

    public ModuleListPresenterImpl(ModuleListView view) {
        this.view = view;
    }

    @Override
    public void load(String url) {
        loader.loadRoot(url);
    }

    @Override
    public void destroy() {
        view = null;
        loader.destroy();
    }

    @Override
    public void onRootLoaded(CustomListRootBean rootBean) {
        if (view != null) view.onLoadSuccess(rootBean);
    }

    @Override
    public void onEmptyData() {
        if (view != null) view.onLoadFailed();
    }

    @Override
    public void onOffline() {
        if (view != null) view.onNetworkUnavailable();
    }

    @Override
    public void onRefreshSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullDownBean pullDown) {
        if (view != null) view.onPullDownSuccess(rootBean, pullDown);
    }

    /**
     * A failed refresh is shown as the same failure as an empty first page.
     */
    @Override
    public void onRefreshFail() {
        if (view != null) view.onLoadFailed();
    }

    @Override
    public void onLoadMoreSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, boolean isUpPull) {
        if (view != null) view.onPullUpSuccess(rootBean, pullUp, isUpPull);
    }

    @Override
    public void onLoadMoreFail(boolean isUpPull) {
        // When isUpPull is true, no further page exists, so paging is switched off; when it is
        // false, the page failed and can be tried again.
        if (view != null && isUpPull) view.onHasMoreChanged(false);
        else if (view != null) view.onLoadMoreFailed();
    }
}
