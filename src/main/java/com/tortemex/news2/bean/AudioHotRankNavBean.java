/*
 * Holds the tabs of the audiobook hot list: data wraps item, a list of NavItemBean, each giving an
 * id, a name, a url and a static id. None of the classes has a setter, so every value stays as
 * parsed. Any level, whether data, item or a single field, is null when the response leaves it
 * out.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 听书热榜的导航
 */
public class AudioHotRankNavBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<NavItemBean> item;

        public ArrayList<NavItemBean> getItem() {
            return item;
        }

        public static class NavItemBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            private String url;
            private String staticId;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getStaticId() {
                return staticId;
            }
        }
    }
}
