/*
 * A serializable class without fields; it holds only a version id.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 小米推送信息
 */
public class MiPushInfoBean implements Serializable {
    /**
     * Pinning this id keeps stored instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;
}
