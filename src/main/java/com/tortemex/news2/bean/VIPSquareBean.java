/*
 * Models the VIP square page as a tree: a top-level code and a DataBean holding the login status,
 * the user's profile, the membership cards and the list of all rights. Each card carries its
 * member info, its rights as plain strings and its products; each right carries an icon and a link
 * typed as Extension. Every field is private and read through a getter, with no setters, so values
 * keep their defaults unless filled by reflection or deserialization.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.List;

/**
 * VIP 广场：会员卡、权益与用户信息
 */
public class VIPSquareBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * login_status is a string, not a boolean or int; its values are not interpreted here.
         */
        private String login_status;
        private UserinfoBean userinfo;
        /**
         * card_list and all_rights are separate lists: a card lists its rights only as strings in
         * card_rights, and nothing in this class links those strings to AllRightsBean entries.
         */
        private List<CardListBean> card_list;
        private List<AllRightsBean> all_rights;

        public String getLogin_status() {
            return login_status;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<CardListBean> getCard_list() {
            return card_list;
        }

        public List<AllRightsBean> getAll_rights() {
            return all_rights;
        }

        public static class AllRightsBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String rights_id;
            private String name;
            private String icon;
            /**
             * Extension comes from the channel entity package, the same type used for links in
             * AdDataBean and DownloadVideoInfo.
             */
            private Extension link;

            public String getRights_id() {
                return rights_id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public Extension getLink() {
                return link;
            }
        }

        public static class CardListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * level_type, buy_status and status are all strings with no parsing or validation
             * here; each stays null if never set.
             */
            private String level_type;
            private String buy_status;
            private String status;
            private String display_intro;
            private MemberInfoBean member_info;
            private List<String> card_rights;
            private List<ProductListBean> product_list;

            public String getLevel_type() {
                return level_type;
            }

            public String getBuy_status() {
                return buy_status;
            }

            public String getStatus() {
                return status;
            }

            public String getDisplay_intro() {
                return display_intro;
            }

            public MemberInfoBean getMember_info() {
                return member_info;
            }

            public List<String> getCard_rights() {
                return card_rights;
            }

            public List<ProductListBean> getProduct_list() {
                return product_list;
            }

            public static class MemberInfoBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * joined_days and expire_date stay strings, so no day count or date arithmetic
                 * happens in this class.
                 */
                private String joined_days;
                private String expire_date;

                public String getJoined_days() {
                    return joined_days;
                }

                public String getExpire_date() {
                    return expire_date;
                }
            }

            public static class ProductListBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String product_id;
                private String price;
                /**
                 * selected and is_first_free are strings rather than booleans, so any check on
                 * them has to compare text.
                 */
                private String selected;
                private String is_first_free;

                public String getProduct_id() {
                    return product_id;
                }

                public String getPrice() {
                    return price;
                }

                public String getSelected() {
                    return selected;
                }

                public String getIs_first_free() {
                    return is_first_free;
                }
            }
        }

        public static class UserinfoBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String nickname;
            private String userimg;
            /**
             * vip_level is the only int in UserinfoBean, so it reads as 0 when never set while the
             * string fields read as null.
             */
            private int vip_level;
            /**
             * credit_balance is a string, so no numeric parsing or rounding happens here.
             */
            private String credit_balance;

            public String getNickname() {
                return nickname;
            }

            public String getUserimg() {
                return userimg;
            }

            public int getVip_level() {
                return vip_level;
            }

            public String getCredit_balance() {
                return credit_balance;
            }
        }
    }
}
