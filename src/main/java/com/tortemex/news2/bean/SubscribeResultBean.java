/*
 * Declares nothing but a fixed serialVersionUID and has no data fields.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 订阅的接口结果
 */
public class SubscribeResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
