/*
 * Item data that resolves an int adapter type and a string line view type from set fields,
 * deriving the line view type from the adapter type when none is set.
 */
package com.tortemex.news2.module_list.data;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.ItemTypeProvider;
import unnamed.LineViewTypeMapper;

public abstract class BaseItemAttribute implements ItemTypeProvider, Serializable {

    public static final long serialVersionUID = 4699419985450737852L;
    public int adapterType;
    public String lineViewType;

    public int getDefaultAdapterType() {
        return this.adapterType;
    }

    @Override
    public final int getItemAdapterType() {
        // 0 means unset and defers to getDefaultAdapterType, whose base version returns this same
        // field, so 0 stays 0 unless a subclass overrides it.
        return adapterType == 0 ? getDefaultAdapterType() : adapterType;
    }

    public String getLineViewType() {
        return TextUtils.isEmpty(lineViewType) ? LineViewTypeMapper.fromAdapterType(getItemAdapterType()) : lineViewType;
    }

    public void setItemAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setLineViewType(String lineViewType) {
        this.lineViewType = lineViewType;
    }
}
