/*
 * Has only a fixed serialVersionUID and no fields or accessors.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 点赞（支持）的接口结果
 */
public class SupportBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
