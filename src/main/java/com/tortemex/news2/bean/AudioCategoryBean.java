/*
 * Holds the audiobook category list: data wraps item, a list of DataItem, each with an id, a name
 * and a list of tag strings. Only selected has a setter, so a chosen category can be marked on the
 * parsed items in place. It starts false.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 听书分类
 */
public class AudioCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<DataItem> item;

        public ArrayList<DataItem> getItem() {
            return item;
        }

        public static class DataItem implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            /**
             * Returned as the parsed list itself, and null when the response has no tags.
             */
            private ArrayList<String> taglist;
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public ArrayList<String> getTaglist() {
                return taglist;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
