/*
 * Serializable result type with only a serial version id and no fields.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 订阅/取消订阅的接口结果
 */
public class AddOrCancelSubscription implements Serializable {
    private static final long serialVersionUID = 1L;
}
