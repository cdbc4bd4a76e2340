/*
 * Declares no fields, so an instance carries only its type and version id.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * H5 预加载配置
 */
public class H5PreLoadBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
