/*
 * The outer class holds no fields. Its nested Data carries an Extra with an int lev and an Info
 * with two message strings, all read-only.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 用户积分与金币（升级）消息
 */
public class UserPointsAndCoinMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * extra and info are separate objects and each is null when absent, so getExtra().getLev()
         * needs a null check first.
         */
        private Extra extra;
        private Info info;

        public Extra getExtra() {
            return extra;
        }

        public Info getInfo() {
            return info;
        }

        public static class Extra implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * A primitive int that is 0 when missing.
             */
            private int lev;

            public int getLev() {
                return lev;
            }
        }

        public static class Info implements Serializable {
            private static final long serialVersionUID = 1L;
            private String msg;
            private String msg_sub;

            public String getMsg() {
                return msg;
            }

            public String getMsg_sub() {
                return msg_sub;
            }
        }
    }
}
