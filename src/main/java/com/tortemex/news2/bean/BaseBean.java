/*
 * Holds only the response code, kept as a string and without a setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 只带返回码的接口结果，也是其它结果的父类
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;

    public String getCode() {
        return code;
    }
}
