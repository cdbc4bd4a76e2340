/*
 * Nested serializable holders: data holds a list of tabs, each tab holds a name, a type and a list
 * of entries, and each entry holds an id, a name and a selected flag. Every field is private and
 * read through getters. The selected flag is the only field with a setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅分类页的分类数据
 */
public class AddSubScriptCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<TabEntity> tab;

        public List<TabEntity> getTab() {
            return tab;
        }

        public static class TabEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;
            private String type;
            private List<ListEntity> list;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public List<ListEntity> getList() {
                return list;
            }
        /**
         * Tab titles show at most four characters.
         */
        public String getName4Limit() {
            // Belongs to TabEntity despite its indent and trims that tab's name. Example: a
            // six-character name returns its first four characters; a null name or one of four or
            // fewer characters is returned as is.
            if (name != null && name.length() > 4) {
                return name.substring(0, 4);
            }
            return name;
        }

            public static class ListEntity implements Serializable {
                private static final long serialVersionUID = 1L;
                private String id;
                private String name;
                /**
                 * Defaults to false and is the only entry value that setSelected can change after
                 * loading.
                 */
                private boolean selected;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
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
}
