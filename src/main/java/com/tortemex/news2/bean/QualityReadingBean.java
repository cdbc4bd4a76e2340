/*
 * Carries no data: its sole member is the serialVersionUID constant.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 精品阅读
 */
public class QualityReadingBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
