/*
 * Three-level result of a third-party login: code and msg at the top, a DataBean with a
 * registration flag, token and credential, and a UserInfoBean with the account profile. Each level
 * is read-only and nested objects are returned as stored, so a missing data or user_info yields
 * null. Each step needs its own null check; for example, getData().getUser_info().getNickname()
 * throws when data is absent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 第三方账号登录结果
 */
public class ThirdAccountLoginBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A primitive boolean, so an absent value reads as false and cannot be told apart from an
         * explicit false.
         */
        private boolean registered;
        private String token;
        private String credential;
        private UserInfoBean user_info;

        public boolean isRegistered() {
            return registered;
        }

        public String getToken() {
            return token;
        }

        public String getCredential() {
            return credential;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * A nested static class, distinct from the top-level UserInfoBean in this package despite
         * the shared simple name. Outside code must refer to it as
         * ThirdAccountLoginBean.DataBean.UserInfoBean.
         */
        public static class UserInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String guid;
            private String username;
            private String nickname;
            private String avatar;
            private String mobile;
            private String mail;
            private String desc;
            /**
             * The status fields are raw strings, and nothing here interprets their values.
             */
            private String nickname_status;
            private String user_status;
            private String realname_mobile;
            private String openid;
            /**
             * openid, wxnickname and wxheadimgurl are kept apart from nickname and avatar, and no
             * getter here merges them.
             */
            private String wxnickname;
            private String wxheadimgurl;

            public String getGuid() {
                return guid;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMail() {
                return mail;
            }

            public String getDesc() {
                return desc;
            }

            public String getNickname_status() {
                return nickname_status;
            }

            public String getUser_status() {
                return user_status;
            }

            public String getRealname_mobile() {
                return realname_mobile;
            }

            public String getOpenid() {
                return openid;
            }

            public String getWxnickname() {
                return wxnickname;
            }

            public String getWxheadimgurl() {
                return wxheadimgurl;
            }
        }
    }
}
