/*
 * Groups the parts of a module list page: a ListConfigBean, one ModuleListBean under chlist, a
 * list of ModuleListBeans under lists, and a CommentsBean, each null if absent.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a module list page: its config, its modules, and its comments.
 */
public class CustomListDataBean implements Serializable {
    public static final long serialVersionUID = -4591844077894884892L;
    public ListConfigBean config;
    /**
     * chlist and lists are both typed ModuleListBean; nothing here merges the single one into the
     * list.
     */
    public ModuleListBean chlist;
    public List<ModuleListBean> lists;
    public CommentsBean comments;

    public ListConfigBean getConfig() {
        return config;
    }

    public ModuleListBean getChlist() {
        return chlist;
    }

    public List<ModuleListBean> getLists() {
        return lists;
    }

    public CommentsBean getComments() {
        return comments;
    }
}
