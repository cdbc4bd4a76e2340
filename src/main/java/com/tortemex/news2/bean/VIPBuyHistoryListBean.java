/*
 * Holds one page of VIP purchase records as a wrapper around a DataBean, whose list holds one
 * ListBean per record with title, price and time kept as strings. Callers can read the wrapper as
 * a page through getData and getPageSum, or reach the raw DataBean through getDataBean.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * VIP 购买记录
 */
public class VIPBuyHistoryListBean implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }

    /**
     * Unwraps straight to the inner list so callers skip DataBean; it returns null both when data
     * is absent and when its list is absent, so a null result does not tell which.
     */
    public List<DataBean.ListBean> getData() {
        return data == null ? null : data.getList();
    }

    /** The answer gives no page count: is_end marks the last page. */
    public int getPageSum() {
        // The value is 2147483647, so a count check such as page 5 against this sum finds 5 within
        // range, as it does for any lower page number.
        return Integer.MAX_VALUE;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Typed as String, so no conversion to a flag happens here; getIs_end returns the raw
         * text, or null if never set.
         */
        private String is_end;
        private List<ListBean> list;

        public String getIs_end() {
            return is_end;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String title;
            private String price;
            private String time;

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
