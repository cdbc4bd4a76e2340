/*
 * Holds one Serializable unit of the search page's hot list: a type string, the hot words in item,
 * and for exclusive recommendations the exclusiveConfig and exclusiveList, with chConfig as an
 * aggregate title. The getters return the public fields as they are.
 */
package com.tortemex.news2.search.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One unit of the search page: hot words, or an exclusive recommendation with its config.
 */
public class SearchHotListUnit implements Serializable {
    public static final long serialVersionUID = 1694713036649432873L;
    public String type;
    public ArrayList<SearchHotBean> item;
    public AggregateConfig chConfig;
    public ExclusiveConfig exclusiveConfig;
    public ArrayList<SearchSoloRecommendBean> exclusiveList;

    public String getType() {
        return type;
    }

    public ArrayList<SearchHotBean> getItem() {
        return item;
    }

    public AggregateConfig getChConfig() {
        return chConfig;
    }

    public ExclusiveConfig getExclusiveConfig() {
        return exclusiveConfig;
    }

    public ArrayList<SearchSoloRecommendBean> getExclusiveList() {
        return exclusiveList;
    }

    /**
     * Carries only a title. It is Serializable so that it is written along with its unit.
     */
    public static class AggregateConfig implements Serializable {
        public static final long serialVersionUID = 8195594529556128505L;
        public String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Like AggregateConfig, it holds a single title and is serialized with the unit.
     */
    public static class ExclusiveConfig implements Serializable {
        public static final long serialVersionUID = 4504897084070635430L;
        public String title;

        public String getTitle() {
            return title;
        }
    }
}
