/*
 * Holds the top bar, banner and bottom bar that frame a module list page, as public fields with
 * getters that only return them. The banner names its kind in a type string and has one field for
 * each of three layouts. Nothing in these classes ties the type to the layout field that is
 * filled, so any layout, and any of the three parts, can read as null.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/**
 * The head and foot of a module list page: its top bar, its banner and its bottom bar.
 */
public class ListPageInfoBean implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1459794075820428296L;
    public TopbarBean topbar;
    public BannerBean banner;
    public BottombarBean bottombar;

    public TopbarBean getTopbar() {
        return topbar;
    }

    public BottombarBean getBottombar() {
        return bottombar;
    }

    public BannerBean getBanner() {
        return banner;
    }

    /**
     * Banner with a type string and three layout fields; each getter returns its field as stored,
     * so a layout that was never set comes back as null.
     */
    public static class BannerBean implements Serializable {
        public static final long serialVersionUID = 3975918017426389870L;
        public String type;
        public ThreeLines threelines;
        public LogoWithBgImg logowithbgimg;
        public PicWithBgImg picwithbgimg;

        public String getType() {
            return type;
        }

        public ThreeLines getThreelines() {
            return threelines;
        }

        public LogoWithBgImg getLogowithbgimg() {
            return logowithbgimg;
        }

        public PicWithBgImg getPicwithbgimg() {
            return picwithbgimg;
        }

        /**
         * Banner layout of a title over a background image with an image effect string, and a
         * DescBean holding two description lines.
         */
        public static class ThreeLines implements Serializable {
            public static final long serialVersionUID = 8993844468291486231L;
            public String title;
            public String backgroundImg;
            public String imageEffect;
            public DescBean desc;

            public String getTitle() {
                return title;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public String getImageEffect() {
                return imageEffect;
            }

            public DescBean getDesc() {
                return desc;
            }

            /**
             * The two description lines of the three-line banner, first and second, each returned
             * as stored.
             */
            public static class DescBean implements Serializable {
                public static final long serialVersionUID = 7852628679355006781L;
                public String first;
                public String second;

                public String getFirst() {
                    return first;
                }

                public String getSecond() {
                    return second;
                }
            }
        }

        /**
         * Banner layout with a logo, a title and a description over a background image, all kept
         * as strings.
         */
        public static class LogoWithBgImg implements Serializable {
            public static final long serialVersionUID = 3504894950127458498L;
            public String title;
            public String desc;
            public String logo;
            public String backgroundImg;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getLogo() {
                return logo;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }
        }

        /**
         * Banner layout of a foreground picture over a background picture; both are strings read
         * as stored through frontgroundImg and backgroundImg.
         */
        public static class PicWithBgImg implements Serializable {
            public static final long serialVersionUID = 2457070731399509436L;
            public String backgroundImg;
            public String frontgroundImg;

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public String getFrontgroundImg() {
                return frontgroundImg;
            }
        }
    }
}
