package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/**
 * One module of a module list page.
 */
public class ModuleListBean implements Serializable {
    public static final long serialVersionUID = -8258692485873431714L;
}
