/*
 * A field-free serializable type; each instance holds no data of its own.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 小米推送的透传内容
 */
public class MiPushPayLoad implements Serializable {
    /**
     * An explicit id, so Java serialization does not compute one from the class.
     */
    private static final long serialVersionUID = 1L;
}
