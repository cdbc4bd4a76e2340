/*
 * Wraps a single SubscriptionList under data, read-only and null when absent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 栏目订阅列表页的结果
 */
public class ColumBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private SubscriptionList data;

    public SubscriptionList getData() {
        return data;
    }
}
