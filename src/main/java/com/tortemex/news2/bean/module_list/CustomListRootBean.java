package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/**
 * A module list page as the server sends it.
 */
public class CustomListRootBean implements Serializable {
    public static final long serialVersionUID = 8122328302849973231L;
    public CustomListDataBean serverData;

    public CustomListDataBean getServerData() {
        return serverData;
    }
}
