/*
 * Holds an answer with a code and message, both as text, and a DataBean carrying a registered flag
 * and a credential string.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class LinkedMeBean implements Serializable {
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
         * A primitive boolean, so a missing value reads as false, the same as an explicit false.
         */
        private boolean registered;
        private String credential;

        public boolean isRegistered() {
            return registered;
        }

        public String getCredential() {
            return credential;
        }
    }
}
