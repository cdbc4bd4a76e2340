/*
 * Holds the result of an account binding check: an integer code and data with a phone number and a
 * list of SnsBean, each with a name and a nickname. Nothing has a setter, so every value stays as
 * parsed. data, mobile or sns is null when the response omits it.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class CheckAccountBindBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String mobile;
        private List<SnsBean> sns;

        public String getMobile() {
            return mobile;
        }

        public List<SnsBean> getSns() {
            return sns;
        }

        public static class SnsBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;
            private String nickname;

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
