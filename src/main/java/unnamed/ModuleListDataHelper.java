package unnamed;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

/**
 * The statistic values of a module list page, read from its config: its page type and its id.
 */
public class ModuleListDataHelper {

    public static ListConfigBean getConfig(CustomListRootBean rootBean) {
        if (rootBean == null || rootBean.getServerData() == null) {
            return null;
        }
        return rootBean.getServerData().getConfig();
    }

    /**
     * The page type of the list (a StatisticPageType name, e.g. "contents" for a solo column); null when
     * the config gives none.
     */
    public static String getListType(CustomListRootBean rootBean) {
        ListConfigBean config = getConfig(rootBean);
        return config == null ? null : config.getType();
    }

    /**
     * The statistic id of the list.
     */
    public static String getListId(CustomListRootBean rootBean) {
        ListConfigBean config = getConfig(rootBean);
        return config == null ? null : config.getStaticId();
    }
}
