/*
 * The server answer for the user center: a result code, and data holding the membership card, the
 * custom menu entries and the slides. It is Serializable down to its nested classes, which
 * CheckNowVIPStatusBroadcast needs in order to put the whole answer into an Intent extra; a
 * non-null link also needs Extension to be Serializable.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.List;

public class UserCenterAdBean implements Serializable {
    public static final long serialVersionUID = -8005206736503228362L;
    /** The answer's result code (ResultCodeUtil: 200 success). */
    public int code;
    /**
     * Nothing here fills defaults, so data and each of its lists stay null when the answer lacks
     * them.
     */
    public UserCenterAdData data;

    public UserCenterAdData getData() {
        return data;
    }

    /**
     * customs and slides both hold AdDataBean, so one entry type serves the menu items and the
     * slide images.
     */
    public static class UserCenterAdData implements Serializable {
        public static final long serialVersionUID = -4688370256859743280L;
        public Membership membership;
        public List<AdDataBean> customs;
        public List<AdDataBean> slides;

        public Membership getMembership() {
            return membership;
        }

        public List<AdDataBean> getCustoms() {
            return customs;
        }

        public List<AdDataBean> getSlides() {
            return slides;
        }
    }

    /**
     * The member card: level, status text, background and headline images, a button, an expiry
     * date with its colour, the link the card opens, and the perks listed on it.
     */
    public static class Membership implements Serializable {
        public static final long serialVersionUID = 8621003850266621808L;
        public int vip_level;
        public String membership_status;
        public String background;
        public String headline_image;
        public String button_text;
        public String button_image;
        public String exp_date;
        /**
         * The date and its colour are strings exactly as sent; no parsing happens here.
         */
        public String exp_date_color;
        public Extension link;
        public List<VipDataBean> items;

        public int getVip_level() {
            return vip_level;
        }

        public String getMembership_status() {
            return membership_status;
        }

        public String getBackground() {
            return background;
        }

        public String getHeadline_image() {
            return headline_image;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getButton_image() {
            return button_image;
        }

        public String getExp_date() {
            return exp_date;
        }

        public String getExp_date_color() {
            return exp_date_color;
        }

        public Extension getLink() {
            return link;
        }

        public List<VipDataBean> getItems() {
            return items;
        }
    }

    /**
     * One perk row. Here icon_img is a single address string, not an IconBean like AdDataBean's.
     */
    public static class VipDataBean implements Serializable {
        public static final long serialVersionUID = 7302517164577688856L;
        public String title;
        public String title_color;
        public String icon_img;

        public String getTitle() {
            return title;
        }

        public String getTitle_color() {
            return title_color;
        }

        public String getIcon_img() {
            return icon_img;
        }
    }
}
