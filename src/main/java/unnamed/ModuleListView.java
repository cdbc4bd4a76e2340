/*
 * The calls the presenter makes on the page, one for each way a load ends.
 */
package unnamed;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

/**
 * The module list page as its presenter (ModuleListPresenter) sees it.
 */
public interface ModuleListView {

    void onLoadSuccess(CustomListRootBean rootBean);

    void onLoadFailed();

    void onNetworkUnavailable();

    void onPullDownSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullDownBean pullDown);

    void onPullUpSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, boolean isUpPull);

    void onLoadMoreFailed();

    /**
     * Called with false when the loader reports that no further page exists.
     */
    void onHasMoreChanged(boolean hasMore);
}
