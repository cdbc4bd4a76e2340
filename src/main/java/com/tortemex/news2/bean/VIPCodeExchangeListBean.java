/*
 * Holds one page of redeemed VIP codes as a flat list of ListBean rows (title, code, time), with
 * the page count stored directly.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * VIP 兑换记录
 */
public class VIPCodeExchangeListBean implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    private int pageSum;
    private List<ListBean> data;

    /**
     * Unlike VIPBuyHistoryListBean, which reports Integer.MAX_VALUE, this returns the stored
     * count, which is 0 when never set.
     */
    public int getPageSum() {
        return pageSum;
    }

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String code;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        public String getTime() {
            return time;
        }
    }
}
