package unnamed;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

/**
 * Told how the loads of a module list end (ModuleLoader): the first page, a refresh (pull down),
 * a further page (pull up, or up for an earlier page), and the failures.
 */
public interface ModuleListCallback {

    void onRootLoaded(CustomListRootBean rootBean);

    void onEmptyData();

    void onOffline();

    void onRefreshSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullDownBean pullDown);

    void onRefreshFail();

    void onLoadMoreSuccess(CustomListRootBean rootBean, ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, boolean isUpPull);

    void onLoadMoreFail(boolean isUpPull);
}
