/*
 * A serializable type with no fields, so its instances carry no data.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 消息推送开关的接口结果
 */
public class MessagesPushSwitchBean implements Serializable {
    /**
     * The fixed id keeps the serialized form stable across builds.
     */
    private static final long serialVersionUID = 1L;
}
