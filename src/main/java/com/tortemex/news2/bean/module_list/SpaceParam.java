/*
 * A spacer row for the module list whose height is set once by the constructor; tag is a public
 * field that stays null until assigned.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

/**
 * A blank row of the given height in pixels.
 */
public class SpaceParam extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -8831369481870658137L;
    public int height;
    public String tag;

    public SpaceParam(int height) {
        this.height = height;
    }

    /**
     * Returns the fixed adapter type 85 for every spacer, whatever its height.
     */
    @Override
    public int getDefaultAdapterType() {
        return 85;
    }
}
