/*
 * Carries only a fixed serialVersionUID and declares no fields or accessors.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 订阅查询结果
 */
public class SubQueryUnit implements Serializable {
    private static final long serialVersionUID = 1L;
}
