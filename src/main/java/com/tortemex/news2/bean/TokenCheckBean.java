/*
 * Declares a fixed serialVersionUID only, so the class carries no data.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 登录 token 校验结果
 */
public class TokenCheckBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
