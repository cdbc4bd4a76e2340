/*
 * Maps a topic list page: the root holds one DataBean with an aggregate staticId, a banner and a
 * list of ListBean topics, each a title and an Extension link. getData reaches through to that
 * list so callers get the topics directly, while getServerData hands back the whole DataBean.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.List;

/**
 * 热议话题列表页
 */
public class HotThemeListPageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    /**
     * The raw DataBean, needed for the banner and aggregateStaticId that getData skips.
     */
    public DataBean getServerData() {
        return data;
    }

    /**
     * Null both when data is missing and when data has no list; otherwise the stored list itself
     * is returned.
     */
    public List<ListBean> getData() {
        return data == null ? null : data.getList();
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String aggregateStaticId;
        private BannerBean banner;
        private List<ListBean> list;

        public String getAggregateStaticId() {
            return aggregateStaticId;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private Extension link;

        public String getTitle() {
            return title;
        }

        public Extension getLink() {
            return link;
        }
    }

    public static class BannerBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String img;
        private String titleImg;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getTitleImg() {
            return titleImg;
        }
    }
}
