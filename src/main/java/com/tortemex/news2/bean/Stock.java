/*
 * Holds one market quote row as three Strings: title, index and precent. Each has a getter and a
 * setter, so values are kept as received and never parsed into numbers here.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 行情条目：名称、指数与涨跌幅
 */
public class Stock implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String index;
    private String precent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getPrecent() {
        return precent;
    }

    public void setPrecent(String precent) {
        this.precent = precent;
    }
}
