/*
 * Has only a fixed serialVersionUID and no fields or methods.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 专题详情
 */
public class TopicDetailUnits implements Serializable {
    private static final long serialVersionUID = 1L;
}
