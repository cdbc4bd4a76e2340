package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * The head row of a module: its icon and title.
 */
public class HeaderBean extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = 4533982256654763442L;
    public String icon;
    public String title;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
