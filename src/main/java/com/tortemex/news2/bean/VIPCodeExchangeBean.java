/*
 * Carries the result of redeeming a VIP code: a numeric code, a message, and a DataBean naming the
 * product.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * VIP 兑换码兑换结果
 */
public class VIPCodeExchangeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int here, while VIPProductOrderBean and VIPSquareBean keep their code as a String.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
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
        private String product_name;

        public String getProduct_name() {
            return product_name;
        }
    }
}
