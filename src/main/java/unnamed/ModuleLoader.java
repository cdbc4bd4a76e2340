package unnamed;

import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

/**
 * Loads the pages of a module list and tells its ModuleListCallback how each load ends.
 */
public interface ModuleLoader {

    /** Loads the first page from the address. */
    void loadRoot(String url);

    /** The page now shown; further pages follow its current page. */
    void setData(CustomListDataBean data);

    /** Loads the page again from the pull-down address. */
    void refresh(ListConfigBean.ListConfigBaseBean.PullDownBean pullDown, int currentPage);

    /** Loads the next page of the pull-up block (its list, or its comments). */
    void loadMore(ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, int currentPage);

    /** Drops the callback: loads still running end unheard. */
    void destroy();
}
