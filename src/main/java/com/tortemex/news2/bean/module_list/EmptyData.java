package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * A row that shows nothing of its own, of the adapter type it is made with.
 */
public class EmptyData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = 1707206830095679877L;
    public String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public EmptyData(int adapterType) {
        this.adapterType = adapterType;
    }
}
