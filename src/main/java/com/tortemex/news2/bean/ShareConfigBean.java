/*
 * A serializable type declaring no fields, so its instances carry no values.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 分享配置
 */
public class ShareConfigBean implements Serializable {
    /**
     * The constant id keeps serialized instances compatible between builds.
     */
    private static final long serialVersionUID = 1L;
}
