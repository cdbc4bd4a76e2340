/*
 * Models a page header as nested read-only types: the root wraps one DataBean, which groups a list
 * of NavBean tabs, one ShareInfoBean, one ChConfigBean and one BannerBean. Every getter returns
 * its field as stored, with no defaults filled in, so any level may be null and callers must check
 * each step before going deeper.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热榜页头部：导航、分享与 banner
 */
public class HotHeaderNavBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so this and the types nested in it can be created without an outer HotHeaderNavBean
     * instance.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<NavBean> nav;
        private ShareInfoBean shareInfo;
        private ChConfigBean chConfig;
        private BannerBean banner;

        public List<NavBean> getNav() {
            return nav;
        }

        public ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public ChConfigBean getChConfig() {
            return chConfig;
        }

        public BannerBean getBanner() {
            return banner;
        }

        /**
         * One navigation tab with an id, display name, target url and its own staticId, separate
         * from the one in ChConfigBean.
         */
        public static class NavBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            private String url;
            private String staticId;
            /**
             * A primitive boolean, so it reads false when not set and can never be null.
             */
            private boolean isDefault;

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

            public boolean isDefault() {
                return isDefault;
            }
        }

        /**
         * Share details as four strings: web url, title, description and thumbnail, none checked
         * here.
         */
        public static class ShareInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String weburl;
            private String title;
            private String desc;
            private String thumbnail;

            public String getWeburl() {
                return weburl;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

        /**
         * Page config reduced to a single staticId string.
         */
        public static class ChConfigBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String staticId;

            public String getStaticId() {
                return staticId;
            }
        }

        /**
         * Same three fields as HotThemeListPageBean.BannerBean, but a separate type, so the two
         * cannot be used in place of each other.
         */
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
}
