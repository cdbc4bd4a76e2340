/*
 * A marker type with no fields; it defines only its serialVersionUID.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 推送历史
 */
public class PushHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
