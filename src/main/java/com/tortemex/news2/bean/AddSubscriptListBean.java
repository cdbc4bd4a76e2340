/*
 * Holds one page of followable accounts as a PageEntity. The outer object holds a DataEntity, and
 * its getters reach into it without throwing when data is missing. Each ListEntity is also an
 * Item, and its tabType, set by the caller, picks the row kind a list adapter draws through
 * getAdapterType.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.List;

import unnamed.Item;

/**
 * 订阅分类下的订阅号列表
 */
public class AddSubscriptListBean implements PageEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private DataEntity data;

    /**
     * Returns the nested list itself, skipping the DataEntity level. It is null when data is
     * absent or has no list.
     */
    public List<DataEntity.ListEntity> getData() {
        return data == null ? null : data.getList();
    }

    /**
     * Gives zero pages when data is absent, instead of a NullPointerException.
     */
    public int getPageSum() {
        return data == null ? 0 : data.getPageSum();
    }

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int pageSum;
        private List<ListEntity> list;

        public int getPageSum() {
            return pageSum;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable, Item {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            private String logo;
            private String desc;
            private String type;
            private String followid;
            private String fans_num;
            /**
             * Kept as a string with a setter, so the follow state of an item already in the list
             * can be changed in place.
             */
            private String follow_status;
            private Extension link;
            /**
             * Set by the caller through setTabType. getAdapterType reads it on every call, so a
             * later change also changes the row kind.
             */
            private String tabType;

            public String getId() {
                return id;
            }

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

            public String getFollowid() {
                return followid;
            }

            public String getFans_num() {
                return fans_num;
            }

            public String getFollow_status() {
                return follow_status;
            }

            public void setFollow_status(String follow_status) {
                this.follow_status = follow_status;
            }

            public Extension getLink() {
                return link;
            }

            public String getTabType() {
                return tabType;
            }

            public void setTabType(String tabType) {
                this.tabType = tabType;
            }

            /**
             * The row of the tab the item came in (AddSubscriptListAdapter): 2 a column, 3 a hot
             * topic, 1 a media account (also for any other tab).
             */
            @Override
            public int getAdapterType() {
                // equals is called on the literal, so a null tabType fails both checks and gives 1
                // without throwing.
                if ("column".equals(tabType)) {
                    return 2;
                }
                return "hotspot".equals(tabType) ? 3 : 1;
            }
        }
    }
}
