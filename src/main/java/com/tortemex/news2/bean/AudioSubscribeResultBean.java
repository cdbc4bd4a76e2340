/*
 * Declares no fields, so a parsed result carries nothing beyond its type.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 听书订阅的接口结果
 */
public class AudioSubscribeResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
