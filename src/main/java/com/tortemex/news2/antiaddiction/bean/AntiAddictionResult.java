/*
 * Serializable holder of a request's code and msg strings, read through getters; both are null
 * until set.
 */
package com.tortemex.news2.antiaddiction.bean;

import java.io.Serializable;

/**
 * The answer of an anti-addiction request.
 */
public class AntiAddictionResult implements Serializable {
    public static final long serialVersionUID = 4786711043284371419L;
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
