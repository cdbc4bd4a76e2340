/*
 * Maps the subscription page: MyHomePageSubscription holds the tab list and one ListBean with a
 * page sum, a list of DataBean entries and an optional MoreBean. As a PageEntity the root exposes
 * that inner list, the page sum and the more entry straight from ListBean, checking each level for
 * null so a partial answer yields null or 0 instead of an exception.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订阅：各 tab 与订阅列表
 */
public class MyHomePageSubscriptionBean implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    private MyHomePageSubscription data;

    /**
     * The whole inner object, tabs included, whereas getData returns only the entries.
     */
    public MyHomePageSubscription getDatas() {
        return data;
    }

    public List<ListBean.DataBean> getData() {
        // Null when data or its list is missing; otherwise the stored entries, which may
        // themselves be null.
        return data == null || data.getList() == null ? null : data.getList().getData();
    }

    public ListBean.MoreBean getMoreBean() {
        return data == null || data.getList() == null ? null : data.getList().getMore();
    }

    public int getPageSum() {
        // 0 when data or its list is missing, so an incomplete answer counts as zero pages.
        return data == null || data.getList() == null ? 0 : data.getList().getPageSum();
    }

    public static class MyHomePageSubscription implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<TabListBean> tabList;
        private ListBean list;

        public List<TabListBean> getTabList() {
            return tabList;
        }

        public ListBean getList() {
            return list;
        }
    }

    public static class TabListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String tabType;

        public String getName() {
            return name;
        }

        public String getTabType() {
            return tabType;
        }

        /**
         * Tab titles show at most four characters.
         */
        public String getName4Limit() {
            // Cuts by char count: "Technology" gives "Tech"; a name of four chars or fewer comes
            // back unchanged, and null stays null.
            if (name != null && name.length() > 4) {
                return name.substring(0, 4);
            }
            return name;
        }
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A primitive int, so a missing pageSum reads as 0.
         */
        private int pageSum;
        private List<DataBean> data;
        private MoreBean more;

        public int getPageSum() {
            return pageSum;
        }

        public List<DataBean> getData() {
            return data;
        }

        public MoreBean getMore() {
            return more;
        }

        public static class DataBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String followid;
            /**
             * tableType is the only DataBean field with a setter, so it can be set after parsing;
             * it is kept apart from type.
             */
            private String tableType;
            private String name;
            private String logo;
            private String desc;
            private String type;
            private Extension link;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getDesc() {
                return desc;
            }

            public String getType() {
                return type;
            }

            public Extension getLink() {
                return link;
            }

            public String getId() {
                return id;
            }

            public String getFollowid() {
                return followid;
            }

            public String getTableType() {
                return tableType;
            }

            public void setTableType(String tableType) {
                this.tableType = tableType;
            }
        }

        public static class MoreBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String title;
            private Extension link;

            public String getTitle() {
                return title;
            }

            public Extension getLink() {
                return link;
            }

            /**
             * Checks only for null; an Extension with empty content still counts as present.
             */
            public boolean linkIsNotNull() {
                return link != null;
            }
        }
    }
}
