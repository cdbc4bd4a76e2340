/*
 * Holds the result of a bind call: data carries an integer op_code and a text op_msg, both
 * read-only. data is null when the response has none.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class BindBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int op_code;
        private String op_msg;

        public int getOp_code() {
            return op_code;
        }

        public String getOp_msg() {
            return op_msg;
        }
    }
}
