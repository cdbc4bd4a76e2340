/*
 * Holds the payment parameters passed over from a page, exposed only through getters with no
 * setter or constructor.
 */
package com.tortemex.news2.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * H5 发起的微信支付参数
 */
public class H5WxPaymentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package") private String packageName;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSign() {
        return sign;
    }
}
