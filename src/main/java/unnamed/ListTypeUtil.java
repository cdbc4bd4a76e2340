package unnamed;

import com.tortemex.news2.bean.module_list.CustomListRootBean;

/**
 * The page type of a module list (ModuleListDataHelper.getListType).
 */
public class ListTypeUtil {

    public static String getType(CustomListRootBean rootBean) {
        return ModuleListDataHelper.getListType(rootBean);
    }
}
