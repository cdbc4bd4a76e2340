/*
 * Holds page settings as nested public classes. ListConfigBean carries ids, page info, title,
 * thumbnail, comments url and share info, and its chInfo holds the channel, the pull-up and
 * pull-down settings, a current page and an autoplay flag.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/**
 * The settings of a module list page: its statistic id, its head, and how it loads more.
 */
public class ListConfigBean implements Serializable {
    public static final long serialVersionUID = -1806591012318141229L;
    public String staticId;
    public ListPageInfoBean pageinfo;
    public ListConfigBaseBean chInfo;
    public String type;
    public String title;
    public String thumbnail;
    public String commentsUrl;
    public ShareInfoBean shareInfo;

    public String getStaticId() {
        return staticId;
    }

    public ListPageInfoBean getPageinfo() {
        return pageinfo;
    }

    public ListConfigBaseBean getChInfo() {
        return chInfo;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public static class ListConfigBaseBean implements Serializable {
        public static final long serialVersionUID = 5579173734786009021L;
        public String ch;
        public PullUpBean pullUp;
        public PullDownBean pullDown;
        /**
         * currentPage is an int that is 0 when never set; nothing here advances it.
         */
        public int currentPage;
        public boolean autoPlay;

        public String getCh() {
            return ch;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public PullUpBean getPullUp() {
            return pullUp;
        }

        public PullDownBean getPullDown() {
            return pullDown;
        }

        /**
         * PullUpBean has getters for block, url and commentsDocId but only a setter for
         * isSortByTime, so that value is read through the public field.
         */
        public static class PullUpBean implements Serializable {
            public static final long serialVersionUID = 7950908069546465732L;
            public String block;
            public String url;
            public String commentsDocId;
            /**
             * isSortByTime defaults to false; its setter keeps the is-prefixed name of the field.
             */
            public boolean isSortByTime;

            public String getBlock() {
                return block;
            }

            public String getUrl() {
                return url;
            }

            public String getCommentsDocId() {
                return commentsDocId;
            }

            public void setIsSortByTime(boolean isSortByTime) {
                this.isSortByTime = isSortByTime;
            }
        }

        /**
         * PullDownBean carries only a url, unlike PullUpBean with its block, comments id and sort
         * flag.
         */
        public static class PullDownBean implements Serializable {
            public static final long serialVersionUID = 3892030813376077190L;
            public String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
