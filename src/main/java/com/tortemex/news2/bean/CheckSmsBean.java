/*
 * Holds the result of an SMS check: an integer code and data holding an auth token string. data is
 * null when absent, so check getData before reading getAuthtoken.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class CheckSmsBean implements Serializable {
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
        private String authtoken;

        public String getAuthtoken() {
            return authtoken;
        }
    }
}
