/*
 * One page of subscription search results: a total page count and that page's
 * SearchSubscriptionItemNewBean rows. Both are exposed only through the PageEntity getters.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中的“号”列表
 */
public class SearchSubscriptionNewList implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private List<SearchSubscriptionItemNewBean> data;

    public int getPageSum() {
        return pageSum;
    }

    public List<SearchSubscriptionItemNewBean> getData() {
        return data;
    }
}
