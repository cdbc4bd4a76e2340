/*
 * Holds a review answer: code and message as text, and a DataBean whose only value is an m3u8
 * string.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 凤凰卫视回看地址
 */
public class PhoenixTvLiveReviewBean implements Serializable {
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
        private String m3u8;

        /**
         * Null when the data lacks it; callers must also check getData() for null first.
         */
        public String getM3u8() {
            return m3u8;
        }
    }
}
