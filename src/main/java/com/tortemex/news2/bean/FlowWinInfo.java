/*
 * Serializable type declaring nothing beyond its serialVersionUID.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 流量弹窗信息
 */
public class FlowWinInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
