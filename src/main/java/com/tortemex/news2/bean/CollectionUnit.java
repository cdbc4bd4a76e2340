/*
 * Wraps a list of FlutterItemBean with a getter and a setter, so the list can be replaced or
 * filled in code.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏列表，原样转成 JSON 交给收藏页
 */
public class CollectionUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<FlutterItemBean> data;

    public ArrayList<FlutterItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<FlutterItemBean> data) {
        this.data = data;
    }
}
